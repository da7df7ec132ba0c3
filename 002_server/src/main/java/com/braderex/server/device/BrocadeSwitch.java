/*
 * Discovers one fabric switch over SNMP, turns its tables into a list of managed-element objects,
 * and carries out zoning actions on the switch through a zoner. discover first checks that the
 * required scalar OIDs answer. It then builds the fabric, the switch node and its ports, and walks
 * the name-server, ISL and trunk tables to add remote nodes, ports, links and loops. Finally it
 * fills in port statistics and, when allowed, collects zoning data over Telnet. Every table pass
 * reads and extends one map of this switch's ports, keyed by zero-based port number, so the passes
 * must run in the order shown. zone reads the fabric name from the switch again and acts only when
 * it matches the requested fabric.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCLink;
import com.braderex.common.coremodel.FCLoop;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FCPortStatistics;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.IFCConnection;
import com.braderex.common.coremodel.IFCLink;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.NetworkPortStatistics;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.DiscoveryStatus;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.common.util.WWNDictionary;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningAction;
import com.braderex.plugsnpeers.plugs.ZoningCapability;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;
import com.braderex.server.snmp.SnmpVarBind;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is the plug for Brocade Switch.
 * First, it does MIB discovery over IP for OIDs defined in Brocade's Proprietary MIB.
 * Then, it logs on to Brocade Switch via Telnet for discovery of Zoning information.
 */
public class BrocadeSwitch implements IDiscoverer, IZoner {

    /**
     * Tag passed to every Debug call in this class; it is created with the shared discovery tag as
     * its second argument.
     */
    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("BrocadeSwitch", IDiscoverer.DISCOVERY_DEBUG_TAG);

    /**
     * Vendor prefix for the system object ID, used both for the handler key pattern and by
     * discover to turn away devices whose sysOid does not start with it.
     */
    public static final String BROCADE_BASE_SYS_OID = ".1.3.6.1.4.1.1588";

    //Fibre-Channel-FE-MIB (Experimental) OIDs
    private static final String[] EXPERIMENTAL_FE_MIB_PORT_ERROR_TABLE_OIDS = {
            ".1.3.6.1.3.42.2.1.3.1.1.2", //port index
            ".1.3.6.1.3.42.2.1.3.1.1.4", //loss of Sync
            ".1.3.6.1.3.42.2.1.3.1.1.5", //loss of Signal
            ".1.3.6.1.3.42.2.1.3.1.1.8"  //CRC Errors
    };

    //FC Management MIB Standard OIDs
    private static final String[] STANDARD_FE_MIB_PORT_ERROR_TABLE_OIDS = {
            ".1.3.6.1.2.1.75.1.1.5.1.1", //port index
            ".1.3.6.1.2.1.75.1.3.1.1.4", //loss of Sync
            ".1.3.6.1.2.1.75.1.3.1.1.5", //loss of Signal
            ".1.3.6.1.2.1.75.1.3.1.1.8"  //CRC Errors
    };

    //definitions for port table
    private static final String PORT_TABLE_OID = ".1.3.6.1.3.94.1.10.1";
    /**
     * Port table column OIDs. discover appends the switch WWN, in dotted form, to each one, so the
     * walk returns only this switch's rows; the order of the addColumn calls sets the column
     * indexes 0 to 5.
     */
    private static final String PORT_INDEX_OID = ".1.3.6.1.3.94.1.10.1.2";
    private static final String PORT_TYPE_OID = ".1.3.6.1.3.94.1.10.1.3";
    private static final String PORT_STATE_OID = ".1.3.6.1.3.94.1.10.1.6";
    private static final String PORT_STATUS_OID = ".1.3.6.1.3.94.1.10.1.7";
    private static final String PORT_WWN_OID = ".1.3.6.1.3.94.1.10.1.10";
    private static final String PORT_SPEED_OID = ".1.3.6.1.3.94.1.10.1.15";

    //OIDs required for Brocade Switch
    private static final String SW_FIRMWARE_VERSION_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.1.6";
    private static final String DOMAIN_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.2.1";
    private static final String ISL_COUNT_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.2.8";
    private static final String ISL_TABLE_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.2.9.1";
    /**
     * Port capacity and domain are scalars in the availability check; discover reads them at
     * positions 8 and 9 of reqOids, and firmware at position 7.
     */
    private static final String PORT_CAPACITY_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.6.1";
    private static final String BROCADE_PORT_TABLE =
            ".1.3.6.1.4.1.1588.2.1.1.1.6.2.1";
    private static final String SNS_TABLE_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.7.2.1";
    private static final String TRUNK_TABLE_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.24.2.1";
    /**
     * Statistics walk columns: discoverStatistics reads column 0 as the 1-based port index and
     * columns 1 and 2 as transmit and receive counters.
     */
    private static final String BROCADE_PORT_INDEX =
            ".1.3.6.1.4.1.1588.2.1.1.1.6.2.1.1";
    private static final String BROCADE_PORT_TX_WORDS =
            ".1.3.6.1.4.1.1588.2.1.1.1.6.2.1.11";
    private static final String BROCADE_PORT_RX_WORDS =
            ".1.3.6.1.4.1.1588.2.1.1.1.6.2.1.12";

    //OIDs for port statistics
    private static final String[] BROCADE_PORT_STATISTICS_TABLE_OIDS = {
            BROCADE_PORT_INDEX,
            BROCADE_PORT_TX_WORDS,
            BROCADE_PORT_RX_WORDS
    };

    //OIDs for SNS table
    private static final String SNS_PORT_ID_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.7.2.1.2.";
    private static final String SNS_PORT_TYPE_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.7.2.1.3.";

    private static final String SNS_PORT_NAME_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.7.2.1.4.";

    private static final String SNS_DEVICE_NAME_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.7.2.1.5.";

    private static final String SNS_NODE_NAME_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.7.2.1.6.";

    private static final String SNS_NODE_IP_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.7.2.1.9.";

    private static final String SNS_FC4_TYPE_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.7.2.1.11.";

