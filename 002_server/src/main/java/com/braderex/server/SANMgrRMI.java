/*
 * Starts the server process: main builds one instance, whose constructor exports it on a port
 * taken from a system property and only then creates the SANMgr it forwards to. main then creates
 * an RMI registry on the standard port inside this VM and binds the instance there. Loading the
 * class runs the static block before any instance exists, so its property settings are in place
 * for the export. Remote calls then run on RMI's threads: the ISanMgr, IPerformance,
 * IRemotePolicyEngine and IPing calls fetch a delegate from the shared SANMgr on every call and
 * pass their arguments through unchanged, while the ILogin calls go to SANMgr itself. Shutdown is
 * the one call that does more: after forwarding, it may start a thread that waits for this object
 * to go idle and then ends the process.
 */
package com.braderex.server;

import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.exception.AlreadyExistsException;
import com.braderex.common.exception.FileNotWritableException;
import com.braderex.common.exception.FileTransferException;
import com.braderex.common.exception.InvalidFormatException;
import com.braderex.common.exception.ValidationException;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.heartbeat.HeartbeatData;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseException;
import com.braderex.common.license.LicenseInfo;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;
import com.braderex.common.planning.IPlanVerifierRule;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.policyengine.PolicyInfo;
import com.braderex.common.policyengine.PolicyIntervalInfo;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISANMgrListener;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.EventNotificationInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanmgr.data.LoginInfo;
import com.braderex.common.sanmgr.data.RemoteAccessInfo;
import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.common.sanmgr.data.SANInfo;
import com.braderex.common.sanmgr.data.TrapRecipientInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.sanmgr.data.UserException;
import com.braderex.common.sanmgr.data.ZoningInfo;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.sanmgr.data.export.ExportSetupInfo;
import com.braderex.common.sanmgr.data.export.ImportInfo;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.IPUtil;
import com.braderex.common.view.ViewDefinition;
import com.braderex.plugsnpeers.plugs.Capability;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UID;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The server's RMI object, bound in the registry as "SANMgr". It builds the SANMgr with itself as
 * each remote interface and hands every remote call to it: client calls go through the SANMgr's
 * delegates (session and access checks), logins carry the caller's host.
 */
