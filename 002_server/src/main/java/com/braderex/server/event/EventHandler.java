/*
 * Base handler that wraps one SNMP v1 trap message. The constructor caches the varbind array, and
 * the final accessors read enterprise, agent address, trap codes, uptime and varbinds from the
 * wrapped message. getEventInfo looks the event up in the TrapEventCatalog singleton under
 * "vendor.generic.specific". EventHandlerFactory picks a vendor subclass by exact string match of
 * the enterprise OID. Subclasses override getEventInfo and build extra detail through the varbind
 * accessors.
 */
package com.braderex.server.event;

import com.braderex.server.snmp.SnmpTrapMessage;
import com.braderex.server.snmp.SnmpV1TrapPdu;

import jmgmt.asn1.Asn1Value;
import jmgmt.snmp.io.Varbind;

public class EventHandler implements IEventHandler 
{
	/**
	 * Type tags for SNMP varbind values, following the ASN.1 BER tags used by SNMP: universal
	 * INTEGER, OCTET STRING, NULL and OBJECT IDENTIFIER, then application types from 0x40.
	 */
	final public static int SNMP_TYPE_INTEGER	= 	0x02;
	final public static int SNMP_TYPE_STRING	= 	0x04;
	final public static int SNMP_TYPE_NULLOBJ	= 	0x05;
	final public static int SNMP_TYPE_OBJID		= 	0x06;
	final public static int SNMP_TYPE_IPADDRESS	= 	0x40;
	final public static int SNMP_TYPE_COUNTER	= 	0x41;
	final public static int SNMP_TYPE_GAUGE		= 	0x42;
	final public static int SNMP_TYPE_TIMETICKS	= 	0x43;
	final public static int SNMP_TYPE_OPAQUE	= 	0x44;
	final public static int SNMP_TYPE_COUNTER64	= 	0x46;
	
	
	
	final public static String OIDsysName			= "1.3.6.1.2.1.1.5";
	final public static String OIOagentMAC			= "1.3.6.1.2.1.2.2.1.6";
	final public static String OIDsysContact		= "1.3.6.1.2.1.1.4";
	final public static String OIDsysUptime			= "1.3.6.1.2.1.1.3";

	/*
experimental                   6 Linkage OIDs
includes:  FC-MGMT-MIB  (layer infrastructure/fabric element objects)
X               3       .iso.org.dod.internet.experimental	
..................    
.                  .94   .iso.org.dod.internet.experimental.fcmgmt
.                  .94.1   .iso.org.dod.internet.experimental.fcmgmt.conn-set
.                   
.                   .94.1.1 .iso.org.dod.internet.experimental.fcmgmt.conn-set.conn-group
.                   .94.1.2 .iso.org.dod.internet.experimental.fcmgmt.conn-set.port-group
.                   .94.1.3 .iso.org.dod.internet.experimental.fcmgmt.conn-set.sensor-group
.                   
.          	        .94.2   .iso.org.dod.internet.experimental.fcmgmt.link-ch-set 
    .				94.4.1 .iso.org.dod.internet.experimental.fcmgmt.error-statistics-set.
    - port Error Table (.1)
	FabricNameServerMgt (includes Zoning)   (.5)
    - Name Server Table (.6)				(.4.1.6)
  -- 
  -- includes:  FC-MGMT-MIB (common objects)
  X               3         .iso.org.dod.internet.experimental
  ...............      
  .                  .94     .iso.org.dod.internet.experimental.fcmgmt
  .                   .94.3  .iso.org.dod.internet.experimental.fcmgmt.authorization 
 							* not used
  */  
 public final static String 	OIDfibreAlliance			="1.3.6.1.3.94";
 /**
  * Enterprise OIDs are compared with String.equals, so a trap matches only when its enterprise
  * string is identical, with no extra or missing dot. Derived values are concatenations:
  * OIDgadzooxSwitchTrap is "1.3.6.1.4.1.1754" + ".1.5".
  */
 public static final String OIDfibreAlliance31				="1.3.6.1.2.1.8888";
 public static final String OIDgadzoox						="1.3.6.1.4.1.1754";
 public final static String 	OIDgadzooxHup       		= OIDgadzoox+".1.2";
 public static final String OIDgadzooxSwitch				= OIDgadzoox+".1.6.1";
 public static final String OIDgadzooxSwitchTrap			= OIDgadzoox+".1.5";
 public static final String OIDvixel      					= "1.3.6.1.4.1.2490";
 public static final String OIDvixelSwitch					= OIDvixel+".1.3.1";
 public final static String	OIDvixelSwitchCode00			=OIDvixelSwitch+".1.3";
 public final static String	OIDvixelSwitch2100			=OIDvixel+".1.1";
 public final static String OIDvixelSwitch7100			=OIDvixel+".1.3.2";
 public static final String OIDancor						= "1.3.6.1.4.1.1663";
 public static final String OIDancorSanBox16 				= OIDancor+".1.1.1.1.4.0";
 public final static String OIDbrocade						= "1.3.6.1.4.1.1588";
 public final static String OIDbrocadeSw1000				= OIDbrocade + ".2.1.1.1";
 public static final String OIDbrocadeSw2800 				= OIDbrocade+".2.1.1.2";
 public static final String OIDbrocadeSw2050 				= OIDbrocade+".2.1.1.4";
 public static final String OIDmcdata						="1.3.6.1.4.1.289";
 public static final String OIDmcdataCommDev				=OIDmcdata+".2";
 // Fibre Channel MIB
 public static final String OIDmcdataFc						=OIDmcdataCommDev+".1";
 public static final String OIDmcdataFcSwitch				= OIDmcdataFc+".1";
 public static final String OIDmcdataEd5000					=OIDmcdataFcSwitch+".1";
 public static final String OIDchaparralOld 				= "1.3.6.1.4.1.3.";
 public static final String OIDchaparral 					= "1.3.6.1.4.1.6520.1.1";
 public static final String OIDpathlight 					= "1.3.6.1.4.1.2935.1.1.2";
 /* StormServ in MIB-Tree root: trellisoft<br>
  */
 public static final String OIDTrellisoftStormServ			="1.3.6.1.4.1.6076.2.1";
 public static final String OIDTrellisoftdbServ				="1.3.6.1.4.1.6076.4.1";
  /**
   * The vendor label forms the first part of the catalog key and can be replaced later through
   * setVendor.
   */
  private String _vendor = null;

