/*
 * Discovers an SNMP-managed FC-to-SCSI gateway and builds core-model objects from its tables: one
 * FCNode and one ComputerSystem for the box, an FCPort per usable Fibre Channel controller row, an
 * SCSIController per controller row whose type code is 4, and a StorageVolume with an
 * SCSIInterface link per qualifying SCSI device. discover reads, in this order, two MIB II
 * scalars, one connUnitTable row, the vendor controller table, the FC controller table and the
 * physical device table. A local map keyed by controller index (as Long) ties the tables together:
 * the FC pass and the controller pass fill it, and the device pass finds each device's controller
 * through it. Every created object, each PhysicalElement realization included, goes into one list
 * that is handed to the discovery record only when all passes finish.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.ComputerSystem;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.LogicalElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.coremodel.SCSIController;
import com.braderex.common.coremodel.SCSIInterface;
import com.braderex.common.coremodel.StorageVolume;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;
import com.braderex.server.snmp.SnmpVar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class discovering the Pathlight Gateway.
 *
 */
public class PathLightGateway implements IDiscoverer 
{
    /**
     * debug tag for this class
     */
    public static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("PathLigthGateway",
                                                              IDiscoverer.DISCOVERY_DEBUG_TAG);
    
    /**
     * the handler keys of the handler
     */
    final static String[] HANDLER_KEYS = { ".1.3.6.1.4.1.2935.*" };
    
    // Path Light MIB OIDs
    private static final String pathlightOID                = ".1.3.6.1.4.1.2935";
    private static final String agentOID                    = pathlightOID + ".2";
    private static final String paGatewayFWRevOID           = agentOID + ".20"; // Pathlight Gateway FLash F/W Revision
    /**
     * Physical device table columns; their position in pdDevicesTableOids, not the OID suffix,
     * fixes the column index discover passes to getValueAt, so index 6 is the interface type and
     * index 10 the controller index.
     */
    private static final String pdDevicesOID                = pathlightOID + ".3.1"; // PD (Physical Device)
    private static final String pdDevEntryOID               = pdDevicesOID + ".1";
    private static final String pdIndexOID                  = pdDevEntryOID + ".1";
    private static final String pdUIDOID                    = pdDevEntryOID + ".2";
    private static final String pdTypeOID                   = pdDevEntryOID + ".3";
    private static final String pdVendorOID                 = pdDevEntryOID + ".4";
    private static final String pdProductOID                = pdDevEntryOID + ".5";
    private static final String pdSerialOID                 = pdDevEntryOID + ".13";
    private static final String pdInterfaceType             = pdDevEntryOID + ".15";
    private static final String pdBus                       = pdDevEntryOID + ".16"; // SCSI Bus
    private static final String pdId                        = pdDevEntryOID + ".17"; // SCSI ID
    private static final String pdLun                       = pdDevEntryOID + ".18"; // SCSI LUN
    private static final String pdCtlrIndexOID              = pdDevEntryOID + ".19"; // Internal Controller Index
    
    // Ordered array holding the OIDS for pdDevEntryOID table
    private static final String pdDevicesTableOids[] = { pdIndexOID, pdUIDOID, pdTypeOID, pdVendorOID, pdProductOID,
                                                         pdSerialOID, pdInterfaceType, pdBus, pdId, pdLun, pdCtlrIndexOID };
    
    /**
     * The controller subtree holds two tables: the generic controller table under .1 and the Fibre
     * Channel controller table under .2.1.
     */
    private static final String controllersOID              = pathlightOID + ".4";
    private static final String pcControllersOID            = controllersOID + ".1";
    private static final String pcCtlrEntryOID              = pcControllersOID + ".1";
    private static final String pcIndexOID                  = pcCtlrEntryOID + ".1";
    private static final String pcTypeOID                   = pcCtlrEntryOID + ".2";
    private static final String pcVendorIDOID               = pcCtlrEntryOID + ".3";
    private static final String pcProductIDOID              = pcCtlrEntryOID + ".4";
    
    // Ordered array holding the OIDS for pcCtlrEntryOID table
    private static String pcCtlrTableOids[] = { pcIndexOID, pcTypeOID, pcVendorIDOID };
    
