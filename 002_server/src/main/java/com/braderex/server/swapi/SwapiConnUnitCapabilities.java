package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

/** Represents the Connection Unit capabilities.<br><br>
The capabilities are held as a bit mask of the <code>SwapiConst.SWAPI_CAP_SET_*</code> values.
@see SwapiConnUnitCapabilities#isZoningSupport()
*/
public class SwapiConnUnitCapabilities implements IPubliclyCloneable
{
	/**
	 * Bit mask of SwapiConst.SWAPI_CAP_SET_* flags; each isXxxSupport() tests one bit, so unknown
	 * bits are kept but never reported.
	 */
	private int _connUnitCapabilities;

	/** Creates an instance with no supported capabilities.<br>
	*/
	public SwapiConnUnitCapabilities()
	{
		// Zero means every isXxxSupport() returns false.
		_connUnitCapabilities = 0;
	}

	/** Creates an instance with the given capability bit mask.<br>
	@param connUnitCapabilities the specified capability bit mask
	*/
	public SwapiConnUnitCapabilities(int connUnitCapabilities)
	{
		// Stored as given with no masking; bits outside the SWAPI_CAP_SET_* values are ignored by
		// the getters.
		_connUnitCapabilities = connUnitCapabilities;
	}

	/** Returns the Zoning Capability<br>
	@return <code>true</code> if zoning set is supported, <code>false</code> otherwise
	*/
	public boolean isZoningSupport()
	{
		// A nonzero AND means the zone bit is set; for a mask of 0x7 this returns true.
		return (_connUnitCapabilities & SwapiConst.SWAPI_CAP_SET_ZONE) != 0;
	}

	/** Returns the Discovery Capability<br>
	@return <code>true</code> if discovery set is supported, <code>false</code> otherwise
	*/
	public boolean isDiscoverySupport()
	{
		return (_connUnitCapabilities & SwapiConst.SWAPI_CAP_SET_DISC) != 0;
	}

	/** Returns the Routing Capability<br>
	@return <code>true</code> if routing set is supported, <code>false</code> otherwise
	*/
	public boolean isRoutingSupport()
	{
		return (_connUnitCapabilities & SwapiConst.SWAPI_CAP_SET_ROUT) != 0;
	}

	/** Returns the Statistics Reporting Capability<br>
	@return <code>true</code> if statistics reporting set is supported, <code>false</code> otherwise
	*/
	public boolean isStatisticsReportingSupport()
	{
		return (_connUnitCapabilities & SwapiConst.SWAPI_CAP_SET_STAT) != 0;
	}

	/** Returns the Health Monitoring Capability<br>
	@return <code>true</code> if health monitoring set is supported, <code>false</code> otherwise
	*/
	public boolean isHealthMonitoringSupport()
	{
		return (_connUnitCapabilities & SwapiConst.SWAPI_CAP_SET_HLTH) != 0;
	}

	/** Returns the Unit Control Capability<br>
	@return <code>true</code> if unit control set is supported, <code>false</code> otherwise
	*/
	public boolean isUnitControlSupport()
	{
		// The CTRL flag is 0x100, not the next bit in sequence after HLTH, so a mask built only
		// from the low byte never reports unit control.
		return (_connUnitCapabilities & SwapiConst.SWAPI_CAP_SET_CTRL) != 0;
	}

	/** Returns the Thresholding Capability<br>
	@return <code>true</code> if thresholding set is supported, <code>false</code> otherwise
	*/
	public boolean isThresholdingSupport()
	{
		return (_connUnitCapabilities & SwapiConst.SWAPI_CAP_SET_TSHD) != 0;
	}

	/** Returns the Diagnostics Capability<br>
	@return <code>true</code> if diagnostics set is supported, <code>false</code> otherwise
	*/
	public boolean isDiagnosticsSupport()
	{
		return (_connUnitCapabilities & SwapiConst.SWAPI_CAP_SET_DIAG) != 0;
	}

	/** Returns the Event Handling Capability<br>
	@return <code>true</code> if event handling set is supported, <code>false</code> otherwise
	*/
	public boolean isEventHandlingSupport()
	{
		return (_connUnitCapabilities & SwapiConst.SWAPI_CAP_SET_EVNT) != 0;
	}


	//
	// IPubliclyCloneable methods
	//
	/**
	   @return the clone, or <code>null</code> if cloning is not supported
	*/
	public Object clone()
	{
		try
		{
		  // Only an int field is held, so the shallow copy from Object.clone() is a full
		  // independent copy.
		  SwapiConnUnitCapabilities theClone = (SwapiConnUnitCapabilities)super.clone();
  
		  return theClone;
		}
		catch (CloneNotSupportedException ex)
		{
		  // Reached only if the class stops being cloneable; callers must handle a null clone.
		  return null;
		}
	}
	
	/**  Returns a string representation of the discovered SWAPI Connection Unit Capabilities
	@return the string representation
	@see SwapiConnUnitCapabilities#toString(int level)
	*/	
	public String toString()
	{
		return toString(0);
	}
	
	/**  Returns a string representation of the discovered SWAPI Connection Unit Capabilities
	@return the string representation
	@param level the specified prefix tabs
	*/	
	public String toString(int level)
	{
		String NL = "\n";
		String prefix = SwapiUtil.getPrefix(level);
		
		// The lines come out in the order ZONE, ROUT, DISC, which differs from the order of the
		// getters and the constants.
		StringBuffer sb = new StringBuffer(prefix + "SWAPI_CAP_SET_ZONE = ");
		sb.append( isZoningSupport() ).append(NL);
		sb.append( prefix + "SWAPI_CAP_SET_ROUT = " );
		sb.append( isRoutingSupport() ).append( NL );
		sb.append( prefix + "SWAPI_CAP_SET_DISC = " );
		sb.append( isDiscoverySupport() ).append( NL );
		sb.append( prefix + "SWAPI_CAP_SET_STAT = " );
		sb.append( isStatisticsReportingSupport() ).append( NL );
		sb.append( prefix + "SWAPI_CAP_SET_HLTH = " );
		sb.append( isHealthMonitoringSupport() ).append( NL );
		sb.append( prefix + "SWAPI_CAP_SET_CTRL = " );
		sb.append( isUnitControlSupport() ).append( NL );
		sb.append( prefix + "SWAPI_CAP_SET_TSHD = " );
		sb.append( isThresholdingSupport() ).append( NL );
		sb.append( prefix + "SWAPI_CAP_SET_DIAG = " );
		sb.append( isDiagnosticsSupport() ).append( NL );
		sb.append( prefix + "SWAPI_CAP_SET_EVNT = " );
		sb.append( isEventHandlingSupport() ).append( NL );
			
		return sb.toString();
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		// 0x7 sets ZONE (0x1), ROUT (0x2) and DISC (0x4), so all three lines print true.
		SwapiConnUnitCapabilities swapiConnUnitCapabilities = new SwapiConnUnitCapabilities (0x00000007);
		System.out.println("SWAPI_CAP_SET_ZONE = " + swapiConnUnitCapabilities.isZoningSupport() + "\n");
		System.out.println("SWAPI_CAP_SET_ROUT = " + swapiConnUnitCapabilities.isRoutingSupport() + "\n");
		System.out.println("SWAPI_CAP_SET_DISC = " + swapiConnUnitCapabilities.isDiscoverySupport() + "\n");
	}

}