  /* SNMP handler */
  protected SnmpTrapMessage _trapMessage = null;

  /* SNMP variable bindling */
  protected Varbind [] _varbinds = null;
  
  /**
   * trapMessage must not be null, because its trap PDU is read immediately. The cached _varbinds
   * may be null, which getVarbindSize and getVarbind treat as empty.
   */
  public EventHandler(String vendor, SnmpTrapMessage trapMessage)
  {
  	_trapMessage = trapMessage;
  	_varbinds = trapMessage.getTrapPDU().getVarbindArray();
	this._vendor = vendor;
  }

  final public String getVendor()                 { return _vendor; }
  
  final public void setVendor(String inVendor) 	{ _vendor = inVendor; }
  
  public EventInfo getEventInfo()
  {
  	// Key example: vendor "Brocade", generic code 6 and specific code 3 give "Brocade.6.3"; the
  	// entry is returned as looked up, with no null check here.
  	String key = new StringBuffer().append(getVendor()).append(".").append(getGenericTrap()).append(".").append(getSpecificTrap()).toString();
	TrapEventCatalog catalog = TrapEventCatalog.getInstance();

	EventInfo eventInfo = catalog.getValue(key);
	return eventInfo;	  	
  }
  public String getDetailEventInfo()
  {
  	return new String("");
  }
  
  public boolean isGenericTrap()
  {
  	// True only for generic codes from COLD_START through EGP_NEIGHBOR_LOSS inclusive.
  	return SnmpV1TrapPdu.COLD_START<=_trapMessage.getGenericTrapCode() && _trapMessage.getGenericTrapCode() <= SnmpV1TrapPdu.EGP_NEIGHBOR_LOSS;
  }
  
