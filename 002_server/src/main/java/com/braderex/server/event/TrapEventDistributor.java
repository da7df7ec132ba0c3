/*
 * Listens for SNMP trap datagrams on a UDP port in a background thread, re-sends each parsed
 * datagram to the active configured recipients when forwarding is on, and turns decodable traps
 * from other hosts into SNMP_TRAP events that carry the matching managed element's key, label and
 * node WWN, then passes them to the event manager. start binds or reconnects the trap socket and
 * launches the thread. stop sets the terminate flag, closes the socket so a blocked receive fails,
 * and joins the thread. Thread, socket and running state are guarded by _eventDistributorLock,
 * while the recipient list and forwarding flag are saved and restored through the persistence
 * engine under the key "trapDistributor".
 */
package com.braderex.server.event;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IFCNodeAttributes;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.exception.ParseException;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.data.TrapRecipient;
import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.CollectionsUtil;
import com.braderex.common.util.IPropertyPersistable;
import com.braderex.common.util.PropertiesUtil;
import com.braderex.common.util.StringUtil;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.EventCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.SANMgr;
import com.braderex.server.snmp.SnmpTrapMessage;
import com.braderex.server.snmp.SnmpTrapSocket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jmgmt.snmp.io.SnmpException;

/**
 * This class acts as a distributor which listens to the SNMP Traps.
 */
public class TrapEventDistributor implements Runnable, IPropertyPersistable, IPlug {

	/**
	 * Thread made by start; start checks isAlive on it, so a second start while it runs returns
	 * without binding again.
	 */
	private Thread _myThread = null;
	/**
	 * Passed to every persistence save and refresh; it is only set at its declaration.
	 */
	private boolean _universal = false;
	/**
	 * Guards _myThread, _trapSocket and _bEventDistributorIsRunning between the receiver thread
	 * and callers of start and stop.
	 */
	private Object _eventDistributorLock = new Object();
	private SANMgr _sanMgr = null;
	private IEventManager _eventManager = null;
	private IMEService _meService = null;
	private String _localhostIP = null;
	public static final String TRAP_DISTRIBUTOR_EVENT_NAME = "Trap Event Distributor";
	public static final String TRAP_DISTRIBUTOR_FAILURE_EVENT = "SNMP Trap distributor failed";
	public static final String TRAP_DISTRIBUTOR_STOP_EVENT = "SNMP Trap distributor has stopped";
	public static final String TRAP_DISTRIBUTOR_START_EVENT = "SNMP Trap distributor has started";

	private static final String TRAP_RECIPIENT_PREFIX = "trap_recipient";
	private static final String TRAP_RECIPIENT_FLAG_PREFIX =
		"trap_forwarding_enabled";
	private static final String TRAP_EVENT_LISTENER_PORT_PREFIX =
		"trap_listener_port";

	public String community = "public";

    /*
     * maximun transmission unit from socket = 64k
     */
	public int DEFAULT_MTU = 65536;
	/**
	 * Volatile so the receiver thread sees the value that stop sets from another thread without
	 * taking the lock.
	 */
	private volatile boolean _bTerminate = false;
	private SnmpTrapSocket _trapSocket = null;
	private final static int _DEFAULT_TRAP_PORT = 162;
	/**
	 * Starts at 162, the standard SNMP trap port; the constructor may replace it from the system
	 * property braderex.server.edport.
	 */
	private int _snmpTrapListenerPort = _DEFAULT_TRAP_PORT;

	private static TrapEventDistributor _instance = null;
	private boolean _bEventDistributorIsEnabled = false;
	private boolean _bEventDistributorIsRunning = false;
	/**
	 * Last parsed trap; only the receiver thread writes it.
	 */
	private SnmpTrapMessage _trapMsg = null;

	private static final boolean _DEFAULT_FORWARDING_ENABLED = false;
	private boolean _bTrapForwarding = _DEFAULT_FORWARDING_ENABLED;
	private boolean _bGotTrapPort = false;
	/**
	 * Holds TrapRecipient objects; setTrapRecipients fills it and run reads it for each trap when
	 * forwarding is on.
	 */
	private List _lTrapRecipients = null;

