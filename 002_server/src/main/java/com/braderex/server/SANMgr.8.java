package com.braderex.server;
import com.braderex.common.coremodel.CoreModelEvent;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.IAVCListener;
import com.braderex.common.coremodel.ICoreModelListener;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.ILogicalElement;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IManagedElementAttributes;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodeladapter.DeviceEvent;
import com.braderex.common.coremodeladapter.IDeviceListenerHandler;
import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.coremodeladapter.ManagedDeviceManager;
import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.datatype.DiscoveryType;
import com.braderex.common.datatype.ManagedDeviceType;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.event.IEventListener;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.exception.FileTransferException;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISANMgrListener;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.ServerProperties;
import com.braderex.common.sanmgr.ServerPropertyBean;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.util.FileTransfer;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.server.license.LicenseManager;
import com.braderex.server.scm.SCMEvent;
import com.braderex.server.scm.SCMEventListener;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.ClientSession;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Server interface and main entry point for the BradeRex Server.  Instantiates
 *  other Server objects.
 */

public class SANMgr implements ISanMgr, IPerformance, IPing, ILoginServerSide, IRemotePolicyEngine
{
    /**
     * The four in-band/out-of-band texts become the event description for device events 9 to 12 in
     * MyDeviceListenerHandler.
     */
    public static final String InBandOn_MSG    = rm.getString("SANMgr.inBandOn.text");
    public static final String InBandOff_MSG   = rm.getString("SANMgr.inBandOff.tex");
    public static final String OutOfBandOn_MSG = rm.getString("SANMgr.outOfBandOn.text");
    public static final String OutOfBandOff_MSG  = rm.getString("SANMgr.outOfBandOff.text");
    /**
     * Link events 23 and 24 use these two texts.
     */
    public static final String ConnectOn_MSG   = rm.getString("SANMgr.connectOn.text");
    public static final String ConnectOff_MSG  = rm.getString("SANMgr.connectOff.text");
    /**
     * New-element texts are used for events 28 (in band) and 27 (out of band).
     */
    public static final String NewElemIn_MSG    = rm.getString("SANMgr.newElemIn.text");
    public static final String NewElemOut_MSG   = rm.getString("SANMgr.newElemOut.text");
    private static final DebugTag _TAG = DebugTag.createDebugTag("SANMgr", BradeRexServerConstants.SERVER_TAG);

    /**
     * Static, so the flag is shared by every SANMgr in the JVM.
     */
    private static boolean _shutdown = false;
    private IEventManager _eventManager = null;

    private ClientManager _clientManager = null;
    private MEService _meService = null;

    //----------------------------------------------------------------
    // Methods for Mirror management
    //----------------------------------------------------------------

    private class _MirrorHandler implements ICoreModelListener,
    IAVCListener {
        /**
         * Events build up here until _mirrorEventsNow sends them to clients in one batch.
         */
        private Collection _coreModelEvents = new ArrayList();
        private Collection _avcEvents = new ArrayList();

        public void coreModelChanged (Collection events) {
            _coreModelEvents.addAll(events);
        }
        /**
         * Types 5 and 6 are queued and then flushed at once, type 4 only flushes, and every other
         * type is queued until the next flush.
         */
        public void coreModelChanged (CoreModelEvent event) {
            switch (event.getType()) {
                case 5:
                case 6:
                    _coreModelEvents.add(event);
                    // falls through: these events are queued and then mirrored at once
                case 4:
                    _mirrorEventsNow();
                    break;
                default:
                    _coreModelEvents.add(event);
                    break;
            }
        }
        public void avc (IAVCEvent event) {
            _avcEvents.add(event);
        }

        /**
         * Nothing is sent when both queues are empty, so a flush with no events costs no remote
         * call.
         */
        private void _mirrorEventsNow() {
            if (_coreModelEvents.size() > 0 ||
                _avcEvents.size() > 0) {
                try {
                    _clientManager.getClientMulticastProxy().mirrorManagedElements(_coreModelEvents, _avcEvents);
                } catch (Exception ex) {
                    Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to mirror events", ex);
                }
                // Both queues are replaced even when the multicast fails, so failed events are
                // dropped and never sent again.
                _coreModelEvents = new ArrayList();
                _avcEvents = new ArrayList();
            }
        }

    }

    //----------------------------------------------------------------
    // Inner class to wrap up a plug collection to a container
    //----------------------------------------------------------------

