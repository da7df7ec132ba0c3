/*
 * Handler for traps from one storage device vendor. It defers event lookup to the base catalog and
 * adds two instance methods that turn port status and port state codes into labels. The private
 * constants supply the case values for those switches, so renumbering a constant changes the
 * mapping.
 */
package com.braderex.server.event;

import com.braderex.server.snmp.SnmpTrapMessage;

public class ChaparralEventHandler extends EventHandler
{
	/**
	 * The OID chain builds by concatenation: "1.3.6.1.3" + ".94" + ".1" gives "1.3.6.1.3.94.1",
	 * and the middle value equals the base class OIDfibreAlliance string.
	 */
	private static final String OIDexperimental				= "1.3.6.1.3";
	private static final String OIDfcmgmt					= OIDexperimental+".94";
	private static final String OIDconnSet					= OIDfcmgmt+".1";
		
	/**
	 * Each status or state group starts again at 1, so the same integer means different things
	 * depending on the varbind it came from.
	 */
	private static final int connUnitStatusUnknown			= 1;
	private static final int connUnitStatusUnused			= 2;
	private static final int connUnitStatusOk				= 3;
	private static final int connUnitStatusWarning			= 4;
	private static final int connUnitStatusFailed			= 5;
	
	private static final int connUnitStateUnkown			= 1;
	private static final int connUnitStateOnline			= 2;
	private static final int connUnitStateOffline			= 3;
	
	private static final int connUnitSensorStatusUnknown	= 1;
	private static final int connUnitStatusOther			= 2;
	private static final int connUnitSensorStatusOk			= 3;
	private static final int connUnitSensorStatusWarning	= 4;
	private static final int connUnitSensorStatusFailed		= 5;
	
	private static final int connUnitPortStatusUnknown		= 1;
	private static final int connUnitPortStatusUnused		= 2;
	private static final int connUnitPortStatusOk			= 3;
	private static final int connUnitPortStatusWarning		= 4;
	private static final int connUnitPortStatusFailure		= 5;
	/**
	 * The initialiser sits on the next line; the value is 6.
	 */
	private static final int connUnitPortStatusNotparticipating	
															= 6;
	private static final int connUnitPortStatusInitializing	= 7;
	private static final int connUnitPortStatusBypass		= 8;
	
	private static final int connUnitPortStateUnknown		= 1;
	private static final int connUnitPortStateOnline		= 2;
	private static final int connUnitPortStateOffline		= 3;
	private static final int connUnitPortStateBypassed		= 4;


	/**
	 * The vendor label is passed through and prefixes the catalog key.
	 */
	public ChaparralEventHandler(String vendor, SnmpTrapMessage trapMessage)
	{
		super(vendor, trapMessage);		
	}

	public EventInfo getEventInfo()
	{
		return super.getEventInfo();
	}
	
	/**
	 * Codes 1 to 8 map to labels through the named constants; 0, negatives and values above 8 get
	 * the default label.
	 */
	public String portStatusToString(int status)
	{
		String s;
		switch (status)
		{
			case connUnitPortStatusUnknown:
				s = new String("unknown");
				break;
			case connUnitPortStatusUnused:
				s = new String("unused");
				break;
			case connUnitPortStatusOk:
				s = new String("OK");
				break;
			case connUnitPortStatusWarning:
				s = new String("warning");
				break;
			case connUnitPortStatusFailure:
				s = new String("failure");
				break;
			case connUnitPortStatusNotparticipating:
				s = new String("notparticipating");
				break;
			case connUnitPortStatusInitializing:
				s = new String("initializing");
				break;
			case connUnitPortStatusBypass:
				s = new String("bypass");
				break;
			default:
				s = new String("unkonwn");
		}
		return s;
	}

	/**
	 * Codes 1 to 4 come from the named constants; any value outside 1 to 5 gets the default label.
	 */
	public String portStateToString(int state)
	{
		String s;
		switch (state)
		{
			case connUnitPortStateUnknown:
				s = new String("unknown");
				break;
			case connUnitPortStateOnline:
				s = new String("online");
				break;
			case connUnitPortStateOffline:
				s = new String("offline");
				break;
			case connUnitPortStateBypassed:
				s = new String("bypassed");
				break;
			// State 5 has no named constant but is still mapped to "failure".
			case 5:
				s = new String("failure");
				break;
			default:
				s = new String("unkonwn");
		}
		return s;
	}
}
