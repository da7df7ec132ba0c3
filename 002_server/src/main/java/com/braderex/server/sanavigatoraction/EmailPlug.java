/*
 * Exposes the e-mail action as a plug. It advertises one ActionCapability built from EmailAction's
 * definition. When AbstractPlug.update passes it an action, it sends mail with the capability's
 * field group and maps the boolean outcome onto an OK or Failed response. The constructor
 * registers Message and Subject as macro fields with ActionExecutor.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.SANMgr;
import com.braderex.server.policyengine.ActionExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The braderex email plug
 *
 */
public final class EmailPlug extends AbstractPlug implements IPlug {

	/**
	 * Static, so the array is built on the first capabilities() call and then shared by all
	 * EmailPlug instances.
	 */
	private static Capability[] _capabilities = null;
	private SANMgr _sanMgr = null;

	public EmailPlug(SANMgr sanMgr) {

		_sanMgr = sanMgr;
		
		List macroFields = new ArrayList();
		macroFields.add(EmailAction.MESSAGE_BODY);
		macroFields.add(EmailAction.SUBJECT);
		// Registration happens during construction and passes this instance, so each new plug is
		// registered as it is created.
		ActionExecutor.addMacroFieldsForPlug(this, macroFields);
	}

	public Identification about() {
		return about(EmailAction.EMAIL_ACTION_NAME);
	}

	public Capability[] capabilities() {
		if (_capabilities == null) {
			_capabilities = new Capability[1];
			_capabilities[0] = 
				new ActionCapability(EmailAction.EMAIL_ACTION_NAME,
							 EmailAction.getDefinition());
		}
		return _capabilities;
	}

	/**
	 * IllegalParameterException from sendMail is not caught here; AbstractPlug.update logs it and
	 * returns Failed with the exception message.
	 */
	protected PlugResponseRecord executeAction(ActionCapability cap,
			long freshness, Object parameters) 
		throws IllegalParameterException {

		// A false result means the mail handler rejected the send. The Failed record carries the
		// capability's definition in its message.
		if (EmailAction.sendMail(_sanMgr, cap.getDefinition()) == false) {
			String message = "EmailPlug failed to carry out update for ActionCapability definition " + 
			cap.getDefinition();
			Debug.printStackTrace(Debug.CRITICAL, message);
			return new PlugResponseRecord("Failed",
				0, 
				new ActionResponseRecord(null,
						 message,
						 false));
		}
		// returns OK
		return new PlugResponseRecord("OK",
			0, 
			new ActionResponseRecord(null,
						 "OK",
						 false));
	}
}
