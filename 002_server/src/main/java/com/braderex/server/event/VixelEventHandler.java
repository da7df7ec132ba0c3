/*
 * A trap handler that hands its vendor and SNMP trap message to EventHandler and returns
 * EventHandler's event info unchanged. Its other members are public final constants: dotted OID
 * strings and small integer state codes, none read by this class's methods.
 */
package com.braderex.server.event;

import com.braderex.server.snmp.SnmpTrapMessage;

public class VixelEventHandler extends EventHandler {
    // information that the Vixel FC switches use
    public final String OIDswNumSensors = "1.3.6.1.4.1.2490.1.3.1.5.1"; // number of sensors
    public final String OIDswSensorIndex = "1.3.6.1.4.1.2490.1.3.1.5.2.1.1"; // currentIndexofSensor
    public final String OIDswSensorType = "1.3.6.1.4.1.2490.1.3.1.5.2.1.2"; // currentTypeofSensorIndex
    public final String OIDswSensorStatus = "1.3.6.1.4.1.2490.1.3.1.5.2.1.3"; // currentStatusofSensorIndex
    public final String OIDswSensorInfo = "1.3.6.1.4.1.2490.1"; //beacon #

    public final int swPortBeaconOn = 2;
    public final int swPortBeaconOff = 3;

    /**
     * Each code set below starts at 1 for its unknown state.
     */
    public final int swLEDStateUnknown = 1;
    public final int swLEDStateOff = 2;
    public final int swLEDStateOn = 3;
    public final int swLEDStateBlinking = 4;
    public final int swLEDStateFastBlink = 5;

    public final int mgmtStatusUnknown = 1;
    public final int mgmtStatusActive = 2;
    public final int mgmtStatusPassive = 3;
    public final int mgmtStatusMaintenance = 4;
    public final int mgmtStatusArbitrating = 5;

    public final int zoningKeyFeatureStatusUnknown = 1;
    public final int zoningKeyFeatureStatusEnabled = 2;
    public final int zoningKeyFeatureStatusDisabled = 3;

    public EventInfo getEventInfo() {
        return super.getEventInfo();
    }

    /**
     * All setup happens in the EventHandler constructor.
     */
    public VixelEventHandler(String vendor, SnmpTrapMessage trapMessage) {
        super(vendor, trapMessage);
    }
}
