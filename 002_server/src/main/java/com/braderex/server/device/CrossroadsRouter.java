/*
 * Discovers one SNMP-managed storage bridge and turns what it reports into model elements for the
 * discovery framework. discover casts the incoming record to an SNMP record, finds the unit's
 * table row through getMyInstanceOID, then reads the unit, port and SCSI product-data tables one
 * value at a time through the shared Snmp engine. From the answers it builds a ComputerSystem with
 * its FCNode, one physical element, FC ports, one SCSIController per SCSI bus, and a StorageVolume
 * with a SCSIInterface for each reported LUN, all in one list. On success that list goes back
 * through setRecord; each failure before the SCSI scan sets the record to null and returns. The
 * OID constants name MIB columns, and instance suffixes are appended to them at call time.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.ComputerSystem;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.coremodel.SCSIController;
import com.braderex.common.coremodel.SCSIInterface;
import com.braderex.common.coremodel.StorageVolume;
import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpVar;
import com.braderex.server.snmp.SnmpVarBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implement discovery for the Crossroads Router
 */
public class CrossroadsRouter implements IDiscoverer {

	/**
	 * Child of the shared discovery tag, so output from this discoverer can be enabled or filtered
	 * on its own.
	 */
	private static final DebugTag DEBUG_TAG = 
			DebugTag.createDebugTag("CrossroadsRouter", IDiscoverer.DISCOVERY_DEBUG_TAG); //$NON-NLS-1$

	/**
	 * Plug handed in through setPlug; discover does not read it.
	 */
	private IPlug _owner;

	/**
	 * Same string as OIDconnUnitGlobalId below.
	 */
	private static final String OIDwwn = ".1.3.6.1.3.94.1.6.1.2";

	/**
	 * Scalar system-group objects, already ending in the .0 instance. discover reads OIDdesc and
	 * OIDsysName in one getSnmpVars call.
	 */
	private static final String OIDdesc = ".1.3.6.1.2.1.1.1.0";
	private static final String OIDcontact = ".1.3.6.1.2.1.1.4.0";
	private static final String OIDsysName = ".1.3.6.1.2.1.1.5.0";
	private static final String OIDlocation = ".1.3.6.1.2.1.1.6.0";
	/**
	 * Vendor subtree roots; OIDcrossroads4xxx is also the only handler key returned by
	 * getHandlerKeys.
	 */
	private static final String OIDcrossroads = ".1.3.6.1.4.1.2512";
	private static final String OIDcrossroads4000series = ".1.3.6.1.4.1.2512.1";
	private static final String OIDcrossroads4xxx = ".1.3.6.1.4.1.2512.1.1";

