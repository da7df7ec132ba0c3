/*
 * Builds the inventory of one switch from SNMP and stores it on the discovery record. discover
 * checks the device's sysObjectID and reads identity scalars to create the switch node and its
 * physical element. It then reads a per-port table to create local ports indexed by port number,
 * with types overridden by _getPortType. Finally it reads the connected-device table to create
 * remote nodes and ports, each joined by a link or loop chosen from the local port's type. Every
 * check that fails stores null instead of the collection. A domain ID taken from remote fabric
 * addresses is applied to all local ports at the end.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.FCLink;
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
import com.braderex.common.util.WWNDictionary;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;
import com.braderex.server.snmp.SnmpVar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Discoverer for a Vixel 7000 switch.
 */

public class Vixel7000Switch implements IDiscoverer, FibreAllianceMIB {
	/**
	 * Tag for this class's log lines, created beneath the shared discovery tag.
	 */
	private static final DebugTag DEBUG_TAG =
		DebugTag.createDebugTag("Vixel7000Switch", IDiscoverer.DISCOVERY_DEBUG_TAG);
	

    /**
     * The one sysObjectID this class accepts: getHandlerKeys returns it, and discover rejects any
     * device reporting another.
     */
    private static final String _mySysOID = ".1.3.6.1.4.1.2490.1.3.2";
    private static final String OIDfcSnsPortIndex = ".1.3.6.1.4.1.2490.1.4.2.2.1.1";
    private static final String OIDfcSnsPortType  = ".1.3.6.1.4.1.2490.1.4.2.2.1.9";
    private static final String OIDsysName  = ".1.3.6.1.4.1.2490.1.3.2.3.7";
    private static final String OIDfirmware = ".1.3.6.1.4.1.2490.1.3.2.8.1";

	/**
	 * Fetched in a single request and read by position in discover: 0 WWN bytes, 1 port count, 2
	 * model, 3 serial number, 5 name, 6 firmware, so reordering entries breaks those reads.
	 */
	private static final String[] _poids = {
        ".1.3.6.1.3.94.1.6.1.2",
        ".1.3.6.1.3.94.1.6.1.4",
        ".1.3.6.1.3.94.1.6.1.7",
        ".1.3.6.1.3.94.1.6.1.8",
        ".1.3.6.1.3.94.1.6.1.11",
        OIDsysName, OIDfirmware
	};

	private IPlug _owner;

	/**
	 * Builds a new one-element array on each call, so callers cannot alter the constant through
	 * it.
	 */
	public String[] getHandlerKeys() {
		String[] keys = {_mySysOID};
		return keys;
	}

	public void setPlug(IPlug owner) {
		_owner = owner;
	}

	/**
	 * Ends every normal path with setRecord: null when there is no Snmp instance, the sysOID
	 * differs, the scalar fetch returns null, the WWN is rejected or the port table size differs
	 * from the port count; otherwise the collection of built elements.
	 */
	public void discover(IDiscoveryRecord discoveryRecord) {
		Snmp snmp = Snmp.getInstance();
		if(snmp == null) {
			discoveryRecord.setRecord(null);
			return;
		}

		// The cast requires an SNMP record; any other IDiscoveryRecord throws ClassCastException
		// here.
		SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord)discoveryRecord;
		SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
		String ipAddress = ipItem.getIP();

		String sysOID = snmp.getSysObjectID(ipItem);
		if(!_mySysOID.equals(sysOID)) {
			Debug.println(Debug.CRITICAL,
				DEBUG_TAG,
				"Vixel7000Switch: Device " + ipAddress + " is not an Vixel 7000.");
			discoveryRecord.setRecord(null);
			return;
		}

		Collection mec = new ArrayList();
		SnmpVar[] values = snmp.getSnmpVars(ipItem, _poids, true);
		if(values == null) {
			discoveryRecord.setRecord(null);
			return;
		}

		// The WWN is rejected if its hex form is under 16 digits or starts with '0', so "0000..."
		// fails while "1000..." passes and is cut to 16 digits.
		String wwn = Snmp.toHexString(values[0].toBytes());
		if(wwn.length() < 16 || wwn.startsWith("0")) {
			discoveryRecord.setRecord(null);
			return;
		}
		wwn = wwn.substring(0,16); // keep the 8-byte WWN

		int portCount = ((Number)values[1].toValue()).intValue();
		String model = values[2].toValue().toString();
		String serialNumber = values[3].toValue().toString();
		// (byte)0xFF equals -1, the sentinel tested before the final loop; it stays unchanged
		// unless a row gives a remote address.
		byte domainID = (byte)0xFF;
		String name = values[5].toValue().toString();
		String firmware = values[6].toValue().toString();

		FCNode v7000 = new FCNode(wwn, FCNode.FCNodeType.SWITCH);
		mec.add(v7000);

