/*
 * Discovers a Vixel Fibre Channel hub over SNMP and turns it into core-model elements for the
 * discovery framework. discover casts the incoming record to an SNMP record and checks that the
 * hub table answers. It then finds the hub's connectivity-unit instance index through
 * getMyInstanceOID and reads the description, name, node WWN, product and serial number in one
 * multi-OID request. From these it builds an FCNode of hub type with a realizing PhysicalElement
 * and, when a port count can be read, one FCPort per port. The element list, or null on any
 * failure, is stored back into the record with setRecord.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.LogicalElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.PhysicalElement;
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
import java.util.List;

/**
 * Every return path through discover calls setRecord on the record exactly once: with null on
 * failure and with the element list on success.
 */
public class VixelHub implements IDiscoverer
{

	/**
	 * Debug tag built from the class's simple name and IDiscoverer.DISCOVERY_DEBUG_TAG; every
	 * Debug.println in this class logs under it.
	 */
	private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag(VixelHub.class.getSimpleName(),
    											IDiscoverer.DISCOVERY_DEBUG_TAG); 
	/**
	 * sysObjectID and sysName are MIB-II scalars, hence the trailing .0 instance; OIDAgentMAC
	 * names the ifPhysAddress column at interface index 1.
	 */
	private static final String OIDsysObjectID 		= ".1.3.6.1.2.1.1.2.0";
	private static final String OIDsysName	 		= ".1.3.6.1.2.1.1.5.0";
	private static final String OIDhubSerialNumber	= ".1.3.6.1.4.1.2490.1.1.1.1.1.37";
	private static final String OIDAgentMAC			= ".1.3.6.1.2.1.2.2.1.6.1";
	