    /**
     * The array order fixes the column indexes discover reads from the name-server table: 0 is the
     * port ID bytes, 1 the port type, 2 the port WWN, 3 the device name and 4 the node WWN.
     */
    private static final String[] SNS_TABLE_OIDS = {
            SNS_PORT_ID_OID,
            SNS_PORT_TYPE_OID,
            SNS_PORT_NAME_OID,
            SNS_DEVICE_NAME_OID,
            SNS_NODE_NAME_OID,
            SNS_NODE_IP_OID,
            SNS_FC4_TYPE_OID
    };

    //OIDs for ISL Table
    private static final String MY_PORT_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.2.9.1.2.";
    private static final String REM_DOMAIN_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.2.9.1.3.";

    private static final String REM_PORT_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.2.9.1.4.";

    private static final String REM_PORT_WWN_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.2.9.1.8.";

    /**
     * discover reads columns 0 and 2 as 1-based local and remote port indexes, column 1 as the
     * remote domain and column 3 as the remote port WWN bytes.
     */
    private static final String[] ISL_TABLE_OIDS = {
            MY_PORT_OID,
            REM_DOMAIN_OID,
            REM_PORT_OID,
            REM_PORT_WWN_OID
    };

    //OIDs for Trunk Table
    private static final String TRUNK_PORT_INDEX_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.24.2.1.1";

    private static final String TRUNK_GROUP_NUMBER_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.24.2.1.2";

    private static final String TRUNK_MASTER_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.24.2.1.3";

    private static final String PORT_TRUNKED_OID =
            ".1.3.6.1.4.1.1588.2.1.1.1.24.2.1.4";

    /**
     * Read in discover as member port index, master port index, and a trunked flag in which 1
     * marks a member of a trunk.
     */
    private static final String[] TRUNK_TABLE_OIDS = {
            TRUNK_PORT_INDEX_OID,
            TRUNK_MASTER_OID,
            PORT_TRUNKED_OID
    };

    /**
     * Name-server port type values matched in discover: 1 gets a link, 2 joins a loop, and any
     * other value also gets a link with a generic remote port type.
     */
    public static final int N_PORT_TYPE = 1;
    public static final int NL_PORT_TYPE = 2;

    /**
     * Offset from SNMP 1-based port indexes to the zero-based numbers used as switchPorts keys;
     * for example, index 1 maps to port 0.
     */
    public static final int PORT_BASE = 1;

    /**
     * Multiplier applied to the switch's transmit and receive word counters before they are stored
     * as byte counts.
     */
    public static final BigInteger BIG_INTEGER_4 = BigInteger.valueOf(4);

    /**
     * Owning plug, passed to zone discovery failure events; it stays null until setPlug is called.
     */
    private IPlug _owner;

    /**
     * Get the handler keys that will be used to identify the tupple this plug is responsible for.
     *
     * @return always return .1.3.6.1.4.1.1588.*
     */
    public String[] getHandlerKeys() {

        // A single pattern that matches every sysOid under the vendor prefix; a new array is built
        // on each call.
        return new String[]{
                BROCADE_BASE_SYS_OID + ".*"
        };
    }

    /**
     * Set the Plug this Discoverer is living in.
     *
     * @param owner The Plug we're living within.
     */
    public void setPlug(IPlug owner) {
        _owner = owner;
    }

    /**
     * Compute the name of a Port given a known one of reference.
     *
     * @param portName   String containing the hex port name of the master port
     * @param masterPort the index of the master port, for which name is known.
     * @param portIndex  the index of the port for which we need to compute the name.
     * @return String containing the computed name.
     */
    private static String computePortName(String portName, int masterPort, int portIndex) {
        // Treats characters 2 and 3 of the hex name as one byte and adds the port offset: the low
        // nibble takes the difference, its carry goes into the high nibble, and any overflow past
        // the high nibble is dropped by the 0x0F mask. For example, name "200e...", master 2 and
        // index 4 give diff 2; the low nibble becomes 14+2=16, so '0' with carry 1; the high
        // nibble becomes 0+1, so '1'; the result is "2010...".
        char hiNibble = portName.charAt(2);
        char lowNibble = portName.charAt(3);

        int diff = portIndex - masterPort;
        int value = Character.digit(lowNibble, 16);
        value += diff;
        lowNibble = Character.forDigit(value & 0x0F, 16);
        value = (value >> 4) + Character.digit(hiNibble, 16);
        hiNibble = Character.forDigit(value & 0X0F, 16);

        // The first two characters and everything after the fourth are copied unchanged, so only
        // the second byte of the name differs.
        StringBuffer sb = new StringBuffer(16);
        sb.append(portName.charAt(0));
        sb.append(portName.charAt(1));
        sb.append(hiNibble);
        sb.append(lowNibble);
        sb.append(portName.substring(4));
        return sb.toString();
    }

    /**
     * Compute the name of a Port given the node name and the port number.
     *
     * @param nodeName   String containing the hex node name
     * @param portNumber the port number.
     * @return String containing the computed name.
     */
    private String computePortName(String nodeName, int portNumber) {
        // Builds a port WWN from "20", then the low 8 bits of the port number as two lowercase hex
        // digits, then the node WWN from its fifth character on. For example, port 10 with node
        // "10000000aabbccdd" gives "200a0000aabbccdd".
        StringBuffer sb = new StringBuffer(16);
        sb.append("20");
        sb.append(Character.forDigit((portNumber >> 4) & 0x0F, 16));
        sb.append(Character.forDigit(portNumber & 0x0F, 16));

        sb.append(nodeName.substring(4));
        return sb.toString();

    }