		PhysicalElement pe = v7000.addRealizedBy(v7000.getKey().toString());
		mec.add(pe);

		v7000.setName(name);
		v7000.setNameConfidence(ManagedElement.Confidence.HIGH);
		v7000.addIPAddress(ipAddress);
		v7000.setMaxNumOfPorts(portCount);

        pe.setManufacturer("Vixel Corporation");
		pe.setModel(model);
		pe.setSerialNumber(serialNumber);
        pe.setFirmwareVersion(firmware);
		
		// Fetched before the port loop so its entries can replace the types derived from the port
		// table.
		Map portTypeMap = _getPortType(ipItem);

		SnmpTable table = new SnmpTable(ipItem);
		table.addColumn(".1.3.6.1.3.94.1.10.1.3");
		table.addColumn(".1.3.6.1.3.94.1.10.1.10");
		table.addColumn(".1.3.6.1.3.94.1.10.1.15");
		table.addColumn(".1.3.6.1.3.94.1.10.1.18");
		// Column indices used below follow addColumn order: 0 port type, 1 port WWN, 2 speed, 3
		// port number.
		int rowCount = table.getData();

		// The ports array and the final loop both assume one row per advertised port, so any
		// mismatch abandons the whole discovery.
		if(rowCount != portCount) {
			discoveryRecord.setRecord(null);
			return;
		}

		// Ports are stored by the reported port number rather than the row index, hence
		// portCount+1 slots; the final loop reads slots 1 through portCount.
		short portNum = -1;
		short pt = 0;
        FCPort[] ports = new FCPort[portCount+1];
        Object o = null;
        for (int p=0; p<portCount; p++) {
            portNum = ((Number)table.getValueAt(p, 3).toValue()).shortValue();
            ports[portNum] = v7000.addPort(
                    Snmp.toHexString(table.getValueAt(p, 1).toBytes())
                );
            // The table's type is converted first; a name-server entry for the same port number
            // then wins, e.g. table type mapped to X but map value 306 gives 306.
            pt = FibreAllianceDevice.faPortTypeToINetworkPortType(
                    ((Number)table.getValueAt(p,0).toValue()).intValue());
            o = portTypeMap.get(new Integer(portNum));
            if (o != null) {
                pt = ((Integer)o).shortValue();
            }
            ((NetworkPort)ports[portNum]).setPortNumber(portNum);
            ((NetworkPort)ports[portNum]).setPortType(pt);
            ((NetworkPort)ports[portNum]).setSpeed(
                    ((Number)(table.getValueAt(p, 2).toValue())).intValue()
                );
            // Each port starts with no connection; links and loops from the neighbour table are
            // attached afterwards.
            ports[portNum].setConnection(null);
            mec.add(ports[portNum]);
        }
		
