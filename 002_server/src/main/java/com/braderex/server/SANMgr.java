/*
 * Builds the server's management services at startup, wires them together and serves remote
 * clients through the ISanMgr, IPerformance, IPing, login and policy-engine interfaces. The
 * constructor checks the license, restores the universe name, creates the element service, event
 * manager and the discovery, performance, view, user and client managers, registers them as
 * universe listeners, opens the universe, starts event and trap handling, and deploys the built-in
 * action plugs into a container registered with the Catalog. Most client-facing methods first
 * resolve the caller's session through _clientCheck, then delegate to one of these managers and
 * wrap failures in SANMgrException. Universe listeners are told of an open in registration order
 * and of a close in reverse order. _shutdown tears everything down at most once, guarded by a
 * static flag.
 */
package com.braderex.server;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.CommonResourceManager;
import com.braderex.common.application.ApplicationFlags;
import com.braderex.common.coremodel.CoreModelEvent;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.IAVCListener;
import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.ICoreModelListener;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.ILogicalElement;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IManagedElementAttributes;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodeladapter.CoreModelAdapter;
import com.braderex.common.coremodeladapter.DeviceEvent;
import com.braderex.common.coremodeladapter.DeviceListener;
import com.braderex.common.coremodeladapter.DeviceListenerManager;
import com.braderex.common.coremodeladapter.IDeviceListenerHandler;
import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.coremodeladapter.ManagedDeviceManager;
import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.datatype.DiscoveryType;
import com.braderex.common.datatype.ManagedDeviceType;
import com.braderex.common.datatype.ReportsTemplate;
import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugState;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.debug.MemoryTrackingThread;
import com.braderex.common.discovery.IDiscoveryConstants;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventFilter;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.event.IEventListener;
import com.braderex.common.event.TestEventGenerator;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.exception.AlreadyExistsException;
import com.braderex.common.exception.ChainedException;
import com.braderex.common.exception.DataPersistenceException;
import com.braderex.common.exception.ExceptionSnapshotProxy;
import com.braderex.common.exception.FileNotWritableException;
import com.braderex.common.exception.FileTransferException;
import com.braderex.common.exception.InvalidFormatException;
import com.braderex.common.exception.ValidationException;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.gui.dialog.DebugFrame;
import com.braderex.common.gui.dialog.coremodel.CoreModelBrowser;
import com.braderex.common.heartbeat.HeartbeatData;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseException;
import com.braderex.common.license.LicenseInfo;
import com.braderex.common.log.EventLog;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.planning.IPlanVerifierRule;
import com.braderex.common.platform.Platform;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.policyengine.PolicyInfo;
import com.braderex.common.policyengine.PolicyIntervalInfo;
import com.braderex.common.reports.ReportNameUtil;
import com.braderex.common.sanmgr.ClientLimitException;
import com.braderex.common.sanmgr.HBAAdapterException;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISANMgrListener;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.InitFileReader;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.ServerProperties;
import com.braderex.common.sanmgr.ServerPropertyBean;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.EventNotificationInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanmgr.data.LoginInfo;
import com.braderex.common.sanmgr.data.RemoteAccessInfo;
import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.common.sanmgr.data.SANInfo;
import com.braderex.common.sanmgr.data.ServerInfo;
import com.braderex.common.sanmgr.data.TrapRecipientInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.sanmgr.data.UserException;
import com.braderex.common.sanmgr.data.ZoningInfo;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.sanmgr.data.export.ExportSetupInfo;
import com.braderex.common.sanmgr.data.export.ImportInfo;
import com.braderex.common.sanmgr.data.export.Manifest;
import com.braderex.common.sanmgr.data.export.PerformanceFileExtension;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.FileUtil;
import com.braderex.common.util.IPUtil;
import com.braderex.common.util.IResourceManager;
import com.braderex.common.util.StringUtil;
import com.braderex.common.util.WWNDictionary;
import com.braderex.common.view.ViewDefinition;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.EventCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.server.database.ConnectionMySQL;
import com.braderex.server.event.TrapEventDistributor;
import com.braderex.server.event.UserMailHandler;
import com.braderex.server.export.ExportHandler;
import com.braderex.server.export.ImportHandler;
import com.braderex.server.license.InstallFileGenerator;
import com.braderex.server.license.LicenseManager;
import com.braderex.server.mail.BradeRexMailHandler;
import com.braderex.server.performance.PerformanceHistoryManager;
import com.braderex.server.performance.PerformanceThresholdMonitor;
import com.braderex.server.planning.RulesParser;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.policyengine.PolicyEngine;
import com.braderex.server.policyengine.PolicyException;
import com.braderex.server.report.ReportGeneratorUtil;
import com.braderex.server.report.ReportsGenerator;
import com.braderex.server.sanavigatoraction.EmailPlug;
import com.braderex.server.sanavigatoraction.ExportPlug;
import com.braderex.server.sanavigatoraction.LaunchApplPlug;
import com.braderex.server.sanavigatoraction.LogPlug;
import com.braderex.server.sanavigatoraction.MessagePlug;
import com.braderex.server.sanavigatoraction.PausePlug;
import com.braderex.server.sanavigatoraction.ReportPlug;
import com.braderex.server.sanavigatoraction.SANEventPlug;
import com.braderex.server.sanavigatoraction.SoundPlug;
import com.braderex.server.sanavigatoraction.UserActionEventPlug;
import com.braderex.server.scm.SCMEvent;
import com.braderex.server.scm.SCMEventListener;
import com.braderex.server.scm.SCMEventManager;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.ClientSession;
import com.braderex.server.users.UserManager;
import com.braderex.server.util.SanHandler;
import com.braderex.server.zoning.ZoneManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.UID;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jmgmt.snmp.io.SnmpException;

public class SANMgr implements ISanMgr,IPerformance,IPing, ILoginServerSide,IRemotePolicyEngine {
    
    /**
     * Event listener that persists events through PersistenceEngine. The universal flag is fixed
     * when the listener is built (the constructor passes true) and goes unchanged to every save
     * call.
     */
    private class _LoggingEventListener implements IEventListener {
        private boolean _universal;
        public _LoggingEventListener(boolean universal) {
            _universal = universal;
        }
        public void eventOccurred(Event event) {
            PersistenceEngine.getEngine().save("", event, _universal);
        }
        /**
         * Copies the list into an array in iteration order so that the whole batch goes to the
         * engine in one save call instead of one call per event. An empty list still produces a
         * save, with a zero-length array.
         */
        public void eventsOccurred(List events) {
            int len = events.size();
            Event eventA[] = new Event[len];
            Iterator iter = events.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Event event = (Event) iter.next();
                eventA[i] = event;
                i++;
            }

