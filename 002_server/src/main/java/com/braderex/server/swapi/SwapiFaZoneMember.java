/*
 * A zone member addressed by fabric ID. SwapiFcid builds the value from domain, area and port, or
 * from a string, and this class adds only the zone-member hex view.
 */
package com.braderex.server.swapi;

public class SwapiFaZoneMember extends SwapiFcid implements ISwapiRealZoneMember
{
	//=================================================================
	//	Construction / Initialization
	//=================================================================
	public SwapiFaZoneMember (short domain, short area, short port)
	{
		super( domain, area, port );
	}
	
	public SwapiFaZoneMember ( String fcid )
	{
		super( fcid);
	}

	//=================================================================
    //	Zone Member Interface Implementation
    //=================================================================
	public String getZoneMemberInHexString ()
	{
		// The hex form is exactly SwapiFcid.toHexString, with nothing added.
		return toHexString();
	}
}
