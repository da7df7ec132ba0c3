package com.braderex.server;
import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.application.ApplicationFlags;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.datatype.ReportsTemplate;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.debug.MemoryTrackingThread;
import com.braderex.common.event.EventLevel;
import com.braderex.common.exception.AlreadyExistsException;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.planning.IPlanVerifierRule;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.policyengine.PolicyInfo;
import com.braderex.common.policyengine.PolicyIntervalInfo;
import com.braderex.common.reports.ReportNameUtil;
import com.braderex.common.sanmgr.HBAAdapterException;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.ZoningInfo;
import com.braderex.common.view.ViewDefinition;
import com.braderex.server.license.InstallFileGenerator;
import com.braderex.server.planning.RulesParser;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.policyengine.PolicyEngine;
import com.braderex.server.policyengine.PolicyException;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.ClientSession;
import com.braderex.server.zoning.ZoneManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SANMgr implements ISanMgr, IPerformance, IPing, ILoginServerSide, IRemotePolicyEngine
{
    private static final DebugTag _TAG = DebugTag.createDebugTag("SANMgr", BradeRexServerConstants.SERVER_TAG );
    private PolicyEngine          _policyEngine = null;
    private ZoneManager              _zoneManager = null;
    private ClientManager         _clientManager = null;
    private SimpleDiscoveryManager _discoveryManager = null;
    private UserActionLoggingProxy    _userActionLoggingProxy = null;
	private _ServerPropertyBean _serverPropertyBean = null;
    private MEService   _meService = null;
    private ViewManager _viewManager = null;
    private static RulesParser _rulesParser = null;

    /**
     * Creates the install date file only once; an existing file is never regenerated, so the first
     * recorded install time is kept.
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
     * A token of -1 is treated as the server itself rather than a client session; any other token
     * without a live session maps to a placeholder name instead of failing.
     */
    private String _getUserID(long clientToken)
    {
        if(clientToken == -1){
            return "BradeRex";
        }
        ClientSession cs = _clientManager.getClientSession(clientToken);
        return cs == null ? "unknown user" : cs.getUser().getID();
    }

    private void _startMemoryTrackingThread()
    {
        // Only runs in debug builds or when the memoryTrace system property is present with any
        // value.
        if(ApplicationFlags.DEBUG || System.getProperty("memoryTrace") != null){
            int pollingDelay = 1000;
            String  pollingDelayProperty = System.getProperty("braderex.client.memorytrace.polling");
            if(pollingDelayProperty != null && pollingDelayProperty.length() > 0){
                try {
                    int intValue = Integer.valueOf(pollingDelayProperty).intValue();
                    // Values outside 1 to 999999 are ignored silently and the 1000 default is
                    // kept; for example "0" or "5000000" both leave pollingDelay at 1000.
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
     * A null DiscoveryInfo is logged as critical but not thrown, so the caller continues with
     * discovery not started.
     */
    private void _startDiscovery(DiscoveryInfo di) throws HBAAdapterException{
        if(di !=null){
            // The info must be set before start so the manager runs with the new settings.
            _discoveryManager.setInfo(di);
            _discoveryManager.start();
            Debug.println(Debug.INFORMATIONAL,_TAG,"started discovery");
        }else{
            Debug.println(Debug.CRITICAL,_TAG,"_startDiscovery: Null DiscoveryInfo");
        }
    }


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

    /**
     * The get form may advance the ID counter; peekNextPolicyID returns the next ID without
     * consuming it.
     */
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
     * The engine state changes first; if persisting the PolicyEnginePaused property then fails,
     * the running state and the stored property disagree until the next successful set. The
     * property stores the inverse of active.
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
        // As with the paused flag, a failure to store the PolicyInterval property is only logged,
        // so the engine keeps the new interval while the stored value may be stale.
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

    public UID generateUID(long clientToken) throws RemoteException,SANMgrException{
        String methodName = "generateUID()";
        _clientCheck(clientToken,methodName);
        return new UID();
    }

    /**
     * Every failure, including runtime errors, is logged and wrapped in SANMgrException, so the
     * declared MEException subtypes reach the caller only wrapped, never directly.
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
     * The hibernate call happens before the key scan, so the user action is logged only after a
     * successful hibernate, and at most once per call no matter how many device keys are in the
     * collection.
     */
    public void hibernate(long clientToken, Collection keys) throws RemoteException,SANMgrException
    {
        String methodName = "hibernate()";
        _clientCheck(clientToken,methodName);
        _meService.hibernate(keys);
        Iterator itor = keys.iterator();
        boolean deviceFlag = false;
        // Stops at the first device key; collections holding only fabric or zoning keys, or only
        // null keys, produce no log entry.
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
        if(key == null)
            return rc;
        ElementType eType = key.getElementType();
        if(eType == ElementType.FCFABRIC || eType == ElementType.FCZONELIBRARY || eType == ElementType.FCZONE || eType == ElementType.FCZONEALIAS || eType == ElementType.FCZONESET)
            rc = false;
        else
            rc = true;
        return rc;
    }
    public void hibernate(long clientToken, IKey key) throws RemoteException,SANMgrException {
        String methodName = "hibernate()";
        _clientCheck(clientToken,methodName);
        try {
            _meService.hibernate(key);
        } catch(Throwable th) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th );
            throw new SANMgrException("Failed " + methodName, th);
        }

        // Unlike the collection form, a null key is logged as a device action here.
        if(key == null || _isMeADeviceType(key) == true)
            _userActionLoggingProxy.logAction("hibernate", new Object[] { null }, clientToken);
    }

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
     * Success and failure are both recorded as user actions with the zone set label and fabric
     * name. ZoningException is rethrown unchanged so clients can tell zoning errors apart;
     * anything else is wrapped.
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
            // This cast and the label lookup run inside the catch, so a null zoneSet or fabric
            // here would replace the original zoning error with a new exception.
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
     * Logged under the deactivateZoneSet action names, with only the fabric name as an argument.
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

            // The parser is static, so the parsed rule list is shared by every SANMgr instance and
            // every client; it is rebuilt only when the rules file's modification time is newer
            // than the one recorded at the last parse.
            if(_rulesParser == null){
                _rulesParser = new RulesParser(in);
                _rulesParser.setLastModifiedTime(file.lastModified());
                rulesList = _rulesParser.parse(this,clientToken);
            }else{
                // A file whose timestamp did not move forward keeps the cached list even if its
                // content changed; only a strictly newer lastModified triggers a reparse.
                if(_rulesParser.getLastModifiedTime() < file.lastModified()){
                    _rulesParser = new RulesParser(in);
                    _rulesParser.setLastModifiedTime(file.lastModified());
                    rulesList = _rulesParser.parse(this,clientToken);
                }else{
                    // The stream opened above is not read on this path; it is still closed below.
                    rulesList = _rulesParser.getCachedRuleList();
                }
            }
            // Saved enable/disable flags are reapplied on every call, including cache hits, so the
            // returned rules always reflect the last saved state file.
            setRulesState(rulesList);
            in.close();
            // If any step above throws, the stream is closed in the catch block and the caller
            // gets a SANMgrException; a null rules array is never returned on success.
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
     * A null info returns without touching the existing state file, so the previously saved state
     * stays in effect.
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

            // Overwrites the whole state file on each save; there is no merge with earlier
            // content.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(info);
            out.close();
        }catch(Exception ex){
            throw new SANMgrException("Error in saving the rules state ", ex);
        }
    }

    /**
     * Overlays the persisted enabled state onto the given rules. A missing or unreadable state
     * file leaves every rule as parsed; rules whose ID has no entry in the map also keep their
     * parsed state.
     */
    public void setRulesState(ArrayList rulesList){

        HashMap enableState = null;
        ObjectInputStream out = null;
        try
        {

            File file = new File(BradeRexServerConstants.RULES_STATE_FILE);
            if(!file.exists())
                return;

            out = new ObjectInputStream(new FileInputStream(file));
            // The state file holds a single serialized HashMap keyed by rule ID with Boolean
            // values, as written by savePlanningRulesState.
            enableState = (HashMap)out.readObject();
            out.close();
        }catch(Exception ex){
            Debug.println("Cannot set the rules state " + ex);
        }

        // Reached with null when the file could not be read or deserialized; the error is only
        // logged, so rule parsing still succeeds.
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
     * The target folder is created if missing, but the file is written only when the client
     * session exists; with no session the call returns without saving.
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
            // The user name and current time in the suffix make each saved report name unique per
            // save. For example, user admin at time 1000 gives a name ending "_admin_1000.html".
            String suffix = ("_" + cs.getUser().getName() + "_" + System.currentTimeMillis()
								+ ".html" );
            // The IP property is read but not used in the file name.
            String ipString = (String)getServerProperties().get("IP");
            String baseName = reportName + "_" + ReportsTemplate.PLAN_EVALUATION_REPORT.toString() + suffix;
            // The combined name goes through ReportNameUtil before it is appended to the report
            // folder path.
            String name = ReportNameUtil.formatName(baseName);
            fileName += name;

          // The stream is closed only on success; if println throws, the exception is wrapped and
          // the file may be left open.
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

}
