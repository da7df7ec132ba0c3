package com.braderex.server;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IPUtil;
import com.braderex.server.users.ClientSession;

import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.List;
import java.util.Properties;

/**
 * <p>The class used to do logging for user actions on the SMarTmodule Server.</p>
 */

public final class UserActionLoggingProxy implements InvocationHandler {

	/** The tag used to put this class's output into the debug output. */
	private static final DebugTag _TAG = BradeRexServerConstants.SERVER_TAG;

	/** Boolean value which indicates local event (or global if false). */
	public static final boolean LOCAL = true;

	public static final boolean GLOBAL = false;

	/** The default event level if none is set. */
	public static final EventLevel DEFAULT_EVENT_LEVEL = EventLevel.INFORMATIONAL;


	/**
	 * The Java object which we're extending with the logging.
	 */
	private SANMgr _sanmgr = null;

	/**
	 * The localization properties which store the key to description mappings.
	 */
	private Properties _properties = null;

	/** The logical key prefix. */
	private static final String _KEY_PREFIX = "userAction.";

	/** The local key prefix. */
	private static final String _LOCAL_PREFIX = _KEY_PREFIX + "local.";

	/** The global key prefix. */
	private static final String _GLOBAL_PREFIX = _KEY_PREFIX + "global.";

	/** The logical key prefix. */
	private static final String _LOGICAL_PREFIX = "logical.";

	/** The begin key prefix. */
	private static final String _BEGIN_PREFIX = "begin.";

	/** The end key prefix. */
	private static final String _END_PREFIX = "end.";


	/**
	 * The constructor which takes the Java object to log for.
	 */
	public UserActionLoggingProxy(SANMgr sanmgr) {
		_sanmgr = sanmgr;

		// read in the localization
		_properties = new Properties();
		try {
			// This first stream is opened only to fail fast when the file is missing; it is never
			// read or closed.
			new FileInputStream(BradeRexServerConstants.USER_ACTION_LOGGING_FILE);
			_properties.load(new FileInputStream(BradeRexServerConstants.USER_ACTION_LOGGING_FILE));
		}
		 catch (Exception ex) {
			// A load failure is only logged; the proxy still works with empty properties, so no
			// key has a template and nothing gets logged.
			Debug.println(Debug.CRITICAL, _TAG, "Failed to read logging localization file: " +
										  BradeRexServerConstants.USER_ACTION_LOGGING_FILE);
		}
	}


	/**
	 * The finalize method, to clean up the object when it's gone.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
	}


	/**
	 * The method used to log a simple event. It assumes the key as well
	 * as the message argument data.
	 * @param key the specific key in the localization database.
	 * @param data the data items to supply to the message that will be displayed.
	 * @param clientToken the token that the client made the request under, used to
	 *					  link the request to the client.
	 */
	public Event logAction(String key, Object[] data, long clientToken) throws SANMgrException {

		return logAction(key, data, clientToken, DEFAULT_EVENT_LEVEL);
	}


	/**
	 * The method used to log a simple event. It assumes the key as well
	 * as the message argument data.
	 * @param key the specific key in the localization database.
	 * @param data the data items to supply to the message that will be displayed.
	 * @param clientToken the token that the client made the request under, used to
	 *					  link the request to the client.
	 * @param eventLevel the level of event you want to log as.
	 */
	public Event logAction(String key, Object[] data, long clientToken, EventLevel eventLevel)
		throws SANMgrException {

		// make it a logical event
		return _logAction(key, _LOGICAL_PREFIX, data, EventType.USER_ACTION, eventLevel, clientToken);
	}


	/**
	 * The method used to log a simple event. It assumes the key as well
	 * as the message argument data.
	 * @param key the specific key in the localization database.
	 * @param data the data items to supply to the message that will be displayed.
	 * @param clientToken the token that the client made the request under, used to
	 *					  link the request to the client.
	 * @param eventLevel the level of event you want to log as.
	 */
	private Event _logAction(String key, String midfix, Object[] data, EventType eventType, EventLevel eventLevel, long clientToken)
		throws SANMgrException {

		ClientSession cs = null;
		String userID = null;
		String clientIP = null;

		// Create a FieldBuffer to insert the necessary data into the Event.
		FieldBuffer fb = new FieldBuffer();

		// get the user ID of the client we're logging with
		if (clientToken > 0) {
			// Positive tokens must map to a live session; anything else ends the logged call with
			// an exception.
			cs = _sanmgr.getClientManager().getClientSession(clientToken);

			// if we couldn't get the client, we're in trouble
			if (cs == null) {
				throw new SANMgrException("Can't verify client with token " +
										  clientToken + ", failure of " + key);
			}

			// so store it
			userID = cs.getUser().getID();
			clientIP = cs.getIP();
		} else {
			// Zero and negative tokens are treated as policy-driven actions, for example token -7
			// gives user "Policy 7" and this host's address.
			userID = 	"Policy " + String.valueOf( -1 * clientToken);
			clientIP = IPUtil.getHostAddress();
		}


		// Now place the client's IP and user ID into the Event fields.
		fb.append("IP", clientIP);
		fb.append("Source", userID);

        return _logAction(key, midfix, data, fb.toList(), eventType, eventLevel);
	}


