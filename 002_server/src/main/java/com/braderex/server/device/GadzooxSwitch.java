/*
 * Builds the model of a Gadzoox device from one SNMP get covering system description, name,
 * product text, node WWN and firmware version. discover checks that the record is an
 * SnmpDiscoveryRecord and that the shared Snmp engine exists, requests six OIDs at once, and on
 * any failure stores a null record. On success the record holds a two-item list: the
 * PhysicalElement first, then the FCNode of type HUB that it realizes.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.FCNode;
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

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Discovers ip address and orders a set of ManagedElements
 * (FCNode and PhysicalElement) for the device.
 */
public class GadzooxSwitch implements IDiscoverer
{
    /**
     * Created once with the name GadzooxSwitch and IDiscoverer.DISCOVERY_DEBUG_TAG; every message
     * from discover uses it.
     */
    private static final DebugTag DEBUG_TAG =
        DebugTag.createDebugTag("GadzooxSwitch",
                                IDiscoverer.DISCOVERY_DEBUG_TAG);


    /**
     * Enterprise prefix that all vendor OIDs below extend.
     */
    private static final String  privateID = ".1.3.6.1.4.1.1754";
    private static final String gadzooxSysObjectID = privateID + ".1.6.1";

    /**
     * Resolves to .1.3.6.1.4.1.1754.1.6.1.1.1.6.1, read in discover as the node WWN bytes.
     */
    private static final String WWNID = gadzooxSysObjectID + ".1.1.6.1";
    private static final String sysNameID = ".1.3.6.1.2.1.1.5.0";
    // 9 is text id (contains box type and SN)
    private static final String OIDproductTypeAndSN =
        privateID + ".1.1.7.9.1.3.1";
    private static final String OIDslotOneTypeAndSN =
        privateID + ".1.1.7.9.1.3.2";
    private static final String OIDslotTwoTypeAndSN =
        privateID + ".1.1.7.9.1.3.3";
    private static final String OIDslotThreeTypeAndSN =
        privateID + ".1.1.7.9.1.3.4";
    private static final String OIDsysName = ".1.3.6.1.2.1.1.5.0";
    private static final String OIDsysObjectID = ".1.3.6.1.2.1.1.2.0";
    private static final String OIDdevNumPorts = privateID + ".1.1.7.9.1.17";
    private static final String OIDdevType = privateID + ".1.1.7.9.1.18.1";
    private static final String OIDifNumber = ".1.3.6.1.2.1.2.1.0";
    private static final String OIDproxyFirmwareVersion = privateID + ".1.1.7.5.0";

    private IPlug _owner;

    /**
     * Returns an array of Strings. The returned array contains all the keys
     * this handler supports.
     * @return all keys this handler needs to be invoked.
     */
    public String[] getHandlerKeys()
    {
        // An exact OID, unlike the trailing wildcard key GadzooxSlingshot returns.
        return new String[]{gadzooxSysObjectID};
    }

     public void setPlug(IPlug owner)
    {
        this._owner = owner;
    }

    /*
     * Queries the switch over SNMP and fills the record with its
     * PhysicalElement and FCNode.
     */
    public void discover(IDiscoveryRecord input)
    {
        SnmpDiscoveryRecord record = null;
        try {
            // A record of another kind cannot be queried over SNMP, so the cast failure is logged
            // and the record nulled before returning.
            record = (SnmpDiscoveryRecord)input;
        } catch (ClassCastException cce) {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, "SnmpDiscoveryRecord ClassCastException In GadzooxSwitch");
            input.setRecord(null);
            return;
        }

        SimpleIPAddrItem ip = record.getSimpleIPAddr();
        String _ip = ip.getIP();

        String _meth = "GadzooxSwitch.discover(" + _ip + "). ";

        // Without the shared engine no OID can be fetched, so the record is nulled.
        Snmp snmp = Snmp.getInstance();
        if(snmp == null)
        {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, _meth + "No SNMP engine ");
            record.setRecord(null);
            return;
        }

        String OIDsysDescrFull = ".1.3.6.1.2.1.1.1.0";
        String OIDsysNameFull = OIDsysName;
        // Index order fixes which oids entry each value is read from: 0 description, 1 name, 3
        // product text, 4 WWN, 5 firmware.
        String[] reqOIDs = new String[6];
        reqOIDs[0] = OIDsysDescrFull;
        reqOIDs[1] = OIDsysNameFull;
        reqOIDs[2] = OIDdevType;
        reqOIDs[3] = OIDproductTypeAndSN; // .1.3.6.1.4.1.1754.1.1.7.9.1.3.1
        reqOIDs[4] = WWNID;
        reqOIDs[5] = OIDproxyFirmwareVersion;

        SnmpVar oids[] = snmp.getSnmpVars(ip, reqOIDs, false);
        // All six answers are required; a null or differently sized result nulls the record
        // instead of building a partial node.
        if(oids == null || oids.length != reqOIDs.length)
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, _meth + "Did not get response for sysOid, fabricOid...");
            record.setRecord(null);
            return;
        }

        String sysDescr = oids[0].toString();
        String sysName = oids[1].toString();
        // The one-argument toHexString converts all returned bytes, unlike the fixed 8 bytes used
        // in GadzooxSlingshot.
        String nodeWWN = Snmp.toHexString(oids[4].toBytes());
        String productTypeAndSN = oids[3].toString();
        String firmware = oids[5].toString();

        String pModel = null;
        String pSN = null;

        // Splits the product text at commas: "A,B" gives model A and serial B; text with no comma
        // leaves the serial null; since empty tokens are skipped, ",B" gives model B and a null
        // serial.
        java.util.StringTokenizer st = new java.util.StringTokenizer(productTypeAndSN, ",");
        if(st.hasMoreTokens()) {
            pModel = st.nextToken();
        }

        if(st.hasMoreTokens()) {
            pSN = st.nextToken();
        }

        // Return list.
        List elements = new ArrayList();

        // Create LogicalElement (FCNode)
        FCNode fcNode = new FCNode(nodeWWN, FCNode.FCNodeType.HUB);

        // Create the PhysicalElement and realizing relationship
        PhysicalElement pe = fcNode.addRealizedBy(fcNode.getKey().toString());
        // Each optional attribute is set only when its value is non-null; the manufacturer is
        // always set.
        if (sysDescr != null) pe.setDescription(sysDescr);

        // Gadzoox puts textual product ID here. Expected model.
        if (pModel != null) pe.setModel(pModel);
        // Serial number.
        if (pSN != null) pe.setSerialNumber(pSN);
        if (firmware != null) pe.setFirmwareVersion(firmware);
        // Manufacturer.
        pe.setManufacturer("Gadzoox Networks, Inc.");
        // The PhysicalElement goes into the list before the FCNode.
        elements.add(pe);

        // Core model object.

       if(sysName != null) fcNode.setName(sysName);

      // The agent's address becomes the node's IP address.
      fcNode.addIPAddress(_ip);

     // Port count is fixed at 8 rather than read from the device.
     fcNode.setMaxNumOfPorts(8);
    elements.add(fcNode);

    // Only this success path stores a list; every earlier return stores null.
    record.setRecord(elements);

    }
}