public class SANMgrRMI
    implements ISanMgr, IPerformance, ILogin, IRemotePolicyEngine, IPing
{
    /**
     * The one SANMgr that every forwarding method reads. It is final and assigned once, in the
     * constructor, after this object has been exported, so all remote calls on this instance reach
     * the same SANMgr.
     */
    private final SANMgr _sanMgr;

    static {
        // The stub classes in the build carry method hashes made under other class names, so
        // clients are handed dynamic stubs, whose hashes come from the interfaces themselves.
        // RMI reads the setting once, as its server classes load: so this class sets it before
        // it exports itself, and has no UnicastRemoteObject superclass, whose loading reads it.
        System.setProperty("java.rmi.server.ignoreStubClasses", "true");
        // Clients reach the remote objects at the address that the server reports as its own IP,
        // the one a local session must have to shut the server down, unless the command line
        // gives another.
        if (System.getProperty("java.rmi.server.hostname") == null) {
            // Runs only when no hostname was already set, for example with -D on the command line.
            // Because this is in the static initializer, the value is fixed before the
            // constructor's export, so the stubs this object hands out name this address.
            System.setProperty("java.rmi.server.hostname", IPUtil.getHostAddress());
        }
    }

    /**
     * The three arguments go to SANMgr unchanged. main passes null for the subnet and the mask
     * when the command line leaves them out, so null reaches SANMgr for each one omitted.
     */
    public SANMgrRMI(String autoDiscoverySANName, String autoDiscoverySubnet, String autoDiscoverySubnetMask) throws Exception {
        // Integer.getInteger reads the system property named by the constant and gives 0 when it
        // is unset or not a valid integer; port 0 lets RMI pick any free port, while a value such
        // as 5000 fixes the port. If the export fails, exportObject throws and the constructor
        // ends before any SANMgr is built.
        UnicastRemoteObject.exportObject(this, Integer.getInteger(BradeRexServerConstants.SERVER_RMI_EXPORT_ARG, 0).intValue());
        // Each this is the already exported object. So when SANMgr passes any of them through an
        // RMI call, the RMI runtime marshals the stub in its place rather than a copy of the
        // object.
        _sanMgr = new SANMgr(this, this, this, this, this,
            autoDiscoverySANName, autoDiscoverySubnet, autoDiscoverySubnetMask);
    }

    /**
     * Starts the server: java com.braderex.server.SANMgrRMI [SAN name [subnet [subnet mask]]], the
     * subnet and mask being those discovered on the first start after installation.
     */
    public static void main(String[] args) throws Exception {
        // With no arguments, the built-in SAN name and two nulls are used. With one argument, a
        // SAN name only, the subnet and mask stay null; a second argument fills the subnet and a
        // third the mask, and later arguments are ignored. The server is built, and so exported,
        // before the registry exists.
        SANMgrRMI server = new SANMgrRMI(
            args.length > 0 ? args[0] : BradeRexServerConstants.AUTODISCOVERY_SAN_NAME,
            args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null);
        // Creates the registry inside this VM on port 1099. It throws a RemoteException if that
        // port cannot be used, for instance when another registry already holds it, and the server
        // is then never bound.
        LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        // A name without a host resolves to the local registry on the default port, which is the
        // one just created. rebind replaces any earlier binding of the name instead of failing.
        // After main returns, the exported objects keep the RMI runtime, and so the process,
        // running.
        Naming.rebind("SANMgr", server);
        // Printed only when every step above has succeeded, since any failure throws out of main
        // first.
        System.out.println("SANMgr bound in the RMI registry");
    }

    /**
     * Inside a remote call, RemoteServer.getClientHost gives the caller's host as a string. On a
     * thread that is not serving a remote call it throws ServerNotActiveException, and the
     * fallback then gives this server's own address; a login made from inside this VM therefore
     * reports the local host.
     */
    private static String _clientHost() {
        try {
            return RemoteServer.getClientHost();
        } catch (ServerNotActiveException ex) {
            // a call from within this VM
            return IPUtil.getHostAddress();
        }
    }

    // ISanMgr
    public void activateZoneSet(long handle, IFabric fabric, IZoneSet zoneSet) throws ZoningException, SANMgrException, RemoteException {
        // Each ISanMgr method fetches the delegate from SANMgr on every call instead of keeping
        // it, so the call reaches whatever object SANMgr returns at that moment. The handle and
        // the arguments pass through untouched, and any exception the delegate throws propagates
        // to the remote caller.
        _sanMgr.getDelegateISanMgr().activateZoneSet(handle, fabric, zoneSet);
    }
    /**
     * The overload with a boolean is a separate remote method, chosen by its signature, and it
     * passes the flag along unread.
     */
    public void activateZoneSet(long handle, IFabric fabric, IZoneSet zoneSet, boolean activateItemList) throws ZoningException, SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().activateZoneSet(handle, fabric, zoneSet, activateItemList);
    }
    /**
     * The List of selected nodes and the user name arrive by value from the client, so the
     * delegate receives this server's own deserialized instances.
     */
    public void addContainedDeviceMapping(long handle, IGuid deviceId, List currentlySelectedNodes, String user) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().addContainedDeviceMapping(handle, deviceId, currentlySelectedNodes, user);
    }
    public void addLoopToHubMapping(long handle, IGuid deviceId, IGuid mappedDeviceId) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().addLoopToHubMapping(handle, deviceId, mappedDeviceId);
    }
    public void addUser(long handle, User user) throws SANMgrException, RemoteException, UserException {
        _sanMgr.getDelegateISanMgr().addUser(handle, user);
    }
    public void addView(long handle, ViewDefinition viewDefinition) throws AlreadyExistsException, SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().addView(handle, viewDefinition);
    }
    /**
     * Takes two handles: the caller's session handle first, then the transfer session to cancel,
     * the same pair that getNextFileTransferPacket uses.
     */
    public void cancelFileTransferSession(long handle, long transferSessionHandle) throws FileTransferException, SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().cancelFileTransferSession(handle, transferSessionHandle);
    }
    public void changeUser(long handle, User user) throws SANMgrException, RemoteException, UserException {
        _sanMgr.getDelegateISanMgr().changeUser(handle, user);
    }
    /**
     * The command code is passed uninterpreted, and the long the delegate returns goes back to the
     * caller unchanged.
     */
    public long charmDiscovery(long handle, int command) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().charmDiscovery(handle, command);
    }
    public boolean checkDatabaseConnection(long handle, ExportInfo exportInfo) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().checkDatabaseConnection(handle, exportInfo);
    }
    public void clearModel(long handle) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().clearModel(handle);
    }
    public void copyDriver(long handle, ExportInfo exportInfo) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().copyDriver(handle, exportInfo);
    }
    public void deleteConnection(long handle, IGuid localDeviceId, int localPort, IGuid remoteDeviceId, int remotePort) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().deleteConnection(handle, localDeviceId, localPort, remoteDeviceId, remotePort);
    }
    public void deleteDevices(long handle, List ids) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().deleteDevices(handle, ids);
    }
    public void deleteLoopToHubMapping(long handle, IGuid loop) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().deleteLoopToHubMapping(handle, loop);
    }
    public void deleteReport(long handle, List reports) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().deleteReport(handle, reports);
    }
    public void deleteServer(long handle, IGuid serverId) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().deleteServer(handle, serverId);
    }
    public void disableZoning(long handle, IFabric fabric) throws ZoningException, SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().disableZoning(handle, fabric);
    }
    /**
     * Like the two-argument form, but it carries the force flag, which this class does not
     * inspect.
     */
    public void disableZoning(long handle, IFabric fabric, boolean force) throws ZoningException, SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().disableZoning(handle, fabric, force);
    }
    public void enablePersistence(long handle, boolean enable) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().enablePersistence(handle, enable);
    }
    public int exportToDatabase(long handle, ExportInfo exportInfo) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().exportToDatabase(handle, exportInfo);
    }
    /**
     * The returned List is marshalled back to the caller, so each element must be serializable or
     * an exported remote object for the reply to succeed.
     */
    public List exportToDisk(long handle, ExportInfo exportInfo) throws FileNotWritableException, FileTransferException, SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().exportToDisk(handle, exportInfo);
    }
    public void exportToEmail(long handle, ExportInfo exportInfo) throws FileNotWritableException, FileTransferException, SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().exportToEmail(handle, exportInfo);
    }
    public void fakeUpdateModel(long handle) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().fakeUpdateModel(handle);
    }
    public void generateReports(long handle, ReportInfo reportInfo) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().generateReports(handle, reportInfo);
    }
    public UID generateUID(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().generateUID(handle);
    }
    public Capability[] getActionCapabilities(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getActionCapabilities(handle);
    }
    public List getActiveSessions(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getActiveSessions(handle);
    }
    /**
     * Passes the list on and returns the delegate's array without checking its length against the
     * list.
     */
    public boolean[] getDatapathStates(long handle, List dataPaths) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getDatapathStates(handle, dataPaths);
    }
    public DiscoveryInfo getDefaultDiscoveryInfo(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getDefaultDiscoveryInfo(handle);
    }
    public ViewDefinition getDefaultView(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getDefaultView(handle);
    }
    public DiscoveryInfo getDiscoveryInfo(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getDiscoveryInfo(handle);
    }
    public Capability[] getEventCapabilities(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getEventCapabilities(handle);
    }
    public EventNotificationInfo getEventNotificationInfo(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getEventNotificationInfo(handle);
    }
    /**
     * lastEventId and count go through unchecked, so a zero or negative count is left for the
     * delegate to handle.
     */
    public List getEvents(long handle, long lastEventId, int count) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getEvents(handle, lastEventId, count);
    }
    public ExportSetupInfo getExportSetupInfo(long handle, String remoteName, boolean newInfo) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getExportSetupInfo(handle, remoteName, newInfo);
    }
    /**
     * The remote interface declares HashMap rather than Map, so the delegate's result goes back
     * with that concrete type; its keys and values travel by serialization.
     */
    public HashMap getFilesList(long handle, String path) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getFilesList(handle, path);
    }
    public HBAInfo getHBAInfo(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getHBAInfo(handle);
    }
    public ArrayList getImagesInfo(long handle, String dirPath) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getImagesInfo(handle, dirPath);
    }
    public List getLastEventEntries(long handle, int count) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getLastEventEntries(handle, count);
    }
    public LicenseInfo getLicenseInfo(long handle, String fileName) throws LicenseException, SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getLicenseInfo(handle, fileName);
    }
    public LoginInfo getLoginInfo(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getLoginInfo(handle);
    }
    /**
     * Returns one packet for the given transfer session per call; the transfer handle is separate
     * from the session handle that comes first.
     */
    public FileTransfer.Packet getNextFileTransferPacket(long handle, long transferSessionHandle) throws FileTransferException, SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getNextFileTransferPacket(handle, transferSessionHandle);
    }
    public IPlanVerifierRule[] getPlanningRules(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getPlanningRules(handle);
    }
    public String[] getPlans(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getPlans(handle);
    }
    public RemoteAccessInfo getRemoteAccessInfo(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getRemoteAccessInfo(handle);
    }
    public String getReport(long handle, String reportName) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getReport(handle, reportName);
    }
    public ArrayList getReportsTemplateList(long handle, boolean flag) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getReportsTemplateList(handle, flag);
    }
    public boolean getTrapEventDitributorRunningStatus(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getTrapEventDitributorRunningStatus(handle);
    }
    public TrapRecipientInfo getTrapRecipients(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getTrapRecipients(handle);
    }
    /**
     * Returns Object, so whatever the delegate gives back is marshalled as it is. A value that is
     * neither serializable nor remote makes the reply fail.
     */
    public Object getUserProperty(long handle, Serializable itemKey) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getUserProperty(handle, itemKey);
    }
    public List getUsers(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getUsers(handle);
    }
    public ViewDefinition getView(long handle, UID uid) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getView(handle, uid);
    }
    public List getViews(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getViews(handle);
    }
    public ZoningInfo getZoningInfo(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().getZoningInfo(handle);
    }
    public void hibernate(long handle, IKey key) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().hibernate(handle, key);
    }
    public void hibernate(long handle, Collection collection) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().hibernate(handle, collection);
    }
    /**
     * The declared exceptions include java.io.FileNotFoundException, so the delegate can throw
     * that type through to the client without wrapping it in a SANMgrException.
     */
    public String importSAN(long handle, ImportInfo importInfo) throws FileNotWritableException, FileTransferException, InvalidFormatException, SANMgrException, FileNotFoundException, RemoteException {
        return _sanMgr.getDelegateISanMgr().importSAN(handle, importInfo);
    }
    public int isDataPathModifiable(long handle, IGuid localDeviceId, IGuid remoteDeviceId, List guidsToExclude, boolean excludeNonActivePorts) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().isDataPathModifiable(handle, localDeviceId, remoteDeviceId, guidsToExclude, excludeNonActivePorts);
    }
    public boolean isEmailServerRunning(long handle, String hostName) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().isEmailServerRunning(handle, hostName);
    }
    public void logUserActionEvent(long handle, String msgId, Object[] paramValues) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().logUserActionEvent(handle, msgId, paramValues);
    }
    public void refreshDiscovery(long handle) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().refreshDiscovery(handle);
    }
    public void removePlan(long handle, String planId) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().removePlan(handle, planId);
    }
    public void removeUser(long handle, User user) throws SANMgrException, RemoteException, UserException {
        _sanMgr.getDelegateISanMgr().removeUser(handle, user);
    }
    public void removeView(long handle, ViewDefinition viewDefinition) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().removeView(handle, viewDefinition);
    }
    public void replaceView(long handle, ViewDefinition oldViewDefinition, ViewDefinition newViewDefinition) throws AlreadyExistsException, SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().replaceView(handle, oldViewDefinition, newViewDefinition);
    }
    /**
     * The port number goes to the delegate as given, with no range check here;
     * startTrapEventDistributor below does the same.
     */
    public void restartTrapEventDistributor(long handle, int portNumber) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().restartTrapEventDistributor(handle, portNumber);
    }
    public void resumeDiscovery(long handle) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().resumeDiscovery(handle);
    }
    public void savePlan(long handle, String planId, Object data) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().savePlan(handle, planId, data);
    }
    public void savePlanningRulesState(long handle, Object ruleSet) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().savePlanningRulesState(handle, ruleSet);
    }
    public void saveReport(long handle, String reportName, String contents) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().saveReport(handle, reportName, contents);
    }
    public Object selectPlanView(long handle, String planId) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().selectPlanView(handle, planId);
    }
    public IMEService.IMemento selectView(long handle, String nameKey) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().selectView(handle, nameKey);
    }
    /**
     * The three nested MEException types are declared so that a model error thrown by the delegate
     * can reach the client as its own type.
     */
    public void setAttribute(long handle, IKey key, IAttribute attribute, Object changedValue, boolean overwriteUnsavedChanges) throws MEException.InvalidAttribute, MEException.InvalidAttributeValue, MEException.InvalidKey, SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().setAttribute(handle, key, attribute, changedValue, overwriteUnsavedChanges);
    }
    public int setDataPathConnection(long handle, IGuid sourceDeviceId, IGuid destinationDeviceId, List portNumbers, boolean createZones) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().setDataPathConnection(handle, sourceDeviceId, destinationDeviceId, portNumbers, createZones);
    }
    public void setDefaultDiscoveryTiming(long handle, DiscoveryTimingInfo discoveryTimingInfo) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().setDefaultDiscoveryTiming(handle, discoveryTimingInfo);
    }
    public void setDiscoveryInfo(long handle, DiscoveryInfo discoInfo) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().setDiscoveryInfo(handle, discoInfo);
    }
    public void setEventNotificationInfo(long handle, EventNotificationInfo eventNotificationInfo) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().setEventNotificationInfo(handle, eventNotificationInfo);
    }
    public LicenseInfo setLicense(long handle, String file) throws FileNotWritableException, LicenseException, SANMgrException, RemoteException {
        return _sanMgr.getDelegateISanMgr().setLicense(handle, file);
    }
    public void setPropertyCollection(long handle, String collectionName, String[] propNames, String[] propValues) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().setPropertyCollection(handle, collectionName, propNames, propValues);
    }
    public void setRemoteAccessInfo(long handle, RemoteAccessInfo remoteAccessInfo) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().setRemoteAccessInfo(handle, remoteAccessInfo);
    }
    /**
     * Key and value are typed Serializable because they cross the wire by value; setUserProperty
     * below takes the same kind of pair.
     */
    public void setServerProperty(long handle, Serializable itemKey, Serializable itemValue) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().setServerProperty(handle, itemKey, itemValue);
    }
    public void setTrapRecipients(long handle, TrapRecipientInfo trapRecipientInfo) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().setTrapRecipients(handle, trapRecipientInfo);
    }
    public void setUserProperty(long handle, Serializable itemKey, Serializable itemValue) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().setUserProperty(handle, itemKey, itemValue);
    }
    public void showServerDebugGUI(long handle) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().showServerDebugGUI(handle);
    }
    /**
     * Forwards first. The finally block checks the shutdown flag whether the delegate returned or
     * threw, so an exit can still begin when the flag is set, and any exception still reaches the
     * caller.
     */
    public void shutdown(long handle) throws SANMgrException, RemoteException {
        try {
            _sanMgr.getDelegateISanMgr().shutdown(handle);
        } finally {
            // isHandlingShutdown is static on SANMgr. When it returns false, the call just returns
            // and the process keeps running.
            if (SANMgr.isHandlingShutdown()) {
                // the process ends once no call is in progress, this one's reply sent
                new Thread("SANMgr exit") {
                    public void run() {
                        try {
                            // With force false, unexportObject refuses and returns false while any
                            // call on this object is still running, including this shutdown call
                            // until its reply is written. So the loop polls until the object is
                            // idle, and once it is unexported no new call can reach it.
                            while (!UnicastRemoteObject.unexportObject(SANMgrRMI.this, false)) {
                                // Waits 50 ms between tries, so the exit follows within about that
                                // long after the last call ends.
                                Thread.sleep(50);
                            }
                        } catch (Exception ex) {
                        }
                        // Reached after a successful unexport and also after any exception in the
                        // loop, such as an interrupted sleep, so the process is ended with status
                        // 0 in either case once this thread starts.
                        System.exit(0);
                    }
                }.start();
            }
        }
    }
    public void startTrapEventDistributor(long handle, int portNumber) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().startTrapEventDistributor(handle, portNumber);
    }
    public void stopTrapEventDistributor(long handle) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().stopTrapEventDistributor(handle);
    }
    public void suspendDiscovery(long handle) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().suspendDiscovery(handle);
    }
    /**
     * Takes the caller's handle first and then the id of the session to end; this class passes
     * both on without comparing them.
     */
    public void terminateActiveSession(long handle, long activeSessionId) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().terminateActiveSession(handle, activeSessionId);
    }
    public void updateContainedNodes(long handle, String user) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().updateContainedNodes(handle, user);
    }
    public void updateContainedNodesPropertyCollection(long handle, IGuid deviceId, String propertyName, String propertyValue) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().updateContainedNodesPropertyCollection(handle, deviceId, propertyName, propertyValue);
    }
    public void updateManagedElements(long handle, Collection allElements) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateISanMgr().updateManagedElements(handle, allElements);
    }

    // IPerformance
    public PerformanceData[] getHourlyPersistedPerformanceData(long handle, IKey key) throws SANMgrException, RemoteException {
        // The IPerformance calls use their own delegate, fetched from SANMgr on each call, with
        // the same pass-through of handle and arguments.
        return _sanMgr.getDelegateIPerformance().getHourlyPersistedPerformanceData(handle, key);
    }
    public String[] getPersistedPerformanceData(long handle, IKey key, int datacol, int timeInterval) throws SANMgrException, RemoteException {
        // datacol and timeInterval are forwarded as plain ints, and the delegate's string array is
        // returned unchanged.
        return _sanMgr.getDelegateIPerformance().getPersistedPerformanceData(handle, key, datacol, timeInterval);
    }
    public PerformanceThresholds getPersistedThresholdData(long handle, IKey key) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateIPerformance().getPersistedThresholdData(handle, key);
    }
    public void setPersistedThresholdData(long handle, IKey key, PerformanceThresholds threshold) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateIPerformance().setPersistedThresholdData(handle, key, threshold);
    }

    // ILogin
    public ILicense getLicense() throws SANMgrException, RemoteException {
        // The ILogin calls go to SANMgr itself rather than to a delegate, and all but logout take
        // no handle, so a caller needs no handle to make them.
        return _sanMgr.getLicense();
    }
    public SANInfo getSANInfo() throws SANMgrException, RemoteException {
        return _sanMgr.getSANInfo();
    }
    public String getServerName() throws SANMgrException, RemoteException {
        return _sanMgr.getServerName();
    }
    public HashMap getServerProperties() throws SANMgrException, RemoteException {
        return _sanMgr.getServerProperties();
    }
    public String getServerVersion() throws SANMgrException, RemoteException {
        return _sanMgr.getServerVersion();
    }
    /**
     * ipEcho and isReady declare only RemoteException, so SANMgr cannot throw a checked
     * SANMgrException through them.
     */
    public String ipEcho() throws RemoteException {
        return _sanMgr.ipEcho();
    }
    public boolean isReady() throws RemoteException {
        return _sanMgr.isReady();
    }
    /**
     * The fourth argument is computed on the RMI thread running this call, so it is the host of
     * the remote client that called login, or this server's own address when login is called from
     * within this VM.
     */
    public LoginInfo login(String name, String password, ISANMgrListener listener) throws ValidationException, SANMgrException, RemoteException {
        return _sanMgr.login(name, password, listener, _clientHost());
    }
    /**
     * Unlike the ISanMgr calls, logout takes a handle yet goes to SANMgr directly rather than
     * through a delegate.
     */
    public void logout(long handle) throws SANMgrException, RemoteException {
        _sanMgr.logout(handle);
    }

    // IRemotePolicyEngine
    public void addPolicy(long handle, PolicyInfo policy) throws SANMgrException, RemoteException {
        // The IRemotePolicyEngine calls forward to their own delegate in the same way. Single and
        // list forms, such as addPolicy and addPolicies, are separate remote methods.
        _sanMgr.getDelegateIRemotePolicyEngine().addPolicy(handle, policy);
    }
    public void addPolicies(long handle, List policies) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateIRemotePolicyEngine().addPolicies(handle, policies);
    }
    public void updatePolicy(long handle, PolicyInfo policy) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateIRemotePolicyEngine().updatePolicy(handle, policy);
    }
    public void removePolicy(long handle, int policyId) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateIRemotePolicyEngine().removePolicy(handle, policyId);
    }
    public void removePolicies(long handle, List policyIds) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateIRemotePolicyEngine().removePolicies(handle, policyIds);
    }
    public void setPoliciesActive(long handle, List policyIds) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateIRemotePolicyEngine().setPoliciesActive(handle, policyIds);
    }
    public List getPolicies(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateIRemotePolicyEngine().getPolicies(handle);
    }
    public void setPolicyEngineActive(long handle, boolean active) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateIRemotePolicyEngine().setPolicyEngineActive(handle, active);
    }
    public void setPolicyIntervalInfo(long handle, PolicyIntervalInfo info) throws SANMgrException, RemoteException {
        _sanMgr.getDelegateIRemotePolicyEngine().setPolicyIntervalInfo(handle, info);
    }
    public PolicyIntervalInfo getPolicyIntervalInfo(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateIRemotePolicyEngine().getPolicyIntervalInfo(handle);
    }
    /**
     * getNextPolicyID and peekNextPolicyID both return the delegate's int unchanged; this class
     * treats them alike.
     */
    public int getNextPolicyID(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateIRemotePolicyEngine().getNextPolicyID(handle);
    }
    public int peekNextPolicyID(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateIRemotePolicyEngine().peekNextPolicyID(handle);
    }

    // IPing
    public HeartbeatData pingServer() throws RemoteException {
        // pingServer needs no handle and declares no SANMgrException, whereas pingSession below
        // takes a handle and may throw one. Both use the IPing delegate.
        return _sanMgr.getDelegateIPing().pingServer();
    }
    public HeartbeatData pingSession(long handle) throws SANMgrException, RemoteException {
        return _sanMgr.getDelegateIPing().pingSession(handle);
    }
}
