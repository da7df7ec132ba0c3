package com.braderex.server;

import com.braderex.common.debug.DebugTag;

import java.io.File;

/**
 * Constants used by the server and its packages.
 */

public interface BradeRexServerConstants
{
  String SERVER_VERSION = "3.1";

  String ENTIRE_UNIVERSE_VIEW = "UniverseView";

  String SEP = File.separator;
  /**
   * Relative "Server" when BRADEREX_HOME is unset, so every path below then depends on the
   * working directory.
   */
  String SERVER_DIRECTORY = (System.getProperty("BRADEREX_HOME")==null)?
    "Server" : System.getProperty("BRADEREX_HOME") + SEP + "Server";
  String UNIVERSE_HOME = SERVER_DIRECTORY + SEP + "UniverseHome";

  // The extension used by the SAN Manager SAN documents
  String SANMLEXT = "xml";

  // server scripts and config directories, below SERVER_DIRECTORY
  // (which depends on the BRADEREX_HOME system property)
  String SCRIPTS_DIR = SERVER_DIRECTORY + SEP + "LaunchScripts";
  String CONFIG_PROPERTIES_DIR = SERVER_DIRECTORY + SEP + "Config" + SEP + "Properties";
  String CONFIG_OTHER_DIR = SERVER_DIRECTORY + SEP + "Config" + SEP + "Other";

  // plugins directories
  String CONFIG_PLUGINS_DIR = SERVER_DIRECTORY + SEP + "Config" + SEP + "Plugins";
  String PLUGINS_DIR = SERVER_DIRECTORY + SEP + "Plugins";

  // server debug tags
  static final DebugTag SERVER_TAG = DebugTag.createDebugTag("server", null);
  /**
   * Child of SERVER_TAG, which must be declared first since interface fields initialise in order.
   */
  DebugTag USERS_TAG = DebugTag.createDebugTag("users", SERVER_TAG);

  static final DebugTag DISCOVERY_TAG = DebugTag.createDebugTag("discovery", null);
  /**
   * These tags hang under DISCOVERY_TAG, which is initialised just above them.
   */
  DebugTag DMANAGER_TAG = DebugTag.createDebugTag("manager", DISCOVERY_TAG);
  DebugTag DPLUG_TAG = DebugTag.createDebugTag("plugs", DISCOVERY_TAG);
  DebugTag DSCHEDULE_TAG = DebugTag.createDebugTag("schedule", DISCOVERY_TAG);
  DebugTag LUN_TAG = DebugTag.createDebugTag("lun", DISCOVERY_TAG);


  // Server level
  String SERVER_EVENT_LOG = SERVER_DIRECTORY + SEP + "ServerLog.log";

  // Universe level
  String DATA = SERVER_DIRECTORY + SEP + "Data";
  /**
   * Universe level files live under DATA, which is itself under SERVER_DIRECTORY.
   */
  String UNIVERSE_EVENT_LOG = DATA + SEP + "EventLog.log";
  String EXPORT = DATA + SEP + "Export";
  // the root folder for all SANs data
  String SANDATA_DIR = DATA + SEP + "SANs";

  String PERFORMANCEDATA_DIR  = DATA + SEP + "Performance";

  // SAN level
  String PLANNINGDATA_DIR = DATA + SEP + "Planning";

  String MEMORY_TRACE_SERVER_FILENAME = SERVER_DIRECTORY + SEP + "memoryTraceServer.txt";

  // The file that contains the prefix, sufix and logged action indicator
  // for logging actions of system users.
  // Prefix, sufix and possible item values are separated by comma
  String USER_ACTION_LOGGING_FILE = CONFIG_PROPERTIES_DIR + SEP + "braderex_localization.properties";

  String WWN_DICTIONARY_FILE = CONFIG_PROPERTIES_DIR + SEP + "WWNDictionary.txt";

  // The trap dictionary
  String TRAP_DICTIONARY_FILE = CONFIG_PROPERTIES_DIR + SEP + "TrapDictionary.txt";