    private class _SystemContainer implements IContainer {
        Identification _id = null;
        private IPlug[] _plugs = new IPlug[0];
        private java.util.Map _environment;
        /**
         * The singleton map cannot be changed, so plugs can read the environment but not alter it.
         */
        private _SystemContainer(IEventManager eMgr) {
            _environment =
                Collections.singletonMap("EVENT_MANAGER", eMgr);
        }
        /**
         * A null plug is logged but still appended, so getPlugs can return null entries.
         */
        void add (IPlug plug) {
            if (plug == null) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Tried to add a null plug to system container");
            }
            // Copy-on-write: a caller holding the array from getPlugs keeps the old contents while
            // plugs are added.
            int len = _plugs.length;
            IPlug[] plugs = new IPlug[len+1];
            System.arraycopy(_plugs, 0, plugs, 0, len);
            plugs[len] = plug;
            _plugs = plugs;
        }
        public IPlug[] getPlugs() { return _plugs; }
        public Identification about() {
            return new Identification("BradeRex System",
                                      "BradeRex",0,null);
        }
        public void setHostId(Identification id) { _id = id; }
        public Identification getHostId() { return  _id; }
        public java.util.Map getEnvironment() { return _environment; }
        public void exit() { }
    }


    //----------------------------------------------------------------
    // File transfers stuff
    //----------------------------------------------------------------

    private class _FileTransferBroker implements FileTransfer.IFileTransferBroker {
        /**
         * Looks up the client session for the token, then asks that client for the next packet of
         * the given transfer session.
         */
        public FileTransfer.Packet getNextFileTransferPacket(long clientToken, long sessionKey)
            throws com.braderex.common.exception.FileTransferException
        {
            ClientSession cs = null;
            FileTransfer.Packet packet = null;
            try {
                cs = _clientCheck(clientToken, "FileTransfer.getNextPacket, failed to find client for session " +
                                  clientToken);
            } catch (Exception ex) {
                // Any failure to look up the client is reported as a FileTransferException that
                // carries the cause.
                throw new FileTransferException ("Can't find client for token " + clientToken, ex);
            }
            try {
                packet = cs.getClient().getNextFileTransferPacket(sessionKey);
            } catch (com.braderex.common.exception.FileTransferException ex) {
                // Catch and rethrow this so its not weakly wrapped below
                throw (ex);
            } catch (Exception ex) {
                throw new FileTransferException ("Can't find client for token " + clientToken, ex);
            }
            return packet;
        }

        /**
         * Same lookup and error wrapping as getNextFileTransferPacket, but cancels the transfer
         * session.
         */
        public void cancelFileTransferSession(long clientToken, long sessionKey)
            throws com.braderex.common.exception.FileTransferException
        {
            ClientSession cs = null;
            try {
                cs = _clientCheck(clientToken, "FileTransfer.getNextPacket, failed to find client for session " +
                                  clientToken);
            } catch (Exception ex) {
                throw new FileTransferException ("Can't find client for token " + clientToken, ex);
            }
            try {
                cs.getClient().cancelFileTransferSession(sessionKey);
            } catch (com.braderex.common.exception.FileTransferException ex) {
                // Catch and rethrow this so its not weakly wrapped below
                throw (ex);
            } catch (Exception ex) {
                throw new FileTransferException ("Can't find client for token " + clientToken, ex);
            }
        }

    }

    //----------------------------------------------------------------
    // Discovery Status stuff
    //----------------------------------------------------------------

    private class _DiscoveryStatusUpdater {
        private ISANMgrListener _client = null;
        private boolean _monitoring = false;

        _DiscoveryStatusUpdater (ISANMgrListener client, final long clientToken, final boolean monitoring)
        {

            this._client = client;
            this._monitoring = monitoring;
            // One thread is started per updater and named after the client token, to make it easy
            // to find in thread dumps.
            Thread thread = new Thread(
                new Runnable() {
                    public void run() {
                        if (_monitoring) {
                        }
                    }
                }, "DiscoveryStatus - " + clientToken);
            thread.start();
        }
    }

    //----------------------------------------------------------------
    // Event Persistance
    //----------------------------------------------------------------

    private class _LoggingEventListener implements IEventListener {
        private boolean _universal;
        public _LoggingEventListener (boolean universal) {
            this._universal = universal;
        }
        /**
         * Every event is saved with the same empty first argument and this listener's universal
         * flag.
         */
        public void eventOccurred(Event event) {
            PersistenceEngine.getEngine().save("", event, _universal);
        }
        public void eventsOccurred(java.util.List events) {
            // Copies the list into an array so the whole batch is saved in one call.
            int len = events.size();
            Event[] eventA = new Event[len];
            Iterator iter = events.iterator();
            for (int i=0; iter.hasNext(); i++) {
                Event event = (Event)(iter.next());
                eventA[i] = event;
            }
            PersistenceEngine.getEngine().save("", eventA, _universal);
        }
    }

    //----------------------------------------------------------------
    // SCMEventListener
    //----------------------------------------------------------------

    private class _SCMEventListener implements SCMEventListener {
        /**
         * Each SCM event is logged, and is also written with a timestamp when an SCM print stream
         * is present.
         */
        public void handleSCMEvent(SCMEvent event) {
            Debug.println(Debug.INFORMATIONAL, _TAG, "Got an SCM event: " + event);
            if (_getSCMPrintStream() != null)
                _getSCMPrintStream().println (new Date().toString());
            if (_getSCMPrintStream() != null)
                _getSCMPrintStream().println ("SANMgr service got " + event);
            // ID 1 is the service stop request
            if (event.getID() == 1)
                {
                	_shutdown("BradeRex Service Stopping");
                	if (_getSCMPrintStream() != null)
                		_getSCMPrintStream().println ("_shutdown() completed");
                }
            else {
                if (_getSCMPrintStream() != null)
                    _getSCMPrintStream().println ("SANMgr does not take action for this kind of SCMEvent: " + event);
                Debug.println(Debug.INFORMATIONAL, _TAG, "SANMgr does not take action for this kind of SCMEvent: " + event);
            }
        }
    }

    //----------------------------------------------------------------
    // Policy Engine context
    //----------------------------------------------------------------

    private class _SANMgrContext implements IFundamentalContext {
        private HashMap _serverProperties = null;

        _SANMgrContext (HashMap serverProperties) {
            _serverProperties = serverProperties;
        }

        /**
         * Replaces the whole map, so later lookups see the new properties.
         */
        void setServerProperties (HashMap serverProperties) {
            _serverProperties = serverProperties;
        }

        /**
         * Returns null for a name that has no entry.
         */
        public Object getValue (String name)  {
            return _serverProperties.get (name);
        }
        public DataType getType (String name) {
            return ServerProperties.getType (name);
        }
    }

    //----------------------------------------------------------------
    // Server Properties
    //----------------------------------------------------------------

    private static class _ServerPropertyBean extends ServerPropertyBean {
        /**
         * Forwarded property events use this value as their source in place of the bean.
         */
        final Integer _fakeSource;
        private class _PropertyChangeListener implements PropertyChangeListener {
            public void propertyChange(PropertyChangeEvent ev) {
                // Changes made before the client manager exists are not broadcast.
                if (sanMgr._clientManager == null) return;
                // A new event is built so clients receive it with _fakeSource as its source
                // instead of this bean.
                PropertyChangeEvent forwardedEvent =
                    new PropertyChangeEvent(_fakeSource, ev.getPropertyName(), ev.getOldValue(), ev.getNewValue());
                try {
                    sanMgr._clientManager.getClientMulticastProxy().serverPropertyChange(forwardedEvent);
                } catch (Exception ex) {
                    // A broadcast failure is logged and does not undo the property change.
                    Debug.printStackTrace(Debug.CRITICAL,	_TAG,
                                          "Error while broadcasting server property change",
                                          ex);
                }
            }
        }
        private final SANMgr sanMgr;
        _ServerPropertyBean (SANMgr sanMgr) {
            this.sanMgr = sanMgr;
            // StartTime records when the bean was built and does not change afterwards.
            _fakeSource = new Integer(3);
            String name = null, property = null;
            HashMap map = getInitializedPropertyMap();
            Long qStartTime = new Long (System.currentTimeMillis());
            map.put ("StartTime", qStartTime);
            // If the license lookup fails, "License" is stored as null.
            ILicense license= null;
            try {
                license = LicenseManager.getInstance().getLicenseInfo();
            } catch (Exception ex) {
            }
            map.put ("License", license);
            setPropertyMap (map);
            // The listener is added after setPropertyMap, so the values set up in the constructor
            // are not broadcast.
            addPropertyChangeListener (new _PropertyChangeListener());
        }

        /**
         * Failures are logged rather than thrown, so callers cannot tell whether the value was
         * stored.
         */
        public void set (String propertyName, Object value) {
            try {
                super.set (propertyName, value);
            } catch (Exception ex) {
                Debug.printStackTrace (Debug.CRITICAL, _TAG, "Failed to set server property "+
                                       propertyName + " to " + value, ex);
            }
        }

        /**
         * Returns a RMI-serializable copy of all of the server properties as of
         * the time this method was called.
         */
        HashMap getCurrentPropertyMap() {
            // Copies entry by entry into a new HashMap; the values themselves are shared, not
            // copied.
            Map readonlyMap = getPropertyMap();
            HashMap newMap = new HashMap();
            java.util.Set keySet = readonlyMap.keySet();
            for (java.util.Iterator iter = keySet.iterator(); iter.hasNext();) {
                Object key = iter.next();
                Object value = readonlyMap.get(key);
                newMap.put(key, value);
            }
            // The memory figures are read at call time and are not stored in the bean.
            newMap.put("FreeMemory",
                       new Long(Runtime.getRuntime().freeMemory()));
            newMap.put("TotalMemory",
                       new Long(Runtime.getRuntime().totalMemory()));
            return newMap;
        }
    }

    private class MyDeviceListenerHandler implements IDeviceListenerHandler {
        public void MyDeviceListenerHandler () {
        }

        /**
         * Turns device events 9 to 12, 23, 24, 27 and 28 into APP_DEV_COMM events; any other type
         * is ignored.
         */
        public void handleDeviceEvent(DeviceEvent event) {
            int theMsg = event.getEventType();
            Object theKey = event.getEventDeviceKey();
            DeviceStatus status = null;
            DiscoveryType discType = null;
            StringBuffer description = null;
            EventLevel level = null;
            ManagedDeviceType deviceTpe = ManagedDeviceType.DEVICE;
            // Offline events are FATAL and online events are INFORMATIONAL.
            if (theMsg == 9) {
                status = DeviceStatus.ON_LINE;
                discType = DiscoveryType.IN_BAND;
                description= new StringBuffer(InBandOn_MSG);
                level = EventLevel.INFORMATIONAL;
            } else if (theMsg == 10) {
                status = DeviceStatus.OFF_LINE;
                discType = DiscoveryType.IN_BAND;
                description= new StringBuffer(InBandOff_MSG);
                level = EventLevel.FATAL;
            } else if (theMsg == 11) {
                status = DeviceStatus.ON_LINE;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(OutOfBandOn_MSG);
                level = EventLevel.INFORMATIONAL;
            } else if (theMsg == 12) {
                status = DeviceStatus.OFF_LINE;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(OutOfBandOff_MSG);
                level = EventLevel.FATAL;
            } else if (theMsg == 24) {
                status = DeviceStatus.OFF_LINE;
                deviceTpe = ManagedDeviceType.LINK;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(ConnectOff_MSG);
                level = EventLevel.FATAL;
            } else if (theMsg == 23) {
                status = DeviceStatus.ON_LINE;
                deviceTpe = ManagedDeviceType.LINK;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(ConnectOn_MSG);
                level = EventLevel.INFORMATIONAL;
            } else if (theMsg == 27) {
                status = DeviceStatus.ON_LINE;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(NewElemOut_MSG);
                level = EventLevel.INFORMATIONAL;
            } else if (theMsg == 28) {
                status = DeviceStatus.ON_LINE;
                discType = DiscoveryType.IN_BAND;
                description= new StringBuffer(NewElemIn_MSG);
                level = EventLevel.INFORMATIONAL;
            } else {
                return;
            }
            String ip = null, wwn = null, portWWN = null, source = null;
            // 23 and 24 are link events, keyed by a port rather than a device
            if (theMsg != 23 && theMsg != 24)  {
                // Loops and fabrics never produce an event.
                ManagedElement me = (ManagedElement)_meService.getManagedElement((IKey)theKey);
                if (me.getElementType() == ElementType.FCLOOP ||
                    me.getElementType() == ElementType.FCFABRIC)
                    return;
                ManagedDeviceList managedDeviceList = ManagedDeviceManager.getInstance().getSanDeviceList();
                ManagedDevice md = (ManagedDevice)managedDeviceList.get(theKey);
                IPropertyCollection pc = md.getPropertyCollection();
                if (pc != null)           {
                    ip = pc.getPropertyValue("IPAddress");
                    wwn = pc.getPropertyValue("WWN");
                    portWWN = pc.getPropertyValue("PortWwn");

                    // The source is the Label property, else Name, else Vendor, taking the first
                    // that is not null or empty.
                    source = pc.getPropertyValue("Label");
                    if(source == null || source.length() == 0)
                        source = pc.getPropertyValue("Name");
                    if (source == null || source.length() == 0) {
                        source = pc.getPropertyValue("Vendor");
                    }
                }
                if (me instanceof FCNode) {
                    // For HBAs, storage, NAS and tape, the element label or name replaces the
                    // source taken from the properties.
                    FCNode fcNode = (FCNode)_meService.getManagedElement((IKey)theKey);
                    if (((ManagedElement)fcNode).getElementType() == ElementType.FCHBA ||
                        ((ManagedElement)fcNode).getElementType() == ElementType.FCSTORAGE ||
                        ((ManagedElement)fcNode).getElementType() == ElementType.FCNAS ||
                        ((ManagedElement)fcNode).getElementType() == ElementType.FCTAPE) {
                        if (((ManagedElement)fcNode).isAttributeSet(IManagedElementAttributes.ATTR_LABEL)) {
                            source = ((ManagedElement)fcNode).getLabel();
                            if(source == null || source.length() == 0)
                                source = ((ManagedElement)fcNode).getName();
                        } else {
                            source =  ((ManagedElement)fcNode).getName();
                        }
                    }

                    // Get NodeWWN
                    if (wwn == null) {
                        wwn = fcNode.getNodeWWN();
                    }
                    // Get PortWWN
                    if (((ManagedElement)fcNode).getElementType() == ElementType.FCBRIDGE &&
                        fcNode.getNumOfPorts() == 1 && (ip == null || ip.length() == 0)) {
                        IFCPort[] fc = fcNode.getPorts();
                        portWWN = fc[0].getPortWWN();
                    }
                }
            } else {
                // Get the source information
                FCPort fcPort = (FCPort)_meService.getManagedElement((IKey)theKey);
                portWWN = fcPort.getPortWWN();
                wwn = fcPort.getNode().getNodeWWN();
                if (((IManagedElement)fcPort.getNode()).getElementType()  == ElementType.FCHBA ||
                    ((IManagedElement)fcPort.getNode()).getElementType()  == ElementType.FCSTORAGE ||
                    ((IManagedElement)fcPort.getNode()).getElementType()  == ElementType.FCNAS ||
                    ((IManagedElement)fcPort.getNode()).getElementType()  == ElementType.FCTAPE) {
                    if (((IManagedElement)fcPort.getNode()).isAttributeSet(IManagedElementAttributes.ATTR_LABEL)) {
                        source = ((IManagedElement)fcPort.getNode()).getLabel();
                        if(source == null || source.length() == 0)
                            source = ((IManagedElement)fcPort.getNode()).getName();
                    } else {
                        source =  ((IManagedElement)fcPort.getNode()).getName();
                    }
                } else if (((IManagedElement)fcPort.getNode()).getElementType() == ElementType.FCSCSIBRIDGE ||
                           ((IManagedElement)fcPort.getNode()).getElementType() == ElementType.FCSWITCH ||
                           ((IManagedElement)fcPort.getNode()).getElementType() == ElementType.FCHUB ||
                           ((IManagedElement)fcPort.getNode()).getElementType() == ElementType.HOST) {
                    // In case of Link, we set IP address too

                    if (((IManagedElement)fcPort.getNode()).isAttributeSet(IManagedElementAttributes.ATTR_LABEL)) {
                        source = ((IManagedElement)fcPort.getNode()).getLabel();
                        if(source == null || source.length() == 0)
                            source =  ((IManagedElement)fcPort.getNode()).getName();
                    } else {
                        source =  ((IManagedElement)fcPort.getNode()).getName();
                    }
                    // Only the first IP address of the switch, hub, bridge or host is reported.
                    String[] ipAddresses = ((ILogicalElement)fcPort.getNode()).getIPAddresses();
                    if (ipAddresses.length > 0) {
                        ip = ipAddresses[0];
                    }
                }
                // From here on the key is the owning node's key, not the port's key.
                theKey = ((IManagedElement)fcPort.getNode()).getKey();
            }

            // build the name / value pairs for this event
            FieldBuffer fb = new FieldBuffer();
            fb.append(new Field("Status", status));
            fb.append(new Field("DiscoveryType", discType));
            fb.append(new Field("ManagedDeviceType", deviceTpe));
            fb.append(new Field("Source", source));
            fb.append(new Field("IP", ip));
            fb.append(new Field("WWN", wwn));
            fb.append(new Field("PortWwn", portWWN));
            fb.append(new Field("Key", theKey));
            _eventManager.eventOccurred(new Event(EventType.APP_DEV_COMM, "SAN Event", description.toString(), fb.toList(), level));
        }
    }
}
