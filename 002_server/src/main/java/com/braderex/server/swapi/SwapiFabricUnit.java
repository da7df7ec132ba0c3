/*
 * Holds one fabric unit's name, WWN, domain ID, principal flag, IP address and connection data.
 * The values are set once in the constructor and read through getters. The class can print them as
 * indented text.
 */
package com.braderex.server.swapi;

public class SwapiFabricUnit
{
	
	private String _name;
	private SwapiWwn _wwn;
	private int _domainId;
	private boolean _isPrincipal;
	private String _ipAddress;
	private SwapiConnData _connData;
	
	/**
	 * No argument is checked, so nulls are stored as given.
	 */
	public SwapiFabricUnit(String name, SwapiWwn wwn, int domainId, boolean isPrincipal, String ipAddress, SwapiConnData connData)
	{
		_name = name;
		_wwn = wwn;
		_domainId = domainId;
		_isPrincipal = isPrincipal;
		_ipAddress = ipAddress;
		_connData = connData;
	}
	
	public String getFabricUnitName()
	{
		return _name;
	}
	
	public SwapiWwn getFabricUnitWwn()
	{
		return _wwn;
	}
	
	public int getFabricUnitDomainId()
	{
		return _domainId;
	}
	
	public boolean isFabricUnitPrincipal()
	{
		return _isPrincipal;
	}
	
	public String getFabricUnitIpAddress()
	{
		return _ipAddress;
	}
	
	public SwapiConnData getFabricUnitConnData()
	{
		return _connData;
	}
	
	public String toString()
	{
		return toString(0);
	}
	
	public String toString(int level)
	{
		String NL = "\n";
		String prefix = SwapiUtil.getPrefix(level);
		
		StringBuffer sb = new StringBuffer( prefix + "Fabric Unit Name: ");
		sb.append( getFabricUnitName()).append( NL);
		// StringBuffer.append(Object) uses the WWN's own toString, and a null WWN prints as
		// "null".
		sb.append( prefix + "Unit WWN: ").append( getFabricUnitWwn()).append( NL);
		sb.append( prefix + "Unit Domain ID: ").append( getFabricUnitDomainId()).append( NL);
		sb.append( prefix + "Unit Is Principal: ").append( isFabricUnitPrincipal()).append( NL);
		sb.append( prefix + "Unit IP Address: ").append( getFabricUnitIpAddress()).append( NL);
		sb.append( prefix + "Connnection Data: ").append( NL);
		// The connection data is printed one tab level deeper than this unit. It must not be null
		// here, or toString throws NullPointerException.
		sb.append( getFabricUnitConnData().toString(level + 1));
		
		return sb.toString();
	}
}