	private static final String OIDexperimental = ".1.3.6.1.3";
	private static final String OIDfcmgmt = ".1.3.6.1.3.94";
	private static final String OIDconnSet = ".1.3.6.1.3.94.1";
	private static final String OIDuNumber = ".1.3.6.1.3.94.1.1";
	private static final String OIDsystemURL = ".1.3.6.1.3.94.1.2";
	private static final String OIDstatusChangeTime = ".1.3.6.1.3.94.1.3";
	private static final String OIDconfigurationChangeTime = ".1.3.6.1.3.94.1.4";
	private static final String OIDconnUnitTableChangeTime = ".1.3.6.1.3.94.1.5";
	/**
	 * Columns of the connectivity-unit table. Each cell is addressed as column + "." + the row
	 * suffix returned by getMyInstanceOID, as done for NumPorts, GlobalId and Product in discover.
	 */
	private static final String OIDconnUnitTable = ".1.3.6.1.3.94.1.6";
	private static final String OIDconnUnitEntry = ".1.3.6.1.3.94.1.6.1";
	private static final String OIDconnUnitId = ".1.3.6.1.3.94.1.6.1.1";
	private static final String OIDconnUnitGlobalId = ".1.3.6.1.3.94.1.6.1.2";
	private static final String OIDconnUnitType = ".1.3.6.1.3.94.1.6.1.3";
	private static final String OIDconnUnitNumports = ".1.3.6.1.3.94.1.6.1.4";
	private static final String OIDconnUnitState = ".1.3.6.1.3.94.1.6.1.5";
	private static final String OIDconnUnitStatus = ".1.3.6.1.3.94.1.6.1.6";
	private static final String OIDconnUnitProduct = ".1.3.6.1.3.94.1.6.1.7";
	private static final String OIDconnUnitSn = ".1.3.6.1.3.94.1.6.1.8";
	private static final String OIDconnUnitUpTime = ".1.3.6.1.3.94.1.6.1.9";
	private static final String OIDconnUnitUrl = ".1.3.6.1.3.94.1.6.1.10";
	private static final String OIDconnUnitDomainId = ".1.3.6.1.3.94.1.6.1.11";
	private static final String OIDconnUnitProxyMaster = ".1.3.6.1.3.94.1.6.1.12";
	private static final String OIDconnUnitPrincipal = ".1.3.6.1.3.94.1.6.1.13";
	private static final String OIDconnUnitNumSensors = ".1.3.6.1.3.94.1.6.1.14";
	private static final String OIDconnUnitStatusChangeTime = ".1.3.6.1.3.94.1.6.1.15";
	private static final String OIDconnUnitConfigurationChangeTime = ".1.3.6.1.3.94.1.6.1.16";
	private static final String OIDconnUnitNumRevs = ".1.3.6.1.3.94.1.6.1.17";
	private static final String OIDconnUnitNumZones = ".1.3.6.1.3.94.1.6.1.18";
	private static final String OIDconnUnitModuleId = ".1.3.6.1.3.94.1.6.1.19";
	private static final String OIDconnUnitName = ".1.3.6.1.3.94.1.6.1.20";
	private static final String OIDconnUnitInfo = ".1.3.6.1.3.94.1.6.1.21";
	private static final String OIDconnUnitControl = ".1.3.6.1.3.94.1.6.1.22";
	private static final String OIDconnUnitContact = ".1.3.6.1.3.94.1.6.1.23";
	private static final String OIDconnUnitLocation = ".1.3.6.1.3.94.1.6.1.24";
	private static final String OIDconnUnitEventFilter = ".1.3.6.1.3.94.1.6.1.25";
	private static final String OIDconnUnitNumEvents = ".1.3.6.1.3.94.1.6.1.26";
	private static final String OIDconnUnitMaxEvents = ".1.3.6.1.3.94.1.6.1.27";
	private static final String OIDconnUnitEventCurrID = ".1.3.6.1.3.94.1.6.1.28";
	/**
	 * Port table columns, addressed as column + "." + unit row + "." + port number. Port numbers
	 * start at 1, so loop index 0 maps to suffix ".1".
	 */
	private static final String OIDconnUnitPortTable = ".1.3.6.1.3.94.1.10";
	private static final String OIDconnUnitPortEntry = ".1.3.6.1.3.94.1.10.1";
	private static final String OIDconnUnitPortUnitId = ".1.3.6.1.3.94.1.10.1.1";
	private static final String OIDconnUnitPortIndex = ".1.3.6.1.3.94.1.10.1.2";
	private static final String OIDconnUnitPortType = ".1.3.6.1.3.94.1.10.1.3";
	private static final String OIDconnUnitPortFCClassCap = ".1.3.6.1.3.94.1.10.1.4";
	private static final String OIDconnUnitPortFCClassOp = ".1.3.6.1.3.94.1.10.1.5";
	private static final String OIDconnUnitPortState = ".1.3.6.1.3.94.1.10.1.6";
	private static final String OIDconnUnitPortStatus = ".1.3.6.1.3.94.1.10.1.7";
	private static final String OIDconnUnitPortTransmitterType = ".1.3.6.1.3.94.1.10.1.8";
	private static final String OIDconnUnitPortModuleType = ".1.3.6.1.3.94.1.10.1.9";
	private static final String OIDconnUnitPortWwn = ".1.3.6.1.3.94.1.10.1.10";
	private static final String OIDconnUnitPortFCId = ".1.3.6.1.3.94.1.10.1.11";
	private static final String OIDconnUnitPortSn = ".1.3.6.1.3.94.1.10.1.12";
	private static final String OIDconnUnitPortRevision = ".1.3.6.1.3.94.1.10.1.13";
	private static final String OIDconnUnitPortVendor = ".1.3.6.1.3.94.1.10.1.14";
	private static final String OIDconnUnitPortSpeed = ".1.3.6.1.3.94.1.10.1.15";
	private static final String OIDconnUnitPortControl = ".1.3.6.1.3.94.1.10.1.16";
	private static final String OIDconnUnitPortName = ".1.3.6.1.3.94.1.10.1.17";
	private static final String OIDconnUnitPortPhysicalNumber = ".1.3.6.1.3.94.1.10.1.18";
	private static final String OIDconnUnitPortStatObject = ".1.3.6.1.3.94.1.10.1.19";
	/**
	 * Link table columns, indexed by unit and link index, describing both ends (X and Y) of each
	 * link.
	 */
	private static final String OIDconnUnitLinkTable = ".1.3.6.1.3.94.1.12";
	private static final String OIDconnUnitLinkEntry = ".1.3.6.1.3.94.1.12.1";
	private static final String OIDconnUnitLinkUnitId = ".1.3.6.1.3.94.1.12.1.1";
	private static final String OIDconnUnitLinkIndex = ".1.3.6.1.3.94.1.12.1.2";
	private static final String OIDconnUnitLinkNodeIdX = ".1.3.6.1.3.94.1.12.1.3";
	private static final String OIDconnUnitLinkPortNumberX = ".1.3.6.1.3.94.1.12.1.4";
	private static final String OIDconnUnitLinkPortWwnX = ".1.3.6.1.3.94.1.12.1.5";
	private static final String OIDconnUnitLinkNodeIdY = ".1.3.6.1.3.94.1.12.1.6";
	private static final String OIDconnUnitLinkPortNumberY = ".1.3.6.1.3.94.1.12.1.7";
	private static final String OIDconnUnitLinkPortWwnY = ".1.3.6.1.3.94.1.12.1.8";
	private static final String OIDconnUnitLinkAgentAddressY = ".1.3.6.1.3.94.1.12.1.9";
	private static final String OIDconnUnitLinkAgentAddressTypeY = ".1.3.6.1.3.94.1.12.1.10";
	private static final String OIDconnUnitLinkAgentPortY = ".1.3.6.1.3.94.1.12.1.11";
	private static final String OIDconnUnitLinkUnitTypeY = ".1.3.6.1.3.94.1.12.1.12";
	private static final String OIDconnUnitLinkConnIdY = ".1.3.6.1.3.94.1.12.1.13";

	/**
	 * Port type codes, numbered 1 to 16, that the port table uses to report a port's role.
	 */
	public static final int unknownPortType = 1;
	public static final int otherPortType = 2;
	public static final int notPresentPortType = 3;
	public static final int hubPortPortType = 4;
	public static final int nPortPortType = 5;
	public static final int lPortPortType = 6;
	public static final int flPortPortType = 7;
	public static final int fPortPortType = 8;
	public static final int ePortPortType = 9;
	public static final int gPortPortType = 10;
	public static final int domainCtlPortType = 11;
	public static final int hubControllerPortType = 12;
	public static final int scsiPortType = 13;
	public static final int esconPortType = 14;
	public static final int lanPortType = 15;
	public static final int wanPortType = 16;