    /**
     * Discover standard Fibre Channel statistics for the various ports.
     *
     * @param ipItem      IP item of the switch we're looking at
     * @param standardFEMib boolean set true if the standard FCMGMT-MIB OIDs for FE MIB were returned in teh avalibility check.
     * @param switchPorts A HashMap of FCPorts for the switch. The key is the port number.
     * @param meObjects   where generated objects are put.
     */
    private void discoverStatistics(
            SimpleIPAddrItem ipItem,
            boolean standardFEMib,
            HashMap switchPorts,
            Collection meObjects) {

        // Makes two passes, one over the vendor statistics table and one over the FE MIB error
        // table, and matches rows to switchPorts by the 1-based index minus PORT_BASE. A port's
        // statistics object is created and added to meObjects only the first time it is needed, so
        // the second pass reuses what the first pass made.
        long value;
        BigInteger bigIntValue;
        FCPortStatistics perf = null;
        // One timestamp is shared by every traffic counter set in the first pass; the error pass
        // takes a fresh one.
        long currentTime = System.currentTimeMillis();
        SnmpTable statsTable = new SnmpTable(ipItem, BROCADE_PORT_STATISTICS_TABLE_OIDS);
        int rowCount = statsTable.getData();
        int index;
        int port;
        FCPort fcPort;
        for (index = 0; index < rowCount; index++) {
            // A row whose port is not in switchPorts is ignored, so statistics attach only to
            // ports discovered or created earlier in discover.
            port = ((Number) statsTable.getValueAt(index, 0).toValue()).intValue() - PORT_BASE;
            fcPort = (FCPort) switchPorts.get(new Integer(port));

            if (fcPort != null) {
                // The new statistics object is added to meObjects so that it is returned with the
                // other records of this discovery.
                perf = (FCPortStatistics)fcPort.getStatistics();
                if (perf == null) {
                    perf = fcPort.createStatistics();
                    meObjects.add(perf);
                }
                value = ((Number) statsTable.getValueAt(index, 1).toValue()).longValue();
                // Each counter goes through Snmp.toByteArray into a byte-array BigInteger and is
                // then multiplied by four; for example, a reading of 1000 is stored through
                // setBytesTransmitted as 4000.
                bigIntValue = new BigInteger(Snmp.toByteArray(value));
                ((NetworkPortStatistics)perf).setBytesTransmitted(BIG_INTEGER_4.multiply(bigIntValue), currentTime);

                value = ((Number) statsTable.getValueAt(index, 2).toValue()).longValue();
                bigIntValue = new BigInteger(Snmp.toByteArray(value));
                ((NetworkPortStatistics)perf).setBytesReceived(BIG_INTEGER_4.multiply(bigIntValue), currentTime);

            }
        }

        currentTime = System.currentTimeMillis();
        String[] errorTableOids;
        // Picks the error-table columns that match the fabric OIDs used in discover: the standard
        // columns when the experimental fabric/WWN pair did not answer, otherwise the experimental
        // ones.
        if (standardFEMib) {
            errorTableOids = STANDARD_FE_MIB_PORT_ERROR_TABLE_OIDS;
        } else {
            errorTableOids = EXPERIMENTAL_FE_MIB_PORT_ERROR_TABLE_OIDS;
        }

        SnmpTable feStatsTable = new SnmpTable(ipItem, errorTableOids);
        rowCount = feStatsTable.getData();
        for (index = 0; index < rowCount; index++) {
            port = ((Number) feStatsTable.getValueAt(index, 0).toValue()).intValue() - PORT_BASE;
            fcPort = (FCPort) switchPorts.get(new Integer(port));

            if (fcPort != null) {
                perf = (FCPortStatistics)fcPort.getStatistics();
                if (perf == null) {
                    perf = fcPort.createStatistics();
                    meObjects.add(perf);
                }

                //LOS
                value = ((Number) feStatsTable.getValueAt(index, 1).toValue()).longValue();
                // Error counters are converted the same way as the traffic counters but are stored
                // without scaling.
                perf.setLossOfSyncCounter(new BigInteger(Snmp.toByteArray(value)), currentTime);

                //LOSS
                value = ((Number) feStatsTable.getValueAt(index, 2).toValue()).longValue();
                perf.setLossOfSignalCounter(new BigInteger(Snmp.toByteArray(value)), currentTime);

                //CRC errors
                value = ((Number) feStatsTable.getValueAt(index, 3).toValue()).longValue();
                perf.setCRCErrors(new BigInteger(Snmp.toByteArray(value)), currentTime);
            }
        }
    }
    
    /**
     *  Generates a Zoning Event.
     */
    void generateZoningEvent(
            SimpleIPAddrItem ipItem, 
            FCNode node,
            ZoneResponse zoneResponse) {
        
        String eventDescription = "Telnet failure. Unable to collect zone data.";
        // Error code 1025 in the zone response selects the credential-failure text; a null
        // response or any other code keeps the generic Telnet failure text.
        if (zoneResponse != null && zoneResponse.getErrorCode() == 1025) {
            eventDescription = "Telnet User ID and Password failed. Unable to collect zone data.";
        }
        // The event carries the switch node's name, key and node WWN so the failure can be tied to
        // this switch, and it passes _owner, so setPlug must have run first.
        ZoneDiscoveryEventGenerator.zoneDiscoveryFailed(
                _owner, 
                ipItem,
                eventDescription,
                node.getName(),
                node.getKey(),
                node.getNodeWWN());
    }

    /**
     * Discover the topology for a Brocade device.
     *
     * @param discoveryRecord SnmpDiscoveryRecord holding the IP item of the switch; the created objects are put into it.
     */
    public void discover(IDiscoveryRecord discoveryRecord) {
        // initialize
        Snmp snmp = Snmp.getInstance();
        // The record is cast without a check, so any other record type fails here. setRecord(null)
        // is how every early exit below reports that nothing was discovered.
        SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord) discoveryRecord;
        if (snmp == null) {
            snmpRecord.setRecord(null);
            return;
        }

        SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
        String ipAddress = ipItem.getIP();
        boolean fastMode = false;
        
        // A positive charmTime in the discovery parameter turns on fast mode, which later lets
        // zoning bypass the zone discovery timer.
        DiscoveryStatus ds = (DiscoveryStatus) discoveryRecord.getParameter();
        if( ds != null && ds.charmTime > 0 ) {
            fastMode = true;
        }

        ds = null;

        String methodInfo = new StringBuffer().append("BrocadeSwitch.discover(").append(ipItem.getIP()).append("). ").toString();