	/**
	 * sysDescr is another MIB-II scalar; the rest of this block lies under OIDvixel, from the
	 * fibre channel branch down to the hub, loop, port and management-slot tables.
	 * OIDvixelSysObjectID is the same string as OIDfcHub and is the key returned by
	 * getHandlerKeys.
	 */
	private static final String OIDvixelSysDescr       = ".1.3.6.1.2.1.1.1.0";
	private static final String OIDvixel               = ".1.3.6.1.4.1.2490";
	private static final String OIDvixelSysObjectID    = ".1.3.6.1.4.1.2490.1.1";
	private static final String OIDfibreChannel        = ".1.3.6.1.4.1.2490.1";
	private static final String OIDfcHub               = ".1.3.6.1.4.1.2490.1.1";
	private static final String OIDfcHubInfo           = ".1.3.6.1.4.1.2490.1.1.1";
	private static final String OIDhubTable            = ".1.3.6.1.4.1.2490.1.1.1.1";
	private static final String OIDhubEntry            = ".1.3.6.1.4.1.2490.1.1.1.1.1";
	/**
	 * Hub table columns; a cell is addressed by appending a row index to a column OID, and
	 * discover only asks for the entry after OIDhubID to see that this table exists.
	 */
	private static final String OIDhubID               = ".1.3.6.1.4.1.2490.1.1.1.1.1.1";
        private static final String OIDhubFanStatus        = ".1.3.6.1.4.1.2490.1.1.1.1.1.2";
	private static final String OIDhubFanStatusIndex   = ".1.3.6.1.4.1.2490.1.1.1.1.1.3";
	private static final String OIDhubTempStatus       = ".1.3.6.1.4.1.2490.1.1.1.1.1.4";
	private static final String OIDhubPwrSplyStatus	   = ".1.3.6.1.4.1.2490.1.1.1.1.1.5";
	public  static final String OIDhubPwrSplyStatusIndex = ".1.3.6.1.4.1.2490.1.1.1.1.1.6";
	public  static final String OIDhubCtlrStatus         = ".1.3.6.1.4.1.2490.1.1.1.1.1.7";
	public  static final String OIDhubCtlrMsg            = ".1.3.6.1.4.1.2490.1.1.1.1.1.8";
	public  static final String OIDhubMgmtOK             = ".1.3.6.1.4.1.2490.1.1.1.1.1.9";
	public  static final String OIDhubMgmtPresent        = ".1.3.6.1.4.1.2490.1.1.1.1.1.10";
	public  static final String OIDhubFWVersion          = ".1.3.6.1.4.1.2490.1.1.1.1.1.12";
	public  static final String OIDhubStackID            = ".1.3.6.1.4.1.2490.1.1.1.1.1.14";
	public  static final String OIDhubSignal             = ".1.3.6.1.4.1.2490.1.1.1.1.1.16";
	public  static final String OIDhubNumPorts           = ".1.3.6.1.4.1.2490.1.1.1.1.1.18";
	public  static final String OIDhubFamily             = ".1.3.6.1.4.1.2490.1.1.1.1.1.19";
	public  static final String OIDhubHWVersion          = ".1.3.6.1.4.1.2490.1.1.1.1.1.20";
	public  static final String OIDhubPolicyLipF8Recovery = ".1.3.6.1.4.1.2490.1.1.1.1.1.21";
	public  static final String OIDhubDiagFControl       = ".1.3.6.1.4.1.2490.1.1.1.1.1.22";
	public  static final String OIDhubDiagFUserMatch     = ".1.3.6.1.4.1.2490.1.1.1.1.1.23";
	public  static final String OIDhubDiagFCapture       = ".1.3.6.1.4.1.2490.1.1.1.1.1.24";
	public  static final String OIDhubDiagFStatus        = ".1.3.6.1.4.1.2490.1.1.1.1.1.25";
	public  static final String OIDhubDiagRMode          = ".1.3.6.1.4.1.2490.1.1.1.1.1.26";
	public  static final String OIDhubDiagRPort          = ".1.3.6.1.4.1.2490.1.1.1.1.1.27";
	public  static final String OIDhubDiagRControl       = ".1.3.6.1.4.1.2490.1.1.1.1.1.28";
	public  static final String OIDhubDiagRStatus        = ".1.3.6.1.4.1.2490.1.1.1.1.1.29";
	public  static final String OIDhubDiagRUserMatch     = ".1.3.6.1.4.1.2490.1.1.1.1.1.30";
	public  static final String OIDhubDiagRCapture       = ".1.3.6.1.4.1.2490.1.1.1.1.1.31";
	public  static final String OIDhubDiagRALPAList      = ".1.3.6.1.4.1.2490.1.1.1.1.1.32";
	public  static final String OIDhubDiagRCounter       = ".1.3.6.1.4.1.2490.1.1.1.1.1.33";
	public  static final String OIDhubDiagRUserTx        = ".1.3.6.1.4.1.2490.1.1.1.1.1.34";
	public  static final String OIDhubDiagSweep          = ".1.3.6.1.4.1.2490.1.1.1.1.1.35";
	public  static final String OIDhubDiagInterval       = ".1.3.6.1.4.1.2490.1.1.1.1.1.36";
	/**
	 * Same OID string as OIDhubSerialNumber above; both name the serial-number column of the hub
	 * table.
	 */
	public  static final String OIDhubSericalNumber      = ".1.3.6.1.4.1.2490.1.1.1.1.1.37";
	public  static final String OIDfcHubLoopInfo         = ".1.3.6.1.4.1.2490.1.1.2";
	public  static final String OIDhubLoopTable          = ".1.3.6.1.4.1.2490.1.1.2.1";
	public  static final String OIDhubLoopEntry          = ".1.3.6.1.4.1.2490.1.1.2.1.1";
	public  static final String OIDhubLoopIndex          = ".1.3.6.1.4.1.2490.1.1.2.1.1.1";
	public  static final String OIDhubLoopState          = ".1.3.6.1.4.1.2490.1.1.2.1.1.4";
	public  static final String OIDhubLoopALPAList       = ".1.3.6.1.4.1.2490.1.1.2.1.1.5";
	public  static final String OIDhubLoopUptime         = ".1.3.6.1.4.1.2490.1.1.2.1.1.6";
	public  static final String OIDhubLoopUpCount        = ".1.3.6.1.4.1.2490.1.1.2.1.1.7";
	public  static final String OIDhubLoopSignal         = ".1.3.6.1.4.1.2490.1.1.2.1.1.8";
	public  static final String OIDhubLoopFailedInitCount = ".1.3.6.1.4.1.2490.1.1.2.1.1.9";
	public  static final String OIDhubLoopPortListCurrent = ".1.3.6.1.4.1.2490.1.1.2.1.1.10";
	public  static final String OIDhubLoopPortListNext    = ".1.3.6.1.4.1.2490.1.1.2.1.1.11";
	public  static final String OIDhubLoopLIPCurrent      = ".1.3.6.1.4.1.2490.1.1.2.1.1.12";
	public  static final String OIDhubLoopLIPNext         = ".1.3.6.1.4.1.2490.1.1.2.1.1.13";
	public  static final String OIDhubLoopControl         = ".1.3.6.1.4.1.2490.1.1.2.2";
	public  static final String OIDfcHubPortInfo          = ".1.3.6.1.4.1.2490.1.1.3";
	public  static final String OIDportTable              = ".1.3.6.1.4.1.2490.1.1.3.1";
	public  static final String OIDportEntry              = ".1.3.6.1.4.1.2490.1.1.3.1.1";
	public  static final String OIDportIndex              = ".1.3.6.1.4.1.2490.1.1.3.1.1.1";
	public  static final String OIDportModule             = ".1.3.6.1.4.1.2490.1.1.3.1.1.3";
	public  static final String OIDportGBICLED            = ".1.3.6.1.4.1.2490.1.1.3.1.1.4";
	public  static final String OIDportFaultLED           = ".1.3.6.1.4.1.2490.1.1.3.1.1.5";
	public  static final String OIDportState              = ".1.3.6.1.4.1.2490.1.1.3.1.1.6";
	public  static final String OIDportConnect            = ".1.3.6.1.4.1.2490.1.1.3.1.1.7";
	public  static final String OIDportConnectID          = ".1.3.6.1.4.1.2490.1.1.3.1.1.8";
	public  static final String OIDportALPAList           = ".1.3.6.1.4.1.2490.1.1.3.1.1.9";
	public  static final String OIDportInsertCount        = ".1.3.6.1.4.1.2490.1.1.3.1.1.11";
	public  static final String OIDportBeacon             = ".1.3.6.1.4.1.2490.1.1.3.1.1.13";
	public  static final String OIDportControl            = ".1.3.6.1.4.1.2490.1.1.3.1.1.14";
	public  static final String OIDportTransmitter        = ".1.3.6.1.4.1.2490.1.1.3.1.1.15";
	public  static final String OIDportFailoverPort       = ".1.3.6.1.4.1.2490.1.1.3.1.1.16";
	public  static final String OIDportPLLStatus          = ".1.3.6.1.4.1.2490.1.1.3.1.1.17";
	public  static final String OIDportPolicyLIPOnInsertion = ".1.3.6.1.4.1.2490.1.1.3.1.1.20";
	public  static final String OIDportPolicyLoopTestBeforeIns = ".1.3.6.1.4.1.2490.1.1.3.1.1.21";
	public  static final String OIDportUtilAvg            = ".1.3.6.1.4.1.2490.1.1.3.1.1.22";
	public  static final String OIDportUtilHigh           = ".1.3.6.1.4.1.2490.1.1.3.1.1.23";
	public  static final String OIDportUtilLow            = ".1.3.6.1.4.1.2490.1.1.3.1.1.24";
	public  static final String OIDEepromSerialData       = ".1.3.6.1.4.1.2490.1.1.3.2.1.3";
	public  static final String OIDfcHubMgmtSlotInfo      = ".1.3.6.1.4.1.2490.1.1.4";
	public  static final String OIDhubMgmtSlotTable       = ".1.3.6.1.4.1.2490.1.1.4.1";


