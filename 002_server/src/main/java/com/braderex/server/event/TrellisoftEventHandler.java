package com.braderex.server.event;

import com.braderex.server.snmp.SnmpTrapMessage;

/**
 * Snmp Trap handler for Trellisoft traps; relies on the decoding
 * provided by EventHandler.
 */
public class TrellisoftEventHandler extends EventHandler {
	/**
	 * Adds no decoding of its own; vendor and message pass unchanged to EventHandler.
	 */
	public TrellisoftEventHandler( String vendor, SnmpTrapMessage trapMessage ){
		super( vendor, trapMessage );		
	}
	/* Uses the base class decoding */
	public EventInfo getEventInfo(){
		return super.getEventInfo();
	}	
}
