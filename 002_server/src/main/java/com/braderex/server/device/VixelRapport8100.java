/*
 * Builds the inventory of a fixed eight-port switch from SNMP and stores it on the discovery
 * record. discover verifies the sysObjectID and reads identity scalars, including a domain ID, to
 * create the switch node and physical element. It then creates ports 1 to 8 with WWNs derived from
 * the node WWN by _buildPortWWNs. A name-server table is walked next: types 2 and 3 create remote
 * nodes and ports attached by link or loop, and types 5, 6 and 7 retype the local port. Any failed
 * check stores null instead of the collection.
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
 * Discoverer for a Vixel Rapport 8100.
 */

public class VixelRapport8100 implements IDiscoverer {
	private static final DebugTag DEBUG_TAG =
		DebugTag.createDebugTag("VixelRapport8100", IDiscoverer.DISCOVERY_DEBUG_TAG);
	

    /**
     * The only sysObjectID accepted: returned by getHandlerKeys and compared in discover.
     */
    private static final String _mySysOID = ".1.3.6.1.4.1.2490.1.3.1.1.3";
    private static final String _BASEOID = ".1.3.6.1.4.1.2490.1.3.1";
    private static final String OIDWWN = _BASEOID+".1.8.0";
    private static final String OIDserialNumber = _BASEOID+".1.3.0";
    private static final String OIDdomainID = _BASEOID+".3.6.0";
    private static final String OIDsysName  = _BASEOID+".3.7.0";
    private static final String OIDfirmware = _BASEOID+".8.1.0";
    private static final String OIDmodel  = ".1.3.6.1.2.1.1.1.0"; //sysDescr
    private static final String OIDfcSnsPortIndex = ".1.3.6.1.4.1.2490.1.4.2.2.1.1";
    private static final String OIDfcSnsPortIdentifier =".1.3.6.1.4.1.2490.1.4.2.2.1.2";
    private static final String OIDfcSnsPortName = ".1.3.6.1.4.1.2490.1.4.2.2.1.3";
    private static final String OIDfcSnsNodeName = ".1.3.6.1.4.1.2490.1.4.2.2.1.4";
    private static final String OIDfcSnsPortType = ".1.3.6.1.4.1.2490.1.4.2.2.1.9";

	/**
	 * Read by position in discover: 0 model, 1 serial number, 2 WWN, 3 domain ID, 4 name, 5
	 * firmware.
	 */
	private static final String[] _poids = {
        OIDmodel,
        OIDserialNumber,
        OIDWWN,
        OIDdomainID,
        OIDsysName,
        OIDfirmware
	};

	private IPlug _owner;

	public String[] getHandlerKeys() {
		String[] keys = {_mySysOID};
		return keys;
	}

	public void setPlug(IPlug owner) {
		_owner = owner;
	}

	/**
	 * Each normal path ends in setRecord, with null on no Snmp instance, wrong sysOID, null
	 * scalars or a rejected WWN.
	 */
	public void discover(IDiscoveryRecord discoveryRecord) {
		Snmp snmp = Snmp.getInstance();
		if(snmp == null) {
			discoveryRecord.setRecord(null);
			return;
		}

		SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord)discoveryRecord;
		SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
		String ipAddress = ipItem.getIP();

		String sysOID = snmp.getSysObjectID(ipItem);
		if(!_mySysOID.equals(sysOID)) {
			Debug.println(Debug.CRITICAL,
				DEBUG_TAG,
				"VixelRapport8100: Device " + ipAddress + " is not an Vixel Rapport 8100");
			discoveryRecord.setRecord(null);
			return;
		}

		Collection mec = new ArrayList();
		SnmpVar[] values = snmp.getSnmpVars(ipItem, _poids, false);
		if(values == null) {
			discoveryRecord.setRecord(null);
			return;
		}

        // WWN
		String wwn = values[2].toString();
		// The WWN is taken as the value's string form, not hex-converted bytes; under 16
		// characters or a leading '0' rejects the device.
		if(wwn.length() < 16 || wwn.startsWith("0")) {
			discoveryRecord.setRecord(null);
			return;
		}
		wwn = wwn.toUpperCase();

		// The port count is fixed, not read from the device.
		int portCount = 8;
		String model = values[0].toValue().toString();
		String serialNumber = values[1].toValue().toString();
		// Only the first byte of the domain ID value is used.
		byte domainID = values[3].toBytes()[0];
		String name = values[4].toValue().toString();
		String firmware = values[5].toValue().toString();

		FCNode v8100 = new FCNode(wwn, FCNode.FCNodeType.SWITCH);
		mec.add(v8100);

		PhysicalElement pe = v8100.addRealizedBy(v8100.getKey().toString());
		mec.add(pe);

		v8100.setName(name);
		v8100.setNameConfidence(ManagedElement.Confidence.HIGH);
		v8100.addIPAddress(ipAddress);
		v8100.setMaxNumOfPorts(portCount);

        pe.setManufacturer("Vixel Corporation");
		pe.setModel(model);
		pe.setSerialNumber(serialNumber);
        pe.setFirmwareVersion(firmware);