	private final static String VENDOR_NAME = "BradeRex";
	private static final String TRAP_EVENT_DISTRIBUTOR_NAME =
		"TrapEventDistributor";
	private static final int TRAP_EVENT_DISTRIBUTOR_VERSION = 1;
	private static final String SNMP_EVENT_NAME = "SNMP Event";

	/**
	 * Creates the distributor and restores its persisted settings.
	 */
	public TrapEventDistributor(final SANMgr sanMgr,
			final IEventManager eventManager,
			final IMEService meService) {

		// Created before _restore, so that if restoring reaches fromProperties,
		// _clearTrapRecipientList has a list to clear.
		_lTrapRecipients = new ArrayList();
		_sanMgr = sanMgr;
		_eventManager = eventManager;
		_meService = meService;

		_restore();

		String message = null;
		Event event = null;

		// Read in the port number from the application argument
		String portString = System.getProperty("braderex.server.edport");
		// For example, -Dbraderex.server.edport=1162 sets the listener port to 1162. A value such
		// as "abc" throws NumberFormatException, so the port keeps its previous value and two
		// events are saved.
		if( !StringUtil.isStringEmpty(portString) ) {
			try {
				_snmpTrapListenerPort = Integer.parseInt(portString);
			} catch(NumberFormatException e) {
				// User entered a bad port number; leaving port unchanged
				message = "Trap EventDistributor Failed, port " + portString;
				event = new Event(EventType.SNMP_TRAP, TRAP_DISTRIBUTOR_EVENT_NAME,
								message, null);
				PersistenceEngine.getEngine().save("", event, _universal);
				_bGotTrapPort = true;

				message =
					"Command line trap port not an integer: " + portString +
					" - using port " + _snmpTrapListenerPort;
				Debug.println(Debug.INFORMATIONAL,
					BradeRexCommonConstants.EVENT_TAG, message);

				event = new Event(EventType.SNMP_TRAP, TRAP_DISTRIBUTOR_EVENT_NAME, message, null);
				PersistenceEngine.getEngine().save("", event, _universal);
			}
		}

		try {
			// Used by run to drop traps whose agent address is this host. If the lookup fails it
			// stays null, and that check is skipped.
			_localhostIP = InetAddress.getLocalHost().getHostAddress();
		} catch (java.net.UnknownHostException uhe) {
			Debug.println(Debug.CRITICAL,
				"TrapEventDistributor failed to get the local host");
		}

		message = "Trap EventDistributor loaded " + TrapEventCatalog.getInstance().getSize() +
			" entries from the TrapDictionary.txt";

		event = new Event(EventType.SNMP_TRAP, TRAP_DISTRIBUTOR_EVENT_NAME, message, null);
		PersistenceEngine.getEngine().save("", event, _universal);
	}

    public final int getSnmpTrapListenerPort() {
		return _snmpTrapListenerPort;
	}

    /**
     * Sets the port that the no-argument start uses; a socket that is already bound is not moved.
     */
    public final void getSnmpTrapListenerPort(int snmpTrapListenerPort) {
		_snmpTrapListenerPort = snmpTrapListenerPort;
	}

	/**
	 * Read under the lock because run and stop write the flag from different threads.
	 */
	public final boolean isRunning() {
		synchronized (_eventDistributorLock) {
			return _bEventDistributorIsRunning;
		}
	}

	public final boolean gotTrapPort() {
		return _bGotTrapPort;
	}

