package com.braderex.server.event;

import com.braderex.server.snmp.SnmpTrapMessage;

/**
 * Snmp Trap handler for Trellisoft dbServ traps; relies on the decoding
 * provided by EventHandler.
 */
public class TrellisoftdbServEventHandler extends EventHandler {
	
	/**
	 * Adds no decoding of its own; vendor and message pass unchanged to EventHandler.
	 */
	public TrellisoftdbServEventHandler( String vendor, SnmpTrapMessage trapMessage ){
		super( vendor, trapMessage );		
	}
	
	/* Uses the base class decoding */
	public EventInfo getEventInfo(){
		return super.getEventInfo();
	}
}
