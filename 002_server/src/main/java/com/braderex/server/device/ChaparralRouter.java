/*
 * Discovers a router over SNMP and turns it into a list of core-model elements stored on the
 * discovery record. discover first gets the device's connUnit instance suffix from
 * getMyInstanceOID, then uses that suffix to read the port count, classify ports by name, read
 * identity values and fetch the WWNs of the FC ports. When the SNMP engine, the instance suffix or
 * a required response is missing, discovery stops and the record is set to null instead of a
 * partial list. getHandlerKeys limits the handler to devices whose sysObjectID falls under its two
 * router prefixes.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.ComputerSystem;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.LogicalElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpVar;
import com.braderex.server.snmp.SnmpVarBind;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover handler for Chaparral routers. All the configuration information
 * including the port information is gathered using SNMP QUERY.
 */
public class ChaparralRouter implements IDiscoverer {
    private final static DebugTag            DEBUG_TAG = DebugTag.createDebugTag("ChaparralRouter", IDiscoverer.DISCOVERY_DEBUG_TAG);
    /**
     * Plug that created this handler; it is set by setPlug and not otherwise touched in this
     * class.
     */
    private IPlug                            _owner;
    private static final String              chaparralSysObjectID        = "1.3.6.1.4.1.6520.";
    /**
     * getHandlerKeys builds its patterns from these two prefixes, so "1.3.6.1.4.1.6520.1" becomes
     * "1.3.6.1.4.1.6520.1.*". Unlike the column OIDs below, they have no leading dot.
     */
    private static final String              chaparralRouterSysObjectID   = "1.3.6.1.4.1.6520.1";
    private static final String              chaparralOEMRouterSysObjectID  = "1.3.6.1.4.1.6520.3";
    
    // System level OIDs
    private static final String OIDdesc       = ".1.3.6.1.2.1.1.1.0";
    private static final String OIDcontact    = ".1.3.6.1.2.1.1.4.0";
    private static final String OIDsysName    = ".1.3.6.1.2.1.1.5.0";
    private static final String OIDlocation   = ".1.3.6.1.2.1.1.6.0";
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

    // connUnitTable
    private static final String OIDconnUnitTable = ".1.3.6.1.3.94.1.6";
    /**
     * Column OIDs of the unit table are used with the instance suffix appended as column + "." +
     * instance. For example, with instance "5.0" the port count is read from OIDconnUnitNumports +
     * ".5.0".
     */
    private static final String OIDconnUnitEntry = ".1.3.6.1.3.94.1.6.1";
    /**
     * Used in two ways: as the start point when getMyInstanceOID looks up the instance suffix, and
     * with the suffix appended to read the node WWN in discover.
     */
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

    // connUnitPortTable
    private static final String OIDconnUnitPortTable = ".1.3.6.1.3.94.1.10";
    /**
     * Port columns take two suffixes, the unit instance and then a 1-based port index. For
     * example, port 3 of instance "5.0" has its name at OIDconnUnitPortName + ".5.0.3".
     */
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

    // conUnitLinkTable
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
     * Returns one wildcard pattern per router prefix, so the handler applies to any sysObjectID
     * below either prefix.
     */
    public String[] getHandlerKeys(){
        return new String[] {chaparralRouterSysObjectID+".*",chaparralOEMRouterSysObjectID+".*"};
    }
    /**
     * Provides the Handler with a pointer back to the plug that instantiated
     * it so that it can do things like get other handlers.
     *
     * @param owner  The plug
     */
    public  void setPlug(IPlug owner){
        _owner = owner;
    }
    
    /**
     * Discover method call is used to support the discovery of the device and
     * corresponding objects
     * To store the data the IDiscoveryRecord is used
     * 
     * @param param 
     */
    
    public void discover(IDiscoveryRecord param){
        
        // The record must be SNMP-specific because the address item is read from it. On any other
        // type, the failed cast leaves the record null and returns before any SNMP traffic.
        SnmpDiscoveryRecord snmpRecord=null;
        try {
            snmpRecord = (SnmpDiscoveryRecord)param;
        }
        catch (ClassCastException cce) {

            Debug.println(Debug.CRITICAL, DEBUG_TAG,
                "SnmpDiscoveryRecord ClassCastException In ChaparralRouter");
            param.setRecord(null);
            return;
        }
        SimpleIPAddrItem ipItem=snmpRecord.getSimpleIPAddr();
        String ipAddress=ipItem.getIP();
        
        // This prefix puts the device address in every debug message from this call.
        String methodInfo = "ChaparralRouter.discover("+ipAddress+"). ";
        
        // Get the SNMP engine.
        final Snmp snmp = Snmp.getInstance();
        // Without an engine no query can run, so the record is cleared and the result is "nothing
        // discovered".
        if (snmp == null) {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo +
                    "No SNMP engine " );

            snmpRecord.setRecord(null);
            return;
        }
        