    /*
     * Main thread of the Trap Event Distributor
     */
	public void run() {
		// Each pass receives one datagram, parses it, forwards it, decodes it through
		// EventHandler, looks up managed elements by agent IP and posts an event. Exceptions for
		// one trap are logged and the loop goes on; it ends when terminating or on a
		// SocketException.
		String message = null;
		Event event = null;

		synchronized (_eventDistributorLock) {
			_bEventDistributorIsRunning = true;
		}

		while( true ) {
		    if( this._bTerminate) {
		        break;
		    }

			try {
				// Blocks until a datagram arrives. When stop closes the socket, this call throws,
				// and the catch block finds _bTerminate set.
				DatagramPacket dp = _trapSocket.receiveDatagramPacket();
	            // do not check here for community names.
	            byte[] hostipByte = dp.getAddress().getAddress();

				_trapMsg = SnmpTrapSocket.toSnmpTrapMessage(dp);

				// Datagrams that do not parse are skipped entirely, so they are not forwarded
				// either.
				if (_trapMsg == null) continue;

				/*
				*  TrapForwarding feature enable, then forward this trap
				*/
				if(( this._bTrapForwarding == true ) &&
					( this._lTrapRecipients != null ) &&
					( this._lTrapRecipients.size() != 0 )) {

					// The same packet is pointed at each recipient in turn, so only its
					// destination changes. The agent address used below comes from _trapMsg, not
					// from the packet.
					Iterator itr = _lTrapRecipients.iterator();
					while (itr.hasNext()) {
						TrapRecipient trobj = (TrapRecipient)itr.next();
						// Skip recipients that are not active
						if (trobj.isActive() == false) continue;
						// A failure for one recipient is logged and the loop moves on to the next.
						try {
							InetAddress recipientAddress = trobj.getInetAddress();
							int recipientPort = trobj.getPort();
							dp.setPort(recipientPort);
							dp.setAddress(recipientAddress);
							_trapSocket.send(dp);
						} catch (java.net.UnknownHostException uhe) {
							Debug.println(Debug.INFORMATIONAL,
								BradeRexCommonConstants.EVENT_TAG,
								"TrapEventDistributor invalid host IP address" + uhe );
						} catch (java.io.IOException ioe) {
							Debug.println(Debug.INFORMATIONAL,
								BradeRexCommonConstants.EVENT_TAG,
								"TrapEventDistributor DatagramSocket send failed" + ioe);
						}
					}
				}
				String AgentIpAddress = _trapMsg.getAgentIpAddress();

				// A null handler means the trap could not be decoded.
				EventHandler eh = EventHandler.EventHandlerFactory(_trapMsg);
				// ignore traps sent from this host and those that cannot be decoded
			    if(	( this._localhostIP !=null && eh != null) &&
					( this._localhostIP.equals(eh.getAgentIpAddress())) ||
					( eh == null || AgentIpAddress == null)) {
					continue;
				}

				Debug.println(Debug.INFORMATIONAL,
				BradeRexCommonConstants.EVENT_TAG,
				"EventHandler.EventHandlerFactory return an EventHandler object from " +
				eh.getVendor() +
				", IP " + eh.getAgentIpAddress() +
				", code(" + eh.getGenericTrap() + "," + eh.getSpecificTrap()+")");

				// With no event info, nothing is posted for the trap; any forwarding has already
				// happened.
				EventInfo eventInfo = eh.getEventInfo();
				if (eventInfo != null) {
					List fields = new ArrayList();
					fields.add(new Field("IP", AgentIpAddress));

					List l = null;
					try {
						// A failed lookup is logged and the event is still posted, with only the
						// IP field.
						l = _sanMgr.getMEService().getManagedElementsByIP(AgentIpAddress, null);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (l != null && l.size() > 0) {
						if (l.size() > 1) {
							Debug.println(Debug.INFORMATIONAL,
								BradeRexCommonConstants.EVENT_TAG,
								getClass().getName() + ", found " + l.size() + " MEs");
						}

						// prefer a switch or hub, otherwise the last element found
						IManagedElement me = null;
						// For example, with [host, FCSWITCH, storage] the loop stops at the
						// switch. With [host, storage], me ends as the storage element, the last
						// one found.
						for (int i = 0; i < l.size(); i++) {
							me = (IManagedElement)l.get(i);
							if (me.getElementType() == ElementType.FCSWITCH ||
								me.getElementType() == ElementType.FCHUB) {
								break;
							}
						}

						if (me != null) {
							try {
								fields.add(new Field("Key", me.getKey()));
								// Source is added only when the LABEL attribute exists. A null
								// label falls back to NAME, and Source can still be null if NAME
								// is absent.
								if (me.hasAttribute(Attribute.LABEL)) {
									Object label = me.getAttributeValue(Attribute.LABEL);
									if (label == null && me.hasAttribute(Attribute.NAME)) {
										label = me.getAttributeValue(Attribute.NAME);
									}
									fields.add(new Field("Source", label));
								}
								if (me.hasAttribute(IFCNodeAttributes.ATTR_NODEWWN)) {
									fields.add(new Field("WWN",
										me.getAttributeValue(IFCNodeAttributes.ATTR_NODEWWN)));
								}
							} catch (MEException mee) {
								mee.printStackTrace();
							}
						}
					}

					// Fields are IP, plus Key, Source and WWN when an element was found; the
					// severity comes from the decoded event info.
					event = new Event(EventType.SNMP_TRAP, "SnmpTrap",
							eventInfo.getDescription(), fields, eventInfo.getLevel());
					_eventManager.eventOccurred(event);
				}

			} catch ( Exception e ) {
				// stop closes the socket, which makes the receive throw. The terminate flag
				// separates this from a real failure, so the loop ends without logging.
				if( this._bTerminate ) {
					break;
				}
				Debug.println(Debug.INFORMATIONAL,
					BradeRexCommonConstants.EVENT_TAG,
					"TrapEventDistributor failed to handle a trap " + e);
				// Any other exception is only logged, and the loop waits for the next datagram.
				if( e instanceof java.net.SocketException ) {
					// a broken socket is dropped, so that the next start binds a new one
					synchronized( _eventDistributorLock ) {
						if( _trapSocket != null ) {
							_trapSocket.close();
							_trapSocket = null;
						}
					}
					break;
				}
			}
		}

		// Cleared under the lock whether the loop ended through the terminate flag or a socket
		// failure.
		synchronized (_eventDistributorLock) {
			_bEventDistributorIsRunning = false;
		}
	}

	/**
	 * Starts up the SNMP Trap distributor.
	 */
	public void start() throws SnmpException{
		// Uses the current listener port: 162 unless the system property or the setter changed it.
		start(_snmpTrapListenerPort);
	}

	/**
	 * Starts up the SNMP Trap distributor.
	 */
	public void start( int port ) throws SnmpException{
		String message = null;
		Event event = null;

		synchronized( _eventDistributorLock ) {
			// With a live thread this returns without touching the socket, the flags or the
			// events.
			if( _myThread != null && _myThread.isAlive() ) {
				return;
			}
			try {
				// After stop or a socket failure the socket is null, so a new one is bound;
				// otherwise the remaining socket is connected to the given port.
				if( _trapSocket == null ) {
					_trapSocket = new SnmpTrapSocket(port);
				} else {
					_trapSocket.connect(port);
				}

				_bEventDistributorIsEnabled = true;
				_bGotTrapPort = true;

				message = TRAP_DISTRIBUTOR_START_EVENT + " on port " + port;
				System.out.println( message );

				event = new Event(EventType.SNMP_TRAP, TRAP_DISTRIBUTOR_EVENT_NAME,
								message, null);
				PersistenceEngine.getEngine().save("", event, _universal);
			} catch ( Exception e ) {
				_bGotTrapPort = false;
				_bEventDistributorIsRunning = false;

				message = TRAP_DISTRIBUTOR_FAILURE_EVENT + " to start on port " + port;
				System.out.println(message);

				event = new Event(EventType.SNMP_TRAP, TRAP_DISTRIBUTOR_EVENT_NAME, message, null);
				PersistenceEngine.getEngine().save("", event, _universal);
				return;
			}

			// Cleared before the new thread starts; otherwise a flag left set by an earlier stop
			// would end the loop at its first check.
			setTerminate(false);
			_myThread = new Thread(this, TRAP_EVENT_DISTRIBUTOR_NAME );
			_myThread.start();
		}
	}

	public void stop(){
		Thread thread = null;
		synchronized( _eventDistributorLock ){

			// the thread ends at its loop's next turn: closing the socket ends its receive and
			// frees the port for the next start
			setTerminate(true);
			// Captured under the lock but joined after it. run takes the same lock on its way out,
			// so joining inside the lock would wait forever.
			thread = _myThread;
			if( _trapSocket != null ) {
				_trapSocket.close();
				_trapSocket = null;
			}

			String message = TRAP_DISTRIBUTOR_STOP_EVENT;
			System.out.println( message );

			Event event = new Event(EventType.SNMP_TRAP, TRAP_DISTRIBUTOR_EVENT_NAME, message, null);
			PersistenceEngine.getEngine().save("", event, false);

			_bEventDistributorIsRunning = false;
		}
		// no thread of this start may read the socket of a later start
		if( thread != null ) {
			try {
				// If interrupted, the interrupt flag is restored and stop returns without waiting
				// further.
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Forwarding Trap feature is turn on if this returns true
	 *
	 * @return boolean
	 */
	public final boolean isTrapForwardingFeatureOn() {
		return _bTrapForwarding;
	}

	/**
	 * Helper that enables SNMP Trap forwarding
	 */
	public final void setTrapForwarding( boolean b ){
		// run reads the flag on each trap, so the change applies from the next trap. It is
		// persisted at once.
		_bTrapForwarding = b;
		_save();
	}

	/**
	 * Recreates the list if it is null, so callers never get null.
	 */
	private List _getTrapRecipients() {
		if ( _lTrapRecipients == null) {
			_lTrapRecipients = new ArrayList();
		}
		return _lTrapRecipients;
	}

	/**
	 * Provides safe copies as the return values
	 * @return ArrayList
	 */
    public synchronized ArrayList getTrapRecipients() {
        // Returns a new list filled by CollectionsUtil.deepCopy from the internal one. On
        // CloneNotSupportedException the error is logged and whatever was copied is returned.
        ArrayList al = new ArrayList();

        try {
            CollectionsUtil.deepCopy(_getTrapRecipients(), al);
        } catch (CloneNotSupportedException ex) {
            Debug.printStackTrace(Debug.CRITICAL, ex);
        }
        return al;
    }


    /**
     * Set the trap recipient list
     */
    public synchronized void setTrapRecipients(List trapRecipients) {
        try {

	   		// Cleared first so the new recipients replace the old ones instead of being appended.
	   		// State is saved even if the copy fails.
	   		_clearTrapRecipientList();
            CollectionsUtil.deepCopy(trapRecipients, _getTrapRecipients());

        } catch (CloneNotSupportedException ex) {
            Debug.printStackTrace(Debug.CRITICAL, ex);
        }
        _save();
    }

	/*
	 * Clear the trap recipent list in this object
	 */
	private void _clearTrapRecipientList(){
		_lTrapRecipients.clear();
	}

    private static String charStr(byte[] s, int pos) {
        if (pos >= s.length) return new String("");
        int ch = s[pos];
        if (ch < 0) ch += 256;
        return String.valueOf(ch);
    }

	public void toProperties(Properties props, String keyPrefix) {
		// With keyPrefix "x.", recipients go under "x.trap_recipient" and the flag under
		// "x.trap_forwarding_enabled". The listener port is not written.
		String recipientPrefix = keyPrefix + TRAP_RECIPIENT_PREFIX;
		List l = getTrapRecipients();
		CollectionsUtil.toProperties(l, props, recipientPrefix);

		props.setProperty(
			keyPrefix + TRAP_RECIPIENT_FLAG_PREFIX,
			String.valueOf(isTrapForwardingFeatureOn()));
	}

	public void fromProperties(Properties props, String keyPrefix)
	throws ParseException {
		// A missing key gives false, the default forwarding setting.
		_bTrapForwarding = PropertiesUtil.getBoolean(props,
								keyPrefix + TRAP_RECIPIENT_FLAG_PREFIX,
								_DEFAULT_FORWARDING_ENABLED );

		int index = 0;
		String s = keyPrefix + TRAP_RECIPIENT_PREFIX;

		List l = new ArrayList();
		String property = null;

		CollectionsUtil.fromProperties(l, props, s, new TrapRecipient());
		// setTrapRecipients calls _save, so loading properties also saves the state again.
		setTrapRecipients(l);
	}

	public void setTerminate(boolean bTerminate) {
		// Setting true alone ends run only after the next datagram arrives or the receive fails;
		// stop also closes the socket to force that.
		_bTerminate = bTerminate;
	}

	/**
	* All state information is saved to the persistence engine.
	*/
	private synchronized void _save() {
		PersistenceEngine.getEngine().save( "trapDistributor", this,
			_universal);
	}

	private synchronized void _restore () {
		PersistenceEngine.getEngine().refresh( "trapDistributor", this,
			_universal);
	}

	/*
	 * IPlug Interface implementation
	 */

	private static IContainer _container = null;
	private static Identification _id = null;
	private static Capability[] _capabilities = null;
	private static FieldDefinitionGroup _trapEventDefinition = null;
	private static String _urlHints = null;

	static FieldDefinitionGroup getDefinition(){
		// Built on first call and cached in a static field, so every instance shares one
		// definition of four string fields.
		if (_trapEventDefinition == null) {
			Collection fieldDefs = new ArrayList();
			try {
				fieldDefs.add(new FieldDefinition("IP",
						"IP Address of the device that sent this SNMP trap",
						DataType.STRING, null));
				fieldDefs.add(new FieldDefinition("WWN", "Node WWN",
						DataType.STRING, null));
				fieldDefs.add(new FieldDefinition("PortWwn", "Port WWN",
						DataType.STRING, null));
				fieldDefs.add(new FieldDefinition("Source",
							"Name or Label of the device that this event is sent",
						DataType.STRING, null));
			} catch ( IllegalArgumentException iae ) {
				iae.printStackTrace();
			}
			// The group is named after the SNMP_TRAP event type's name.
			_trapEventDefinition = new FieldDefinitionGroup (
				((AbstractEnumeration)EventType.SNMP_TRAP).getName(),
					"BradeRex Event that describes a SNMP Trap", fieldDefs);
		}
		return _trapEventDefinition;
	}

	/*
	 * @see com.braderex.plugsnpeers.plugs.IPlug#about()
	 */
    public Identification about() {
		// Built once and cached in a static field for all instances.
		if ( _id == null ) {
			_id = new Identification(
				TRAP_EVENT_DISTRIBUTOR_NAME, VENDOR_NAME,
				TRAP_EVENT_DISTRIBUTOR_VERSION, _urlHints);
		}
		return _id;
    }

	/*
	 * @see com.braderex.plugsnpeers.plugs.IPlug#capabilities()
	 */
    public Capability[] capabilities() {
		// One capability, an EventCapability over the trap field definitions, built once and
		// shared.
		if (_capabilities == null) {
			_capabilities = new Capability[1];
			_capabilities[0] = new EventCapability(getDefinition());
		}
		return _capabilities;
    }

	/*
	 * @see com.braderex.plugsnpeers.plugs.IPlug#setContainer(com.braderex.plugsnpeers.plugs.IContainer)
	 */
    public void setContainer(IContainer newContainer) {
		// Stored in a static field, so the last container set applies to all instances.
		_container = newContainer;
    }

	/*
	 * @see com.braderex.plugsnpeers.plugs.IPlug#getContainer()
	 */
    public IContainer getContainer() {
		return _container;
    }

	/*
	 * @see com.braderex.plugsnpeers.plugs.IPlug#update(com.braderex.plugsnpeers.plugs.Capability[], long)
	 */
    public PlugResponseRecord[] update(Capability[] requirements,long freshness) {
		// One response per requirement, in the same order; an empty array gives an empty result.
		int len = requirements.length;
		PlugResponseRecord[] responsesA = new PlugResponseRecord[len];
		for (int i=0; i<len; i++) {
			responsesA[i] = this.update(requirements[i], freshness, null);
		}
		return responsesA;
    }

	/*
	 * @see com.braderex.plugsnpeers.plugs.IPlug#update(com.braderex.plugsnpeers.plugs.Capability, long, java.lang.Object)
	 */
    public PlugResponseRecord update(Capability requirement,
		long freshness, Object parameters) {
		// Only EventCapability requirements get "OK"; freshness and parameters are not used, and
		// the time value is always 0.
		if (!(requirement instanceof EventCapability)) {
			return new PlugResponseRecord("Failed", 0L, null);
		}
		return new PlugResponseRecord("OK", 0L, null);
    }
}
