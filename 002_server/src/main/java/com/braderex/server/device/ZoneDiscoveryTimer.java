package com.braderex.server.device;

import java.util.HashMap;
import java.util.Map;

/** 
 * Provides a Time Management service for Discovery queue
 * Discovery of Zoning Data will not be done, if delay time is not exceeded.
 */
public class ZoneDiscoveryTimer
{

    //------------------------------------------------------------------------------
    //--- Static definitions
    //------------------------------------------------------------------------------

    /**
     * Default Time delay between successive Zone Discovery on the 
     * same fabric.  This time is in milliseconds.
     * The JavaProperty can override this (delay time) value.  
     * Its set to 2 Hrs, by default.
     */
    public static String DEFAULT_ZONE_DISCOVERY_DELAY  = "7200000";
    /**
     * Name of the system property that overrides DEFAULT_ZONE_DISCOVERY_DELAY, read once at class
     * load.
     */
    public static String ZONE_DISCOVERY_DELAY          = "Zoning.discovery.delay";

    //------------------------------------------------------------------------------
    //--- Static Member Variables
    //------------------------------------------------------------------------------

    /**
     * Stores fabric name vs Time, when discovery has been done on this
     * fabric
     */
    private static Map _timeRecords = (Map)new HashMap(11);

    /**
     * Zone Discovery delay (in milliseconds).
     * 2 hrs by default
     */
    private static long _zoneDiscoveryDelay;


    //------------------------------------------------------------------------------
    //--- Static Initialization
    //------------------------------------------------------------------------------
    static
    {
        // A property that does not parse as a long, such as "2h", falls back to the default of
        // 7200000 ms (2 hours). A negative value parses and means every call after the first
        // returns true.
        try
        {
            _zoneDiscoveryDelay = Long.parseLong(System.getProperty( ZONE_DISCOVERY_DELAY, DEFAULT_ZONE_DISCOVERY_DELAY));
        }
        catch( Exception    p_e)
        {
            _zoneDiscoveryDelay = Long.parseLong( DEFAULT_ZONE_DISCOVERY_DELAY );
        }           
    }


    //------------------------------------------------------------------------------
    //--- Static Methods
    //------------------------------------------------------------------------------


    //------------------------------------------------------------------------------
    //------------ isTimeToDiscover() : return true if we can do Discovery on this fabric
    //------------------------------------------------------------------------------
    public static boolean isTimeToDiscover(String fabricName)
    {
        // Current time, compared with the time of the last discovery.
        long    now = System.currentTimeMillis();

        // If fabricName is null, do not attempt the zone Discovery
        if (fabricName == null)
            return false;
            
        // The map is a plain HashMap and this method is not synchronized, so callers on several
        // threads can both see "due" for one fabric.
        Long    time = (Long)_timeRecords.get(fabricName);

        // If Zone had not been discovered for this fabric, add entry for it.  
        // Return true, time to perform discovery
        if( time == null )
        {
            // The first call for a fabric records the time and allows discovery at once.
            _timeRecords.put(fabricName, new Long(now));
            return true;   
        }
            
        // Only discover again once the delay has passed
        if( (now - time ) >= _zoneDiscoveryDelay )
        {
            // Update the discovery time of this fabric again
            _timeRecords.put( fabricName, new Long(now) );
            // A true result also resets the clock, so asking is itself the record that discovery
            // ran. Example: with the 2 h delay, a call at 2 h after the first returns true, and
            // the next is allowed only from 4 h.
            return true;
        }

        // The stored time is left unchanged, so refused calls do not push the next allowed time
        // back.
        return false;
    }
}