        // Every later connUnit query needs this suffix. A null here means the device returned no
        // usable unit-table entry.
        String instanceOID=getMyInstanceOID(ipItem);
        if (instanceOID == null) {
            snmpRecord.setRecord(null);
            return;
        }
        String OIDconnUnitNumportsFull = OIDconnUnitNumports + "." + instanceOID;
        // The port count drives both loops below, so a missing value ends discovery rather than
        // guessing a count.
        Number numPorts = snmp.getInteger(ipItem,OIDconnUnitNumportsFull);
        if(numPorts == null){
            Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo +
                    "OIDconnUnitNumportsFull is null" );

            snmpRecord.setRecord(null);
            return;
        }
        
        // If the count is zero or negative, the name loop does not run, fcPortCount stays 0, and
        // only the bridge, its physical element and the node are recorded.
        int totalPortCount=numPorts.intValue();
        
        SnmpVar response;
        int fcPortCount=0;
        int scsiPortCount=0;
        // Port indexes run from 1 to totalPortCount. A name containing "FC" counts as an FC port,
        // even if it also contains "SCSI". Otherwise "SCSI" counts it as SCSI, and any other name
        // counts as neither. One missing name response clears the record for the whole device.
        for(int i=0;i<totalPortCount;i++){
            String portNameOID = OIDconnUnitPortName + "." + instanceOID + "." +(i+1);
            response=snmp.getSnmpVar(ipItem, portNameOID, false);
            if(response == null){
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo +
                    "Did not get response for portName" );

                snmpRecord.setRecord(null);
                return;
            }
            String portName = response.toString();
            if(portName.indexOf("FC")!=-1){
                fcPortCount++;
            }
            else if(portName.indexOf("SCSI")!=-1){
                scsiPortCount++;
            }
        }
        
        // The system OIDs are full scalar instances already, while the three unit columns get the
        // instance suffix. Their order in this array fixes the response indexes 0 to 4 read below.
        String OIDsysDescrFull=OIDdesc;
        String OIDsysNameFull=OIDsysName;
        String  OIDconnUnitGlobalIdFull = OIDconnUnitGlobalId + "."+instanceOID;
        String  OIDconnUnitProductFull  = OIDconnUnitProduct+"."+instanceOID;
        String  OIDconnUnitSnFull       = OIDconnUnitSn+"."+instanceOID;
        String  Oids[] = {OIDsysDescrFull, OIDsysNameFull, OIDconnUnitGlobalIdFull,OIDconnUnitProductFull,OIDconnUnitSnFull};
        SnmpVar[] responses = snmp.getSnmpVars(ipItem, Oids, false);

        // A null or short response array ends discovery. Each index from 0 to 4 is read directly
        // afterwards, so the length check comes first.
        if ((responses == null) || (responses.length != Oids.length)) {

            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo +
                    "Did not get response for sysOid, fabricOid..." );
            snmpRecord.setRecord(null);
            return;
        }

        String sysDescr = responses[0].toString();
        String fswitchName=responses[1].toString();
        // The global ID is rendered as hex and cut to its first 16 characters. For example, a
        // 20-character result keeps only its leading 16, and a shorter result is used unchanged.
        // This string keys the bridge and the node.
        String nodeWWN = Snmp.toHexString(responses[2].toBytes());
        if (nodeWWN.length() > 16) {
            nodeWWN=nodeWWN.substring (0,  16);
        }   
                
        String product = responses[3].toString();
        String serialNumber = responses[4].toString();
        String firmware=null;
        // connUnitRevsRevId
        String OIDconnUnitRevsRevIdFull=  ".1.3.6.1.3.94.1.7.1.3."+instanceOID;
        response = snmp.getSnmpVar(ipItem,OIDconnUnitRevsRevIdFull,true);
        if(response !=null ){
            firmware = response.toString();
        }

        // Collects the elements in creation order: bridge, physical element, node, then one entry
        // per FC port. The list is stored on the record only after every step succeeds.
        List elements = new ArrayList();
            
        // The system and its FC node share the truncated WWN as identity. The node is typed as a
        // bridge and attached to the system before any port is added to it.
        ComputerSystem bridge=new com.braderex.common.coremodel.ComputerSystem(nodeWWN);
        elements.add(bridge);
        FCNode fcNode = new FCNode(nodeWWN, FCNode.FCNodeType.BRIDGE);
        bridge.setNode(fcNode,true);
        
        // The physical element is keyed by the bridge's own key string, so it describes the
        // hardware that realizes this bridge. Description, model, serial number and firmware are
        // copied only when they are non-null.
        PhysicalElement pe = bridge.addRealizedBy(((ManagedElement) bridge).getKey().toString());
        if( sysDescr != null ) {
            ((ManagedElement) pe).setDescription(sysDescr);
        }
        if( product != null ) {
            pe.setModel(product);
        }
        if( serialNumber != null ) {
            pe.setSerialNumber(serialNumber);
        }
        if( firmware != null ) {
            pe.setFirmwareVersion(firmware);
        }
        // The manufacturer is a fixed string, not a value read from the device.
        pe.setManufacturer("Chaparral Technologies, Inc.");
        elements.add(pe);
        
        ((ManagedElement)fcNode).setName("Chaparral");
        ((ManagedElement)bridge).setName("Chaparral");
        // The maximum port count is the total from the unit table, so SCSI ports and unclassified
        // ports are counted too, not only FC ports.
        bridge.addIPAddress(ipAddress);
        bridge.setMaxNumOfPorts(totalPortCount);
        elements.add(fcNode);
        
        // Create ports.
        String portWWN;
        // WWNs are read for indexes 1 to fcPortCount, not for the indexes whose names matched
        // "FC". For example, with 4 ports of which 2 are FC-named, ports 1 and 2 are queried
        // whatever their names were.
        for(int i=0;i<fcPortCount;i++){
            String OIDconnUnitPortWwnFull = OIDconnUnitPortWwn + "." + instanceOID + "." +(i+1);
            portWWN = snmp.getHexString(ipItem, OIDconnUnitPortWwnFull);
            // A missing WWN clears the record even though elements were already built, so no
            // partial device is reported.
            if(portWWN == null){
            Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo +
                        "OIDconnUnitPortWwnFull is null" );

                snmpRecord.setRecord(null);
                return;
            }
            // Each port is created on the node from its WWN and also added to the flat element
            // list.
            FCPort fcPort = fcNode.addPort(portWWN);
            elements.add(fcPort);
        }
        
        // param and snmpRecord refer to the same object, so this stores the list on the record
        // checked at the start.
        param.setRecord(elements);
    }
    
    /**
    * Retrieves the instance of the type oid supported by this class.
    * @param ipItem address of the router to query
    * @return instance of OID
    */
    private String getMyInstanceOID(SimpleIPAddrItem ipItem) {
        // Builds the suffix that identifies this unit's row in the connUnit tables. Every exit
        // without a match returns null, which makes discover clear the record.
        String methodInfo = "ChaparralRouter.getMyInstanceOID(). ";

        // Default to null String.
        String OIDinstance = null;

        // Get the SNMP engine.
        final Snmp snmp = Snmp.getInstance();
        if (snmp == null) {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo +
                    "No SNMP engine " );

            return OIDinstance;
        }

        // The lookup starts at the bare global-ID column. The returned binding's OID therefore
        // carries the column prefix followed by the row instance.
        SnmpVarBind snmpVarBind =
            snmp.getSnmpVarBind(ipItem, OIDconnUnitGlobalId, true);

        if (snmpVarBind != null) {
            OID oid = snmpVarBind.getObjectID();
            if (oid != null) {
                String OID = oid.toString();
                // A returned OID that does not begin with the column prefix belongs to some other
                // object, so it yields no instance.
                if(!OID.regionMatches(0, OIDconnUnitGlobalId, 0, OIDconnUnitGlobalId.length())) {
                    OIDinstance = null;
                }
                else {
                    // Skips the prefix and the dot after it. For example, a returned OID equal to
                    // OIDconnUnitGlobalId + ".16.0.0" gives the instance "16.0.0".
                    OIDinstance = OID.substring(OIDconnUnitGlobalId.length()+1);
                }
            }
        }

        // Stays null when no binding came back, when the binding has no OID, or when the prefix
        // did not match.
        return OIDinstance;
    }
    
}
