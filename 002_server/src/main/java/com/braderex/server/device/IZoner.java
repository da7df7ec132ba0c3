package com.braderex.server.device;

import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

/**
 * Provide several constants to assist with the configuration
 * parameter names that any zoner might use. <p>
 * BradeRex zone names will be prefixed 'SANav_.'
 */
public interface IZoner {
	
    //Zoning configuration key name.
    String ZONING_KEY = "Zoning";
	
    //Disables zoning
    String ZONING_DISABLE_VALUE = "Off";
	
    //Does not partition fabric - affected storage service pair, only
    String ZONING_PRINCIPAL_SWITCH_ONLY = "Principal";
	
    //Entire fabric
    String ZONING_ENABLE_VALUE = "On";
	
    //All zones by BradeRex are to be prefixed.
    String SANAV_ZONE_NAME_PREFIX = "SANav_";
	
    //Default to one minute to wait for zoneset adjustments to converge.
    String ZONING_DEFAULT_TIMEOUT = "60000";
    /**
     * Config key whose value overrides ZONING_DEFAULT_TIMEOUT.
     */
    String ZONING_WAIT_TIMEOUT = "Zoning.wait.timeout";
	

    /**
     * Zones the server/subsystem pair identified by the two WWNs within the given fabric and zone
     * set, and returns the plug's response record.
     */
    public PlugResponseRecord zone(String serverWWN,
        String subsystemWWN,
        Connection connection,
        IFabric fabric,
        IZoneSet zoneSet);
}
