/*
 * Acts as the client-side proxy for a remote server object. Each public method boxes its primitive
 * arguments, puts them with the object arguments into one array, and hands that array, a
 * reflective Method and a long method hash to the RemoteRef in the inherited ref field. It then
 * casts or unboxes whatever comes back. The static initializer resolves the Method objects once,
 * when the class is initialized, by looking up each declaring interface and parameter class by
 * name and caching it in a Class field. The RemoteRef given to the constructor is the only
 * instance state, and every call shares it. Each method passes runtime exceptions, RemoteException
 * and its own declared checked exceptions through unchanged, and wraps any other checked exception
 * in UnexpectedException.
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
import com.braderex.common.view.ViewDefinition;
import com.braderex.plugsnpeers.plugs.Capability;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * RMI client stub for the SAN manager server. Every call is forwarded
 * through the remote reference.
 * 
 */
public final class SANMgr_Stub extends RemoteStub implements ISanMgr, IPerformance, IPing, ILoginServerSide, IRemotePolicyEngine {
    /**
	 * Compiler generated for subclasses of remote objects.
	 * 
	 */
    private static final long serialVersionUID = 2L;
    /**
	 * This holds the reflective Method object for activateZoneSet.
	 * 
	 */
    private static Method activateZoneSetMethod;
    /**
	 * This holds the reflective Method object for activateZoneSet.
	 * 
	 */
    private static Method activateZoneSetWithFlagMethod;
    /**
	 * This holds the reflective Method object for addContainedDeviceMapping.
	 * 
	 */
    private static Method addContainedDeviceMappingMethod;
    /**
	 * This holds the reflective Method object for addLoopToHubMapping.
	 * 
	 */
    private static Method addLoopToHubMappingMethod;
    /**
	 * This holds the reflective Method object for addPolicies.
	 * 
	 */
    private static Method addPoliciesMethod;
    /**
	 * This holds the reflective Method object for addPolicy.
	 * 
	 */
    private static Method addPolicyMethod;
    /**
	 * This holds the reflective Method object for addUser.
	 * 
	 */
    private static Method addUserMethod;
    /**
	 * This holds the reflective Method object for addView.
	 * 
	 */
    private static Method addViewMethod;
    /**
	 * This holds the reflective Method object for cancelFileTransferSession.
	 * 
	 */
    private static Method cancelFileTransferSessionMethod;
    /**
	 * This holds the reflective Method object for changeUser.
	 * 
	 */
    private static Method changeUserMethod;
    /**
	 * This holds the reflective Method object for charmDiscovery.
	 * 
	 */
    private static Method charmDiscoveryMethod;
    /**
	 * This holds the reflective Method object for checkDatabaseConnection.
	 * 
	 */
    private static Method checkDatabaseConnectionMethod;
    /**
	 * This holds the reflective Method object for clearModel.
	 * 
	 */
    private static Method clearModelMethod;
    /**
	 * This holds the reflective Method object for copyDriver.
	 * 
	 */
    private static Method copyDriverMethod;
    /**
	 * This holds the reflective Method object for deleteConnection.
	 * 
	 */
    private static Method deleteConnectionMethod;
    /**
	 * This holds the reflective Method object for deleteDevices.
	 * 
	 */
    private static Method deleteDevicesMethod;
    /**
	 * This holds the reflective Method object for deleteLoopToHubMapping.
	 * 
	 */
    private static Method deleteLoopToHubMappingMethod;
    /**
	 * This holds the reflective Method object for deleteReport.
	 * 
	 */
    private static Method deleteReportMethod;
    /**
	 * This holds the reflective Method object for deleteServer.
	 * 
	 */
    private static Method deleteServerMethod;
    /**
	 * This holds the reflective Method object for disableZoning.
	 * 
	 */
    private static Method disableZoningMethod;
    /**
	 * This holds the reflective Method object for disableZoning.
	 * 
	 */
    private static Method disableZoningWithFlagMethod;
    /**
	 * This holds the reflective Method object for enablePersistence.
	 * 
	 */
    private static Method enablePersistenceMethod;
    /**
	 * This holds the reflective Method object for exportToDatabase.
	 * 
	 */
    private static Method exportToDatabaseMethod;
    /**
	 * This holds the reflective Method object for exportToDisk.
	 * 
	 */
    private static Method exportToDiskMethod;
    /**
	 * This holds the reflective Method object for exportToEmail.
	 * 
	 */
    private static Method exportToEmailMethod;
    /**
	 * This holds the reflective Method object for fakeUpdateModel.
	 * 
	 */
    private static Method fakeUpdateModelMethod;
    /**
	 * This holds the reflective Method object for generateReports.
	 * 
	 */
    private static Method generateReportsMethod;
    /**
	 * This holds the reflective Method object for generateUID.
	 * 
	 */
    private static Method generateUIDMethod;
    /**
	 * This holds the reflective Method object for getActionCapabilities.
	 * 
	 */
    private static Method getActionCapabilitiesMethod;
    /**
	 * This holds the reflective Method object for getActiveSessions.
	 * 
	 */
    private static Method getActiveSessionsMethod;
    /**
	 * This holds the reflective Method object for getDatapathStates.
	 * 
	 */
    private static Method getDatapathStatesMethod;
    /**
	 * This holds the reflective Method object for getDefaultDiscoveryInfo.
	 * 
	 */
    private static Method getDefaultDiscoveryInfoMethod;
    /**
	 * This holds the reflective Method object for getDefaultView.
	 * 
	 */
    private static Method getDefaultViewMethod;
    /**
	 * This holds the reflective Method object for getDiscoveryInfo.
	 * 
	 */
    private static Method getDiscoveryInfoMethod;
    /**
	 * This holds the reflective Method object for getEventCapabilities.
	 * 
	 */
    private static Method getEventCapabilitiesMethod;
    /**
	 * This holds the reflective Method object for getEventNotificationInfo.
	 * 
	 */
    private static Method getEventNotificationInfoMethod;
    /**
	 * This holds the reflective Method object for getEvents.
	 * 
	 */
    private static Method getEventsMethod;
    /**
	 * This holds the reflective Method object for getExportSetupInfo.
	 * 
	 */
    private static Method getExportSetupInfoMethod;
    /**
	 * This holds the reflective Method object for getFilesList.
	 * 
	 */
    private static Method getFilesListMethod;
    /**
	 * This holds the reflective Method object for getHBAInfo.
	 * 
	 */
    private static Method getHBAInfoMethod;
    /**
	 * This holds the reflective Method object for getHourlyPersistedPerformanceData.
	 * 
	 */
    private static Method getHourlyPersistedPerformanceDataMethod;
    /**
	 * This holds the reflective Method object for getImagesInfo.
	 * 
	 */
    private static Method getImagesInfoMethod;
    /**
	 * This holds the reflective Method object for getLastEventEntries.
	 * 
	 */
    private static Method getLastEventEntriesMethod;
    /**
	 * This holds the reflective Method object for getLicense.
	 * 
	 */
    private static Method getLicenseMethod;
    /**
	 * This holds the reflective Method object for getLicenseInfo.
	 * 
	 */
    private static Method getLicenseInfoMethod;
    /**
	 * This holds the reflective Method object for getLoginInfo.
	 * 
	 */
    private static Method getLoginInfoMethod;
    /**
	 * This holds the reflective Method object for getNextFileTransferPacket.
	 * 
	 */
    private static Method getNextFileTransferPacketMethod;
    /**
	 * This holds the reflective Method object for getNextPolicyID.
	 * 
	 */
    private static Method getNextPolicyIDMethod;
    /**
	 * This holds the reflective Method object for getPersistedPerformanceData.
	 * 
	 */
    private static Method getPersistedPerformanceDataMethod;
    /**
	 * This holds the reflective Method object for getPersistedThresholdData.
	 * 
	 */
    private static Method getPersistedThresholdDataMethod;
    /**
	 * This holds the reflective Method object for getPlanningRules.
	 * 
	 */
    private static Method getPlanningRulesMethod;
    /**
	 * This holds the reflective Method object for getPlans.
	 * 
	 */
    private static Method getPlansMethod;
    /**
	 * This holds the reflective Method object for getPolicies.
	 * 
	 */
    private static Method getPoliciesMethod;
    /**
	 * This holds the reflective Method object for getPolicyIntervalInfo.
	 * 
	 */
    private static Method getPolicyIntervalInfoMethod;
    /**
	 * This holds the reflective Method object for getRemoteAccessInfo.
	 * 
	 */
    private static Method getRemoteAccessInfoMethod;
    /**
	 * This holds the reflective Method object for getReport.
	 * 
	 */
    private static Method getReportMethod;
    /**
	 * This holds the reflective Method object for getReportsTemplateList.
	 * 
	 */
    private static Method getReportsTemplateListMethod;
    /**
	 * This holds the reflective Method object for getSANInfo.
	 * 
	 */
    private static Method getSANInfoMethod;
    /**
	 * This holds the reflective Method object for getServerName.
	 * 
	 */
    private static Method getServerNameMethod;
    /**
	 * This holds the reflective Method object for getServerProperties.
	 * 
	 */
    private static Method getServerPropertiesMethod;
    /**
	 * This holds the reflective Method object for getServerVersion.
	 * 
	 */
    private static Method getServerVersionMethod;
    /**
	 * This holds the reflective Method object for getTrapEventDitributorRunningStatus.
	 * 
	 */
    private static Method getTrapEventDitributorRunningStatusMethod;
    /**
	 * This holds the reflective Method object for getTrapRecipients.
	 * 
	 */
    private static Method getTrapRecipientsMethod;
    /**
	 * This holds the reflective Method object for getUserProperty.
	 * 
	 */
    private static Method getUserPropertyMethod;
    /**
	 * This holds the reflective Method object for getUsers.
	 * 
	 */
    private static Method getUsersMethod;
    /**
	 * This holds the reflective Method object for getView.
	 * 
	 */
    private static Method getViewMethod;
    /**
	 * This holds the reflective Method object for getViews.
	 * 
	 */
    private static Method getViewsMethod;
    /**
	 * This holds the reflective Method object for getZoningInfo.
	 * 
	 */
    private static Method getZoningInfoMethod;
    /**
	 * This holds the reflective Method object for hibernate.
	 * 
	 */
    private static Method hibernateKeyMethod;
    /**
	 * This holds the reflective Method object for hibernate.
	 * 
	 */
    private static Method hibernateCollectionMethod;
    /**
	 * This holds the reflective Method object for importSAN.
	 * 
	 */
    private static Method importSANMethod;
    /**
	 * This holds the reflective Method object for ipEcho.
	 * 
	 */
    private static Method ipEchoMethod;
    /**
	 * This holds the reflective Method object for isDataPathModifiable.
	 * 
	 */
    private static Method isDataPathModifiableMethod;
    /**
	 * This holds the reflective Method object for isEmailServerRunning.
	 * 
	 */
    private static Method isEmailServerRunningMethod;
    /**
	 * This holds the reflective Method object for isReady.
	 * 
	 */
    private static Method isReadyMethod;
    /**
	 * This holds the reflective Method object for logUserActionEvent.
	 * 
	 */
    private static Method logUserActionEventMethod;
    /**
	 * This holds the reflective Method object for login.
	 * 
	 */
    private static Method loginMethod;
    /**
	 * This holds the reflective Method object for login.
	 * 
	 */
    private static Method loginWithServerMethod;
    /**
	 * This holds the reflective Method object for logout.
	 * 
	 */
    private static Method logoutMethod;
    /**
	 * This holds the reflective Method object for peekNextPolicyID.
	 * 
	 */
    private static Method peekNextPolicyIDMethod;
    /**
	 * This holds the reflective Method object for pingServer.
	 * 
	 */
    private static Method pingServerMethod;
    /**
	 * This holds the reflective Method object for pingSession.
	 * 
	 */
    private static Method pingSessionMethod;
    /**
	 * This holds the reflective Method object for refreshDiscovery.
	 * 
	 */
    private static Method refreshDiscoveryMethod;
    /**
	 * This holds the reflective Method object for removePlan.
	 * 
	 */
    private static Method removePlanMethod;
    /**
	 * This holds the reflective Method object for removePolicies.
	 * 
	 */
    private static Method removePoliciesMethod;
    /**
	 * This holds the reflective Method object for removePolicy.
	 * 
	 */
    private static Method removePolicyMethod;
    /**
	 * This holds the reflective Method object for removeUser.
	 * 
	 */
    private static Method removeUserMethod;
    /**
	 * This holds the reflective Method object for removeView.
	 * 
	 */
    private static Method removeViewMethod;
    /**
	 * This holds the reflective Method object for replaceView.
	 * 
	 */
    private static Method replaceViewMethod;
    /**
	 * This holds the reflective Method object for restartTrapEventDistributor.
	 * 
	 */
    private static Method restartTrapEventDistributorMethod;
    /**
	 * This holds the reflective Method object for resumeDiscovery.
	 * 
	 */
    private static Method resumeDiscoveryMethod;
    /**
	 * This holds the reflective Method object for savePlan.
	 * 
	 */
    private static Method savePlanMethod;
    /**
	 * This holds the reflective Method object for savePlanningRulesState.
	 * 
	 */
    private static Method savePlanningRulesStateMethod;
    /**
	 * This holds the reflective Method object for saveReport.
	 * 
	 */
    private static Method saveReportMethod;
    /**
	 * This holds the reflective Method object for selectPlanView.
	 * 
	 */
    private static Method selectPlanViewMethod;
    /**
	 * This holds the reflective Method object for selectView.
	 * 
	 */
    private static Method selectViewMethod;
    /**
	 * This holds the reflective Method object for setAttribute.
	 * 
	 */
    private static Method setAttributeMethod;
    /**
	 * This holds the reflective Method object for setDataPathConnection.
	 * 
	 */
    private static Method setDataPathConnectionMethod;
    /**
	 * This holds the reflective Method object for setDefaultDiscoveryTiming.
	 * 
	 */
    private static Method setDefaultDiscoveryTimingMethod;
    /**
	 * This holds the reflective Method object for setDiscoveryInfo.
	 * 
	 */
    private static Method setDiscoveryInfoMethod;
    /**
	 * This holds the reflective Method object for setEventNotificationInfo.
	 * 
	 */
    private static Method setEventNotificationInfoMethod;
    /**
	 * This holds the reflective Method object for setLicense.
	 * 
	 */
    private static Method setLicenseMethod;
    /**
	 * This holds the reflective Method object for setPersistedThresholdData.
	 * 
	 */
    private static Method setPersistedThresholdDataMethod;
    /**
	 * This holds the reflective Method object for setPoliciesActive.
	 * 
	 */
    private static Method setPoliciesActiveMethod;
    /**
	 * This holds the reflective Method object for setPolicyEngineActive.
	 * 
	 */
    private static Method setPolicyEngineActiveMethod;
    /**
	 * This holds the reflective Method object for setPolicyIntervalInfo.
	 * 
	 */
    private static Method setPolicyIntervalInfoMethod;
    /**
	 * This holds the reflective Method object for setPropertyCollection.
	 * 
	 */
    private static Method setPropertyCollectionMethod;
    /**
	 * This holds the reflective Method object for setRemoteAccessInfo.
	 * 
	 */
    private static Method setRemoteAccessInfoMethod;
    /**
	 * This holds the reflective Method object for setServerProperty.
	 * 
	 */
    private static Method setServerPropertyMethod;
    /**
	 * This holds the reflective Method object for setTrapRecipients.
	 * 
	 */
    private static Method setTrapRecipientsMethod;
    /**
	 * This holds the reflective Method object for setUserProperty.
	 * 
	 */
    private static Method setUserPropertyMethod;
    /**
	 * This holds the reflective Method object for showServerDebugGUI.
	 * 
	 */
    private static Method showServerDebugGUIMethod;
    /**
	 * This holds the reflective Method object for shutdown.
	 * 
	 */
    private static Method shutdownMethod;
    /**
	 * This holds the reflective Method object for startTrapEventDistributor.
	 * 
	 */
    private static Method startTrapEventDistributorMethod;
    /**
	 * This holds the reflective Method object for stopTrapEventDistributor.
	 * 
	 */
    private static Method stopTrapEventDistributorMethod;
    /**
	 * This holds the reflective Method object for suspendDiscovery.
	 * 
	 */
    private static Method suspendDiscoveryMethod;
    /**
	 * This holds the reflective Method object for terminateActiveSession.
	 * 
	 */
    private static Method terminateActiveSessionMethod;
    /**
	 * This holds the reflective Method object for updateContainedNodes.
	 * 
	 */
    private static Method updateContainedNodesMethod;
    /**
	 * This holds the reflective Method object for updateContainedNodesPropertyCollection.
	 * 
	 */
    private static Method updateContainedNodesPropertyCollectionMethod;
    /**
	 * This holds the reflective Method object for updateManagedElements.
	 * 
	 */
    private static Method updateManagedElementsMethod;
    /**
	 * This holds the reflective Method object for updatePolicy.
	 * 
	 */
    private static Method updatePolicyMethod;
    /**
     * Class for ISanMgr, the interface that declares most of the looked-up methods. Like the other
     * Class fields below, it starts null and is filled on first use inside the static initializer,
     * so later lookups in the same initializer reuse it and do not call loadClass again.
     */
    static Class iSanMgrClass;
    /**
     * IFabric parameter type, shared by both activateZoneSet lookups and both disableZoning
     * lookups.
     */
    static Class iFabricClass;
    /**
     * IZoneSet parameter type, the third entry in both activateZoneSet signatures.
     */
    static Class iZoneSetClass;
    /**
     * IGuid parameter type. Some signatures list it twice, for example addLoopToHubMapping,
     * deleteConnection, isDataPathModifiable and setDataPathConnection; the second entry in each
     * reads the value already cached by the first.
     */
    static Class iGuidClass;
    /**
     * List parameter type, used by addContainedDeviceMapping, addPolicies, deleteDevices,
     * deleteReport, getDatapathStates, isDataPathModifiable, removePolicies, setDataPathConnection
     * and setPoliciesActive.
     */
    static Class listClass;
    /**
     * String parameter type, reused across many signatures. In both login overloads it fills the
     * name and password slots, and in the four-argument overload it also fills the server slot.
     */
    static Class stringClass;
    /**
     * Class for IRemotePolicyEngine, the interface the policy lookups come from: addPolicy,
     * addPolicies, updatePolicy, removePolicy, removePolicies, setPoliciesActive,
     * setPolicyEngineActive, getPolicies, getNextPolicyID, peekNextPolicyID, and the policy
     * interval getter and setter.
     */
    static Class remotePolicyEngineClass;
    /**
     * PolicyInfo parameter type, loaded for addPolicy and reused for updatePolicy.
     */
    static Class policyInfoClass;
    /**
     * User parameter type for addUser, changeUser and removeUser.
     */
    static Class userClass;
    /**
     * ViewDefinition parameter type for addView and removeView, and for both slots of replaceView.
     */
    static Class viewDefinitionClass;
    /**
     * ExportInfo parameter type for checkDatabaseConnection, copyDriver and the three export
     * lookups (database, disk, e-mail).
     */
    static Class exportInfoClass;
    /**
     * ReportInfo parameter type, used by the generateReports lookup.
     */
    static Class reportInfoClass;
    /**
     * Class for IPerformance, loaded from the sanmgr package. The hourly and plain
     * persisted-performance getters and the threshold getter and setter are looked up on it.
     */
    static Class performanceClass;
    /**
     * IKey parameter type, used by the performance and threshold lookups, by hibernate with a key,
     * and by setAttribute.
     */
    static Class keyClass;
    /**
     * Class for ILogin, loaded by name from the sanmgr package. The lookups that take no handle
     * come from it: getLicense, getSANInfo, getServerName, getServerProperties, getServerVersion,
     * ipEcho and isReady. So do the three-argument login and logout.
     */
    static Class loginClass;
    /**
     * Serializable parameter type, used for the key of getUserProperty and for the key and value
     * slots of setServerProperty and setUserProperty.
     */
    static Class serializableClass;
    /**
     * java.rmi.server.UID parameter type, the identifier passed to getView.
     */
    static Class uidClass;
    /**
     * Collection parameter type for the collection overload of hibernate and for
     * updateManagedElements.
     */
    static Class collectionClass;
    /**
     * ImportInfo parameter type, used by the importSAN lookup.
     */
    static Class importInfoClass;
    /**
     * Class for Object[], loaded through the JVM binary name of an Object array. It is the last
     * parameter type of logUserActionEvent.
     */
    static Class objectArrayClass;
    /**
     * ISANMgrListener parameter type, the third argument of both login overloads.
     */
    static Class sanMgrListenerClass;
    /**
     * Class for ILoginServerSide, in this class's own package. Only the four-argument login lookup
     * is made on it, which keeps that overload separate from the ILogin one.
     */
    static Class loginServerSideClass;
    /**
     * Class for IPing, on which pingServer and pingSession are looked up.
     */
    static Class pingClass;
    /**
     * Object parameter type for the opaque payloads of savePlan and savePlanningRulesState, and
     * for the new value in setAttribute.
     */
    static Class objectClass;
    /**
     * IAttribute parameter type, the third entry of the setAttribute signature.
     */
    static Class attributeClass;
    /**
     * DiscoveryTimingInfo parameter type, used by setDefaultDiscoveryTiming.
     */
    static Class discoveryTimingInfoClass;
    /**
     * DiscoveryInfo parameter type, used by setDiscoveryInfo.
     */
    static Class discoveryInfoClass;
    /**
     * EventNotificationInfo parameter type, used by setEventNotificationInfo.
     */
    static Class eventNotificationInfoClass;
    /**
     * PerformanceThresholds parameter type, the last entry of setPersistedThresholdData.
     */
    static Class performanceThresholdsClass;
    /**
     * PolicyIntervalInfo parameter type, used by setPolicyIntervalInfo.
     */
    static Class policyIntervalInfoClass;
    /**
     * Class for String[], loaded by its JVM array name. It fills both array slots of
     * setPropertyCollection.
     */
    static Class stringArrayClass;
    /**
     * RemoteAccessInfo parameter type, used by setRemoteAccessInfo.
     */
    static Class remoteAccessInfoClass;
    /**
     * TrapRecipientInfo parameter type, used by setTrapRecipients.
     */
    static Class trapRecipientInfoClass;

