/*
 * Acts as the client-side proxy that forwards calls on the SAN manager's remote interfaces to a
 * server object through a java.rmi RemoteRef. A static initializer resolves, once per class load,
 * a reflective Method for every remote operation from its declaring interface, and caches the
 * interface and parameter Class objects in static fields. Each public method boxes its primitive
 * arguments into an Object array and hands that array, the cached Method and a fixed operation
 * hash to RemoteRef.invoke. It then casts or unboxes the reply. A per-method catch ladder passes
 * runtime, remote and declared exceptions through and wraps any other checked exception in
 * UnexpectedException.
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
import com.braderex.common.view.ViewDefinition;
import com.braderex.plugsnpeers.plugs.Capability;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.Remote;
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
 * Implements Remote together with IPerformance, ISanMgr, ILogin and IRemotePolicyEngine, so a
 * caller can hold one instance under any of these types. It also carries pingServer and
 * pingSession, whose Method objects are looked up on IPing. Extending RemoteStub makes it a
 * RemoteObject, which supplies the protected ref field every call goes through and makes the stub
 * Serializable, so it can itself be sent to another JVM. The class is final, so the marshalling
 * and exception handling of each operation are fixed here and cannot be changed by a subclass.
 */
public final class SANMgrRMI_Stub extends RemoteStub implements Remote, IPerformance, ISanMgr, ILogin, IRemotePolicyEngine {
   /**
    * Fixes the serialization stream id of this stub class. A serialized stub can only be read back
    * by a class declaring the same value, so changing it stops stubs being exchanged with peers
    * that still carry the old value.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Cached reflective handles, one per remote operation. They are assigned only inside the static
    * initializer below and read by the matching public method. Being static, they are shared by
    * every stub instance, so the lookup cost is paid once per class load. The numeric suffix only
    * keeps the names unique. Overloaded operations such as hibernate, disableZoning and
    * activateZoneSet get one field per signature.
    */
   private static Method $method_shutdown_0;
   private static Method $method_getLoginInfo_1;
   private static Method $method_getNextFileTransferPacket_2;
   private static Method $method_cancelFileTransferSession_3;
   private static Method $method_getView_4;
   private static Method $method_selectView_5;
   private static Method $method_selectPlanView_6;
   private static Method $method_addView_7;
   private static Method $method_getDefaultView_8;
   private static Method $method_getViews_9;
   private static Method $method_removeView_10;
   private static Method $method_replaceView_11;
   private static Method $method_addUser_12;
   private static Method $method_changeUser_13;
   private static Method $method_removeUser_14;
   private static Method $method_getUsers_15;
   private static Method $method_getActionCapabilities_16;
   private static Method $method_logUserActionEvent_17;
   private static Method $method_getEventCapabilities_18;
   private static Method $method_getEvents_19;
   private static Method $method_getLastEventEntries_20;
   private static Method $method_getActiveSessions_21;
   private static Method $method_terminateActiveSession_22;
   private static Method $method_getSANInfo_23;
   private static Method $method_getDiscoveryInfo_24;
   private static Method $method_setDiscoveryInfo_25;
   private static Method $method_getDefaultDiscoveryInfo_26;
   private static Method $method_setDefaultDiscoveryTiming_27;
   private static Method $method_suspendDiscovery_28;
   private static Method $method_resumeDiscovery_29;
   private static Method $method_charmDiscovery_30;
   private static Method $method_refreshDiscovery_31;
   private static Method $method_updateManagedElements_32;
   private static Method $method_getRemoteAccessInfo_33;
   private static Method $method_setRemoteAccessInfo_34;
   private static Method $method_getTrapRecipients_35;
   private static Method $method_setTrapRecipients_36;
   private static Method $method_restartTrapEventDistributor_37;
   private static Method $method_getEventNotificationInfo_38;
   private static Method $method_setEventNotificationInfo_39;
   private static Method $method_getTrapEventDitributorRunningStatus_40;
   private static Method $method_enablePersistence_41;
   /**
    * Second hibernate handle, resolved with a Collection parameter where _42 uses IKey.
    * hibernate(long, Collection) must invoke with this one. Pairing a method with the other
    * overload's handle would describe its arguments with the wrong parameter types.
    */
   private static Method $method_hibernate_42;
   private static Method $method_hibernate_43;
   private static Method $method_clearModel_44;
   private static Method $method_generateReports_45;
   private static Method $method_addPolicy_46;
   private static Method $method_addPolicies_47;
   private static Method $method_updatePolicy_48;
   private static Method $method_removePolicy_49;
   private static Method $method_removePolicies_50;
   private static Method $method_getPolicies_51;
   private static Method $method_setPolicyEngineActive_52;
   private static Method $method_setPolicyIntervalInfo_53;
   private static Method $method_getPolicyIntervalInfo_54;
   private static Method $method_getNextPolicyID_55;
   private static Method $method_peekNextPolicyID_56;
   private static Method $method_getPersistedThresholdData_57;
   private static Method $method_setPersistedThresholdData_58;
   private static Method $method_getHourlyPersistedPerformanceData_59;
   private static Method $method_getPersistedPerformanceData_60;
   private static Method $method_setPropertyCollection_61;
   private static Method $method_showServerDebugGUI_62;
   private static Method $method_getUserProperty_63;
   private static Method $method_setUserProperty_64;
   private static Method $method_getServerProperties_65;
   private static Method $method_getServerName_66;
   private static Method $method_getServerVersion_67;
   private static Method $method_ipEcho_68;
   private static Method $method_getLicense_69;
   private static Method $method_isReady_70;
   private static Method $method_setServerProperty_71;
   private static Method $method_fakeUpdateModel_72;
   private static Method $method_addContainedDeviceMapping_73;
   private static Method $method_addLoopToHubMapping_74;
   private static Method $method_deleteLoopToHubMapping_75;
   private static Method $method_pingServer_76;
   private static Method $method_pingSession_77;
   private static Method $method_login_78;
   private static Method $method_logout_79;
   private static Method $method_deleteConnection_80;
   private static Method $method_deleteDevices_81;
   /**
    * Handles for the two disableZoning overloads: _82 is (long, IFabric) and _83 adds a trailing
    * boolean. Each overload below invokes with its own handle and its own operation hash.
    */
   private static Method $method_disableZoning_82;
   private static Method $method_disableZoning_83;
   private static Method $method_getZoningInfo_84;
   private static Method $method_isDataPathModifiable_85;
   private static Method $method_getDatapathStates_86;
   private static Method $method_setDataPathConnection_87;
   /**
    * Handles for the two activateZoneSet overloads: (long, IFabric, IZoneSet) and the same with a
    * trailing boolean. They are kept apart for the same reason as the hibernate and disableZoning
    * pairs.
    */
   private static Method $method_activateZoneSet_88;
   private static Method $method_activateZoneSet_89;
   private static Method $method_updateContainedNodes_90;
   private static Method $method_updateContainedNodesPropertyCollection_91;
   private static Method $method_getFilesList_92;
   private static Method $method_getReport_93;
   private static Method $method_getReportsTemplateList_94;
   private static Method $method_getImagesInfo_95;
   private static Method $method_saveReport_96;
   private static Method $method_getPlans_98;
   private static Method $method_savePlan_99;
   private static Method $method_savePlanningRulesState_100;
   private static Method $method_removePlan_101;
   private static Method $method_getPlanningRules_102;
   private static Method $method_getExportSetupInfo_103;
   private static Method $method_copyDriver_104;
   private static Method $method_checkDatabaseConnection_105;
   private static Method $method_exportToDatabase_106;
   private static Method $method_exportToDisk_107;
   private static Method $method_exportToEmail_108;
   private static Method $method_importSAN_109;
   private static Method $method_isEmailServerRunning_110;
   private static Method $method_getHBAInfo_111;
   private static Method $method_deleteServer_112;
   private static Method $method_deleteReport_113;
   private static Method $method_generateUID_114;
   private static Method $method_getLicenseInfo_115;
   private static Method $method_setLicense_116;
   private static Method $method_setPoliciesActive_117;
   private static Method $method_setAttribute_118;
   private static Method $method_startTrapEventDistributor_119;
   private static Method $method_stopTrapEventDistributor_120;
   /**
    * Lazily filled cache of the Class objects needed by the getMethod lookups. Each field starts
    * null. The first initializer expression that needs a type loads it through loadClass and
    * stores it, and later expressions reuse the stored value instead of calling Class.forName
    * again. The fields are not final because they are assigned inside expressions rather than once
    * at declaration.
    */
   static Class classISanMgr;
   static Class classILogin;
   static Class classIRemotePolicyEngine;
   static Class classIPerformance;
   /**
    * Holds the IPing interface from com.braderex.common.heartbeat. It is loaded only for the
    * pingServer and pingSession lookups, and it is the one lookup interface that does not appear
    * in this class's implements clause.
    */
   static Class classIPing;
   static Class classString;
   static Class classObject;
   static Class classUser;
   static Class classISANMgrListener;
   static Class classExportInfo;
   static Class classIGuid;
   static Class classList;
   static Class classReportInfo;
   static Class classPolicyInfo;
   static Class classViewDefinition;
   static Class classUID;
   static Class classIFabric;
   static Class classIZoneSet;
   static Class classImportInfo;
   static Class classDiscoveryTimingInfo;
   static Class classSerializable;
   static Class classIKey;
   static Class classCollection;
   static Class classDiscoveryInfo;
   static Class classEventNotificationInfo;
   static Class classRemoteAccessInfo;
   static Class classTrapRecipientInfo;
   static Class classPolicyIntervalInfo;
   static Class classPerformanceThresholds;
   static Class classIAttribute;
   /**
    * Array types are loaded by their JVM binary names, "[Ljava.lang.String;" and
    * "[Ljava.lang.Object;", because Class.forName resolves arrays only in that form. They serve
    * the setPropertyCollection and logUserActionEvent lookups.
    */
   static Class arrayString;
   static Class arrayObject;

