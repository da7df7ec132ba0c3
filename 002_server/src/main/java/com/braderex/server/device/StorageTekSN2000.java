package com.braderex.server.device;

import com.braderex.common.coremodel.FCNode;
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
import java.util.HashMap;

/** Class StorageTekSN2000
 * This entity represents a StorageTek SN2000 hub
 * <p>
 * It is an IDiscoverer, meaning it is responsible for updating and defining the 
 * ManagedElement interface heierarchy.
 */
public class StorageTekSN2000 implements IDiscoverer {
	private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag(
		"StorageTekSN2000",
		IDiscoverer.DISCOVERY_DEBUG_TAG);

	/** root OID that will be mapped to this IDiscoverer */
	private static final String OIDstoragetek           = "1.3.6.1.4.1.1211";
	private static final String OIDSTKProducts          = "1.3.6.1.4.1.1211.1";
	/**
	 * Only this exact sysObjectID value routes to this discoverer, unlike SN6000, which registers
	 * the whole vendor root.
	 */
	private static final String OIDSTKsn2000            = "1.3.6.1.4.1.1211.1.7.0";
	/** Manipulate the body of OIDs to be used */
	private static final String[] HANDLER_KEYS = {
		OIDSTKsn2000
	};

	private IPlug _owner;

	/** Return keys to other objects in the plugs and peers framework.
	 * @return keys to other objects
	 */
	public String[] getHandlerKeys() {
		// NOTE: this is returning a static "live" object
		return HANDLER_KEYS;
	}

    /** Set the plug it is instantiated by.
     * @param owner the parent plug of this Peer
     */
    public void setPlug(IPlug owner) {
        _owner = owner;
    }

	/**
	 * Intended to be called multiple times while a thread handles the connection
	 * @param param the param record
	 */
    public void discover(IDiscoveryRecord param) {

        // Throws ClassCastException for any non-SNMP record.
        SnmpDiscoveryRecord paramSnmp = (SnmpDiscoveryRecord)param;

		SimpleIPAddrItem dest = paramSnmp.getSimpleIPAddr();
		String ipAddr = paramSnmp.getIpAddress();
		String methodInfo = "StorageTekSN2000.discover("+ipAddr+"). ";

        Snmp snmp = Snmp.getInstance();
        if(snmp == null) {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + " Unable to get Snmp handle." );
            return;
        }

		/* sysName, wwn, number of ports */
		OID[] oids = new OID[] {
			new OID( ".1.3.6.1.2.1.1.5" ),
			new OID( ".1.3.6.1.3.94.1.6.1.2" ),
			new OID( ".1.3.6.1.3.94.1.6.1.4" ),
		};
		HashMap response = Snmp.checkMIBAvailability( dest, oids);
        // All three OIDs must answer; a partial reply produces no record at all.
        if( (response == null) || (response.size() != oids.length) ) {
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Did not get response for all OIDs." );
			return;
		}

		// get name
		SnmpVarBind varBind = (SnmpVarBind)response.get(oids[0]);
		SnmpVar snmpVar     = varBind.getVariable();
		String name           = snmpVar.toString();

		// get WWN
		varBind             = (SnmpVarBind)response.get(oids[1]);
		snmpVar             = varBind.getVariable();
		byte[]  bytesWWN    = snmpVar.toBytes();
		// Fewer than 8 bytes cannot form a WWN; only the first 8 bytes are formatted.
		if((bytesWWN == null) || (bytesWWN.length < 8)) {
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Did not get WWN." );
			return;
		}
        // Eight bytes give a 16-digit hex WWN, which keys the FCNode.
        String wwn = Snmp.toHexString(bytesWWN, 8);

		// get number of ports
		varBind       = (SnmpVarBind)response.get(oids[2]);
		snmpVar       = varBind.getVariable();
		// Assumes the port count comes back as a numeric value; any other type throws
		// ClassCastException.
		Number number = (Number)snmpVar.toValue();
		int numPorts  = number.intValue();

		// package results into an FCNode and a physical element
		ArrayList meObjects = new ArrayList(2);
		FCNode fcnode = new FCNode(wwn, FCNode.FCNodeType.HUB);
		fcnode.addIPAddress(ipAddr);
		fcnode.setMaxNumOfPorts(numPorts);
		fcnode.setName( name );
		fcnode.setNameConfidence(ManagedElement.Confidence.HIGH);
		meObjects.add(fcnode);
		// The physical element is keyed by the node's key, tying the chassis to this hub.
		PhysicalElement pe = fcnode.addRealizedBy(fcnode.getKey().toString());
		pe.setManufacturer("StorageTek");
		pe.setModel("SN2000");
		meObjects.add(pe);

		// set results into parameter
		paramSnmp.setRecord(meObjects);
    }
}
