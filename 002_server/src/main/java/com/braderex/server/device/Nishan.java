/*
 * Identifies a switch by SNMP and records a fabric, a switch node and its physical element. It
 * requires all five scalar OIDs to answer and checks that the returned sysObjectID lies under one
 * of two product prefixes. It takes the node and fabric names from the first eight bytes of two
 * WWN values. It parses manufacturer, model, serial number and version from comma-separated fields
 * of the description string. Only a missing Snmp instance sets a null record; the other failed
 * checks return without calling setRecord.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.Fabric;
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
import com.braderex.server.snmp.SnmpVarBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Discovers Nishan IPS3000 & 4000 series switches.
 */

public class Nishan implements IDiscoverer {

    private static DebugTag DEBUG_TAG = DebugTag.createDebugTag("Nishan", IDiscoverer.DISCOVERY_DEBUG_TAG);

    //The Nishan's root Object ID.
    public static final String NISHAN = "1.3.6.1.4.1.4369";
    //The product's manufacturer's OID tree.
    public static final String nishanProducts = NISHAN + ".3";
    //OIDs for the Nishan IPS switches. Matches all possible IPS3000 & IPS4000 series devices.
    public static final String nishanIPS3000 = nishanProducts + ".2.1";
    public static final String nishanIPS4000 = nishanProducts + ".2.2";

    /**
     * Wildcard keys route candidates here, and discover still confirms the prefix itself with
     * isParentOf.
     */
    public static final String HANDLER_KEYS[] = { nishanIPS3000 + ".*", nishanIPS4000 + ".*"};

    /**
     * Position matters: discover uses index 0 as sysDescr, 1 as sysObjectID, 2 as sysName, 3 as
     * the node WWN and 4 as the fabric WWN.
     */
    private static final OID[] BASIC_OIDS =
      {
         new OID(".1.3.6.1.2.1.1.1"),
         new OID(".1.3.6.1.2.1.1.2"),
         new OID(".1.3.6.1.2.1.1.5"),
         new OID(".1.3.6.1.3.42.2.1.1.2"),
         new OID(".1.3.6.1.3.42.2.1.1.1")
      };

    private static final OID NISHAN_IPS3000_OID = new OID(nishanIPS3000);
    private static final OID NISHAN_IPS4000_OID = new OID(nishanIPS4000);

    private IPlug _owner;

    public String[] getHandlerKeys() {
        return HANDLER_KEYS;
    }

    public void setPlug(IPlug owner) {
        _owner = owner;
    }

    /**
     * Discover the Nishan IPS series switch.
     * @param discoveryRecord SnmpDiscoveryRecord object.
     */
    public void discover(IDiscoveryRecord discoveryRecord) {
        SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord)discoveryRecord;
        SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
        String ipAddress = ipItem.getIP();

        Snmp snmp = Snmp.getInstance();
        String methodInfo = "Nishan.discover(" + ipAddress + "). ";
        if (snmp == null) {
            Debug.println(Debug.CRITICAL,DEBUG_TAG,methodInfo+"Unable to get handle to Snmp instance");
            snmpRecord.setRecord(null);
            return;
        }

        // Results are keyed by OID with SnmpVarBind values; unless all five answered, discover
        // returns, so a partial answer produces nothing.
        HashMap results = Snmp.checkMIBAvailability(ipItem, BASIC_OIDS);
        if ( results == null || results.size() != BASIC_OIDS.length ) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo+"Snmp.checkMIBAvailability() return null.");
            return;
        }

        SnmpVarBind varBind;
        String sysDescr;
        OID sysOid;
        String sysName;
        String nodeName;
        String fabricName;

        varBind = (SnmpVarBind)results.get(BASIC_OIDS[0]);
        sysDescr = varBind.getVariable().toString();
        varBind = (SnmpVarBind)results.get(BASIC_OIDS[1]);
        // The value is cast to OID; any other type would throw ClassCastException out of discover.
        sysOid = (OID)varBind.getVariable().toValue();

        // Check if the SysOid corresponds to IPS3000 or IPS4000
        if( !NISHAN_IPS3000_OID.isParentOf(sysOid) && !NISHAN_IPS4000_OID.isParentOf(sysOid) ) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo+"Device is not Nishan IPS 3000 or 4000 series device.");
            return;
        }

        varBind = (SnmpVarBind)results.get(BASIC_OIDS[2]);
        sysName = varBind.getVariable().toString();

        varBind = (SnmpVarBind)results.get(BASIC_OIDS[3]);
        byte[] wwnBytes = varBind.getVariable().toBytes();
        // Fewer than 8 bytes ends discovery; longer values are converted only up to 8 bytes.
        if( wwnBytes == null || wwnBytes.length < 8 ) {
            return;
        }
        nodeName = Snmp.toHexString(wwnBytes,8);

        varBind = (SnmpVarBind)results.get(BASIC_OIDS[4]);
        wwnBytes = varBind.getVariable().toBytes();
        if( wwnBytes == null || wwnBytes.length < 8 ) {
            return;
        }
        fabricName = Snmp.toHexString(wwnBytes,8);

        Fabric fabric = new Fabric(fabricName);
        FCNode fcNode = new FCNode(nodeName, FCNode.FCNodeType.SWITCH);
        // sysDescr is read as six comma-separated fields: manufacturer, IP address, model, serial
        // number, MAC address and software revision. Fewer fields make nextToken throw
        // NoSuchElementException out of discover, and tokens are not trimmed.
        StringTokenizer st = new StringTokenizer(sysDescr,",");
        String token = st.nextToken();
        // The physical element is keyed by the node's own key, so the hardware facts below attach
        // to this switch.
        PhysicalElement pe = ((LogicalElement) fcNode).addRealizedBy(((ManagedElement) fcNode).getKey().toString());
        pe.setManufacturer(token);
        // A blank sysName falls back to a fixed name and leaves the name confidence at its
        // default.
        if( sysName==null || sysName.trim().length()==0 ) {
            ((ManagedElement)fcNode).setName("Nishan Sytems"); // Set Nishan as the name
        } else {
            ((ManagedElement)fcNode).setName(sysName); // Use the device's sysName
            ((ManagedElement)fcNode).setNameConfidence(ManagedElement.Confidence.HIGH);
        }
        st.nextToken(); // Next is the IP Address (which we know)
        token = st.nextToken();
        pe.setModel(token);  // Next is the Model
        token = st.nextToken();
        // The prefix length is 7, so "PCA SN 42" gives serial "42"; a token of 7 characters or
        // fewer leaves the serial unset.
        int index = "PCA SN ".length(); // To skip the "PCA SN " prefix
        if( index < token.length() ) {
            pe.setSerialNumber(token.substring(index));
        }
        st.nextToken(); // Next is the Mac Address (which we don't need ...)
        token = st.nextToken();
        // Same rule as the serial, for example "SW Rev X1" gives version "X1".
        index = "SW Rev ".length(); 
        if( index < token.length() ) {
            pe.setVersion(token.substring(index));
        }

        // Holds the fabric, node and physical element in that order; no ports are created for this
        // device.
        ArrayList list = new ArrayList(5);
        list.add(fabric);
        list.add(fcNode);
        list.add(pe);
        snmpRecord.setRecord(list);
    }
}