   static {
      // getMethod throws the checked NoSuchMethodException, which a static initializer may not let
      // escape. Every lookup therefore sits in this one try block and shares the conversion to an
      // Error at its end.
      try {
         // Shows the pattern every statement follows. If classISanMgr is still null, it is loaded
         // and assigned inside the expression; otherwise the cached value is used. getMethod then
         // finds the public method by name and exact parameter classes. Long.TYPE is the class of
         // primitive long, so this matches shutdown(long) and would not match shutdown(Long). For
         // example, this first statement loads ISanMgr, and the second statement finds the field
         // set and skips loading.
         SANMgrRMI_Stub.$method_shutdown_0 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("shutdown", new Class[] {
               Long.TYPE
         });
         // Same ISanMgr lookup with a single long parameter, used by getLoginInfo. The field is
         // already filled, so no class loading happens here.
         SANMgrRMI_Stub.$method_getLoginInfo_1 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getLoginInfo", new Class[] {
               Long.TYPE
         });
         // Two Long.TYPE entries match getNextFileTransferPacket(long, long). An interface
         // declaring (long, int) instead would make this lookup throw and fail the whole
         // initializer.
         SANMgrRMI_Stub.$method_getNextFileTransferPacket_2 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getNextFileTransferPacket", new Class[] {
               Long.TYPE, Long.TYPE
         });
         SANMgrRMI_Stub.$method_cancelFileTransferSession_3 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("cancelFileTransferSession", new Class[] {
               Long.TYPE, Long.TYPE
         });
         // The UID parameter class is java.rmi.server.UID, loaded by its full name, so the lookup
         // matches only a getView declared with that exact type.
         SANMgrRMI_Stub.$method_getView_4 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getView", new Class[] {
               Long.TYPE, (classUID != null)? SANMgrRMI_Stub.classUID : (SANMgrRMI_Stub.classUID = SANMgrRMI_Stub.loadClass("java.rmi.server.UID"))
         });
         SANMgrRMI_Stub.$method_selectView_5 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("selectView", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_selectPlanView_6 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("selectPlanView", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         // ViewDefinition is loaded here on first use and then reused by the removeView and
         // replaceView lookups.
         SANMgrRMI_Stub.$method_addView_7 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("addView", new Class[] {
               Long.TYPE, (classViewDefinition != null)? SANMgrRMI_Stub.classViewDefinition : (SANMgrRMI_Stub.classViewDefinition = SANMgrRMI_Stub.loadClass("com.braderex.common.view.ViewDefinition"))
         });
         SANMgrRMI_Stub.$method_getDefaultView_8 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getDefaultView", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_getViews_9 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getViews", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_removeView_10 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("removeView", new Class[] {
               Long.TYPE, (classViewDefinition != null)? SANMgrRMI_Stub.classViewDefinition : (SANMgrRMI_Stub.classViewDefinition = SANMgrRMI_Stub.loadClass("com.braderex.common.view.ViewDefinition"))
         });
         // replaceView takes two ViewDefinition parameters. Array initializer elements are
         // evaluated left to right, so by the time the second ternary runs it finds the field
         // filled by the earlier lookups and reuses it.
         SANMgrRMI_Stub.$method_replaceView_11 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("replaceView", new Class[] {
               Long.TYPE, (classViewDefinition != null)? SANMgrRMI_Stub.classViewDefinition : (SANMgrRMI_Stub.classViewDefinition = SANMgrRMI_Stub.loadClass("com.braderex.common.view.ViewDefinition")), (classViewDefinition != null)? SANMgrRMI_Stub.classViewDefinition : (SANMgrRMI_Stub.classViewDefinition = SANMgrRMI_Stub.loadClass("com.braderex.common.view.ViewDefinition"))
         });
         // addUser, changeUser and removeUser are all looked up as (long, User); only their names
         // tell them apart.
         SANMgrRMI_Stub.$method_addUser_12 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("addUser", new Class[] {
               Long.TYPE, (classUser != null)? SANMgrRMI_Stub.classUser : (SANMgrRMI_Stub.classUser = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.User"))
         });
         SANMgrRMI_Stub.$method_changeUser_13 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("changeUser", new Class[] {
               Long.TYPE, (classUser != null)? SANMgrRMI_Stub.classUser : (SANMgrRMI_Stub.classUser = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.User"))
         });
         SANMgrRMI_Stub.$method_removeUser_14 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("removeUser", new Class[] {
               Long.TYPE, (classUser != null)? SANMgrRMI_Stub.classUser : (SANMgrRMI_Stub.classUser = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.User"))
         });
         SANMgrRMI_Stub.$method_getUsers_15 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getUsers", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_getActionCapabilities_16 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getActionCapabilities", new Class[] {
               Long.TYPE
         });
         // The third parameter is Object[], matched through the cached array class. At call time
         // the caller's arguments array therefore travels as one array-valued argument.
         SANMgrRMI_Stub.$method_logUserActionEvent_17 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("logUserActionEvent", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String")), (arrayObject != null)? SANMgrRMI_Stub.arrayObject : (SANMgrRMI_Stub.arrayObject = SANMgrRMI_Stub.loadClass("[Ljava.lang.Object;"))
         });
         SANMgrRMI_Stub.$method_getEventCapabilities_18 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getEventCapabilities", new Class[] {
               Long.TYPE
         });
         // Parameter order matters to getMethod: (long, long, int) matches getEvents(sessionId,
         // time, count), and an int before the second long would not match.
         SANMgrRMI_Stub.$method_getEvents_19 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getEvents", new Class[] {
               Long.TYPE, Long.TYPE, Integer.TYPE
         });
         SANMgrRMI_Stub.$method_getLastEventEntries_20 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getLastEventEntries", new Class[] {
               Long.TYPE, Integer.TYPE
         });
         SANMgrRMI_Stub.$method_getActiveSessions_21 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getActiveSessions", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_terminateActiveSession_22 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("terminateActiveSession", new Class[] {
               Long.TYPE, Long.TYPE
         });
         // Declared by ILogin and looked up with an empty parameter array, so getSANInfo takes no
         // session id. The other ILogin lookups made with new Class[0] further down behave the
         // same way.
         SANMgrRMI_Stub.$method_getSANInfo_23 = ((classILogin != null)?
                        SANMgrRMI_Stub.classILogin : (SANMgrRMI_Stub.classILogin = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getSANInfo", new Class[0]);
         SANMgrRMI_Stub.$method_getDiscoveryInfo_24 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getDiscoveryInfo", new Class[] {
               Long.TYPE
         });
         // DiscoveryInfo is loaded here and reused by no other lookup.
         SANMgrRMI_Stub.$method_setDiscoveryInfo_25 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setDiscoveryInfo", new Class[] {
               Long.TYPE, (classDiscoveryInfo != null)? SANMgrRMI_Stub.classDiscoveryInfo : (SANMgrRMI_Stub.classDiscoveryInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.DiscoveryInfo"))
         });
         SANMgrRMI_Stub.$method_getDefaultDiscoveryInfo_26 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getDefaultDiscoveryInfo", new Class[] {
               Long.TYPE
         });
         // setDefaultDiscoveryTiming takes a DiscoveryTimingInfo, a different class from the
         // DiscoveryInfo used by setDiscoveryInfo.
         SANMgrRMI_Stub.$method_setDefaultDiscoveryTiming_27 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setDefaultDiscoveryTiming", new Class[] {
               Long.TYPE, (classDiscoveryTimingInfo != null)? SANMgrRMI_Stub.classDiscoveryTimingInfo : (SANMgrRMI_Stub.classDiscoveryTimingInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.DiscoveryTimingInfo"))
         });
         SANMgrRMI_Stub.$method_suspendDiscovery_28 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("suspendDiscovery", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_resumeDiscovery_29 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("resumeDiscovery", new Class[] {
               Long.TYPE
         });
         // charmDiscovery is resolved as (long, int). Its long return value comes back boxed and
         // is unboxed in the method body.
         SANMgrRMI_Stub.$method_charmDiscovery_30 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("charmDiscovery", new Class[] {
               Long.TYPE, Integer.TYPE
         });
         SANMgrRMI_Stub.$method_refreshDiscovery_31 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("refreshDiscovery", new Class[] {
               Long.TYPE
         });
         // java.util.Collection is loaded here; the second hibernate lookup reuses it.
         SANMgrRMI_Stub.$method_updateManagedElements_32 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("updateManagedElements", new Class[] {
               Long.TYPE, (classCollection != null)? SANMgrRMI_Stub.classCollection : (SANMgrRMI_Stub.classCollection = SANMgrRMI_Stub.loadClass("java.util.Collection"))
         });
         SANMgrRMI_Stub.$method_getRemoteAccessInfo_33 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getRemoteAccessInfo", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_setRemoteAccessInfo_34 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setRemoteAccessInfo", new Class[] {
               Long.TYPE, (classRemoteAccessInfo != null)? SANMgrRMI_Stub.classRemoteAccessInfo : (SANMgrRMI_Stub.classRemoteAccessInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.RemoteAccessInfo"))
         });
         SANMgrRMI_Stub.$method_getTrapRecipients_35 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getTrapRecipients", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_setTrapRecipients_36 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setTrapRecipients", new Class[] {
               Long.TYPE, (classTrapRecipientInfo != null)? SANMgrRMI_Stub.classTrapRecipientInfo : (SANMgrRMI_Stub.classTrapRecipientInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.TrapRecipientInfo"))
         });
         // The trap distributor start and restart lookups both take (long, int), and stop takes
         // only the long.
         SANMgrRMI_Stub.$method_restartTrapEventDistributor_37 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("restartTrapEventDistributor", new Class[] {
               Long.TYPE, Integer.TYPE
         });
         SANMgrRMI_Stub.$method_getEventNotificationInfo_38 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getEventNotificationInfo", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_setEventNotificationInfo_39 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setEventNotificationInfo", new Class[] {
               Long.TYPE, (classEventNotificationInfo != null)? SANMgrRMI_Stub.classEventNotificationInfo : (SANMgrRMI_Stub.classEventNotificationInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.EventNotificationInfo"))
         });
         SANMgrRMI_Stub.$method_getTrapEventDitributorRunningStatus_40 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getTrapEventDitributorRunningStatus", new Class[] {
               Long.TYPE
         });
         // Boolean.TYPE matches a primitive boolean parameter. The call later boxes the flag into
         // a Boolean to fit the argument array.
         SANMgrRMI_Stub.$method_enablePersistence_41 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("enablePersistence", new Class[] {
               Long.TYPE, Boolean.TYPE
         });
         // The two hibernate lookups differ only in their second parameter class, IKey versus
         // java.util.Collection, which is what lets getMethod pick each overload.
         SANMgrRMI_Stub.$method_hibernate_42 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("hibernate", new Class[] {
               Long.TYPE, (classIKey != null)? SANMgrRMI_Stub.classIKey : (SANMgrRMI_Stub.classIKey = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IKey"))
         });
         SANMgrRMI_Stub.$method_hibernate_43 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("hibernate", new Class[] {
               Long.TYPE, (classCollection != null)? SANMgrRMI_Stub.classCollection : (SANMgrRMI_Stub.classCollection = SANMgrRMI_Stub.loadClass("java.util.Collection"))
         });
         SANMgrRMI_Stub.$method_clearModel_44 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("clearModel", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_generateReports_45 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("generateReports", new Class[] {
               Long.TYPE, (classReportInfo != null)? SANMgrRMI_Stub.classReportInfo : (SANMgrRMI_Stub.classReportInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.ReportInfo"))
         });
         // Policy operations are resolved from IRemotePolicyEngine rather than ISanMgr.
         // classIRemotePolicyEngine is loaded on this first use and reused by the policy lookups
         // that follow, including setPoliciesActive near the end.
         SANMgrRMI_Stub.$method_addPolicy_46 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("addPolicy", new Class[] {
               Long.TYPE, (classPolicyInfo != null)? SANMgrRMI_Stub.classPolicyInfo : (SANMgrRMI_Stub.classPolicyInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.PolicyInfo"))
         });
         // The list-based policy lookups (addPolicies, removePolicies, setPoliciesActive) take
         // java.util.List, loaded here on first use.
         SANMgrRMI_Stub.$method_addPolicies_47 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("addPolicies", new Class[] {
               Long.TYPE, (classList != null)? SANMgrRMI_Stub.classList : (SANMgrRMI_Stub.classList = SANMgrRMI_Stub.loadClass("java.util.List"))
         });
         SANMgrRMI_Stub.$method_updatePolicy_48 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("updatePolicy", new Class[] {
               Long.TYPE, (classPolicyInfo != null)? SANMgrRMI_Stub.classPolicyInfo : (SANMgrRMI_Stub.classPolicyInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.PolicyInfo"))
         });
         // removePolicy identifies a policy by an int id, resolved with Integer.TYPE.
         SANMgrRMI_Stub.$method_removePolicy_49 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("removePolicy", new Class[] {
               Long.TYPE, Integer.TYPE
         });
         SANMgrRMI_Stub.$method_removePolicies_50 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("removePolicies", new Class[] {
               Long.TYPE, (classList != null)? SANMgrRMI_Stub.classList : (SANMgrRMI_Stub.classList = SANMgrRMI_Stub.loadClass("java.util.List"))
         });
         SANMgrRMI_Stub.$method_getPolicies_51 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("getPolicies", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_setPolicyEngineActive_52 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("setPolicyEngineActive", new Class[] {
               Long.TYPE, Boolean.TYPE
         });
         SANMgrRMI_Stub.$method_setPolicyIntervalInfo_53 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("setPolicyIntervalInfo", new Class[] {
               Long.TYPE, (classPolicyIntervalInfo != null)? SANMgrRMI_Stub.classPolicyIntervalInfo : (SANMgrRMI_Stub.classPolicyIntervalInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.PolicyIntervalInfo"))
         });
         SANMgrRMI_Stub.$method_getPolicyIntervalInfo_54 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("getPolicyIntervalInfo", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_getNextPolicyID_55 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("getNextPolicyID", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_peekNextPolicyID_56 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("peekNextPolicyID", new Class[] {
               Long.TYPE
         });
         // Threshold and performance-data operations are looked up on IPerformance, loaded on this
         // first use. IKey was already cached by the hibernate lookup, so its ternary just reuses
         // it.
         SANMgrRMI_Stub.$method_getPersistedThresholdData_57 = ((classIPerformance != null)?
                        SANMgrRMI_Stub.classIPerformance : (SANMgrRMI_Stub.classIPerformance = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.IPerformance"))).getMethod("getPersistedThresholdData", new Class[] {
               Long.TYPE, (classIKey != null)? SANMgrRMI_Stub.classIKey : (SANMgrRMI_Stub.classIKey = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IKey"))
         });
         SANMgrRMI_Stub.$method_setPersistedThresholdData_58 = ((classIPerformance != null)?
                        SANMgrRMI_Stub.classIPerformance : (SANMgrRMI_Stub.classIPerformance = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.IPerformance"))).getMethod("setPersistedThresholdData", new Class[] {
               Long.TYPE, (classIKey != null)? SANMgrRMI_Stub.classIKey : (SANMgrRMI_Stub.classIKey = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IKey")), (classPerformanceThresholds != null)? SANMgrRMI_Stub.classPerformanceThresholds : (SANMgrRMI_Stub.classPerformanceThresholds = SANMgrRMI_Stub.loadClass("com.braderex.common.performance.PerformanceThresholds"))
         });
         SANMgrRMI_Stub.$method_getHourlyPersistedPerformanceData_59 = ((classIPerformance != null)?
                        SANMgrRMI_Stub.classIPerformance : (SANMgrRMI_Stub.classIPerformance = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.IPerformance"))).getMethod("getHourlyPersistedPerformanceData", new Class[] {
               Long.TYPE, (classIKey != null)? SANMgrRMI_Stub.classIKey : (SANMgrRMI_Stub.classIKey = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IKey"))
         });
         // Four parameters in this order: session id, IKey and two ints, matching
         // getPersistedPerformanceData(long, IKey, int, int).
         SANMgrRMI_Stub.$method_getPersistedPerformanceData_60 = ((classIPerformance != null)?
                        SANMgrRMI_Stub.classIPerformance : (SANMgrRMI_Stub.classIPerformance = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.IPerformance"))).getMethod("getPersistedPerformanceData", new Class[] {
               Long.TYPE, (classIKey != null)? SANMgrRMI_Stub.classIKey : (SANMgrRMI_Stub.classIKey = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IKey")), Integer.TYPE, Integer.TYPE
         });
         // setPropertyCollection takes a String name and two String arrays, and both array
         // parameters use the same cached arrayString class.
         SANMgrRMI_Stub.$method_setPropertyCollection_61 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setPropertyCollection", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String")), (arrayString != null)? SANMgrRMI_Stub.arrayString : (SANMgrRMI_Stub.arrayString = SANMgrRMI_Stub.loadClass("[Ljava.lang.String;")), (arrayString != null)? SANMgrRMI_Stub.arrayString : (SANMgrRMI_Stub.arrayString = SANMgrRMI_Stub.loadClass("[Ljava.lang.String;"))
         });
         SANMgrRMI_Stub.$method_showServerDebugGUI_62 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("showServerDebugGUI", new Class[] {
               Long.TYPE
         });
         // Property keys and values are typed java.io.Serializable, so the getUserProperty,
         // setUserProperty and setServerProperty lookups use that interface rather than Object.
         SANMgrRMI_Stub.$method_getUserProperty_63 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getUserProperty", new Class[] {
               Long.TYPE, (classSerializable != null)? SANMgrRMI_Stub.classSerializable : (SANMgrRMI_Stub.classSerializable = SANMgrRMI_Stub.loadClass("java.io.Serializable"))
         });
         SANMgrRMI_Stub.$method_setUserProperty_64 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setUserProperty", new Class[] {
               Long.TYPE, (classSerializable != null)? SANMgrRMI_Stub.classSerializable : (SANMgrRMI_Stub.classSerializable = SANMgrRMI_Stub.loadClass("java.io.Serializable")), (classSerializable != null)? SANMgrRMI_Stub.classSerializable : (SANMgrRMI_Stub.classSerializable = SANMgrRMI_Stub.loadClass("java.io.Serializable"))
         });
         // These ILogin lookups take no parameters, so server properties, name, version, ipEcho,
         // license and isReady are all called without a session id.
         SANMgrRMI_Stub.$method_getServerProperties_65 = ((classILogin != null)?
                        SANMgrRMI_Stub.classILogin : (SANMgrRMI_Stub.classILogin = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getServerProperties", new Class[0]);
         SANMgrRMI_Stub.$method_getServerName_66 = ((classILogin != null)?
                        SANMgrRMI_Stub.classILogin : (SANMgrRMI_Stub.classILogin = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getServerName", new Class[0]);
         SANMgrRMI_Stub.$method_getServerVersion_67 = ((classILogin != null)?
                        SANMgrRMI_Stub.classILogin : (SANMgrRMI_Stub.classILogin = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getServerVersion", new Class[0]);
         SANMgrRMI_Stub.$method_ipEcho_68 = ((classILogin != null)?
                        SANMgrRMI_Stub.classILogin : (SANMgrRMI_Stub.classILogin = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("ipEcho", new Class[0]);
         SANMgrRMI_Stub.$method_getLicense_69 = ((classILogin != null)?
                        SANMgrRMI_Stub.classILogin : (SANMgrRMI_Stub.classILogin = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("getLicense", new Class[0]);
         SANMgrRMI_Stub.$method_isReady_70 = ((classILogin != null)?
                        SANMgrRMI_Stub.classILogin : (SANMgrRMI_Stub.classILogin = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("isReady", new Class[0]);
         SANMgrRMI_Stub.$method_setServerProperty_71 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setServerProperty", new Class[] {
               Long.TYPE, (classSerializable != null)? SANMgrRMI_Stub.classSerializable : (SANMgrRMI_Stub.classSerializable = SANMgrRMI_Stub.loadClass("java.io.Serializable")), (classSerializable != null)? SANMgrRMI_Stub.classSerializable : (SANMgrRMI_Stub.classSerializable = SANMgrRMI_Stub.loadClass("java.io.Serializable"))
         });
         SANMgrRMI_Stub.$method_fakeUpdateModel_72 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("fakeUpdateModel", new Class[] {
               Long.TYPE
         });
         // addContainedDeviceMapping is (long, IGuid, List, String). IGuid is loaded here from
         // com.braderex.common.sanutil on first use.
         SANMgrRMI_Stub.$method_addContainedDeviceMapping_73 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("addContainedDeviceMapping", new Class[] {
               Long.TYPE, (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid")), (classList != null)? SANMgrRMI_Stub.classList : (SANMgrRMI_Stub.classList = SANMgrRMI_Stub.loadClass("java.util.List")), (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_addLoopToHubMapping_74 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("addLoopToHubMapping", new Class[] {
               Long.TYPE, (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid")), (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid"))
         });
         SANMgrRMI_Stub.$method_deleteLoopToHubMapping_75 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteLoopToHubMapping", new Class[] {
               Long.TYPE, (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid"))
         });
         // pingServer and pingSession are resolved from IPing. pingServer takes nothing, and
         // pingSession takes only the session id.
         SANMgrRMI_Stub.$method_pingServer_76 = ((classIPing != null)?
                        SANMgrRMI_Stub.classIPing : (SANMgrRMI_Stub.classIPing = SANMgrRMI_Stub.loadClass("com.braderex.common.heartbeat.IPing"))).getMethod("pingServer", new Class[0]);
         SANMgrRMI_Stub.$method_pingSession_77 = ((classIPing != null)?
                        SANMgrRMI_Stub.classIPing : (SANMgrRMI_Stub.classIPing = SANMgrRMI_Stub.loadClass("com.braderex.common.heartbeat.IPing"))).getMethod("pingSession", new Class[] {
               Long.TYPE
         });
         // login is the one lookup whose parameters start with String instead of long: user name,
         // password and an ISANMgrListener, the last loaded only here.
         SANMgrRMI_Stub.$method_login_78 = ((classILogin != null)?
                        SANMgrRMI_Stub.classILogin : (SANMgrRMI_Stub.classILogin = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("login", new Class[] {
               (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String")), (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String")), (classISANMgrListener != null)? SANMgrRMI_Stub.classISANMgrListener : (SANMgrRMI_Stub.classISANMgrListener = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISANMgrListener"))
         });
         SANMgrRMI_Stub.$method_logout_79 = ((classILogin != null)?
                        SANMgrRMI_Stub.classILogin : (SANMgrRMI_Stub.classILogin = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ILogin"))).getMethod("logout", new Class[] {
               Long.TYPE
         });
         // deleteConnection interleaves object and int parameters as (long, IGuid, int, IGuid,
         // int), and the lookup must list them in exactly that sequence.
         SANMgrRMI_Stub.$method_deleteConnection_80 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteConnection", new Class[] {
               Long.TYPE, (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid")), Integer.TYPE, (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid")), Integer.TYPE
         });
         SANMgrRMI_Stub.$method_deleteDevices_81 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteDevices", new Class[] {
               Long.TYPE, (classList != null)? SANMgrRMI_Stub.classList : (SANMgrRMI_Stub.classList = SANMgrRMI_Stub.loadClass("java.util.List"))
         });
         SANMgrRMI_Stub.$method_disableZoning_82 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("disableZoning", new Class[] {
               Long.TYPE, (classIFabric != null)? SANMgrRMI_Stub.classIFabric : (SANMgrRMI_Stub.classIFabric = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IFabric"))
         });
         SANMgrRMI_Stub.$method_disableZoning_83 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("disableZoning", new Class[] {
               Long.TYPE, (classIFabric != null)? SANMgrRMI_Stub.classIFabric : (SANMgrRMI_Stub.classIFabric = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IFabric")), Boolean.TYPE
         });
         SANMgrRMI_Stub.$method_getZoningInfo_84 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getZoningInfo", new Class[] {
               Long.TYPE
         });
         // isDataPathModifiable and setDataPathConnection share the parameter list (long, IGuid,
         // IGuid, List, boolean) and are distinct Methods found only by name.
         SANMgrRMI_Stub.$method_isDataPathModifiable_85 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("isDataPathModifiable", new Class[] {
               Long.TYPE, (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid")), (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid")), (classList != null)? SANMgrRMI_Stub.classList : (SANMgrRMI_Stub.classList = SANMgrRMI_Stub.loadClass("java.util.List")), Boolean.TYPE
         });
         SANMgrRMI_Stub.$method_getDatapathStates_86 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getDatapathStates", new Class[] {
               Long.TYPE, (classList != null)? SANMgrRMI_Stub.classList : (SANMgrRMI_Stub.classList = SANMgrRMI_Stub.loadClass("java.util.List"))
         });
         SANMgrRMI_Stub.$method_setDataPathConnection_87 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setDataPathConnection", new Class[] {
               Long.TYPE, (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid")), (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid")), (classList != null)? SANMgrRMI_Stub.classList : (SANMgrRMI_Stub.classList = SANMgrRMI_Stub.loadClass("java.util.List")), Boolean.TYPE
         });
         // Same name looked up twice; the second lookup adds a trailing Boolean.TYPE, which
         // selects the other overload.
         SANMgrRMI_Stub.$method_activateZoneSet_88 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("activateZoneSet", new Class[] {
               Long.TYPE, (classIFabric != null)? SANMgrRMI_Stub.classIFabric : (SANMgrRMI_Stub.classIFabric = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IFabric")), (classIZoneSet != null)? SANMgrRMI_Stub.classIZoneSet : (SANMgrRMI_Stub.classIZoneSet = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IZoneSet"))
         });
         SANMgrRMI_Stub.$method_activateZoneSet_89 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("activateZoneSet", new Class[] {
               Long.TYPE, (classIFabric != null)? SANMgrRMI_Stub.classIFabric : (SANMgrRMI_Stub.classIFabric = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IFabric")), (classIZoneSet != null)? SANMgrRMI_Stub.classIZoneSet : (SANMgrRMI_Stub.classIZoneSet = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IZoneSet")), Boolean.TYPE
         });
         SANMgrRMI_Stub.$method_updateContainedNodes_90 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("updateContainedNodes", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_updateContainedNodesPropertyCollection_91 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("updateContainedNodesPropertyCollection", new Class[] {
               Long.TYPE, (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid")), (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String")), (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_getFilesList_92 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getFilesList", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_getReport_93 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getReport", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_getReportsTemplateList_94 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getReportsTemplateList", new Class[] {
               Long.TYPE, Boolean.TYPE
         });
         SANMgrRMI_Stub.$method_getImagesInfo_95 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getImagesInfo", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_saveReport_96 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("saveReport", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String")), (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_getPlans_98 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getPlans", new Class[] {
               Long.TYPE
         });
         // savePlan's plan and savePlanningRulesState's state are typed java.lang.Object and
         // matched through classObject.
         SANMgrRMI_Stub.$method_savePlan_99 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("savePlan", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String")), (classObject != null)? SANMgrRMI_Stub.classObject : (SANMgrRMI_Stub.classObject = SANMgrRMI_Stub.loadClass("java.lang.Object"))
         });
         SANMgrRMI_Stub.$method_savePlanningRulesState_100 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("savePlanningRulesState", new Class[] {
               Long.TYPE, (classObject != null)? SANMgrRMI_Stub.classObject : (SANMgrRMI_Stub.classObject = SANMgrRMI_Stub.loadClass("java.lang.Object"))
         });
         SANMgrRMI_Stub.$method_removePlan_101 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("removePlan", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_getPlanningRules_102 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getPlanningRules", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_getExportSetupInfo_103 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getExportSetupInfo", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String")), Boolean.TYPE
         });
         // ExportInfo is loaded here and reused by the checkDatabaseConnection, exportToDatabase,
         // exportToDisk and exportToEmail lookups, all of which are (long, ExportInfo).
         SANMgrRMI_Stub.$method_copyDriver_104 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("copyDriver", new Class[] {
               Long.TYPE, (classExportInfo != null)? SANMgrRMI_Stub.classExportInfo : (SANMgrRMI_Stub.classExportInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))
         });
         SANMgrRMI_Stub.$method_checkDatabaseConnection_105 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("checkDatabaseConnection", new Class[] {
               Long.TYPE, (classExportInfo != null)? SANMgrRMI_Stub.classExportInfo : (SANMgrRMI_Stub.classExportInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))
         });
         SANMgrRMI_Stub.$method_exportToDatabase_106 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("exportToDatabase", new Class[] {
               Long.TYPE, (classExportInfo != null)? SANMgrRMI_Stub.classExportInfo : (SANMgrRMI_Stub.classExportInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))
         });
         SANMgrRMI_Stub.$method_exportToDisk_107 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("exportToDisk", new Class[] {
               Long.TYPE, (classExportInfo != null)? SANMgrRMI_Stub.classExportInfo : (SANMgrRMI_Stub.classExportInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))
         });
         SANMgrRMI_Stub.$method_exportToEmail_108 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("exportToEmail", new Class[] {
               Long.TYPE, (classExportInfo != null)? SANMgrRMI_Stub.classExportInfo : (SANMgrRMI_Stub.classExportInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.export.ExportInfo"))
         });
         // importSAN uses ImportInfo, a class separate from the export data types.
         SANMgrRMI_Stub.$method_importSAN_109 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("importSAN", new Class[] {
               Long.TYPE, (classImportInfo != null)? SANMgrRMI_Stub.classImportInfo : (SANMgrRMI_Stub.classImportInfo = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.data.export.ImportInfo"))
         });
         SANMgrRMI_Stub.$method_isEmailServerRunning_110 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("isEmailServerRunning", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_getHBAInfo_111 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getHBAInfo", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_deleteServer_112 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteServer", new Class[] {
               Long.TYPE, (classIGuid != null)? SANMgrRMI_Stub.classIGuid : (SANMgrRMI_Stub.classIGuid = SANMgrRMI_Stub.loadClass("com.braderex.common.sanutil.IGuid"))
         });
         SANMgrRMI_Stub.$method_deleteReport_113 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("deleteReport", new Class[] {
               Long.TYPE, (classList != null)? SANMgrRMI_Stub.classList : (SANMgrRMI_Stub.classList = SANMgrRMI_Stub.loadClass("java.util.List"))
         });
         SANMgrRMI_Stub.$method_generateUID_114 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("generateUID", new Class[] {
               Long.TYPE
         });
         SANMgrRMI_Stub.$method_getLicenseInfo_115 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("getLicenseInfo", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_setLicense_116 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setLicense", new Class[] {
               Long.TYPE, (classString != null)? SANMgrRMI_Stub.classString : (SANMgrRMI_Stub.classString = SANMgrRMI_Stub.loadClass("java.lang.String"))
         });
         SANMgrRMI_Stub.$method_setPoliciesActive_117 = ((classIRemotePolicyEngine != null)?
                        SANMgrRMI_Stub.classIRemotePolicyEngine : (SANMgrRMI_Stub.classIRemotePolicyEngine = SANMgrRMI_Stub.loadClass("com.braderex.common.policyengine.IRemotePolicyEngine"))).getMethod("setPoliciesActive", new Class[] {
               Long.TYPE, (classList != null)? SANMgrRMI_Stub.classList : (SANMgrRMI_Stub.classList = SANMgrRMI_Stub.loadClass("java.util.List"))
         });
         // setAttribute is the five-parameter lookup (long, IKey, IAttribute, Object, boolean).
         // IAttribute is loaded only here.
         SANMgrRMI_Stub.$method_setAttribute_118 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("setAttribute", new Class[] {
               Long.TYPE, (classIKey != null)? SANMgrRMI_Stub.classIKey : (SANMgrRMI_Stub.classIKey = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IKey")), (classIAttribute != null)? SANMgrRMI_Stub.classIAttribute : (SANMgrRMI_Stub.classIAttribute = SANMgrRMI_Stub.loadClass("com.braderex.common.coremodel.IAttribute")), (classObject != null)? SANMgrRMI_Stub.classObject : (SANMgrRMI_Stub.classObject = SANMgrRMI_Stub.loadClass("java.lang.Object")), Boolean.TYPE
         });
         SANMgrRMI_Stub.$method_startTrapEventDistributor_119 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("startTrapEventDistributor", new Class[] {
               Long.TYPE, Integer.TYPE
         });
         SANMgrRMI_Stub.$method_stopTrapEventDistributor_120 = ((classISanMgr != null)?
                        SANMgrRMI_Stub.classISanMgr : (SANMgrRMI_Stub.classISanMgr = SANMgrRMI_Stub.loadClass("com.braderex.common.sanmgr.ISanMgr"))).getMethod("stopTrapEventDistributor", new Class[] {
               Long.TYPE
         });
      } catch(NoSuchMethodException e) {
         // Turns a missing method into NoSuchMethodError. Because that is an Error, class
         // initialization fails, and later attempts to use the class get NoClassDefFoundError. An
         // interface change that drops or re-types any looked-up method therefore disables the
         // whole stub, not just one call.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * Takes the RemoteRef that identifies the remote object and handles the transport. RemoteStub
    * passes it up to RemoteObject, which stores it in the ref field read by every method below. A
    * stub built with a null ref would throw NullPointerException on its first call.
    */
   public SANMgrRMI_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Remote form of shutdown(long). Like most operations here, it sends the session id as the
    * first argument. Its return type is void, so the value returned by invoke is ignored.
    */
   public void shutdown(long sessionId) throws SANMgrException, RemoteException {
      try {
         // invoke takes the stub itself, the cached Method, the arguments as an Object array and a
         // long operation hash. The primitive session id is wrapped in a Long to fit the array.
         // The hash names the operation to the server and must stay in step with the server's hash
         // for this same signature; a different value calls another operation or makes the server
         // reject the call.
         this.ref.invoke(this, SANMgrRMI_Stub.$method_shutdown_0, new Object[] {
               new Long(sessionId)
         }, 3767183298461311211L);
      } catch (RuntimeException e) {
         // Caught first so unchecked exceptions rethrow unchanged instead of falling into the
         // generic Exception clause and being wrapped. This includes a ClassCastException from a
         // reply cast in the methods that return values.
         throw e;
      } catch (RemoteException e) {
         // Communication failures and other RemoteExceptions already fit the throws clause, so
         // they pass through as they are.
         throw e;
      } catch (SANMgrException e) {
         // An application exception thrown by the server method comes back out of invoke and is
         // rethrown here with its original type.
         throw e;
      } catch (Exception e) {
         // invoke is declared to throw Exception, so any checked exception this method does not
         // declare must be converted. UnexpectedException extends RemoteException and keeps the
         // original as its cause. Errors are not Exceptions, so they pass through every ladder in
         // this class untouched.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends only the session id and casts the reply to LoginInfo. A reply of another type raises
    * ClassCastException, which the RuntimeException clause rethrows.
    */
   public LoginInfo getLoginInfo(long sessionId) throws SANMgrException, RemoteException {
      try {
         LoginInfo result = (LoginInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getLoginInfo_1, new Object[] {
               new Long(sessionId)
         }, -3103699524245652711L);
         return result;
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
    * Sends the session id and a transfer id as two boxed Longs, in that order, and returns the
    * reply cast to the nested FileTransfer.Packet type. FileTransferException gets its own clause
    * ahead of SANMgrException, following the declared order.
    */
   public FileTransfer.Packet getNextFileTransferPacket(long sessionId, long transferId) throws FileTransferException, SANMgrException, RemoteException {
      try {
         FileTransfer.Packet result = (FileTransfer.Packet)this.ref.invoke(this, SANMgrRMI_Stub.$method_getNextFileTransferPacket_2, new Object[] {
               new Long(sessionId), new Long(transferId)
         }, -5104431313296359256L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Takes the same two identifiers as getNextFileTransferPacket but uses a separate Method and
    * hash, and no reply value is read.
    */
   public void cancelFileTransferSession(long sessionId, long transferId) throws FileTransferException, SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_cancelFileTransferSession_3, new Object[] {
               new Long(sessionId), new Long(transferId)
         }, -8933399695988428029L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Passes the UID object itself as the second argument, so it is serialized with the call. The
    * reply is cast to ViewDefinition.
    */
   public ViewDefinition getView(long sessionId, UID uid) throws SANMgrException, RemoteException {
      try {
         ViewDefinition result = (ViewDefinition)this.ref.invoke(this, SANMgrRMI_Stub.$method_getView_4, new Object[] {
               new Long(sessionId), uid
         }, 142130432284187813L);
         return result;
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
    * Returns the reply cast to IMEService.IMemento, a nested type of IMEService. The name string
    * goes out unchanged, and a null name is sent as null.
    */
   public IMEService.IMemento selectView(long sessionId, String name) throws SANMgrException, RemoteException {
      try {
         IMEService.IMemento result = (IMEService.IMemento)this.ref.invoke(this, SANMgrRMI_Stub.$method_selectView_5, new Object[] {
               new Long(sessionId), name
         }, -1180399067210292330L);
         return result;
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
    * The reply is returned as a plain Object with no cast, so whatever serializable value the
    * server sends reaches the caller, and the caller must cast it.
    */
   public Object selectPlanView(long sessionId, String name) throws SANMgrException, RemoteException {
      try {
         Object result = this.ref.invoke(this, SANMgrRMI_Stub.$method_selectPlanView_6, new Object[] {
               new Long(sessionId), name
         }, -9141819871070994122L);
         return result;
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
    * Adds AlreadyExistsException to the ladder, tried before SANMgrException in the declared
    * order, and sends the ViewDefinition as the second argument.
    */
   public void addView(long sessionId, ViewDefinition definition) throws AlreadyExistsException, SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_addView_7, new Object[] {
               new Long(sessionId), definition
         }, 1673119393058793322L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Only the session id goes out; the reply is cast to ViewDefinition.
    */
   public ViewDefinition getDefaultView(long sessionId) throws SANMgrException, RemoteException {
      try {
         ViewDefinition result = (ViewDefinition)this.ref.invoke(this, SANMgrRMI_Stub.$method_getDefaultView_8, new Object[] {
               new Long(sessionId)
         }, 784027675009731669L);
         return result;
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
    * Returns the reply as a raw List. Element types are not checked here and only matter when the
    * caller casts them.
    */
   public List getViews(long sessionId) throws SANMgrException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, SANMgrRMI_Stub.$method_getViews_9, new Object[] {
               new Long(sessionId)
         }, 4185899927001573057L);
         return result;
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
    * Sends the ViewDefinition to remove. AlreadyExistsException is not declared here, so a checked
    * exception of that type would reach the final clause and be wrapped in UnexpectedException.
    */
   public void removeView(long sessionId, ViewDefinition definition) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_removeView_10, new Object[] {
               new Long(sessionId), definition
         }, 7426948005274703874L);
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
    * Arguments go out as session id, old definition, new definition. Both definitions are
    * ViewDefinition, so the argument array alone fixes which is which and swapped values would
    * still be sent.
    */
   public void replaceView(long sessionId, ViewDefinition oldDefinition, ViewDefinition newDefinition) throws AlreadyExistsException, SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_replaceView_11, new Object[] {
               new Long(sessionId), oldDefinition, newDefinition
         }, 961855474967904072L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * UserException is rethrown after SANMgrException, following the order of the throws clause.
    * The User object is the second argument.
    */
   public void addUser(long sessionId, User user) throws SANMgrException, UserException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_addUser_12, new Object[] {
               new Long(sessionId), user
         }, 4757871568724168555L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Same argument shape and exception ladder as addUser, with its own Method and hash so the call
    * reaches changeUser instead.
    */
   public void changeUser(long sessionId, User user) throws SANMgrException, UserException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_changeUser_13, new Object[] {
               new Long(sessionId), user
         }, 4713455193857182930L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Third user operation with the same (long, User) shape, distinguished from addUser and
    * changeUser only by its Method and hash.
    */
   public void removeUser(long sessionId, User user) throws SANMgrException, UserException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_removeUser_14, new Object[] {
               new Long(sessionId), user
         }, -4224790114336805856L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Returns the reply as a raw List after a cast.
    */
   public List getUsers(long sessionId) throws SANMgrException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, SANMgrRMI_Stub.$method_getUsers_15, new Object[] {
               new Long(sessionId)
         }, 2798235023046627885L);
         return result;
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
    * The reply is cast straight to Capability[]. An array of another component type raises
    * ClassCastException here.
    */
   public Capability[] getActionCapabilities(long sessionId) throws SANMgrException, RemoteException {
      try {
         Capability[] result = (Capability[])this.ref.invoke(this, SANMgrRMI_Stub.$method_getActionCapabilities_16, new Object[] {
               new Long(sessionId)
         }, 3738012203019832473L);
         return result;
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
    * arguments goes into the outgoing array as one element, so the array is {Long, String,
    * Object[]} with three entries rather than the arguments spread out. A null arguments array is
    * sent as null.
    */
   public void logUserActionEvent(long sessionId, String message, Object[] arguments) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_logUserActionEvent_17, new Object[] {
               new Long(sessionId), message, arguments
         }, 6243919648582130556L);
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
    * Mirrors getActionCapabilities with its own Method and hash, and casts the reply to
    * Capability[].
    */
   public Capability[] getEventCapabilities(long sessionId) throws SANMgrException, RemoteException {
      try {
         Capability[] result = (Capability[])this.ref.invoke(this, SANMgrRMI_Stub.$method_getEventCapabilities_18, new Object[] {
               new Long(sessionId)
         }, -2235122560205442163L);
         return result;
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
    * Three arguments are boxed in declaration order. For sessionId 5, time 1000 and count 20, the
    * array is {Long 5, Long 1000, Integer 20}. The reply is returned as a raw List.
    */
   public List getEvents(long sessionId, long time, int count) throws SANMgrException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, SANMgrRMI_Stub.$method_getEvents_19, new Object[] {
               new Long(sessionId), new Long(time), new Integer(count)
         }, -4977871987301121057L);
         return result;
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
    * Sends the session id and a boxed int count, and returns the reply as a raw List.
    */
   public List getLastEventEntries(long sessionId, int count) throws SANMgrException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, SANMgrRMI_Stub.$method_getLastEventEntries_20, new Object[] {
               new Long(sessionId), new Integer(count)
         }, -5347397002515276520L);
         return result;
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
    * Returns the reply List as received after the cast.
    */
   public List getActiveSessions(long sessionId) throws SANMgrException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, SANMgrRMI_Stub.$method_getActiveSessions_21, new Object[] {
               new Long(sessionId)
         }, -8983544299892689994L);
         return result;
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
    * Both parameters are longs, so only their position tells the server which is the caller's
    * session and which is the target; the array keeps sessionId first.
    */
   public void terminateActiveSession(long sessionId, long targetSessionId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_terminateActiveSession_22, new Object[] {
               new Long(sessionId), new Long(targetSessionId)
         }, 7068490748886309544L);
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
    * Passes null instead of an argument array because the ILogin method it calls takes no
    * parameters, so there is nothing to marshal. No session id is needed.
    */
   public SANInfo getSANInfo() throws SANMgrException, RemoteException {
      try {
         SANInfo result = (SANInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getSANInfo_23, null, 8112336655417936912L);
         return result;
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
    * Sends the session id and casts the reply to DiscoveryInfo.
    */
   public DiscoveryInfo getDiscoveryInfo(long sessionId) throws SANMgrException, RemoteException {
      try {
         DiscoveryInfo result = (DiscoveryInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getDiscoveryInfo_24, new Object[] {
               new Long(sessionId)
         }, 8074472293143324201L);
         return result;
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
    * Sends a DiscoveryInfo as the second argument; nothing is read back.
    */
   public void setDiscoveryInfo(long sessionId, DiscoveryInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setDiscoveryInfo_25, new Object[] {
               new Long(sessionId), info
         }, 3210843201152307920L);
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
    * Same shape as getDiscoveryInfo, but its own Method and hash route it to
    * getDefaultDiscoveryInfo.
    */
   public DiscoveryInfo getDefaultDiscoveryInfo(long sessionId) throws SANMgrException, RemoteException {
      try {
         DiscoveryInfo result = (DiscoveryInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getDefaultDiscoveryInfo_26, new Object[] {
               new Long(sessionId)
         }, 1353910306311048538L);
         return result;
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
    * Sends a DiscoveryTimingInfo as the second argument and reads nothing back.
    */
   public void setDefaultDiscoveryTiming(long sessionId, DiscoveryTimingInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setDefaultDiscoveryTiming_27, new Object[] {
               new Long(sessionId), info
         }, 2381333130017426602L);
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
    * Sends only the session id. suspendDiscovery and resumeDiscovery differ only in the Method and
    * hash they pass.
    */
   public void suspendDiscovery(long sessionId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_suspendDiscovery_28, new Object[] {
               new Long(sessionId)
         }, 5374890085775298092L);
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
    * Counterpart of suspendDiscovery, with the same single-argument array.
    */
   public void resumeDiscovery(long sessionId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_resumeDiscovery_29, new Object[] {
               new Long(sessionId)
         }, -2336055090352043238L);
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
    * Sends the session id and the int as an Integer. The long result arrives boxed, is cast to
    * Long and unboxed with longValue(). A null reply would throw NullPointerException, which the
    * RuntimeException clause rethrows.
    */
   public long charmDiscovery(long sessionId, int value) throws SANMgrException, RemoteException {
      try {
         long result = ((Long)this.ref.invoke(this, SANMgrRMI_Stub.$method_charmDiscovery_30, new Object[] {
               new Long(sessionId), new Integer(value)
         }, -4836674222891551784L)).longValue();
         return result;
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
    * Single-argument call; no reply is read.
    */
   public void refreshDiscovery(long sessionId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_refreshDiscovery_31, new Object[] {
               new Long(sessionId)
         }, -3488996028205737815L);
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
    * The Collection is sent as a single argument, so it and its elements must be serializable for
    * marshalling to succeed. Otherwise invoke fails with a RemoteException.
    */
   public void updateManagedElements(long sessionId, Collection elements) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_updateManagedElements_32, new Object[] {
               new Long(sessionId), elements
         }, -5107835511970424398L);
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
    * Casts the reply to RemoteAccessInfo.
    */
   public RemoteAccessInfo getRemoteAccessInfo(long sessionId) throws SANMgrException, RemoteException {
      try {
         RemoteAccessInfo result = (RemoteAccessInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getRemoteAccessInfo_33, new Object[] {
               new Long(sessionId)
         }, 2914587227707855160L);
         return result;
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
    * Sends a RemoteAccessInfo as the second argument; nothing is read back.
    */
   public void setRemoteAccessInfo(long sessionId, RemoteAccessInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setRemoteAccessInfo_34, new Object[] {
               new Long(sessionId), info
         }, -8654186690542235299L);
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
    * The reply is a single TrapRecipientInfo object, not a list, cast directly.
    */
   public TrapRecipientInfo getTrapRecipients(long sessionId) throws SANMgrException, RemoteException {
      try {
         TrapRecipientInfo result = (TrapRecipientInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getTrapRecipients_35, new Object[] {
               new Long(sessionId)
         }, 1365711171098524192L);
         return result;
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
    * Sends a TrapRecipientInfo; same shape as the other setters taking a data object.
    */
   public void setTrapRecipients(long sessionId, TrapRecipientInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setTrapRecipients_36, new Object[] {
               new Long(sessionId), info
         }, -1677027929008293669L);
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
    * The int port is boxed as an Integer in the second slot, and nothing is read back.
    */
   public void restartTrapEventDistributor(long sessionId, int port) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_restartTrapEventDistributor_37, new Object[] {
               new Long(sessionId), new Integer(port)
         }, -7244450831423498558L);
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
    * Casts the reply to EventNotificationInfo.
    */
   public EventNotificationInfo getEventNotificationInfo(long sessionId) throws SANMgrException, RemoteException {
      try {
         EventNotificationInfo result = (EventNotificationInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getEventNotificationInfo_38, new Object[] {
               new Long(sessionId)
         }, -2069096881078403233L);
         return result;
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
    * Sends an EventNotificationInfo as the second argument.
    */
   public void setEventNotificationInfo(long sessionId, EventNotificationInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setEventNotificationInfo_39, new Object[] {
               new Long(sessionId), info
         }, 4726965109001758527L);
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
    * As with charmDiscovery, the primitive result arrives boxed. Here it is a Boolean, and
    * booleanValue() yields the returned value.
    */
   public boolean getTrapEventDitributorRunningStatus(long sessionId) throws SANMgrException, RemoteException {
      try {
         boolean result = ((Boolean)this.ref.invoke(this, SANMgrRMI_Stub.$method_getTrapEventDitributorRunningStatus_40, new Object[] {
               new Long(sessionId)
         }, -2397185986785810418L)).booleanValue();
         return result;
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
    * The flag is boxed as a Boolean in the second slot of the argument array.
    */
   public void enablePersistence(long sessionId, boolean enable) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_enablePersistence_41, new Object[] {
               new Long(sessionId), new Boolean(enable)
         }, 2817938628414044739L);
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
    * Helper used by the static initializer. Class.forName loads through the class loader that
    * defined this stub. Converting ClassNotFoundException into NoClassDefFoundError yields an
    * Error that escapes the initializer's NoSuchMethodException clause, so a missing class also
    * fails class initialization. Only the original exception's message is kept.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * IKey overload. It invokes with $method_hibernate_42 and that overload's hash, so the key goes
    * out as a single IKey argument.
    */
   public void hibernate(long sessionId, IKey key) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_hibernate_42, new Object[] {
               new Long(sessionId), key
         }, 3179122871571623155L);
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
    * Collection overload. It invokes with $method_hibernate_43, so the collection of keys travels
    * as one serialized Collection argument.
    */
   public void hibernate(long sessionId, Collection keys) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_hibernate_43, new Object[] {
               new Long(sessionId), keys
         }, -2657360658199494759L);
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
    * Sends only the session id; no reply is read.
    */
   public void clearModel(long sessionId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_clearModel_44, new Object[] {
               new Long(sessionId)
         }, -2492492013456735583L);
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
    * Sends a ReportInfo as the second argument and reads nothing back.
    */
   public void generateReports(long sessionId, ReportInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_generateReports_45, new Object[] {
               new Long(sessionId), info
         }, 4023321830342830696L);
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
    * Sends a PolicyInfo through the policy-engine handle resolved from IRemotePolicyEngine.
    */
   public void addPolicy(long sessionId, PolicyInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_addPolicy_46, new Object[] {
               new Long(sessionId), info
         }, -2056264811058929146L);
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
    * The whole List of policies is sent as one argument, not as one call per policy.
    */
   public void addPolicies(long sessionId, List policies) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_addPolicies_47, new Object[] {
               new Long(sessionId), policies
         }, 125979947908509119L);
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
    * Same argument shape as addPolicy, routed to updatePolicy by its own Method and hash.
    */
   public void updatePolicy(long sessionId, PolicyInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_updatePolicy_48, new Object[] {
               new Long(sessionId), info
         }, 9164570121159236894L);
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
    * The int policy id is boxed as an Integer.
    */
   public void removePolicy(long sessionId, int policyId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_removePolicy_49, new Object[] {
               new Long(sessionId), new Integer(policyId)
         }, -2722258822867926339L);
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
    * Sends the list as a single argument, mirroring addPolicies.
    */
   public void removePolicies(long sessionId, List policies) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_removePolicies_50, new Object[] {
               new Long(sessionId), policies
         }, 7880961237576510331L);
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
    * Returns the reply as a raw List.
    */
   public List getPolicies(long sessionId) throws SANMgrException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, SANMgrRMI_Stub.$method_getPolicies_51, new Object[] {
               new Long(sessionId)
         }, -2273098589661649332L);
         return result;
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
    * The active flag is boxed as a Boolean.
    */
   public void setPolicyEngineActive(long sessionId, boolean active) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setPolicyEngineActive_52, new Object[] {
               new Long(sessionId), new Boolean(active)
         }, 4605602869029062770L);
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
    * Sends a PolicyIntervalInfo as the second argument.
    */
   public void setPolicyIntervalInfo(long sessionId, PolicyIntervalInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setPolicyIntervalInfo_53, new Object[] {
               new Long(sessionId), info
         }, 7593918745792638562L);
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
    * Casts the reply to PolicyIntervalInfo.
    */
   public PolicyIntervalInfo getPolicyIntervalInfo(long sessionId) throws SANMgrException, RemoteException {
      try {
         PolicyIntervalInfo result = (PolicyIntervalInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getPolicyIntervalInfo_54, new Object[] {
               new Long(sessionId)
         }, 2852681284347983329L);
         return result;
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
    * The int result arrives as an Integer, is cast and unboxed with intValue().
    */
   public int getNextPolicyID(long sessionId) throws SANMgrException, RemoteException {
      try {
         int result = ((Integer)this.ref.invoke(this, SANMgrRMI_Stub.$method_getNextPolicyID_55, new Object[] {
               new Long(sessionId)
         }, 4321644329621809421L)).intValue();
         return result;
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
    * Same argument and reply shape as getNextPolicyID but a separate Method and hash. Using the
    * other's handle or hash would call the other server method.
    */
   public int peekNextPolicyID(long sessionId) throws SANMgrException, RemoteException {
      try {
         int result = ((Integer)this.ref.invoke(this, SANMgrRMI_Stub.$method_peekNextPolicyID_56, new Object[] {
               new Long(sessionId)
         }, -4935039873178474114L)).intValue();
         return result;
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
    * Sends the IKey and casts the reply to PerformanceThresholds.
    */
   public PerformanceThresholds getPersistedThresholdData(long sessionId, IKey key) throws SANMgrException, RemoteException {
      try {
         PerformanceThresholds result = (PerformanceThresholds)this.ref.invoke(this, SANMgrRMI_Stub.$method_getPersistedThresholdData_57, new Object[] {
               new Long(sessionId), key
         }, -6795828586456031408L);
         return result;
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
    * Arguments go out as session id, key, thresholds. The key and the thresholds object are both
    * serialized with the call.
    */
   public void setPersistedThresholdData(long sessionId, IKey key, PerformanceThresholds thresholds) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setPersistedThresholdData_58, new Object[] {
               new Long(sessionId), key, thresholds
         }, 9121498686115093051L);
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
    * The reply is cast to PerformanceData[]; an array of another component type fails the cast.
    */
   public PerformanceData[] getHourlyPersistedPerformanceData(long sessionId, IKey key) throws SANMgrException, RemoteException {
      try {
         PerformanceData[] result = (PerformanceData[])this.ref.invoke(this, SANMgrRMI_Stub.$method_getHourlyPersistedPerformanceData_59, new Object[] {
               new Long(sessionId), key
         }, 4564523778338945908L);
         return result;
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
    * Boxes both ints in order. For first 0 and second 24, the array is {Long sessionId, key,
    * Integer 0, Integer 24}. The reply is cast to String[].
    */
   public String[] getPersistedPerformanceData(long sessionId, IKey key, int first, int second) throws SANMgrException, RemoteException {
      try {
         String[] result = (String[])this.ref.invoke(this, SANMgrRMI_Stub.$method_getPersistedPerformanceData_60, new Object[] {
               new Long(sessionId), key, new Integer(first), new Integer(second)
         }, 9071927669163270037L);
         return result;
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
    * keys and values go out as two separate array elements after the name. No length check is made
    * here, so any pairing of entries is left to the server.
    */
   public void setPropertyCollection(long sessionId, String name, String[] keys, String[] values) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setPropertyCollection_61, new Object[] {
               new Long(sessionId), name, keys, values
         }, -1005792425700848739L);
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
    * Sends only the session id; no reply is read.
    */
   public void showServerDebugGUI(long sessionId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_showServerDebugGUI_62, new Object[] {
               new Long(sessionId)
         }, -6050459071009001079L);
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
    * Returns the reply uncast as Object. The key must be serializable, as its declared type
    * requires.
    */
   public Object getUserProperty(long sessionId, Serializable key) throws SANMgrException, RemoteException {
      try {
         Object result = this.ref.invoke(this, SANMgrRMI_Stub.$method_getUserProperty_63, new Object[] {
               new Long(sessionId), key
         }, 1660910336853400758L);
         return result;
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
    * Sends key then value, both Serializable, in that order.
    */
   public void setUserProperty(long sessionId, Serializable key, Serializable value) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setUserProperty_64, new Object[] {
               new Long(sessionId), key, value
         }, 5457138653892101657L);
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
    * Casts the reply to the concrete HashMap class, so a reply using another Map implementation
    * would raise ClassCastException.
    */
   public HashMap getServerProperties() throws SANMgrException, RemoteException {
      try {
         HashMap result = (HashMap)this.ref.invoke(this, SANMgrRMI_Stub.$method_getServerProperties_65, null, -4679554324165228770L);
         return result;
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
    * Parameterless call with a null argument array; the reply is cast to String.
    */
   public String getServerName() throws SANMgrException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, SANMgrRMI_Stub.$method_getServerName_66, null, -8860807504110107708L);
         return result;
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
    * Same parameterless shape as getServerName, with its own Method and hash.
    */
   public String getServerVersion() throws SANMgrException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, SANMgrRMI_Stub.$method_getServerVersion_67, null, 1528335367806587545L);
         return result;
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
    * Declares only RemoteException, so its ladder has no application-exception clause, and any
    * checked exception coming back is wrapped in UnexpectedException. The lowercase l suffix on
    * the hash denotes the same long type as L.
    */
   public String ipEcho() throws RemoteException {
      try {
         String s = (String)this.ref.invoke(this, SANMgrRMI_Stub.$method_ipEcho_68, null, -8939574355705084301l);

         return s;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ILicense getLicense() throws SANMgrException, RemoteException {
      try {
         ILicense result = (ILicense)this.ref.invoke(this, SANMgrRMI_Stub.$method_getLicense_69, null, 7017208530426892371L);
         return result;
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
    * Also declares only RemoteException. The Boolean reply is unboxed, and no session id is
    * needed.
    */
   public boolean isReady() throws RemoteException {
      try {
         boolean result = ((Boolean)this.ref.invoke(this, SANMgrRMI_Stub.$method_isReady_70, null, 5601281247722995301L)).booleanValue();
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same (long, Serializable, Serializable) shape as setUserProperty but a distinct Method and
    * hash.
    */
   public void setServerProperty(long sessionId, Serializable key, Serializable value) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setServerProperty_71, new Object[] {
               new Long(sessionId), key, value
         }, -5013693748876105763L);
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
    * Sends only the session id; no reply is read.
    */
   public void fakeUpdateModel(long sessionId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_fakeUpdateModel_72, new Object[] {
               new Long(sessionId)
         }, 1834413386690273299L);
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
    * Four arguments in order: session id, IGuid, List of devices, name.
    */
   public void addContainedDeviceMapping(long sessionId, IGuid guid, List devices, String name) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_addContainedDeviceMapping_73, new Object[] {
               new Long(sessionId), guid, devices, name
         }, -2983811872065806229L);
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
    * Both identifiers are IGuid, so the loop GUID must come first and the hub GUID second; the
    * types cannot catch a swap.
    */
   public void addLoopToHubMapping(long sessionId, IGuid loopGuid, IGuid hubGuid) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_addLoopToHubMapping_74, new Object[] {
               new Long(sessionId), loopGuid, hubGuid
         }, -7848542301372082775L);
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
    * Sends one IGuid after the session id.
    */
   public void deleteLoopToHubMapping(long sessionId, IGuid guid) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_deleteLoopToHubMapping_75, new Object[] {
               new Long(sessionId), guid
         }, -1794453445228212031L);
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
    * Declares only RemoteException, passes a null argument array and needs no session. The reply
    * is cast to HeartbeatData.
    */
   public HeartbeatData pingServer() throws RemoteException {
      try {
         HeartbeatData result = (HeartbeatData)this.ref.invoke(this, SANMgrRMI_Stub.$method_pingServer_76, null, 4386028249039571838L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Session-scoped variant of pingServer. It adds SANMgrException to the ladder and sends the
    * session id.
    */
   public HeartbeatData pingSession(long sessionId) throws SANMgrException, RemoteException {
      try {
         HeartbeatData result = (HeartbeatData)this.ref.invoke(this, SANMgrRMI_Stub.$method_pingSession_77, new Object[] {
               new Long(sessionId)
         }, 2605262180425582987L);
         return result;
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
    * Sends the user name, the password and the listener as given, as the three arguments. If the
    * listener is an exported remote object, RMI marshalling replaces it with its stub, so the
    * server can call back. ValidationException is tried before SANMgrException.
    */
   public LoginInfo login(String userName, String password, ISANMgrListener listener) throws ValidationException, SANMgrException, RemoteException {
      try {
         LoginInfo result = (LoginInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_login_78, new Object[] {
               userName, password, listener
         }, -4569871612082044090L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ValidationException e) {
         throw e;
      } catch (SANMgrException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends only the session id through the ILogin handle.
    */
   public void logout(long sessionId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_logout_79, new Object[] {
               new Long(sessionId)
         }, -7628062564784782153L);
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
    * Boxes the two ints next to their GUIDs. For guid A, port 3, otherGuid B and otherPort 7, the
    * array is {Long sessionId, A, Integer 3, B, Integer 7}.
    */
   public void deleteConnection(long sessionId, IGuid guid, int port, IGuid otherGuid, int otherPort) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_deleteConnection_80, new Object[] {
               new Long(sessionId), guid, new Integer(port), otherGuid, new Integer(otherPort)
         }, -4173950723501321747L);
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
    * Sends the device list as one argument.
    */
   public void deleteDevices(long sessionId, List devices) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_deleteDevices_81, new Object[] {
               new Long(sessionId), devices
         }, 8521689767936443130L);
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
    * Adds ZoningException, tried before SANMgrException. It uses the (long, IFabric) handle.
    */
   public void disableZoning(long sessionId, IFabric fabric) throws ZoningException, SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_disableZoning_82, new Object[] {
               new Long(sessionId), fabric
         }, -653675014083590973L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Flag variant. It boxes the boolean last and uses $method_disableZoning_83 with its own hash.
    */
   public void disableZoning(long sessionId, IFabric fabric, boolean flag) throws ZoningException, SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_disableZoning_83, new Object[] {
               new Long(sessionId), fabric, new Boolean(flag)
         }, 5105898169377320096L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Casts the reply to ZoningInfo.
    */
   public ZoningInfo getZoningInfo(long sessionId) throws SANMgrException, RemoteException {
      try {
         ZoningInfo result = (ZoningInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getZoningInfo_84, new Object[] {
               new Long(sessionId)
         }, 8722314087958424773L);
         return result;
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
    * Five arguments with the boolean boxed last; the Integer reply is unboxed to int.
    */
   public int isDataPathModifiable(long sessionId, IGuid source, IGuid target, List path, boolean flag) throws SANMgrException, RemoteException {
      try {
         int result = ((Integer)this.ref.invoke(this, SANMgrRMI_Stub.$method_isDataPathModifiable_85, new Object[] {
               new Long(sessionId), source, target, path, new Boolean(flag)
         }, -3320336983382974464L)).intValue();
         return result;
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
    * A boolean[] is itself an object, so the reply is cast straight to the primitive array with no
    * unboxing step.
    */
   public boolean[] getDatapathStates(long sessionId, List paths) throws SANMgrException, RemoteException {
      try {
         boolean[] result = (boolean[])this.ref.invoke(this, SANMgrRMI_Stub.$method_getDatapathStates_86, new Object[] {
               new Long(sessionId), paths
         }, 7023312278672793303L);
         return result;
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
    * Same argument list as isDataPathModifiable, routed by its own Method and hash; it also
    * returns an unboxed int.
    */
   public int setDataPathConnection(long sessionId, IGuid source, IGuid target, List path, boolean flag) throws SANMgrException, RemoteException {
      try {
         int result = ((Integer)this.ref.invoke(this, SANMgrRMI_Stub.$method_setDataPathConnection_87, new Object[] {
               new Long(sessionId), source, target, path, new Boolean(flag)
         }, -2490219938032337671L)).intValue();
         return result;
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
    * Sends fabric then zone set, with ZoningException ahead of SANMgrException.
    */
   public void activateZoneSet(long sessionId, IFabric fabric, IZoneSet zoneSet) throws ZoningException, SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_activateZoneSet_88, new Object[] {
               new Long(sessionId), fabric, zoneSet
         }, -5083061670925079111L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Flag variant, which boxes the boolean as the fourth argument and uses
    * $method_activateZoneSet_89.
    */
   public void activateZoneSet(long sessionId, IFabric fabric, IZoneSet zoneSet, boolean flag) throws ZoningException, SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_activateZoneSet_89, new Object[] {
               new Long(sessionId), fabric, zoneSet, new Boolean(flag)
         }, 2999654921294017697L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Sends one String after the session id.
    */
   public void updateContainedNodes(long sessionId, String value) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_updateContainedNodes_90, new Object[] {
               new Long(sessionId), value
         }, 6724383341625197168L);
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
    * Arguments go out as session id, GUID, name, value; the two strings are distinguished only by
    * position.
    */
   public void updateContainedNodesPropertyCollection(long sessionId, IGuid guid, String name, String value) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_updateContainedNodesPropertyCollection_91, new Object[] {
               new Long(sessionId), guid, name, value
         }, -8178289139536500896L);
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
    * The reply is cast to the concrete HashMap class.
    */
   public HashMap getFilesList(long sessionId, String path) throws SANMgrException, RemoteException {
      try {
         HashMap result = (HashMap)this.ref.invoke(this, SANMgrRMI_Stub.$method_getFilesList_92, new Object[] {
               new Long(sessionId), path
         }, -509325451984699963L);
         return result;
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
    * Sends a name and casts the reply to String.
    */
   public String getReport(long sessionId, String name) throws SANMgrException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, SANMgrRMI_Stub.$method_getReport_93, new Object[] {
               new Long(sessionId), name
         }, -8836831596449140278L);
         return result;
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
    * The flag is boxed as a Boolean, and the reply is cast to the concrete ArrayList class.
    */
   public ArrayList getReportsTemplateList(long sessionId, boolean flag) throws SANMgrException, RemoteException {
      try {
         ArrayList result = (ArrayList)this.ref.invoke(this, SANMgrRMI_Stub.$method_getReportsTemplateList_94, new Object[] {
               new Long(sessionId), new Boolean(flag)
         }, 18958420984806234L);
         return result;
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
    * Sends a path string and casts the reply to ArrayList.
    */
   public ArrayList getImagesInfo(long sessionId, String path) throws SANMgrException, RemoteException {
      try {
         ArrayList result = (ArrayList)this.ref.invoke(this, SANMgrRMI_Stub.$method_getImagesInfo_95, new Object[] {
               new Long(sessionId), path
         }, -5592088822318429529L);
         return result;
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
    * Sends name then content, both Strings, so their order is fixed only by the array.
    */
   public void saveReport(long sessionId, String name, String content) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_saveReport_96, new Object[] {
               new Long(sessionId), name, content
         }, 2528101729393064373L);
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
    * Casts the reply to String[].
    */
   public String[] getPlans(long sessionId) throws SANMgrException, RemoteException {
      try {
         String[] result = (String[])this.ref.invoke(this, SANMgrRMI_Stub.$method_getPlans_98, new Object[] {
               new Long(sessionId)
         }, 539209089211203461L);
         return result;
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
    * plan is typed Object, so it must be serializable or an exported remote object for marshalling
    * to succeed. Otherwise invoke fails with a RemoteException.
    */
   public void savePlan(long sessionId, String name, Object plan) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_savePlan_99, new Object[] {
               new Long(sessionId), name, plan
         }, 8951406529262448354L);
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
    * Sends the state object as the second argument, with the same marshalling condition as
    * savePlan.
    */
   public void savePlanningRulesState(long sessionId, Object state) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_savePlanningRulesState_100, new Object[] {
               new Long(sessionId), state
         }, -6252169850700612257L);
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
    * Sends a plan name; no reply is read.
    */
   public void removePlan(long sessionId, String name) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_removePlan_101, new Object[] {
               new Long(sessionId), name
         }, -3255115195132736718L);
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
    * Casts the reply to IPlanVerifierRule[].
    */
   public IPlanVerifierRule[] getPlanningRules(long sessionId) throws SANMgrException, RemoteException {
      try {
         IPlanVerifierRule[] result = (IPlanVerifierRule[])this.ref.invoke(this, SANMgrRMI_Stub.$method_getPlanningRules_102, new Object[] {
               new Long(sessionId)
         }, -3905530393462073935L);
         return result;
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
    * Sends a name and a boxed flag; the reply is cast to ExportSetupInfo.
    */
   public ExportSetupInfo getExportSetupInfo(long sessionId, String name, boolean flag) throws SANMgrException, RemoteException {
      try {
         ExportSetupInfo result = (ExportSetupInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getExportSetupInfo_103, new Object[] {
               new Long(sessionId), name, new Boolean(flag)
         }, -3166217093439476674L);
         return result;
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
    * Sends an ExportInfo and reads nothing back.
    */
   public void copyDriver(long sessionId, ExportInfo info) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_copyDriver_104, new Object[] {
               new Long(sessionId), info
         }, 8756884674257468078L);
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
    * Shares the ExportInfo argument shape; the Boolean reply is unboxed.
    */
   public boolean checkDatabaseConnection(long sessionId, ExportInfo info) throws SANMgrException, RemoteException {
      try {
         boolean result = ((Boolean)this.ref.invoke(this, SANMgrRMI_Stub.$method_checkDatabaseConnection_105, new Object[] {
               new Long(sessionId), info
         }, -266435465141758291L)).booleanValue();
         return result;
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
    * Same arguments as checkDatabaseConnection, but its Integer reply is unboxed to int.
    */
   public int exportToDatabase(long sessionId, ExportInfo info) throws SANMgrException, RemoteException {
      try {
         int result = ((Integer)this.ref.invoke(this, SANMgrRMI_Stub.$method_exportToDatabase_106, new Object[] {
               new Long(sessionId), info
         }, 2116337034173773045L)).intValue();
         return result;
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
    * Its ladder rethrows FileNotWritableException, then FileTransferException, then
    * SANMgrException before wrapping anything else. The reply is a raw List.
    */
   public List exportToDisk(long sessionId, ExportInfo info) throws FileNotWritableException, FileTransferException, FileTransferException, SANMgrException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, SANMgrRMI_Stub.$method_exportToDisk_107, new Object[] {
               new Long(sessionId), info
         }, -8060380694375638743L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (FileNotWritableException e) {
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
    * Same exception ladder as exportToDisk but returns nothing.
    */
   public void exportToEmail(long sessionId, ExportInfo info) throws FileNotWritableException, FileTransferException, SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_exportToEmail_108, new Object[] {
               new Long(sessionId), info
         }, 7995312844595024938L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (FileNotWritableException e) {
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
    * The longest ladder here: FileNotWritableException, FileTransferException,
    * InvalidFormatException, SANMgrException and java.io.FileNotFoundException each pass through
    * in that order. The reply is cast to String.
    */
   public String importSAN(long sessionId, ImportInfo info) throws FileNotWritableException, FileTransferException, InvalidFormatException, SANMgrException, FileNotFoundException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, SANMgrRMI_Stub.$method_importSAN_109, new Object[] {
               new Long(sessionId), info
         }, 8344965342030557305L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (FileNotWritableException e) {
         throw e;
      } catch (FileTransferException e) {
         throw e;
      } catch (InvalidFormatException e) {
         throw e;
      } catch (SANMgrException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the server name string; the Boolean reply is unboxed.
    */
   public boolean isEmailServerRunning(long sessionId, String server) throws SANMgrException, RemoteException {
      try {
         boolean result = ((Boolean)this.ref.invoke(this, SANMgrRMI_Stub.$method_isEmailServerRunning_110, new Object[] {
               new Long(sessionId), server
         }, -5320876507068950705L)).booleanValue();
         return result;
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
    * Casts the reply to HBAInfo.
    */
   public HBAInfo getHBAInfo(long sessionId) throws SANMgrException, RemoteException {
      try {
         HBAInfo result = (HBAInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getHBAInfo_111, new Object[] {
               new Long(sessionId)
         }, 3448123302937867486L);
         return result;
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
    * Sends one IGuid after the session id.
    */
   public void deleteServer(long sessionId, IGuid guid) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_deleteServer_112, new Object[] {
               new Long(sessionId), guid
         }, -3949933190760387090L);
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
    * Sends the list of reports as one argument.
    */
   public void deleteReport(long sessionId, List reports) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_deleteReport_113, new Object[] {
               new Long(sessionId), reports
         }, 6619935142295539263L);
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
    * Casts the reply to java.rmi.server.UID, the same type getView takes.
    */
   public UID generateUID(long sessionId) throws SANMgrException, RemoteException {
      try {
         UID result = (UID)this.ref.invoke(this, SANMgrRMI_Stub.$method_generateUID_114, new Object[] {
               new Long(sessionId)
         }, -1164566228974624067L);
         return result;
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
    * Sends the license string; LicenseException is tried before SANMgrException, and the reply is
    * cast to LicenseInfo.
    */
   public LicenseInfo getLicenseInfo(long sessionId, String license) throws LicenseException, SANMgrException, RemoteException {
      try {
         LicenseInfo result = (LicenseInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_getLicenseInfo_115, new Object[] {
               new Long(sessionId), license
         }, 4222482557100646766L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Adds FileNotWritableException ahead of LicenseException, and casts the reply to LicenseInfo.
    */
   public LicenseInfo setLicense(long sessionId, String license) throws FileNotWritableException, LicenseException, SANMgrException, RemoteException {
      try {
         LicenseInfo result = (LicenseInfo)this.ref.invoke(this, SANMgrRMI_Stub.$method_setLicense_116, new Object[] {
               new Long(sessionId), license
         }, 3952353334003707897L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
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
    * Sends the list through the IRemotePolicyEngine handle resolved near the end of the
    * initializer.
    */
   public void setPoliciesActive(long sessionId, List policies) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setPoliciesActive_117, new Object[] {
               new Long(sessionId), policies
         }, -5986756943297093885L);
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
    * Five arguments with the flag boxed last. The three nested MEException types are each rethrown
    * unchanged before SANMgrException.
    */
   public void setAttribute(long sessionId, IKey key, IAttribute attribute, Object value, boolean flag) throws MEException.InvalidAttribute, MEException.InvalidAttributeValue, MEException.InvalidKey, SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_setAttribute_118, new Object[] {
               new Long(sessionId), key, attribute, value, new Boolean(flag)
         }, 7642753627519193638L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MEException.InvalidAttribute e) {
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
    * Sends the port boxed as an Integer; same shape as restartTrapEventDistributor.
    */
   public void startTrapEventDistributor(long sessionId, int port) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_startTrapEventDistributor_119, new Object[] {
               new Long(sessionId), new Integer(port)
         }, 6287816088276304324L);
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
    * Sends only the session id, completing the start, restart and stop trio of trap distributor
    * calls.
    */
   public void stopTrapEventDistributor(long sessionId) throws SANMgrException, RemoteException {
      try {
         this.ref.invoke(this, SANMgrRMI_Stub.$method_stopTrapEventDistributor_120, new Object[] {
               new Long(sessionId)
         }, 135123502272897985L);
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

}