    /**
     * Only status, WWID and serial are fetched through fcCtlrTableOids, giving column indexes 0, 1
     * and 2 in discover; loop ID and port type are defined but not in that array.
     */
    private static final String fcCtlrEntryOID              = controllersOID + ".2" + ".1";
    private static final String fcStatusOID                 = fcCtlrEntryOID + ".1";
    private static final String fcWWIDOID                   = fcCtlrEntryOID + ".3";
    private static final String fcLoopIDOID                 = fcCtlrEntryOID + ".6";
    private static final String fcPortTypeOID               = fcCtlrEntryOID + ".8";
    private static final String fcSerialNumberOID           = fcCtlrEntryOID + ".10";
    
    // Ordered array holding the OIDS for fcCtlrEntryOID table
    private static String fcCtlrTableOids[] = { fcStatusOID, fcWWIDOID, fcSerialNumberOID };
    
    // Pathlight Device Product Type Codes
    private static final int sanGatewayPathlightProduct     = 1;
    private static final int sanRouterPathlightProduct      = 2;
    private static final int sanBridgePathlightProduct      = 3; // Internal FC-SCSI assembly
    
    // Pathlight Status
    // Pathlight Port Status
    private static final int failedPltStatus                = 1;
    private static final int downPltStatus                  = 2;
    private static final int testingPltStatus               = 3;
    private static final int upPltStatus                    = 4;
    
    // SCSI Controller and LUN Status 
    private static final int configWaitFsStatus             = 0;
    private static final int loopInitFsStatus               = 1;
    private static final int loginFsStatus                  = 2;
    private static final int readyFsStatus                  = 3;
    private static final int lostSyncFsStatus               = 4;
    private static final int errorFsStatus                  = 5;
    private static final int reinitFsStatus                 = 6;
    private static final int nonPartFsStatus                = 7;
    private static final int failedFsStatus                 = 8;
    
    // Pathlight Device Interface Type Codes
    private static final int noneInterfaceType              = 0;
    private static final int sanGatewayInterfaceType        = 1;
    private static final int ssaInterfaceType               = 2;
    private static final int fibreChannelInterfaceType      = 3;
    private static final int scsiInterfaceType              = 4;
    private static final int ethernetInterfaceType          = 5;
    private static final int unkownInterfaceType            = 6;
    private static final int anyInterfaceType               = 7;
    
    // Pathlight Device Type Codes
    private static final int directAccessDeviceType                 = 0;
    private static final int sequentialAccessDeviceType             = 1;
    private static final int printerDeviceType                      = 2; 
    private static final int processorDeviceType                    = 3;
    private static final int wormDeviceType                         = 4;
    private static final int cdDeviceType                           = 5;
    private static final int scannerDeviceType                      = 6;
    private static final int opticalMemoryDeviceType                = 7;
    private static final int mediumChangerDeviceType                = 8;
    private static final int communicationDeviceType                = 9;
    private static final int ascIt81DeviceType                      = 10;
    private static final int ascIt82hangerDeviceType                = 11;
    private static final int storageArrayControllerDeviceType       = 12;
    private static final int enclosureDeviceType                    = 13;
    private static final int simplifiedDirectAccessDeviceType       = 14;
    private static final int opticalCardReaderDeviceType            = 15;
    private static final int unkownDeviceType                       = 31;
    
    // Pathlight Controller Vendor IDs
    private static final int unkownVendorID                 = 0x0000;
    /**
     * Vendor IDs are matched in the controller pass to set a manufacturer string; 0 and any
     * unlisted ID leave the manufacturer unset.
     */
    private static final int symbiosVendorID                = 0x1000;
    private static final int amdVendorID                    = 0x1022;
    private static final int qlogicVendorID                 = 0x1077;
    private static final int pathlightVendorID              = 0x11a9;
    
    // Pathlight FC Port Type codes
    private static final int nodeLoopFibrePortType          = 0;
    /**
     * These codes are compared against the type column of the generic controller table: 4 yields a
     * new SCSIController, 3 reuses an FCPort from the FC pass, and every other value skips the
     * row.
     */
    private static final int nodeFibrePortType              = 1;
    private static final int fabricLoopFibrePortType        = 3;
    private static final int fabricFibrePortType            = 4;
    private static final int noneFibrePortType              = 0xff;
    
    /**
     * the plugin owning this discovery handler
     */
    private IPlug _owner;

