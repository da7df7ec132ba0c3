/*
 * Refines the vendor name of McData SNMP traps before the shared EventHandler lookup runs. The
 * constructor checks the first varbind of enterprise-specific traps and switches the vendor to
 * "McDataES1000" under the ES-1000 OID branch; two helpers turn port and FRU status codes into
 * words.
 */
package com.braderex.server.event;

import com.braderex.server.snmp.SnmpTrapMessage;
import com.braderex.server.snmp.SnmpV1TrapPdu;

import jmgmt.asn1.Asn1Value;

/**
 * EventHandler for McData
 * Should update to work with SNMP MIB file
 *
 **/

public class McDataEventHandler extends EventHandler
{

    /**
     * Port status codes 0 to 4, used as the case labels of portStatusToString.
     */
    public static final int ed5000PortStatusUnkown = 0;
    public static final int ed5000PortStatusOnline = 1;
    public static final int ed5000PortStatusOffline = 2;
    public static final int ed5000PortStatusTesting = 3;
    public static final int ed5000PortStatusfaulty = 4;
    /**
     * FRU status codes, also 0 to 4, read only by fruStatusToString.
     */
    public static final int ed5000FruStatusUnkown = 0;
    public static final int ed5000FruStatusActive = 1;
    public static final int ed5000FruStatusBackup = 2;
    public static final int ed5000FruStatusUpdateBusy = 3;
    public static final int ed5000FruStatusFailed = 4;

    /**
     * OID prefixes, each extending the one before by one arc, ending in three sibling branches
     * under 1.3.6.1.4.1.289.2.1.1.
     */
    public static final String OIDmcdata = "1.3.6.1.4.1.289";
    public static final String OIDmcdataCommDev = "1.3.6.1.4.1.289.2";
    public static final String OIDmcdataFc = "1.3.6.1.4.1.289.2.1";
    public static final String OIDmcdataFcSwitch = "1.3.6.1.4.1.289.2.1.1";
    public static final String OIDmcdataEd5000 = "1.3.6.1.4.1.289.2.1.1.1";
    public static final String OIDmcdataEf6000 = "1.3.6.1.4.1.289.2.1.1.2";
    public static final String OIDmcdataEs1000 = "1.3.6.1.4.1.289.2.1.1.3";

    public McDataEventHandler( String vendor, SnmpTrapMessage trapMessage)
    {   
	super( vendor, trapMessage);

	// Only enterprise-specific traps with at least one varbind are examined; any other trap keeps
	// the vendor passed in.
	if (super.getGenericTrap() == SnmpV1TrapPdu.ENTERPRISE_SPECIFIC)
	{
	    if (super.getVarbindSize() > 0)
	    {
		// A null name or null content ends the constructor early with the vendor unchanged.
		Asn1Value val = super.getVarbindName(0);
		if (val == null)
		    return;

		if (val.content == null)
		    return;

		String OID = val.content.toString();

		// This is a plain text prefix test, so "1.3.6.1.4.1.289.2.1.1.3.1" matches, as does any
		// OID whose text starts with those characters.
		if (OID.startsWith(OIDmcdataEs1000))
		{
		    super.setVendor("McDataES1000");
		    return;
		}
	    }
	}
    }

    public EventInfo getEventInfo()
    {
        return super.getEventInfo();
    }

    // Need to add specific handler for McData example trap
    public String portStatusToString(int status)
    {
        String s;
        // Unlisted codes, such as 7, take the default fallback string.
        switch(status) {
        case ed5000PortStatusUnkown:
            s = new String("unknown");
            break;
        case ed5000PortStatusOnline:
            s = new String("online");
            break;
        case ed5000PortStatusOffline:
            s = new String("offline");
            break;
        case ed5000PortStatusTesting:
            s = new String("testing");
            break;
        case ed5000PortStatusfaulty:
            s = new String("faulty");
            break;
        default:
            s = new String("unkonwn");
            break;
        }
        return s;
    }
    // Need to add specific handler for McData example trap
    public String fruStatusToString(int status)
    {
	String s;
	// Code 3 maps to "update busy"; unlisted values take the default fallback.
	switch(status) {
	case ed5000FruStatusUnkown:
	    s = new String("unknown");
	    break;
	case ed5000FruStatusActive:
	    s = new String("active");
	    break;
	case ed5000FruStatusBackup:
	    s = new String("backup");
	    break;
	case ed5000FruStatusUpdateBusy:
	    s = new String("update busy");
	    break;
	case ed5000FruStatusFailed:
	    s = new String("failed");
	    break;
	default:
	    s = new String("unkonwn");
	    break;
	}
	return s;
    }
}
