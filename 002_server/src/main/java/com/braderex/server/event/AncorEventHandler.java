/*
 * Handler for traps whose enterprise OID matches one particular switch model. It adds OID strings
 * derived from the inherited switch-trap root, plus integer trap codes. Event lookup is left to
 * the base class catalog lookup.
 */
package com.braderex.server.event;

import com.braderex.server.snmp.SnmpTrapMessage;

public class AncorEventHandler extends EventHandler
{
	/**
	 * Every OID below is this root plus a suffix, so changing the inherited root shifts them all;
	 * for example the IP address column is root + ".1" + ".1" + ".2".
	 */
	final public String OIDgadzooxTrap				= OIDgadzooxSwitchTrap;
	final public String OIDtrapIPaddrTable			= OIDgadzooxTrap+".1";
	final public String OIDtrapIPentry				= OIDtrapIPaddrTable+".1";
	final public String OIDtrapIndex				= OIDtrapIPentry+".1";
	final public String OIDtrapIPaddr				= OIDtrapIPentry+".2";
	final public String OIDtrapDevID				= OIDgadzooxTrap+".2.0";
	final public String OIDtrapDevType				= OIDgadzooxTrap+".3.0";
	final public String OIDtrapDevEventStatus		= OIDgadzooxTrap+".4.0";
	final public String OIDtrapDevEvironmentStatus	= OIDgadzooxTrap+".5.0";
	final public String OIDtrapDevPortStatus		= OIDgadzooxTrap+".6.0";
	final public String OIDtrapDevPortAttributes	= OIDgadzooxTrap+".7.0";
	final public String OIDtrapDevConfigStatus		= OIDgadzooxTrap+".8.0";
	final public String OIDtrapLIPStatus			= OIDgadzooxTrap+".9.0";
	final public String	OIDtrapMaxNumberTrapTargets	= OIDgadzooxTrap+".10.0";
	
	
	
	final public int trapLIPStatus 					= 1;
	final public int trapMgmtTopologyChange 		= 2;
	final public int trapEnvironment 				= 3;
	final public int trapPortStatus 				= 4;
	final public int trapConfigurationStatus 		= 5;
	
	/**
	 * Delegates unchanged, so the result is the catalog entry keyed by vendor, generic code and
	 * specific code.
	 */
	public EventInfo getEventInfo()
	{
		return super.getEventInfo();
	}
	
	/**
	 * The vendor label becomes the first part of the catalog key.
	 */
	public AncorEventHandler(String vendor, SnmpTrapMessage trapMessage)
	{
		super(vendor, trapMessage);		
	}
}