  public boolean isSpecificTrap()
  {
  	// Needs both the enterprise-specific generic code and a specific code above zero. A specific
  	// code of 0 gives false, so BrocadeEventHandler then fills no detail slots.
  	return SnmpV1TrapPdu.ENTERPRISE_SPECIFIC==_trapMessage.getGenericTrapCode() && _trapMessage.getSpecificTrapCode() > 0;
  }
  /**
   * Returns null for a null message or null enterprise. Branches are tried top to bottom and the
   * first exact match wins, so an enterprise listed in several branches, such as OIDchaparralOld,
   * always gets the earliest matching handler.
   */
  public static EventHandler EventHandlerFactory(SnmpTrapMessage trapMessage)
  {
  	if(trapMessage != null && trapMessage.getEnterprise() != null)
  	{
		String enterprise = trapMessage.getEnterprise();
		if( OIDgadzooxSwitch.equals( enterprise ) || OIDgadzooxHup.equals( enterprise ))
	    {
			return new GadzooxEventHandler("Gadzoox", trapMessage);      
	    }
		else if( OIDbrocadeSw1000.equals( enterprise ) || OIDbrocadeSw2050.equals( enterprise ) || OIDbrocadeSw2800.equals( enterprise ))
		{
			return new BrocadeEventHandler("Brocade", trapMessage);
		}
		else if( OIDancorSanBox16.equals( enterprise ) )
		{
			// The label passed here differs from the class name, and it is this label that
			// prefixes the catalog keys for these traps.
			return new AncorEventHandler("QLogic", trapMessage);
		}
	    else if( OIDvixelSwitch.equals( enterprise )	||
	    		 OIDvixelSwitchCode00.equals( enterprise)||
				 OIDvixelSwitch2100.equals( enterprise )||
				 OIDvixelSwitch7100.equals( enterprise ))
	    {
			return new VixelEventHandler("Vixel", trapMessage);
	    }
		else if( OIDmcdataEd5000.equals( enterprise ) || OIDmcdata.equals( enterprise ))
	    {
			return new McDataEventHandler("McData", trapMessage);
	    }
		else if( OIDchaparral.equals( enterprise )|| OIDchaparralOld.equals( enterprise ))
	    {
			return new ChaparralEventHandler("Chaparral", trapMessage);
	    }
		else if (OIDTrellisoftStormServ.equals(enterprise))
		{
			return new TrellisoftEventHandler("TrellisoftStormServ", trapMessage);
		}
		else if (OIDTrellisoftdbServ.equals(enterprise))
			{
				return new TrellisoftdbServEventHandler("TrellisoftdbServ", trapMessage);
			}
		else if (OIDfibreAlliance31.equals(enterprise) || OIDchaparralOld.equals(enterprise))
	    {
			return new FibreAllianceHandler31("FibreAlliance31", trapMessage);
	    }
		else if (OIDfibreAlliance.equals(enterprise)|| OIDchaparralOld.equals(enterprise))
	    {
			return new FibreAllianceHandler("FibreAlliance", trapMessage);
	    }
  		 
	    // An enterprise that matches no constant yields null, which callers must check before use.
	    return null;
  	}
  	return null;
  }
  

 /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getEnterprise()
 */
public final String getEnterprise()
  {
    return _trapMessage.getEnterprise();
  }

  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getAgentIpAddress()
 */
public final String getAgentIpAddress()
  {
    return _trapMessage.getAgentIpAddress();
  }

  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getGenericTrap()
 */
public final int getGenericTrap()
  {
    return _trapMessage.getGenericTrapCode();
  }

  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getSpecificTrap()
 */
public final int getSpecificTrap()
  {
    return _trapMessage.getSpecificTrapCode();
  }

  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getUpTime()
 */
public final long getUpTime()
  {
    return _trapMessage.getUpTime();
  }

  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getVarbindSize()
 */
public final int getVarbindSize()
  {
    if (_varbinds == null) return 0;
	return _varbinds.length;
  }

  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getVarbinds()
 */
public final Varbind [] getVarbinds()
  {
    // This reads the array from the PDU again instead of using the cached _varbinds that the other
    // accessors use.
    return _trapMessage.getTrapPDU().getVarbindArray();
  }

  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getVarbind(int)
 */
public final Varbind getVarbind(int index)
  {
    if (_varbinds == null) { return null; }
    // The index is not range-checked here; an index below 0 or at or beyond getVarbindSize throws
    // ArrayIndexOutOfBoundsException.
    return _varbinds[index];
  }

  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getVarbindValue(int)
 */
public final Asn1Value getVarbindValue(int index)
  {
    Varbind varbind = getVarbind(index);
    if (varbind == null) { return null; }
    return varbind.value;
  }
  
  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getVarbindName(int)
 */
public final Asn1Value getVarbindName(int index)
  {
    Varbind varbind = getVarbind(index);
    if (varbind == null) { return null; }
    return varbind.name;
  }

  /* (non-Javadoc)
 * @see com.braderex.server.event.IEventHandler#getVarbindIntValue(int)
 */
public final int getVarbindIntValue(int index)
  {
    Asn1Value value = getVarbindValue(index);
    // A missing varbind gives 0, the same as a real zero value, so callers cannot tell absent from
    // zero by this result.
    if (value == null) { return 0; }
    return value.getInt();
  }

}
