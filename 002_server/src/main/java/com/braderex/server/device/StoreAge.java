package com.braderex.server.device;

import com.braderex.common.coremodel.FCNode;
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
import java.util.List;

/***********************************************************************************************************************
 * Discovery code for StoreAge SAN Volume Manager servers running on Microsoft Windows.
 * Only Microsoft SNMP agents are handled; a device is reported when its connectivity unit
 * identifies itself as a "SAN Volume Manager".
 **********************************************************************************************************************/

public class StoreAge implements IDiscoverer
{
	private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("StoreAge", DISCOVERY_DEBUG_TAG);

	// sysObjectWinNT that corresponds to StoreAge entities
	private static final String sysObjectWinNTID = ".1.3.6.1.4.1.311";
	
	//Store Age OID of Windows 2000 Servers containing SVMs having MIB File 
	private static final String OIDStoreAge = ".1.3.6.1.3.94.1.6.1.7";
	
	private IPlug _owner;

	public String[] getHandlerKeys()
	{
		/*
    	 * Returns all Microsoft SysOIDs - "1.3.6.1.4.1.311.*"   
        */

		return new String[] { sysObjectWinNTID + ".*"  };
	
	}

	public void setPlug(IPlug owningPlug)
	{
		_owner = owningPlug;
	}

	public void discover(IDiscoveryRecord discoveryRecord)
	{
		SnmpDiscoveryRecord snmpRecord = null;
		try
		{
			// Only SNMP records can be handled; any other record type is cleared and skipped.
			snmpRecord = (SnmpDiscoveryRecord) discoveryRecord;
		}
		catch(java.lang.ClassCastException cce)
		{
			Debug.println(Debug.CRITICAL, DEBUG_TAG, "SnmpDiscoveryRecord ClassCastException In StoreAge");
			discoveryRecord.setRecord(null);
			return;
		}

		SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
		String ipAddress = ipItem.getIP();
		
		String methodInfo = "StoreAge.discover(" + ipAddress + "). ";
		
		//Reference to SNMP module
		Snmp snmp = Snmp.getInstance();
		if (snmp == null)
		{
			Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo+"No SNMP engine ");
			snmpRecord.setRecord(null);
			return;
		}
		
		OID connUnitOid = new OID(".1.3.6.1.3.94.1.6.1.1");

		String hexval = null;
		String decval = null;
		
		SnmpVarBind connUnitIdVarbind = snmp.getSnmpVarBind(ipItem, ".1.3.6.1.3.94.1.6.1.1", true);
		// A GET-NEXT from the table column can return an OID outside that table; the parent check
		// keeps only rows of the connectivity unit table, otherwise nothing is recorded.
		if(connUnitIdVarbind != null && connUnitOid.isParentOf(connUnitIdVarbind.getObjectID()))
		{
			// The connectivity unit id is read as 8 bytes (16 hex digits); a null result means the
			// value could not be turned into hex, and the host is rejected.
			hexval = Snmp.toHexString(connUnitIdVarbind.getVariable().toBytes(), 8); // 16 digits
			
			if(hexval == null) 
            		{
                		Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo+"Not a StorageAge device ");
                		snmpRecord.setRecord(null);
                		return;
            		}
			decval = toDottedWWN (hexval);
		
			// The decimal-dotted unit id is the table index, so the WWN column is read for that
			// same row.
			String wwn = snmp.getHexString(ipItem, String.valueOf(".1.3.6.1.3.94.1.6.1.2.")+decval);
                	if (wwn == null)
                	{
                        	Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo+"No WWN");
                        	snmpRecord.setRecord(null);
                        	return;
                	}


			// Only the first 16 hex digits (8 bytes) are kept as the node WWN.
			if (wwn.length() > 16)
                        	wwn = wwn.substring(0,16);
		
			//All set to end proceedings if it is not running StoreAge!
			//Ending logic if it is not a StoreAge device using a specific OID of StoreAge
		
			String OIDStoreAgeConcat =  String.valueOf(".1.3.6.1.3.94.1.6.1.7.")+decval;   	
		
			String uniqueStoreAgeValue = snmp.getString(ipItem, OIDStoreAgeConcat);
   
        		if(uniqueStoreAgeValue == null) 
        		{
            			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo+"Not a StorageAge device ");
            			snmpRecord.setRecord(null);
            			return;
        		}
		
			String SVMName = new java.lang.String("SAN Volume Manager");
			// Exact, case-sensitive match; any other text, including extra spaces, rejects the
			// host.
			int equalStrings = uniqueStoreAgeValue.compareTo(SVMName);
		
			if(equalStrings != 0)
        		{
            			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo+"Not a StoreAge device");
            			snmpRecord.setRecord(null);
            			return;
        		}

			//We have reached this point only if it is a StoreAge Server
		
			List elements = new ArrayList();
		
			FCNode fcNode  = new FCNode(wwn, FCNode.FCNodeType.OTHER);
			elements.add(fcNode);
		
			// The physical element is keyed by the node's own key, so the node realizes itself as
			// one box.
			PhysicalElement pe = ((LogicalElement)fcNode).addRealizedBy(fcNode.getKey().toString());
			pe.setManufacturer("StoreAge"); 
			pe.setModel("SAN Volume Manager"); 
			elements.add(pe);
		 
			fcNode.setName("StoreAge SVM");

			((LogicalElement)fcNode).addIPAddress(ipAddress);
		
			discoveryRecord.setRecord(elements);
		}
		
	}
	
	//Converting the Hex String to Decimal String to Retrieve OIDs
	public static String toDottedWWN (String hexWWN) {

    		StringBuffer dotWWN = new StringBuffer();

    		int n = hexWWN.length()/2;
    
		// Assumes an even-length hex string: an odd length makes substring throw, and a non-hex
		// pair makes parseInt throw.
		for (int i=0; i < hexWWN.length(); i+=2) {
        		int decimal = Integer.parseInt(hexWWN.substring(i,i+2),16);
        		dotWWN.append(decimal + ".");
    		}

    		if (n == 8) {
			// An 8-byte WWN gets eight zero sub-identifiers appended, so the index is 16
			// components long and ends with a trailing dot, ready for a column OID plus this
			// suffix.
			dotWWN.append("0.0.0.0.0.0.0.0.");
    		}
    
	return dotWWN.toString();
	}

	
}