        String[] portWWNs = _buildPortWWNs(wwn, portCount);

		FCPort[] ports = new FCPort[portCount+1];
        FCPort port = null;
		// Ports 1 to 8 each get type 352, their own number and address domain, 0, 0; table rows
		// below may retype them.
		for (int i=1; i<=portCount; i++) {
            port = v8100.addPort(portWWNs[i]);
            mec.add(port);
            ports[i] = port;
			((NetworkPort)port).setPortType((short)352);
			((NetworkPort)port).setPortNumber((short)i);
			port.setFabricAddress(new FabricAddress(domainID,(byte)0,(byte)0));
			port.setConnection(null);
		}
		
		SnmpTable table = new SnmpTable(ipItem);
		table.addColumn(OIDfcSnsPortIndex);
		table.addColumn(OIDfcSnsPortIdentifier);
		table.addColumn(OIDfcSnsPortName);
		table.addColumn(OIDfcSnsNodeName);
		table.addColumn(OIDfcSnsPortType);
		// Columns by addColumn order: 0 local port index, 1 fabric address bytes, 2 remote port
		// WWN, 3 remote node WWN, 4 type.
		int rowCount = table.getData();
		if(rowCount == 0) {
			discoveryRecord.setRecord(mec);
			return;
		}
        short portType = -1;
        int portIndex = -1;
        byte[] fcAddress = null;
        String targetNodeWWN = null;
        String targetPortWWN = null;
        FCNode targetNode = null;
        FCPort targetPort = null;
        IFCConnection conn = null;
        FCLoop loop = null;
        Map nodeMap = new HashMap();
        Object o = null;
		for(int i=0; i<rowCount; i++) {
            portType = ((Number)table.getValueAt(i,4).toValue()).shortValue();
            // The index selects ports[portIndex] directly, so rows must carry indices 1 to 8.
            portIndex = ((Number)table.getValueAt(i,0).toValue()).intValue();
            fcAddress = table.getValueAt(i,1).toBytes();
            switch (portType) {
                // Remote nodes are cached by node WWN in nodeMap, so several ports of one node
                // share it; the address bytes must number at least three.
                case 2: 
                case 3:
                    targetNodeWWN = Snmp.toHexString(table.getValueAt(i,3).toBytes());
                    targetPortWWN = Snmp.toHexString(table.getValueAt(i,2).toBytes());
                    o = nodeMap.get(targetNodeWWN);
                    if (o == null) {
                        targetNode = new FCNode(targetNodeWWN);
                        mec.add(targetNode);
                        nodeMap.put(targetNodeWWN, targetNode);
                    } else {
                        targetNode = (FCNode)o;
                    }
                    targetPort = targetNode.addPort(targetPortWWN);
                    mec.add(targetPort);
                    // Type 2 gets remote type 300 and a link; type 3 gets 301 and joins a loop on
                    // the local port.
                    if (portType == 2) {
                        ((NetworkPort)targetPort).setPortType((short)300);
                        targetPort.setFabricAddress(
                                new FabricAddress(fcAddress[0], fcAddress[1], fcAddress[2])
                            );
                        mec.add(ports[portIndex].createFCLink(targetPort, true));
                        mec.add(targetPort.getConnection());
                    } else { // loop-attached target
                        ((NetworkPort)targetPort).setPortType((short)301);
                        targetPort.setFabricAddress(
                                new FabricAddress(fcAddress[0], fcAddress[1], fcAddress[2])
                            );
                        loop = ports[portIndex].createFCLoop();
                        targetPort.addToLoop(loop);
                        mec.add(targetPort.getConnection());
                    }
                    break;

                // Types 5, 6 and 7 become 305, 306 and 304, the same mapping as
                // Vixel7000Switch._getPortType; type 6 also creates and adds a loop.
                case 5:
                    ((NetworkPort)ports[portIndex]).setPortType((short)305);
                    break;

                case 6:
                    ((NetworkPort)ports[portIndex]).setPortType((short)306);
                    loop = ports[portIndex].createFCLoop();
                    mec.add(loop);
                    break;

                case 7:
                    ((NetworkPort)ports[portIndex]).setPortType((short)304);
                    break;

                // Unknown types are logged without this class's tag and the row is skipped.
                default:
                    Debug.println("VixelRapport8100: Encountered unknown port type "+portType);
                    break;
            }
        }

       	discoveryRecord.setRecord(mec);
	}

    /**
     * Adds 0x10 to byte 0 and 1 to byte 7, then increments byte 1 once per port before formatting;
     * e.g. node 1000112233445501 gives port 1 2001112233445502 and port 8 2008112233445502, with
     * slot 0 left null.
     */
    private String[] _buildPortWWNs(String nodeWWN, int portCount) {
        byte[] ba = Snmp.hexStringToByteArray(nodeWWN);
        ba[0] = (byte)(ba[0] + 0x10);
        ba[7] = (byte)(ba[7] + 1);
        String[] wwns = new String[portCount+1];
        for (int i=1; i<=portCount; i++) {
            ba[1] = (byte)(ba[1] + 1);
            wwns[i] = Snmp.toHexString(ba);
        }
        return wwns;
    }
}
