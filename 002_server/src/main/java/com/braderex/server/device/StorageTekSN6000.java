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
import com.braderex.server.snmp.SnmpVarBind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/** Class StorageTekSN6000
 * This entity represents a StorageTek Net 6000 bridge
 * <p>
 * It is an IDiscoverer, meaning it is responsible for updating and defining the 
 * ManagedElement interface heierarchy.
 */
public class StorageTekSN6000 implements IDiscoverer {
    public static DebugTag DEBUG_TAG = DebugTag.createDebugTag("StorageTekSN6000",IDiscoverer.DISCOVERY_DEBUG_TAG);

    /** root OID that will be mapped to this IDiscoverer */
    private static final String OID_STORAGETEK          = "1.3.6.1.4.1.1211";
	
	/** OID of the WWN */
    private static final String OID_WWN      = OID_STORAGETEK+".1.8.4.10.1.5";

	/** Manipulate the body of OIDs to be used */
    private static final String[] HANDLER_KEYS = {
		OID_STORAGETEK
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
        SnmpDiscoveryRecord paramSNMP = (SnmpDiscoveryRecord)param;

		SimpleIPAddrItem ip = paramSNMP.getSimpleIPAddr();
		String ipAddr = ip.getIP();
		String methodInfo = "StorageTekSN6000.discover("+ipAddr+")";

        Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Started" );
        Snmp snmp = Snmp.getInstance();

		// A null instance is only logged; discovery proceeds through the static call below.
		if (snmp == null) {
			Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Unable to get an instance of Snmp." );
		}

		OID[] oids = new OID[] {
			new OID( ".1.3.6.1.2.1.1.1" ),
			new OID( ".1.3.6.1.2.1.1.2" ),
			new OID( ".1.3.6.1.2.1.1.5" ),
			new OID(OID_WWN)
		};

		// A null map is not checked and would throw on the next line.
		HashMap result = Snmp.checkMIBAvailability( ip, oids);
		SnmpVarBind b = (SnmpVarBind)result.get(oids[3]);

		byte[] wwn = null;
		String  s         = null;

		// Without a WWN there is no node key, so nothing is reported.
		if (b != null) {
			wwn = b.getVariable().toBytes();
		} else {
			return;
		}

		if((wwn == null)||(wwn.length < 8)) {
			return;
		}

		s = Snmp.toHexString(wwn, 8);

		FCNode fcn = null;
		b = (SnmpVarBind)result.get(oids[2]);

		fcn = new FCNode(s, FCNode.FCNodeType.BRIDGE);

		// sysName is optional here; the node is still reported without a name.
		if (b != null) {
			fcn.setName(b.getVariable().toString());
			fcn.setNameConfidence(ManagedElement.Confidence.HIGH);
		}

		PhysicalElement pe = fcn.addRealizedBy(fcn.getKey().toString());
		pe.setManufacturer("StorageTek");
		pe.setModel("StorageTek Net 6000");

		// Only the name and WWN are used; sysDescr and sysObjectID are requested but not read.
		Collection outObjs = new ArrayList( 2 );
		outObjs.add(fcn);
		outObjs.add(pe);

		paramSNMP.setRecord(outObjs);
        Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Created "+outObjs.size()+" ME Objects" );
    }
}