	/**
	 * Unit type codes, numbered 1 to 14, for what kind of unit a row in the unit table describes.
	 */
	public static final int FcUnitTypeUnknown = 1;
	public static final int FcUnitTypeOther = 2;
	public static final int FcUnitTypeHub = 3;
	public static final int FcUnitTypeSwitch = 4;
	public static final int FcUnitTypeGateway = 5;
	public static final int FcUnitTypeConverter = 6;
	public static final int FcUnitTypeHba = 7;
	public static final int FcUnitTypeProxyAgent = 8;
	public static final int FcUnitTypeStorageDevice = 9;
	public static final int FcUnitTypeHost = 10;
	public static final int FcUnitTypeStorageSubsystem = 11;
	public static final int FcUnitTypeModule = 12;
	public static final int FcUnitTypeSwdriver = 13;
	public static final int FcUnitTypeStorageAccessDevice = 14;

	/**
	 * Vendor-specific objects under the 4xxx product subtree: FC and management settings, mapping
	 * tables, SCSI product data and per-port statistics.
	 */
	private static final String OIDfcConfigNodeName = ".1.3.6.1.4.1.2512.1.1.1";
	private static final String OIDfcConfigNodeNumNPorts = ".1.3.6.1.4.1.2512.1.1.2";
	private static final String OIDfcConfig = ".1.3.6.1.4.1.2512.1.1.3";
	private static final String OIDfcConfigEnableReset = ".1.3.6.1.4.1.2512.1.1.3.1";
	private static final String OIDfcConfigUseHardAddress = ".1.3.6.1.4.1.2512.1.1.3.2";
	private static final String OIDfcConfigSourceID = ".1.3.6.1.4.1.2512.1.1.3.3";
	private static final String OIDfcConfigSCSIMode = ".1.3.6.1.4.1.2512.1.1.3.4";
	private static final String OIDfcConfigTraceMask = ".1.3.6.1.4.1.2512.1.1.3.5";
	private static final String OIDfcConfigReset = ".1.3.6.1.4.1.2512.1.1.3.6";
	private static final String OIDfcConfigCommit = ".1.3.6.1.4.1.2512.1.1.3.7";
	private static final String OIDfcConfigFirmwareRevLevel = ".1.3.6.1.4.1.2512.1.1.3.8";
	private static final String OIDfcConfigFCDiscoveryMode = ".1.3.6.1.4.1.2512.1.1.3.9";
	private static final String OIDmi = ".1.3.6.1.4.1.2512.1.1.4";
	private static final String OIDmiSerialBaudRate = ".1.3.6.1.4.1.2512.1.1.4.1";
	private static final String OIDmiMACAddress = ".1.3.6.1.4.1.2512.1.1.4.2";
	private static final String OIDmiethernetIPAddr = ".1.3.6.1.4.1.2512.1.1.4.3";
	private static final String OIDmiethernetIPNetmask = ".1.3.6.1.4.1.2512.1.1.4.4";
	private static final String OIDmiTrapIPAddr = ".1.3.6.1.4.1.2512.1.1.4.5";
	private static final String OIDmiTrapEnable = ".1.3.6.1.4.1.2512.1.1.4.6";
	private static final String OIDmiTrapPriority = ".1.3.6.1.4.1.2512.1.1.4.7";
	private static final String OIDmiEthernetMode = ".1.3.6.1.4.1.2512.1.1.4.8";
	/**
	 * Tables in this subtree are read in discover by appending only a row index, such as
	 * OIDscsiPDVendorID + ".0" for the first SCSI product-data row.
	 */
	private static final String OIDscsiConfigTable = ".1.3.6.1.4.1.2512.1.1.5";
	private static final String OIDscsiConfigEntry = ".1.3.6.1.4.1.2512.1.1.5.1";
	private static final String OIDscsiConfigIndex = ".1.3.6.1.4.1.2512.1.1.5.1.1";
	private static final String OIDscsiConfigInitID = ".1.3.6.1.4.1.2512.1.1.5.1.2";
	private static final String OIDscsiConfigTargetIDAdd = ".1.3.6.1.4.1.2512.1.1.5.1.3";
	private static final String OIDscsiConfigTargetIDRemove = ".1.3.6.1.4.1.2512.1.1.5.1.4";
	private static final String OIDfctoSCSIMapTable = ".1.3.6.1.4.1.2512.1.1.6";
	private static final String OIDfctoSCSIMapEntry = ".1.3.6.1.4.1.2512.1.1.6.1";
	private static final String OIDfctoSCSIMapIndex = ".1.3.6.1.4.1.2512.1.1.6.1.1";
	private static final String OIDfctoSCSIbus = ".1.3.6.1.4.1.2512.1.1.6.1.2";
	private static final String OIDfctoSCSItarget = ".1.3.6.1.4.1.2512.1.1.6.1.3";
	private static final String OIDfctoSCSILUN = ".1.3.6.1.4.1.2512.1.1.6.1.4";
	private static final String OIDscsitoFCMappingTable = ".1.3.6.1.4.1.2512.1.1.7";
	private static final String OIDscsitoFCMapEntry = ".1.3.6.1.4.1.2512.1.1.7.1";
	private static final String OIDscsitoFCMapIndexBus = ".1.3.6.1.4.1.2512.1.1.7.1.1";
	private static final String OIDscsitoFCMapIndexSCSIID = ".1.3.6.1.4.1.2512.1.1.7.1.2";
	private static final String OIDscsitoFCMapIndexLUN = ".1.3.6.1.4.1.2512.1.1.7.1.3";
	private static final String OIDscsitoFCMapDestID = ".1.3.6.1.4.1.2512.1.1.7.1.4";
	private static final String OIDscsitoFCMapLUNlo = ".1.3.6.1.4.1.2512.1.1.7.1.5";
	private static final String OIDscsitoFCMapLUNhi = ".1.3.6.1.4.1.2512.1.1.7.1.6";
	private static final String OIDfcNPortPhysTable = ".1.3.6.1.4.1.2512.1.1.8";
	private static final String OIDfcNPortPhysEntry = ".1.3.6.1.4.1.2512.1.1.8.1";
	private static final String OIDfcNPortPhysNPortIndex = ".1.3.6.1.4.1.2512.1.1.8.1.1";
	private static final String OIDfcNPortSpeed = ".1.3.6.1.4.1.2512.1.1.8.1.2";
	private static final String OIDfcNPortMedia = ".1.3.6.1.4.1.2512.1.1.8.1.3";
	private static final String OIDfcNPortTransmitterType = ".1.3.6.1.4.1.2512.1.1.8.1.4";
	private static final String OIDfcNPortDistance = ".1.3.6.1.4.1.2512.1.1.8.1.5";
	private static final String OIDfcNPortLinkState = ".1.3.6.1.4.1.2512.1.1.8.1.6";
	private static final String OIDfcNPortRTTOV = ".1.3.6.1.4.1.2512.1.1.8.1.7";
	private static final String OIDfcNPortTopologyModel = ".1.3.6.1.4.1.2512.1.1.8.1.8";
	private static final String OIDscsiStatisticsTable = ".1.3.6.1.4.1.2512.1.1.9";
	private static final String OIDscsiStatsEntry = ".1.3.6.1.4.1.2512.1.1.9.1";
	private static final String OIDscsiStatsIndex = ".1.3.6.1.4.1.2512.1.1.9.1.1";
	private static final String OIDscsiStatsIOs = ".1.3.6.1.4.1.2512.1.1.9.1.2";
	private static final String OIDscsiStatsDisconnects = ".1.3.6.1.4.1.2512.1.1.9.1.3";
	private static final String OIDscsiStatsAbortCount = ".1.3.6.1.4.1.2512.1.1.9.1.4";
	private static final String OIDscsiStatsBusResets = ".1.3.6.1.4.1.2512.1.1.9.1.5";
	private static final String OIDscsiCfg = ".1.3.6.1.4.1.2512.1.1.10";
	private static final String OIDscsiCfgResetFlag = ".1.3.6.1.4.1.2512.1.1.10.1";
	private static final String OIDscsiCfgDiscDelay = ".1.3.6.1.4.1.2512.1.1.10.2";
	private static final String OIDscsiCfgTerminationTable = ".1.3.6.1.4.1.2512.1.1.10.3";
	private static final String OIDscsiTermEntry = ".1.3.6.1.4.1.2512.1.1.10.3.1";
	private static final String OIDscsiTermIndex = ".1.3.6.1.4.1.2512.1.1.10.3.1.1";
	private static final String OIDscsiTermination = ".1.3.6.1.4.1.2512.1.1.10.3.1.2";
	/**
	 * SCSI product-data columns; discover reads vendor, product, revision, device code, bus,
	 * target and LUN for each row index starting at 0.
	 */
	private static final String OIDscsiProductDataTable = ".1.3.6.1.4.1.2512.1.1.11";
	private static final String OIDscsiPDEntry = ".1.3.6.1.4.1.2512.1.1.11.1";
	private static final String OIDscsiPDIndex = ".1.3.6.1.4.1.2512.1.1.11.1.1";
	private static final String OIDscsiPDBus = ".1.3.6.1.4.1.2512.1.1.11.1.2";
	private static final String OIDscsiPDTarget = ".1.3.6.1.4.1.2512.1.1.11.1.3";
	private static final String OIDscsiPDLun = ".1.3.6.1.4.1.2512.1.1.11.1.4";
	private static final String OIDscsiPDVendorID = ".1.3.6.1.4.1.2512.1.1.11.1.5";
	private static final String OIDscsiPDProductID = ".1.3.6.1.4.1.2512.1.1.11.1.6";
	private static final String OIDscsiPDRevLevel = ".1.3.6.1.4.1.2512.1.1.11.1.7";
	private static final String OIDscsiPDDeviceCode = ".1.3.6.1.4.1.2512.1.1.11.1.8";
	private static final String OIDscsiPDQualifier = ".1.3.6.1.4.1.2512.1.1.11.1.9";
	private static final String OIDscsiPDRemoveableMedia = ".1.3.6.1.4.1.2512.1.1.11.1.10";
	private static final String OIDscsiPDANSIVersion = ".1.3.6.1.4.1.2512.1.1.11.1.11";
	private static final String OIDscsiPDECMAVersion = ".1.3.6.1.4.1.2512.1.1.11.1.12";
	private static final String OIDscsiPDISOVersion = ".1.3.6.1.4.1.2512.1.1.11.1.13";
	private static final String OIDscsiPDRespFormat = ".1.3.6.1.4.1.2512.1.1.11.1.14";
	private static final String OIDscsiPDLength = ".1.3.6.1.4.1.2512.1.1.11.1.15";
	private static final String OIDscsiPDSoftReset = ".1.3.6.1.4.1.2512.1.1.11.1.16";
	private static final String OIDscsiPDCommandQing = ".1.3.6.1.4.1.2512.1.1.11.1.17";
	private static final String OIDscsiPDLinkedCommands = ".1.3.6.1.4.1.2512.1.1.11.1.18";
	private static final String OIDscsiPDSyncTransfer = ".1.3.6.1.4.1.2512.1.1.11.1.19";
	private static final String OIDscsiPD16Bit = ".1.3.6.1.4.1.2512.1.1.11.1.20";
	private static final String OIDscsiPD32Bit = ".1.3.6.1.4.1.2512.1.1.11.1.21";
	private static final String OIDscsiPDRelativeAddr = ".1.3.6.1.4.1.2512.1.1.11.1.22";
	/**
	 * Per-N-Port traffic and error counters.
	 */
	private static final String OIDfcNPortStatisticsTable = ".1.3.6.1.4.1.2512.1.1.12";
	private static final String OIDfcNPSEntry = ".1.3.6.1.4.1.2512.1.1.12.1";
	private static final String OIDfcNPSIndex = ".1.3.6.1.4.1.2512.1.1.12.1.1";
	private static final String OIDfcNPSInDeviceDataSeqs = ".1.3.6.1.4.1.2512.1.1.12.1.2";
	private static final String OIDfcNPSOutDeviceDataSeqs = ".1.3.6.1.4.1.2512.1.1.12.1.3";
	private static final String OIDfcNPSInLinkDataSeqs = ".1.3.6.1.4.1.2512.1.1.12.1.4";
	private static final String OIDfcNPSOutLinkDataSeqs = ".1.3.6.1.4.1.2512.1.1.12.1.5";
	private static final String OIDfcNPSInPBSYFrames = ".1.3.6.1.4.1.2512.1.1.12.1.6";
	private static final String OIDfcNPSOutPBSYFrames = ".1.3.6.1.4.1.2512.1.1.12.1.7";
	private static final String OIDfcNPSInFBSYFrames = ".1.3.6.1.4.1.2512.1.1.12.1.8";
	private static final String OIDfcNPSInPRJTFrames = ".1.3.6.1.4.1.2512.1.1.12.1.9";
	private static final String OIDfcNPSOutPRJTFrames = ".1.3.6.1.4.1.2512.1.1.12.1.10";
	private static final String OIDfcNPSLinkDown = ".1.3.6.1.4.1.2512.1.1.12.1.11";
	private static final String OIDfcNPSInAborts = ".1.3.6.1.4.1.2512.1.1.12.1.12";
	private static final String OIDfcNPSOutAborts = ".1.3.6.1.4.1.2512.1.1.12.1.13";
	private static final String OIDfcNPSLaserFaults = ".1.3.6.1.4.1.2512.1.1.12.1.14";
	private static final String OIDfcNPSLOS = ".1.3.6.1.4.1.2512.1.1.12.1.15";
	private static final String OIDfcNPSSync = ".1.3.6.1.4.1.2512.1.1.12.1.16";
	private static final String OIDfcNPSBadRXChars = ".1.3.6.1.4.1.2512.1.1.12.1.17";
	private static final String OIDfcNPSLinkFail = ".1.3.6.1.4.1.2512.1.1.12.1.18";
	private static final String OIDfcNPSBadCRC = ".1.3.6.1.4.1.2512.1.1.12.1.19";
	private static final String OIDfcNPSProtoErrors = ".1.3.6.1.4.1.2512.1.1.12.1.20";