	/**
	 * Connectivity-unit objects under the experimental branch; their columns are indexed by a unit
	 * id, which getMyInstanceOID extracts and discover appends after a dot to form full instance
	 * OIDs.
	 */
	private static final String OIDexperimental        = ".1.3.6.1.3";
	private static final String OIDfcmgmt              = ".1.3.6.1.3.94";
	private static final String OIDconnSet             = ".1.3.6.1.3.94.1";
	private static final String OIDuNumber             = ".1.3.6.1.3.94.1.1";
	private static final String OIDsystemURL           = ".1.3.6.1.3.94.1.2";
	private static final String OIDstatusChangeTime    = ".1.3.6.1.3.94.1.3";
	private static final String OIDconfigurationChangeTime = ".1.3.6.1.3.94.1.4";
	private static final String OIDconnUnitTableChangeTime = ".1.3.6.1.3.94.1.5";
	private static final String OIDconnUnitTable       = ".1.3.6.1.3.94.1.6";
	private static final String OIDconnUnitEntry       = ".1.3.6.1.3.94.1.6.1";
	private static final String OIDconnUnitId          = ".1.3.6.1.3.94.1.6.1.1";
	private static final String OIDconnUnitGlobalId    = ".1.3.6.1.3.94.1.6.1.2";
	private static final String OIDconnUnitType        = ".1.3.6.1.3.94.1.6.1.3";
	private static final String OIDconnUnitNumports    = ".1.3.6.1.3.94.1.6.1.4";
	private static final String OIDconnUnitState       = ".1.3.6.1.3.94.1.6.1.5";
	private static final String OIDconnUnitStatus      = ".1.3.6.1.3.94.1.6.1.6";
	private static final String OIDconnUnitProduct     = ".1.3.6.1.3.94.1.6.1.7";
	private static final String OIDconnUnitSn          = ".1.3.6.1.3.94.1.6.1.8";
	private static final String OIDconnUnitUpTime      = ".1.3.6.1.3.94.1.6.1.9";
	private static final String OIDconnUnitUrl         = ".1.3.6.1.3.94.1.6.1.10";
	private static final String OIDconnUnitDomainId    = ".1.3.6.1.3.94.1.6.1.11";
	private static final String OIDconnUnitProxyMaster = ".1.3.6.1.3.94.1.6.1.12";
	private static final String OIDconnUnitPrincipal   = ".1.3.6.1.3.94.1.6.1.13";
	private static final String OIDconnUnitNumSensors  = ".1.3.6.1.3.94.1.6.1.14";
	private static final String OIDconnUnitStatusChangeTime = ".1.3.6.1.3.94.1.6.1.15";
	private static final String OIDconnUnitConfigurationChangeTime = ".1.3.6.1.3.94.1.6.1.16";
	private static final String OIDconnUnitNumRevs     = ".1.3.6.1.3.94.1.6.1.17";
	private static final String OIDconnUnitNumZones    = ".1.3.6.1.3.94.1.6.1.18";
	private static final String OIDconnUnitModuleId    = ".1.3.6.1.3.94.1.6.1.19";
	private static final String OIDconnUnitName        = ".1.3.6.1.3.94.1.6.1.20";
	private static final String OIDconnUnitInfo        = ".1.3.6.1.3.94.1.6.1.21";
	private static final String OIDconnUnitControl     = ".1.3.6.1.3.94.1.6.1.22";
	private static final String OIDconnUnitContact     = ".1.3.6.1.3.94.1.6.1.23";
	private static final String OIDconnUnitLocation    = ".1.3.6.1.3.94.1.6.1.24";
	private static final String OIDconnUnitEventFilter = ".1.3.6.1.3.94.1.6.1.25";
	private static final String OIDconnUnitNumEvents   = ".1.3.6.1.3.94.1.6.1.26";
	private static final String OIDconnUnitMaxEvents   = ".1.3.6.1.3.94.1.6.1.27";
	private static final String OIDconnUnitEventCurrID = ".1.3.6.1.3.94.1.6.1.28";
	/**
	 * Port and link table columns follow the same column-plus-index pattern as the connUnit table
	 * above.
	 */
	private static final String OIDconnUnitPortTable   = ".1.3.6.1.3.94.1.10";
	private static final String OIDconnUnitPortEntry   = ".1.3.6.1.3.94.1.10.1";
	private static final String OIDconnUnitPortUnitId  = ".1.3.6.1.3.94.1.10.1.1";
	private static final String OIDconnUnitPortIndex   = ".1.3.6.1.3.94.1.10.1.2";
	private static final String OIDconnUnitPortType    = ".1.3.6.1.3.94.1.10.1.3";
	private static final String OIDconnUnitPortFCClassCap    = ".1.3.6.1.3.94.1.10.1.4";
	private static final String OIDconnUnitPortFCClassOp     = ".1.3.6.1.3.94.1.10.1.5";
	private static final String OIDconnUnitPortState   = ".1.3.6.1.3.94.1.10.1.6";
	private static final String OIDconnUnitPortStatus  = ".1.3.6.1.3.94.1.10.1.7";
	private static final String OIDconnUnitPortTransmitterType = ".1.3.6.1.3.94.1.10.1.8";
	private static final String OIDconnUnitPortModuleType = ".1.3.6.1.3.94.1.10.1.9";
	private static final String OIDconnUnitPortWwn     = ".1.3.6.1.3.94.1.10.1.10";
	private static final String OIDconnUnitPortFCId    = ".1.3.6.1.3.94.1.10.1.11";
	private static final String OIDconnUnitPortSn      = ".1.3.6.1.3.94.1.10.1.12";
	private static final String OIDconnUnitPortRevision = ".1.3.6.1.3.94.1.10.1.13";
	private static final String OIDconnUnitPortVendor  = ".1.3.6.1.3.94.1.10.1.14";
	private static final String OIDconnUnitPortSpeed   = ".1.3.6.1.3.94.1.10.1.15";
	private static final String OIDconnUnitPortControl = ".1.3.6.1.3.94.1.10.1.16";
	private static final String OIDconnUnitPortName    = ".1.3.6.1.3.94.1.10.1.17";
	private static final String OIDconnUnitPortPhysicalNumber = ".1.3.6.1.3.94.1.10.1.18";
	private static final String OIDconnUnitPortStatObject     = ".1.3.6.1.3.94.1.10.1.19";
	private static final String OIDconnUnitLinkTable   = ".1.3.6.1.3.94.1.12";
	private static final String OIDconnUnitLinkEntry   = ".1.3.6.1.3.94.1.12.1";
	private static final String OIDconnUnitLinkUnitId  = ".1.3.6.1.3.94.1.12.1.1";
	private static final String OIDconnUnitLinkIndex   = ".1.3.6.1.3.94.1.12.1.2";
	private static final String OIDconnUnitLinkNodeIdX = ".1.3.6.1.3.94.1.12.1.3";
	private static final String OIDconnUnitLinkPortNumberX = ".1.3.6.1.3.94.1.12.1.4";
	private static final String OIDconnUnitLinkPortWwnX    = ".1.3.6.1.3.94.1.12.1.5";
	private static final String OIDconnUnitLinkNodeIdY = ".1.3.6.1.3.94.1.12.1.6";
	private static final String OIDconnUnitLinkPortNumberY = ".1.3.6.1.3.94.1.12.1.7";
	private static final String OIDconnUnitLinkPortWwnY    = ".1.3.6.1.3.94.1.12.1.8";
	private static final String OIDconnUnitLinkAgentAddressY = ".1.3.6.1.3.94.1.12.1.9";
	private static final String OIDconnUnitLinkAgentAddressTypeY = ".1.3.6.1.3.94.1.12.1.10";
	private static final String OIDconnUnitLinkAgentPortY        = ".1.3.6.1.3.94.1.12.1.11";
	private static final String OIDconnUnitLinkUnitTypeY = ".1.3.6.1.3.94.1.12.1.12";
	private static final String OIDconnUnitLinkConnIdY   = ".1.3.6.1.3.94.1.12.1.13";

  
	/**
	 * Public integer codes, 1 through 16, one per port type name.
	 */
	public static final int unknownPortType  = 1;
	public static final int otherPortType    = 2;
	public static final int notPresentPortType = 3;
	public static final int hubPortPortType    = 4;
	public static final int nPortPortType   = 5;
	public static final int lPortPortType   = 6;
	public static final int flPortPortType  = 7;
	public static final int fPortPortType   = 8;
	public static final int ePortPortType   = 9;
	public static final int gPortPortType   = 10;
	public static final int domainCtlPortType = 11;
	public static final int hubControllerPortType = 12;
	public static final int scsiPortType = 13;
	public static final int esconPortType = 14;
	public static final int lanPortType = 15;
	public static final int wanPortType = 16;

