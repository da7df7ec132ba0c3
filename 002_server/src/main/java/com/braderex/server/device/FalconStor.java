/*
 * SNMP discoverer that checks whether a device identifies itself with an expected server string
 * and, if so, reports it as an application with one physical element. discover casts the record to
 * an SNMP record, gets the shared Snmp instance, reads the value after varBeforeGUID with a
 * get-next, and compares it to the expected text. setPlug only stores the owning plug.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.Application;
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

import java.util.ArrayList;
import java.util.List;

/**
 * This is the discoverer for the FalconStor Appliances.
 * Uses SNMP based discovery.
 * 
 */
public class FalconStor implements IDiscoverer {

    /**
     ***************************************************************************
     * DebugTag object for FalconStor class
     ***************************************************************************
     */
    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag(
        "FalconStor", IDiscoverer.DISCOVERY_DEBUG_TAG);

    /**
     ***************************************************************************
     * Plug that owns this discoverer
     ***************************************************************************
     */
    private  IPlug _owner;

    /**
     ***************************************************************************
     * SNMP OID for the FalconStor's to be discovered
     ***************************************************************************
     */
    private static final String FalconStorWWN = ".1.3.6.1.4.1.7368.5.10";

    /**
     ***************************************************************************
     * SNMP OID whose next value identifies an IPStor server
     ***************************************************************************
     */
    private static final String varBeforeGUID = ".1.3.6.1.4.1.7368.1.0";
    
    /**
     ***************************************************************************
     * SNMP OID for the store age
     ***************************************************************************
     */
    private static String OIDStoreAge = ".1.3.6.1.4.1.7368.2.0";
    
    public String[] getHandlerKeys() {
        // Returns one key, the FalconStorWWN OID string.
        return new String[] {FalconStorWWN};
    }

    /**
     ***************************************************************************
     * Add the current object to the plug.
     ***************************************************************************
     */
    public void setPlug(IPlug owner) {
        _owner = owner;
    }

    /**
     ***************************************************************************
     * Discover returns ManagedElement objects describing the Apps on the FalconStor.
     ***************************************************************************
     */
    public void discover(IDiscoveryRecord discoveryRecord) {
    	SnmpDiscoveryRecord snmpRecord = null;
        try {
            // A non-SNMP record is logged as critical and cleared to null instead of letting the
            // exception escape.
            snmpRecord = (SnmpDiscoveryRecord) discoveryRecord;
        } catch (ClassCastException cce) {
            Debug.println(
                Debug.CRITICAL,
                DEBUG_TAG,
                "SnmpDiscoveryRecord ClassCastException In FalconStor");
            discoveryRecord.setRecord(null);
            return;
        }

        SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
        String ipAddress = ipItem.getIP();

        String methodInfo = "FalconStor.discover(" + ipAddress + "). ";

        // Get a handle to the SNMP engine. If it can't be found, return.
        Snmp snmp = Snmp.getInstance();
        // Without an SNMP engine the record is cleared and nothing is queried.
        if (snmp == null) {
            Debug.println(
                Debug.CRITICAL,
                DEBUG_TAG,
                methodInfo + "No SNMP engine ");
            snmpRecord.setRecord(null);
            return;
        }
        
        // A get-next on varBeforeGUID returns the value of the next object in the agent's tree,
        // which is expected to be the server identification text.
        String uniqueStoreAgeValue = snmp.getNextString(ipItem, varBeforeGUID);
        // If the get-next returns null, the method ends without calling setRecord, so the record
        // keeps whatever it held.
        if (uniqueStoreAgeValue != null) {
        	String IPStorName = new String("IPStor Server");
        	// compareTo returns 0 only for identical strings, so this is an exact, case-sensitive
        	// match; e.g. a trailing space makes it fail.
        	int equalStrings = uniqueStoreAgeValue.compareTo(IPStorName);
        	if(equalStrings != 0) {
        		Debug.println(
        				Debug.INFORMATIONAL,
        				DEBUG_TAG,
        				methodInfo + "Not a FalconStor device");
        		snmpRecord.setRecord(null);
        		return;
        	}
        	List elements = new ArrayList();
        	// The application is keyed by the IP address, and the physical element that realizes
        	// it by the application's own key string.
        	Application app = new Application(ipAddress, 2);
            PhysicalElement pe = app.addRealizedBy(app.getKey().toString());
            pe.setManufacturer("FalconStor");
            elements.add(pe);
            app.setName("FalconStor");
            app.addIPAddress(ipAddress);
            elements.add(app);
            // The list holds the physical element first, then the application.
            discoveryRecord.setRecord(elements);
      }
    }
  }