		// check to see if other devices are co-connected
		table = new SnmpTable(ipItem);
		// Columns read below: 0 local port number, 1 remote node WWN, 3 remote port WWN, 6 remote
		// fabric address bytes.
		table.addColumn(".1.3.6.1.3.94.1.12.1.4");
		table.addColumn(".1.3.6.1.3.94.1.12.1.6");
		table.addColumn(".1.3.6.1.3.94.1.12.1.7");
		table.addColumn(".1.3.6.1.3.94.1.12.1.8");
		table.addColumn(".1.3.6.1.3.94.1.12.1.9");
		table.addColumn(".1.3.6.1.3.94.1.12.1.10");
		table.addColumn(".1.3.6.1.3.94.1.12.1.13");
		rowCount = table.getData();
		// With no neighbour rows the switch and its ports are returned at once, and the domain ID
		// step is not reached.
		if(rowCount == 0) {
			discoveryRecord.setRecord(mec);
			return;
		}
        int portNumX = -1;
        String nodeWwnY = null;
        String portWwnY = null;
        byte[] fcAddrY = null;
        FCNode nodeY = null;
        FCPort portY = null;
        FCPort portX = null;
        FCLoop loop = null;
        IFCConnection conn = null;
		Map allDevice = new HashMap(); // nodes and loops already added, keyed by WWN
		for(int c=0; c<rowCount; c++) {

            portNumX = ((Number)table.getValueAt(c,0).toValue()).intValue();
            // Both WWNs keep their first 16 hex digits, so each value must hold at least 8 bytes.
            nodeWwnY = Snmp.toHexString(table.getValueAt(c,1).toBytes()).substring(0, 16);
            portWwnY = Snmp.toHexString(table.getValueAt(c,3).toBytes()).substring(0, 16);
            fcAddrY = table.getValueAt(c,6).toBytes();
            // A fabric address is set on the remote port only when at least three bytes are
            // present; their first three become its arguments.
            boolean hasAddrY = (fcAddrY != null && fcAddrY.length >= 3);
            
            // Rows whose node or port WWN starts with '0' are logged and skipped.
            if (nodeWwnY.startsWith("0") || portWwnY.startsWith("0")) {
                Debug.println(Debug.CRITICAL, DEBUG_TAG, "Vixel7000Switch: Encountered invalid target WWNs "+
                        nodeWwnY+ " : "+portWwnY);
                continue;
            }

			// Non-HBA nodes are cached so several rows for one node share a single FCNode; HBA
			// nodes are built per row with their port WWN and never cached.
			o = allDevice.get(nodeWwnY);
			if (o == null) {
                nodeY = null;
                if (WWNDictionary.getDeviceType(nodeWwnY) == FCNode.FCNodeType.HBA) {
                    nodeY = new FCNode(nodeWwnY, portWwnY);
                } else {
                    nodeY = new FCNode(nodeWwnY);
                    allDevice.put(nodeWwnY, nodeY);
                }
                mec.add(nodeY);
            } else {
                nodeY = (FCNode)o;
            }
            // The branch is chosen by the local port's type, as set in the first loop, not by
            // anything reported about the remote side.
            portX = ports[portNumX];
            switch (((NetworkPort)portX).getPortType()) {
                // Remote is marked as a switch and given a point-to-point link.
                case 304:
                    nodeY.setSwitch();
                    portY = nodeY.addPort(portWwnY);
                    ((NetworkPort)portY).setPortType((short)304);
                    if (hasAddrY) portY.setFabricAddress(
                        new FabricAddress(fcAddrY[0], fcAddrY[1], fcAddrY[2])
                    );
                    FCLink link = portX.createFCLink(portY, true);
                    mec.add(portY);
                    mec.add(link);
                    mec.add(portY.getConnection());
                    break;

                // Point-to-point device; its address's first byte becomes the switch domain, with
                // the last such row winning.
                case 305:
                    portY = nodeY.addPort(portWwnY);
                    ((NetworkPort)portY).setPortType((short)300);
                    if (hasAddrY) portY.setFabricAddress(
                        new FabricAddress(fcAddrY[0], fcAddrY[1], fcAddrY[2])
                    );
                    if (hasAddrY) domainID = fcAddrY[0];
                    link = portX.createFCLink(portY, true);
                    mec.add(portY);
                    mec.add(link);
                    mec.add(portY.getConnection());
                    break;

                // Loop device; the loop is added to mec and cached under the local port's WWN only
                // the first time, while each remote port still joins it.
                case 306:
                    portY = nodeY.addPort(portWwnY);
                    ((NetworkPort)portY).setPortType((short)301);
                    if (hasAddrY) portY.setFabricAddress(
                        new FabricAddress(fcAddrY[0], fcAddrY[1], fcAddrY[2])
                    );
                    if (hasAddrY) domainID = fcAddrY[0];

                    loop = portX.createFCLoop();
                    portY.addToLoop(loop);
                    mec.add(portY);
                    // don't re-add the same FCLoop
                    if (allDevice.get(portX.getPortWWN()) == null) {
                        mec.add(loop);
                        allDevice.put(portX.getPortWWN(), loop);
                    }
                    mec.add(portY.getConnection());
                    break;

                // The remote node was already added to mec above, so it stays in the result
                // without any port.
                default:
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Vixel7000Switch: Encountered invalid port type");
                    break;
            }
        }
        // apply the discovered domain ID to all local ports
        if (domainID != (byte)-1) {
            // One shared address with domain, 0, 0 goes on local ports 1 through portCount.
            FabricAddress fca = new FabricAddress(domainID, (byte)0, (byte)0);
            for (int i=1; i<=portCount; i++) {
                ports[i].setFabricAddress(fca);
            }
        }

       	discoveryRecord.setRecord(mec);
	}

    /**
     * Maps port index to a port type code for name-server types 5, 6 and 7 only; other types are
     * left out, so callers keep their own value for those ports.
     */
    private Map _getPortType(SimpleIPAddrItem ipItem) {
        SnmpTable table = new SnmpTable(ipItem);
        table.addColumn(OIDfcSnsPortIndex);
        table.addColumn(OIDfcSnsPortType);
        int rowCount = table.getData();
        Map map = new HashMap();
        int portType, portIndex;
        for (int i=0; i<rowCount; i++) {
            portType = ((Number)table.getValueAt(i, 1).toValue()).intValue();
            portIndex = ((Number)table.getValueAt(i, 0).toValue()).intValue();
            switch (portType) {
                case 5: map.put(new Integer(portIndex), new Integer(305)); break;
                case 6: map.put(new Integer(portIndex), new Integer(306)); break;
                case 7: map.put(new Integer(portIndex), new Integer(304)); break;
                default:
                    break;
            }
        }
        return map;
    }
}
