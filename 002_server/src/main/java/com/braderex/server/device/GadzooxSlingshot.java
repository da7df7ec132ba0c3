/*
 * Rebuilds the links from one connectivity unit's ports to the devices attached to them by reading
 * the unit's link table over SNMP. discoverConnections first clears the connection on every given
 * port, then walks the table rows, keeps only rows whose local node id matches the unit's id,
 * finds the local port by its WWN, finds or creates the remote node and port, and joins them by
 * link or loop according to the local port's type. Nodes are looked up in and stored into the
 * caller's allNodes map, and every created node, port, loop and connection is appended to vReturn.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.FCLoop;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.IFCConnection;
import com.braderex.common.debug.Debug;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.WWNDictionary;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class GadzooxSlingshot extends FibreAllianceDevice
{
    /* Matches any sysObjectID under the Gadzoox enterprise OID */
    private static final String _mySysOID = ".1.3.6.1.4.1.1754.*";

    /**
     * Returns an array of Strings. The returned array contains all the keys
     * this handler supports.
     * @return all keys this handler needs to be invoked.
     */
    public String[] getHandlerKeys()
    {
        // Returns a new one-element array on each call.
        return new String[]{_mySysOID};
    }


    /**
     * @param ip the ip address to send the snmp get request to.
     * @param nodeConnID the 8-byte array Connection Unit ID.
     * @param nodeX the FCNode representation of the host ( as they do not serve as agents)
     * @param allNodes map of nodes already discovered, updated with new nodes.
     * @param nodeXPorts the ports of nodeX keyed by port WWN.
     * @param vReturn list to which any new objects created during processing are added.
     */
    protected void discoverConnections(SimpleIPAddrItem ip,
                                       byte[] nodeConnID,
                                       FCNode nodeX, HashMap allNodes,
                                       HashMap nodeXPorts,
                                       Collection vReturn)
    {
        // Prefix for debug messages, tagging them with the agent's address.
        String _meth = "GadzooxSlingshot.discoverConnections(" + ip.getIP() + "). ";

        SnmpTable slingShotTable = new SnmpTable(ip);
        // Column order fixes the indexes used by getValueAt below: 0 node X id, 1 port X WWN, 2
        // node Y id, 3 port Y number, 4 port Y WWN, 5 Y connection id.
        slingShotTable.addColumn(FibreAllianceMIB.OIDconnUnitLinkNodeIdX);
        slingShotTable.addColumn(FibreAllianceMIB.OIDconnUnitLinkPortWwnX);
        slingShotTable.addColumn(FibreAllianceMIB.OIDconnUnitLinkNodeIdY);
        slingShotTable.addColumn(FibreAllianceMIB.OIDconnUnitLinkPortNumberY);
        slingShotTable.addColumn(FibreAllianceMIB.OIDconnUnitLinkPortWwnY);
        slingShotTable.addColumn(FibreAllianceMIB.OIDconnUnitLinkConnIdY);

        // When no rows come back the loop below does nothing, yet the ports have still had their
        // connections cleared.
        int numRows = slingShotTable.getData();

        FCPort y = null;
        FCPort x = null;
        FCLoop lp = null;
        IFCConnection con = null;
        byte[] portAddrY = null;
        byte[] nodeIDx = null;
        byte[] portWWNx = null;
        byte[] nodeIDy = null;
        byte[] portWWNy = null;

        // Per call, remembers which local port WWNs already had their loop added to vReturn, so
        // each loop is returned once even when several rows share that port.
        HashMap loops = new HashMap();
        // Clearing all local ports first means a port whose link row no longer appears ends up
        // unconnected instead of keeping an old link.
        Iterator it = nodeXPorts.values().iterator();
        while(it.hasNext())
        {
            x = (FCPort) it.next();
            if(x != null)
                x.setConnection(null);
        }

        String _portWWNx = null;
        for(int i = 0; i < numRows; i++)
        {
            // Values shorter than 8 bytes are skipped, since both the comparison and the hex
            // conversion read the first 8 bytes.
            nodeIDx = slingShotTable.getValueAt(i, 0).toBytes();
            if(nodeIDx == null || nodeIDx.length < 8)
                continue;
            // Rows whose node X id differs from nodeConnID in its first 8 bytes are skipped.
            if(!byteArrayEquals(nodeIDx, nodeConnID, 8))
                continue;

            nodeIDy = slingShotTable.getValueAt(i, 2).toBytes();
            if(nodeIDy == null || nodeIDy.length < 8)
                continue;
            // Rows whose remote node id starts with a zero byte are skipped; the same test guards
            // both port WWNs below.
            if(nodeIDy[0] == 0)
                continue;
            String _nodeWWNy = Snmp.toHexString(nodeIDy, 8);

            portWWNx = slingShotTable.getValueAt(i, 1).toBytes();
            if(portWWNx == null || portWWNx.length < 8)
                continue;
            if(portWWNx[0] == 0)
                continue;

            _portWWNx = Snmp.toHexString(portWWNx, 8);

            // nodeXPorts is keyed by the 8-byte hex WWN string, so the key must come from the same
            // Snmp.toHexString call; a miss is logged and the row dropped.
            x = (FCPort)nodeXPorts.get(_portWWNx);
            if(x == null)
            {
                Debug.println(Debug.CRITICAL,
                              FibreAllianceDevice.DEBUG_TAG,
                              _meth + " Could not get FCPort for portWWNX : " +
                              _portWWNx);
                continue;
            }

            portWWNy = slingShotTable.getValueAt(i, 4).toBytes();
            if(portWWNy == null || portWWNy.length < 8)
                continue;
            if(portWWNy[0] == 0)
                continue;
            String _portWWNy = Snmp.toHexString(portWWNy, 8);

            ((Number) slingShotTable.getValueAt(i, 3).toValue()).shortValue();

            // Unlike the id columns this value gets no length check; it is handed to
            // createFabricAddress below, and the address is set only when that returns non-null.
            portAddrY = slingShotTable.getValueAt(i, 5).toBytes();

            // start creating y from here
            FCNode nodeY = null;

            // HBA nodes are keyed by their port WWN
            if(WWNDictionary.getDeviceType(_nodeWWNy) ==
               FCNode.FCNodeType.HBA)
            {
                // For an HBA the node is created anew on each matching row and stored under the
                // port WWN without a lookup, replacing any earlier entry under that key.
                nodeY = new FCNode(_nodeWWNy, _portWWNy);
                allNodes.put(_portWWNy, nodeY);
                vReturn.add(nodeY);
            }
            else
            {
                // Other devices are shared across rows through allNodes, keyed by node WWN.
                nodeY = (FCNode) allNodes.get(_nodeWWNy);
            }

            if(nodeY == null)
            {
                // Only reached for non-HBA nodes not yet in allNodes.
                nodeY = new FCNode(_nodeWWNy);
                allNodes.put(_nodeWWNy, nodeY);
                vReturn.add(nodeY);
            }

            // The port is appended to vReturn on every matching row.
            y = nodeY.addPort(_portWWNy);
            vReturn.add(y);

            FabricAddress addrFabricY =
                FibreAllianceDevice.createFabricAddress(portAddrY);
            if(addrFabricY != null)
                y.setFabricAddress(addrFabricY);

            // switch according to type.
            switch(x.getPortType())
            {
                // Local type 304: the remote node is marked as a switch and its port gets the same
                // type 304 before the link is made.
                case 304 :
                    nodeY.setSwitch();
                    y.setPortType((short) 304);
                    con = x.createFCLink(y, true);
                    vReturn.add(con);

                    // Both the connection from createFCLink and the one y now holds are appended
                    // to vReturn.
                    con = y.getConnection();
                    vReturn.add(con);
                    break;

                case 305 :
                    // Local type 305 gives the remote port type 300; no node-level flag is set.
                    y.setPortType((short) 300);
                    con = x.createFCLink(y, true);
                    vReturn.add(con);

                    con = y.getConnection();
                    vReturn.add(con);
                    break;

                case 306 :
                    // Local type 306 puts the remote port, with type 301, into a loop instead of a
                    // point-to-point link.
                    y.setPortType((short) 301);
                    lp = x.createFCLoop();

                    y.addToLoop(lp);

                    // The loop is appended to vReturn only the first time this local port WWN
                    // appears in the call.
                    if(loops.get(x.getPortWWN()) == null)
                    {
                        vReturn.add(lp);
                        loops.put(x.getPortWWN(), lp);
                    }

                    con = y.getConnection();
                    vReturn.add(con);

                    break;

                default:
                    // Any other local type gets remote type 0 but is still linked, so an
                    // unexpected type does not drop the row.
                    Debug.println(Debug.INFORMATIONAL, FibreAllianceDevice.DEBUG_TAG, "GadzooxSlingshot encountered invalid port type");
                    y.setPortType((short) 0);
                    con = x.createFCLink(y, true);
                    vReturn.add(con);

                    con = y.getConnection();
                    vReturn.add(con);
                    break;
            } // switch
        } // for
    }
}