	/**
	 * The method used to log a simple event. It assumes the key as well
	 * as the message argument data.
	 * @param key the specific key in the localization database.
	 * @param data the data items to supply to the message that will be displayed.
	 * @param fields a list containing the data required by Event for this purpose.
	 * @param eventLevel the level of event you want to log as.
	 */
	public Event logAction(String key, Object[] data, List fields, EventType eventType, EventLevel eventLevel)
		throws SANMgrException {

		// make it a logical event
		return _logAction(key, _LOGICAL_PREFIX, data, fields, eventType, eventLevel);
	}


	/**
	 * The method used to log a simple event. It assumes the key as well
	 * as the message argument data.
	 * @param key the specific key in the localization database.
	 * @param data the data items to supply to the message that will be displayed.
	 * @param fields a list containing the data required by Event for this purpose.
	 * @param eventLevel the level of event you want to log as.
	 */
	private Event _logAction(String key, String midfix, Object[] data, List fields, EventType eventType, EventLevel eventLevel)
		throws SANMgrException {

		// get the appropriate key for the lookup
		String localKey = _LOCAL_PREFIX + midfix + key;
		// Keys look like "userAction.local.logical.addView"; the local and global templates are
		// looked up separately, so one action can produce both events.
		String globalKey = _GLOBAL_PREFIX + midfix + key;

		// get the message template from the properties
		String localMessageTemplate = _properties.getProperty(localKey);
		String globalMessageTemplate = _properties.getProperty(globalKey);

		// determine the event level
		EventLevel level = DEFAULT_EVENT_LEVEL;
		if (eventLevel != null) {
			level = eventLevel;
		}

		// If neither template exists, nothing is logged and null is returned.
		Event event = null;

		// Local event? register it in memory.
		if (localMessageTemplate != null) {

			// build the message from the data
			String description = MessageFormat.format(localMessageTemplate, data);

			// log this action
			event = new Event(eventType, ((AbstractEnumeration)eventType).getName(), description, fields, level);
			// Local events go only to the in-memory event manager.
			_sanmgr.getEventManager().eventOccurred(event);
		}
		// Global event? Log it in persistence.
		if (globalMessageTemplate != null) {

			// build the message from the data
			String description = MessageFormat.format(globalMessageTemplate, data);

			// log this action
			event = new Event(eventType, ((AbstractEnumeration)eventType).getName(), description, fields, level);
			// Global events are persisted; when both templates exist, the returned event is the
			// global one.
			PersistenceEngine.getEngine().save("", event, false);
		}

		// Callers must handle a null return when no template is defined for the key.
		return event;
	}


	/**
	 * The method implementation from InvocationHandler, which logs the begin and
	 * end of each call on the SANMgr whose first argument is a client token.
	 */
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {

		Object o = null;
		long clientToken = 0;

		Long clientTokenLong = null;

		// get the client token
		if ((args != null) && (args.length > 0) && (args[0] instanceof Long)) {
			try {
				clientTokenLong = (Long) args[0];
				clientToken = clientTokenLong.longValue();

				// log the action
				_logAction(method.getName(), _BEGIN_PREFIX, args, EventType.USER_ACTION, DEFAULT_EVENT_LEVEL, clientToken);
			} catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG,
					"Failed in logging proxy on method " + method.getName());
				// Failing to log the begin event aborts the call before the target method runs.
				throw new SANMgrException("Failed in logging proxy on method " + method.getName(), ex);
			}
		}

		// call the method on the Java object
		try {
			// The real call runs on the wrapped SANMgr; the proxy object itself is never used.
			o = method.invoke(_sanmgr, args);
		} catch (InvocationTargetException ex) {
			// just toss it
			if (ex.getTargetException() != null)
				throw ex.getTargetException();
			// Unwrapping sends the target's own exception to the caller instead of the reflection
			// wrapper.
			throw ex;
		} catch (Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL, _TAG,
				"Exception in logging proxy invoking method " + method.getName(), ex);

			throw new SANMgrException(ex);
		}

		// only do a client logging if we have a token
		if (clientTokenLong != null) {
			try {
				// log the action
				_logAction(method.getName(), _END_PREFIX, args, EventType.USER_ACTION, DEFAULT_EVENT_LEVEL, clientToken);
			} catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG,
					"Failed in logging proxy on method " + method.getName(), ex);
				// A logging failure here discards the method's result even though the call already
				// succeeded.
				throw new SANMgrException("Failed in logging proxy on method " + method.getName(), ex);
			}
		}

		// return the object returned by invoking the method
		return o;
	}


	//	-------- Helper methods -------------------------------------------

	/**
	 * The method used to persist an event that occurred on the server.
	 *
	 * @param event the event to store.
	 */
	public void serverEventOccurred(Event event) {
		// Always stored under an empty key and not local, matching the global path of _logAction.
		PersistenceEngine.getEngine().save("", event, false);
	}
	

	/**
	 * The method used to store a server comment. This is simply a convenient
	 * storage mechanism for out of band comments to the log events.
	 * @param message the text of the comment to log.
	 */
	public void writeServerComment(String message) {

		PersistenceEngine.getEngine().save(BradeRexEventStorageProvider.getLogCommentKey(message),
			BradeRexEventStorageProvider.getCommandEvent(), false);
	}
}
