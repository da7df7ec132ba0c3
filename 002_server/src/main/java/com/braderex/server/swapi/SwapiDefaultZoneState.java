package com.braderex.server.swapi;

/**
 * Holds one SWAPI_DEF_ZONE_* value, defaulting to disabled; values are stored without checking.
 */
public class SwapiDefaultZoneState 
{
	private int _defaultZoneState;
	
	public SwapiDefaultZoneState()
	{
		_defaultZoneState = SwapiConst.SWAPI_DEF_ZONE_DISABLED;
	}
	
	public SwapiDefaultZoneState( int defaultZoneState )
	{
		_defaultZoneState = defaultZoneState;
	}
	
	public int getDefaultZoneState()
	{
		return _defaultZoneState;
	}
	
	public void setDefaultZoneState( int defaultZoneState )
	{
		_defaultZoneState = defaultZoneState;
	}
    	
	/**  Returns a string representation of the discovered SWAPI default zone state.
	@return the string representation
	@see SwapiDefaultZoneState#toString( int level )
	*/	
	public String toString()
	{
		return toString(0);
	}
	
	/**  Returns a string representation of the discovered SWAPI default zone state.
	@return the string representation
	@param level the specified prefix tabs
	*/		
	public String toString( int level )
	{
		String prefix = SwapiUtil.getPrefix( level );
		StringBuffer sb = new StringBuffer(prefix + "Default Zone State: ");
		
		// A value other than ENABLED or DISABLED adds nothing after the label.
		if(getDefaultZoneState() == SwapiConst.SWAPI_DEF_ZONE_DISABLED)
			sb.append( prefix + "SWAPI_DEF_ZONE_DISABLED" );
		else if(getDefaultZoneState() == SwapiConst.SWAPI_DEF_ZONE_ENABLED)
			sb.append( prefix + "SWAPI_DEF_ZONE_ENABLED" );
		
		return sb.toString();
	}
}