        /*
         * Availability check of standard and proprietary OIDs.
         */
        OID[] reqOids = {
                new OID(".1.3.6.1.2.1.1.1"), //sysDescr
                new OID(".1.3.6.1.2.1.1.2"), //sysOid
                new OID(".1.3.6.1.2.1.1.5"), //sysName

                //Experimental FE MIB fabric and wwn oids.
                new OID(".1.3.6.1.3.42.2.1.1.1"),
                new OID(".1.3.6.1.3.42.2.1.1.2"),

                //Standard FE MIB fabric and wwn oids.
                new OID(".1.3.6.1.2.1.75.1.1.1"),
                new OID(".1.3.6.1.2.1.75.1.1.2"),

                //swFirmwareVersion oid
                new OID(SW_FIRMWARE_VERSION_OID),

                //Brocade port capacity
                new OID(PORT_CAPACITY_OID),

                //Domain
                new OID(DOMAIN_OID),
        };

        // Ten OIDs are requested and at least eight must answer, which leaves room for one of the
        // two fabric/WWN pairs to be absent. For example, a switch that answers only the standard
        // pair returns 8 entries and passes.
        HashMap results = Snmp.checkMIBAvailability(ipItem, reqOids);
        if ((results == null) || (results.size() < reqOids.length - 2)) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                    methodInfo + "Did not get response for sysOid, fabricOid... Time : " + new Date());
            snmpRecord.setRecord(null);
            return;
        }

        //**  ---------- sysDescr [req][0] -------------------------
        String sysDescr = ((SnmpVarBind) results.get(reqOids[0])).getVariable().toString();

        //**  ---------- sysOid [req][1] -------------------------
        String sysOid = ((SnmpVarBind) results.get(reqOids[1])).getVariable().toString();

        //**  ---------- sysName [req][2] -------------------------
        String sysName = ((SnmpVarBind) results.get(reqOids[2])).getVariable().toString();

        //**  ---------- fabricName [req][3] -------------------------
        boolean standardFEMib = false;
        // The experimental pair is preferred. If either of its values is missing, both values come
        // from the standard pair, and standardFEMib records that choice for discoverStatistics.
        SnmpVarBind fabricNameVarBind = (SnmpVarBind) results.get(reqOids[3]);
        SnmpVarBind wwnVarBind = (SnmpVarBind) results.get(reqOids[4]);
        if ((fabricNameVarBind == null) || (wwnVarBind == null)) {
            standardFEMib = true;
            fabricNameVarBind = (SnmpVarBind) results.get(reqOids[5]);
            wwnVarBind = (SnmpVarBind) results.get(reqOids[6]);
        }

        byte[] wwnBytes = fabricNameVarBind.getVariable().toBytes();
        // A fabric name shorter than 8 bytes, or one starting with a zero byte, ends discovery
        // with an empty record; otherwise it is formatted to hex by Snmp.toHexString with a length
        // of 8.
        if ((wwnBytes == null) || (wwnBytes.length < 8) || (wwnBytes[0] == 0)) {
            snmpRecord.setRecord(null);
            return;
        }
        String fabricName = Snmp.toHexString(wwnBytes, 8);

        //**  ---------- wwn [req][4] -------------------------
        wwnBytes = wwnVarBind.getVariable().toBytes();
        // The switch WWN passes the same length and first-byte check before it is formatted the
        // same way.
        if ((wwnBytes == null) || (wwnBytes.length < 8) || (wwnBytes[0] == 0)) {
            snmpRecord.setRecord(null);
            return;
        }
        String wwn = Snmp.toHexString(wwnBytes, 8);
        
        //**  ---------- swFirmwareVersion [req][7] -------------------------
        String firmware = ((SnmpVarBind)results.get(reqOids[7])).getVariable().toString();
        
        //**  ---------- Port Capacity -------------------------
        int portCount = ((Number)((SnmpVarBind)results.get(reqOids[8])).getVariable().toValue()).intValue();

        //**  ---------- Domain OID -------------------------
        byte domain = ((Number)((SnmpVarBind)results.get(reqOids[9])).getVariable().toValue()).byteValue();

        // The vendor check runs after every value has been read; a sysOid outside the vendor
        // prefix also ends with an empty record.
        if ((sysOid == null) || !sysOid.startsWith(BROCADE_BASE_SYS_OID)) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                    methodInfo + " Called discover for non Brocade device.");
            snmpRecord.setRecord(null);
            return;
        }

        //port mask to find correct index of ME ports
        int portMask = 0;
        // portMask gets one bit for each bit needed to hold portCount - 1. For example, 16 ports
        // give temp values 15, 7, 3 and 1 and a mask of 0xF, while 1 or 0 ports leave the mask at
        // 0. The mask later turns the area byte of a name-server address into a port number.
        for (int temp = portCount - 1; temp > 0; temp = temp >> 1) {
            portMask = (portMask << 1) | 0x1;
        }

        ArrayList elements = new ArrayList();
        Fabric fabric = new Fabric(fabricName);
        elements.add(fabric);
        FCNode fcNode = new FCNode(wwn, FCNode.FCNodeType.SWITCH);
        // The switch counts as principal when its WWN equals the fabric name, ignoring case; this
        // decides whether zoning runs under the default Principal setting.
        boolean principalSwitch = wwn.equalsIgnoreCase(fabricName);
        fcNode.setMaxNumOfPorts(portCount);
        // A physical element keyed by the node key carries the system description, fixed
        // manufacturer text and the firmware version.
        PhysicalElement pe = fcNode.addRealizedBy(fcNode.getKey().toString());
        
        pe.setDescription(sysDescr);
        pe.setManufacturer("Brocade Communications Systems, Inc.");
        pe.setFirmwareVersion(firmware);
        elements.add(pe);
        fcNode.setSwitch();
        fcNode.setName(sysName);
        fcNode.setNameConfidence(ManagedElement.Confidence.HIGH);
        
        fcNode.addIPAddress(ipAddress);
        elements.add(fcNode);

        // switchPorts maps a zero-based port number to this switch's FCPort and is read and
        // extended by the name-server, ISL, trunk and statistics passes. otherNodes maps a WWN
        // string to a remote node so that rows naming the same node reuse it. portFCLoops keeps
        // one loop per switch port.
        HashMap switchPorts = new HashMap(); //contains my switch ports.
        HashMap otherNodes = new HashMap();  //other nodes in fabric.
        HashMap portFCLoops = new HashMap();

        //**  ---------- Port Table -------------------------
        String dottedWWN = OID.hexStringToOid(wwn, 16, 0).toString();
        // Columns are added one at a time instead of from an array so each can carry the WWN
        // suffix; the order below sets the indexes 0 to 5 read in the loop.
        SnmpTable portTable = new SnmpTable(ipItem);
        
        portTable.addColumn(new StringBuffer().append(PORT_INDEX_OID).append(dottedWWN).toString(), "Port Index");
        portTable.addColumn(new StringBuffer().append(PORT_TYPE_OID).append(dottedWWN).toString(), "Port Type");
        portTable.addColumn(new StringBuffer().append(PORT_STATE_OID).append(dottedWWN).toString(), "Port State");
        portTable.addColumn(new StringBuffer().append(PORT_STATUS_OID).append(dottedWWN).toString(), "Port Status");
        portTable.addColumn(new StringBuffer().append(PORT_WWN_OID).append(dottedWWN).toString(), "Port WWN");
        portTable.addColumn(new StringBuffer().append(PORT_SPEED_OID).append(dottedWWN).toString(), "Port Speed");

        int portIndex, portType, portState, portStatus, portSpeed, masterPort;
        String portName;
        FCPort fcPort;

        int rowCount = portTable.getData();
        int index;
        
        // When the port table yields rows, each row becomes a port named by its own WWN. Otherwise
        // portCount ports are made with computed names and no type, state or speed.
        if ( rowCount > 0 ) {
	        for (index = 0; index < rowCount; index++) {
	            portIndex = ((Number) portTable.getValueAt(index, 0).toValue()).intValue();
	            portType = ((Number) portTable.getValueAt(index, 1).toValue()).intValue();
	            portState = ((Number) portTable.getValueAt(index, 2).toValue()).intValue();
	            portStatus = ((Number) portTable.getValueAt(index, 3).toValue()).intValue();
	            portName = Snmp.toHexString(portTable.getValueAt(index, 4).toBytes());
	            portSpeed = ((Number) portTable.getValueAt(index, 5).toValue()).intValue();
	
	            fcPort = fcNode.addPort(portName);
	            // Port type and state values are translated by FibreAllianceDevice helpers before
	            // they are set on the port.
	            portType = FibreAllianceDevice.faPortTypeToINetworkPortType(portType);
	            fcPort.setPortType((short)portType);
	            fcPort.setSpeed(portSpeed);
	            fcPort.setConnection(null);
	            fcPort.setPortState(FibreAllianceDevice.faPortState(portState, portStatus));
	            elements.add(fcPort);
	
	            // The port number is the 1-based index minus one, matching the PORT_BASE
	            // adjustment of the other tables; the fabric address starts with only the domain,
	            // plus area and port zero.
	            fcPort.setPortNumber((short) (portIndex - 1));
	            fcPort.setFabricAddress(new FabricAddress(domain, (byte) 0, (byte) 0));
	            switchPorts.put(new Integer(fcPort.getPortNumber()), fcPort);
	        }        
        }
        else {
    		// the port table returned no rows,
            // create the ports except the type/state aren't known
            for (int idx = 0; idx < portCount; idx++)
            {
            	// Fallback ports are numbered 0 to portCount - 1 and named from the switch WWN by
            	// computePortName.
            	String pname = computePortName(wwn, idx);
	            fcPort = fcNode.addPort(pname);
	            fcPort.setConnection(null);
	            fcPort.setPortNumber((short)idx);
	            fcPort.setFabricAddress(new FabricAddress(domain, (byte) 0, (byte) 0));
	            elements.add(fcPort);
	            switchPorts.put(new Integer(idx), fcPort);
            }        	
        }
        
        //**  ---------- SNS Table -------------------------
        SnmpTable snsTable = new SnmpTable(ipItem, SNS_TABLE_OIDS);
        
	        // Each name-server row describes one attached device port. Its address bytes locate
	        // the switch port, its node and port WWNs give the remote node and port, and its port
	        // type decides whether a link or a loop joins them.
	        rowCount = snsTable.getData();
	        int faArea;
	        int faDomain;
	        int faPort;
	        byte[] faAddress;
	        String nodeName;
	        FCNode otherFCNode;
	        FCPort otherFCPort;
	
	        for (index = 0; index < rowCount; index++) {
	
	            // Bytes 1, 2 and 3 of the port ID are read as domain, area and port, so the value
	            // needs at least four bytes. The area masked by portMask is the switch port
	            // number; for example, area 0x15 with mask 0xF gives port 5.
	            faAddress = snsTable.getValueAt(index, 0).toBytes();
	            faDomain = faAddress[1];
	            faArea = faAddress[2] & portMask;
	            faPort = faAddress[3] & 0x7F;
	
	            fcPort = (FCPort) switchPorts.get(new Integer(faArea));
	            // A row that names a port the port table did not produce gets a port created here
	            // with a computed name, so the connection can still be recorded.
	            if (fcPort == null) {
	                Debug.println(Debug.CRITICAL, DEBUG_TAG,
	                        "SNS port connection for port that is not discovered or computed.");
	                fcPort = fcNode.addPort(computePortName(wwn, faArea));
	                fcPort.setPortNumber((short)faArea);
	                switchPorts.put(new Integer(fcPort.getPortNumber()), fcPort);
	                elements.add(fcPort);
	            }
	            
	            // The switch port's address keeps this switch's domain and the row's area byte,
	            // while the remote port below takes all three bytes from the row.
	            FabricAddress fabricAddress = new FabricAddress(domain, faAddress[2], (byte) 0);
	            fcPort.setFabricAddress(fabricAddress);
	
	            portType = ((Number) snsTable.getValueAt(index, 1).toValue()).intValue();
	            portName = Snmp.toHexString(snsTable.getValueAt(index, 2).toBytes());
	            String deviceName = snsTable.getValueAt(index, 3).toString();
	            nodeName = Snmp.toHexString(snsTable.getValueAt(index, 4).toBytes());
	
	            // Nodes that WWNDictionary classes as HBA are created fresh for every row and
	            // stored under the port WWN, so each HBA port yields its own node. Other nodes are
	            // looked up by node WWN and shared by every row that names them.
	            if (WWNDictionary.getDeviceType(nodeName) == FCNode.FCNodeType.HBA) {
	                otherFCNode = new FCNode(nodeName, portName);
	                elements.add(otherFCNode);
	                if ((deviceName != null) && (deviceName.trim().length() > 0)) {
	                    otherFCNode.setName(deviceName);
	                }
	                otherNodes.put(portName, otherFCNode);
	            } else {
	                otherFCNode = (FCNode) otherNodes.get(nodeName);
	            }
	            // A non-HBA node seen for the first time is created here. Its device name is used
	            // only if it is not blank and does not start with a NUL character, and in that
	            // case the name is marked high confidence.
	            if (otherFCNode == null) {
	                otherFCNode = new FCNode(nodeName);
	                elements.add(otherFCNode);
	                if ((deviceName != null) && (deviceName.trim().length() > 0) &&
	                        (deviceName.charAt(0) != (char)0)) {
	                    otherFCNode.setName(deviceName);
	                    otherFCNode.setNameConfidence(ManagedElement.Confidence.HIGH);
	                }
	                otherNodes.put(nodeName, otherFCNode);
	            }
	
	            // Create the FabricAddress from the address we got for the SNS port ID OID.
	            otherFCPort = otherFCNode.addPort(portName);
	            fabricAddress = new FabricAddress(faAddress[1], faAddress[2], faAddress[3]);
	            otherFCPort.setFabricAddress(fabricAddress);
	            elements.add(otherFCPort);
	
	            Snmp.toHexString(snsTable.getValueAt(index, 5).toBytes());
	            Snmp.toHexString(snsTable.getValueAt(index, 6).toBytes());
	
	            //walk and fill in the port connection
	            switch (portType) {
	                // Port type 1 sets fixed type codes on both ends and links them; the link and
	                // the connection returned by the remote port are both added to the elements.
	                case N_PORT_TYPE:
	                    fcPort.setPortType((short)305);
	                    otherFCPort.setPortType((short)300);
	                    elements.add(fcPort.createFCLink(otherFCPort, true));
	                    elements.add(otherFCPort.getConnection()); //CREATE A CONNECTION
	                    break;
	
	                // Port type 2 puts the remote port on a loop owned by the switch port; the
	                // loop is created and added once per switch port and reused for every later
	                // row on that port.
	                case NL_PORT_TYPE:
	                    fcPort.setPortType((short)306);
	                    otherFCPort.setPortType((short)301);
	                    FCLoop fcLoop = (FCLoop) portFCLoops.get(fcPort);
	                    if (fcLoop == null) {
	                        fcLoop = fcPort.createFCLoop();
	                        elements.add(fcLoop);
	                        portFCLoops.put(fcPort, fcLoop);
	                    }
	                    otherFCPort.addToLoop(fcLoop);
	                    break;
	
	                // Any other port type still gets a link, but only the remote port's type is
	                // set, to zero, and the switch port keeps its earlier type.
	                default:
	                    otherFCPort.setPortType((short)0);
	                    elements.add(fcPort.createFCLink(otherFCPort, true));
	                    elements.add(otherFCPort.getConnection()); //add a connection
	                    break;
	            }
        }

        	//**  ---------- ISL Table -------------------------
        int sourcePort;
        int destinationDomain;
        int destinationPort;
        byte[] portWwn;
        FCNode destinationNode;
        FCLink link;
        
            // Each ISL row links a local port to a port on another switch. The remote node WWN is
            // "1000" followed by the remote port WWN from its fifth character on; for example,
            // port "2005000000aabbcc" gives node "1000000000aabbcc", which is shared with any node
            // already in otherNodes.
            SnmpTable islTable = new SnmpTable(ipItem, ISL_TABLE_OIDS);
            
            rowCount = islTable.getData();
            for (index = 0; index < rowCount; index++) {
                sourcePort = ((Number) islTable.getValueAt(index, 0).toValue()).intValue() - PORT_BASE;
                destinationDomain = ((Number) islTable.getValueAt(index, 1).toValue()).intValue();
                destinationPort = ((Number) islTable.getValueAt(index, 2).toValue()).intValue() - PORT_BASE;
                portWwn = islTable.getValueAt(index, 3).toBytes();
                portName = Snmp.toHexString(portWwn);
                nodeName = new StringBuffer().append("1000").append(portName.substring(4)).toString();
                destinationNode = (FCNode) otherNodes.get(nodeName);
                if (destinationNode == null) {
                    destinationNode = new FCNode(nodeName);
                    elements.add(destinationNode);
                    otherNodes.put(nodeName, destinationNode);
                }
                // The remote node is marked as a switch even when a name-server row created it
                // earlier.
                destinationNode.setSwitch();
                otherFCPort = destinationNode.addPort(portName);
                elements.add(otherFCPort);
                otherFCPort.setPortType((short)304);
                fcPort = (FCPort) switchPorts.get(new Integer(sourcePort));
                // A source port the earlier passes did not produce is created with a computed name
                // so the ISL can still be linked.
                if (fcPort == null) {
                    Debug.println(Debug.CRITICAL, DEBUG_TAG,
                            "ISL port connection for port that is not discovered or computed.");
                    fcPort = fcNode.addPort(computePortName(wwn, sourcePort));
                    fcPort.setPortNumber((short)sourcePort);
                    switchPorts.put(new Integer(fcPort.getPortNumber()), fcPort);
                    elements.add(fcPort);
                }
                // Both ends of an ISL get the same port type code.
                fcPort.setPortType((short)304);
                link = fcPort.createFCLink(otherFCPort, true);
                elements.add(otherFCPort.getConnection());
                elements.add(link);
            }
                   	
            //**  ---------- Trunk Table -------------------------
            SnmpTable trunkTable = new SnmpTable(ipItem, TRUNK_TABLE_OIDS);
            
            // Only member rows are used, meaning flag 1 on a port that is not the master. The
            // master port must already hold a link from the ISL pass. The far end of that link
            // gives the remote switch, where a port is derived for the member by shifting the far
            // master's name and number by member minus master. For example, master 2 and member 4
            // on a far master numbered 10 give far port 12.
            rowCount = trunkTable.getData();
            for (index = 0; index < rowCount; index++) {
                portIndex = ((Number) trunkTable.getValueAt(index, 0).toValue()).intValue() - PORT_BASE;
                masterPort = ((Number) trunkTable.getValueAt(index, 1).toValue()).intValue() - PORT_BASE;
                int trunkEnabled = ((Number) trunkTable.getValueAt(index, 2).toValue()).intValue();
                if ((trunkEnabled == 1) && (portIndex != masterPort)) {
                    Integer master = new Integer(masterPort);

                    fcPort = (FCPort) switchPorts.get(master);
                    // An unknown master is created here, but since it has no link, the row adds
                    // nothing further.
                    if (fcPort == null) {
                        Debug.println(Debug.CRITICAL, DEBUG_TAG,
                                "Trunk port connection for port that is not discovered or computed.");
                        fcPort = fcNode.addPort(computePortName(wwn, masterPort));
                        fcPort.setPortNumber((short)masterPort);
                        switchPorts.put(master, fcPort);
                        elements.add(fcPort);
                    }

                    IFCConnection connection = fcPort.getConnection();
                    // Trunk members are followed only through a link connection; a loop or no
                    // connection leaves the member row without a link.
                    if (connection != null && connection.getElementType() == ElementType.FCLINK) {
	                    FCPort otherMasterFCPort =
	                            (FCPort)((IFCLink) connection).getTerminatingPort();
                    
	                    if (otherMasterFCPort != null) {
	                        otherFCNode = (FCNode) otherMasterFCPort.getNode();
	                        if (otherFCNode != null) {
	                            portName = otherMasterFCPort.getPortWWN();
	                            portName = computePortName(portName, masterPort, portIndex);
	                            otherFCPort = otherFCNode.addPort(portName);
	                            if (otherMasterFCPort.isPortNumberSet()) {
	                                otherFCPort.setPortNumber((short)(otherMasterFCPort.getPortNumber() +
	                                        portIndex - masterPort));
	                            }
	                            elements.add(otherFCPort);
	                            otherFCPort.setPortType((short)304);
	                            fcPort = (FCPort) switchPorts.get(new Integer(portIndex));
	                            elements.add(fcPort.createFCLink(otherFCPort, true));
	                            elements.add(otherFCPort.getConnection());
	                        }
	                    }
                    }
                }
        	}
        // Statistics
        discoverStatistics(ipItem, standardFEMib, switchPorts, elements);

        
        // This runs after the statistics pass, which follows every pass that can add ports, so the
        // fabric receives the full port sets of this switch and of every remote node.
        fabric.addPorts(fcNode, true);
        Iterator itr = otherNodes.values().iterator();
        while (itr.hasNext()) {
        	fabric.addPorts((FCNode)itr.next(), true);
        }
        
        
        //Handle Zoning
        boolean zoningAvailable = false;
        // The Zoning system property defaults to Principal. Off disables zone collection,
        // Principal restricts it to the principal switch, and any other value lets any switch
        // collect; the IP item's zoning flag must also be on.
        String zoningProperty = System.getProperty("Zoning", "Principal");
        
        if (ipItem.isZoningEnabled() &&
        		!zoningProperty.equalsIgnoreCase("Off")) {

    		// This empty branch is the path on which a non-principal switch skips zoning under the
    		// Principal setting.
    		if (zoningProperty.equalsIgnoreCase("Principal") &&
    			!principalSwitch) {

    		} else {

    			// fast mode skips the zone discovery timer check
    			if( fastMode ||
    				ZoneDiscoveryTimer.isTimeToDiscover(fabricName)) {
			        // Zoning is attempted only when a firmware string was read and DeviceSupport
			        // accepts it under the given support key.
			        if ((firmware != null) &&
			            DeviceSupport.isSupported(
			                "zoning.brocade.firmware",
			                firmware)) {
		
			            BrocadeZoner zoner = null;
				
			            // Telnet connectivity starts as false and is set true only after
			            // isZoningAvailable returns without throwing, so any failure to get or use
			            // a zoner leaves it false.
			            fcNode.setTelnetConnectivity(false);
			            try {
			                // A failure to obtain a zoner raises a zone discovery failure event; a
			                // ZoningException passes its response so the event text can reflect
			                // its error code.
			                zoner = BrocadeZoner.getBrocadeZoner(ipAddress, 
			                								     ipItem.getTelnetUserName(),
			                								     ipItem.getTelnetPassword());
			                
			            }
			            catch (ZoningException ze) {
			                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "ZoningException occured. Error Code : " + ze.getZoneResponse());
			                generateZoningEvent(ipItem, fcNode, ze.getZoneResponse());
			            }
			            catch(Exception e) {
			                Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG, methodInfo +
			                                        ". Exception : " + e.getClass() + ", Message : " +
			                                        e.getMessage(), e);
			                generateZoningEvent(ipItem, fcNode, null);
			            }
		
		                if (zoner!=null) {
		                    
	                        // Capabilities are set only when zoning is available, while the
	                        // success event is sent whenever these calls finish without an
	                        // exception. The finally block releases the zoner on every path once
	                        // it was obtained.
	                        try {
	                            zoningAvailable = zoner.isZoningAvailable();
	                            fcNode.setTelnetConnectivity(true);
	    		                
	                            if (zoningAvailable) {
	                                zoner.collectZoningInfo(fabric, elements);
	                                ZoningCapability[] zCap = new ZoningCapability[1];
	                                zCap[0] = ZoningCapability.createOpenFabricZoningCapability(
	                                        fabric, 
	                                        snmpRecord.getConnection(), 
	                                        false, false,
	                                        true, true);
	                                snmpRecord.setCapabilities(zCap);
	                
	                                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Zoning Discovery completed.");
	                            }
	                            ZoneDiscoveryEventGenerator.zoneDiscoverySucceeded(ipItem);
	                        }
	                        catch (ZoningException ze) {
	                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, 
	                                          "ZoningException occured. Error Code : " + ze.getZoneResponse());
	                            
	                            generateZoningEvent(ipItem, fcNode, ze.getZoneResponse());
	                        }
	                        catch (Exception e) {
	                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, 
	                                          methodInfo + e.getClass().toString() + " exception occured. Message : " + e.getMessage());
	                            generateZoningEvent(ipItem, fcNode, null);
	                        } finally {
	                            BrocadeZoner.releaseBrocadeZoner(zoner);
	                        }
			            }
			        } // if supported
		    	} // if it is time to discover (based on the charm time counter)
    		}
        } // if collection property is on
 
        
        // The record is set with every element gathered, including any zoning data, whether zoning
        // ran, was skipped or failed.
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + fcNode + ". " +
                elements.size() + " ME objects created. Zoning Available : " + zoningAvailable);
        snmpRecord.setRecord(elements);
    }

    /**
     * Performs the ZoningAction generating a PluResponseRecord that encapsulates the result.
     *
     * @param action            The action to be performed.
     * @param defaultZoneAction The default zone action.
     * @param connection        The connection to use to perform the action.
     * @param fabric            The fabric the action applies to.
     * @param zoneSet           The zoneSet to activate or to disable zoning on
     * @return PlugResponseRecord containing the result of the call.
     */
    public PlugResponseRecord zone(
            String action,
            String defaultZoneAction,
            Connection connection,
            IFabric fabric,
            IZoneSet zoneSet) {
    	
    	// A null fabric name returns FAILED. Otherwise the switch's current fabric name is read
    	// and the action runs only when it equals the requested name exactly, compared as
    	// case-sensitive hex strings.
    	String fabricName = fabric.getFabricName();
    	String methodInfo = new StringBuffer().append("BrocadeSwitch.zone(").append(fabricName).append("). ").toString();
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Started");

        if (fabricName == null) {
            return PlugResponseRecord.FAILED;
        }

        // The connection is cast to an IP connection without a check; its address is used for both
        // the SNMP read and the zoner.
        IP_Connection ipConnection = (IP_Connection) connection;
        SimpleIPAddrItem ipInfo = ipConnection.getIpAddr();

        // Starts as INCAPABLE, which is also what a matching fabric returns when the action is
        // neither activate nor disable.
        PlugResponseRecord response = PlugResponseRecord.INCAPABLE;

        OID[] oids = {
                //Experimental FE MIB fabric oid.
                new OID(".1.3.6.1.3.42.2.1.1.1"),

                //Standard FE MIB fabric oid.
                new OID(".1.3.6.1.2.1.75.1.1.1"),
        };

        // Only the fabric name is needed here: the experimental OID is tried first and the
        // standard one is used when it has no value. No response, or no usable value, returns
        // Failed with code -256.
        HashMap results = Snmp.checkMIBAvailability(ipInfo, oids);
        String currentFabricName = null;
        if (results == null) {
            response =
                    new PlugResponseRecord("Failed", 0,
                            new ZoneResponse(-256,
                                    "Unable to get current Fabric Name"));
            return response;
        }

        SnmpVarBind varbind = (SnmpVarBind) results.get(oids[0]);
        if (varbind == null) {
            varbind = (SnmpVarBind) results.get(oids[1]);
        }

        if ((varbind != null) && (varbind.getVariable() != null)) {
            currentFabricName = Snmp.toHexString(varbind.getVariable().toBytes());
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                    methodInfo + " Current Fabric Name : " + currentFabricName);
        } else {
            response =
                    new PlugResponseRecord("Failed", 0,
                            new ZoneResponse(-256,
                                    "Unable to get current Fabric Name"));
            return response;
        }

        // For a matching fabric a zoner is obtained; if that fails, its response is returned at
        // once with nothing to release.
        if (fabricName.equals(currentFabricName)) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                    methodInfo + "Fabric Name Matches. Action : " + action);
            ZoneResponse zoneResponse = null;
            BrocadeZoner zoner;
            try {
                zoner = BrocadeZoner.getBrocadeZoner(ipInfo);
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                        methodInfo + " IP Address : " + ipInfo.getIP() + ", BrocadeZoner created.");
            } catch (ZoningException ze) {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                        methodInfo + " IP Address : " + ipInfo.getIP() + ", Unable to create BrocadeZoner.");
                return new PlugResponseRecord("Failed", 0, ze.getZoneResponse());
            }

            // A ZoningException keeps the zoner's response, and any other exception becomes a
            // response with code -512 that holds the zone set label and the exception text. The
            // zoner is released after either outcome.
            try {
                if (ZoningAction.ACTIVATE_ZONE_SET.equals(action)) {
                    response = zoner.activateZoneSet(fabric, zoneSet);
                } else if (ZoningAction.DISABLE_ZONING.equals(action)) {
                    response = zoner.disableZoning(fabric);
                }
            } catch (ZoningException ze) {
                Debug.println(Debug.CRITICAL, DEBUG_TAG,
                        methodInfo + " Zoning failed. Message : " + ze.getMessage());
                response = new PlugResponseRecord("Failed", 0, ze.getZoneResponse());
            } catch (Exception e) {
                Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG, e.getMessage(), e);
                zoneResponse = new ZoneResponse(fabric.getFabricName(),
                        ((IManagedElement) zoneSet).getLabel(), -512,
                        new StringBuffer().append(e.getClass()).append(" exception occured in the plug. Message : ").
                                append(e.getMessage()).toString());
                response = new PlugResponseRecord("Failed", 0, zoneResponse);
            }

            BrocadeZoner.releaseBrocadeZoner(zoner);
        } else {
            // A different current fabric name refuses the action as Incapable, with code 769 and
            // the text "Device Fabric Changed".
            ZoneResponse zoneResponse = new ZoneResponse(769,
                    "Device Fabric Changed");
            response = new PlugResponseRecord("Incapable", 0, zoneResponse);
        }
        
        return response;

    }
}