	/**
	 * Speed values are single bits, so several can be set at once; for example 1 | 2 = 3 marks
	 * both the one- and two-hundred-megabyte speeds.
	 */
	public static final int FC0SpeedOneHundredMegaByte = (1 << 0);
	public static final int FC0SpeedTwoHundredMegaByte = (1 << 1);
	public static final int FC0SpeedFourHundredMegaByte = (1 << 2);
	/**
	 * The remaining groups are plain enumerations, so each field holds exactly one of its listed
	 * values.
	 */
	public static final int FC0MediaUnknown = 0;
	public static final int FC0MediaSingleMode = 1;
	public static final int FC0MediaMultimode50um = 2;
	public static final int FC0MediaMultimode625um = 3;
	public static final int FC0MediaVideoCable = 4;
	public static final int FC0MediaMiniatureCable = 5;
	public static final int FC0MediaTwistedPair = 6;
	public static final int FC0TransmitterTypeUnknown = 0;
	public static final int FC0TransmitterTypeLongWaveLaser = 1;
	public static final int FC0TransmitterTypeshortWaveLaser = 2;
	public static final int FC0TransmitterTypeLongWaveLED = 3;
	public static final int FC0TransmitterTypeeElectrical = 4;
	public static final int FC0DistanceUnknown = 0;
	public static final int FC0DistanceLongDistance = 1;
	public static final int FC0DistanceIntermediateDistance = 2;
	public static final int FC0DistanceShortDistance = 3;
	public static final int TransmitterStateFibreOpened = 1;
	public static final int TransmitterStateNotEnabled = 2;
	public static final int TransmitterStatEenabling = 3;
	public static final int TransmitterStateWorking = 4;
	public static final int TransmitterStateLooped = 5;
	public static final int TransmitterStateFailed = 6;
	public static final int ReceiverStateSynchronizationAcquired = 1;
	public static final int ReceiverStateSynchronizationLost = 2;
	public static final int ReceiverStateReset = 3;
	public static final int TopologyModelUnknown = 1;
	public static final int TopologyModelFabric = 2;
	public static final int TopologyModelPointToPoint = 3;
	public static final int TopologyModelArbitratedLoop = 4;
	/**
	 * SCSI mapping modes reported through OIDfcConfigSCSIMode.
	 */
	public static final int fcConfigSCSIModeScc = 1;
	public static final int fcConfigSCSIModeIndexed = 2;
	public static final int fcConfigSCSIModeAutoLUN = 3;
	public static final int fcConfigSCSIModeAutoTGT = 4;
	public static final int fcConfigSCSIModeAutoBUS = 5;
	public static final int fcConfigSCSIModeExtender = 6;
	public static final int fcConfigSCSIModeOther1 = 7;
	public static final int fcConfigSCSIModeOther2 = 8;

