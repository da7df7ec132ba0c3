/*
 * Wraps an SNMP trap for the shared EventHandler lookup, passing vendor and message straight to
 * the superclass and returning its getEventInfo result unchanged.
 */
package com.braderex.server.event;

import com.braderex.server.snmp.SnmpTrapMessage;

public class FibreAllianceHandler extends EventHandler
{
    public FibreAllianceHandler( String vendor, SnmpTrapMessage trapMessage)
    {
	super( vendor, trapMessage);
    }

    public EventInfo getEventInfo()
    {
	return super.getEventInfo();
    }

    // Need to add specific handler for Fibre Alliance MIB
    public String portStatusToString(int status)
    {
	String s;
	// Codes 0 to 4 map to unknown, online, offline, testing and faulty; any other value, such as 9
	// or -1, takes the default fallback string.
	switch(status) {
	case 0:
	    s = new String("unknown");
	    break;
	case 1:
	    s = new String("online");
	    break;
	case 2:
	    s = new String("offline");
	    break;
	case 3:
	    s = new String("testing");
	    break;
	case 4:
	    s = new String("faulty");
	    break;
	default:
	    s = new String("unkonwn");
	    break;
	}
	return s;
    }
}