    /**
     * @see IDiscoverer#getHandlerKeys()
     */
    public String[] getHandlerKeys()
    {
        // Returns the static array itself, so a caller writing into it would change the keys seen
        // by every instance.
        return HANDLER_KEYS;
    }

    /**
     * @see IDiscoverer#setPlug(IPlug)
     */
    public void setPlug(IPlug owner)
    {
        _owner = owner;
    }
    
    /**
     *  Mapping between LunDeviceType and PathlightDeviceType.
     *  @param pathlightDeviceType the Type of Pathlight Device.
     *  @return one of the LUN Device Types, or
     *  "31" to indicate unknown type..
     */
    private static byte mapToSCSILunDevicType(int pathlightDeviceType)
    {
        // Starting at 31 means every case that only breaks, and any value without a case, returns
        // 31; for example type 12 returns 12, while type 4 returns 31.
        byte result = 31;       // Unkown Type, LunDeviceType invalid
        switch(pathlightDeviceType)
        {    
            case directAccessDeviceType:
                result = 0;
                break;
            case sequentialAccessDeviceType:
                result = 1;
                break;
            case printerDeviceType:
                result = 2;
                break;
            case processorDeviceType:
                result = 3;
                break;
            case wormDeviceType:
                // Write-once devices keep the default 31, as do the ascIt81, ascIt82hanger,
                // simplified direct access and optical card reader cases below.
                break;
            case cdDeviceType:
                result = 5;
                break;
            case scannerDeviceType:
                result = 6;
                break;
            case opticalMemoryDeviceType:
                result = 7;
                break;
            case mediumChangerDeviceType:
                result = 8;
                break;
            case communicationDeviceType:
                result = 9;
                break;
            case ascIt81DeviceType:
                break;
            case ascIt82hangerDeviceType:
                break;
            case storageArrayControllerDeviceType:
                result = 12;
                break;
            case enclosureDeviceType:
                result = 13;
                break;
            case simplifiedDirectAccessDeviceType:
                break;
            case opticalCardReaderDeviceType:
                break;
            case unkownDeviceType:
            default:
                result = 31;
                break;
        }
        return result;
    }
                
    /**
     * @see IDiscoverer#discover(IDiscoveryRecord)
     */
    public void discover(IDiscoveryRecord record)
    {
        // The record must be an SnmpDiscoveryRecord; any other implementation makes this cast
        // throw ClassCastException.
        SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord) record;
        SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
        String ipAddress = ipItem.getIP();
    