    static {
        // Only NoSuchMethodException is caught here. If loadClass fails, it raises
        // NoClassDefFoundError, an Error, which leaves the initializer as it is. Either way the
        // class fails to initialize, so no stub instance can be created or used.
        try {
            // Each interface and parameter class is loaded once and cached in its static field.
            activateZoneSetMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("activateZoneSet",
                    new Class[]{Long.TYPE,
                            (iFabricClass != null ? iFabricClass : (iFabricClass = loadClass("com.braderex.common.coremodel.IFabric"))),
                            (iZoneSetClass != null ? iZoneSetClass : (iZoneSetClass = loadClass("com.braderex.common.coremodel.IZoneSet"))) });
            // Overload of activateZoneSet, told apart from the previous lookup by the trailing
            // Boolean.TYPE. getMethod matches parameter types exactly, so the flag must be the
            // primitive boolean class and not Boolean.class; otherwise NoSuchMethodException ends
            // initialization.
            activateZoneSetWithFlagMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("activateZoneSet",
                    new Class[]{Long.TYPE,
                            (iFabricClass != null ? iFabricClass : (iFabricClass = loadClass("com.braderex.common.coremodel.IFabric"))),
                            (iZoneSetClass != null ? iZoneSetClass : (iZoneSetClass = loadClass("com.braderex.common.coremodel.IZoneSet"))),
                            Boolean.TYPE });
            // The Class array lists long, IGuid, List, String in declared order. getMethod
            // compares position by position, so reordering these entries would make the lookup
            // fail even though the same types are present.
            addContainedDeviceMappingMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("addContainedDeviceMapping",
                    new Class[]{Long.TYPE,
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))),
                            (listClass != null ? listClass : (listClass = loadClass("java.util.List"))),
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // Both identifier slots are IGuid. By this point the first ternary finds iGuidClass
            // already set by the previous lookup, so neither entry triggers a new loadClass.
            addLoopToHubMappingMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("addLoopToHubMapping",
                    new Class[]{Long.TYPE,
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))),
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))) });
            // Resolved on IRemotePolicyEngine rather than ISanMgr. The Method's declaring
            // interface is the policy engine interface, and that Method is what addPolicies later
            // hands to invoke.
            addPoliciesMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("addPolicies",
                    new Class[]{Long.TYPE,
                            (listClass != null ? listClass : (listClass = loadClass("java.util.List"))) });
            // PolicyInfo is loaded on this first use. The updatePolicy lookup at the end of the
            // initializer picks up the cached class.
            addPolicyMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("addPolicy",
                    new Class[]{Long.TYPE,
                            (policyInfoClass != null ? policyInfoClass : (policyInfoClass = loadClass("com.braderex.common.policyengine.PolicyInfo"))) });
            // User is loaded here. changeUser and removeUser reuse the cached Class.
            addUserMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("addUser",
                    new Class[]{Long.TYPE,
                            (userClass != null ? userClass : (userClass = loadClass("com.braderex.common.sanmgr.data.User"))) });
            // ViewDefinition is loaded here for addView. replaceView later needs it twice and
            // reads the cache both times.
            addViewMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("addView",
                    new Class[]{Long.TYPE,
                            (viewDefinitionClass != null ? viewDefinitionClass : (viewDefinitionClass = loadClass("com.braderex.common.view.ViewDefinition"))) });
            // Both parameters are primitive long, the handle and the transfer handle. They match
            // the two Long objects that cancelFileTransferSession builds.
            cancelFileTransferSessionMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("cancelFileTransferSession",
                    new Class[]{Long.TYPE, Long.TYPE });
            changeUserMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("changeUser",
                    new Class[]{Long.TYPE,
                            (userClass != null ? userClass : (userClass = loadClass("com.braderex.common.sanmgr.data.User"))) });
            // A long handle followed by a primitive int command, so the invoke call in
            // charmDiscovery boxes the command as an Integer.
            charmDiscoveryMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("charmDiscovery",
                    new Class[]{Long.TYPE, Integer.TYPE });
            // First lookup that needs ExportInfo, so exportInfoClass is loaded here. The copy and
            // export lookups that follow reuse it.
            checkDatabaseConnectionMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("checkDatabaseConnection",
                    new Class[]{Long.TYPE,
                            (exportInfoClass != null ? exportInfoClass : (exportInfoClass = loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))) });
            // Handle-only signature. Every lookup whose remote method takes just the handle uses
            // this one-entry array of Long.TYPE.
            clearModelMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("clearModel",
                    new Class[]{Long.TYPE });
            copyDriverMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("copyDriver",
                    new Class[]{Long.TYPE,
                            (exportInfoClass != null ? exportInfoClass : (exportInfoClass = loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))) });
            // Five parameters that alternate device identifier and port: local IGuid, local int,
            // remote IGuid, remote int. The invoke call in deleteConnection fills its array in the
            // same pattern.
            deleteConnectionMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteConnection",
                    new Class[]{Long.TYPE,
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))),
                            Integer.TYPE,
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))),
                            Integer.TYPE });
            // deleteDevices takes the handle and a List of identifiers; listClass is already
            // cached from addContainedDeviceMapping.
            deleteDevicesMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteDevices",
                    new Class[]{Long.TYPE,
                            (listClass != null ? listClass : (listClass = loadClass("java.util.List"))) });
            // One IGuid after the handle, unlike addLoopToHubMapping, which takes two.
            deleteLoopToHubMappingMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteLoopToHubMapping",
                    new Class[]{Long.TYPE,
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))) });
            // deleteReport takes a List, so several reports can be removed in one call.
            deleteReportMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteReport",
                    new Class[]{Long.TYPE,
                            (listClass != null ? listClass : (listClass = loadClass("java.util.List"))) });
            // deleteServer identifies the server by a single IGuid.
            deleteServerMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteServer",
                    new Class[]{Long.TYPE,
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))) });
            // Two-argument disableZoning. The next lookup adds Boolean.TYPE and so resolves the
            // other overload.
            disableZoningMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("disableZoning",
                    new Class[]{Long.TYPE,
                            (iFabricClass != null ? iFabricClass : (iFabricClass = loadClass("com.braderex.common.coremodel.IFabric"))) });
            // Overload with a trailing primitive boolean. It is kept in its own field so each
            // disableZoning method invokes the matching remote signature.
            disableZoningWithFlagMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("disableZoning",
                    new Class[]{Long.TYPE,
                            (iFabricClass != null ? iFabricClass : (iFabricClass = loadClass("com.braderex.common.coremodel.IFabric"))),
                            Boolean.TYPE });
            // A long handle and a primitive boolean, matching the Boolean that enablePersistence
            // builds.
            enablePersistenceMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("enablePersistence",
                    new Class[]{Long.TYPE, Boolean.TYPE });
            // exportToDatabase, exportToDisk and exportToEmail all take the same (long,
            // ExportInfo) pair and differ only by method name.
            exportToDatabaseMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("exportToDatabase",
                    new Class[]{Long.TYPE,
                            (exportInfoClass != null ? exportInfoClass : (exportInfoClass = loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))) });
            exportToDiskMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("exportToDisk",
                    new Class[]{Long.TYPE,
                            (exportInfoClass != null ? exportInfoClass : (exportInfoClass = loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))) });
            exportToEmailMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("exportToEmail",
                    new Class[]{Long.TYPE,
                            (exportInfoClass != null ? exportInfoClass : (exportInfoClass = loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))) });
            // Handle-only lookup, like clearModel.
            fakeUpdateModelMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("fakeUpdateModel",
                    new Class[]{Long.TYPE });
            // ReportInfo is loaded here; no other lookup in this initializer uses it.
            generateReportsMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("generateReports",
                    new Class[]{Long.TYPE,
                            (reportInfoClass != null ? reportInfoClass : (reportInfoClass = loadClass("com.braderex.common.sanmgr.data.ReportInfo"))) });
            // generateUID and the handle-only getters that follow each take a one-entry Long.TYPE
            // array.
            generateUIDMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("generateUID",
                    new Class[]{Long.TYPE });
            getActionCapabilitiesMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getActionCapabilities",
                    new Class[]{Long.TYPE });
            getActiveSessionsMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getActiveSessions",
                    new Class[]{Long.TYPE });
            getDatapathStatesMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getDatapathStates",
                    new Class[]{Long.TYPE,
                            (listClass != null ? listClass : (listClass = loadClass("java.util.List"))) });
            getDefaultDiscoveryInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getDefaultDiscoveryInfo",
                    new Class[]{Long.TYPE });
            getDefaultViewMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getDefaultView",
                    new Class[]{Long.TYPE });
            getDiscoveryInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getDiscoveryInfo",
                    new Class[]{Long.TYPE });
            getEventCapabilitiesMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getEventCapabilities",
                    new Class[]{Long.TYPE });
            getEventNotificationInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getEventNotificationInfo",
                    new Class[]{Long.TYPE });
            // Two longs then an int, mirroring the Long, Long, Integer array that getEvents sends.
            getEventsMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getEvents",
                    new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE });
            // String remote name followed by a primitive boolean.
            getExportSetupInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getExportSetupInfo",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            Boolean.TYPE });
            // getFilesList takes a path String after the handle.
            getFilesListMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getFilesList",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            getHBAInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getHBAInfo",
                    new Class[]{Long.TYPE });
            // First lookup on IPerformance and first use of IKey, so both performanceClass and
            // keyClass are loaded here. The later performance lookups reuse both.
            getHourlyPersistedPerformanceDataMethod = (performanceClass != null ? performanceClass : (performanceClass = loadClass("com.braderex.common.sanmgr.IPerformance"))).getMethod(
                    "getHourlyPersistedPerformanceData",
                    new Class[]{Long.TYPE,
                            (keyClass != null ? keyClass : (keyClass = loadClass("com.braderex.common.coremodel.IKey"))) });
            // getImagesInfo takes a directory path String after the handle.
            getImagesInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getImagesInfo",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // Handle and an int count, matching the Integer built in getLastEventEntries.
            getLastEventEntriesMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getLastEventEntries",
                    new Class[]{Long.TYPE, Integer.TYPE });
            // First ILogin lookup, so loginClass is loaded here. getLicense takes no parameters,
            // and getMethod treats a null parameter-type array as empty.
            getLicenseMethod = (loginClass != null ? loginClass : (loginClass = loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getLicense", null);
            // getLicenseInfo takes a file name String after the handle.
            getLicenseInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getLicenseInfo",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            getLoginInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getLoginInfo",
                    new Class[]{Long.TYPE });
            // Two longs, the same pair of handles that cancelFileTransferSession takes.
            getNextFileTransferPacketMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod(
                    "getNextFileTransferPacket",
                    new Class[]{Long.TYPE, Long.TYPE });
            // Handle-only signature on the policy engine interface. peekNextPolicyID below has the
            // same shape.
            getNextPolicyIDMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("getNextPolicyID",
                    new Class[]{Long.TYPE });
            // IKey followed by two primitive ints, the data column and the time interval, in that
            // order.
            getPersistedPerformanceDataMethod = (performanceClass != null ? performanceClass : (performanceClass = loadClass("com.braderex.common.sanmgr.IPerformance"))).getMethod(
                    "getPersistedPerformanceData",
                    new Class[]{Long.TYPE,
                            (keyClass != null ? keyClass : (keyClass = loadClass("com.braderex.common.coremodel.IKey"))),
                            Integer.TYPE, Integer.TYPE });
            // Threshold getter on IPerformance. setPersistedThresholdData adds a
            // PerformanceThresholds parameter after the key.
            getPersistedThresholdDataMethod = (performanceClass != null ? performanceClass : (performanceClass = loadClass("com.braderex.common.sanmgr.IPerformance"))).getMethod(
                    "getPersistedThresholdData",
                    new Class[]{Long.TYPE,
                            (keyClass != null ? keyClass : (keyClass = loadClass("com.braderex.common.coremodel.IKey"))) });
            getPlanningRulesMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getPlanningRules",
                    new Class[]{Long.TYPE });
            getPlansMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getPlans",
                    new Class[]{Long.TYPE });
            // getPolicies and getPolicyIntervalInfo on the policy engine interface take only the
            // handle.
            getPoliciesMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("getPolicies",
                    new Class[]{Long.TYPE });
            getPolicyIntervalInfoMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod(
                    "getPolicyIntervalInfo",
                    new Class[]{Long.TYPE });
            getRemoteAccessInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getRemoteAccessInfo",
                    new Class[]{Long.TYPE });
            getReportMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getReport",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // Handle followed by a primitive boolean flag.
            getReportsTemplateListMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getReportsTemplateList",
                    new Class[]{Long.TYPE, Boolean.TYPE });
            // getSANInfo, getServerName, getServerProperties and getServerVersion are no-argument
            // ILogin methods, each resolved with a null parameter array.
            getSANInfoMethod = (loginClass != null ? loginClass : (loginClass = loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getSANInfo", null);
            getServerNameMethod = (loginClass != null ? loginClass : (loginClass = loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getServerName", null);
            getServerPropertiesMethod = (loginClass != null ? loginClass : (loginClass = loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getServerProperties", null);
            getServerVersionMethod = (loginClass != null ? loginClass : (loginClass = loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getServerVersion", null);
            // The name string must equal the interface method's name exactly, spelling included. A
            // mismatch throws NoSuchMethodException and fails class initialization.
            getTrapEventDitributorRunningStatusMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod(
                    "getTrapEventDitributorRunningStatus",
                    new Class[]{Long.TYPE });
            getTrapRecipientsMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getTrapRecipients",
                    new Class[]{Long.TYPE });
            // First Serializable use, for the property key. setServerProperty and setUserProperty
            // later need it for both key and value.
            getUserPropertyMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getUserProperty",
                    new Class[]{Long.TYPE,
                            (serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable"))) });
            getUsersMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getUsers",
                    new Class[]{Long.TYPE });
            // UID is loaded here for getView, whose only non-handle parameter is a
            // java.rmi.server.UID.
            getViewMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getView",
                    new Class[]{Long.TYPE,
                            (uidClass != null ? uidClass : (uidClass = loadClass("java.rmi.server.UID"))) });
            getViewsMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getViews",
                    new Class[]{Long.TYPE });
            getZoningInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod(
                    "getZoningInfo",
                    new Class[]{Long.TYPE });
            // hibernate overload with an IKey. The next lookup resolves the Collection overload
            // with the same name; the parameter type alone tells the two apart.
            hibernateKeyMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("hibernate",
                    new Class[]{Long.TYPE,
                            (keyClass != null ? keyClass : (keyClass = loadClass("com.braderex.common.coremodel.IKey"))) });
            // Collection overload of hibernate. collectionClass is loaded here and reused by
            // updateManagedElements.
            hibernateCollectionMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("hibernate",
                    new Class[]{Long.TYPE,
                            (collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection"))) });
            // importSAN takes an ImportInfo after the handle.
            importSANMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("importSAN",
                    new Class[]{Long.TYPE,
                            (importInfoClass != null ? importInfoClass : (importInfoClass = loadClass("com.braderex.common.sanmgr.data.export.ImportInfo"))) });
            // ipEcho is a no-argument ILogin method resolved with a null parameter array.
            ipEchoMethod = (loginClass != null ? loginClass : (loginClass = loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("ipEcho", null);
            // Two IGuids, a List of identifiers to exclude and a primitive boolean.
            // setDataPathConnection below has the same parameter types.
            isDataPathModifiableMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("isDataPathModifiable",
                    new Class[]{Long.TYPE,
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))),
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))),
                            (listClass != null ? listClass : (listClass = loadClass("java.util.List"))),
                            Boolean.TYPE });
            // isEmailServerRunning takes a host name String after the handle.
            isEmailServerRunningMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("isEmailServerRunning",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // isReady takes no arguments and is looked up on ILogin.
            isReadyMethod = (loginClass != null ? loginClass : (loginClass = loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("isReady", null);
            // The last parameter is Object[], loaded by its array binary name. The stub passes the
            // caller's whole array as one argument.
            logUserActionEventMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod(
                    "logUserActionEvent",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"))) });
            // Three-argument login on ILogin: name, password and listener, with no handle in
            // front.
            loginMethod = (loginClass != null ? loginClass : (loginClass = loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("login",
                    new Class[]{(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (sanMgrListenerClass != null ? sanMgrListenerClass : (sanMgrListenerClass = loadClass("com.braderex.common.sanmgr.ISANMgrListener"))) });
            // Four-argument login, looked up on ILoginServerSide rather than ILogin. It needs a
            // separate field because its declaring interface and signature both differ.
            loginWithServerMethod = (loginServerSideClass != null ? loginServerSideClass : (loginServerSideClass = loadClass("com.braderex.server.ILoginServerSide"))).getMethod("login",
                    new Class[]{(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (sanMgrListenerClass != null ? sanMgrListenerClass : (sanMgrListenerClass = loadClass("com.braderex.common.sanmgr.ISANMgrListener"))),
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // logout is declared on ILogin but, unlike the other ILogin lookups, takes the handle.
            logoutMethod = (loginClass != null ? loginClass : (loginClass = loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("logout",
                    new Class[]{Long.TYPE });
            peekNextPolicyIDMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("peekNextPolicyID",
                    new Class[]{Long.TYPE });
            // First IPing lookup. pingServer takes no arguments, and pingSession below takes the
            // handle.
            pingServerMethod = (pingClass != null ? pingClass : (pingClass = loadClass("com.braderex.common.heartbeat.IPing"))).getMethod("pingServer", null);
            pingSessionMethod = (pingClass != null ? pingClass : (pingClass = loadClass("com.braderex.common.heartbeat.IPing"))).getMethod("pingSession",
                    new Class[]{Long.TYPE });
            refreshDiscoveryMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("refreshDiscovery",
                    new Class[]{Long.TYPE });
            removePlanMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("removePlan",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // removePolicies takes a List, while removePolicy below takes a single primitive int
            // id.
            removePoliciesMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("removePolicies",
                    new Class[]{Long.TYPE,
                            (listClass != null ? listClass : (listClass = loadClass("java.util.List"))) });
            removePolicyMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("removePolicy",
                    new Class[]{Long.TYPE, Integer.TYPE });
            removeUserMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("removeUser",
                    new Class[]{Long.TYPE,
                            (userClass != null ? userClass : (userClass = loadClass("com.braderex.common.sanmgr.data.User"))) });
            removeViewMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("removeView",
                    new Class[]{Long.TYPE,
                            (viewDefinitionClass != null ? viewDefinitionClass : (viewDefinitionClass = loadClass("com.braderex.common.view.ViewDefinition"))) });
            // Two ViewDefinition slots, old then new, both served from the cache.
            replaceViewMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("replaceView",
                    new Class[]{Long.TYPE,
                            (viewDefinitionClass != null ? viewDefinitionClass : (viewDefinitionClass = loadClass("com.braderex.common.view.ViewDefinition"))),
                            (viewDefinitionClass != null ? viewDefinitionClass : (viewDefinitionClass = loadClass("com.braderex.common.view.ViewDefinition"))) });
            // Handle and an int port number. startTrapEventDistributor has the same signature.
            restartTrapEventDistributorMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("restartTrapEventDistributor",
                    new Class[]{Long.TYPE, Integer.TYPE });
            resumeDiscoveryMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("resumeDiscovery",
                    new Class[]{Long.TYPE });
            // String id followed by an Object payload; objectClass is loaded here for the first
            // time.
            savePlanMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("savePlan",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"))) });
            // savePlanningRulesState takes a single Object after the handle.
            savePlanningRulesStateMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("savePlanningRulesState",
                    new Class[]{Long.TYPE,
                            (objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"))) });
            // saveReport takes two Strings, the report name and its contents.
            saveReportMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("saveReport",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // selectPlanView and selectView each take one String after the handle.
            selectPlanViewMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("selectPlanView",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            selectViewMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("selectView",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // Five parameters: handle, IKey, IAttribute, Object new value and a primitive boolean.
            // attributeClass is loaded here, its only use.
            setAttributeMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setAttribute",
                    new Class[]{Long.TYPE,
                            (keyClass != null ? keyClass : (keyClass = loadClass("com.braderex.common.coremodel.IKey"))),
                            (attributeClass != null ? attributeClass : (attributeClass = loadClass("com.braderex.common.coremodel.IAttribute"))),
                            (objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"))),
                            Boolean.TYPE });
            // Same parameter types as isDataPathModifiable: two IGuids, a List and a primitive
            // boolean.
            setDataPathConnectionMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setDataPathConnection",
                    new Class[]{Long.TYPE,
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))),
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))),
                            (listClass != null ? listClass : (listClass = loadClass("java.util.List"))),
                            Boolean.TYPE });
            // setDefaultDiscoveryTiming takes a DiscoveryTimingInfo after the handle.
            setDefaultDiscoveryTimingMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod(
                    "setDefaultDiscoveryTiming",
                    new Class[]{Long.TYPE,
                            (discoveryTimingInfoClass != null ? discoveryTimingInfoClass : (discoveryTimingInfoClass = loadClass("com.braderex.common.sanmgr.data.DiscoveryTimingInfo"))) });
            // setDiscoveryInfo takes a DiscoveryInfo after the handle.
            setDiscoveryInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setDiscoveryInfo",
                    new Class[]{Long.TYPE,
                            (discoveryInfoClass != null ? discoveryInfoClass : (discoveryInfoClass = loadClass("com.braderex.common.sanmgr.data.DiscoveryInfo"))) });
            // setEventNotificationInfo takes an EventNotificationInfo after the handle.
            setEventNotificationInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setEventNotificationInfo",
                    new Class[]{Long.TYPE,
                            (eventNotificationInfoClass != null ? eventNotificationInfoClass : (eventNotificationInfoClass = loadClass("com.braderex.common.sanmgr.data.EventNotificationInfo"))) });
            // setLicense takes a file String after the handle and, per its method below, returns
            // LicenseInfo.
            setLicenseMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setLicense",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // Handle, IKey and PerformanceThresholds, the only lookup that uses
            // performanceThresholdsClass.
            setPersistedThresholdDataMethod = (performanceClass != null ? performanceClass : (performanceClass = loadClass("com.braderex.common.sanmgr.IPerformance"))).getMethod(
                    "setPersistedThresholdData",
                    new Class[]{Long.TYPE,
                            (keyClass != null ? keyClass : (keyClass = loadClass("com.braderex.common.coremodel.IKey"))),
                            (performanceThresholdsClass != null ? performanceThresholdsClass : (performanceThresholdsClass = loadClass("com.braderex.common.performance.PerformanceThresholds"))) });
            // setPoliciesActive takes a List of policy ids.
            setPoliciesActiveMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("setPoliciesActive",
                    new Class[]{Long.TYPE,
                            (listClass != null ? listClass : (listClass = loadClass("java.util.List"))) });
            // Handle and a primitive boolean, matching the Boolean built in setPolicyEngineActive.
            setPolicyEngineActiveMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("setPolicyEngineActive",
                    new Class[]{Long.TYPE, Boolean.TYPE });
            // setPolicyIntervalInfo takes a PolicyIntervalInfo after the handle.
            setPolicyIntervalInfoMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("setPolicyIntervalInfo",
                    new Class[]{Long.TYPE,
                            (policyIntervalInfoClass != null ? policyIntervalInfoClass : (policyIntervalInfoClass = loadClass("com.braderex.common.policyengine.PolicyIntervalInfo"))) });
            // A String collection name followed by two String arrays. stringArrayClass is loaded
            // by its array binary name on the first slot and cached for the second.
            setPropertyCollectionMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setPropertyCollection",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;"))),
                            (stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;"))) });
            // setRemoteAccessInfo takes a RemoteAccessInfo after the handle.
            setRemoteAccessInfoMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setRemoteAccessInfo",
                    new Class[]{Long.TYPE,
                            (remoteAccessInfoClass != null ? remoteAccessInfoClass : (remoteAccessInfoClass = loadClass("com.braderex.common.sanmgr.data.RemoteAccessInfo"))) });
            // Key and value are both typed Serializable, served from the field cached by the
            // getUserProperty lookup.
            setServerPropertyMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setServerProperty",
                    new Class[]{Long.TYPE,
                            (serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable"))),
                            (serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable"))) });
            // setTrapRecipients takes a TrapRecipientInfo after the handle.
            setTrapRecipientsMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setTrapRecipients",
                    new Class[]{Long.TYPE,
                            (trapRecipientInfoClass != null ? trapRecipientInfoClass : (trapRecipientInfoClass = loadClass("com.braderex.common.sanmgr.data.TrapRecipientInfo"))) });
            // Same shape as setServerProperty: a Serializable key and value.
            setUserPropertyMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setUserProperty",
                    new Class[]{Long.TYPE,
                            (serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable"))),
                            (serializableClass != null ? serializableClass : (serializableClass = loadClass("java.io.Serializable"))) });
            // showServerDebugGUI, shutdown, stopTrapEventDistributor and suspendDiscovery take
            // only the handle.
            showServerDebugGUIMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("showServerDebugGUI",
                    new Class[]{Long.TYPE });
            shutdownMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("shutdown",
                    new Class[]{Long.TYPE });
            // Handle and an int port, like restartTrapEventDistributor.
            startTrapEventDistributorMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("startTrapEventDistributor",
                    new Class[]{Long.TYPE, Integer.TYPE });
            stopTrapEventDistributorMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("stopTrapEventDistributor",
                    new Class[]{Long.TYPE });
            suspendDiscoveryMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("suspendDiscovery",
                    new Class[]{Long.TYPE });
            // Two longs, the handle and the session to end.
            terminateActiveSessionMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("terminateActiveSession",
                    new Class[]{Long.TYPE, Long.TYPE });
            updateContainedNodesMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("updateContainedNodes",
                    new Class[]{Long.TYPE,
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // IGuid followed by two Strings, property name then value.
            updateContainedNodesPropertyCollectionMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod(
                    "updateContainedNodesPropertyCollection",
                    new Class[]{Long.TYPE,
                            (iGuidClass != null ? iGuidClass : (iGuidClass = loadClass("com.braderex.common.sanutil.IGuid"))),
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
                            (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
            // updateManagedElements takes a Collection after the handle.
            updateManagedElementsMethod = (iSanMgrClass != null ? iSanMgrClass : (iSanMgrClass = loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("updateManagedElements",
                    new Class[]{Long.TYPE,
                            (collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection"))) });
            // Last lookup; it reuses the cached IRemotePolicyEngine and PolicyInfo classes.
            updatePolicyMethod = (remotePolicyEngineClass != null ? remotePolicyEngineClass : (remotePolicyEngineClass = loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("updatePolicy",
                    new Class[]{Long.TYPE,
                            (policyInfoClass != null ? policyInfoClass : (policyInfoClass = loadClass("com.braderex.common.policyengine.PolicyInfo"))) });
        } catch (NoSuchMethodException e) {
            // Converts the checked exception into NoSuchMethodError, because a static initializer
            // may not throw checked exceptions. The JVM then marks the class as failed, and later
            // attempts to use it throw NoClassDefFoundError. This happens when an interface lacks
            // a method with the exact name and parameter types given above.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
	 * Creates a stub that forwards its calls through the given remote reference.
	 * 
     */
    public SANMgr_Stub(RemoteRef ref) {
        // Stores the reference in the inherited ref field, which every method below calls through.
        // The stub holds no other instance state, so whatever this reference points at receives
        // every call.
        super(ref);
    }

    /**
	 * Activates <i>zoneSet</i> on the network contained by <i>fabric</i>.
	 * 
     */
    public void activateZoneSet(long handle, IFabric fabric, IZoneSet zoneSet) throws ZoningException, SANMgrException, RemoteException {
        // Sends the three arguments and ignores the value invoke returns, since the method is
        // void. If the server method throws ZoningException or SANMgrException, invoke rethrows it
        // in this thread and the matching catch below passes it on unchanged.
        try {
            // The handle is boxed because invoke takes an Object array: a handle of 7 becomes new
            // Long(7) at index 0, followed by fabric and zoneSet. The long literal is the method
            // hash RemoteRef.invoke takes to name the operation. It stays paired with
            // activateZoneSetMethod and its signature.
            ref.invoke(this,activateZoneSetMethod, new Object[]{new Long(handle), fabric, zoneSet }, -5083061670925079111L);
        } catch (RuntimeException e) {
            // Runtime exceptions are caught first and rethrown as they are, so the closing catch
            // for Exception never wraps them.
            throw e;
        } catch (RemoteException e) {
            // RemoteException covers transport and marshalling failures reported by invoke. It is
            // declared, so it passes through unchanged.
            throw e;
        } catch (ZoningException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            // Reached only by a checked exception that the signature does not declare.
            // UnexpectedException is itself a RemoteException, so wrapping keeps the method within
            // its throws clause and keeps the original as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Activates <i>zoneSet</i> on the network contained by <i>fabric</i>.
	 * 
     */
    public void activateZoneSet(long handle, IFabric fabric, IZoneSet zoneSet, boolean activateItemList) throws ZoningException, SANMgrException, java.rmi.RemoteException {
        // Same path as the three-argument form, but it goes through activateZoneSetWithFlagMethod,
        // so the four-parameter overload is the one invoked.
        try {
            // activateItemList is boxed as the fourth entry; false travels as a Boolean holding
            // false, not as a missing argument. This overload has its own hash because its
            // signature differs from the three-argument one.
            ref.invoke(this, activateZoneSetWithFlagMethod, new Object[]{
                             new Long(handle), fabric, zoneSet, new Boolean(activateItemList) }, 2999654921294017697L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ZoningException e) {
            // Declared checked types are rethrown in turn. A catch for a subclass has to come
            // before one for its superclass, so reordering these clauses can stop the class from
            // compiling.
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Adds the specified list of devices to the contained device mapping.
	 * 
	 */
    public void addContainedDeviceMapping(long handle, IGuid deviceId, List currentlySelectedNodes, String user) throws SANMgrException, java.rmi.RemoteException {
        // Sends the device identifier, the selected-node list and the user string after the boxed
        // handle. RMI marshals the list and its elements as part of the call, and a failure to
        // marshal any of them surfaces as a RemoteException.
        try {
            // The argument order long, IGuid, List, String matches
            // addContainedDeviceMappingMethod. An entry placed out of order would not match the
            // parameter types the remote method expects.
            ref.invoke(this, addContainedDeviceMappingMethod, new Object[]{new
                             Long(handle), deviceId, currentlySelectedNodes, user }, -2983811872065806229L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Adds a loop to hub mapping.
	 * 
	 */
    public void addLoopToHubMapping(long handle, IGuid deviceId, IGuid mappedDeviceId) throws SANMgrException, java.rmi.RemoteException {
        // Sends two device identifiers, the device and the mapped device. The same Method and hash
        // are used whatever identifiers are passed.
        try {
            // deviceId precedes mappedDeviceId, matching the two IGuid slots of the lookup.
            // Because both slots have the same type, swapping them would still marshal without
            // error.
            ref.invoke(this, addLoopToHubMappingMethod, new Object[]{new
                             Long(handle), deviceId, mappedDeviceId }, -7848542301372082775L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Adds policies.
	 * 
	 */
    public void addPolicies(long handle, List policy) throws SANMgrException, java.rmi.RemoteException {
        // Sends the whole policy list in one remote call on the policy engine interface, rather
        // than one addPolicy call per entry.
        try {
            // The List is marshalled as a single argument after the boxed handle. An empty list is
            // still sent as a list.
            ref.invoke(this, addPoliciesMethod, new Object[]{new Long(handle),
                                                                     policy }, 125979947908509119L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Adds a policy.
	 * 
	 */
    public void addPolicy(long handle, PolicyInfo policy) throws SANMgrException, java.rmi.RemoteException {
        // Single-policy counterpart of addPolicies, using the Method resolved on
        // IRemotePolicyEngine with a PolicyInfo parameter.
        try {
            // The stub does no checking of its own: a null policy is sent as null, and any
            // rejection comes from the server as SANMgrException.
            ref.invoke(this, addPolicyMethod, new Object[]{new Long(handle),
                                                                   policy }, -2056264811058929146L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Adds the specified SAN-MAN user.
	 * 
	 */
    public void addUser(long handle, User user) throws SANMgrException, java.rmi.RemoteException, UserException {
        // Besides SANMgrException, the remote call may report UserException. That type has its own
        // catch so it reaches the caller unwrapped.
        try {
            // The User object is marshalled as the second argument after the boxed handle.
            ref.invoke(this, addUserMethod, new Object[]{new Long(handle),
                                                                 user }, 4757871568724168555L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (UserException e) {
        	// UserException is caught after SANMgrException, which compiles only because it is not
        	// a subclass of it. Without this clause it would fall into the Exception catch and be
        	// wrapped in UnexpectedException.
        	throw e;
		} catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Adds a view definition.
	 * 
	 */
    public void addView(long handle, ViewDefinition viewDefinition) throws AlreadyExistsException, SANMgrException, java.rmi.RemoteException {
        // AlreadyExistsException is caught ahead of SANMgrException and rethrown as is, so callers
        // receive it with its own type.
        try {
            // The view definition is the only payload after the handle.
            ref.invoke(this, addViewMethod, new Object[]{new Long(handle),
                                                                 viewDefinition }, 1673119393058793322L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (AlreadyExistsException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Cancels a file transfer session.
	 * 
	 */
    public void cancelFileTransferSession(long handle, long transferSessionHandle) throws FileTransferException, SANMgrException, java.rmi.RemoteException {
        // The transfer is named by a second long, so both arguments are boxed: handle 3 and
        // transfer 12 travel as {Long(3), Long(12)} in that order.
        try {
            ref.invoke(this, cancelFileTransferSessionMethod, new Object[]{
                             new Long(handle), new Long(transferSessionHandle) }, -8933399695988428029L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (FileTransferException e) {
            // FileTransferException passes through with its own type ahead of SANMgrException.
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Modifies an existing user.
	 * 
	 */
    public void changeUser(long handle, User user) throws SANMgrException, java.rmi.RemoteException, UserException {
        // Mirrors addUser but uses changeUserMethod and its own hash. The same checked types pass
        // through, with UserException caught last of the declared ones.
        try {
            ref.invoke(this, changeUserMethod, new Object[]{new Long(handle),
                                                                    user }, 4713455193857182930L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (UserException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sends a command to charm discovery.
	 * 
	 */
    public long charmDiscovery(long handle, int command) throws SANMgrException, java.rmi.RemoteException {
        // Returns a long computed remotely. invoke hands back a Long, which is cast and unboxed
        // with longValue; a null result would raise NullPointerException, which the
        // RuntimeException catch passes through.
        try {
            // The command is boxed as an Integer; for example, handle 5 and command 2 travel as
            // {Long(5), Integer(2)}.
            return ((Long)ref.invoke(this, charmDiscoveryMethod, new Object[]{
                                                               new Long(handle),
                                                               new Integer(command) },
                                                         -4836674222891551784L)).longValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Checks the database connection described by <i>exportInfo</i>.
	 * 
     */
    public boolean checkDatabaseConnection(long handle, ExportInfo exportInfo) throws SANMgrException, java.rmi.RemoteException {
        // Returns the remote verdict as a primitive: the Boolean from invoke is cast and unwrapped
        // with booleanValue.
        try {
            // exportInfo, which carries the connection details, is marshalled as the second
            // argument.
            return ((Boolean)ref.invoke(this, checkDatabaseConnectionMethod, new Object[]{new Long(handle), exportInfo},
                                        -266435465141758291L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolves a class by its fully qualified or array binary name through Class.forName, which
     * also initializes it. The static initializer calls it only when the matching Class field is
     * still null.
     */
    static Class loadClass(String className) {
        try {
            // Array classes such as Object[] and String[] are requested with the JVM names that
            // begin with a bracket, which forName accepts.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked and cannot leave a static initializer, so it
            // becomes NoClassDefFoundError with the same message, and the stub class fails to
            // initialize.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
	 * Clears the SANMgr model.
	 * 
     */
    public void clearModel(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only call with no result; the argument array holds just the boxed handle.
        try {
            ref.invoke(this, clearModelMethod, new Object[]{new Long(handle) }, -2492492013456735583L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Copies the driver described by <i>exportInfo</i>.
	 * 
     */
    public void copyDriver(long handle, ExportInfo exportInfo) throws SANMgrException, java.rmi.RemoteException {
        // Sends the boxed handle and exportInfo, and ignores the return of invoke because the
        // method is void.
        try {
            ref.invoke(this, copyDriverMethod, new Object[]{new Long(handle), exportInfo }, 8756884674257468078L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Deletes a connection.
	 * 
	 */
    public void deleteConnection(long handle, IGuid localDeviceId, int localPort, IGuid remoteDeviceId, int remotePort) throws SANMgrException, java.rmi.RemoteException {
        // Describes the connection by both ends. Each end is an IGuid and an int port, boxed in
        // the order local device, local port, remote device, remote port.
        try {
            // For example, ports 1 and 4 between devices A and B travel as {Long(h), A,
            // Integer(1), B, Integer(4)}; the order matches deleteConnectionMethod.
            ref.invoke(this, deleteConnectionMethod, new Object[]{new Long(handle),
                                                                      localDeviceId, new Integer(localPort), remoteDeviceId, new Integer(remotePort) },
                       -4173950723501321747L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Deletes a list of devices.
	 * 
	 */
    public void deleteDevices(long handle, List ids) throws SANMgrException, java.rmi.RemoteException {
        // Sends the whole identifier list in a single call rather than one call per device.
        try {
            ref.invoke(this, deleteDevicesMethod, new Object[]{new Long(handle),
                                                                   ids }, 8521689767936443130L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Deletes a loop to hub mapping.
	 * 
	 */
    public void deleteLoopToHubMapping(long handle, IGuid loop) throws SANMgrException, java.rmi.RemoteException {
        // Removes the mapping identified by one IGuid, where addLoopToHubMapping needs two.
        try {
            ref.invoke(this, deleteLoopToHubMappingMethod, new Object[]{new Long(handle),
                                                                            loop }, -1794453445228212031L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Deletes reports.
	 * 
	 */
    public void deleteReport(long handle, List reports) throws SANMgrException, java.rmi.RemoteException {
        // The list of reports is marshalled as one argument, so a single remote call covers all
        // entries.
        try {
            ref.invoke(this, deleteReportMethod, new Object[]{new Long(handle),
                                                                  reports }, 6619935142295539263L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Deletes a server.
	 * 
	 */
    public void deleteServer(long handle, IGuid serverId) throws SANMgrException, java.rmi.RemoteException {
        // The server identifier travels as the second element after the boxed handle.
        try {
            ref.invoke(this, deleteServerMethod, new Object[]{new Long(handle),
                                                                  serverId }, -3949933190760387090L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Disables zoning for <i>fabric</i>.
	 * 
     */
    public void disableZoning(long handle, IFabric fabric) throws ZoningException, SANMgrException, java.rmi.RemoteException {
        // Two-argument form without a force flag. ZoningException is caught ahead of
        // SANMgrException so it keeps its type.
        try {
            ref.invoke(this, disableZoningMethod, new Object[]{new Long(handle),
                                                                   fabric }, -653675014083590973L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ZoningException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Disables zoning for <i>fabric</i>.
	 * 
     */
    public void disableZoning(long handle, IFabric fabric, boolean force) throws ZoningException, SANMgrException, java.rmi.RemoteException {
        // force is boxed as the third argument. This overload uses disableZoningWithFlagMethod and
        // its own hash, so it invokes the three-parameter remote method.
        try {
            ref.invoke(this, disableZoningWithFlagMethod, new Object[]{new Long(handle),
                                                                           fabric, new Boolean(force) }, 5105898169377320096L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ZoningException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Enables or disables persistence.
	 * 
	 */
    public void enablePersistence(long handle, boolean enable) throws SANMgrException, java.rmi.RemoteException {
        // A single boolean toggles persistence: true travels as a Boolean holding true after the
        // boxed handle.
        try {
            ref.invoke(this, enablePersistenceMethod, new Object[]{new Long(handle),
                                                                       new Boolean(enable) }, 2817938628414044739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Exports SAN-MAN objects to a database.
	 * 
     */
    public int exportToDatabase(long handle, ExportInfo exportInfo) throws SANMgrException, java.rmi.RemoteException {
        // Returns an int produced remotely, unboxed from the Integer that invoke returns.
        try {
            return ((Integer)ref.invoke(this, exportToDatabaseMethod, new Object[]{new Long(handle), exportInfo},
                                        2116337034173773045L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Exports SAN-MAN objects to disk.
	 * 
     */
    public List exportToDisk(long handle, ExportInfo exportInfo) throws FileNotWritableException, FileTransferException, FileTransferException, SANMgrException, java.rmi.RemoteException {
        // Returns the remote List after a cast. A result of another type would raise
        // ClassCastException, which passes through as a runtime exception.
        try {
            return (List)ref.invoke(this, exportToDiskMethod, new Object[]{new Long(handle), exportInfo },
                                                   -8060380694375638743L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (FileNotWritableException e) {
            // FileNotWritableException and FileTransferException each have a catch, so both reach
            // the caller unwrapped.
            throw e;
        } catch (FileTransferException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Exports SAN-MAN objects by e-mail.
	 * 
     */
    public void exportToEmail(long handle, ExportInfo exportInfo) throws FileNotWritableException, FileTransferException, SANMgrException, java.rmi.RemoteException {
        // Same arguments as exportToDisk, but void, so nothing is read from the invoke result.
        try {
            ref.invoke(this, exportToEmailMethod, new Object[]{new Long(handle),
                                                                   exportInfo }, 7995312844595024938L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (FileNotWritableException e) {
            // File-related exceptions pass through here as they do in exportToDisk.
            throw e;
        } catch (FileTransferException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Fake updates the model for testing purposes.
	 * 
     */
    public void fakeUpdateModel(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only void call with its own Method and hash.
        try {
            ref.invoke(this, fakeUpdateModelMethod, new Object[]{new Long(handle) }, 1834413386690273299L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Generates reports.
	 * 
	 */
    public void generateReports(long handle, ReportInfo reportInfo) throws SANMgrException, java.rmi.RemoteException {
        // The ReportInfo is marshalled after the boxed handle; any report output stays remote,
        // since the method returns nothing.
        try {
            ref.invoke(this, generateReportsMethod, new Object[]{new Long(handle),
                                                                      reportInfo }, 4023321830342830696L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Generates a new UID.
	 * 
     */
    public UID generateUID(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Returns a java.rmi.server.UID cast from the invoke result. The value is produced by the
        // remote side, not created in this process.
        try {
            return (UID)ref.invoke(this, generateUIDMethod, new Object[]{new Long(handle) }, -1164566228974624067L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Retrieves the action capabilities.
	 * 
     */
    public Capability[] getActionCapabilities(long handle) throws SANMgrException, java.rmi.RemoteException {
        // The result is cast to Capability[], an array object returned as one value.
        try {
            return (Capability[])ref.invoke(this, getActionCapabilitiesMethod, new Object[]{new Long(handle) },
                                            3738012203019832473L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the active client-server session list.
	 * 
	 */
    public List getActiveSessions(long handle) throws SANMgrException, java.rmi.RemoteException {
        // The returned list of sessions is cast to List without further checks of its elements.
        try {
            return (List)ref.invoke(this, getActiveSessionsMethod, new Object[]{new Long(handle) },
                                        -8983544299892689994L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the states of the given data paths.
	 * 
	 */
    public boolean[] getDatapathStates(long handle, List dataPaths) throws SANMgrException, java.rmi.RemoteException {
        // Returns a primitive boolean array. Arrays are objects, so a direct cast suffices and no
        // unboxing is needed.
        try {
            return (boolean[])ref.invoke(this, getDatapathStatesMethod, new Object[]{new Long(handle),
                                                                                       dataPaths }, 7023312278672793303L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the default discovery information.
	 * 
	 */
    public DiscoveryInfo getDefaultDiscoveryInfo(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to DiscoveryInfo; a null result stays null because casting null never fails.
        try {
            return (DiscoveryInfo)ref.invoke(this, getDefaultDiscoveryInfoMethod, new Object[]{new Long(handle) },
                                             1353910306311048538L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the default view.
	 * 
	 */
    public ViewDefinition getDefaultView(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to ViewDefinition; this method has no view-specific exception, unlike addView.
        try {
            return (ViewDefinition)ref.invoke(this, getDefaultViewMethod, new Object[]{new Long(handle) },
                                              784027675009731669L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the discovery information.
	 * 
	 */
    public DiscoveryInfo getDiscoveryInfo(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Same result type as getDefaultDiscoveryInfo, but with a different Method and hash.
        try {
            return (DiscoveryInfo)ref.invoke(this, getDiscoveryInfoMethod, new Object[]{new Long(handle) },
                                             8074472293143324201L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Retrieves the event capabilities.
	 * 
     */
    public Capability[] getEventCapabilities(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to Capability[], like getActionCapabilities, but through
        // getEventCapabilitiesMethod.
        try {
            return (Capability[])ref.invoke(this, getEventCapabilitiesMethod, new Object[]{new Long(handle) },
                                            -2235122560205442163L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the event notification information.
	 * 
	 */
    public EventNotificationInfo getEventNotificationInfo(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to EventNotificationInfo; setEventNotificationInfo sends the same type back.
        try {
            return (EventNotificationInfo)ref.invoke(this, getEventNotificationInfoMethod, new Object[]{new Long(handle) },
                                                     -2069096881078403233L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Returns a List of events after <i>lastEventId</i>, at most <i>count</i> of them.
	 * 
     */
    public List getEvents(long handle, long lastEventId, int count) throws SANMgrException, java.rmi.RemoteException {
        // Three boxed arguments: the handle, the last event id and the count.
        try {
            // For example, handle 1, lastEventId 500 and count 20 travel as {Long(1), Long(500),
            // Integer(20)}, and the answer comes back as a List.
            return (List)ref.invoke(this, getEventsMethod, new Object[]{new Long(handle),
                                                                                 new Long(lastEventId),
                                                                                 new Integer(count) },
                                                          -4977871987301121057L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the export setup information for <i>remoteName</i>.
	 * 
     */
    public ExportSetupInfo getExportSetupInfo(long handle, String remoteName, boolean newInfo) throws SANMgrException, java.rmi.RemoteException {
        // newInfo is boxed as a Boolean third argument after the remote name string.
        try {
            return (ExportSetupInfo)ref.invoke(this, getExportSetupInfoMethod, new Object[]{new Long(handle),
                                                                                                 remoteName,
                                                                                                 new
                                                                                                 Boolean(newInfo) },
                                               -3166217093439476674L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets a list of files in the given directory.
	 * 
	 */
    public HashMap getFilesList(long handle, String path) throws SANMgrException, java.rmi.RemoteException {
        // The result is cast to the concrete HashMap type, not just Map.
        try {
            return (HashMap)ref.invoke(this, getFilesListMethod, new Object[]{new Long(handle),
                                                                                   path }, -509325451984699963L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets Host Bus Adapter information.
	 * 
	 */
    public HBAInfo getHBAInfo(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to HBAInfo; only the handle is sent.
        try {
            return (HBAInfo)ref.invoke(this, getHBAInfoMethod, new Object[]{new Long(handle) },
                                       3448123302937867486L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the hourly persisted performance data for <i>key</i>.
	 * 
	 */
    public PerformanceData[] getHourlyPersistedPerformanceData(long handle, IKey key) throws SANMgrException, java.rmi.RemoteException {
        // Uses the Method resolved on IPerformance; the IKey travels after the boxed handle and
        // the result is cast to PerformanceData[].
        try {
            return (PerformanceData[])ref.invoke(this, getHourlyPersistedPerformanceDataMethod,
                                                 new Object[]{new Long(handle), key },
                                                 4564523778338945908L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Reads the images in the given directory.
	 * 
     */
    public ArrayList getImagesInfo(long handle, String dirPath) throws SANMgrException, java.rmi.RemoteException {
        // The result is cast to the concrete ArrayList type.
        try {
            return (ArrayList)ref.invoke(this, getImagesInfoMethod, new Object[]{new Long(handle), dirPath },
                                         -5592088822318429529L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Returns a List of the last <i>count</i> event entries.
	 * 
     */
    public List getLastEventEntries(long handle, int count) throws SANMgrException, java.rmi.RemoteException {
        // count is boxed as an Integer; for example, 10 travels as Integer(10) after the handle.
        try {
            return (List)ref.invoke(this, getLastEventEntriesMethod, new Object[]{new Long(handle),
                                                                                       new Integer(count) },
                                                             -5347397002515276520L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Retrieves the application's license.
	 * 
     */
    public ILicense getLicense() throws SANMgrException, java.rmi.RemoteException {
        // Takes no handle and passes null as the argument array, since the remote method has no
        // parameters.
        try {
            return (ILicense)ref.invoke(this, getLicenseMethod, null, 7017208530426892371L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets license information of the specified file.
	 * 
     */
    public LicenseInfo getLicenseInfo(long handle, String fileName) throws LicenseException, SANMgrException, java.rmi.RemoteException {
        // LicenseException is caught ahead of SANMgrException and rethrown with its own type.
        try {
            // The file name is the only argument after the handle, and the result is cast to
            // LicenseInfo.
            return (LicenseInfo)ref.invoke(this, getLicenseInfoMethod, new Object[]{new Long(handle),
                                                                                         fileName },
                                                                4222482557100646766L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (LicenseException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the login information for the session.
	 * 
	 */
    public LoginInfo getLoginInfo(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to LoginInfo, the same type both login overloads return.
        try {
            return (LoginInfo)ref.invoke(this, getLoginInfoMethod, new Object[]{new Long(handle) },
                                         -3103699524245652711L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Retrieves the next packet of a file transfer session.
	 * 
	 */
    public FileTransfer.Packet getNextFileTransferPacket(long handle, long transferSessionHandle) throws FileTransferException, SANMgrException, java.rmi.RemoteException {
        // Returns one FileTransfer.Packet for the given transfer handle. cancelFileTransferSession
        // takes the same two handles in the same order.
        try {
            return (FileTransfer.Packet)ref.invoke(this, getNextFileTransferPacketMethod, new Object[]{
                                      new Long(handle), new Long(transferSessionHandle) },
                                     -5104431313296359256L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (FileTransferException e) {
            // FileTransferException passes through ahead of SANMgrException.
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the next policy ID.
	 * 
	 */
    public int getNextPolicyID(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Returns an int unboxed from the Integer result. peekNextPolicyID is a separate remote
        // method with the same shape.
        try {
            return ((Integer)ref.invoke(this, getNextPolicyIDMethod, new Object[]{new Long(handle) },
                                        4321644329621809421L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the persisted performance values for the specified key and data column.
	 * 
	 */
    public String[] getPersistedPerformanceData(long handle, IKey key, int datacol, int timeInterval) throws SANMgrException, java.rmi.RemoteException {
        // Four arguments: the handle, the IKey, and two boxed ints.
        try {
            // For example, data column 2 and interval 60 travel as Integer(2) and Integer(60)
            // after the key, and the result is cast to String[].
            return (String[])ref.invoke(this, getPersistedPerformanceDataMethod, new Object[]{new Long(handle),
                                                                                                   key,
                                                                                                   new Integer(datacol),
                                                                                                   new
                                                                                                   Integer(timeInterval) },
                                        9071927669163270037L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the persisted thresholds for the specified key.
	 * 
	 */
    public PerformanceThresholds getPersistedThresholdData(long handle, IKey key) throws SANMgrException, java.rmi.RemoteException {
        // Sends the handle and key; the PerformanceThresholds result mirrors what
        // setPersistedThresholdData takes.
        try {
            return (PerformanceThresholds)ref.invoke(this, getPersistedThresholdDataMethod, new Object[]{new Long(handle),
                                                                                                              key },
                                                     -6795828586456031408L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Returns the planning verifier rules.
	 * 
     */
    public IPlanVerifierRule[] getPlanningRules(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to an array of IPlanVerifierRule; savePlanningRulesState sends rule state back as
        // an untyped Object.
        try {
            return (IPlanVerifierRule[])ref.invoke(this, getPlanningRulesMethod, new Object[]{new Long(handle) },
                                                   -3905530393462073935L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the plan names.
	 * 
	 */
    public String[] getPlans(long handle) throws SANMgrException, java.rmi.RemoteException {
        // The plan names come back as a String array cast from the invoke result.
        try {
            return (String[])ref.invoke(this, getPlansMethod, new Object[]{new Long(handle) },
                                        539209089211203461L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets all policies.
	 * 
	 */
    public List getPolicies(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to List; the stub does not inspect the element types.
        try {
            return (List)ref.invoke(this, getPoliciesMethod, new Object[]{new Long(handle) },
                                   -2273098589661649332L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the PolicyIntervalInfo.
	 * 
	 */
    public PolicyIntervalInfo getPolicyIntervalInfo(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Sends only the boxed handle and casts the result to PolicyIntervalInfo.
        try {
            return (PolicyIntervalInfo)ref.invoke(this, getPolicyIntervalInfoMethod,
                                                  new Object[]{new Long(handle) },
                                                  2852681284347983329L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the remote access info.
	 * 
     */
    public RemoteAccessInfo getRemoteAccessInfo(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to RemoteAccessInfo, the type setRemoteAccessInfo accepts.
        try {
            return (RemoteAccessInfo)ref.invoke(this, getRemoteAccessInfoMethod, new Object[]{new Long(handle) },
                                                2914587227707855160L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets a report by name.
	 * 
	 */
    public String getReport(long handle, String reportName) throws SANMgrException, java.rmi.RemoteException {
        // The report name is sent and the result is cast to String; saveReport stores a report by
        // name and contents.
        try {
            return (String)ref.invoke(this, getReportMethod, new Object[]{new Long(handle),
                                                                                  reportName }, -8836831596449140278L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Retrieves the list of report templates.
	 * 
     */
    public ArrayList getReportsTemplateList(long handle, boolean flag) throws SANMgrException, java.rmi.RemoteException {
        // flag is boxed as a Boolean, and the result is cast to the concrete ArrayList type.
        try {
            return (ArrayList)ref.invoke(this, getReportsTemplateListMethod, new Object[]{new Long(handle),
                                                                                                  new Boolean(flag) },
                                         18958420984806234L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Retrieves information about the SAN.
	 * 
     */
    public SANInfo getSANInfo() throws SANMgrException, java.rmi.RemoteException {
        // No arguments, so the argument array is null; the result is cast to SANInfo.
        try {
            return (SANInfo)ref.invoke(this, getSANInfoMethod, null, 8112336655417936912L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Returns the name of the server.
	 * 
     */
    public String getServerName() throws SANMgrException, java.rmi.RemoteException {
        // No handle is needed, so the argument array is null; the name comes back cast to String.
        try {
            return (String)ref.invoke(this, getServerNameMethod, null, -8860807504110107708L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the server properties.
	 * 
	 */
    public HashMap getServerProperties() throws SANMgrException, java.rmi.RemoteException {
        // No arguments; the properties come back cast to the concrete HashMap type.
        try {
            return (HashMap)ref.invoke(this, getServerPropertiesMethod, null, -4679554324165228770L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Returns the version of the server.
	 * 
     */
    public String getServerVersion() throws SANMgrException, java.rmi.RemoteException {
        // Same no-argument pattern as getServerName, with its own Method and hash.
        try {
            return (String)ref.invoke(this, getServerVersionMethod, null, 1528335367806587545L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the running status of the trap event distributor.
	 * 
	 */
    public boolean getTrapEventDitributorRunningStatus(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Returns a primitive boolean unwrapped from the Boolean result.
        try {
            return ((Boolean)ref.invoke(this, getTrapEventDitributorRunningStatusMethod, new Object[]{new Long(handle) },
                                        -2397185986785810418L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the TrapRecipientInfo.
	 * 
	 */
    public TrapRecipientInfo getTrapRecipients(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Cast to TrapRecipientInfo, the type setTrapRecipients accepts.
        try {
            return (TrapRecipientInfo)ref.invoke(this, getTrapRecipientsMethod, new Object[]{new Long(handle) },
                                                 1365711171098524192L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets a saved user object.
	 * 
	 */
    public Object getUserProperty(long handle, Serializable itemKey) throws SANMgrException, java.rmi.RemoteException {
        // The result is returned without a cast, so the caller receives whatever object was stored
        // under the key.
        try {
            return ref.invoke(this, getUserPropertyMethod, new Object[]{new Long(handle),
                                                                                itemKey }, 1660910336853400758L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the list of SAN-MAN users.
	 * 
     */
    public List getUsers(long handle) throws SANMgrException, java.rmi.RemoteException {
        // The user list comes back cast to List.
        try {
            return (List)ref.invoke(this, getUsersMethod, new Object[]{new Long(handle) }, 2798235023046627885L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Returns the ViewDefinition with the specified UID.
	 * 
	 */
    public ViewDefinition getView(long handle, UID uid) throws SANMgrException, java.rmi.RemoteException {
        // The UID is marshalled as the second argument and the result is cast to ViewDefinition.
        try {
            return (ViewDefinition)ref.invoke(this, getViewMethod, new Object[]{new Long(handle), uid },
                                              142130432284187813L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Returns a list of all views.
	 * 
	 */
    public List getViews(long handle) throws SANMgrException, java.rmi.RemoteException {
        // The list of all views comes back cast to List.
        try {
            return (List)ref.invoke(this, getViewsMethod, new Object[]{new Long(handle) },
                                   4185899927001573057L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Gets the zoning information.
	 * 
     */
    public ZoningInfo getZoningInfo(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only call whose result is cast to ZoningInfo.
        try {
            return (ZoningInfo)ref.invoke(this, getZoningInfoMethod, new Object[]{new Long(handle) },
                                          8722314087958424773L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Hibernates the object with the given key.
	 * 
	 */
    public void hibernate(long handle, IKey key) throws SANMgrException, java.rmi.RemoteException {
        // IKey overload of hibernate, dispatched through hibernateKeyMethod so it reaches the
        // key-typed remote method.
        try {
            ref.invoke(this, hibernateKeyMethod, new Object[]{new Long(handle),
                                                                       key }, 3179122871571623155L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Hibernates the given objects.
	 * 
	 */
    public void hibernate(long handle, Collection collection) throws SANMgrException, java.rmi.RemoteException {
        // Collection overload, dispatched through hibernateCollectionMethod; its own hash keeps it
        // apart from the IKey overload.
        try {
            ref.invoke(this, hibernateCollectionMethod, new Object[]{new Long(handle),
                                                                              collection }, -2657360658199494759L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Imports SAN-MAN data described by <i>importInfo</i>.
	 * 
     */
    public String importSAN(long handle, ImportInfo importInfo) throws FileNotWritableException, FileTransferException, InvalidFormatException, SANMgrException, FileNotFoundException, java.rmi.RemoteException {
        // Declares the most checked exceptions of any method here. Each has its own catch, so all
        // of them reach the caller with their own types.
        try {
            // importInfo is sent after the boxed handle, and the String result is cast from the
            // invoke value.
            return (String)ref.invoke(this, importSANMethod, new Object[]{new Long(handle), importInfo },
                                      8344965342030557305L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (FileNotWritableException e) {
            throw e;
        } catch (FileTransferException e) {
            throw e;
        } catch (InvalidFormatException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            // FileNotFoundException is the only java.io exception declared here, and it passes
            // through unwrapped.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Returns the IP address of the current client as a String.
	 * 
     */
    public String ipEcho() throws java.rmi.RemoteException {
        // No handle and no arguments. Only RemoteException is declared, so any other checked
        // exception is wrapped.
        try {
            return (String)ref.invoke(this, ipEchoMethod, null, -8939574355705084301L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Checks whether the data path is modifiable.
	 * 
     */
    public int isDataPathModifiable(long handle, IGuid localDeviceId, IGuid remoteDeviceId, List guidsToExclude, boolean excludeNonActivePorts) throws SANMgrException, java.rmi.RemoteException {
        // The flag is boxed after the two identifiers and the exclusion list, and the int result
        // is unboxed from an Integer.
        try {
            // For example, excludeNonActivePorts true travels as the fifth entry, a Boolean
            // holding true.
            return ((Integer)ref.invoke(this, isDataPathModifiableMethod, new Object[]{new Long(handle),
                                                                                             localDeviceId,
                                                                                             remoteDeviceId, guidsToExclude, new
                                                                                             Boolean(excludeNonActivePorts) },
                                        -3320336983382974464L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Returns whether the e-mail server is running.
	 * 
     */
    public boolean isEmailServerRunning(long handle, String hostName) throws SANMgrException, java.rmi.RemoteException {
        // The host name travels after the handle, and the Boolean result is unwrapped to a
        // primitive.
        try {
            return ((Boolean)ref.invoke(this, isEmailServerRunningMethod, new Object[]{new Long(handle),
                                                                                           hostName },
                                        -5320876507068950705L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Determines whether the SANMgr object is ready.
	 * 
     */
    public boolean isReady() throws java.rmi.RemoteException {
        // No arguments and only RemoteException declared. The Boolean result is unwrapped, so a
        // null answer would raise NullPointerException.
        try {
            return ((Boolean)ref.invoke(this, isReadyMethod, null, 5601281247722995301L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Logs a user action event.
	 * 
	 */
    public void logUserActionEvent(long handle, String msgId, Object[] paramValues) throws SANMgrException, java.rmi.RemoteException {
        // paramValues is placed as one element of the argument array, not spread out. For example,
        // {a, b} becomes the third entry as a two-element array.
        try {
            ref.invoke(this, logUserActionEventMethod, new Object[]{new Long(handle),
                                                                            msgId, paramValues}, 6243919648582130556L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Logs in to the SAN-MAN server.
	 * 
     */
    public LoginInfo login(String name, String password, ISANMgrListener listener) throws ValidationException, SANMgrException, java.rmi.RemoteException {
        // Takes no handle; name, password and listener form the whole argument array. Under
        // standard RMI an exported remote listener is passed as a remote reference, not a copy.
        try {
            return (LoginInfo)ref.invoke(this, loginMethod, new Object[]{name,
                                                                           password,
                                                                           listener }, -4569871612082044090L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ValidationException e) {
            // ValidationException passes through ahead of SANMgrException, so login-specific
            // failures keep their type.
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Logs in to the SAN-MAN server.
	 * 
     */
    public LoginInfo login(String name, String password, ISANMgrListener listener, String server) throws ValidationException, SANMgrException, java.rmi.RemoteException {
        // Uses loginWithServerMethod from ILoginServerSide, adding the server string as a fourth
        // argument.
        try {
            return (LoginInfo)ref.invoke(this, loginWithServerMethod, new Object[]{name,
                                                                                        password,
                                                                                        listener,
                                                                                        server },
                                         2070885892094795111L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (ValidationException e) {
            // Same exception handling as the three-argument login.
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Logs out the session.
	 * 
     */
    public void logout(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only void call on the ILogin method.
        try {
            ref.invoke(this, logoutMethod, new Object[]{new Long(handle) }, -7628062564784782153L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Peeks the next policy ID.
	 * 
	 */
    public int peekNextPolicyID(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Same shape as getNextPolicyID, but a different Method and hash, so the two remain
        // distinct remote operations.
        try {
            return ((Integer)ref.invoke(this, peekNextPolicyIDMethod, new Object[]{new Long(handle) },
                                        -4935039873178474114L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Pings the server.
	 * 
     */
    public HeartbeatData pingServer() throws java.rmi.RemoteException {
        // No arguments; the heartbeat comes back cast to HeartbeatData. Only RemoteException is
        // declared.
        try {
            return (HeartbeatData)ref.invoke(this, pingServerMethod, null, 4386028249039571838L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Pings the current session.
	 * 
     */
    public HeartbeatData pingSession(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Sends the handle and returns HeartbeatData; unlike pingServer it also passes
        // SANMgrException through.
        try {
            return (HeartbeatData)ref.invoke(this, pingSessionMethod, new Object[]{new Long(handle) },
                                             2605262180425582987L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Refreshes discovery.
	 * 
	 */
    public void refreshDiscovery(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only void call.
        try {
            ref.invoke(this, refreshDiscoveryMethod, new Object[]{new Long(handle) },
                                 -3488996028205737815L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Removes the plan with the given plan ID.
	 * 
     */
    public void removePlan(long handle, String planId) throws SANMgrException, java.rmi.RemoteException {
        // The plan id String travels after the handle.
        try {
            ref.invoke(this, removePlanMethod, new Object[]{new Long(handle), planId }, -3255115195132736718L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Removes policies.
	 * 
	 */
    public void removePolicies(long handle, List policyIds) throws SANMgrException, java.rmi.RemoteException {
        // The id list is sent in one call; removePolicy covers the single-id case.
        try {
            ref.invoke(this, removePoliciesMethod, new Object[]{new Long(handle),
                                                                     policyIds }, 7880961237576510331L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Removes a policy.
	 * 
	 */
    public void removePolicy(long handle, int policyId) throws SANMgrException, java.rmi.RemoteException {
        // The int id is boxed as an Integer; for example, id 9 travels as Integer(9).
        try {
            ref.invoke(this, removePolicyMethod, new Object[]{new Long(handle),
                                                                   new Integer(policyId) }, -2722258822867926339L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Removes the specified SAN-MAN user.
	 * 
	 */
    public void removeUser(long handle, User user) throws SANMgrException, java.rmi.RemoteException, UserException {
        // Same handling as addUser, with removeUserMethod and its own hash; UserException keeps
        // its type.
        try {
            ref.invoke(this, removeUserMethod, new Object[]{new Long(handle),
                                                                 user }, -4224790114336805856L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (UserException e) {
        	throw e;
		} catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Removes a view.
	 * 
	 */
    public void removeView(long handle, ViewDefinition viewDefinition) throws SANMgrException, java.rmi.RemoteException {
        // Unlike addView and replaceView, no AlreadyExistsException is declared, so only
        // SANMgrException passes through among the checked types.
        try {
            ref.invoke(this, removeViewMethod, new Object[]{new Long(handle),
                                                                 viewDefinition }, 7426948005274703874L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Replaces <i>oldViewDefinition</i> with <i>newViewDefinition</i>.
	 * 
	 */
    public void replaceView(long handle, ViewDefinition oldViewDefinition, ViewDefinition newViewDefinition) throws AlreadyExistsException, SANMgrException, java.rmi.RemoteException {
        // The old and new definitions travel in that order, matching the two ViewDefinition slots
        // of the lookup.
        try {
            ref.invoke(this, replaceViewMethod, new Object[]{new Long(handle),
                                                                  oldViewDefinition, newViewDefinition },
                                     961855474967904072L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (AlreadyExistsException e) {
            // AlreadyExistsException passes through ahead of SANMgrException.
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Restarts the trap event distributor.
	 * 
	 */
    public void restartTrapEventDistributor(long handle, int portNumber) throws SANMgrException, java.rmi.RemoteException {
        // The port number is boxed as an Integer; port 162 would travel as Integer(162).
        try {
            ref.invoke(this, restartTrapEventDistributorMethod, new Object[]{
                             new Long(handle), new Integer(portNumber) }, -7244450831423498558L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Resumes discovery.
	 * 
	 */
    public void resumeDiscovery(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only void call, the counterpart of suspendDiscovery.
        try {
            ref.invoke(this, resumeDiscoveryMethod, new Object[]{new Long(handle) },
                                 -2336055090352043238L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Saves the plan with the given plan ID.
	 * 
	 */
    public void savePlan(long handle, String planId, Object data) throws SANMgrException, java.rmi.RemoteException {
        // The plan id and an untyped Object payload travel after the handle; the payload must be
        // marshallable by RMI.
        try {
            ref.invoke(this, savePlanMethod, new Object[]{new Long(handle), planId,
                                                                data }, 8951406529262448354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Saves the state of the planning rules.
	 * 
     */
    public void savePlanningRulesState(long handle, Object ruleSet) throws SANMgrException, java.rmi.RemoteException {
        // The rule set is sent as one untyped Object argument.
        try {
            ref.invoke(this, savePlanningRulesStateMethod, new Object[]{new
                             Long(handle), ruleSet }, -6252169850700612257L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Saves a report.
	 * 
	 */
    public void saveReport(long handle, String reportName, String contents) throws SANMgrException, java.rmi.RemoteException {
        // The name and contents travel as two Strings, in that order.
        try {
            ref.invoke(this, saveReportMethod, new Object[]{new Long(handle), reportName,
                                                                  contents }, 2528101729393064373L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Retrieves a saved planning view.
	 * 
     */
    public Object selectPlanView(long handle, String planId) throws SANMgrException, java.rmi.RemoteException {
        // The result is returned uncast, as an Object.
        try {
            return ref.invoke(this, selectPlanViewMethod, new Object[]{new Long(handle),
                                                                            planId }, -9141819871070994122L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Retrieves a saved view.
	 * 
     */
    public IMEService.IMemento selectView(long handle, String nameKey) throws SANMgrException, java.rmi.RemoteException {
        // The result is cast to the nested type IMEService.IMemento.
        try {
            return (IMEService.IMemento)ref.invoke(this, selectViewMethod, new Object[]{new Long(handle),
                                                                            nameKey }, -1180399067210292330L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Updates an attribute in the model.
	 * 
     */
    public void setAttribute(long handle, IKey key, IAttribute attribute, Object changedValue, boolean overwriteUnsavedChanges) throws MEException.InvalidAttribute, MEException.InvalidAttributeValue, MEException.InvalidKey, SANMgrException, java.rmi.RemoteException {
        // Five arguments, with overwriteUnsavedChanges boxed as a Boolean last. Three MEException
        // nested types are caught individually so each keeps its type.
        try {
            ref.invoke(this, setAttributeMethod, new Object[]{new Long(handle),
                                                                   key, attribute, changedValue, new Boolean(overwriteUnsavedChanges) },
                       7642753627519193638L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (MEException.InvalidAttribute e) {
            // MEException.InvalidAttribute, InvalidAttributeValue and InvalidKey are rethrown
            // before SANMgrException.
            throw e;
        } catch (MEException.InvalidAttributeValue e) {
            throw e;
        } catch (MEException.InvalidKey e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets a data path connection between two devices.
	 * 
	 */
    public int setDataPathConnection(long handle, IGuid sourceDeviceId, IGuid destinationDeviceId, List portNumbers, boolean createZones) throws SANMgrException, java.rmi.RemoteException {
        // Returns an int unboxed from the Integer result. createZones is boxed as the fifth
        // argument after the identifiers and the port list.
        try {
            return ((Integer)ref.invoke(this, setDataPathConnectionMethod, new Object[]{
                                                                  new Long(handle),
                                                                  sourceDeviceId, destinationDeviceId, portNumbers,
                                                                  new Boolean(createZones) },
                                                            -2490219938032337671L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets the default discovery timing.
	 * 
	 */
    public void setDefaultDiscoveryTiming(long handle, DiscoveryTimingInfo discoveryTimingInfo) throws SANMgrException, java.rmi.RemoteException {
        // Sends the boxed handle and the timing info; nothing is returned.
        try {
            ref.invoke(this, setDefaultDiscoveryTimingMethod, new Object[]{
                             new Long(handle), discoveryTimingInfo }, 2381333130017426602L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets the discovery information.
	 * 
	 */
    public void setDiscoveryInfo(long handle, DiscoveryInfo discoInfo) throws SANMgrException, java.rmi.RemoteException {
        // Sends the boxed handle and the DiscoveryInfo; getDiscoveryInfo reads the same type back.
        try {
            ref.invoke(this, setDiscoveryInfoMethod, new Object[]{new Long(handle),
                                                                        discoInfo }, 3210843201152307920L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets the event notification information.
	 * 
	 */
    public void setEventNotificationInfo(long handle, EventNotificationInfo eventNotificationInfo) throws SANMgrException, java.rmi.RemoteException {
        // Sends the boxed handle and the notification info; no result.
        try {
            ref.invoke(this, setEventNotificationInfoMethod, new Object[]{
                             new Long(handle), eventNotificationInfo }, 4726965109001758527L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Applies a new license.
	 * 
     */
    public LicenseInfo setLicense(long handle, String file) throws FileNotWritableException, LicenseException, SANMgrException, java.rmi.RemoteException {
        // Returns LicenseInfo cast from the invoke result. FileNotWritableException and
        // LicenseException pass through with their own types.
        try {
            return (LicenseInfo)ref.invoke(this, setLicenseMethod, new Object[]{new Long(handle),
                                                                                      file }, 3952353334003707897L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (FileNotWritableException e) {
            throw e;
        } catch (LicenseException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Persists the threshold for the specified key.
	 * 
	 */
    public void setPersistedThresholdData(long handle, IKey key, PerformanceThresholds threshold) throws SANMgrException, java.rmi.RemoteException {
        // Sends the handle, key and threshold in that order; the method is void.
        try {
            ref.invoke(this, setPersistedThresholdDataMethod, new Object[]{
                             new Long(handle), key, threshold }, 9121498686115093051L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets policies active.
	 * 
	 */
    public void setPoliciesActive(long handle, List policyIds) throws SANMgrException, java.rmi.RemoteException {
        // The id list travels as one argument after the boxed handle.
        try {
            ref.invoke(this, setPoliciesActiveMethod, new Object[]{new Long(handle),
                                                                        policyIds }, -5986756943297093885L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets the policy engine active or inactive.
	 * 
	 */
    public void setPolicyEngineActive(long handle, boolean active) throws SANMgrException, java.rmi.RemoteException {
        // active is boxed as a Boolean after the handle.
        try {
            ref.invoke(this, setPolicyEngineActiveMethod, new Object[]{new
                             Long(handle), new Boolean(active) }, 4605602869029062770L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets the PolicyIntervalInfo.
	 * 
	 */
    public void setPolicyIntervalInfo(long handle, PolicyIntervalInfo policyIntervalInfo) throws SANMgrException, java.rmi.RemoteException {
        // Sends the interval info after the boxed handle; getPolicyIntervalInfo returns the same
        // type.
        try {
            ref.invoke(this, setPolicyIntervalInfoMethod, new Object[]{new
                             Long(handle), policyIntervalInfo }, 7593918745792638562L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets the property collection with the given name.
	 * 
	 */
    public void setPropertyCollection(long handle, String collectionName, String[] propNames, String[] propValues) throws SANMgrException, java.rmi.RemoteException {
        // The collection name and the two arrays of names and values each take one slot of the
        // argument array.
        try {
            ref.invoke(this, setPropertyCollectionMethod, new Object[]{new
                             Long(handle), collectionName, propNames, propValues }, -1005792425700848739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets the remote access info.
	 * 
     */
    public void setRemoteAccessInfo(long handle, RemoteAccessInfo remoteAccessInfo) throws SANMgrException, java.rmi.RemoteException {
        // Sends the boxed handle and the access info; no result.
        try {
            ref.invoke(this, setRemoteAccessInfoMethod, new Object[]{new
                             Long(handle), remoteAccessInfo }, -8654186690542235299L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets a server property.
	 * 
	 */
    public void setServerProperty(long handle, Serializable itemKey, Serializable itemValue) throws SANMgrException, java.rmi.RemoteException {
        // The key and value each travel as one Serializable argument.
        try {
            ref.invoke(this, setServerPropertyMethod, new Object[]{new Long(handle),
                                                                        itemKey, itemValue }, -5013693748876105763L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets the TrapRecipientInfo.
	 * 
	 */
    public void setTrapRecipients(long handle, TrapRecipientInfo trapRecipientInfo) throws SANMgrException, java.rmi.RemoteException {
        // Sends the recipient info after the boxed handle; no result.
        try {
            ref.invoke(this, setTrapRecipientsMethod, new Object[]{new Long(handle),
                                                                        trapRecipientInfo }, -1677027929008293669L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Sets a user object.
	 * 
	 */
    public void setUserProperty(long handle, Serializable itemKey, Serializable itemValue) throws SANMgrException, java.rmi.RemoteException {
        // Counterpart of getUserProperty: the same key type, plus a value.
        try {
            ref.invoke(this, setUserPropertyMethod, new Object[]{new Long(handle),
                                                                      itemKey, itemValue }, 5457138653892101657L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Shows the server debug GUI.
	 * 
	 */
    public void showServerDebugGUI(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only void call.
        try {
            ref.invoke(this, showServerDebugGUIMethod, new Object[]{new Long(handle) },
                                 -6050459071009001079L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Shuts down the server.
	 * 
	 */
    public void shutdown(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only void call. Because the method is void, nothing is read back once invoke
        // returns.
        try {
            ref.invoke(this, shutdownMethod, new Object[]{new Long(handle) }, 3767183298461311211L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Starts the trap event distributor.
	 * 
	 */
    public void startTrapEventDistributor(long handle, int portNumber) throws SANMgrException, java.rmi.RemoteException {
        // The port is boxed as an Integer, like restartTrapEventDistributor.
        try {
            ref.invoke(this, startTrapEventDistributorMethod, new Object[]{
                             new Long(handle), new Integer(portNumber) }, 6287816088276304324L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Stops the trap event distributor.
	 * 
	 */
    public void stopTrapEventDistributor(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only void call, paired with startTrapEventDistributor.
        try {
            ref.invoke(this, stopTrapEventDistributorMethod, new Object[]{new
                             Long(handle) }, 135123502272897985L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Suspends discovery.
	 * 
	 */
    public void suspendDiscovery(long handle) throws SANMgrException, java.rmi.RemoteException {
        // Handle-only void call, the counterpart of resumeDiscovery.
        try {
            ref.invoke(this, suspendDiscoveryMethod, new Object[]{new Long(handle) },
                                 5374890085775298092L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Terminates the active session with the given ID.
	 * 
	 */
    public void terminateActiveSession(long handle, long activeSessionId) throws SANMgrException, java.rmi.RemoteException {
        // Both the handle and the target session id are boxed as Long; for example, id 42 travels
        // as Long(42).
        try {
            ref.invoke(this, terminateActiveSessionMethod, new Object[]{new
                             Long(handle), new Long(activeSessionId) }, 7068490748886309544L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Updates the contained nodes for the given user.
	 * 
	 */
    public void updateContainedNodes(long handle, String user) throws SANMgrException, java.rmi.RemoteException {
        // The user String travels after the boxed handle.
        try {
            ref.invoke(this, updateContainedNodesMethod, new Object[]{new Long(handle),
                                                                            user }, 6724383341625197168L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Updates a property of the given contained node.
	 * 
	 */
    public void updateContainedNodesPropertyCollection(long handle, IGuid deviceId, String propertyName, String propertyValue) throws SANMgrException, java.rmi.RemoteException {
        // The device identifier, property name and property value travel in that order.
        try {
            ref.invoke(this, updateContainedNodesPropertyCollectionMethod,
                             new Object[]{new Long(handle), deviceId, propertyName, propertyValue },
                             -8178289139536500896L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Updates a collection of managed elements.
	 * 
     */
    public void updateManagedElements(long handle, Collection allElements) throws SANMgrException, java.rmi.RemoteException {
        // The whole collection is marshalled as a single argument.
        try {
            ref.invoke(this, updateManagedElementsMethod, new Object[]{new
                             Long(handle), allElements }, -5107835511970424398L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
	 * Updates a policy.
	 * 
	 */
    public void updatePolicy(long handle, PolicyInfo policy) throws SANMgrException, java.rmi.RemoteException {
        // Shares the PolicyInfo parameter type with addPolicy but uses updatePolicyMethod and its
        // own hash.
        try {
            ref.invoke(this, updatePolicyMethod, new Object[]{new Long(handle),
                                                                   policy }, 9164570121159236894L);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SANMgrException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