            PersistenceEngine.getEngine().save("", eventA, _universal);
        }
    }
    
    
    /**
     * Name-based view of a server-property map, used as the macro engine's fundamental context.
     * Values are looked up in the map captured when the context was built, and types come from
     * ServerProperties. The constructor's property listener installs a fresh context after every
     * property change rather than updating this one.
     */
    private class _SANMgrContext implements IFundamentalContext {
        private HashMap _serverProperties = null;
        
        _SANMgrContext(HashMap serverProperties) {
            _serverProperties = serverProperties;
        }
        void setServerProperties(HashMap serverProperties) {
            _serverProperties = serverProperties;
        }
        public Object getValue(String name) {
            // Returns null for a name that is absent from the captured map. The value reflects the
            // snapshot taken when this context was built, not any later property change.
            return _serverProperties.get(name);
        }
        public DataType getType(String name) {
            return ServerProperties.getType(name);
        }
    }
    
    private static IResourceManager rm = CommonResourceManager.getInstance();
    /**
     * Description texts for the device events that MyDeviceListenerHandler turns into APP_DEV_COMM
     * events. They are looked up in the resource manager once, when the class loads.
     */
    public static final String InBandOn_MSG = rm.getString("SANMgr.inBandOn.text");
    public static final String InBandOff_MSG = rm.getString("SANMgr.inBandOff.text");
    public static final String OutOfBandOn_MSG = rm.getString("SANMgr.outOfBandOn.text");
    public static final String OutOfBandOff_MSG = rm.getString("SANMgr.outOfBandOff.text");
    public static final String ConnectOn_MSG = rm.getString("SANMgr.connectOn.text");
    public static final String ConnectOff_MSG = rm.getString("SANMgr.connectOff.text");
    public static final String NewElemIn_MSG = rm.getString("SANMgr.newElemIn.text");
    public static final String NewElemOut_MSG = rm.getString("SANMgr.newElemOut.text");
    private static final DebugTag _TAG = DebugTag.createDebugTag("SANMgr", BradeRexServerConstants.SERVER_TAG);
    /**
     * Static, so teardown runs at most once per JVM. _shutdown sets it on its first pass, and the
     * shutdown hook reads it through isHandlingShutdown to skip a second pass.
     */
    private static boolean _shutdown = false;
    static String _shutdownMessage = "";

    static boolean isHandlingShutdown() {
        return _shutdown;
    }
    /**
     * Log stream for service-control messages. _getSCMPrintStream opens it lazily, and only when
     * the braderex.scm.log system property is set; otherwise it stays null and every write to it
     * is skipped.
     */
    private static PrintStream _scmPrintStream = null;
    /**
     * Universe restored from persistence in the constructor, defaulting to TestUniverse. A SAN
     * import resets this same universe from the backup and then reopens it under this name.
     */
    private String _universeName = null;
    private _SystemContainer _systemContainer = null;
    private IEventManager _eventManager = null;
    private UserMailHandler _userMailHandler = null;
    private TrapEventDistributor _trapEventDistributor = null;
    private PolicyEngine _policyEngine = null;
    private TestEventGenerator _testEventGenerator = null;
    private ZoneManager _zoneManager = null;
    private ClientManager _clientManager = null;
    private SimpleDiscoveryManager _discoveryManager = null;
    private CoreModelAdapter _coreModelAdapter = null;
    /**
     * Outermost of the three dynamic proxies built in the constructor. getDelegateISanMgr hands it
     * out, so ISanMgr calls made through it pass the exception-snapshot handler and then the
     * access handler before reaching this object.
     */
    private ISanMgr _delegateISanMgr = null;
    /**
     * Remote-facing stubs supplied by the creator. They are only passed on: the performance stub
     * goes to CoreModelAdapter, and all five go to ClientManager.
     */
    private ISanMgr _remoteISanMgr = null;
    private IPerformance _remoteIPerformance = null;
    private IRemotePolicyEngine _remoteIRemotePolicyEngine = null;
    private ILogin _remoteILogin = null;
    private IPing _remoteIPing = null;
    /**
     * Invocation handler behind the inner logging proxy. The server also calls its logAction
     * directly to record user actions such as user changes, zoning, imports and shutdown.
     */
    private UserActionLoggingProxy _userActionLoggingProxy = null;
    /**
     * Listeners kept in registration order. _openUniverse notifies them front to back and
     * _closeUniverse back to front, so the order of addUniverseChangeListener calls in the
     * constructor decides the start and stop sequence. ExportHandler also receives this list.
     */
    private List _universeChangeListeners = new ArrayList();
    private _ServerPropertyBean _serverPropertyBean = null;
    /**
     * Replaced whole on every server-property change by the listener added in the constructor, so
     * getServerContext always returns the context built after the latest change.
     */
    private _SANMgrContext _serverContext = null;
    /**
     * Cache for the server property file, loaded on the first call to _getApplicationProperties
     * and never reloaded afterwards.
     */
    private Properties _applicationProperties = null;
    /**
     * Holds a clone of the last value passed to setDefaultDiscoveryTiming, so later changes to the
     * caller's object do not alter it. getDefaultDiscoveryInfo reads it.
     */
    private DiscoveryTimingInfo _defaultDiscoveryTimingInfo = new DiscoveryTimingInfo();
    /**
     * Address ranges offered as the default domain universe. The constructor adds the local subnet
     * when the list is still empty at that point.
     */
    private List _domainUniverse = new ArrayList();
    private static final String PROPERTY_FILE_HEADER = "BradeRex server properties";
    private static final String _ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    /**
     * Single file-transfer engine shared by import, export, report images and driver copy. Its
     * broker reaches back to the client that owns a session.
     */
    private FileTransfer _fileTransfer = new FileTransfer(new _FileTransferBroker());
    private boolean _autoDiscovery = false;
    private boolean _outOfTheBox = false;
    private String _serverIPAddress = null;
    private String _userID = null;
    private String _password = null;
    private MEService _meService = null;
    private ViewManager _viewManager = null;
    private PerformanceHistoryManager _performanceManager = null;
    private PerformanceThresholdMonitor _performanceThresholdMonitor = null;
    /**
     * Static cache of the parsed planning rules. getPlanningRules replaces it only when the rules
     * file's modification time is newer than the time recorded in the cached parser.
     */
    private static RulesParser _rulesParser = null;
    
    /**
     * Registers a MyDeviceListenerHandler with the global DeviceListenerManager, passing a null
     * device and message code 0. Device events then arrive in handleDeviceEvent, which reads
     * _meService and _eventManager, so both must exist before this runs.
     */
    private void initDeviceEventHandler() {
        DeviceListenerManager gInstance = DeviceListenerManager.getInstance();
        IDeviceListenerHandler listenerHandler = new MyDeviceListenerHandler();
        int theMessage = 0;
        DeviceListener listener = new DeviceListener(null,theMessage,listenerHandler);
        gInstance.addDeviceListener(listener,null,theMessage);
    }
    
    /**
     * Builds the server in a fixed order: memory tracking and debug output; a license check that
     * ends the process when no license is found; the universe name; the element service and event
     * manager; the universe listeners; the proxies and client manager; opening the universe; the
     * trap and policy services; event startup; first-install work; and finally the plug container
     * and shutdown hook. Many steps read fields set by earlier ones, so moving a step earlier can
     * leave those fields null.
     */
    SANMgr(ISanMgr remoteISanMgr, IPerformance remoteIPerformance, IRemotePolicyEngine remoteIRemotePolicyEngine, ILogin remoteILogin, IPing remoteIPing, String autoDiscoverySANName, String autoDiscoverySubnet, String autoDiscoverySubnetMask) throws Exception {
        // Started before anything else, so that memory use during construction is tracked too. The
        // thread only starts when a debug flag or the memoryTrace property asks for it.
        _startMemoryTrackingThread();
        _remoteISanMgr = remoteISanMgr;
        _remoteIPerformance = remoteIPerformance;
        _remoteIRemotePolicyEngine = remoteIRemotePolicyEngine;
        _remoteILogin = remoteILogin;
        _remoteIPing = remoteIPing;
        // Created before the license check and before the universe opens. Its constructor reads
        // the license on its own and seeds StartTime and License into the property map.
        _serverPropertyBean = new _ServerPropertyBean(this);
        // With false, debug output is switched on only when the debug system property is present.
        _initializeDebug(false);
        
        // Measures how long construction takes; the elapsed time is printed just before the
        // constructor returns.
        CodeTimer ct = new CodeTimer("SANMgr c'tor", _TAG);
        
        
        Debug.println(Debug.INFORMATIONAL, _TAG, "Server version 3.1 started" + " - " + Debug.getDebugTimestamp());
        Debug.println(Debug.INFORMATIONAL, _TAG, "Common version 3.1");
        
        Debug.println(Debug.INFORMATIONAL, _TAG, Debug.getJavaIdentifier());
        Debug.println(Debug.INFORMATIONAL, _TAG, Debug.getSystemIdentifier());
        
        // Detect rmi hostname parameter.
        // Check command parameters for -Djava.rmi.server.hostname=
        String rmiHostName = System.getProperty("java.rmi.server.hostname");
        if (rmiHostName != null) {
            Debug.println("Detected rmi hostname parameter: java.rmi.server.hostname="+ rmiHostName);
        }
        
        // check client export port setting
        String clientExportPort = System.getProperty("braderex.server.export.port");
        if (clientExportPort != null) {
            Debug.println("Detected client export port parameter: braderex.server.export.port="+ clientExportPort);
        }
        
        // stop server from starting if no license
        ILicense license = null;
        // A failure to read the license is logged, and the code then handles it exactly like a
        // missing license.
        try {
            license = LicenseManager.getInstance().getLicenseInfo();
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to get license", ex);
        }
        
        // System.exit(-1) stops the JVM here, before any persistence write, listener or network
        // service has been set up.
        if (null == license){
            System.out.println("Server could not find a license, server will not start.");
            System.exit(-1);
        }
        
        
        
        // write begin logging line to event log universe
        PersistenceEngine.getEngine().
        save(BradeRexEventStorageProvider.getBeginLoggingKey(),
        BradeRexEventStorageProvider.getCommandEvent(),
        false);
        
        // Obtain Universe name
        // Note that use of PersistenceEngine returns a potential initial value of null
        _universeName = (String) PersistenceEngine.getEngine().
                restore("universe",
                String.class,
                false);
        // status reports an error from the preceding restore of universe. That error is thrown so
        // a broken store stops construction, whereas a null result with no error falls back to the
        // default name below.
        PersistenceEngine.PersistenceException pex =
                PersistenceEngine.getEngine().status("universe");
        if (pex != null) {
            throw pex;
        }
        if (_universeName == null) {
            _universeName = "TestUniverse";
        }
        
        // The constructor argument true is passed as given to MEService. The version is set to the
        // same 3.1 that getServerVersion reports.
        _meService = new MEService(true);
        _meService.setVersion("3.1");
        
        // Create Event Manager, register logging event listener
        _eventManager = new EventManager();
        // Added before any other event listener. The true flag makes every event saved by this
        // listener use the universal form of save.
        _eventManager.addEventListener(new _LoggingEventListener(true)); // universe
        
        // Add universe change listeners and locally created directories
        _discoveryManager = new SimpleDiscoveryManager(this,_meService,_eventManager);
        // Order of registration here sets the notification order: the element service, discovery,
        // performance, view, user and client managers are told in that order on open, and in the
        // reverse order on close.
        addUniverseChangeListener(_meService);
        addUniverseChangeListener(_discoveryManager);
        
        // Export, performance-data and planning-data directories are created up front. mkdirs
        // returns false when a directory already exists, and its result is not checked.
        new File(BradeRexServerConstants.EXPORT).mkdirs();
        new File(BradeRexServerConstants.PERFORMANCEDATA_DIR).mkdirs();
        new File(BradeRexServerConstants.PLANNINGDATA_DIR).mkdirs();
        
        _performanceManager = new PerformanceHistoryManager(this);
        addUniverseChangeListener(_performanceManager);
        // Threshold monitor built on the performance manager. It is added to the system container
        // later, together with the action plugs.
        _performanceThresholdMonitor = new PerformanceThresholdMonitor(this,_performanceManager);
        _coreModelAdapter = new CoreModelAdapter(_meService,_remoteIPerformance,true);//true - server side
        // Runs after _meService and _eventManager are assigned, because the handler registered
        // here reads both whenever a device event arrives.
        initDeviceEventHandler();
        
        // The context gets a copy of the current property map. The listener below rebuilds it on
        // every change, so macros see current values without the context being mutated in place.
        _serverContext = new _SANMgrContext(_serverPropertyBean.getCurrentPropertyMap());
        _serverPropertyBean.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                _serverContext = new _SANMgrContext(_serverPropertyBean.getCurrentPropertyMap());
            }
        });
        // The view manager is built on the property bean and registered as a universe listener, so
        // its views are loaded when the universe opens.
        _viewManager = new ViewManager(_serverPropertyBean);
        addUniverseChangeListener(_viewManager);
        
        
        _userActionLoggingProxy = new UserActionLoggingProxy(this);
        // Innermost proxy: ISanMgr calls on it go to the user-action logging handler, which was
        // given this object.
        ISanMgr userActionLoggingProxyInterface = (ISanMgr) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),new Class[] { ISanMgr.class }, _userActionLoggingProxy);
        // Middle proxy: its AccessProxy handler receives this object, the logging proxy above and
        // this host's address.
        ISanMgr accessProxy = (ISanMgr) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),new Class[] { ISanMgr.class }, new AccessProxy(this, userActionLoggingProxyInterface, IPUtil.getHostAddress()));
        // Outer proxy: the exception-snapshot handler wraps the access proxy. Only this proxy is
        // handed out for ISanMgr; the other interfaces are served by this object directly.
        _delegateISanMgr = (ISanMgr) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),new Class[] { ISanMgr.class }, new ExceptionSnapshotProxy(accessProxy));
        // UserManager shares the logging handler. Registered before the client manager, it is told
        // of an open first and of a close after the client manager.
        UserManager userManager = new UserManager(_userActionLoggingProxy);
        this.addUniverseChangeListener(userManager);
        // ClientManager receives the user manager, every remote stub and the logging handler. Most
        // later client-facing calls reach it through _clientCheck or direct delegation.
        _clientManager = new ClientManager(this, userManager,  _remoteISanMgr, _remoteIPerformance, _remoteIRemotePolicyEngine, _remoteILogin, _remoteIPing, _userActionLoggingProxy);
        
        addUniverseChangeListener(_clientManager);
        
        // Must follow every addUniverseChangeListener call above, since only listeners registered
        // by now receive universeOpened from this call.
        _openUniverse(_universeName); // restores persisted settings and notifies listeners
        
        // SanHandler gets the client manager only after the universe is open and the clients'
        // users are loaded.
        SanHandler.getInstance().setClientManager(_clientManager);
        // Added only after the universe is open, so the client manager is not sent events before
        // it has been told universeOpened.
        _eventManager.addEventListener(_clientManager);
        
        // Trap distributor for SNMP traps. _startup starts it below, and it is also added to the
        // system container as a plug.
        _trapEventDistributor = new TrapEventDistributor(this,_eventManager,_meService);
        _policyEngine = new PolicyEngine(Catalog.getInstance(),this);
        // Each policy-engine change is broadcast to every client through the multicast proxy. A
        // failed broadcast is logged and does not reach the policy engine.
        _policyEngine.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ev) {
                try {
                    _clientManager.getClientMulticastProxy().policyEngineChanged();
                } catch (Exception ex) {
                    Debug.printStackTrace(Debug.CRITICAL, _TAG,
                            "Failed to notify all clients that policyEngineChanged()", ex);
                }
            }
        });
        
        WWNDictionary.load();
        
        // Starts the event manager and the trap distributor, so it must come after
        // _trapEventDistributor is created above.
        _startup();
        
        // Mail handler singleton bound to this server. It is registered as an event listener and
        // also serves as the source of event notification settings.
        _userMailHandler = UserMailHandler.getInstance(this);
        _eventManager.addEventListener(_userMailHandler);
        
        // Queues element-model and attribute-change events and pushes them to all clients. It is
        // registered both as a core-model listener and, with a null attribute argument, as an
        // attribute-change listener.
        _MirrorHandler mirrorHandler = new _MirrorHandler();
        _meService.addCoreModelListener(mirrorHandler);
        _meService.addAVCListener(mirrorHandler, (IAttribute)null);
        
        // ensure domain universe contains at least our subnet
        if (_domainUniverse.size() == 0) {
            // Local subnet entry built from this host's address and subnet mask, with two true
            // flags passed as given and the label local subnet.
            SimpleIPAddrItem localSubnet = new SimpleIPAddrItem(IPUtil.getHostAddress(), IPUtil.subnetMask(),
            		true,true, "local subnet");
            _domainUniverse.add(localSubnet);
        }
        
        // initialize server properties
        _serverPropertyBean.set("UserCount", new Integer(_clientManager.getUserCount()));
        // Seeds properties that mirror state held elsewhere, each in inverted form: Event
        // Notification Off is TRUE when notification is inactive, and PerformancePersistencePaused
        // is TRUE when data storing is off.
        _serverPropertyBean.set("Event Notification Off",
        		_userMailHandler.getEventNotificationInfo().isActive() ? Boolean.FALSE : Boolean.TRUE);
        _serverPropertyBean.set("PerformancePersistencePaused",
          	_performanceManager.getStoreDataState() ? Boolean.FALSE : Boolean.TRUE );
        
        // Runs only on the first start after installation: discovery is set up for the installer's
        // subnet, and the server name and initial user are taken from the init file.
        // _installInitialUser ends the process if the init file cannot be used.
        if ( InitFileReader.isFirstTimeAfterInstallation() ) {
            // Discover the subnets provided by the installer
            _autoDiscovery(autoDiscoverySubnet, autoDiscoverySubnetMask);
            // Install initial user account
            _installInitialUser();
        }
        
        // Write install time file
        _writeInstallTimeFile();
        
        // Marking the init file comes after the first-start work. A failure to mark it is only
        // logged, and startup continues.
        try {
            InitFileReader.markInitFile();
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG,
                    "Failed to mark install init file");
        }
        
        
        // The container exposes the event manager under EVENT_MANAGER. Each plug gets setContainer
        // before being added, and the container itself reaches the Catalog only after every plug
        // is in.
        _systemContainer = new _SystemContainer(_eventManager);
        
        _trapEventDistributor.setContainer(_systemContainer);
        _systemContainer.add(_trapEventDistributor);
        
        _performanceThresholdMonitor.setContainer(_systemContainer);
        _systemContainer.add(_performanceThresholdMonitor);
        
        // The zone manager is built on the element service and the Catalog. It also lives in the
        // system container, so it shares the plug environment.
        _zoneManager = new ZoneManager(_meService,Catalog.getInstance());
        _zoneManager.setContainer(_systemContainer);
        _systemContainer.add(_zoneManager);
        
        // Built-in action plugs; several of them receive this server so they can call back into
        // it, for example to export or generate reports.
        IPlug plug = null;
        plug = new SoundPlug();
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        plug = new EmailPlug(this);
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        plug = new ExportPlug(this);
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        plug = new MessagePlug(this);
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        plug = new ReportPlug(this);
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        plug = new LogPlug(this);
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        plug = new UserActionEventPlug();
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        
        plug = new SANEventPlug();
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        plug = new LaunchApplPlug(this);
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        plug = new PausePlug();
        plug.setContainer(_systemContainer);
        _systemContainer.add(plug);
        
        // Registering the container last publishes the complete plug set at once.
        // getEventCapabilities and getActionCapabilities read the Catalog.
        Catalog.getInstance().add(_systemContainer);
        
        
        // No JVM shutdown hook is installed on HP-UX. Elsewhere the hook skips super.run() when
        // isHandlingShutdown already reports true, so a shutdown started by a client or the SCM
        // listener does not run again.
        if ( ! Platform.isHPUXPlatform() ) {
            // Add shutdown hook
            Runtime.getRuntime().addShutdownHook(new SANMgrShutdownThread(this) {
                public void run() {
                    if (!SANMgr.isHandlingShutdown()) {
                        super.run();
                        System.out.println("shutdown() is finished");
                    }
                }
            });
        }
        
        // The core-model browser window opens only when the braderex.coremodel.browser property is
        // set.
        if (System.getProperty("braderex.coremodel.browser")!=null)
            CoreModelBrowser.showCoreModelBrowser("Server",_meService);
        
        // Service-control events arrive here; a service-stopped event triggers _shutdown.
        SCMEventManager.getInstance().addSCMEventListener(new _SCMEventListener());
        
        // Only when running as a service: an empty .service marker file is written in the Server
        // folder below the working directory, using a backslash path. A failure is logged and
        // startup continues.
        if ( System.getProperty("braderex.service") != null ) {
            // Write NT service mode semaphore file
            String serviceMarkerPath = new File("").getAbsolutePath() + "\\Server\\" + ".service";
            File f = new File(serviceMarkerPath);
            try {
                // Service log lines are written only when that log stream exists.
                if ( _getSCMPrintStream() != null ) { _getSCMPrintStream().println((new Date()).toString()); }
                if ( _getSCMPrintStream() != null ) { _getSCMPrintStream().println("Writing service marker: " + f.getAbsolutePath()); }
                FileOutputStream fo = new FileOutputStream(f);
                fo.close();
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG,
                        "Failed to create Windows Service semiphore file " + f.getAbsolutePath(), ex);
            }
        }
        ct.printElapsedTime( "SANMgr c'tor is returning" );
    }
    
    /**
     * Always true, because construction either completes, throws or ends the process.
     */
    public boolean isReady() {
        return true;
    }
    
    void middlewareFailed() {
        Debug.printStackTrace(Debug.CRITICAL, _TAG,
                "%%%STUB%%% middlewareFailed");
    }
    
    
    public IMEService getMEService(){
        return _meService;
    }
    /**
     * Returns whichever context the property listener installed last. A caller holding the result
     * sees values from the moment that context was built.
     */
    public IFundamentalContext getServerContext(){
        return _serverContext;
    }
    
    
    /**
     * Appends without checking for duplicates, so a listener added twice is notified twice. Only
     * listeners present when _openUniverse runs receive that call's universeOpened.
     */
    public void addUniverseChangeListener(IUniverseChangeListener l){
        _universeChangeListeners.add(l);
    }

    
    /**
     * Points persistence at the universe, restores the server name, then tells each listener in
     * registration order. A listener that throws is logged and the remaining listeners are still
     * told.
     */
    private void _openUniverse(String universeName) {
        // Must come before _restorePersistedSettings, which reads and writes servername in the
        // universe selected here.
        PersistenceEngine.getEngine().setUniversePointer(universeName);
        _restorePersistedSettings();
        //notify listeners
        Iterator iter = _universeChangeListeners.iterator();
        while (iter.hasNext()) {
            IUniverseChangeListener l = (IUniverseChangeListener)iter.next();
            try { l.universeOpened(); } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG,
                        "Exception while notifying IUniverseChangeListener universeOpened()", ex);
            }
        }
    }
    
    /**
     * Notifies listeners back to front. With the constructor's order, the client manager closes
     * first, then the user, view, performance and discovery managers, and the element service
     * last. The persistence pointer is cleared only after all of them have been told.
     */
    private void _closeUniverse() {
        int size = _universeChangeListeners.size();
        for (int i = size - 1; i >= 0; --i) { // reverse order
            IUniverseChangeListener l = (IUniverseChangeListener)
            _universeChangeListeners.get(i);
            try { l.universeClosing(); } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG,
                        "Exception while notifying IUniverseChangeListener universeClosing()", ex);
            }
        }
        PersistenceEngine.getEngine().setUniversePointer(null);
    }

	/**
	 * Client-facing setter: after the token check, only Server Name may be changed. Any other key,
	 * License for example, is refused with SANMgrException.
	 */
	public void setServerProperty( long clientToken, Serializable key, Serializable value ) throws SANMgrException
	{
		String methodName = "setServerProperty()";
		_clientCheck( clientToken, methodName );
		String propertyName = key.toString();
		if( propertyName.equals( "Server Name" ) )
		{
			setServerProperty( propertyName, value );
			return;
		}
		throw new SANMgrException( "Property " + propertyName + " is not settable" );
	}

	/**
	 * Server-side setter with no token check. A null value is stored as an empty string. Server
	 * Name is also saved under servername, which _restorePersistedSettings reads at the next
	 * universe open. Any failure is wrapped in SANMgrException.
	 */
	public void setServerProperty( String propertyName, Serializable value ) throws SANMgrException
	{
		try
		{
			if( value == null )
				value = "";
			_serverPropertyBean.set( propertyName, value );
			if( propertyName.equals( "Server Name" ) )
			{
				PersistenceEngine.getEngine().save( "servername", value.toString(), false );
			}
		} catch( Exception ex )
		{
			throw new SANMgrException( "Failed to set property " + propertyName, ex );
		}
	}

	public void deleteDevices( long clientToken, List deviceList )
	{
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%% deleteDevices" );
		Iterator iter = deviceList.iterator();
		while( iter.hasNext() )
		{
			Debug.println( Debug.INFORMATIONAL, _TAG, "  deleting " + iter.next() );
		}
	}

	/**
	 * Clears the shared element model that selectView serves to every client, and only then has
	 * the discovery manager fetch its CM plugs again.
	 */
	public void clearModel( long clientToken ) throws SANMgrException
	{
		String methodName = "clearModel()";
		_clientCheck( clientToken, methodName );

		getMEService().clearModel();
		_discoveryManager.fetchCMPlugs();
	}

	/**
	 * Simulate adding an autodiscovery array of managed elements to the server
	 *
	 */
	public void fakeUpdateModel( long clientToken ) throws SANMgrException
	{
		String methodName = "fakeUpdateModel()";
		_clientCheck( clientToken, methodName );

		Collection fakeManagedElements = MEService.getTestModelIsolatedSwitch();
		try
		{
			Debug.println( Debug.INFORMATIONAL, _TAG,
					"Adding fake managed elements in place of autodiscovery" );
			// Update errors are logged and not thrown, so the caller gets a normal return whether
			// or not the elements were added.
			getMEService().updateManagedElements( fakeManagedElements );
		} catch( Exception ex )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Failed to add fake autodiscovery data", ex );
		}
	}

	/**
	 * @param clientToken token unique to client session
	 * @throws SANMgrException if the accesss is not allowed
	 */
	public void showServerDebugGUI( long clientToken ) throws SANMgrException
	{
		String methodName = "showServerDebugGUI()";
		_clientCheck( clientToken, methodName );

		// Force initialize Debug from property file
		_initializeDebug( true );

		Debug.println( Debug.INFORMATIONAL, _TAG, "Showing server debug GUI" );

		// Shows SwingUI stuff
		String filterFilename = "server_debug.ini";
		File filterFile = new File( filterFilename );

		// The debug control and the core-model browser are Swing windows opened on the server
		// host, not on the client that asked for them.
		DebugFrame.showDebugControl( "Server", filterFile );

		CoreModelBrowser.showCoreModelBrowser( "Server", _meService );
	}

	/**
	 * A null key is ignored without error. Any throwable from the performance manager, errors
	 * included, is logged and wrapped in SANMgrException.
	 */
	public void setPersistedThresholdData( long clientToken, IKey key, PerformanceThresholds pt )
			throws SANMgrException
	{
		String methodName = "setPersistedThresholdData()";
		_clientCheck( clientToken, methodName );
		try
		{
			if( key != null )
			{
				_performanceManager.setPersistedThresholdData( key, pt );
			}
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
	}

	public int setDataPathConnection( long clientToken, IGuid startGuid, IGuid endGuid,
			List guidList, boolean enableDataPath ) throws SANMgrException
	{
		String methodName = "setDataPathConnection()";
		int retVal = 0;
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  setDataPathConnection()" );

		_clientCheck( clientToken, methodName );

		try
		{
			return retVal;
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
	}

	/**
	 * Stops the discovery manager; resumeDiscovery starts it again. Neither call is recorded as a
	 * user action.
	 */
	public void suspendDiscovery( long clientToken ) throws SANMgrException
	{
		String methodName = "suspendDiscovery()";
		_clientCheck( clientToken, methodName );

		_discoveryManager.stop();
	}

	public void resumeDiscovery( long clientToken ) throws SANMgrException
	{
		String methodName = "resumeDiscovery()";
		_clientCheck( clientToken, methodName );

		_discoveryManager.start();
	}

	/**
	 * Rejects null before discovery is touched. The logged action carries a single null argument,
	 * so the log entry does not record the new settings.
	 */
	public void setDiscoveryInfo( long clientToken, DiscoveryInfo discoveryInfo )
			throws SANMgrException
	{
		String methodName = "setDiscoveryInfo()";
		_clientCheck( clientToken, methodName );

		if( discoveryInfo == null )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Can't set discovery info with null discovery info" );
			throw new SANMgrException( "Can't set discovery info with null discovery info" );
		}

		_discoveryManager.setInfo( discoveryInfo );

		_userActionLoggingProxy.logAction( "setDiscoveryInfo", new Object[]
		{null }, clientToken );
	}

	/**
	 * The string passed to _clientCheck is a failure phrase, not a method name; it is what appears
	 * in the check's log lines and exception.
	 */
	public void setTrapRecipients( long clientToken, TrapRecipientInfo info )
			throws SANMgrException
	{
		_clientCheck( clientToken, "Failed to setTrapRecipients" );
		_setTrapRecipients( info );
	}

	/**
	 * Passes the trap recipients and the forwarding flag to the trap event distributor
	 * and records the forwarding state as a server property.
	 *
	 * @param info
	 * @throws SANMgrException
	 */
	private void _setTrapRecipients( TrapRecipientInfo info ) throws SANMgrException
	{
		String methodName = "_setTrapRecipients()";
		try
		{
			_trapEventDistributor.setTrapRecipients( info.getTrapRecipients() );
			_trapEventDistributor.setTrapForwarding( info.isTrapForwardingEnabled() );
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		} finally
		{
			// The finally block records Trap Forwarding Off from the requested flag even when the
			// distributor rejected the change, so the property follows the request, not the
			// distributor.
			try
			{
				_serverPropertyBean.set( "Trap Forwarding Off",
						new Boolean( !info.isTrapForwardingEnabled() ) );
			} catch( Exception ex )
			{
				Debug.printStackTrace( Debug.CRITICAL, _TAG,
						"Trouble setting property Trap Forwarding Off" );
			}
		}
	}

	public void setDefaultDiscoveryTiming( long clientToken,
			DiscoveryTimingInfo discoveryTimingInfo ) throws SANMgrException
	{
		String methodName = "setHBAInfo()";
		_clientCheck( clientToken, methodName );

		if( discoveryTimingInfo == null )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Can't set default discovery timing info with null info" );
			throw new SANMgrException( "Can't set default discovery timing info with null info" );
		}
		try
		{
			// A clone is stored so that later edits to the caller's object cannot change the
			// server's default timing.
			_defaultDiscoveryTimingInfo = ( DiscoveryTimingInfo ) discoveryTimingInfo.clone();
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
	}

	/**
	 * Token-checked wrapper. Any failure in the query is logged and wrapped in SANMgrException.
	 */
	public List getEvents( long clientToken, long since, int maxResults ) throws SANMgrException
	{
		String methodName = "getEvents()";
		_clientCheck( clientToken, methodName );
		List resultList = null;
		try
		{
			resultList = getEvents( since, maxResults );
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return resultList;
	}

	/**
	 * Restores an Event array from PersistenceEngine with a time-based query key built from since
	 * and maxResults and the universal flag true. The array is copied into a new list in the order
	 * returned. A null result is logged and produces an empty list rather than null.
	 */
	public List getEvents( long since, int maxResults )
	{
		Event[] eventA = new Event[0];
		CodeTimer ct = new CodeTimer(
				"SANMgr.getEvents since " + Debug.getDebugTimestamp( since ) + " maxResults: "
						+ maxResults, _TAG );
		eventA = ( Event[] ) PersistenceEngine.getEngine().restore(
				BradeRexEventStorageProvider.getQueryByTimeKey( since, maxResults ),
				Event[].class, true );
		if( eventA != null )
		{
			ct.printElapsedTime( "Got " + eventA.length + " events" );
		}
		// Convert the array to a list
		List l = new ArrayList();
		if( eventA != null )
		{
			for( int i = 0, len = eventA.length; i < len; ++i )
			{
				l.add( eventA[ i ] );
			}
		} else
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"I got a null event array, I expected some" );
		}

		ct.printElapsedTime( "Converted event array to List, returning" );
		return l;
	}

	/**
	 * Whatever setLicense returns or throws, the finally block reads the license back from
	 * LicenseManager and publishes it as the License property. The method returns that read-back
	 * value, or null when reading it fails. If setLicense threw, the exception still propagates
	 * after the property update.
	 */
	public LicenseInfo setLicense( long clientToken, String licenseKey )
			throws RemoteException, LicenseException, SANMgrException, FileNotWritableException
	{
		String methodName = "setLicense()";
		_clientCheck( clientToken, methodName );
		LicenseInfo li = null;
		try
		{
			li = LicenseManager.getInstance().setLicense( licenseKey );
		} finally
		{
			try
			{
				try
				{
					li = LicenseManager.getInstance().getLicenseInfo();
				} catch( Exception ex )
				{
					li = null;
				}
				_serverPropertyBean.set( "License", li );
			} catch( Exception ex )
			{
				Debug.printStackTrace( Debug.CRITICAL, _TAG, "Trouble setting property License" );
			}
		}
		Debug.println( Debug.INFORMATIONAL, _TAG,
				"Just set license key.   license: " + li );

		return li;
	}

	public void setEventNotificationInfo( long clientToken,
			EventNotificationInfo eventNotificationInfo ) throws SANMgrException
	{
		String methodName = "setEventNotificationInfo()";
		_clientCheck( clientToken, methodName );
		_setEventNotificationInfo( eventNotificationInfo );

		_userActionLoggingProxy.logAction( "setEventNotificationInfo", new Object[]
		{null }, clientToken );
	}

	/**
	 * Checks reachability of the named mail server from the server host, not from the client.
	 */
	public boolean isEmailServerRunning( long clientToken, String emailServer )
			throws RemoteException, SANMgrException
	{
		String methodName = "isEmailServerRunning()";
		_clientCheck( clientToken, methodName );

		return BradeRexMailHandler.isMailServerRunning( emailServer );
	}

	/**
	 * Reads the current info first, so a failing UserMailHandler is reported before anything
	 * changes. The new info then goes to BradeRexMailHandler, then to UserMailHandler and to
	 * BradeRexMailHandler again. The finally block sets Event Notification Off to the inverse of
	 * isActive whether or not those calls succeeded.
	 */
	private void _setEventNotificationInfo( EventNotificationInfo eventNotificationInfo )
			throws SANMgrException
	{
		String methodName = "_setEventNotificationInfo()";

		if( eventNotificationInfo == null )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Can't set event notification info with null info" );
			throw new SANMgrException( "Can't set event notification info with null info" );
		}
		EventNotificationInfo oldInfo = null;
		try
		{
			oldInfo = UserMailHandler.getInstance( this ).getEventNotificationInfo();
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}

		BradeRexMailHandler.getInstance().setEventNotificationInfo( eventNotificationInfo );

		try
		{
			UserMailHandler.getInstance( this ).setEventNotificationInfo( eventNotificationInfo );
			BradeRexMailHandler.getInstance().setEventNotificationInfo( eventNotificationInfo );
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		} finally
		{
			try
			{
				_serverPropertyBean.set( "Event Notification Off",
						new Boolean( !eventNotificationInfo.isActive() ) );
			} catch( Exception ex )
			{
				Debug.printStackTrace( Debug.CRITICAL, _TAG,
						"Trouble setting property Event Notification Off" );
			}
		}
	}

	public void setPropertyCollection( long clientToken, String guid, String[] propertynames,
			String[] propertyvalues ) throws SANMgrException
	{
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  setPropertyCollection" );

	}

	public ClientManager getClientManager()
	{
		return _clientManager;
	}

	/**
	 * Returns a fixed one-element list; getSANInfo builds its SAN list from it.
	 */
	public String[] getSANs()
	{
		Debug.println( Debug.INFORMATIONAL, _TAG, "getSANs() should be deprecated" );
		return new String[]
		{"UniverseView" };
	}

	/**
	 * Reads from the event log of SanHandler's active SAN. A missing log raises SANMgrException,
	 * which the generic handler wraps again, so the caller sees the message Failed
	 * getLastEventEntries() with the original exception as cause.
	 */
	public List getLastEventEntries( long clientToken, int number ) throws SANMgrException
	{
		String methodName = "getLastEventEntries()";
		_clientCheck( clientToken, methodName );

		List entries = null;
		try
		{
			EventLog el = SanHandler.getInstance().getActiveSANEventLog();
			if( el == null )
			{
				throw new SANMgrException( "No current event log" );
			}
			entries = el.getLastEntries( number );
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return entries;
	}

	/**
	 * Returns a list of sans plans
	 *
	 * @return A string array that includes strings that display all available SAN Plans w/ parenthesized
	 *         descriptions if any
	 */
	public String[] getPlans()
	{
		return SanHandler.getInstance().getPlans();
	}

	/**
	 * Returns null for a null key. Any failure in the performance manager is wrapped in
	 * SANMgrException.
	 */
	public PerformanceThresholds getPersistedThresholdData( long clientToken, IKey key )
			throws SANMgrException
	{
		String methodName = "getPersistedThresholdData()";
		_clientCheck( clientToken, methodName );
		PerformanceThresholds data = null;
		try
		{
			if( key != null )
			{
				data = _performanceManager.getPersistedThresholdData( key );
			}
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return data;
	}

	/**
	 * portIndex and timeRange pass unchanged to the performance manager. A null key returns null
	 * without a lookup.
	 */
	public String[] getPersistedPerformanceData( long clientToken, IKey key, int portIndex,
			int timeRange ) throws SANMgrException
	{
		String methodName = "getPersistedPerformanceData()";
		_clientCheck( clientToken, methodName );
		String[] data = null;

		try
		{
			if( key != null )
			{
				data = _performanceManager.getPersistedPerformanceData( key, portIndex, timeRange );
			}
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return data;
	}

	/**
	 * Returns null for a null key, and also when the session has disappeared between the token
	 * check and the lookup here.
	 */
	public PerformanceData[] getHourlyPersistedPerformanceData( long clientToken, IKey key )
			throws SANMgrException
	{
		String methodName = "getHourlyPersistedPerformanceData()";
		_clientCheck( clientToken, methodName );
		PerformanceData[] data = null;

		try
		{
			if( key != null )
			{
				ClientSession cs = _clientManager.getClientSession( clientToken );
				if( cs == null )
				{
					return data;
				}
				data = _performanceManager.getHourlyPersistedPerformanceData( key );
			}
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return data;
	}

	public int isDataPathModifiable( long clientToken, IGuid startGuid, IGuid endGuid,
			List guidList, boolean enableDataPath ) throws SANMgrException
	{
		String methodName = "isDataPathModifi()";
		_clientCheck( clientToken, methodName );

		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  isDataPathModifiable" );

		return 0;
	}

	public boolean[] getDatapathStates( long clientToken, List datapath ) throws SANMgrException
	{
		String methodName = "getDatapathStates()";
		_clientCheck( clientToken, methodName );
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  " + methodName );

		boolean[] data = null;

		return data;
	}

	public List getActiveSessions( long clientToken ) throws SANMgrException
	{
		String methodName = "getActiveSessions()";
		_clientCheck( clientToken, methodName );
		return _clientManager.getActiveSessions();
	}

	public RemoteAccessInfo getRemoteAccessInfo( long clientToken ) throws SANMgrException
	{
		String methodName = "getRemoteAccessInfo()";
		_clientCheck( clientToken, methodName );
		return _clientManager.getRemoteAccessInfo();
	}

	/**
	 * A failed license lookup is logged, and ClientManager then receives null as the license.
	 */
	public void setRemoteAccessInfo( long clientToken, RemoteAccessInfo remoteAccessInfo )
			throws SANMgrException
	{
		String methodName = "setRemoteAccessInfo()";
		_clientCheck( clientToken, methodName );

		ILicense license = null;
		try
		{
			license = getLicenseInfoWithoutValidation();
		} catch( Exception ex )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Tried to set the RemoteAccessInfo of ClientManager but there is no license available" );
		}

		_clientManager.setRemoteAccessInfo( remoteAccessInfo, license );
	}

	/**
	 * Both tokens go to ClientManager: the caller's token and the token of the session to end.
	 */
	public void terminateActiveSession( long clientToken, long terminalClientToken )
			throws SANMgrException
	{
		String methodName = "terminateActiveSession()";
		_clientCheck( clientToken, methodName );
		_clientManager.terminateActiveSession( clientToken, terminalClientToken );
	}

	public DiscoveryInfo getDiscoveryInfo( long clientToken ) throws SANMgrException
	{
		String methodName = "getDiscoveryInfo()";
		DiscoveryInfo dinfo;
		_clientCheck( clientToken, methodName );

		try
		{
			dinfo = _discoveryManager.getInfo();
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return dinfo;
	}

	/**
	 * No token check. A new DiscoveryInfo is built from _domainUniverse as is, the stored default
	 * timing, an empty domain list and an empty HBA list, with the two flags passed as true and
	 * false.
	 */
	public DiscoveryInfo getDefaultDiscoveryInfo( long clientToken )
	{
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  getDefaultDiscoveryInfo" );

		DiscoveryInfo dinfo = new DiscoveryInfo( _domainUniverse, new ArrayList(),
				_defaultDiscoveryTimingInfo, new HBAInfo( new ArrayList() ), true, false );

		return dinfo;
	}

	/**
	 * Reads the HBA info from the discovery manager's current settings; failures are wrapped in
	 * SANMgrException.
	 */
	public HBAInfo getHBAInfo( long clientToken ) throws SANMgrException
	{
		String methodName = "getHBAInfo()";
		HBAInfo info;
		_clientCheck( clientToken, methodName );

		try
		{
			info = _discoveryManager.getInfo().getHBAInfo();
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return info;
	}

    /**
     * Combines the recipient list, the forwarding-feature flag and the SNMP trap listener port
     * into one TrapRecipientInfo.
     */
    public TrapRecipientInfo getTrapRecipients(long clientToken)
            throws SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");

        TrapRecipientInfo info = null;
        try {

            info = new TrapRecipientInfo(
                    _trapEventDistributor.getTrapRecipients(),
                    _trapEventDistributor.isTrapForwardingFeatureOn(),
                    _trapEventDistributor.getSnmpTrapListenerPort());

        } catch (Throwable th) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "Failed " + methodName,
                    th);
            throw new SANMgrException("Failed " + methodName, th);
        }

        return info;
    }

    public boolean getTrapEventDitributorRunningStatus(
            long clientToken)
            throws RemoteException,
            SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");

        return _trapEventDistributor.isRunning();
    }

    /**
     * Only SnmpException from start is wrapped, with a message naming the port; other exceptions
     * from start propagate as thrown.
     */
    public void startTrapEventDistributor(
            long clientToken,
            int port)
            throws RemoteException,
            SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");


        try {
            _trapEventDistributor.start(port);
        } catch (SnmpException snmpEx) {
            throw new SANMgrException(
                    "Failed to start SNMP Trap Event Distributor on port " + port,
                    snmpEx);
        }
    }

    public void stopTrapEventDistributor(
            long clientToken)
            throws RemoteException,
            SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");


        _trapEventDistributor.stop();
    }

    /**
     * Stops the distributor before starting it on the new port. If the start fails, the
     * distributor stays stopped and the SnmpException is wrapped.
     */
    public void restartTrapEventDistributor(
            long clientToken,
            int port)
            throws RemoteException,
            SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");

        _trapEventDistributor.stop();
        try {
            _trapEventDistributor.start(port);
        } catch (SnmpException snmpEx) {
            throw new SANMgrException(
                    "Failed to start SNMP Trap Event Distributor on port " + port,
                    snmpEx);
        }
    }

    /**
     * No token check. Returns a fresh copy of the property map, with FreeMemory and TotalMemory
     * measured at the time of the call.
     */
    public HashMap getServerProperties()
            throws SANMgrException {

        return _serverPropertyBean.getCurrentPropertyMap();

    }

    public ServerInfo getServerInfo() {
        Debug.printStackTrace(
                Debug.CRITICAL,
                _TAG,
                "%%%DEPRECATED%%%  Migrating to ServerProperties");

        return null;
    }

    /**
     * Looks up license information for the given key through the static
     * LicenseManager.getLicenseInfo. Unlike setLicense, it leaves the License property untouched.
     */
    public LicenseInfo getLicenseInfo(
            long clientToken,
            String licenseKey)
            throws LicenseException,
            SANMgrException {
        String methodName = "getLicenseInfo()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, methodName);

        LicenseInfo license = null;
        license = LicenseManager.getLicenseInfo(licenseKey);

        return license;
    }

    /**
     * Reads the Server Name property, which stays null until _restorePersistedSettings or
     * setServerProperty has set it.
     */
    public String getServerName() {
        return (String) _serverPropertyBean.get(
                "Server Name");
    }

    /**
     * Returns the License property, which the bean's constructor and setLicense keep up to date.
     * It is null when no license could be read.
     */
    public ILicense getLicense() {
        ILicense license =
                (ILicense) ((ServerPropertyBean) _serverPropertyBean).get(
                        "License");

        return license;
    }

    public LicenseInfo getLicenseInfoWithoutValidation()
            throws LicenseException {
        return LicenseManager.getInstance().getLicenseInfo();
    }

    /**
     * No token check. Opens one send session for each entry in a subfolder of the report folder
     * and returns the session metadata. A missing folder gives an empty list. Every failure,
     * including a refused path, is wrapped in SANMgrException.
     */
    public ArrayList getImagesInfo(
            long clientToken,
            String folderName)
            throws SANMgrException {

        String methodName = "getImagesInfo()";

        ArrayList metadataList = new ArrayList();
        FileTransfer.SessionMetadata metadata = null;


        try {

            File file = new File(
                    BradeRexServerConstants.REPORT_FOLDER
                            + BradeRexServerConstants.SEP
                            + folderName);
            File reportDir = new File(BradeRexServerConstants.REPORT_FOLDER);
            // The equality test admits the report folder itself, for example when folderName is
            // empty. _isWithin accepts only strict descendants, so a name that resolves above the
            // folder, such as ../x, is refused.
            if (!file.getCanonicalFile().equals(reportDir.getCanonicalFile())
                    && !_isWithin(reportDir, file)) {
                throw new SANMgrException("Folder is outside the report folder: " + folderName);
            }

            if (file.exists()) {

                File[] fileList = file.listFiles();

                if (fileList != null) {

                    for (int i = 0; i < fileList.length; i++) {
                        metadataList.add(
                                _fileTransfer.createSendSession(
                                        fileList[i]));
                    }//for
                }
            }

        } catch (Throwable th) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "Failed " + methodName,
                    th);
            throw new SANMgrException(
                    "Failed " + methodName,
                    th);
        }

        return metadataList;
    }

    /**
     * Refused while the session's last view name is an import key. Otherwise SanHandler builds the
     * setup from the view name, the SAN flag and the current element count.
     */
    public ExportSetupInfo getExportSetupInfo(
            long clientToken,
            String viewName,
            boolean san)
            throws SANMgrException {
        String methodName = "getExportSetupInfo()";

        ClientSession cs = _clientCheck(clientToken, methodName);

        if (ImportInfo.isValidImportKey(cs.getLastViewName())) {
            throw new SANMgrException("Client was viewing an import");
        }

        ExportSetupInfo info = null;
        try {
            info = SanHandler.getInstance().getExportSetupInfo(
                    viewName,
                    san,
                    _meService.size());
        } catch (Throwable th) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "Failed " + methodName,
                    th);
            throw new SANMgrException(
                    "Failed " + methodName,
                    th);
        }

        return info;
    }

    public int exportToDatabase(
            long clientToken,
            ExportInfo info)
            throws SANMgrException {
        String methodName = "exportToDatabase()";

        ClientSession cs = _clientCheck(clientToken, methodName);

        long timestamp = System.currentTimeMillis();

        SimpleDateFormat newFormat = new SimpleDateFormat(
                "MMMddyy_HHmmss");

        // Database name is the server name, the user ID and the local time joined by underscores.
        // The time pattern yields a month abbreviation, two-digit day and year, an underscore,
        // then 24-hour hours, minutes and seconds.
        String dbName = getServerName()
                + "_"
                + cs.getUser().getID()
                + "_"
                + newFormat.format(new Date(timestamp));

        int result = -1;

        try {
            result = executeDatabaseExport(
                    info,
                    dbName);
        } catch (Exception ex) {
            throw new SANMgrException(ex);
        }

        return result;

    }//exportToDatabase

    /**
     * Variant without a token. Every exception from ExportHandler, SANMgrException included, is
     * wrapped in a new SANMgrException.
     */
    public int executeDatabaseExport(
            ExportInfo info,
            String dbName)
            throws SANMgrException {

        int result = -1;

        try {
            result = ExportHandler.exportToDatabase(
                    info,
                    dbName,
                    _meService,
                    _performanceManager);
        } catch (Exception ex) {
            throw new SANMgrException(ex);
        }

        return result;

    }//executeDatabaseExport


    /**
     * Export with buildList false; whatever list executeExport returns is discarded.
     */
    public void exportToEmail(
            long clientToken,
            ExportInfo info)
            throws SANMgrException,
            FileNotWritableException,
            FileTransferException {
        String methodName = "exportToEmail()";

        ClientSession cs = _clientCheck(clientToken, methodName);

        try {
            executeExport(
                    cs,
                    info,
                    false);
        } catch (SANMgrException ex) {
            throw ex;
        } catch (FileNotWritableException ex) {
            throw ex;
        } catch (FileTransferException ex) {
            throw ex;
        }
    }

    /**
     * Export with buildList true; the list from ExportHandler is returned to the client.
     */
    public List exportToDisk(
            long clientToken,
            ExportInfo info)
            throws SANMgrException,
            FileNotWritableException,
            FileTransferException {

        String methodName = "exportToDisk()";

        ClientSession cs = _clientCheck(clientToken, methodName);

        List l = new ArrayList();
        try {
            l = executeExport(
                    cs,
                    info,
                    true);
        } catch (SANMgrException ex) {
            throw ex;
        } catch (FileNotWritableException ex) {
            throw ex;
        } catch (FileTransferException ex) {
            throw ex;
        }

        return l;

    }//exportToDisk


    /**
     * ExportHandler receives the discovery manager, the transfer engine, the performance manager
     * and the universe listener list. Its three checked exceptions are rethrown unchanged.
     */
    public List executeExport(
            ClientSession cs,
            ExportInfo info,
            boolean buildList)
            throws SANMgrException,
            FileNotWritableException,
            FileTransferException {

        List l = new ArrayList();

        try {

            l = ExportHandler.export(
                    info,
                    cs,
                    buildList,
                    _discoveryManager,
                    _fileTransfer,
                    _performanceManager,
                    _universeChangeListeners);
        } catch (SANMgrException ex) {
            throw ex;
        } catch (FileNotWritableException ex) {
            throw ex;
        } catch (FileTransferException ex) {
            throw ex;
        }

        return l;

    }//executeExport

    /**
     * Fetches an uploaded export zip from the client into a new Import directory under the export
     * folder and validates its manifest. An SN2.7 export is migrated; any other version is
     * unpacked through _import3_0. The returned string is a fixed value.
     */
    public String importSAN(
            long clientToken,
            ImportInfo info)
            throws SANMgrException,
            FileNotFoundException,
            FileNotWritableException,
            FileTransferException,
            InvalidFormatException {
        String methodName = "import()";


        // get the client session using the client token
        ClientSession cs =
                _clientCheck(
                        clientToken,
                        methodName);

        String sanName = null;
        boolean isSAN = true;

        long timestamp = System.currentTimeMillis();
        SimpleDateFormat formatter =
                new SimpleDateFormat("yyMMddhhmmss");


        // A missing transfer descriptor is refused before any directory is created.
        if (info.getZipFileTransferData() == null) {
            throw new SANMgrException(
                    methodName
                            + " failed, null file transfer session");
        }

        Manifest manifest = null;
        File zipFile = null;


        info.getZipFileTransferData();


        // create the import directory
        String importSuffix =
                "Import"
                        + formatter.format(new Date(timestamp));
        // Directory name is Import followed by a yyMMddhhmmss timestamp. mkdirs returns false for
        // a directory that already exists, so a second import within the same second is refused
        // here.
        File importDirectory =
                new File(
                        BradeRexServerConstants.EXPORT
                                + BradeRexCommonConstants.SEP
                                + importSuffix);
        boolean success = importDirectory.mkdirs();
        if (!success) {
            throw new SANMgrException(
                    "Failed to create export directory (for import) "
                            + importDirectory.getAbsolutePath());
        }


        FileTransfer.FileTransferSession fileTransferSession = null;
        zipFile = new File(
                importDirectory.getAbsolutePath()
                        + BradeRexCommonConstants.SEP
                        + info.getZipFileTransferData().getOriginalName());
        // The client-supplied file name is confined to the import directory before anything is
        // written; a name such as ../x.zip is refused.
        _checkInsideDirectory(
                importDirectory,
                zipFile,
                info.getZipFileTransferData().getOriginalName());

        // Poll the session until the transfer is finished.
        fileTransferSession = _fileTransfer.beginFetch(
                clientToken,
                info.getZipFileTransferData(),
                zipFile);
        // Polls the fetch every 250 ms until the session is no longer active. An interrupted sleep
        // aborts the import with a snapshotted FileTransferException, and the partly fetched file
        // stays on disk.
        while (fileTransferSession.isActive()) {
            Debug.println("fetching " + zipFile.getName()
                    + "  "
                    + fileTransferSession.percentComplete());
            try {
                Thread.sleep(250);
            } catch (Exception ex) {
                String message =
                        "Interrupted sleep while fetching "
                                + zipFile.getName();
                Debug.printStackTrace(
                        Debug.CRITICAL,
                        _TAG,
                        message);
                FileTransferException fex =
                        new FileTransferException(message, ex);
                ((ChainedException) fex).snapshot();
                throw fex;
            }
        }//while


        // Manifest errors are split in two: an IOException becomes a SANMgrException saying the
        // zip is not a valid export, while an InvalidFormatException is snapshotted and rethrown
        // as itself.
        try {
            manifest = new Manifest(zipFile);
        } catch (IOException ex) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "IOException while creating manifest of export file "
                            + zipFile,
                    ex);
            SANMgrException sex = new SANMgrException(
                    "Import zip file "
                            + zipFile.getName()
                            + " is not a valid BradeRex export file");
            ((ChainedException) sex).snapshot();
            throw sex;
        } catch (InvalidFormatException ex) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "InvalidFormatException while creating manifest of export file "
                            + zipFile,
                    ex);
            ((ChainedException) ex).snapshot();
            throw ex;
        }

        Debug.println(
                Debug.INFORMATIONAL,
                _TAG,
                "Import manifest - \n" + manifest);

        if (!manifest.isValid()) {
            SANMgrException ex = new SANMgrException(
                    "Import zip file "
                            + zipFile.getName()
                            + " is not a valid BradeRex export file");
            ((ChainedException) ex).snapshot();
            throw ex;
        }

        // Exports whose manifest version is SN2.7 go through ImportHandler.migrate2_7 and are
        // logged as migrateSAN or migratePlan. Any other version is treated as 3.0 or later.
        if ("SN2.7".equals(manifest.getVersion())) {
            try {
                ImportHandler.migrate2_7(
                        info.shouldImportPerformanceData(),
                        manifest,
                        zipFile,
                        importDirectory,
                        _discoveryManager,
                        _clientManager,
                        _meService,
                        cs);

                if (manifest.isSAN()) {
                    _userActionLoggingProxy.logAction(
                            "migrateSAN",
                            new Object[]{zipFile.getName(),},
                            cs.getClientToken());
                } else {
                    _userActionLoggingProxy.logAction(
                            "migratePlan",
                            new Object[]{zipFile.getName(),},
                            cs.getClientToken());

                }
            } catch (IOException ex) {
                SANMgrException sex = new SANMgrException(
                        "Error while importing SAN",
                        ex);
                ((ChainedException) sex).snapshot();
                throw sex;
            }
        } else {
            //It's version 3.0+
            _import3_0(
                    info,
                    manifest,
                    cs,
                    zipFile,
                    importDirectory);
        }

        return "don'tneedakey";
    }//importSAN

    /**
     * Reads the zip once and routes each entry by name: .pln files go to the import directory;
     * names starting with san, except views.ser, go to the persistence universe root; and, when
     * requested, recognized performance files go to the performance folder. Every other entry is
     * skipped. A SAN import then replaces the current universe with the imported one.
     */
    private void _import3_0(
            ImportInfo info,
            Manifest manifest,
            ClientSession cs,
            File zipFile,
            File importDirectory)
            throws FileNotFoundException,
            SANMgrException {

        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);
        File performanceDir =
                new File(BradeRexServerConstants.PERFORMANCEDATA_DIR);

        ZipEntry ze = null;
        try {
            ze = zis.getNextEntry();
        } catch (Exception ex) {
            SANMgrException sex = new SANMgrException(
                    "Failed to get next ZipEntry for import",
                    ex);
            ((ChainedException) sex).snapshot();
            throw sex;
        }

        File universeRoot = PersistenceEngine.getEngine().getUniverseRoot();
        Debug.println(
                Debug.INFORMATIONAL,
                _TAG,
                "Will place imported universe at universe root "
                        + universeRoot);

        while (ze != null) {
            // Separators are converted to the platform's form before matching, so the suffix and
            // prefix tests below see the same form on every system.
            String zeName = FileUtil.fixSeparatorsForPlatform(ze.getName());
            Debug.println(
                    Debug.INFORMATIONAL,
                    _TAG,
                    "ZipEntry: " + zeName);

            // This test runs before the san prefix test, so an entry such as san1.pln is stored as
            // a plan, not as a repository file.
            if (zeName.endsWith(".pln")) {
                FileUtil.baseName(zeName);
                File file = new File(
                        importDirectory.getAbsolutePath()
                                + BradeRexCommonConstants.SEP
                                + zeName);
                // Confined to the import directory; each entry's data is copied to the end of that
                // entry.
                _checkInsideDirectory(importDirectory, file, zeName);

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    _copyStream(
                            zis,
                            fos);
                    fos.close();
                } catch (IOException ex) {
                    SANMgrException sex = new SANMgrException(
                            "Failed to copy from zip stream for ZipEntry "
                                    + zeName,
                            ex);
                    ((ChainedException) sex).snapshot();
                    throw sex;
                }

            } else if (zeName.startsWith("san")) {
                Debug.println(
                        Debug.INFORMATIONAL,
                        _TAG,
                        "Attempting to reconstitue file " + zeName);
                // views.ser entries are recognized and deliberately not extracted.
                if (zeName.endsWith("views.ser")) {
                    //Skipped: this is an older symbol file.
                } else {
                    //PersistenceEngine repository file
                    _checkInsideDirectory(
                            universeRoot,
                            new File(universeRoot, zeName),
                            zeName);
                    try {
                        FileUtil.unzipSingleZipEntry(
                                universeRoot,
                                zis,
                                ze);
                    } catch (IOException ex) {
                        SANMgrException sex = new SANMgrException(
                                "Failed to unzip ZipEntry "
                                        + zeName,
                                ex);
                        ((ChainedException) sex).snapshot();
                        throw sex;
                    }
                }
            } else if (info.shouldImportPerformanceData()
                    && PerformanceFileExtension.getInstance(
                    FileUtil.getExtension(zeName)) != null) {

                //PerfData
                File file = new File(
                        performanceDir.getAbsolutePath()
                                + BradeRexCommonConstants.SEP
                                + zeName);
                // Performance entries are recognized by their extension through
                // PerformanceFileExtension and are written only when the import asked for
                // performance data.
                _checkInsideDirectory(performanceDir, file, zeName);

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    _copyStream(
                            zis,
                            fos);
                    fos.close();
                } catch (IOException ex) {
                    SANMgrException sex = new SANMgrException(
                            "Failed to copy from zip stream for ZipEntry "
                                    + zeName,
                            ex);
                    ((ChainedException) sex).snapshot();
                    throw sex;
                }
            }//if

            // close the current ZIP entry
            try {
                // Closing the entry positions the stream for the next getNextEntry call. Each
                // failure here becomes a snapshotted SANMgrException.
                zis.closeEntry();
            } catch (IOException ex) {
                SANMgrException sex = new SANMgrException(
                        "Failed to close ZipEntry "
                                + zeName,
                        ex);
                ((ChainedException) sex).snapshot();
                throw sex;
            }

            // iterate to the next entry
            try {
                ze = zis.getNextEntry();
            } catch (IOException ex) {
                SANMgrException sex = new SANMgrException(
                        "Failed to get next ZipEntry for import",
                        ex);
                ((ChainedException) sex).snapshot();
                throw sex;
            }
        }//while

        try {
            zis.close();
        } catch (Exception ex) {
            SANMgrException sex = new SANMgrException(
                    "Failed to close ZipInputStream for import",
                    ex);
            ((ChainedException) sex).snapshot();
            throw sex;
        }

        // A SAN import changes the shared universe, so every other session is logged out before
        // the universe is closed.
        if (manifest.isSAN()) {
            //Import will change the SAN universe.
            //Force other users to logout...no more changes are
            //allowed.
            _clientManager.logoutEveryoneBut(cs);

            // All listeners are told the universe is closing before the repository is replaced.
            _closeUniverse();

            try {
                Debug.println(Debug.INFORMATIONAL, _TAG, "Resetting universe from backup " + manifest.getUniverseName());
                // Resets the current universe from the backup whose name is in the manifest. The
                // universe is then reopened under the server's own universe name.
                PersistenceEngine.getEngine().resetFromBackup(manifest.getUniverseName(), _universeName);
            } catch (Exception ex) {
                String message = "Failed to reset from backup " + manifest.getUniverseName();
                Debug.printStackTrace(
                        Debug.CRITICAL,
                        _TAG,
                        message,
                        ex);

                SANMgrException sex = new SANMgrException(
                        "Failed to reset from backup " + manifest.getUniverseName(),
                        ex);
                ((ChainedException) sex).snapshot();
                throw sex;
            }//try

            Debug.println(
                    Debug.INFORMATIONAL,
                    _TAG,
                    "Opening universe " + _universeName);

            // The importing user is read before reopening, because the reopened universe may not
            // contain that user. getUser then decides between addUser and changeUser.
            User currentUser = cs.getUser();
            _openUniverse(_universeName);

            //The imported universe may not know the current user:
            //add him if unknown, otherwise update him.
            try {
                User newUser = _clientManager.getUser(
                        currentUser.getID());
                if (newUser == null) {
                    _clientManager.addUser(currentUser);
                } else {
                    _clientManager.changeUser(currentUser);
                }
            } catch (Exception ex) {
                SANMgrException sex = new SANMgrException(
                        "Failed to set the current user "
                                + manifest.getUniverseName(),
                        ex);
                throw sex;
            }//try

        }//if manifest.isSan

        if (manifest.isSAN()) {
            _userActionLoggingProxy.logAction(
                    "importSAN",
                    new Object[]{zipFile.getName(),},
                    cs.getClientToken());
        } else {
            _userActionLoggingProxy.logAction(
                    "importPlan",
                    new Object[]{zipFile.getName(),},
                    cs.getClientToken());

        }

    }//import3_0


    /**
     * Accepts the file only when its canonical path starts with the directory's canonical path
     * plus a separator. For directory /d, entry x/y passes, while ../e resolves to /e and fails;
     * the trailing separator keeps /d2/x from matching /d. The directory itself does not pass, an
     * unresolvable path fails too, and every failure throws a snapshotted SANMgrException.
     */
    private static void _checkInsideDirectory(
            File directory,
            File file,
            String name)
            throws SANMgrException {
        try {
            String base = directory.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (file.getCanonicalPath().startsWith(base)) {
                return;
            }
        } catch (IOException ex) {
            SANMgrException sex = new SANMgrException(
                    "Failed to resolve import file " + name,
                    ex);
            ((ChainedException) sex).snapshot();
            throw sex;
        }
        SANMgrException sex = new SANMgrException(
                "Import file " + name + " lies outside "
                        + directory.getAbsolutePath());
        ((ChainedException) sex).snapshot();
        throw sex;
    }//checkInsideDirectory


    /**
     * Copies in 2048-byte chunks until read returns -1 and closes neither stream. On a
     * ZipInputStream that point is the end of the current entry.
     */
    private static void _copyStream(
            InputStream in,
            OutputStream out)
            throws IOException {
        byte[] buf = new byte[2048];
        int i = 0;
        while ((i = in.read(buf)) != -1) {
            out.write(buf, 0, i);
        }
    }//copyStream


    /**
     * Reads the settings from the UserMailHandler singleton bound to this server; failures are
     * wrapped in SANMgrException.
     */
    public EventNotificationInfo getEventNotificationInfo(long clientToken)
            throws SANMgrException {
        String methodName = "getEventNotificationInfo()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, methodName);

        EventNotificationInfo info = null;
        try {
            info = UserMailHandler.getInstance(this).getEventNotificationInfo();
        } catch (Throwable th) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "Failed " + methodName,
                    th);
            throw new SANMgrException("Failed " + methodName, th);
        }

        return info;
    }
	
	/**
	 * Get list of users
	 */
	
	public List getUsers(long clientToken) throws SANMgrException
	{
		String methodName="getUsers()";

		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);
		
		List users = null;
		try
		{
			users = getClientManager().getUsers();
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		return users;
	}

	/**
	 * Get list of users
	 */	
	public List getUsersWithoutValidation()
	{
		return getClientManager().getUsers();
	}

	// --------------------------------------------------------------------
	// FUNCTION: getSANInfo
	// --------------------------------------------------------------------
	// Get information about the SAN
	// --------------------------------------------------------------------
	public SANInfo getSANInfo() throws SANMgrException
	{
		String methodName = "getSANInfo()";
		SANInfo saninfo = null;
		try
		{
			saninfo = new SANInfo(getSANs(),getPlans(), "UniverseView", 
					
					_clientManager.getClientSessionCount(),
					_clientManager.getAdminUserCount());
			
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		return saninfo;
	}

	/**
	 * Get the list of available epm plans
	 * 
	 * @return String[] list of plan names
	 */	
	public String[] getPlans(long clientToken)
	{
		return SanHandler.getInstance().getPlans();
	}

	/**
	 * Get the operating system name 
	 * 
	 * @return String	name of the operating system
	 */	
	public String getOS_Name()
	{
		return  System.getProperty("os.name");
	}
		
	/**
	 * enable/disable persistence 
	 * 
	 * @param state	true to enable, false to disable
	 * @throws SANMgrException if anything goes wrong
	 */
 	public void enablePersistence(long clientToken, boolean state) throws SANMgrException
	{
		String methodName = "enablePersistence()";
		
		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);

		try
		{
			_performanceManager.storeData(state);
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		finally
		{
			try
			{
				_serverPropertyBean.set("PerformancePersistencePaused", new Boolean(!state));
			}
			catch(Exception ex)
			{
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Trouble setting property PerformancePersistencePaused");
			}
		}
	}

	//--------------------------------------------------------------------------------------------
	// SAN Related API 
	//--------------------------------------------------------------------------------------------
	public IMEService.IMemento selectView(long clientToken, String viewName) throws SANMgrException
	{
		String methodName="selectView()";
		ClientSession cs = _clientCheck(clientToken, methodName);
		cs.setLastViewIsSAN(true);
		byte[] meServiceSerializedBuffer = null;

		Debug.println(Debug.INFORMATIONAL, _TAG, 
                "Serving up view " + viewName + 
                " to " + cs.getUser().getID());			
		
        CodeTimer ct = new CodeTimer ("MEService.getMemento()", _TAG);	

        _userActionLoggingProxy.logAction("selectView", new Object[] {"", cs.getUser().getID()} , clientToken);		
		
		IMEService.IMemento memento = _meService.getMemento(); 
		
		ct.printElapsedTime("Got memento");
			
		return memento;			
	}
	

	/**
	 * Not implemented; only logs a stub message
	 * 
	 * @param sanname
	 *            the name of the san
	 */
	public void monitorSAN(long clientToken, String sanname)
			throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%%  monitorSAN");	
	}

	/**
	 * refresh discovery
	 */	
	
	public void refreshDiscovery(long clientToken) throws SANMgrException
	{
		_discoveryManager.refresh();
	}
	
	// --------------------------------------------------------------------
	// FUNCTION: charmDiscovery
	// --------------------------------------------------------------------
	// Charm discovery for charmMillis milliseconds
	// --------------------------------------------------------------------
	public long charmDiscovery(long clientToken, int charmMillis) throws RemoteException, SANMgrException
	{
		_clientCheck(clientToken,"charmDiscovery()");	
		return _discoveryManager.charm(charmMillis);
	}
			
	/**
	 * Add a new user to the system
	 *
	 * @param User the user to be added
	 * @throws SANMgrException or UserException if anything goes wrong
	 */
	public void addUser(long clientToken, User user) throws UserException, SANMgrException
	{
		String methodName = "addUser()";

		_clientCheck(clientToken,methodName);	
		try
		{
			addUserWithoutValidation(user);
		}
		catch(Throwable th)
		{
			throw new SANMgrException("Failed " + methodName, th);
		}
		
		_userActionLoggingProxy.logAction("addUser", new Object[] {user.getID()} , clientToken);		
		
		_serverPropertyBean.set("UserCount", new Integer(_clientManager.getUserCount() ) );		
	}

	/**
	 * Change the user data
	 * 
	 * @param User the user to be changed
	 * @throws SANMgrException or UserException if anything goes wrong 
	 */
	public void changeUser(long clientToken, User user) throws UserException, SANMgrException
	{
		String methodName = "changeUser()";	

		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);
		
		try
		{
			ClientSession cs = getClientManager().getClientSession(clientToken);
			if(cs==null)
			{
				throw new UserException("Client does not have valid session to remove user: " + user);					
			}

			// restrict browse user from modifying their access levels or modifying another user 
			if(cs.getUser().equals(user) &&  user.getRole() < cs.getUser().getRole())
			{
				throw new UserException("Client cannot reduce own access level: " + user);
			}
				
			// role 1 is the browse user
			if(cs.getUser().getRole() == 1)
			{
				User localUser = cs.getUser();
				if( !localUser.equals(user))
				{
					throw new  UserException("Browse users cannot modify other users:" + user);
				}
				else if(user.getRole() != 1)
				{
					throw new  UserException("Browse users cannot increase their access level: " + user);
				}
			}
			
			getClientManager().changeUser(user);
		}
		catch(UserException e)
		{
			e.snapshot();
			throw e;
		}

		_userActionLoggingProxy.logAction("changeUser", new Object[] {user.getID()} , clientToken);		
	}

	
	/**
	 * Opens SANMgrService.log in the working directory in append mode, the first time the stream
	 * is needed and only when braderex.scm.log is set. After a failed open the field stays null,
	 * so the next call tries again.
	 */
	private PrintStream _getSCMPrintStream()
    {	    
	    
        if(_scmPrintStream == null && 
            System.getProperty("braderex.scm.log") != null)
        {
            File f = new File("SANMgrService.log");
            
            try
            {
                FileOutputStream fo = new FileOutputStream(f.getAbsolutePath(), true);
                _scmPrintStream = new PrintStream(fo);
            }
            catch(Exception ex)
            {
                Debug.printStackTrace(
                        Debug.CRITICAL, 
                        _TAG, 
                        "Failed to open SCM log file: " + f.getAbsolutePath(), ex);
            }
        }
        
        return _scmPrintStream;
    }
	
	/**
	 * Get the # of unique logged in user Ids
	 */	
	
	public synchronized int getUniqueUserClientSessionCount()
	{
		return _clientManager.getUniqueUserClientSessionCount();
	}
	
	/**
	 * Get the # of registered users 
	 */	
	
	public int getUserCount()
	{
		return _clientManager.getUserCount();
	}
	
	/**
	 * Get a user from the server
	 */	
	
	public User getUser(String userID)
	{
		return _clientManager.getUser(userID);
	}
	
	/**
	 * Gets a user property
	 */	
	public Object getUserProperty(long clientToken, Serializable key) throws SANMgrException
	{
		String methodName="getUserProperty()";
		ClientSession cs = _clientCheck(clientToken, methodName);
		return cs.getUser().getUserProperty(key);
	}
	
	/**
	 * Sets a user property
	 */	
	public void setUserProperty(long clientToken, Serializable key, Serializable property) throws SANMgrException
	{
		
		String methodName="putUserProperty()";
		ClientSession cs = _clientCheck(clientToken, methodName);
		cs.getUser().putUserProperty(key, property);			
	}
	
	/**
	 * Remove an existing user from the system
	 * 
	 * @param User the user to be removed
	 * @throws SANMgrException or UserException if anything goes wrong
	 */
	public void removeUser(long clientToken, User user) throws UserException, SANMgrException
	{
		String methodName = "removeUser()";
		_clientCheck(clientToken,methodName);	
		try
		{
			getClientManager().removeUser(clientToken, user);
		}
		catch(Throwable th)
		{
			throw new SANMgrException("Failed " + methodName, th);
		}
		
		_userActionLoggingProxy.logAction("removeUser", new Object[] {user.getID()} , clientToken);		
		
		_serverPropertyBean.set("UserCount", new Integer(_clientManager.getUserCount() ) );		
	}

	/**
	 * Get next available file packet
	 * 
	 * @return a packet
	 * @throws SANMgrException
	 *             if anything goes wrong
	 */
	public FileTransfer.Packet getNextFileTransferPacket(long clientToken, long sessionKey)  throws RemoteException, FileTransferException, SANMgrException
	{
		String methodName="getNextPacket()";
		_clientCheck(clientToken,methodName);	
		
		FileTransfer.Packet packet = null;
		
		try
		{
			packet = _fileTransfer.getPacket(sessionKey);
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		
		return packet;
	}
	
	/**
	 * Cancel a file transfer session
	 * 
	 * @exception SANMgrException
	 *                If any error occurs while cancelling, including a missing session
	 */
	public void cancelFileTransferSession(long clientToken, long sessionKey) throws RemoteException, FileTransferException, SANMgrException
	{
		String methodName="cancel()";
		_clientCheck(clientToken,methodName);	
		
		try
		{
			FileTransfer.FileTransferSession session = _fileTransfer.getFileTransferSession(sessionKey);
			
			if(session == null)
				throw new FileTransferException("Can't cancel file transfer, session not found for " + sessionKey);
			session.cancel();
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
	}
	
	/**
	 * Logs entries in the user action log
	 * 
	 * @param logKey
	 * @param data
	 * @throws SANMgrException if anything goes wrong
	 */
	public void logUserActionEvent(long clientToken, String logKey, Object[] data)
		throws RemoteException, SANMgrException
	{
		String methodName="logUserActionEvent()";
		_clientCheck(clientToken, methodName);	
		
		try
		{
			_userActionLoggingProxy.logAction(logKey, data, clientToken);
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		
	}

//--------------------------------------------------------------------------------------------
// Implementation of IPing
//--------------------------------------------------------------------------------------------	
	
	public HeartbeatData pingServer()  
	{
		// 
		// Nothing yet
		//
		HeartbeatData hd = null;
		return hd;
	} 
	
	/**
	 * Records the ping time on the session and returns a new HeartbeatData. An unknown token
	 * throws a SANMgrException without a message.
	 */
	public HeartbeatData pingSession(long clientToken) throws SANMgrException
	{
		SANInfo info = null;
		
		ClientSession cs = _clientManager.getClientSession(clientToken);
		HeartbeatData hd = new HeartbeatData();

		if(cs == null)           
		{
			Debug.println(Debug.CRITICAL, _TAG, "HeartBeat Ping: ClientSession not valid for token " + clientToken);			
			throw new SANMgrException(); // client doesn't  have a valid session
		}
		
		try
		{
			// Record the last time of the ping
			cs.setPingedTime(System.currentTimeMillis());			
		}
		catch(Exception ex)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to getSANInfo() in ping()", ex);
		}
		
		return hd;

	}
	
	public String ipEcho()
	{
		String ip = null;
		return ip;
	}	
	
	/**
	 * Get the server version
	 * 
	 * @return String
	 */
	public String getServerVersion()
	{
		return  "3.1";
	}

	/**
	 * Not supported; always throws a SANMgrException.
	 *
	 * @param loginID Identifies the desired user ID
	 * @param password Identifies the desired user password
	 */
	public LoginInfo login(
		String loginID, 
		String password, 
		ISANMgrListener client) throws ValidationException, SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "This method should never be called");
		throw new SANMgrException("This login method is not supported");
	}

	/**
	 * Login to SAN manager with ID and Password.
	 *
	 * @param loginID Identifies the desired user ID
	 * @param password Identifies the desired user password
	 * @return login information for the session
	 */
	public LoginInfo login(
		String loginID, 
		String password, 
		ISANMgrListener client, String clientIP)
		throws
			ValidationException, SANMgrException
	{
		String methodName="login()";
		LoginInfo loginInfo = null;
		ILicense license = getLicense();

		try
		{
			loginInfo = _clientManager.login(loginID, password, client, license, getServerName(), clientIP,  IPUtil.getHostAddress());
		}
		catch(SANMgrException ex)
		{
			// Rethrow as is so it is not wrapped by the generic Throwable handler below
			throw ex;
		}
		catch(ClientLimitException ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG, 
					
					"Client " + loginID + " from " + clientIP + " attempted to log in but exceeded the client limit");

			throw new SANMgrException(ex);
		}
		catch(ValidationException ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG,  ex.getMessage());			
			
			// Allow Validation Exceptions to be passed to the Client
			throw ex;  
			
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		
		return loginInfo;
	}
	
	/**
	 * Update the necessary login information 
	 *
	 * @return LoginInfo
	 * @throws SANMgrException
	 * an error has occurred and some sort of error message will be included
	*/
	
	public LoginInfo getLoginInfo(long clientToken) throws SANMgrException
	{
		String methodName="getLoginInfo()";
		
		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);		
		
		LoginInfo info = null;
		
		ILicense license = getLicense();
		
		try
		{
			info = _clientManager.getLoginInfo(clientToken, getServerName(), license );
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
				
		return info;
	}

	// --------------------------------------------------------------------
	// FUNCTION: logout
	// --------------------------------------------------------------------
	// This is a client-sent logoff request.  It logs the action and asks
	// the client manager to log the session out.
	// --------------------------------------------------------------------

	/**
	 * Logoff from SAN manager. Removes the ClientSession
	 * identified by the token
	 *
	 * @param clientToken Identifies the Session to Logoff
	 */

	public void logout(long clientToken) throws SANMgrException
	{
		String methodName="logout()";
        
		ClientSession cs = _clientCheck(clientToken, methodName);
		
		_userActionLoggingProxy.logAction("logout", new Object[] {cs.getUser().getID()} , clientToken);		
		
        try
		{
			_clientManager.logout(clientToken); 
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);			
			throw new SANMgrException("Failed " + methodName, th);			
		}
        
	}

	/**
	 * Save the export plan data for client <br>
	 * 
	 * @param clientToken
	 *            identifier of the client
	 * @param planName
	 *            the name of the epm plan
	 * @param data
	 *            the object the client wants to save
	 * @throws SANMgrException if anything goes wrong
	 */
	public void savePlan(long clientToken, String planName, Object data) throws SANMgrException
	{
		Debug.println(Debug.INFORMATIONAL, _TAG, "savePlan " + planName);
		Debug.println(Debug.INFORMATIONAL, _TAG, data.toString());
		String methodName="savePlan()";
		ClientSession cs = _clientCheck(clientToken, "savePlan()");
		
		SanHandler.getInstance().savePlan(planName,data);
		cs.setLastViewIsSAN(false);
		cs.setLastViewName(planName);
		
		_clientManager.cleanupImportSession(cs);
	}
	
