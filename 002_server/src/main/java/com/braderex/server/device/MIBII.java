/*
 * Holds the standard MIB-II system group identifiers for the description, object ID and name, as
 * dotted strings with a leading dot.
 */
package com.braderex.server.device;

public interface MIBII
{
	// ///////////////////////////////////////////////////////////////////////
	//
	// STATIC DATA
	//
	// ///////////////////////////////////////////////////////////////////////
	
	public static final String OIDsysDescr = ".1.3.6.1.2.1.1.1";
	public static final String OIDsysObjectID = ".1.3.6.1.2.1.1.2";
	public static final String OIDsysName = ".1.3.6.1.2.1.1.5";
}