        // Prefix shared by every debug line of this run, so output from concurrent discoveries can
        // be told apart by address.
        String methodInfo = "PathLightGateway.discover(" + ipAddress + "). ";
    
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo +" started discovery.");
    
        Snmp snmp = Snmp.getInstance();
        // Without the Snmp singleton nothing can be queried, so the method returns and the record
        // is not touched.
        if(snmp == null)
        {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + "Unable to get instance of Snmp");
            return;
        }
    
        // Get MIB II values (sysObjectID, sysName)
        String[] mib2oids = { ".1.3.6.1.2.1.1.2", ".1.3.6.1.2.1.1.5" };
    
        SnmpVar results[] = snmp.getSnmpVars(ipItem, mib2oids, true);
        // Both scalars must come back; otherwise the method returns and the record is not touched.
        if(results == null || results.length != mib2oids.length)
        {
            Debug.println(Debug.INFORMATIONAL,
                                  DEBUG_TAG,
                                  methodInfo+"Unable to get sysName and sysOid.");
            return;
        }    
    
        // Use sysName[1] as the model name?
        String mnm = results[1].toString();
    
        String[] connUnitTableOids =
        {
            ".1.3.6.1.3.94.1.6.1.1",
            ".1.3.6.1.3.94.1.6.1.2",
            ".1.3.6.1.3.94.1.6.1.3",
            ".1.3.6.1.3.94.1.6.1.4",
            ".1.3.6.1.3.94.1.6.1.7",
            ".1.3.6.1.3.94.1.6.1.8",
            ".1.3.6.1.3.94.1.6.1.10"
        };
    
        int rowCount;
    
        // Get connUnitTable entry
        SnmpTable connUnitTable = new SnmpTable(ipItem, connUnitTableOids);
        // Only the first connUnitTable row is requested; getData returns the number of rows
        // actually read.
        connUnitTable.setMaxRows(1);
        rowCount = connUnitTable.getData();
    
        if(rowCount < 1)
        {
            Debug.println(Debug.INFORMATIONAL,
                                  DEBUG_TAG,
                                  methodInfo+"Unable to get connUnitTable entry for device : " + ipAddress);
            // This is the one early return that clears the record explicitly; later early returns
            // do not call setRecord at all.
            snmpRecord.setRecord(null);
            return;
        }
        
        HashMap  allNodes  = new HashMap();
        ArrayList meObjects = new ArrayList();
        
        // Column 1 of the single row holds the WWN bytes that become the FCNode key.
        byte[] wwnBytes = connUnitTable.getValueAt( 0, 1 ).toBytes();
        
        // get WWN (key for FCNode), type and max number of ports
        int type = ((Number) connUnitTable.getValueAt( 0, 2 ).toValue()).intValue();
        // toValue must yield a Number here and for the type above, or the cast throws
        // ClassCastException.
        int numberOfPorts = ((Number) connUnitTable.getValueAt( 0, 3 ).toValue()).intValue();
        
        String product       = connUnitTable.getValueAt( 0, 4 ).toString();
        String serialNumber  = connUnitTable.getValueAt( 0, 5 ).toString();
        String firmwareLevel = connUnitTable.getValueAt( 0, 6 ).toString();
        
        /* since WWN is 16 chars */
        String wwn = Snmp.toHexString( wwnBytes ).substring( 0, 16 );
        // The node key is the first 16 characters of the hex form of the WWN bytes, and the
        // substring above throws if that form is shorter; faDeviceTypeToFCNodeType turns the
        // connUnit type into the node type.
        FCNode fcNode = new FCNode(wwn, FibreAllianceDevice.faDeviceTypeToFCNodeType( type ) );
        meObjects.add( fcNode );
        allNodes.put( wwn, fcNode );
        
        /* Get pathlight Controller Table */
        SnmpTable pcCtrlTable = new SnmpTable( ipItem, pcCtlrTableOids );
        rowCount = pcCtrlTable.getData();
        if(rowCount==0){
            // An empty controller table ends discovery without calling setRecord, although the
            // node was already built.
            return;
        }
        // Maps a Long controller index to its FCPort or SCSIController; the device pass later
        // looks controllers up here by index.
        HashMap  ports  = new HashMap( rowCount * 2 );
        
        /* Get Fibre Controller Table */
        SnmpTable fcCtrlTable = new SnmpTable( ipItem, fcCtlrTableOids );
        // rowCount now counts FC controller rows; the node's port maximum below takes that count,
        // not the connUnit port count.
        rowCount = fcCtrlTable.getData();
        if(rowCount==0){
            return;
        }
        // Set number of ports in the FCnode
        fcNode.setMaxNumOfPorts(rowCount);
        
        /* create the computer system */
        ComputerSystem fcScsiBridge = new ComputerSystem( fcNode.getNodeWWN() );
        fcScsiBridge.addIPAddress( ipAddress );
        
        /* fixed display name for the gateway */
        fcScsiBridge.setName( "PATHLIGHTSAN Gateway" );
        fcScsiBridge.setNameConfidence( ManagedElement.Confidence.HIGH );
        
        // The bridge, keyed by the node WWN, is bound to the FCNode; its port maximum comes from
        // connUnitTable column 3, while the node's maximum above is the FC row count.
        fcScsiBridge.setNode( fcNode, true );
        fcScsiBridge.setMaxNumOfPorts( numberOfPorts);
        meObjects.add( fcScsiBridge );
        
        /* Add physical information */
        PhysicalElement physicalElement = fcScsiBridge.addRealizedBy( fcScsiBridge.getKey().toString() );
        // The bridge's realization gets the connUnit serial and product as its serial number and
        // model.
        physicalElement.setSerialNumber( serialNumber );
        physicalElement.setModel( product );
        physicalElement.setManufacturer( "Pathlight" );
        meObjects.add( physicalElement );
        
        /* Get the base(single) and Dual-Channel Fibre Ports. */
        Long portIndex = null;
        // First pass: one FCPort per FC controller row, keyed in ports by the row's instance
        // index.
        for( int i=0; i<rowCount; i++ ){
            // find hw/ctlrIndex value from the fcCtrlTable row instance
            OID instanceOid = fcCtrlTable.getRowInstanceOID(i);
            // The instance suffix must be exactly one sub-identifier, the controller index;
            // otherwise break stops the loop, so later FC rows are not read.
            if (instanceOid ==null || instanceOid.length() != 1) {
                break;
            }
            // Stored as Long so the key matches those built later from the controller and device
            // tables.
            portIndex = new Long( instanceOid.subId(0) );
            
            wwn = fcCtrlTable.getValueAt(i, 1).toString();
            // Rows whose WWID is missing or not 17 characters long are skipped, and no port is
            // made for them.
            if (wwn == null || wwn.length() != 17) {
                continue;
            }
            
            // reformat wwn
            wwn = wwn.substring(0,8) + wwn.substring(9,17);
            // Dropping the character at position 8 turns a 17-character WWID such as
            // "12345678-9abcdef0" into the 16-character key "123456789abcdef0".
            FCPort fcPort = fcNode.addPort( wwn );
            // port number is derived from the controller index
            fcPort.setPortNumber( (short) (portIndex.shortValue() -5) );
            // By the subtraction above, controller index 6 yields port number 1 and index 5 yields
            // port number 0.
            meObjects.add( fcPort );
            
            // Add physical information
            physicalElement = fcPort.addRealizedBy( fcPort.getKey().toString() );
            // The port's serial number comes from column 2 of the FC controller row, reusing the
            // serialNumber variable.
            serialNumber = fcCtrlTable.getValueAt( i, 2 ).toString(); 
            physicalElement.setSerialNumber(serialNumber);
            meObjects.add(physicalElement);
            
            // Add the port to the hashmap for later use
            ports.put( portIndex, fcPort );
        }
        
        /* Add manufacture infor to remaining pathlight controllers. */
        rowCount = pcCtrlTable.getRowCount();
        // Second pass over the controller rows already fetched; getRowCount returns the rows read
        // by the earlier getData call.
        for( int i=0; i<rowCount; i++ )
        {
            LogicalElement portElement=null;
            
            // find hw/ctlrIndex value from pcCtrlTable
            portIndex = new Long(((Number) pcCtrlTable.getValueAt( i, 0 ).toValue()).longValue() );
            
            // Column 1 carries the type code and column 2 the vendor ID, both read as Number.
            int portType = ((Number) pcCtrlTable.getValueAt( i, 1 ).toValue()).intValue();
            int vendorId = ((Number) pcCtrlTable.getValueAt( i, 2 ).toValue()).intValue();
            
            // A type 4 row becomes an SCSIController named after its decimal index, so index 2
            // gives "2", and it is registered in ports for the device pass.
            if ( portType ==fabricFibrePortType ) {
                SCSIController scsiBus = fcScsiBridge.createSCSIController( ""+portIndex.intValue(), true);
                meObjects.add( scsiBus );
                ports.put( portIndex, scsiBus );
                portElement = scsiBus;
            } else if (portType == fabricLoopFibrePortType) {
                // A type 3 row reuses the FCPort made for the same index in the FC pass; when none
                // exists or the entry is not an FCPort, the row gets no physical element.
                portElement = (LogicalElement)  ports.get( portIndex );
                if (portElement == null || !(portElement instanceof FCPort)) {
                    continue;
                }
            } else {
                continue;
            }
            
            // For an FCPort this is a second addRealizedBy call with the same key after the one in
            // the FC pass, and its result is appended to the list as well.
            physicalElement = portElement.addRealizedBy( portElement.getKey().toString() );
            meObjects.add( physicalElement );
            // For example vendor ID 0x1077 sets "QLogic", while 0 or any other unlisted value
            // leaves the manufacturer unset.
            switch(vendorId){
            case unkownVendorID:
                break;
            case symbiosVendorID:
                physicalElement.setManufacturer( "Symbios" );
                break;
            case amdVendorID:
                physicalElement.setManufacturer( "AMD" );
                break;
            case qlogicVendorID:
                physicalElement.setManufacturer( "QLogic" );
                break;
            case pathlightVendorID:
                physicalElement.setManufacturer( "Pathlight/ADIC" );
                break;
            default:             
                break;
            }
        }
        
        // Third pass: one StorageVolume per qualifying device row; with zero rows the loop is
        // skipped and the record still receives the list.
        SnmpTable pdDevicesTable = new SnmpTable( ipItem, pdDevicesTableOids );
        rowCount = pdDevicesTable.getData();
        
        for(int i=0; i<rowCount; i++ )
        {
            // check UID of the physical drive.
            String uid = pdDevicesTable.getValueAt( i, 1 ).toString();
            // The UID must be 17 characters long, and it is shortened to 16 the same way as the FC
            // WWIDs.
            if ( uid.length() != 17) {
                continue;
            }
            
            // reformat uid(also called real wwn)
            uid = uid.substring(0,8) + uid.substring(9,17);
            //  Get the Type of Pathlight Device
            int pathlightDeviceType = ((Number) pdDevicesTable.getValueAt( i, 2 ).toValue()).intValue();
            
            // skip processor devices
            if(pathlightDeviceType == processorDeviceType){
                // Processor devices (type 3) never become volumes.
                continue;
            }
            
            // only services SCSI interface devices
            int dt = ((Number) pdDevicesTable.getValueAt( i, 6 ).toValue()).intValue();
            // Only rows whose interface type column equals 4 continue to volume creation.
            if ( dt != scsiInterfaceType ) {
                continue;
            }    
            
            String vendor =       pdDevicesTable.getValueAt( i, 3 ).toString();
            String productID =    pdDevicesTable.getValueAt( i, 4 ).toString();
            String serialNo =     pdDevicesTable.getValueAt( i, 5 ).toString();
            // Bus, SCSI ID and LUN locate the device and feed both the volume key and the link
            // below.
            int bus = ((Number) pdDevicesTable.getValueAt( i, 7 ).toValue()).intValue();
            int id  = ((Number) pdDevicesTable.getValueAt( i, 8 ).toValue()).intValue();
            int lun = ((Number) pdDevicesTable.getValueAt( i, 9 ).toValue()).intValue();
            
            // find hw/ctlrIndex value from pdDevicesTable
            portIndex = new Long( ((Number) pdDevicesTable.getValueAt( i, 10 ).toValue()).intValue() );
            
            // The device's controller index, read from column 10, selects the SCSIController
            // registered in the controller pass.
            SCSIController scsiController = (SCSIController) ports.get( portIndex );
            
            // Devices whose controller index has no entry in ports are skipped.
            if ( scsiController == null ) {
                continue;
            }
            
            // The volume name is built from the node WWN plus bus, id and lun, so each address on
            // a node gets its own key.
            StorageVolume scsiLun = new StorageVolume( StorageVolume.createFakeUniqueName( fcNode.getNodeWWN(), bus, id, lun ) );
            meObjects.add( scsiLun );
            SCSIInterface link = scsiController.createAccessedStorage( scsiLun );
            meObjects.add( link );
            // The bus number is stored as the initiator id, the SCSI ID as the target id and the
            // LUN as the LUN id.
            link.setInitiatorId( bus );
            link.setTargetId( id );
            link.setLunId( lun );
            // The volume's name is the vendor string; the product ID goes to the physical
            // element's name instead.
            scsiLun.setName( vendor );
            
            byte lunDeviceType = mapToSCSILunDevicType(pathlightDeviceType);
            // 31 is the map's "no match" result, so for example a direct access device sets type
            // 0, while a WORM device leaves the LUN device type unset.
            if(lunDeviceType != 31){
                scsiLun.setLunDeviceType(lunDeviceType);
            }
            
            // Add physical element information
            physicalElement = scsiLun.addRealizedBy( scsiLun.getKey().toString() );
            physicalElement.setSerialNumber( serialNo );
            physicalElement.setManufacturer( vendor );
            physicalElement.setName( productID );
            meObjects.add( physicalElement );          
        }
    
        // The count covers every physical element as well as the logical objects.
        Debug.println(Debug.INFORMATIONAL,
                              DEBUG_TAG,
                              methodInfo+" created "+meObjects.size()+" ME objects");
        
        /* add the Me objects to hold them until the record is really
           integrated into the model */
        snmpRecord.setRecord( meObjects );
        
        // safety dump
        for( int i = 0; i<meObjects.size(); ++i )
        {
            // Logs each object with its position in the list handed to the record.
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + i + " : " + meObjects.get( i ));
        }
    }
}
