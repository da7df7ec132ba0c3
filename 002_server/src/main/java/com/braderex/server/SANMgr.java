package com.braderex.server;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodeladapter.CoreModelAdapter;
import com.braderex.common.coremodeladapter.DeviceListener;
import com.braderex.common.coremodeladapter.DeviceListenerManager;
import com.braderex.common.coremodeladapter.IDeviceListenerHandler;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.IEventListener;
import com.braderex.common.event.TestEventGenerator;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.exception.ExceptionSnapshotProxy;
import com.braderex.common.gui.dialog.coremodel.CoreModelBrowser;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.platform.Platform;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.InitFileReader;
import com.braderex.common.sanmgr.ServerProperties;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.IPUtil;
import com.braderex.common.util.IResourceManager;
import com.braderex.common.util.WWNDictionary;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.event.TrapEventDistributor;
import com.braderex.server.event.UserMailHandler;
import com.braderex.server.license.LicenseManager;
import com.braderex.server.performance.PerformanceHistoryManager;
import com.braderex.server.performance.PerformanceThresholdMonitor;
import com.braderex.server.planning.RulesParser;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.policyengine.PolicyEngine;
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
import com.braderex.server.scm.SCMEventManager;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.UserManager;
import com.braderex.server.util.SanHandler;
import com.braderex.server.zoning.ZoneManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SANMgr implements ISanMgr,IPerformance,IPing, ILoginServerSide,IRemotePolicyEngine {
    
    /**
     * Sends every event to PersistenceEngine under an empty key. The universal flag given at
     * construction is passed through on each save.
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
         * Copies the list into an array so the whole batch goes to the engine in one save call. An
         * empty list saves an empty array.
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
     * Answers name lookups from the property map it was built with. Type lookups go to
     * ServerProperties and do not depend on that map.
     */
    private class _SANMgrContext implements IFundamentalContext {
        private HashMap _serverProperties = null;
        
        _SANMgrContext(HashMap serverProperties) {
            _serverProperties = serverProperties;
        }
        void setServerProperties(HashMap serverProperties) {
            _serverProperties = serverProperties;
        }
        /**
         * Returns null for a name that is not in the map.
         */
        public Object getValue(String name) {
            return _serverProperties.get(name);
        }
        public DataType getType(String name) {
            return ServerProperties.getType(name);
        }
    }
    
    private static IResourceManager rm = CommonResourceManager.getInstance();
    public static final String InBandOn_MSG = rm.getString("SANMgr.inBandOn.text");
    public static final String InBandOff_MSG = rm.getString("SANMgr.inBandOff.tex");
    public static final String OutOfBandOn_MSG = rm.getString("SANMgr.outOfBandOn.text");
    public static final String OutOfBandOff_MSG = rm.getString("SANMgr.outOfBandOff.text");
    public static final String ConnectOn_MSG = rm.getString("SANMgr.connectOn.text");
    public static final String ConnectOff_MSG = rm.getString("SANMgr.connectOff.text");
    public static final String NewElemIn_MSG = rm.getString("SANMgr.newElemIn.text");
    public static final String NewElemOut_MSG = rm.getString("SANMgr.newElemOut.text");
    private static final DebugTag _TAG = DebugTag.createDebugTag("SANMgr", BradeRexServerConstants.SERVER_TAG);
    private static boolean _shutdown = false;
    static String _shutdownMessage = "";
    private static PrintStream _scmPrintStream = null;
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
    private ISanMgr _delegateISanMgr = null;
    private ISanMgr _remoteISanMgr = null;
    private IPerformance _remoteIPerformance = null;
    private IRemotePolicyEngine _remoteIRemotePolicyEngine = null;
    private ILogin _remoteILogin = null;
    private IPing _remoteIPing = null;
    private UserActionLoggingProxy _userActionLoggingProxy = null;
    private List _universeChangeListeners = new ArrayList();
    private _ServerPropertyBean _serverPropertyBean = null;
    private _SANMgrContext _serverContext = null;
    private Properties _applicationProperties = null;
    private DiscoveryTimingInfo _defaultDiscoveryTimingInfo = new DiscoveryTimingInfo();
    private List _domainUniverse = new ArrayList();
    private static final String PROPERTY_FILE_HEADER = "BradeRex server properties";
    private static final String _ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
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
    private static RulesParser _rulesParser = null;
    
    /**
     * Registers one device listener with a null device and message 0, and passes
     * MyDeviceListenerHandler as its handler.
     */
    private void initDeviceEventHandler() {
        DeviceListenerManager gInstance = DeviceListenerManager.getInstance();
        IDeviceListenerHandler listenerHandler = new MyDeviceListenerHandler();
        int theMessage = 0;
        DeviceListener listener = new DeviceListener(null,theMessage,listenerHandler);
        gInstance.addDeviceListener(listener,null,theMessage);
    }
    
    /**
     * The order of construction matters here. The license is checked first, then the universe name
     * is restored. Listeners are registered before _openUniverse() so each one receives
     * universeOpened(). The client manager joins the event manager only after the universe is
     * open. Plugs are added to the system container before that container is handed to the
     * Catalog.
     */
    SANMgr(ISanMgr remoteISanMgr, IPerformance remoteIPerformance, IRemotePolicyEngine remoteIRemotePolicyEngine, ILogin remoteILogin, IPing remoteIPing, String autoDiscoverySANName, String autoDiscoverySubnet, String autoDiscoverySubnetMask) throws Exception {
        _startMemoryTrackingThread();
        _remoteISanMgr = remoteISanMgr;
        _remoteIPerformance = remoteIPerformance;
        _remoteIRemotePolicyEngine = remoteIRemotePolicyEngine;
        _remoteILogin = remoteILogin;
        _remoteIPing = remoteIPing;
        _serverPropertyBean = new _ServerPropertyBean(this);
        _initializeDebug(false);
        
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
        try {
            license = LicenseManager.getInstance().getLicenseInfo();
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to get license", ex);
        }
        
        // A missing license and a failed license lookup both end here. The JVM exits with status
        // -1 before any universe or listener is set up.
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
        // A restore that fails reports its error through status() rather than by returning a
        // value. A null name alone therefore does not mean failure. The status is checked before
        // falling back to the default name.
        PersistenceEngine.PersistenceException pex =
                PersistenceEngine.getEngine().status("universe");
        if (pex != null) {
            throw pex;
        }
        // When nothing is persisted yet, the default universe name is used.
        if (_universeName == null) {
            _universeName = "TestUniverse";
        }
        
        _meService = new MEService(true);
        _meService.setVersion("3.1");
        
        // Create Event Manager, register logging event listener
        _eventManager = new EventManager();
        _eventManager.addEventListener(new _LoggingEventListener(true)); // universe
        
        // Add universe change listeners and locally created directories
        _discoveryManager = new SimpleDiscoveryManager(this,_meService,_eventManager);
        addUniverseChangeListener(_meService);
        addUniverseChangeListener(_discoveryManager);
        
        new File(BradeRexServerConstants.EXPORT).mkdirs();
        new File(BradeRexServerConstants.PERFORMANCEDATA_DIR).mkdirs();
        new File(BradeRexServerConstants.PLANNINGDATA_DIR).mkdirs();
        
        _performanceManager = new PerformanceHistoryManager(this);
        addUniverseChangeListener(_performanceManager);
        _performanceThresholdMonitor = new PerformanceThresholdMonitor(this,_performanceManager);
        _coreModelAdapter = new CoreModelAdapter(_meService,_remoteIPerformance,true);//true - server side
        initDeviceEventHandler();
        
        // The context holds the property map taken at this moment. On every property change it is
        // replaced whole rather than updated in place, so getServerContext() hands out whichever
        // instance is current at the time of the call.
        _serverContext = new _SANMgrContext(_serverPropertyBean.getCurrentPropertyMap());
        _serverPropertyBean.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                _serverContext = new _SANMgrContext(_serverPropertyBean.getCurrentPropertyMap());
            }
        });
        _viewManager = new ViewManager(_serverPropertyBean);
        addUniverseChangeListener(_viewManager);
        
        
        _userActionLoggingProxy = new UserActionLoggingProxy(this);
        // The proxies wrap each other in layers. Calls pass first through ExceptionSnapshotProxy,
        // then AccessProxy, then the user-action logging proxy, and finally reach this object.
        // _delegateISanMgr is the outermost of these.
        ISanMgr userActionLoggingProxyInterface = (ISanMgr) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),new Class[] { ISanMgr.class }, _userActionLoggingProxy);
        ISanMgr accessProxy = (ISanMgr) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),new Class[] { ISanMgr.class }, new AccessProxy(this, userActionLoggingProxyInterface, IPUtil.getHostAddress()));
        _delegateISanMgr = (ISanMgr) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),new Class[] { ISanMgr.class }, new ExceptionSnapshotProxy(accessProxy));
        UserManager userManager = new UserManager(_userActionLoggingProxy);
        this.addUniverseChangeListener(userManager);
        _clientManager = new ClientManager(this, userManager,  _remoteISanMgr, _remoteIPerformance, _remoteIRemotePolicyEngine, _remoteILogin, _remoteIPing, _userActionLoggingProxy);
        
        addUniverseChangeListener(_clientManager);
        
        // This must come after every addUniverseChangeListener() call above. A listener added
        // later would miss universeOpened().
        _openUniverse(_universeName); // restores persisted settings and notifies listeners
        
        SanHandler.getInstance().setClientManager(_clientManager);
        _eventManager.addEventListener(_clientManager);
        
        _trapEventDistributor = new TrapEventDistributor(this,_eventManager,_meService);
        _policyEngine = new PolicyEngine(Catalog.getInstance(),this);
        // Any change in the policy engine is multicast to all clients. A failure to notify is
        // logged and does not reach the policy engine.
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
        
        _startup();
        
        _userMailHandler = UserMailHandler.getInstance(this);
        _eventManager.addEventListener(_userMailHandler);
        
        _MirrorHandler mirrorHandler = new _MirrorHandler();
        _meService.addCoreModelListener(mirrorHandler);
        _meService.addAVCListener(mirrorHandler, (IAttribute)null);
        
        // ensure domain universe contains at least our subnet
        if (_domainUniverse.size() == 0) {
            SimpleIPAddrItem localSubnet = new SimpleIPAddrItem(IPUtil.getHostAddress(), IPUtil.subnetMask(),
            		true,true, "local subnet");
            _domainUniverse.add(localSubnet);
        }
        
        // initialize server properties
        _serverPropertyBean.set("UserCount", new Integer(_clientManager.getUserCount()));
        // The stored flags are the negations of the state they are read from. Active notification
        // is stored as "Off" = FALSE, and storing data is stored as "Paused" = FALSE.
        _serverPropertyBean.set("Event Notification Off",
        		_userMailHandler.getEventNotificationInfo().isActive() ? Boolean.FALSE : Boolean.TRUE);
        _serverPropertyBean.set("PerformancePersistencePaused",
          	_performanceManager.getStoreDataState() ? Boolean.FALSE : Boolean.TRUE );
        
        // The installer-supplied subnet discovery and the initial user are applied only on the
        // first run after installation. The init file is marked just below, after the install time
        // file is written.
        if ( InitFileReader.isFirstTimeAfterInstallation() ) {
            // Discover the subnets provided by the installer
            _autoDiscovery(autoDiscoverySubnet, autoDiscoverySubnetMask);
            // Install initial user account
            _installInitialUser();
        }
        
        // Write install time file
        _writeInstallTimeFile();
        
        // A failure to mark the init file is only logged and startup continues.
        try {
            InitFileReader.markInitFile();
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG,
                    "Failed to mark install init file");
        }
        
        
        _systemContainer = new _SystemContainer(_eventManager);
        
        _trapEventDistributor.setContainer(_systemContainer);
        _systemContainer.add(_trapEventDistributor);
        
        _performanceThresholdMonitor.setContainer(_systemContainer);
        _systemContainer.add(_performanceThresholdMonitor);
        
        _zoneManager = new ZoneManager(_meService,Catalog.getInstance());
        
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
        
        Catalog.getInstance().add(_systemContainer);
        
        
        // The hook is not registered on HP-UX. It calls shutdown() only if no shutdown is already
        // being handled, so shutdown does not run twice.
        if ( ! Platform.isHPUXPlatform() ) {
            // Add shutdown hook
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    if (!SANMgr.isHandlingShutdown()) {
                        shutdown();
                        System.out.println("shutdown() is finished");
                    }
                }
            });
        }
        
        if (System.getProperty("braderex.coremodel.browser")!=null)
            CoreModelBrowser.showCoreModelBrowser("Server",_meService);
        
        SCMEventManager.getInstance().addSCMEventListener(new _SCMEventListener());
        
        // The marker file is created empty under "Server\.service" relative to the working
        // directory, using a Windows path separator. Any failure is logged and does not stop
        // startup.
        if ( System.getProperty("braderex.service") != null ) {
            // Write NT service mode semaphore file
            String serviceMarkerPath = new File("").getAbsolutePath() + "\\Server\\" + ".service";
            File f = new File(serviceMarkerPath);
            try {
                // The SCM print stream may be null, so it is checked before each write.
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
    public IFundamentalContext getServerContext(){
        return _serverContext;
    }
    
    
    /**
     * Listeners are kept in insertion order, and duplicates are not filtered out. Both open and
     * close notifications depend on this order.
     */
    public void addUniverseChangeListener(IUniverseChangeListener l){
        _universeChangeListeners.add(l);
    }

    
    /**
     * Points persistence at the named universe, then restores persisted settings before any
     * listener hears universeOpened(), so listeners see the restored state. Listeners are told in
     * the order they were registered. One listener's exception is logged and does not stop the
     * others from being notified.
     */
    private void _openUniverse(String universeName) {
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
     * Listeners are told universeClosing() in reverse registration order, so one registered later
     * is torn down before any it was registered after. Exceptions are logged and the loop goes on.
     * The universe pointer is cleared only after every listener has been told.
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
    
} // SANMgr class