  String SERVER_INIT_FILE = SERVER_DIRECTORY + SEP + "serverinit.txt";

  // Trap OIDs map file
  String VENDOR_OID_DICTIONARY_FILE = CONFIG_PROPERTIES_DIR + SEP + "VendorOIDDictionary.properties";

  String PLUG_DEVICES_FILE = CONFIG_PROPERTIES_DIR + SEP + "Devices.properties";

  String DEVICE_SUPPORT_PROPERTIES = CONFIG_PROPERTIES_DIR + SEP + "DeviceSupport.properties";

  // license files locations
  String LICENSE_FILE = CONFIG_OTHER_DIR + SEP + ".license";
  String LICENSE_UPGRADE_FILE = CONFIG_OTHER_DIR + SEP + ".upgrade";

  String INSTALL_DATE_FILE = CONFIG_OTHER_DIR + SEP + "installTime.dat";

  // Report folder
  String REPORT_FOLDER = SERVER_DIRECTORY + SEP + "Reports";

  // Recorded log file for server debug/information/error
  String SERVER_LOG_FILE = "server.log";

  // This is the property file used by the server
  String PROPERTY_FILE_NAME = CONFIG_PROPERTIES_DIR + SEP + "braderex_server.properties";

  // How many most-recent rows of log we want to embed in the 'recent log'
  // provided by the login information sent to the client.
  int LOG_EVENT_HISTORY_SIZE = 1000;

  // The debuggers conf file name common for server and all clients
  String SERVER_DEBUG_INI_FILE = "server_debug.ini";

  // The name of the SAN that will be used to import autodiscovery documents
  // into the newly created Universe. Shown in SAN explorer
  String AUTODISCOVERY_SAN_NAME = "LocalSAN";
  
  // the PID file that will be created by the server (non-Windows platforms only)
  String SERVER_PID_FILE_NAME = "/var/sadm/san/log/SAN_Mgr.pid";

  // PROPERTY MANAGERS NAMES (for using with IPropertyManager of this server)
  // used as properties names (not log or traps)
  static final String UNIVERSE_NAME_PROPERTY = "universe";
  static final String SERVER_NAME_PROPERTY = "servername";
  static final String USER_PROPERTY = "users";
  static final String TRAP_DISTRIBUTOR_PROPERTY = "trapDistributor";

  static final String EVENT_NOTIFICATION_PROPERTY = "eventNotification";

  static final String POLICY_ENGINE_PROPERTY = "policyEngine";

  static final String USER_MANAGER_PROPERTY = "userManager";
  static final String VIEW_PROPERTY = "views";

  static final String STORE_DATA_PROPERTY = "storedata";
  static final String REMOTE_ACCESS_PROPERTY = "remoteAccessSettings";

  String RULES_FILE = CONFIG_OTHER_DIR + SEP + "Rules.dat";
  String RULES_STATE_FILE = CONFIG_OTHER_DIR + SEP + "rulesState.dat";
  
  
  /**
   * Used when the PDA port argument below is not given.
   */
  int DEFAULT_PDASERVICE_PORT = 10005;
  
  // names of the server's start arguments
  String TRAP_LISTENER_PORT_ARG = "braderex.server.edport";
  String EVENT_SIMULATION_ARG = "braderex.events.simulate";
  String PDASERVICE_ENABLE_ARG = "braderex.server.enablepda";
  String PDASERVICE_PORT_ARG = "braderex.server.pdaport";
  String N3000_ENABLED_ARG = "connex.nas.n3000";
  String IN_BAND_DEBUG_ARG = "braderex.inband.debug";
  String SERVER_RMI_EXPORT_ARG = "braderex.server.export.port";
  
  String CLIENT_REAPER_PERIOD_ARG = "braderex.server.clientReaperPeriod";
  String CLIENT_STALE_TIMEOUT_ARG = "braderex.server.clientStaleTimeout";
  
  String LOG_SCM_EVENTS_ARG = "braderex.scm.log";
}