//	 --------------------------------------------------------------------------------------------
	//	 Export Plan Related API 
	//	 --------------------------------------------------------------------------------------------
		/**
		 * Get the data for the indicated plan <br>
		 * 
		 * @param planName
		 *            name of the selected plan
		 * @return the plan object for the named plan
		 * @throws SANMgrException
		 *             if anything goes wrong
		 */
		public Object selectPlanView(long clientToken, String planName) throws SANMgrException
		{
			ClientSession cs = _clientCheck(clientToken, "openPlan()");
			
			getClientManager().getClientSession(clientToken).getClient();
			
	        Object planObject = SanHandler.getInstance().getPlan(planName);
	        		
			cs.setLastViewIsSAN(false);
			cs.setLastViewName(planName);
			return planObject;
		}						
		/**
		 * Remove the requested plan 
		 *
		 */
		public void removePlan(long clientToken, String planname)
		{
			SanHandler.getInstance().removePlan(planname);
		}				
		
		/**
		 * The active SAN cannot be removed; any other SAN name is passed to SanHandler.
		 */
		public void removeSAN(long clientToken, String sanname) throws SANMgrException
		{
			if(!SanHandler.getInstance().getActiveSAN().equals(sanname))
			{
				SanHandler.getInstance().removeSAN(sanname);
			}
			else
			{
				throw new SANMgrException("Can not remove the active SAN");
			}
			
		}	
	/**
	 * Check the connection for the database server
	 * 
	 * @param info a ExportInfo object 
	 * @throws SANMgrException if anything goes wrong
	 */
	public boolean checkDatabaseConnection(long clientToken, ExportInfo info) throws SANMgrException
	{
		boolean result=false;

		String methodName = "checkDatabaseConnection()";

		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);
		try
		{
				String[] parameters = info.getConnectionParameters(); 					
				result = ConnectionMySQL.checkConnection(parameters[0],parameters[1],parameters[3],parameters[4]);
		}
		catch(Exception ex)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Exception in checkDatabaseConnection ", ex);
			throw new SANMgrException("Exception in checkDatabaseConnection ", ex);			
		}		
			
		return result;
	}
	
	/**
	 * Fetches a database driver from the client into the platform's JRE extension directory and
	 * waits for the transfer to end. Windows and Sun platforms try JRE_DIR, then ALT_JRE_DIR;
	 * Linux uses UNIX_JRE_DIR; AIX tries AIX_JRE_DIR, then ALT_AIX_JRE_DIR; HP-UX creates
	 * HPUX_JRE_DIR when missing. Other platforms do nothing.
	 */
	public void copyDriver( long token, ExportInfo exportInfo )
    	throws SANMgrException   {
		    	
		final String methodName = "copyDriver()";
        _clientCheck( token, methodName );
        if( Platform.isWindowsPlatform() || Platform.isSunPlatform() ) {        
            //
            // Check for JRE\LIB\EXT
            //
            File extDir = new File(  BradeRexCommonConstants.JRE_DIR ) ;
            // The fallback directory is used as is, without checking whether it exists.
            if( ! extDir.exists() ) {
                extDir = new File(  BradeRexCommonConstants.ALT_JRE_DIR  ) ;
            }             
            // The driver's original name is confined to the chosen directory before the fetch
            // starts.
            _checkDriverName( extDir, exportInfo );
    
            try { 
                // start a file transfer

                FileTransfer.FileTransferSession fileTransferSession=
                    _fileTransfer.beginFetch(token,
                        exportInfo.getDatabaseDriverFileTransferData(),
                        new File( 
                        	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                        	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   ));
                File driverFile =  new File( 
                    	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                    	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   );
                // Here an interrupted 250 ms wait is only logged and polling continues, unlike
                // importSAN, which aborts.
                while (fileTransferSession.isActive()) {
                    //
                    // wait for the transfer to complete
                    //
                    Debug.println("fetching "
                    	 + Platform.getPlatform() 	
                         + driverFile.getName()
                         + "  " +
                        fileTransferSession.percentComplete());

                    try {
                        Thread.sleep(250);
                    }
                    catch (Exception ex) {
                        Debug.printStackTrace(
                            Debug.CRITICAL,"Interrupted sleep while fetching "
                                + driverFile.getName());
                    }
                }
            }
            catch( Throwable th ) {
                Debug.printStackTrace(
                        Debug.CRITICAL, "Failed " + methodName, th );
                throw new SANMgrException( "Failed " + methodName, th);
            }
        }
        else if( Platform.isLinuxPlatform() ) {
            //
            // Check for JRE/LIB/EXT
            //
            File extDir = new File(  BradeRexCommonConstants.UNIX_JRE_DIR ) ;
            extDir = new File(  BradeRexCommonConstants.UNIX_JRE_DIR);
            // Linux uses a single fixed directory, with the same name confinement as on the other
            // platforms.
            _checkDriverName( extDir, exportInfo );
            try { 
                // start a file transfer

                FileTransfer.FileTransferSession fileTransferSession=
                    _fileTransfer.beginFetch(token,
                        exportInfo.getDatabaseDriverFileTransferData(),
                        new File( 
                        	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  + 
                        	exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   ));
                File driverFile =  new File( 
                    	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                    	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   );
                while (fileTransferSession.isActive()) {
                    //
                    // wait for the transfer to complete
                    //
                    Debug.println("fetching "
                    	 + Platform.getPlatform() 	
                         + driverFile.getName()
                         + "  " +
                        fileTransferSession.percentComplete());

                    try {
                        Thread.sleep(250);
                    }
                    catch (Exception ex) {
                        Debug.printStackTrace(
                            Debug.CRITICAL,"Interrupted sleep while fetching "
                                + driverFile.getName());
                    }
                }
            }
            catch( Throwable th ) {
                Debug.printStackTrace(
                        Debug.CRITICAL, "Failed " + methodName, th );
                throw new SANMgrException( "Failed " + methodName, th);
            }            
        }
        else if( Platform.isAIXPlatform() ) {        
            //
            // Check for JRE\LIB\EXT
            //
            File extDir = new File(  BradeRexCommonConstants.AIX_JRE_DIR ) ;
            // AIX falls back to the alternate directory when the first one is missing.
            if( ! extDir.exists() ) {
                extDir = new File(  BradeRexCommonConstants.ALT_AIX_JRE_DIR  ) ;
            }             
            _checkDriverName( extDir, exportInfo );
    
            try { 
                // start a file transfer

                FileTransfer.FileTransferSession fileTransferSession=
                    _fileTransfer.beginFetch(token,
                        exportInfo.getDatabaseDriverFileTransferData(),
                        new File( 
                        	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                        	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   ));
                File driverFile =  new File( 
                    	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                    	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   );
                while (fileTransferSession.isActive()) {
                    //
                    // wait for the transfer to complete
                    //
                    Debug.println("fetching "
                    	 + Platform.getPlatform() 	
                         + driverFile.getName()
                         + "  " +
                        fileTransferSession.percentComplete());

                    try {
                        Thread.sleep(250);
                    }
                    catch (Exception ex) {
                        Debug.printStackTrace(
                            Debug.CRITICAL,"Interrupted sleep while fetching "
                                + driverFile.getName());
                    }
                }
            }
            catch( Throwable th ) {
                Debug.printStackTrace(
                        Debug.CRITICAL, "Failed " + methodName, th );
                throw new SANMgrException( "Failed " + methodName, th);
            }            
        }
        else if( Platform.isHPUXPlatform() ) {
            //
            // Check for JRE/LIB/EXT
            //
            File extDir = new File(  BradeRexCommonConstants.HPUX_JRE_DIR ) ;
        
            try { 
                extDir = new File(  BradeRexCommonConstants.HPUX_JRE_DIR);
                _checkDriverName( extDir, exportInfo );
                // Only the HP-UX branch creates the directory. A failed mkdirs throws, and the
                // catch below wraps that as Failed copyDriver().
                if (!extDir.exists()) {
                    if (!extDir.mkdirs()) {
                        throw new SANMgrException("Failed to create ext dir for driver"
                                             + extDir.getAbsolutePath() );
                    }
                }

                // start a file transfer

                FileTransfer.FileTransferSession fileTransferSession=
                    _fileTransfer.beginFetch(token,
                            exportInfo.getDatabaseDriverFileTransferData(),
                            new File( 
                            	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  + 
                            	exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   ));
                    File driverFile =  new File( 
                        	extDir.getAbsolutePath() +  BradeRexCommonConstants.SEP  
                        	+ exportInfo.getDatabaseDriverFileTransferData().getOriginalName()   );
                while (fileTransferSession.isActive()) {
                    Debug.println("fetching "
                    	 + Platform.getPlatform() 	
                         + driverFile.getName()
                         + "  " +
                        fileTransferSession.percentComplete());

                    try {
                        Thread.sleep(250);
                    }
                    catch (Exception ex) {
                        Debug.printStackTrace(
                            Debug.CRITICAL,"Interrupted sleep while fetching "
                                + driverFile.getName());
                    }
                }
            }
            catch( Throwable th ) {
                Debug.printStackTrace(
                        Debug.CRITICAL, "Failed " + methodName, th );
                throw new SANMgrException( "Failed " + methodName, th);
            }            
        }
		
	}
	
	/**
	 * No token check. Lists a folder under the server directory as a map from entry name to
	 * Boolean true for a directory or a Long length for a file. Confinement follows the same rule
	 * as getImagesInfo. A missing folder gives an empty map.
	 */
	public HashMap getFilesList(long token, String folderPath) throws SANMgrException {
        
        String folderName = null;
        HashMap hashMap = new HashMap();
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "trying SANMgr getFileList()  " + token + folderPath);
        try {
            folderName = 
                BradeRexServerConstants.SERVER_DIRECTORY + BradeRexServerConstants.SEP + folderPath;  
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "SANMgr getFileList() folderName " + folderName);      
            File file = new File(folderName);
            File serverDir = new File(BradeRexServerConstants.SERVER_DIRECTORY);
            if (!file.getCanonicalFile().equals(serverDir.getCanonicalFile())
                    && !_isWithin(serverDir, file)) {
                throw new SANMgrException("Folder is outside the server directory: " + folderPath);
            }
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "SANMgr getFileList() folder path " + file.getAbsolutePath());      
            if ( file != null) {
              File[] files = file.listFiles();
              if (files != null) {
                  for (int i= 0 ; i < files.length ; i++) { 
                      if (files[i].isDirectory()){
                          hashMap.put(files[i].getName(), new Boolean(true));
                      }
                      else {
                          hashMap.put(files[i].getName(), new Long(files[i].length()));
                      }
                  }         
              }          
            }
        }
        catch (Exception e) {
            throw new SANMgrException("Cannot get the reports folder structure", e); 
        }
        Debug.println(Debug.INFORMATIONAL, _TAG, "Returning: " + hashMap);
        return hashMap;
    }
	
	/**
	 * SAN views offer device list, status change, performance (only with a performance-enabled
	 * license), physical map and port usage. Plans offer device list, physical map and port usage.
	 * A failure to read the license becomes SANMgrException.
	 */
	public ArrayList getReportsTemplateList(long clientToken, boolean isSAN) throws SANMgrException {
	    
	    final String methodName = "getReportsTemplateList()";
        _clientCheck(clientToken, methodName);
	    ArrayList templatesList = new ArrayList();	

	    _clientManager.getClientSession( clientToken );
	    
	    try {	        
	        if (isSAN) {
    	        templatesList.add(ReportsTemplate.DEVICE_LIST.toString());
    	        templatesList.add(ReportsTemplate.OPERATING_STATUS_CHANGE.toString());
                if (LicenseManager.getInstance().getLicenseInfo().isPerformanceEnabled()) {
                    templatesList.add(ReportsTemplate.PERFORMANCE.toString());
                }
    	        templatesList.add(ReportsTemplate.PHYSICAL_MAP.toString());    	        
    	        templatesList.add(ReportsTemplate.PORT_USAGE.toString());
    	     }
    	    else {
    	        templatesList.add(ReportsTemplate.DEVICE_LIST.toString());
                templatesList.add(ReportsTemplate.PHYSICAL_MAP.toString());    	        
                templatesList.add(ReportsTemplate.PORT_USAGE.toString());
    	    }
	        return templatesList;
	    }
	    catch (Exception e) {
	        throw new SANMgrException("Error in generating reports " ,e);
	    }
	}
	
	/**
	 * A session that has disappeared after the token check produces no report and no error.
	 */
	public void generateReports(long clientToken, ReportInfo info) throws RemoteException, SANMgrException {
	    
	    final String methodName = "generateReports()";
	    _clientCheck(clientToken, methodName);
	    
	    ClientSession cs = _clientManager.getClientSession( clientToken );
	    try {
	        if (cs != null) { 
	            generateReportsForClient(cs, info);
	        }
	    }
	    catch (Exception ex) {
            ex.printStackTrace();
            SANMgrException smex = new SANMgrException("Error in generating reports " ,ex);
            smex.snapshot();
            throw smex;
	    }
	   
	}
	
	/**
	 * The device list comes from an adapter over a snapshot of the element model, restricted to
	 * the requested view. Status-change reports also load the last 30 days of events. The result
	 * is written as an HTML report, and the action is logged as a USER_ACTION with the client's IP
	 * and user name.
	 */
	public void generateReportsForClient(ClientSession cs, ReportInfo info) throws SANMgrException {
	    try {
	        ManagedDeviceList mdl = null;
	        try{
	            IMEService meService = _meService.snapshot();
		        CoreModelAdapter cma = new CoreModelAdapter(meService,
		            null, null, true, true);
		        cma.setView(info.getView());
		        mdl = cma.getManagedDeviceList();
	        }catch(Exception exx){
	            Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "Could not make a new CoreModelAdapter", exx );
                throw new SANMgrException(exx);
	        }
	        List eiList = null;
	        if (info.getSelectedList().contains(ReportsTemplate.OPERATING_STATUS_CHANGE.toString())) {
	            // 30 days in milliseconds: 30 × 24 × 3600 × 1000 = 2,592,000,000.
	            long oneMonth = 2592000000l;
	            long sinceEpoch = System.currentTimeMillis() - oneMonth;        
	                   
	            //events of the last thirty days
	            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Getting event entries since: " + ReportGeneratorUtil.getDate(sinceEpoch, 30));
	            BradeRexEventStorageProvider.EventInfoForReportsWrapper wrapper = (BradeRexEventStorageProvider.EventInfoForReportsWrapper) PersistenceEngine.getEngine().restore(BradeRexEventStorageProvider.getQueryForReports(sinceEpoch),  BradeRexEventStorageProvider.EventInfoForReportsWrapper.class, true);
	            eiList = wrapper.getInfoList();
	            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Got eventInfoList: "+eiList);
	        }
	        // User ID plus current milliseconds; for example, user u1 at time 1234 gives
	        // u1_1234.html.
	        String HTML_FILE_NAME = cs.getUser().getID() +"_"+System.currentTimeMillis()+".html";
	        
	        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "SANMgr Calling Reports Generator" );
            ReportsGenerator generator = new ReportsGenerator(cs.getClientToken(), mdl, info, _meService, eiList, _fileTransfer, getServerProperties(), HTML_FILE_NAME);
            generator.generate();
            List frmInfoList = new ArrayList();
            frmInfoList.add(new Field("IP", cs.getIP()));
            frmInfoList.add(new Field("Source", cs.getUser().getName()));
            _logReportAction(frmInfoList, info, EventType.USER_ACTION);
        }
        catch (Exception ex) {
           throw new SANMgrException("Error in generating reports " ,ex);
        }
	}
	
	/**
	 * Same flow as generateReportsForClient, but without a view restriction or session. The file
	 * name starts with the report name, and the log entry is a POLICY_TRIGGER whose IP is the
	 * server's IP property and whose source is Policy followed by the id.
	 */
	public void generateReportsForPolicyEngine(ReportInfo info, Object id) throws SANMgrException {
        try {
            ManagedDeviceList mdl = null;
            try{
                IMEService meService = _meService.snapshot();
                CoreModelAdapter cma = new CoreModelAdapter(meService, null, null, true, true);
                mdl = cma.getManagedDeviceList();
            }catch(Exception exx){
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.REPORTS_TAG, "Could not make a new CoreModelAdapter", exx );
                throw new SANMgrException(exx);
            }
            List eiList = null;
            if (info.getSelectedList().contains(ReportsTemplate.OPERATING_STATUS_CHANGE.toString())) {
                long oneMonth = 2592000000l;
                long sinceEpoch = System.currentTimeMillis() - oneMonth;        
                       
                //events of the last thirty days
                Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Getting event entries since: " + ReportGeneratorUtil.getDate(sinceEpoch, 30));
                BradeRexEventStorageProvider.EventInfoForReportsWrapper wrapper = (BradeRexEventStorageProvider.EventInfoForReportsWrapper) PersistenceEngine.getEngine().restore(BradeRexEventStorageProvider.getQueryForReports(sinceEpoch),  BradeRexEventStorageProvider.EventInfoForReportsWrapper.class, true);
                eiList = wrapper.getInfoList();
                Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.REPORTS_TAG, "Got eventInfoList: "+eiList);
            }
            String HTML_FILE_NAME = info.getReportName()+"_"+System.currentTimeMillis()+".html";
            ReportsGenerator generator = new ReportsGenerator(mdl, info, _meService, eiList, getServerProperties(), HTML_FILE_NAME);
            generator.generate();
            List frmInfoList = new ArrayList();
            frmInfoList.add(new Field("IP", _serverPropertyBean.get("IP")));
            frmInfoList.add(new Field("Source", "Policy "+id));
            _logReportAction(frmInfoList, info, EventType.POLICY_TRIGGER);
        }
        catch (Exception ex) {
           throw new SANMgrException("Error in generating reports " ,ex);
        }
    }
	
	//log user action of generating reports
    private void _logReportAction(List frmInfoList, ReportInfo info, EventType et) throws SANMgrException {
        List actionlist = info.getSelectedList();
        StringBuffer actionsSB = new StringBuffer();
        Iterator iter = actionlist.iterator();
        while ( iter.hasNext()) {
            String name = (String) iter.next();
            actionsSB.append(name);
            if ( iter.hasNext()) {
                actionsSB.append(", ");
            }
        }
        _userActionLoggingProxy.logAction( "generateReports", new Object[] { actionsSB.toString() }, frmInfoList, et, EventLevel.INFORMATIONAL );
    }

    /**
     * Applies _checkInsideDirectory to the driver's original name under the chosen extension
     * directory.
     */
    private static void _checkDriverName(File extDir, ExportInfo exportInfo) throws SANMgrException {
        String name = exportInfo.getDatabaseDriverFileTransferData().getOriginalName();
        _checkInsideDirectory(extDir, new File(extDir.getAbsolutePath() + BradeRexCommonConstants.SEP + name), name);
    }

    /**
     * Strict-descendant test on canonical paths, with the same trailing-separator rule as
     * _checkInsideDirectory, but it returns false instead of throwing.
     */
    private static boolean _isWithin(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
	
	/**
	 * For each name under the report folder: an existing file is deleted, then a directory in the
	 * report folder named by FileUtil.baseName of that file is emptied one level deep and removed.
	 * A name that resolves outside the folder stops the loop with an exception, and earlier
	 * deletions stay done.
	 */
	public void deleteReport(long clientToken, List fileList) throws SANMgrException{

        File file;
        String fileName;
        try {
	        for (int i=0; i < fileList.size(); i++) {
	          fileName = (String) fileList.get(i);
	          file = new File(
	              BradeRexServerConstants.REPORT_FOLDER
	              + BradeRexServerConstants.SEP
	              + fileName
	              );
	          if (!_isWithin(new File(BradeRexServerConstants.REPORT_FOLDER), file)) {
	              throw new SANMgrException("Report is outside the report folder: " + fileName);
	          }
              if (file.exists()) {
            	String name = FileUtil.baseName(file.getAbsolutePath());
            	file.delete();
            	File delFile = new File(
          	              BradeRexServerConstants.REPORT_FOLDER
          	              + BradeRexServerConstants.SEP
          	              + name);
            	if (delFile.exists()) {
            		File[] filelist = delFile.listFiles();
            		for (int j=0; j< filelist.length; j++) {
            			filelist[j].delete();
            		}
            		delFile.delete();
            	}
              }
	        }
        }
        catch (Exception e) {
            throw new SANMgrException("Cannot delete the reports", e);
        }
	}
	
	/**
	 * Joins all lines with their line terminators dropped, so lines a and b give ab. A path
	 * outside the report folder is refused.
	 */
	public String getReport(long clientToken, String fileName) throws SANMgrException {

        File file;
        BufferedReader in = null;
        String htmlprint = new String();
        try {
        	file = new File(
                    BradeRexServerConstants.REPORT_FOLDER
                    + BradeRexServerConstants.SEP
                    + fileName
                    );
        	if (!_isWithin(new File(BradeRexServerConstants.REPORT_FOLDER), file)) {
        		throw new SANMgrException("Report is outside the report folder: " + fileName);
        	}
        	in = new BufferedReader(new FileReader(file));
        	String str;
        	str = in.readLine();
        	while(str != null){
        		htmlprint = htmlprint + str;
        		str = in.readLine();
        	}
        	in.close();
        }
        catch (Exception e) {
            throw new SANMgrException("Cannot get the report ", e);
        }
        return htmlprint;
	}
	
	/**
	 * Returns the capabilities the Catalog lists for EventCapability across all registered
	 * containers.
	 */
	public Capability[] getEventCapabilities(long clientToken) throws RemoteException, SANMgrException {
	    
	    final String methodName = "getEventCapabilities()";
        _clientCheck( clientToken, methodName );

        return Catalog.getInstance().listCapabilities(EventCapability.class).capas;
	
	}

	/**
	 * Flattens the capabilities of every plug that offers an action capability, in Catalog order.
	 * A plug listed several times is visited once, judged by List.contains.
	 */
	public Capability[] getActionCapabilities(long clientToken)
		throws RemoteException, SANMgrException
	{
		String methodName = "getActionCapabilities()";
		_clientCheck(clientToken, methodName);

		IPlug[] plugs = null;
		plugs = Catalog.getInstance().listCapabilities(ActionCapability.class).plugs;

		List ul = new ArrayList();

		ArrayList l = new ArrayList();
		for (int i = 0; i < plugs.length; i++)
		{
			//check all unique plugs
			if (ul.contains(plugs[i])) continue;

			ul.add(plugs[i]);
			Capability[] plugCaps = plugs[i].capabilities();
			for (int j = 0; j < plugCaps.length; j++)
			{
				l.add(plugCaps[j]);

			}
		}
		Capability [] capas= new Capability[l.size()];
		for(int i = 0; i < l.size(); i ++)
		{
			capas[i] = (Capability) l.get(i);
		}


		return capas;
	}

	public void addContainedDeviceMapping(long clientToken, IGuid serverGuid, List containedDeviceList, String name) throws SANMgrException
	{
		String methodName = "addContainedDeviceMapping()";
		_clientCheck(clientToken, methodName);
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% addContainedDeviceMapping");

	}

	public void deleteServer(long clientToken, IGuid serverGuid) throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% deleteServer");
	}

	public void updateContainedNodes(long clientToken, String cnodeSanml) throws RemoteException, SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% updateContainedNodes");
	}

	public void updateContainedNodesPropertyCollection(long clientToken, IGuid guid, String name, String value) throws RemoteException, SANMgrException
	{
		String methodName = "updateContainedNodesPropertyCollection()";
		_clientCheck(clientToken, methodName);
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%%  updateContainedNodesPropertyCollection");
	}

	public void addLoopToHubMapping(long clientToken, IGuid loop, IGuid hub) throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% addLoopToHubMapping");
	}

	public void deleteLoopToHubMapping(long clientToken, IGuid guid) throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% deleteLoopToHubMapping");
	}

	public void deleteConnection(long clientToken, IGuid srcguid, int srcport, IGuid targetguid, int tport) throws RemoteException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% deleteConnection");
	}

	/**
	 * Logs the request at FATAL and builds a message from the user's name and the current time.
	 * The finally block always calls shutdown(message), even when logging failed; message may then
	 * still be null, which _shutdown replaces with Server Shutdown.
	 */
	public void shutdown(long clientToken)
		throws RemoteException, SANMgrException
	{
		String methodName = "shutdown()";
		ClientSession clientSession = null;
		String message = null;

		_clientCheck(clientToken, methodName);

		IPUtil.getHostAddress();
		try
		{
			_userActionLoggingProxy.logAction("shutdown",
				new Object[]
				{getServerName()}, clientToken, EventLevel.FATAL);
			message = "Server Shutdown initiated by: ";
			clientSession = _clientManager.getClientSession(clientToken);
			if (clientSession != null)
			{
				message = message.concat(clientSession.getUser().getName());
			}
			message = message.concat("-");
			message = message.concat(new Date().toString());
		}
		catch (Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed ".concat(methodName), th);
			throw new SANMgrException("Failed ".concat(methodName), th);
		}
		finally
		{
			shutdown(message);
		}
	}

	/**
	 * True only when the session's IP string equals this host's address string. An unknown token
	 * or a null host address gives false.
	 */
	boolean isClientLocal(long clientToken)
	{
		String methodName = "shutdown()";
		String serverIP = null;
		ClientSession session = null;
		try
		{
			session = _clientCheck(clientToken, methodName);
			serverIP = IPUtil.getHostAddress();
		}
		catch (SANMgrException ex)
		{
			return false;
		}

		if (serverIP != null)
		{
			if (serverIP.equals(session.getIP()))
			{
				return true;
			}
		}
		else
		{
			return false;
		}
		return false;
	}

	/**
	 * Only ISanMgr goes through the proxy chain; the other interfaces are served by this object
	 * directly.
	 */
	ILoginServerSide getDelegateILoginServerSide()
	{
		return this;
	}

	ISanMgr getDelegateISanMgr()
	{
		return _delegateISanMgr;
	}

	IPerformance getDelegateIPerformance()
	{
		return this;
	}

	IRemotePolicyEngine getDelegateIRemotePolicyEngine()
	{
		return this;
	}

	IPing getDelegateIPing()
	{
		return this;
	}

	public IEventManager getEventManager()
	{
		return _eventManager;
	}

	void newSANWithoutValidation(ISANMgrListener client, String sanName, DiscoveryInfo di, long clientToken)
		throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%%  newSANWithoutValidation");
	}

	/**
	 * Adds a user without a token check; _installInitialUser calls it during the first start.
	 */
	void addUserWithoutValidation(User user)
		throws UserException
	{
		getClientManager().addUser(user);
	}

	private void _autoDiscovery(String ipAddress, String subnetMask)
	{
		Debug.println(Debug.CRITICAL, _TAG, "_autoDiscovery -- Just start Discovery manager");

		if (ipAddress == null || ipAddress.length() == 0)
		{
			ipAddress = IPUtil.getHostAddress();
			Debug.println(Debug.CRITICAL, _TAG, "_autoDiscovery got empty ipAddress, using: ".concat(String.valueOf(ipAddress)));
		}

		if (subnetMask == null || subnetMask.length() == 0)
		{
			try
			{
				subnetMask = IPUtil.subnetMask();
			}
			catch (Exception ex)
			{
				Debug.println(Debug.CRITICAL, _TAG, "Ooops! ".concat(String.valueOf(ex)));

				subnetMask = "255.255.255.0";
			}

			Debug.println(Debug.CRITICAL, _TAG, "_autoDiscovery got empty subnetMask, using: ".concat(String.valueOf(subnetMask)));
		}

		DiscoveryInfo info = _discoveryManager.getInfo();

		SimpleDiscoveryManager.testDoThat(info, ipAddress, subnetMask);

		_discoveryManager.setInfo(info);

	}

	/**
	 * Acts only when forced or when the debug property exists: full-level output for all packages
	 * goes to standard output, then server_debug.ini in the working directory is applied if
	 * present. An error in that file is printed and the default settings stay in effect.
	 */
	private void _initializeDebug(boolean forceDebug)
	{
		String s = System.getProperty("debug");
		if ((forceDebug)||(s != null))
		{
			Debug.setAssertEnabled(StringUtil.isTrue(System.getProperty("debug.sanavAssert")));
			Debug.addOutput(System.out);
			Debug.addPackage("");
			Debug.setLevel(Debug.FULL);
			Debug.setEnabled(true);
			Debug.setShowLegacyCalls(true);
			Debug.setAssertEnabled(true);
			DebugTag.ROOT.setDebugState(DebugState.ON);
			String filterFilename = "server_debug.ini";
			File filterFile = new File(filterFilename);
			if (filterFile.exists())
			{
				try
				{
					Debug.readFilterFile(filterFilename);
					Debug.println(Debug.INFORMATIONAL, _TAG, "Debug initialized with file "
						.concat(filterFile.getAbsolutePath()));
				}
				catch (Exception ex)
				{
					System.out.println("Error with Debug ini file: ".concat(filterFilename)
						.concat("  ").concat(String.valueOf(ex.getMessage())));
				}
			}
			else
			{
				System.out.println("No Debug ini file: ".concat(filterFile.getAbsolutePath())
					.concat(", using default Debug settings"));
			}

			if (Debug.isEnabled() && Debug.isShowDebugControl())
			{
				DebugFrame.showDebugControl("Server", filterFile);
			}

		}
	}


	/**
	 * Starts event delivery, then the trap distributor. An SnmpException from the trap start is
	 * swallowed, so construction continues without a running trap listener. The event simulator is
	 * created only when braderex.events.simulate is true.
	 */
	private void _startup()
	{
		_eventManager.startup();
		try {
			_trapEventDistributor.start();
		} catch (SnmpException snmpe) {
		} catch (java.lang.NullPointerException npe) {
			npe.printStackTrace();
		}
		if (StringUtil.isTrue(System.getProperty("braderex.events.simulate")))
		{
			_testEventGenerator = new TestEventGenerator(_eventManager);
			Debug.println(Debug.INFORMATIONAL, _TAG, "Created event simulator");
		}
	}

	public void shutdown(String message)
	{
		_shutdown(message);
	}

	/**
	 * Runs at most once per JVM, guarded by the static flag, whether it is called by a client, the
	 * SCM listener or the shutdown hook. The order is: end-of-log marker, universe close,
	 * discovery, clients, events, traps, mail, simulator, then the system container and every
	 * deployed and added Catalog container.
	 */
	final void _shutdown(String message)
	{
		if (_getSCMPrintStream() != null)
		{
			_getSCMPrintStream().println("Entered _shutdown: ".concat(String.valueOf(message)));
		}

		if (_shutdown)
		{
			return;
		}
		_shutdown = true;
		if (message == null || message.equals(""))
		{
			message = "Server Shutdown";
		}
		Debug.println(Debug.CRITICAL, _TAG, "Shutting down server: ".concat(message));

		try
		{

			// The PID file is removed only on Unix platforms; the second delete has no effect once
			// the first has succeeded.
			if (Platform.getPlatform().isUnixPlatform())
			{
				File file = new File("/var/sadm/san/log/SAN_Mgr.pid");

				if (file.exists())
				{
					if (file.delete())
					{
						Debug.println(Debug.INFORMATIONAL, _TAG
							, "Deleted PID file: /var/sadm/san/log/SAN_Mgr.pid");
					}
					else
					{
						Debug.println(Debug.INFORMATIONAL, _TAG
							, "Failed to delet PID file: /var/sadm/san/log/SAN_Mgr.pid");
					}
				}
				else
				{
					Debug.println(Debug.INFORMATIONAL, _TAG
						, "Did not find PID file: /var/sadm/san/log/SAN_Mgr.pid");
				}

				file.delete();
			}
		}
		catch (Exception ex)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to determine platform", ex);
		}

		if (_getSCMPrintStream() != null)
		{
			_getSCMPrintStream().println("Beginning to shut down stuff");
		}

		// The end-of-log marker is written while the universe is still open, before any listener
		// is told it is closing.
		PersistenceEngine.getEngine().save(BradeRexEventStorageProvider.getEndLoggingKey(), BradeRexEventStorageProvider.getCommandEvent(), true);

		_closeUniverse();
		_discoveryManager.end();
		_clientManager.shutdown();
		_eventManager.shutdown();
		_trapEventDistributor.stop();
		_userMailHandler.shutdown();
		if (_testEventGenerator != null)
		{
			_testEventGenerator.shutdown();
		}
		if (_getSCMPrintStream() != null)
		{
			_getSCMPrintStream().println("Main elements are shut down");
		}

		_systemContainer.exit();
		IContainer[] containers = Catalog.getInstance().getDeployedContainers();
		for (int i = 0; i < containers.length; i++)
		{
			containers[i].exit();
		}
		containers = Catalog.getInstance().getAddedContainers();
		for (int i = 0; i < containers.length; i++)
		{
			containers[i].exit();
		}

		if (_getSCMPrintStream() != null)
		{
			_getSCMPrintStream().println("Containers are shut down");
		}
	}

	/**
	 * Server name precedence: the persisted servername, else the host name, else null if the host
	 * cannot be resolved. The chosen value is saved back, so the first start persists the host
	 * name. Only a persisted name is copied into the Server Name property here.
	 */
	private void _restorePersistedSettings()
	{
		String serverName = null;

		try
		{
			serverName = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException ex)
		{
			Debug.println(Debug.CRITICAL, _TAG, "Couldn't determine my own name: ".concat(ex.toString()));
		}

		PersistenceEngine.PersistenceException pex = null;
		String name = (String) PersistenceEngine.getEngine()
			.restore("servername", String.class, false);

		pex = PersistenceEngine.getEngine().status("servername");

		if (name != null) //success
		{
			serverName = name;
			try
			{
				_serverPropertyBean.set("Server Name", serverName);
			}
			catch (Exception ex)
			{
				Debug.printStackTrace(Debug.CRITICAL, _TAG
					, "Failed to set server name: ".concat(serverName));
			}

			Debug.println(Debug.INFORMATIONAL, _TAG, "Server name is: ".concat(serverName));
		}
		else
		{

			// A missing servername file is logged at CRITICAL with its stack trace; any other null
			// result is logged as informational.
			if (pex != null && ((ChainedException) pex)
				.getChainedThrowable(FileNotFoundException.class) != null)
			{
				Debug.printStackTrace(Debug.CRITICAL, _TAG
					, "Failed to restore server name, got: ".concat(String.valueOf(name)).concat("    using default: ").concat(String.valueOf(serverName))
					, pex);
			}
			else
			{
				Debug.println(Debug.INFORMATIONAL, _TAG
					, "Did not restore server name, got: ".concat(String.valueOf(name)).concat("    using default: ").concat(String.valueOf(serverName)));
			}
		}

		PersistenceEngine.getEngine().save("servername", serverName, false);
	}

	/**
	 * Loads the property file once. When the file is missing or unreadable, the cached Properties,
	 * possibly empty, is returned and the file is not read again.
	 */
	private java.util.Properties _getApplicationProperties()
	{
		if (_applicationProperties != null)
		{
			return _applicationProperties;
		}

		_applicationProperties = new java.util.Properties();

		InputStream in = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(_getPropertyFileName()));

		}
		catch (FileNotFoundException ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG, "Server property file "
				.concat(_getPropertyFileName())
					.concat(" not found, can't load properties"));
			return _applicationProperties;
		}
		try
		{
			_applicationProperties.load(in);
		}
		catch (IOException ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG
				, "Failed to read server property file ".concat(_getPropertyFileName()));
			return _applicationProperties;
		}
		try
		{
			in.close();
		}
		catch (IOException ex)
		{
			Debug.println(Debug.CRITICAL, _TAG
				, "Failed to close server property file "
					.concat(_getPropertyFileName())
					.concat(" after read"));
			Debug.printStackTrace(Debug.CRITICAL, _TAG
				, "Failure in _getApplicationProperties()", ex);
			return _applicationProperties;
		}

		return _applicationProperties;
	}

	/**
	 * Writes the cached Properties with the fixed header. It returns quietly when nothing was
	 * loaded, and throws DataPersistenceException when opening, storing or closing fails.
	 */
	private void _saveApplicationProperties()
		throws DataPersistenceException
	{
		if (_applicationProperties == null)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Can't save null server app Properties");
			return;
		}

		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(_getPropertyFileName());
		}
		catch (FileNotFoundException ex)
		{
			throw new DataPersistenceException("Server property file ".concat(_getPropertyFileName()).concat(" can't be saved."), ex);
		}
		try
		{
			_getApplicationProperties().store(out, _getPropertyFileHeader());
		}
		catch (IOException ex)
		{
			throw new DataPersistenceException("Failed to store client property file "
				.concat(_getPropertyFileName()), ex);
		}

		try
		{
			out.close();
		}
		catch (IOException ex)
		{
			throw new DataPersistenceException("Failed to close client property file "
				.concat(_getPropertyFileName())
					.concat(" after write"), ex);
		}

		Debug.println(Debug.INFORMATIONAL, _TAG, "Saved property file ".concat(_getPropertyFileName()));
	}

	private String _getPropertyFileName()
	{
		return BradeRexServerConstants.PROPERTY_FILE_NAME;
	}

	private String _getPropertyFileHeader()
	{
		return "BradeRex server properties";
	}

	private DiscoveryInfo _getDefaultDiscoveryInfo()
	{
		return null;
	}

	/**
	 * Shared token check: an unknown token logs the token and the method name and throws a
	 * snapshotted SANMgrException carrying both. Otherwise the live session is returned for the
	 * caller to use.
	 */
	private ClientSession _clientCheck(long clientToken, String methodName)
		throws SANMgrException
	{
		ClientSession cs = getClientManager().getClientSession(clientToken);

		if (cs == null)
		{
			Debug.println(Debug.CRITICAL, _TAG, "Failed to find client ".concat(String.valueOf(clientToken)));
			Debug.println(Debug.CRITICAL, _TAG, "Can't perform method ".concat(String.valueOf(methodName)));

			SANMgrException ex = new SANMgrException("Can't verify client with token "
				.concat(String.valueOf(clientToken))
					.concat(", failure of ").concat(String.valueOf(methodName)));

			ex.snapshot();

			throw ex;
		}

		return cs;
	}

	private DiscoveryInfo _clearInBandDiscovery(DiscoveryInfo info)
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%%  _clearInBandDiscovery()");
		List adapterStrings = new ArrayList();
		List clearedAdapterStrings = new ArrayList();
		for (Iterator iter = adapterStrings.iterator(); iter.hasNext();)
		{
			String adapterString = iter.next().toString();
			IDiscoveryConstants d = null;
			int offset = 3;
			StringBuffer sb = new StringBuffer(adapterString);
			sb.setCharAt(offset, '2');
			clearedAdapterStrings.add(sb.toString());
		}
		info = new DiscoveryInfo(info.getDomainUniverse(),
			info.getDiscoveryDomains(),
			info.getDiscoveryTimingInfo(),
			new HBAInfo(clearedAdapterStrings),
			info.isOOBEnabled(),
			info.isInBandEnabled());
		return info;
	}

	/**
	 * Sets Server Name from the init file. When the file carries a user name and an encrypted
	 * password, it creates that user with role 2 and the label Default Admin, or resets the
	 * password of an existing user. Any failure, a blank server name included, prints a message,
	 * writes a server comment and ends the process with status 0.
	 */
	private void _installInitialUser()
	{
		InitFileReader.InitFileContents contents = null;
		try
		{
			contents = InitFileReader.readInitFile();
			String serverName = contents.getServerName();

			if (serverName == null || serverName.length() < 1 || serverName.trim().equals(""))
			{
				throw new Exception("no server name in init file");
			}

			setServerProperty("Server Name", serverName);

			if (contents.getUserName() != null && contents.getEncryptedPassword() != null)
			{
				User user = getClientManager().getUser(contents.getUserName());

				if (user == null)
				{
					addUserWithoutValidation(new User(contents.getUserName()
						, InitFileReader.InitFileContents.decryptPassword(contents.getEncryptedPassword())
						, 2
						, "Default Admin"
						, false
						, ""
						, new EventFilter(false)));
				}
				else
				{
					// Always true on this path, since the constructor calls this method only on
					// the first start after installation.
					if (InitFileReader.isFirstTimeAfterInstallation())
					{
						user.setPassword(InitFileReader.InitFileContents.decryptPassword(contents.getEncryptedPassword()));
						getClientManager().changeUser(user);
					}
				}
			}
		}
		catch (Exception ex)
		{
			System.out.println("Failed to read the server init file: ".concat(String.valueOf(ex)));
			System.out.println("Please reinstall.");
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to parse server init file", ex);
			_userActionLoggingProxy.writeServerComment("Server did not start because: ".concat(String.valueOf(ex.getMessage())));
			System.exit(0);
		}
	}

    /**
     * Created only when the install-date file is absent, so later starts leave the first recorded
     * install time alone.
     */
    private void _writeInstallTimeFile(){
      	File installTimeFile = new File( BradeRexServerConstants.INSTALL_DATE_FILE);
        if(!installTimeFile.exists()){
            Debug.println(Debug.INFORMATIONAL,_TAG,"Generating InstallTimeFile");
            InstallFileGenerator installFileGenerator = new InstallFileGenerator();
            installFileGenerator.generateFile();
        }
    }

    /**
     * Token -1 stands for the server itself and yields a fixed name; a token without a session
     * yields unknown user.
     */
    private String _getUserID(long clientToken)
    {
        if(clientToken == -1){
            return "BradeRex";
        }
        ClientSession cs = _clientManager.getClientSession(clientToken);
        return cs == null ? "unknown user" : cs.getUser().getID();
    }

    /**
     * The polling delay defaults to 1000 and takes the property value only when it is between 1
     * and 999999. For example, 500 is used, while 0 or 2000000 keep 1000; a non-numeric value logs
     * a warning.
     */
    private void _startMemoryTrackingThread()
    {
        if(ApplicationFlags.DEBUG || System.getProperty("memoryTrace") != null){
            int pollingDelay = 1000;
            String  pollingDelayProperty = System.getProperty("braderex.client.memorytrace.polling");
            if(pollingDelayProperty != null && pollingDelayProperty.length() > 0){
                try {
                    int intValue = Integer.valueOf(pollingDelayProperty).intValue();
                    if(intValue > 0 && intValue < 1000000){
                        pollingDelay = intValue;
                    }
                }catch(NumberFormatException exc){
                    Debug.println(Debug.INFORMATIONAL,_TAG,"WARNING: bad format in property: braderex.client.memorytrace.polling (\"" + pollingDelayProperty + "\")");
                }
            }
            Thread memoryThread = new Thread(new MemoryTrackingThread(BradeRexServerConstants.MEMORY_TRACE_SERVER_FILENAME,pollingDelay),"Memory Tracking Thread");
            memoryThread.start();
        }
    }

    /**
     * A null DiscoveryInfo is logged and discovery is not started. Otherwise the info is set
     * before start so that discovery runs with it.
     */
    private void _startDiscovery(DiscoveryInfo di) throws HBAAdapterException{
        if(di !=null){
            _discoveryManager.setInfo(di);
            _discoveryManager.start();
            Debug.println(Debug.INFORMATIONAL,_TAG,"started discovery");
        }else{
            Debug.println(Debug.CRITICAL,_TAG,"_startDiscovery: Null DiscoveryInfo");
        }
    }


    /**
     * Policy methods pass the caller's token to the engine and wrap PolicyException in
     * SANMgrException.
     */
    public void removePolicy(long clientToken, int policyID) throws RemoteException,SANMgrException{
        String methodName = "removePolicy()";
        _clientCheck(clientToken,methodName);
        try{
            _policyEngine.removePolicy(clientToken, new Integer(policyID));
        }catch(PolicyException pe){
            throw new SANMgrException(pe);
        }

    }
    public void removePolicies(long clientToken,List policyInfoList) throws RemoteException,SANMgrException{
        String methodName = "removePolicies()";
        _clientCheck(clientToken,methodName);
        try{
            _policyEngine.removePolicies(clientToken, policyInfoList);
        }catch(PolicyException pe){
            throw new SANMgrException(pe);
        }

    }
    public void updatePolicy(long clientToken, PolicyInfo info) throws RemoteException,SANMgrException{
        String methodName = "updatePolicy()";
        _clientCheck(clientToken,methodName);
        try{
            _policyEngine.updatePolicy(clientToken, info);
        }catch(PolicyException pe){
            throw new SANMgrException(pe);
        }
    }

    public void addPolicy(long clientToken, PolicyInfo info) throws RemoteException,SANMgrException{
        String methodName = "addPolicy()";
        _clientCheck(clientToken,methodName);
        try{
            _policyEngine.addPolicy(clientToken, info);
        }catch(PolicyException pe){
            throw new SANMgrException(pe);
        }
    }
    public void addPolicies(long clientToken,List policyInfoList) throws RemoteException,SANMgrException{
        String methodName = "addPolicies()";
        _clientCheck(clientToken,methodName);
        try{
            _policyEngine.addPolicies(clientToken, policyInfoList);
        }catch(PolicyException pe){
            throw new SANMgrException(pe);
        }
    }

    public void setPoliciesActive(long clientToken,List policies) throws RemoteException,SANMgrException{
        String methodName = "setPoliciesActive()";
        _clientCheck(clientToken,methodName);
        try{
            _policyEngine.setPoliciesActiveState(clientToken,policies);
        }catch(PolicyException pe){
            throw new SANMgrException(pe);
        }
    }

    public int getNextPolicyID(long clientToken) throws RemoteException, SANMgrException{
        String methodName = "getNextPolicyID()";
        _clientCheck(clientToken,methodName);
        return _policyEngine.getNextPolicyID();
    }
    public int peekNextPolicyID(long clientToken) throws RemoteException, SANMgrException{
        String methodName = "peekNextPolicyID()";
        _clientCheck(clientToken,methodName);
        return _policyEngine.peekNextPolicyID();
    }

    public List getPolicies(long clientToken) throws RemoteException,SANMgrException{
        String methodName = "getPolicies()";
        _clientCheck(clientToken,methodName);
        return _policyEngine.getPolicies();
    }

    /**
     * PolicyEnginePaused is set to the inverse of active after the engine call, so it is not
     * updated if setActive throws.
     */
    public void setPolicyEngineActive(long clientToken,boolean active) throws RemoteException,SANMgrException{
        String methodName = "setPolicyEngineActive()";
        _clientCheck(clientToken,methodName);
        _policyEngine.setActive(clientToken,active);
        try {
			_serverPropertyBean.set("PolicyEnginePaused", new Boolean(!active));
		} catch(Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to set server property PolicyEnginePaused");
		}
    }

    /**
     * Include Side effects - set the server property PolicyInterval to the policyIntervalInfo specified
     */
    public void setPolicyIntervalInfo(long clientToken,PolicyIntervalInfo policyIntervalInfo) throws RemoteException,SANMgrException{
        String methodName = "setPolicyInterval()";
        _clientCheck(clientToken,methodName);
        // The PolicyInterval property is updated only after the engine has accepted the new
        // interval.
        _policyEngine.setPolicyIntervalInfo(policyIntervalInfo);
        try {
			_serverPropertyBean.set("PolicyInterval", policyIntervalInfo);
		} catch(Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to set server property PolicyInterval");
		}
    }

    public PolicyIntervalInfo getPolicyIntervalInfo(long clientToken) throws RemoteException,SANMgrException{
        String methodName = "getPolicyInterval()";
        _clientCheck(clientToken,methodName);
        return _policyEngine.getPolicyIntervalInfo();

    }

    public List getViews(long clientToken) throws RemoteException,SANMgrException{
        String methodName = "getViews()";
        _clientCheck(clientToken,methodName);
        return _viewManager.getViews();

    }

    public void addView(long clientToken, ViewDefinition view) throws RemoteException,SANMgrException,AlreadyExistsException{
        String methodName = "addView()";
        _clientCheck(clientToken,methodName);
        _viewManager.addView(view);

    }

    public ViewDefinition getDefaultView(long clientToken) throws RemoteException,SANMgrException{
        String methodName = "getDefaultView()";
        _clientCheck(clientToken,methodName);
        return _viewManager.getDefaultView();

    }


    public void replaceView(long clientToken, ViewDefinition oldView, ViewDefinition newView) throws RemoteException,SANMgrException,AlreadyExistsException{
        String methodName = "replaceView()";
        _clientCheck(clientToken,methodName);
        _viewManager.replaceView(oldView,newView);
    }

    public void removeView(long clientToken, ViewDefinition view) throws RemoteException,SANMgrException{
        String methodName = "removeView()";
        _clientCheck(clientToken,methodName);
        _viewManager.removeView(view);
    }

    public ViewDefinition getView(long clientToken,UID id) throws RemoteException,SANMgrException{
        String methodName = "getView()";
        _clientCheck(clientToken,methodName);
        return _viewManager.getView(id);
    }

    /**
     * java.rmi.server.UID values are unique on the host that generates them.
     */
    public UID generateUID(long clientToken) throws RemoteException,SANMgrException{
        String methodName = "generateUID()";
        _clientCheck(clientToken,methodName);
        return new UID();
    }

    /**
     * Any throwable from the element service, the MEException types included, is wrapped in
     * SANMgrException.
     */
    public void setAttribute(long clientToken, IKey key, IAttribute attribute, Object value,boolean mayBeDynamic)throws RemoteException, MEException.InvalidKey, MEException.InvalidAttribute, MEException.InvalidAttributeValue,SANMgrException{
        String methodName = "setAttribute()";
        _clientCheck(clientToken,methodName);
        try {
            _meService.setAttribute(key, attribute, value, mayBeDynamic);
        } catch(Throwable th) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th );
            throw new SANMgrException("Failed " + methodName, th);
        }
    }

    /**
     * Logged as one hibernate action only if at least one key is a device type; fabric and zoning
     * keys alone are not logged. Exceptions from hibernate propagate unwrapped here, unlike the
     * single-key form.
     */
    public void hibernate(long clientToken, Collection keys) throws RemoteException,SANMgrException
    {
        String methodName = "hibernate()";
        _clientCheck(clientToken,methodName);
        _meService.hibernate(keys);
        Iterator itor = keys.iterator();
        boolean deviceFlag = false;
        while(itor.hasNext() == true)
        {
            IKey key = (IKey) itor.next();
            deviceFlag = _isMeADeviceType(key);
            if(deviceFlag == true)
                break;
        }
        if(deviceFlag == true)
            _userActionLoggingProxy.logAction("hibernate", new Object[] { null }, clientToken);
    }
    // Fabric and zoning elements are not devices; every other element type is.
    private boolean _isMeADeviceType(IKey key)
    {
        boolean rc = false;
        // A null key counts as not a device.
        if(key == null)
            return rc;
        ElementType eType = key.getElementType();
        if(eType == ElementType.FCFABRIC || eType == ElementType.FCZONELIBRARY || eType == ElementType.FCZONE || eType == ElementType.FCZONEALIAS || eType == ElementType.FCZONESET)
            rc = false;
        else
            rc = true;
        return rc;
    }
    /**
     * Failures are wrapped in SANMgrException. The action is logged when the key is null or a
     * device type.
     */
    public void hibernate(long clientToken, IKey key) throws RemoteException,SANMgrException {
        String methodName = "hibernate()";
        _clientCheck(clientToken,methodName);
        try {
            _meService.hibernate(key);
        } catch(Throwable th) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th );
            throw new SANMgrException("Failed " + methodName, th);
        }

        if(key == null || _isMeADeviceType(key) == true)
            _userActionLoggingProxy.logAction("hibernate", new Object[] { null }, clientToken);
    }

    /**
     * Any throwable from the element service is logged and wrapped in SANMgrException.
     */
    public void updateManagedElements(long clientToken, Collection meCollection) throws RemoteException,SANMgrException {
        String methodName = "updateManagedElements()";
        _clientCheck(clientToken,methodName);

        try {
            _meService.updateManagedElements(meCollection);
        } catch(Throwable th) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th );
            throw new SANMgrException("Failed " + methodName, th);
        }
    }




    public ZoningInfo getZoningInfo(long clientToken)throws RemoteException,SANMgrException
    {
        String methodName = "getZoningInfo()";
        _clientCheck(clientToken,methodName);
        return _zoneManager.getZoningInfo();
    }

    /**
     * Success and both kinds of failure are logged with the zone set's label and the fabric name,
     * failures at FATAL. ZoningException is rethrown as is; anything else is wrapped.
     */
    public void activateZoneSet(long clientToken, IFabric fabric, IZoneSet zoneSet)
        throws RemoteException, SANMgrException, ZoningException
    {
        String  methodName = "activateZoneSet()";
        _clientCheck(clientToken,methodName );
        try
        {
            _zoneManager.activateZoneSet(fabric, zoneSet);
        }
        catch(ZoningException ze)
        {
            _userActionLoggingProxy.logAction("activateZoneSetFailure", new Object[] { ((IManagedElement) zoneSet).getLabel(),
                                              fabric.getFabricName() }, clientToken, EventLevel.FATAL);
            throw ze;
        }catch(Throwable throwable)
        {
            _userActionLoggingProxy.logAction("activateZoneSetFailure", new Object[] { ((IManagedElement) zoneSet).getLabel(),
                                              fabric.getFabricName() }, clientToken, EventLevel.FATAL);
            throw new SANMgrException(throwable);
        }
        _userActionLoggingProxy.logAction("activateZoneSetSuccess", new Object[] { ((IManagedElement) zoneSet).getLabel(),
                                          fabric.getFabricName() }, clientToken);
    }

    /**
     * Same logging and exception rules as the two-argument form, with the default-zone flag passed
     * to the zone manager.
     */
    public void activateZoneSet(long clientToken, IFabric fabric, IZoneSet zoneSet, boolean enableDefaultZone)
         throws RemoteException, SANMgrException, ZoningException {
        String  methodName = "activateZoneSet()";
        _clientCheck(clientToken,methodName );
        try{
            _zoneManager.activateZoneSet(fabric, zoneSet, enableDefaultZone);
        } catch(ZoningException ze) {
            _userActionLoggingProxy.logAction("activateZoneSetFailure", new Object[] { ((IManagedElement) zoneSet).getLabel(),
                     fabric.getFabricName() }, clientToken, EventLevel.FATAL);
             throw ze;
         }catch(Throwable throwable){
             _userActionLoggingProxy.logAction("activateZoneSetFailure", new Object[] { ((IManagedElement) zoneSet).getLabel(),
                     fabric.getFabricName() }, clientToken, EventLevel.FATAL);
             throw new SANMgrException(throwable);
         }
         _userActionLoggingProxy.logAction("activateZoneSetSuccess", new Object[] { ((IManagedElement) zoneSet).getLabel(),
                 fabric.getFabricName() }, clientToken);
    }


    /**
     * Logged as deactivateZoneSet success or failure with the fabric name; ZoningException is
     * rethrown as is and anything else is wrapped.
     */
    public void disableZoning(long clientToken, IFabric fabric) throws RemoteException, SANMgrException, ZoningException{
        String  methodName = "disableZoning()";
        _clientCheck(clientToken,methodName );
        try
        {
            _zoneManager.disableZoning(fabric);
        }
        catch(ZoningException ze)
        {

            _userActionLoggingProxy.logAction("deactivateZoneSetFailure", new Object[] {
                                              fabric.getFabricName() }, clientToken, EventLevel.FATAL);
            throw ze;
        }catch(Throwable throwable)
        {
            _userActionLoggingProxy.logAction("deactivateZoneSetFailure", new Object[] {
                                              fabric.getFabricName() }, clientToken, EventLevel.FATAL);
            throw new SANMgrException(throwable);
        }
        _userActionLoggingProxy.logAction("deactivateZoneSetSuccess", new Object[] {
                                          fabric.getFabricName() }, clientToken);
    }

    public void disableZoning(long clientToken, IFabric fabric, boolean enableDefaultZone) throws RemoteException, SANMgrException, ZoningException{
        String  methodName = "disableZoning()";
        _clientCheck(clientToken,methodName );
        try
        {
            _zoneManager.disableZoning(fabric,enableDefaultZone);
        }
        catch(ZoningException ze)
        {

            _userActionLoggingProxy.logAction("deactivateZoneSetFailure", new Object[] {
                                              fabric.getFabricName() }, clientToken, EventLevel.FATAL);
            throw ze;
        }catch(Throwable throwable)
        {
            _userActionLoggingProxy.logAction("deactivateZoneSetFailure", new Object[] {
                                              fabric.getFabricName() }, clientToken, EventLevel.FATAL);
            throw new SANMgrException(throwable);
        }
        _userActionLoggingProxy.logAction("deactivateZoneSetSuccess", new Object[] {
                                          fabric.getFabricName() }, clientToken);
    }

    /**
     * Parses the rules file only on first use or when its modification time is newer than the
     * cached one: cached 1000 with file 1500 reparses, cached 1500 with file 1500 reuses the
     * cached list. Saved enable states are then applied and the list is returned as an array.
     */
    public IPlanVerifierRule[] getPlanningRules(long clientToken)
        throws SANMgrException
    {
        String  methodName = "getPlanningRules()";
        _clientCheck(clientToken,methodName );

        IPlanVerifierRule[] rules = null;
        FileInputStream in = null;
        try
        {
            File file = new File(BradeRexServerConstants.RULES_FILE);
            in = new FileInputStream(file);
            ArrayList rulesList = null;

            if(_rulesParser == null){
                _rulesParser = new RulesParser(in);
                _rulesParser.setLastModifiedTime(file.lastModified());
                rulesList = _rulesParser.parse(this,clientToken);
            }else{
                if(_rulesParser.getLastModifiedTime() < file.lastModified()){
                    _rulesParser = new RulesParser(in);
                    _rulesParser.setLastModifiedTime(file.lastModified());
                    rulesList = _rulesParser.parse(this,clientToken);
                }else{
                    rulesList = _rulesParser.getCachedRuleList();
                }
            }
            setRulesState(rulesList);
            in.close();
            rules = (IPlanVerifierRule[]) rulesList.toArray(new IPlanVerifierRule[rulesList.size()]);
        }
        catch(Exception ex)
        {
            try{
                if(in != null)
                    in.close();
            }catch(IOException ioex){}
            throw new SANMgrException("Cannot parse the rules", ex);
        }
        return rules;
    }
    /**
     * A null info does nothing. Otherwise the object is serialized over the rules state file,
     * replacing its previous contents.
     */
    public void savePlanningRulesState(long clientToken, Object info) throws SANMgrException{

        String  methodName = "savePlanningRulesState()";
        _clientCheck(clientToken,methodName);
        ObjectOutputStream out = null;
        try
        {
            if(info == null)
                return;

            File file = new File(BradeRexServerConstants.RULES_STATE_FILE);

            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(info);
            out.close();
        }catch(Exception ex){
            throw new SANMgrException("Error in saving the rules state ", ex);
        }
    }

    /**
     * Reads a HashMap from rule ID to Boolean. Rules not in the map keep their current state, and
     * a missing or unreadable file leaves every rule unchanged.
     */
    public void setRulesState(ArrayList rulesList){

        HashMap enableState = null;
        ObjectInputStream in = null;
        try
        {

            File file = new File(BradeRexServerConstants.RULES_STATE_FILE);
            if(!file.exists())
                return;

            in = new ObjectInputStream(new FileInputStream(file));
            enableState = (HashMap)in.readObject();
            in.close();
        }catch(Exception ex){
            Debug.println("Cannot set the rules state " + ex);
        }

        if(enableState == null)
            return;

        IPlanVerifierRule rule = null;

        for(int i=0;i<rulesList.size();i++){
            rule = (IPlanVerifierRule)rulesList.get(i);
            Boolean state = (Boolean) enableState.get(rule.getID());
            if(state!=null)
                rule.setEnabled(state.booleanValue());
        }

    }


    /**
     * The file name joins reportName, the plan-evaluation template name, the user name and the
     * current milliseconds, formatted by ReportNameUtil. println adds a line separator after the
     * report text.
     */
    public void saveReport(long clientToken,String reportName, String report) throws SANMgrException
    {
      String fileName = BradeRexServerConstants.REPORT_FOLDER;

      ClientSession cs = _clientCheck(clientToken,"saveReport()");

      File file = new File(fileName);

      if( ! file.exists())
          file.mkdirs();
	
      fileName += BradeRexCommonConstants.SEP;

      if ( cs != null)
      {
        try
        {
            String reportType = null;
            String suffix = ("_" + cs.getUser().getName() + "_" + System.currentTimeMillis()
								+ ".html" );
            String ipString = (String)getServerProperties().get("IP");
            String baseName = reportName + "_" + ReportsTemplate.PLAN_EVALUATION_REPORT.toString() + suffix;
            String name = ReportNameUtil.formatName(baseName);
            fileName += name;

          PrintStream out = new PrintStream(new FileOutputStream(fileName));
          out.println(report);
          out.close();
        }
        catch(Exception ex)
        {
          throw new SANMgrException ("Error in saving the plan report ", ex);
        }
      }
    }

    //----------------------------------------------------------------
    // Methods for Mirror management
    //----------------------------------------------------------------

    private class _MirrorHandler implements ICoreModelListener,
    IAVCListener {
        /**
         * Queues of pending element-model and attribute-change events. _mirrorEventsNow sends both
         * to all clients and then replaces them with empty lists.
         */
        private Collection _coreModelEvents = new ArrayList();
        private Collection _avcEvents = new ArrayList();

        /**
         * The batch form only queues events; they are sent with the next update or discovery start
         * or finish event.
         */
        public void coreModelChanged (Collection events) {
            _coreModelEvents.addAll(events);
        }
        /**
         * Discovery started and finished events are queued and then flushed at once, an update
         * only flushes, and every other type is queued until the next flush.
         */
        public void coreModelChanged (CoreModelEvent event) {
            switch (event.getType()) {
                case CoreModelEvent.DISCOVERY_STARTED:
                case CoreModelEvent.DISCOVERY_FINISHED:
                    _coreModelEvents.add(event);
                    // falls through: these events are queued and then mirrored at once
                case CoreModelEvent.UPDATED:
                    _mirrorEventsNow();
                    break;
                default:
                    _coreModelEvents.add(event);
                    break;
            }
        }
        /**
         * Attribute changes are only queued, never sent on their own; they go out with the next
         * flush.
         */
        public void avc (IAVCEvent event) {
            _avcEvents.add(event);
        }

        /**
         * Sends nothing while both queues are empty. After a send, successful or not, both queues
         * are replaced, so events from a failed send are dropped rather than resent.
         */
        private void _mirrorEventsNow() {
            if (_coreModelEvents.size() > 0 ||
                _avcEvents.size() > 0) {
                try {
                    _clientManager.getClientMulticastProxy().mirrorManagedElements(_coreModelEvents, _avcEvents);
                } catch (Exception ex) {
                    Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to mirror events", ex);
                }
                _coreModelEvents = new ArrayList();
                _avcEvents = new ArrayList();
            }
        }

    }

    //----------------------------------------------------------------
    // Inner class to wrap up a plug collection to a container
    //----------------------------------------------------------------

    private class _SystemContainer implements IContainer {
        /**
         * Identification assigned by the hosting side through setHostId.
         */
        Identification _id = null;
        /**
         * The array is replaced by a copy one element longer on every add, so an array returned
         * earlier by getPlugs does not change.
         */
        private IPlug[] _plugs = new IPlug[0];
        /**
         * Immutable one-entry map that gives plugs the event manager under EVENT_MANAGER.
         */
        private java.util.Map _environment;
        private _SystemContainer(IEventManager eMgr) {
            _environment =
                Collections.singletonMap("EVENT_MANAGER", eMgr);
        }
        void add (IPlug plug) {
            // A null plug is logged but still appended to the array.
            if (plug == null) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Tried to add a null plug to system container");
            }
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
        /**
         * Does nothing, so the plugs are not told when the container exits.
         */
        public void exit() { }
    }


    //----------------------------------------------------------------
    // File transfers stuff
    //----------------------------------------------------------------

    private class _FileTransferBroker implements FileTransfer.IFileTransferBroker {
        /**
         * The transfer engine's route back to the client that owns a session. Token failures and
         * client-side errors become FileTransferException, and a client's own
         * FileTransferException passes through unwrapped.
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
         * Same token handling as the packet call; the cancel is forwarded to the client's own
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
    // SCMEventListener
    //----------------------------------------------------------------

    private class _SCMEventListener implements SCMEventListener {
        /**
         * Only a service-stopped event shuts the server down. Every other SCM event is written to
         * the logs and otherwise ignored.
         */
        public void handleSCMEvent(SCMEvent event) {
            Debug.println(Debug.INFORMATIONAL, _TAG, "Got an SCM event: " + event);
            if (_getSCMPrintStream() != null)
                _getSCMPrintStream().println (new Date().toString());
            if (_getSCMPrintStream() != null)
                _getSCMPrintStream().println ("SANMgr service got " + event);
            if (event.getID() == SCMEvent.JS_SERVICE_STOPPED)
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
    // Server Properties
    //----------------------------------------------------------------

    private static class _ServerPropertyBean extends ServerPropertyBean {
        /**
         * Used instead of the bean as the source of every property-change event forwarded to
         * clients.
         */
        final Integer _fakeSource;
        private class _PropertyChangeListener implements PropertyChangeListener {
            /**
             * Forwards each change to all clients through the multicast proxy. Changes made while
             * _clientManager is still null are not forwarded, and a failed broadcast is only
             * logged.
             */
            public void propertyChange(PropertyChangeEvent ev) {
                if (sanMgr._clientManager == null) return;
                PropertyChangeEvent forwardedEvent =
                    new PropertyChangeEvent(_fakeSource, ev.getPropertyName(), ev.getOldValue(), ev.getNewValue());
                try {
                    sanMgr._clientManager.getClientMulticastProxy().serverPropertyChange(forwardedEvent);
                } catch (Exception ex) {
                    Debug.printStackTrace(Debug.CRITICAL,	_TAG,
                                          "Error while broadcasting server property change",
                                          ex);
                }
            }
        }
        private final SANMgr sanMgr;
        /**
         * Seeds StartTime and License into the initialized map before installing it. A failure to
         * read the license leaves License null.
         */
        _ServerPropertyBean (SANMgr sanMgr) {
            this.sanMgr = sanMgr;
            _fakeSource = new Integer(3);
            String name = null, property = null;
            HashMap map = getInitializedPropertyMap();
            Long qStartTime = new Long (System.currentTimeMillis());
            map.put ("StartTime", qStartTime);
            ILicense license= null;
            try {
                license = LicenseManager.getInstance().getLicenseInfo();
            } catch (Exception ex) {
            }
            map.put ("License", license);
            setPropertyMap (map);
            addPropertyChangeListener (new _PropertyChangeListener());
        }

        /**
         * Failures are logged rather than thrown, so callers' catch blocks around set never see
         * them.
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
            Map readonlyMap = getPropertyMap();
            HashMap newMap = new HashMap();
            java.util.Set keySet = readonlyMap.keySet();
            for (java.util.Iterator iter = keySet.iterator(); iter.hasNext();) {
                Object key = iter.next();
                Object value = readonlyMap.get(key);
                newMap.put(key, value);
            }
            // FreeMemory and TotalMemory are measured on each call and never stored in the bean.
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
         * Turns the in-band, out-of-band, connection and new-element device events into
         * APP_DEV_COMM events; any other type is ignored.
         */
        public void handleDeviceEvent(DeviceEvent event) {
            // Each handled event type selects a status, a discovery type, a description and a
            // level. A connection event also switches the device type to LINK.
            int theMsg = event.getEventType();
            Object theKey = event.getEventDeviceKey();
            DeviceStatus status = null;
            DiscoveryType discType = null;
            StringBuffer description = null;
            EventLevel level = null;
            ManagedDeviceType deviceTpe = ManagedDeviceType.DEVICE;
            if (theMsg == DeviceEvent.IN_BAND_ONLINE) {
                status = DeviceStatus.ON_LINE;
                discType = DiscoveryType.IN_BAND;
                description= new StringBuffer(InBandOn_MSG);
                level = EventLevel.INFORMATIONAL;
            } else if (theMsg == DeviceEvent.IN_BAND_OFFLINE) {
                status = DeviceStatus.OFF_LINE;
                discType = DiscoveryType.IN_BAND;
                description= new StringBuffer(InBandOff_MSG);
                level = EventLevel.FATAL;
            } else if (theMsg == DeviceEvent.OUT_OF_BAND_ONLINE) {
                status = DeviceStatus.ON_LINE;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(OutOfBandOn_MSG);
                level = EventLevel.INFORMATIONAL;
            } else if (theMsg == DeviceEvent.OUT_OF_BAND_OFFLINE) {
                status = DeviceStatus.OFF_LINE;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(OutOfBandOff_MSG);
                level = EventLevel.FATAL;
            } else if (theMsg == DeviceEvent.CONNECTION_OFFLINE) {
                status = DeviceStatus.OFF_LINE;
                deviceTpe = ManagedDeviceType.LINK;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(ConnectOff_MSG);
                level = EventLevel.FATAL;
            } else if (theMsg == DeviceEvent.CONNECTION_ONLINE) {
                status = DeviceStatus.ON_LINE;
                deviceTpe = ManagedDeviceType.LINK;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(ConnectOn_MSG);
                level = EventLevel.INFORMATIONAL;
            } else if (theMsg == DeviceEvent.NEW_ELEMENT_OUT_OF_BAND) {
                status = DeviceStatus.ON_LINE;
                discType = DiscoveryType.OUT_OF_BAND;
                description= new StringBuffer(NewElemOut_MSG);
                level = EventLevel.INFORMATIONAL;
            } else if (theMsg == DeviceEvent.NEW_ELEMENT_IN_BAND) {
                status = DeviceStatus.ON_LINE;
                discType = DiscoveryType.IN_BAND;
                description= new StringBuffer(NewElemIn_MSG);
                level = EventLevel.INFORMATIONAL;
            } else {
                return;
            }
            // Device events: the key names a managed element, and events for loops and fabrics are
            // dropped.
            String ip = null, wwn = null, portWWN = null, source = null;
            // Connection events are link events, keyed by a port rather than a device
            if (theMsg != DeviceEvent.CONNECTION_ONLINE && theMsg != DeviceEvent.CONNECTION_OFFLINE)  {
                ManagedElement me = (ManagedElement)_meService.getManagedElement((IKey)theKey);
                if (me.getElementType() == ElementType.FCLOOP ||
                    me.getElementType() == ElementType.FCFABRIC)
                    return;
                // IP, WWN and port WWN come from the managed device's property collection. When a
                // value is empty, the source falls back from Label to Name to Vendor.
                ManagedDeviceList managedDeviceList = ManagedDeviceManager.getInstance().getSanDeviceList();
                ManagedDevice md = (ManagedDevice)managedDeviceList.get(theKey);
                IPropertyCollection pc = md.getPropertyCollection();
                if (pc != null)           {
                    ip = pc.getPropertyValue("IPAddress");
                    wwn = pc.getPropertyValue("WWN");
                    portWWN = pc.getPropertyValue("PortWwn");

                    source = pc.getPropertyValue("Label");
                    if(source == null || source.length() == 0)
                        source = pc.getPropertyValue("Name");
                    if (source == null || source.length() == 0) {
                        source = pc.getPropertyValue("Vendor");
                    }
                }
                // For HBA, storage, NAS and tape nodes, the element's label, or its name when the
                // label is unset or empty, replaces the source taken from the property collection.
                if (me instanceof FCNode) {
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
                // Connection events: the key names a port, so the port WWN and node WWN come from
                // the port and its node.
                portWWN = fcPort.getPortWWN();
                wwn = fcPort.getNode().getNodeWWN();
                // For HBA, storage, NAS and tape nodes, the source is the node's label or name;
                // for SCSI bridges, switches, hubs and hosts it is the same, plus the node's first
                // IP address.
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
                    String[] ipAddresses = ((ILogicalElement)fcPort.getNode()).getIPAddresses();
                    if (ipAddresses.length > 0) {
                        ip = ipAddresses[0];
                    }
                }
                // The event is keyed by the port's node, not by the port itself.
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
            // Every handled type ends here as one APP_DEV_COMM event at the chosen level. For
            // example, IN_BAND_OFFLINE gives status OFF_LINE, discovery IN_BAND and level FATAL.
            _eventManager.eventOccurred(new Event(EventType.APP_DEV_COMM, "SAN Event", description.toString(), fb.toList(), level));
        }
    }} // SANMgr class
