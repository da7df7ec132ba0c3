/*
 * Discovers a Fibre Alliance switch over SNMP and builds its model: a node for the switch, its
 * physical element, its ports, and the nodes, links and loops at the far end of each port.
 * discover is the entry point. It checks which MIB tables the agent answers and picks the
 * connectivity-unit row whose URL contains the agent's IP. It reads the unit's identity, then
 * calls discoverPorts, whose WWN-to-port map is what discoverConnections needs to resolve the
 * local end of each link. Every created object goes into one meObjects collection shared by the
 * three methods, which is finally set on the discovery record.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.FCLoop;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.IFCConnection;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.NetworkPort;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.common.util.WWNDictionary;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;
import com.braderex.server.snmp.SnmpVar;
import com.braderex.server.snmp.SnmpVarBind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class InrangeSwitch implements FibreAllianceMIB, IDiscoverer {

    /**
     * Nested under the shared discovery tag, so this class's output follows that tag's debug
     * settings.
     */
    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag(
            InrangeSwitch.class.getSimpleName(), IDiscoverer.DISCOVERY_DEBUG_TAG);

    /**
     * The only key returned by getHandlerKeys; unlike the other OID literals here, it has no
     * leading dot.
     */
    private static final String OIDinrangeSwitch = "1.3.6.1.4.824.1.9";
    private static final String[] HANDLER_KEYS = { OIDinrangeSwitch };

    private IPlug _owner;

    public String[] getHandlerKeys() {
        return HANDLER_KEYS;
    }

    public void setPlug(IPlug owner) {
        _owner = owner;
    }

    // ///////////////////////////////////////////////////////////////////////
    //
    // Protected Methods
    //
    // ///////////////////////////////////////////////////////////////////////

    protected String getFirmware(SimpleIPAddrItem ipItem, String connUnitInstance) {
        // Returns null when there is no SNMP engine or the agent returns nothing.
        Snmp snmp = Snmp.getInstance();
        if (snmp == null)
            return null;

        // A get-next on the revision column prefix plus the unit instance yields the first
        // revision row under this unit.
        String firmware = snmp.getNextString(ipItem, ".1.3.6.1.3.94.1.7.1.3" + connUnitInstance);
        if (firmware != null)
            firmware = firmware.trim();

        // Remove the description - take only the firmware version from the
        // string
        if (firmware != null && firmware.length() > 0) {
            // Keeps only the text before the first newline; for example "4.2.1\nFabric build"
            // becomes "4.2.1".
            int index = firmware.indexOf('\n');
            if (index > 0)
                firmware = firmware.substring(0, index);
            else if (index == 0)
                firmware = null;
        }

        return firmware;
    }

    /**
     * Walks the port-table column that holds port WWNs, creates one FCPort per usable row, then
     * fetches type, speed and number for that same row. It returns a map from WWN hex string to
     * FCPort, which discoverConnections uses to find link ends, or null when the SNMP engine is
     * missing.
     */
    protected HashMap discoverPorts(SimpleIPAddrItem ipItem, OID connUnitId,
            FCNode node, byte nodeDomain, int maxPortCount, Collection meObjects) {
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                "InrangeSwitch.discoverPorts(" + ipItem.getIP() + "). Started.........");

        SnmpTable table = new SnmpTable(ipItem);
        String baseInstance = connUnitId.toString();

        table.addColumn(".1.3.6.1.3.94.1.10.1.10");
        table.setBaseInstance(baseInstance);
        // Number of rows walked under the unit's base instance, one per port entry.
        int rowCount = table.getData();

        FCPort fcPort;
        String portWwn;
        int portType;
        short portNum = -1;
        byte[] wwnBytes;
        HashMap ports = new HashMap();

        Snmp snmp = Snmp.getInstance();
        if (snmp == null) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Unable to get Snmp instance.");
            return null;
        }

        for (int p = 0; p < rowCount; p++) {
            wwnBytes = table.getValueAt(p, 0).toBytes();
            // Rows whose value is missing, shorter than 8 bytes or starting with a zero byte are
            // treated as empty slots and produce no port.
            if (wwnBytes == null || wwnBytes.length < 8 || wwnBytes[0] == 0)
                continue;

            // Add the port to the node
            portWwn = Snmp.toHexString(wwnBytes, 8);
            // The port is registered in the node, the shared collection and the map before its
            // attributes are fetched, so it stays in the model even when the follow-up get fails.
            fcPort = node.addPort(portWwn);
            meObjects.add(fcPort);
            ports.put(portWwn, fcPort);

            // Appending the walked row's instance to the base instance makes the three gets
            // address the same port row as the WWN column.
            String instance = baseInstance
                    + table.getRowInstanceOID(p).toString();
            // The order of these OIDs fixes the indexes read below: data[0] is the type, data[1]
            // the speed and data[2] the port number.
            String[] portOids = {
                    ".1.3.6.1.3.94.1.10.1.3" + instance,
                    ".1.3.6.1.3.94.1.10.1.15" + instance,
                    ".1.3.6.1.3.94.1.10.1.18" + instance };

            SnmpVar[] data = snmp.getSnmpVars(ipItem, portOids, false);
            // Attributes are set only when all three values came back; otherwise the port keeps
            // whatever defaults it has.
            if (data != null && data.length == portOids.length) {
                portType = ((Number) data[0].toValue()).intValue();

                // convert FA port type to NetworkPort.PortType
                portType = FibreAllianceDevice.faPortTypeToINetworkPortType(portType);

                // Set the number, fabric address, type and speed on the port
                ((NetworkPort) fcPort).setPortNumber(portNum = ((Number) data[2].toValue())
                        .shortValue());

                // Only the domain byte is known, so area and port stay zero and every port of the
                // switch gets the same address; for example, domain 5 gives (5, 0, 0). A domain of
                // 0 or -1 (byte 0xFF) sets no address.
                if (nodeDomain != (byte) 0 && nodeDomain != (byte) -1)
                    fcPort.setFabricAddress(new FabricAddress(nodeDomain, (byte) 0, (byte) 0));

                ((NetworkPort) fcPort).setPortType((short) portType);
                ((NetworkPort) fcPort).setSpeed(((Number) data[1].toValue()).intValue());
            }
        }

        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                "InrangeSwitch.discoverPorts(" + ipItem.getIP()
                        + "). Completed. Port Count : " + ports.size());

        return ports;
    }

    /**
     * Walks the link table. Its first column gives the local port WWN (X), which must already be
     * in nodeXPorts. For each link it reads the far node WWN and far port WWN (Y), finds or
     * creates the far node in allNodes, adds the far port, and joins the two ports according to
     * the local port's type.
     */
    protected void discoverConnections(SimpleIPAddrItem ipItem, OID connUnitId,
            FCNode nodeX, HashMap allNodes, HashMap nodeXPorts, Collection meObjects) {
        String methodInfo = "InrangeSwitch.discoverConnections(" + ipItem.getIP() + "). ";
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                methodInfo + "Started. ME Object count : " + meObjects.size());

        Snmp snmp = Snmp.getInstance();
        if (snmp == null) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                    "Unable to initialize Snmp engine");
            return;
        }

        String baseInstance = connUnitId.toString();
        SnmpTable table = new SnmpTable(ipItem);
        table.setBaseInstance(baseInstance);
        table.addColumn(".1.3.6.1.3.94.1.12.1.5");
        // Number of link rows under this unit.
        int rowCount = table.getData();

        FCPort portY = null;
        FCPort portX = null;
        FCLoop loop = null;
        IFCConnection conn = null;
        String nodeWwnY, portWwnY, portWwnX;
        byte[] wwnBytes;
        FCNode nodeY;

        for (int c = 0; c < rowCount; c++) {
            wwnBytes = table.getValueAt(c, 0).toBytes();
            if (wwnBytes == null || wwnBytes.length < 8 || wwnBytes[0] == 0)
                continue;

            // get the port WWN.
            portWwnX = Snmp.toHexString(wwnBytes, 8);
            portX = (FCPort) nodeXPorts.get(portWwnX);
            // Links whose local port was not found by discoverPorts are logged and skipped.
            if (portX == null) {
                Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo
                        + " Could not get FCPort for portWWNX : " + portWwnX);
                continue;
            }

            // instance for current row #
            String instance = baseInstance
                    + table.getRowInstanceOID(c).toString();

            String[] oids = {
                    ".1.3.6.1.3.94.1.12.1.6" + instance,
                    ".1.3.6.1.3.94.1.12.1.8" + instance };

            SnmpVar[] data = snmp.getSnmpVars(ipItem, oids, false);
            // A failed fetch stops the whole walk, not just this row, so later links are not
            // processed.
            if (data == null || data.length != oids.length)
                break;

            // NODE Y
            wwnBytes = data[0].toBytes();
            // Far-end WWNs use the same rule as local ones: null, shorter than 8 bytes or a
            // leading zero byte means the row is skipped.
            if (wwnBytes == null || wwnBytes.length < 8 || wwnBytes[0] == 0)
                continue;
            nodeWwnY = Snmp.toHexString(wwnBytes, 8);

            // PORT Y
            wwnBytes = data[1].toBytes();
            if (wwnBytes == null || wwnBytes.length < 8 || wwnBytes[0] == 0)
                continue;
            portWwnY = Snmp.toHexString(wwnBytes, 8);

            // An HBA gets its own node keyed by the port WWN; other nodes are
            // looked up by the node WWN
            if (WWNDictionary.getDeviceType(nodeWwnY) == FCNode.FCNodeType.HBA) {
                nodeY = new FCNode(nodeWwnY, portWwnY);
                allNodes.put(portWwnY, nodeY);
                meObjects.add(nodeY);
            } else {
                nodeY = (FCNode) allNodes.get(nodeWwnY);
            }

            // If no node was found, create one for the node wwn.
            if (nodeY == null) {
                nodeY = new FCNode(nodeWwnY);
                allNodes.put(nodeWwnY, nodeY);
                meObjects.add(nodeY);
            }

            // Add the port to the node
            portY = nodeY.addPort(portWwnY);
            meObjects.add(portY);

            // The far port type is derived from the local port's converted type: 306 gives 301 and
            // a loop, 304 is mirrored as 304 on a switch node, 305 gives 300, and any other value
            // gives 0 with a plain link.
            switch (((NetworkPort) portX).getPortType()) {
            case 306:
                ((NetworkPort) portY).setPortType((short) 301);
                // The loop is created from the local port and the far port joins it; both the loop
                // and the far port's connection go into the shared collection.
                loop = portX.createFCLoop();
                portY.addToLoop(loop);
                meObjects.add(loop);
                meObjects.add(portY.getConnection());
                break;

            case 304:
                // Mark the second node as a switch (since if the first port
                // is a switch port, the
                // Connected port must also be a switch port!
                nodeY.setSwitch();
                ((NetworkPort) portY).setPortType((short) 304);

                // The link from X to Y and the connection reported by the far port are both added
                // to the collection.
                conn = portX.createFCLink(portY, true);
                meObjects.add(conn);
                meObjects.add(portY.getConnection());
                break;

            case 305:
                ((NetworkPort) portY).setPortType((short) 300);
                conn = portX.createFCLink(portY, true);
                meObjects.add(conn);
                meObjects.add(portY.getConnection());
                break;

            default:
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                        "InrangeSwitch encountered invalid port type");
                ((NetworkPort) portY).setPortType((short) 0);
                conn = portX.createFCLink(portY, true);
                meObjects.add(conn);
                meObjects.add(portY.getConnection());
                break;
            }
        }

        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                "InrangeSwitch.discoverConnections(" + ipItem.getIP()
                        + "). Completed. ME Object count : " + meObjects.size());
    }

    // ///////////////////////////////////////////////////////////////////////
    //
    // IDiscoverer Interface
    //
    // ///////////////////////////////////////////////////////////////////////

    public void discover(IDiscoveryRecord param) {
        // The cast runs before the try block, so a record of another type throws out of discover
        // instead of being logged.
        SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord) param;
        OID sysOid = snmpRecord.getSysOID();
        SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();

        String ipAddress = snmpRecord.getIpAddress();
        String method = "InrangeSwitch.discover(" + ipAddress + "). ";
        try {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                    method + "Started.......");

            Snmp snmp = Snmp.getInstance();
            if (snmp == null) {
                snmpRecord.setRecord(null);
                return;
            }

            // check which MIB tables are available
            String[] oidStrings = {
                    ".1.3.6.1.2.1.1.2",
                    ".1.3.6.1.3.94.1.6.1",
                    ".1.3.6.1.3.94.1.12.1",
                    ".1.3.6.1.3.94.1.10.1" };

            OID[] oids = new OID[oidStrings.length];
            for (int i = 0; i < oidStrings.length; i++)
                oids[i] = new OID(oidStrings[i]);

            HashMap results = Snmp.checkMIBAvailability(ipItem, oids);
            SnmpVarBind sysOidVarbind = (SnmpVarBind) results.get(oids[0]);
            boolean faConnUnitTable = results.containsKey(oids[1]);
            boolean linkTable = results.containsKey(oids[2]);
            boolean faPortTable = results.containsKey(oids[3]);

            if (sysOidVarbind != null)
                sysOid = (OID) sysOidVarbind.getVariable().toValue();

            // check for InRange FA MIB availability. If not available, then just exit.
            if (!faConnUnitTable) {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                        method + " Completed. FA MIB is not available.");
                snmpRecord.setRecord(null);
                return;
            }

            String name;
            Collection meObjects = new ArrayList();
            HashMap allNodes = new HashMap();
            int tmp, numberOfPorts = -1;
            FCNode node;
            PhysicalElement pe;
            OID connUnitInstanceOID = null;
            String connUnitUrl[] = { ".1.3.6.1.3.94.1.6.1.10" };
            SnmpTable unitUrls = new SnmpTable(ipItem, connUnitUrl);
            int numRows = unitUrls.getData();
            for (int i = 0; i < numRows; i++) {
                String url = unitUrls.getValueAt(i, 0).toString();
                if (url.indexOf(ipItem.getIP()) >= 0)
                    connUnitInstanceOID = unitUrls.getRowInstanceOID(i);
            }
            // This exit and the short-WWN exit below leave the record untouched rather than
            // setting it to null.
            if (connUnitInstanceOID == null)
                return;

            String connUnitInstance = connUnitInstanceOID.toString();

            SnmpVar snmpVar = snmp.getSnmpVar(ipItem, ".1.3.6.1.3.94.1.6.1.2"
                    + connUnitInstance, false);
            // If the get returns null, toBytes throws inside the try, and the catch block sets the
            // record to null.
            byte[] wwnBytes = snmpVar.toBytes();
            if (wwnBytes == null || wwnBytes.length < 8)
                return;
            String wwn = Snmp.toHexString(wwnBytes, 8);

            Number number = snmp.getInteger(ipItem, ".1.3.6.1.3.94.1.6.1.3"
                        + connUnitInstance);
                // A missing unit type falls back to 4 before being mapped to a node type.
                tmp = (number == null ? 4 : number.intValue());
            String product = snmp.getString(ipItem, ".1.3.6.1.3.94.1.6.1.7"
                        + connUnitInstance);
            String serialNo = snmp.getString(ipItem, ".1.3.6.1.3.94.1.6.1.8"
                        + connUnitInstance);
            name = snmp.getString(ipItem, ".1.3.6.1.3.94.1.6.1.20" + connUnitInstance);

            // Create the node with the wwn and device type; the other
            // meta-data is set here
            node = new FCNode(wwn, FibreAllianceDevice.faDeviceTypeToFCNodeType(tmp));
            node.setName(name);
            node.setNameConfidence(ManagedElement.Confidence.HIGH);
            node.addIPAddress(ipAddress);

            // numberOfPorts stays -1 when the agent gives no count, and then setMaxNumOfPorts is
            // not called.
            number = snmp.getInteger(ipItem, ".1.3.6.1.3.94.1.6.1.4" + connUnitInstance);
            if (number != null) {
                numberOfPorts = number.intValue();
                node.setMaxNumOfPorts(numberOfPorts);
            }

            // The physical element is keyed by the node's key string.
            pe = node.addRealizedBy(node.getKey().toString());
            pe.setManufacturer("Inrange Technologies");
            pe.setModel(product);
            pe.setManufacturer("Inrange");
            pe.setSerialNumber(serialNo);

            // add firmware version info to physical element
            String revision = getFirmware(ipItem, connUnitInstance);
            if (revision != null)
                pe.setFirmwareVersion(revision);

            // get the domain id of the node
            snmpVar = snmp.getSnmpVar(ipItem, ".1.3.6.1.3.94.1.6.1.11" + connUnitInstance, false);
            // The domain is the first byte of the domain ID value. Because Java bytes are signed,
            // 0xFF becomes -1, which discoverPorts treats as having no domain.
            wwnBytes = (snmpVar == null ? null : snmpVar.toBytes());
            tmp = 0;
            if (wwnBytes != null && wwnBytes.length > 0)
                tmp = wwnBytes[0];

            byte domain = (byte) tmp;
            byte[] connUnitId = null;

            // add device node and physical element to ME objects collection
            meObjects.add(node);
            meObjects.add(pe);

            // next discover ports and get back map wwns --> port
            if (faPortTable) {
                HashMap fcPorts = discoverPorts(ipItem, connUnitInstanceOID,
                        node, domain, numberOfPorts, meObjects);

                // now that we have switch's ports, discover connections
                discoverConnections(ipItem, connUnitInstanceOID, node,
                        allNodes, fcPorts, meObjects);
            }

            // The record is set before the listing below, so logging cannot affect what is stored.
            snmpRecord.setRecord(meObjects);
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, method
                    + node + ", " + meObjects.size() + " ME objects created");

            Iterator itr = meObjects.iterator();
            // Logs each collected object numbered from 1.
            for (int i = 0; itr.hasNext(); i++) {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                        "InrangeSwitch.discover(" + ipAddress + "). " + (i + 1)
                                + " : " + itr.next());
            }

        } catch (Exception e) {
            // Any exception in the body is logged with its stack trace and clears the record.
            Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG, method + " Exception : "
                    + e.getClass().toString() + ", Message : " + e.getMessage(), e);
            snmpRecord.setRecord(null);
        }
    }
}