	/**
	 * Discovery modes reported through OIDfcConfigFCDiscoveryMode.
	 */
	public static final int fcConfigFCDiscoveryModeManual = 1;
	public static final int fcConfigFCDiscoveryModeAutoBoot = 2;
	public static final int fcConfigFCDiscoveryModeAutoLink = 3;

	public static final int miSerialBaudRateBaud9600 = 1;
	public static final int miSerialBaudRateBaud19200 = 2;
	public static final int miSerialBaudRateBaud38400 = 3;
	public static final int miSerialBaudRateBaud57600 = 4;
	public static final int miSerialBaudRateBaud115200 = 5;
	public static final int miTrapPriorityLow = 1;
	public static final int miTrapPriorityMedium = 2;
	public static final int miTrapPriorityHigh = 3;
	public static final int miEthernetModeAuto = 1;
	public static final int miEthernetModeHd100 = 2;
	public static final int miEthernetModeFd100 = 3;
	public static final int miEthernetModeX10 = 4;

	/**
	 * Link states reported in the N-Port physical table.
	 */
	public static final int fcNPortLinkStatePending = 1;
	public static final int fcNPortLinkStateFailed = 2;
	public static final int fcNPortLinkStateSuccessful = 3;

	/**
	 * Device codes found in the scsiPDDeviceCode column; the values are not in numeric order. All
	 * lie between 0 and 31, so the byte cast in discover keeps them unchanged.
	 */
	public static final int scsiPDDeviceCodeDirectAccess = 0;
	public static final int scsiPDDeviceCodeSequentialAccess = 1;
	public static final int scsiPDDeviceCodePrinterDevice = 2;
	public static final int scsiPDDeviceCodeProcessorDevice = 3;
	public static final int scsiPDDeviceCodeWriteOneDevice = 4;
	public static final int scsiPDDeviceCodeCDROMDevice = 5;
	public static final int scsiPDDeviceCodeScannerDevice = 6;
	public static final int scsiPDDeviceCodeOpticalMemoryDevice = 7;
	public static final int scsiPDDeviceCodeMediumChangerDevice = 8;
	public static final int scsiPDDeviceCodeCommunicationsDevice = 9;
	public static final int scsiPDDeviceCodeEnclosureServiceDevice = 13;
	public static final int scsiPDDeviceCodeUnknownOrNoDevice = 31;
	public static final int scsiPDDeviceCodeStorageArrayControllerDevice = 12;