	/**
	 * Public integer codes, 1 through 14, one per connectivity-unit type name; FcUnitTypeHub is 3.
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
	 * Plug handed in through setPlug; it stays null until that call is made.
	 */
	private IPlug _owner;


	/**
	 * Returns a new one-element array on each call, so a caller that changes it affects no other
	 * caller; the single key is OIDvixelSysObjectID.
	 */
	public String [] getHandlerKeys()
	{
		String [] keys = new String [] { OIDvixelSysObjectID }; 

		return keys;
	}

	/**
	 * @see IDiscoverer#setPlug(IPlug)
	 */
	public void setPlug(IPlug owner)
	{
		_owner = owner;
	}

	/**
	 * Fills discoveryRecord with the hub's elements in the order PhysicalElement, FCNode, then
	 * ports, or with null when any required SNMP read fails. Each failure exit logs first and then
	 * calls setRecord(null) before returning.
	 */
	public void discover(IDiscoveryRecord discoveryRecord)
	{
		
		SnmpDiscoveryRecord snmpRecord = null;
		try {
			// Only an SnmpDiscoveryRecord carries the IP item this method needs; any other record
			// type is answered with a null record rather than letting the cast exception escape.
			snmpRecord = (SnmpDiscoveryRecord)discoveryRecord;
		} catch (ClassCastException cce) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, "SnmpDiscoveryRecord ClassCastException In VixelHub");
			discoveryRecord.setRecord(null);
			return;
		}

		// The address serves both as the target of every SNMP query below and as the IP address
		// stored on the node.
		SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
		String ipAddress = ipItem.getIP();

		String methodInfo = "VixelHub.discover("+ipAddress+"). ";
		
		// A null engine means no SNMP query is possible, so discovery stops with a null record.
		Snmp snmp = Snmp.getInstance();
		if(snmp == null) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo+"No SNMP engine ");
			discoveryRecord.setRecord(null);
			return;
		}
		
		// The entry after the hub-ID column must exist before any connUnit data is read; the
		// returned value is used only for this null test.
		String privateInstanceOID = snmp.getNextString(ipItem, OIDhubID);
		if (privateInstanceOID == null) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo+"OIDhubID is null");
			discoveryRecord.setRecord(null);
			return;
		}
		
		// Every connUnit column read below is addressed with this index, so without it no indexed
		// OID can be built.
		String instanceOID = getMyInstanceOID(ipItem);
		if(instanceOID == null) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo+"instanceOID is null");
			discoveryRecord.setRecord(null);
			return ;
		}
	

		// The two scalars keep their fixed .0 OIDs, while the connUnit columns get the instance
		// suffix; with instanceOID "5" the serial-number OID becomes OIDconnUnitSn + ".5".
		String OIDsysDescrFull = OIDvixelSysDescr;
		String OIDsysNameFull = OIDsysName;
		String OIDconnUnitGlobalIdFull = OIDconnUnitGlobalId +"."+instanceOID;   
		String OIDconnUnitProductFull = OIDconnUnitProduct +"."+instanceOID;
		String OIDconnUnitSnFull = OIDconnUnitSn +"."+instanceOID;
		
		String [] reqOids = { OIDsysDescrFull,
								OIDsysNameFull,
								OIDconnUnitGlobalIdFull,
								OIDconnUnitProductFull,
								OIDconnUnitSnFull
							};
		// All five OIDs go in one request, and the answers are read by position, so the order of
		// reqOids must match the indices 0 to 4 used below. A null result, or one of the wrong
		// length, aborts with a null record.
		SnmpVar [] responses = snmp.getSnmpVars(ipItem, reqOids, false);
		if((responses == null) || (responses.length != reqOids.length)) {
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo+"Did not get response for sysOid, fabricOid...");
			discoveryRecord.setRecord(null);
			return;
		}


		String sysDescr = responses[0].toString();
		String sysName = responses[1].toString();
		// The global id arrives as bytes and is rendered as hex text; text longer than 16
		// characters is cut to its first 16, so a 20-character result keeps only characters 0 to
		// 15. That text keys the node and prefixes every port key.
		String nodeWWN = Snmp.toHexString(responses[2].toBytes());
		if (nodeWWN.length() > 16) {
			nodeWWN = nodeWWN.substring(0,16);
		}
		String product = responses[3].toString();
		String serialNumber = responses[4].toString();
		
		List elements = new ArrayList();  
		// The node is keyed by the WWN and typed HUB; its key string also keys the PhysicalElement
		// that realizes it.
		FCNode fcNode = new FCNode(nodeWWN,FCNode.FCNodeType.HUB);
		PhysicalElement pe = fcNode.addRealizedBy(fcNode.getKey().toString());
		
		// Each attribute is set only when its value is non-null, otherwise the element keeps its
		// default; the manufacturer string is set on every successful path.
		if (sysDescr != null) {
			pe.setDescription(sysDescr);
		} 
		if (product != null) {
			pe.setModel(product);
		}
		if (serialNumber != null) {
			pe.setSerialNumber(serialNumber);
		}
		pe.setManufacturer("Vixel Corporation.");
		
		// The PhysicalElement goes in first, then the node, and ports are appended after that, so
		// list positions 0 and 1 are fixed.
		elements.add(pe);
		
		if(sysName != null){
			fcNode.setName(sysName);
		}
		
		// The node records the same address that every SNMP query in this method was sent to.
		fcNode.addIPAddress(ipAddress);
		elements.add(fcNode);
		
		
        // The port count is read in a separate query; if it returns null the record still gets the
        // node and physical element, but with no ports and no maximum set.
        String OIDconnUnitNumportsFull = OIDconnUnitNumports +"."+instanceOID;   
        SnmpVar response = snmp.getSnmpVar(ipItem, OIDconnUnitNumportsFull, false);
        if (response != null) {
            String portCountString = response.toString();
            // Text that is not an integer gives a count of 0, so the node gets a maximum of 0 and
            // no ports; a response of "8" instead yields eight ports.
            int portCount = 0;
            try {
            	portCount = Integer.parseInt(portCountString);
            } catch (NumberFormatException nfe) {
            	portCount = 0;
            }
          
           fcNode.setMaxNumOfPorts(portCount);
           
            // Port keys are the node WWN, an underscore and a 0-based index, so with eight ports
            // the keys run from WWN_0 to WWN_7, unique within the node.
            for (int portIndex=0; portIndex<portCount; portIndex++) {
            	FCPort fcPort = fcNode.addPort(nodeWWN+"_"+portIndex);
            	elements.add(fcPort);
            }
        }
		
		// On this path the list holds at least the PhysicalElement and the FCNode.
		discoveryRecord.setRecord(elements);
		

	} // end discover method.


	/**
	 * @param ipItem SimpleIPAddrItem
	 * @return String the connUnit instance index of the hub, or null if it cannot be read.
	 */
	private String getMyInstanceOID(SimpleIPAddrItem ipItem)
	{
		String methodInfo = "VixelHub.getMyInstanceOID(). ";
		
		// Same engine lookup as in discover; a null here makes discover abort with its own
		// instanceOID message.
		Snmp snmp = Snmp.getInstance();
		if(snmp == null) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo+"No SNMP engine ");
			return null;
		}
			
			
		// The row index comes from the binding's OID, not its value; a null binding or a null
		// variable ends the lookup with null.
		SnmpVarBind snmpVarBind = snmp.getSnmpVarBind(ipItem, OIDconnUnitId, true);
		if((snmpVarBind == null) || (snmpVarBind.getVariable() == null)) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo+"snmpVarBind is null");
			return null;
		}
		
		String objectId = snmpVarBind.getObjectID().toString();

		// The returned OID must start with OIDconnUnitId; otherwise the answer came from a
		// different subtree and no index can be taken from it.
		if(objectId == null || !objectId.regionMatches(0,OIDconnUnitId, 0, OIDconnUnitId.length())) {
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo+"getNext on OIDconnUnitId out of region");
			return null;
		}

		// OIDconnUnitGlobalId has the same 21-character length as OIDconnUnitId, so cutting at 22
		// drops the column prefix and its dot: ".1.3.6.1.3.94.1.6.1.1.5" gives "5".
		return objectId.substring(OIDconnUnitGlobalId.length()+1);
	}
	


} // end class VixelHub