	/**
	 * The framework routes SNMP records whose device matches one of these keys to discover; only
	 * the 4xxx product OID is returned here.
	 */
	public String[] getHandlerKeys() {
		//look for SNMP discovery devices looking for all devices of this type
		return new String[] { OIDcrossroads4xxx
		};
	}

	/**
	 * Stores the owning plug for this discoverer instance.
	 */
	public void setPlug(IPlug owner) {
		_owner = owner;
	}

	/**
	 * Builds the element list in a fixed order: bridge, its physical element, FC node and FC
	 * ports, then for each SCSI row any new controller, the volume, its interface and its physical
	 * element. Any missing answer before the SCSI scan aborts with a null record, so callers get
	 * all of the bridge data or none. During the SCSI scan a missing answer only ends the scan,
	 * and the rows gathered so far are kept.
	 */
	public void discover(IDiscoveryRecord discoveryRecord) {
		// Timer for this discovery pass; its elapsed time is printed only when the pass reaches
		// the end.
		CodeTimer _testTimer = new CodeTimer("CROSSROADS_ROUTER", true, null, DEBUG_TAG); //$NON-NLS-1$
		SnmpDiscoveryRecord snmpRecord=null;
		try {
			// Only SnmpDiscoveryRecord carries the SNMP address used below; any other record type
			// is answered with a null record instead of an exception.
			snmpRecord = (SnmpDiscoveryRecord)discoveryRecord;
		} catch (ClassCastException cce) {
			// make sure we can deal with "non snmp" records
			Debug.println(Debug.CRITICAL, DEBUG_TAG, "SnmpDiscoveryRecord ClassCastException In CrossroadsRouter");
			discoveryRecord.setRecord(null);
			return;
		}
		// ipItem addresses every SNMP request below, and the string form is used only for log text
		// and the published IP address.
		SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
		String ipAddress = snmpRecord.getIpAddress();

		String methodInfo = "CrossroadsRouter.discover("+ipAddress+"). ";

		// Without the shared SNMP engine no value can be read, so the record is cleared at once.
		Snmp snmp = Snmp.getInstance();
		if (snmp == null) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + "No SNMP engine ");
			snmpRecord.setRecord(null);
			return;
		}

		// All unit-table and port-table reads need this row suffix; without it no cell address can
		// be formed.
		String instanceOID = getMyInstanceOID(ipItem);
		if ( instanceOID == null ) {
			snmpRecord.setRecord(null);
			return;
		}

		//gather data
		String OIDconnUnitNumportsFull = OIDconnUnitNumports +"."+instanceOID;

		// NumPorts bounds the name loop below; a missing value aborts the whole pass.
		Number numPorts = snmp.getInteger(ipItem, OIDconnUnitNumportsFull);
		if ( numPorts == null ) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + "OIDconnUnitNumportsFull is null");
			snmpRecord.setRecord(null);
			return;
		}
		// A negative or zero count makes the name loop run no times, so both port counters stay 0.
		int totalPortCount = numPorts.intValue();

		// Ports are classified only by their reported names. A name with neither substring is
		// counted in neither total, and a name containing both counts only as FibreChannel,
		// because that test comes first.
		int fcPortCount=0;
		int scsiPortCount=0;
		for (int portIndex=0; portIndex<totalPortCount; portIndex++) {
			// Example: with instance suffix "7" and portIndex 0, the request is
			// OIDconnUnitPortName + ".7.1".
			String portNameOID = OIDconnUnitPortName + "."+instanceOID+"."+(portIndex+1);
			SnmpVar response = snmp.getSnmpVar(ipItem, portNameOID, false);
			if ( response == null) {
				Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Did not get response for portName");
				snmpRecord.setRecord(null);
				return;
			}
			// One missing port name fails the whole pass, even if earlier ports answered.
			String portName = response.toString();
			if ( portName.indexOf("FibreChannel") != -1 ) {
				fcPortCount++;
			} else if ( portName.indexOf("SCSI") != -1 ) {
				scsiPortCount++;
			}
		}

		// Both values are requested in one call and read by position, so responses[0] must be the
		// description and responses[1] the system name.
		String reqOids[] =
		{
				OIDdesc,
				OIDsysName,
		};
		SnmpVar[] responses = snmp.getSnmpVars(ipItem, reqOids, false);
		// A short array would make the positional reads below fail, so anything other than exactly
		// two answers aborts.
		if ((responses == null) || (responses.length != reqOids.length)) {
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Did not get response for sysOid, fabricOid...");
			snmpRecord.setRecord(null);
			return;
		}

		String sysDescr = responses[0].toString();
		String sysName = responses[1].toString();


		//NOTE!!! that the WWN also becomes the BridgeID
		String OIDconnUnitGlobalIdFull = OIDconnUnitGlobalId +"."+instanceOID;
		SnmpVar response = snmp.getSnmpVar(ipItem, OIDconnUnitGlobalIdFull, false);
		if (response == null) {
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Did not get response for OIDconnUnitGlobalId");
			snmpRecord.setRecord(null);
			return;
		}
		// The global id is turned into hex text and used as the key for the bridge, the FC node
		// and every LUN name built later.
		String nodeWWN = Snmp.toHexString( response.toBytes() );
		// Only the first 16 characters are kept; a 20-character hex string, for example, is cut to
		// its first 16.
		if ( nodeWWN.length() > 16 ) {
			nodeWWN = nodeWWN.substring(0, 16);
		}

		// Serial number and firmware are requested with the column or scalar OID as given and the
		// flag set to true, unlike the instance-suffixed product read below.
		response = snmp.getSnmpVar(ipItem, OIDconnUnitSn, true);
		if (response == null) {
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Did not get response for OIDconnUnitSn");
			snmpRecord.setRecord(null);
			return;
		}
		String serialNumber = response.toString();

		response = snmp.getSnmpVar(ipItem, OIDfcConfigFirmwareRevLevel, true);
		if (response == null) {
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Did not get response for OIDfcConfigFirmwareRevLevel");
			snmpRecord.setRecord(null);
			return;
		}
		String firmware = response.toString();

		String OIDconnUnitProductFull = OIDconnUnitProduct +"."+instanceOID;
		response = snmp.getSnmpVar(ipItem, OIDconnUnitProductFull, false);
		if (response == null) {
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Did not get response for OIDconnUnitProduct");
			snmpRecord.setRecord(null);
			return;
		}
		String product = response.toString();

		// Raw list that collects every element created for this device, in creation order; it
		// becomes the discovery result.
		List elements = new ArrayList();
		ComputerSystem bridge = new ComputerSystem(nodeWWN);
		elements.add(bridge);

		// The node shares the bridge's WWN and is attached to the bridge with the true flag before
		// names and ports are added.
		FCNode fcNode = new FCNode(nodeWWN, FCNode.FCNodeType.BRIDGE);
		bridge.setNode(fcNode, true);

		// The physical element is keyed by the bridge key's string form, and the hardware values
		// read above are attached to it.
		PhysicalElement pe = bridge.addRealizedBy(bridge.getKey().toString());

		if (sysDescr != null) {
			pe.setDescription(sysDescr);
		}
		if (product != null) {
			pe.setModel(product);
		}
		// The manufacturer is a fixed string and is not read from the device.
		pe.setManufacturer("Crossroads Systems, Inc.");
		if (serialNumber != null) {
			pe.setSerialNumber(serialNumber);
		}
		if (firmware != null) {
			pe.setFirmwareVersion(firmware);
		}
		elements.add(pe);

		//publish the name
		if (sysName != null) {
			// The SNMP system name is applied at HIGH confidence to both the node and the bridge
			// below.
			fcNode.setName(sysName);
			fcNode.setNameConfidence(ManagedElement.Confidence.HIGH);
		}

		if (sysName != null) {
			bridge.setName(sysName);
			bridge.setNameConfidence(ManagedElement.Confidence.HIGH);
		}

		//publish the IP address
		bridge.addIPAddress(ipAddress);

		//publish max ports
		bridge.setMaxNumOfPorts(totalPortCount);
		// The node is added after the bridge's IP address and port total are set; the FC ports
		// follow it in the list.
		elements.add(fcNode);


		//now WWNs
		for (int portIndex=0; portIndex<fcPortCount; portIndex++) {
			// WWNs are read for port numbers 1 through fcPortCount. Example: with four ports of
			// which two are FibreChannel, only ports 1 and 2 are asked for.
			String OIDconnUnitPortWwnFull = OIDconnUnitPortWwn +"."+instanceOID+"."+(portIndex+1);
			String portWWN = snmp.getHexString(ipItem, OIDconnUnitPortWwnFull);
			// A single missing port WWN aborts the pass and drops every element built so far.
			if ( portWWN == null) {
				Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + "OIDconnUnitPortWwnFull is null");
				snmpRecord.setRecord(null);
				return;
			}
			// addPort creates the port under the FC node; the port is also listed on its own so it
			// is published as an element.
			FCPort fcPort = fcNode.addPort(portWWN);
			elements.add(fcPort);
		}

		// Key = SCSI Bus#, value = controller
		Map busMap = new HashMap();

		//finally, look at the SCSI array
		int scsiIndex=0;
		// Walks product-data rows from index 0 upward. The walk ends at the first row that lacks
		// an answer for any of the seven columns, or whose vendor is eight dashes.
		while (true) {
			//Vendor can be "--------"
			response = snmp.getSnmpVar(ipItem, OIDscsiPDVendorID+"."+scsiIndex, false);
			if ( response == null) {
				break;
			}
			String scsiVendor = response.toString();
			// A vendor of eight dashes marks an empty slot and ends the scan; later rows are not
			// examined.
			if ( scsiVendor.equals("--------")) {
				break;
			}

			response = snmp.getSnmpVar(ipItem, OIDscsiPDProductID+"."+scsiIndex, false);
			if ( response == null) {
				break;
			}
			String scsiProduct = response.toString();

			response = snmp.getSnmpVar(ipItem, OIDscsiPDRevLevel+"."+scsiIndex, false);
			if ( response == null) {
				break;
			}
			String scsiRevLevel = response.toString();

			int scsiDevice=0;
			int scsiBus=0;
			int scsiTarget=0;
			int scsiLUN=0;
			// The numeric columns are cast to Number; a value of another type throws here, and the
			// catch below skips only this row.
			try
			{
				response = snmp.getSnmpVar(ipItem, OIDscsiPDDeviceCode+"."+scsiIndex, false);
				if ( response == null) {
					// break inside the try still leaves the whole while loop, so a missing device
					// code ends the scan like a missing vendor.
					break;
				}
				scsiDevice = ((Number)response.toValue()).intValue();

				response = snmp.getSnmpVar(ipItem, OIDscsiPDBus+"."+scsiIndex, false);
				if ( response == null) {
					break;
				}
				scsiBus = ((Number)response.toValue()).intValue();

				response = snmp.getSnmpVar(ipItem, OIDscsiPDTarget+"."+scsiIndex, false);
				if ( response == null) {
					break;
				}
				scsiTarget = ((Number)response.toValue()).intValue();

				response = snmp.getSnmpVar(ipItem, OIDscsiPDLun+"."+scsiIndex, false);
				if ( response == null) {
					break;
				}
				scsiLUN = ((Number)response.toValue()).intValue();
			}
			catch (Exception e)
			{
				// The index must be advanced here, because continue jumps over the increment at
				// the end of the loop; otherwise the same row would be requested forever.
				scsiIndex++;
				continue;
			}

			// Controllers are cached by the bus number as text, so each bus gets exactly one
			// controller. Example: rows on buses 0, 0 and 1 create controllers "0" and "1", and
			// the second row on bus 0 reuses "0".
			SCSIController controller = (SCSIController)busMap.get(""+scsiBus);
			if ( controller == null )
			{
				// create controller
				controller = bridge.createSCSIController(""+scsiBus, true);
				// map Bus
				busMap.put(""+scsiBus, controller);
				// A controller is added to the list only when it is first created, before the
				// volume that needs it.
				elements.add(controller);
			}

			//create LUN
			StorageVolume lun = new StorageVolume(StorageVolume.createFakeUniqueName(nodeWWN, scsiBus, scsiTarget, scsiLUN));
			// The volume's name is built from nodeWWN, bus, target and LUN, so rows with the same
			// bus, target and LUN on one bridge would produce the same name.
			elements.add(lun);

			// The device code is narrowed to a byte; codes 0 to 31 fit without change.
			lun.setLunDeviceType((byte)scsiDevice);

			// The interface links the bus controller to the volume and carries the SCSI address
			// set just below.
			SCSIInterface intfc = controller.createAccessedStorage(lun);
			elements.add(intfc);

			// The bus number, not a separate initiator column, is what is stored as the initiator
			// id.
			intfc.setInitiatorId(scsiBus);
			intfc.setTargetId(scsiTarget);
			intfc.setLunId(scsiLUN);

			// Physical
			PhysicalElement peSCSI = lun.addRealizedBy(lun.getKey().toString());
			// Vendor, revision and product come from toString and are never null here, so every
			// field below is always set.
			if (scsiVendor != null)
				peSCSI.setManufacturer(scsiVendor);

			// Logical desc
			if (scsiVendor != null)
				lun.setName(scsiVendor);

			// The revision level is stored as the firmware version of the volume's physical
			// element.
			if (scsiRevLevel != null)
				peSCSI.setFirmwareVersion(scsiRevLevel);

			// Physical desc
			if (scsiProduct != null)
				peSCSI.setModel(scsiProduct);

			// The product string is used both as model and as name of the physical element, while
			// the vendor names the volume itself.
			if (scsiProduct != null)
				peSCSI.setName(scsiProduct);

			// The physical element is added last for each row, after its volume and interface.
			elements.add(peSCSI);
			// Per-row trace of the decoded SCSI address and device code at INFORMATIONAL level.
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " scsiBus: "+scsiBus);
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " scsiTarget: "+scsiTarget);
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " scsiLUN: "+scsiLUN);
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " scsiDevice: "+scsiDevice);

		// Normal advance to the next product-data row after a row has been fully turned into
		// elements.
		scsiIndex++;
		}


		//done. Set discovery record
		discoveryRecord.setRecord(elements);
		// Timer output and stop happen only on this success path; the early returns above skip
		// them.
		_testTimer.printElapsedTime();
		_testTimer.stop();
		return;
	}

	/**
	 * Returns the row suffix of the unit's entry in the global-id column, or null when there is no
	 * engine, no answer or an answer outside that column.
	 */
	private String getMyInstanceOID(SimpleIPAddrItem ipItem) {
		String methodInfo = "CrossroadsRouter.getMyInstanceOID(). ";
		Snmp snmp = Snmp.getInstance();
		if (snmp==null) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + "No SNMP engine ");
			return null;
		}

		// The request uses the bare column OID with the flag set to true, and the OID of the
		// returned binding tells which row answered.
		SnmpVarBind snmpVarBind = snmp.getSnmpVarBind(ipItem, OIDconnUnitGlobalId, true);
		if ( snmpVarBind == null ) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + "snmpVarBind is null");
			return null;
		}

		//OID in the table is connUnitGlobalId.x, where x varies act'ly
		//what we want back is x
		String oid = snmpVarBind.getObjectID().toString();
		// The prefix check rejects a binding from outside the global-id column, for example when
		// the answer comes from a later subtree.
		if ( (oid == null) || ((!oid.regionMatches(0, OIDconnUnitGlobalId, 0, OIDconnUnitGlobalId.length() )) ) ) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + "OID is null or out of region");
			return null;
		}

		// The prefix is 21 characters long, so substring(22) also drops the joining dot. Example:
		// a binding OID of OIDconnUnitGlobalId + ".7" returns "7".
		return oid.substring( OIDconnUnitGlobalId.length() + 1 );
	}

}
