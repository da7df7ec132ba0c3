package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * When discovery last reported an element, how long that report stays good, and when the element
 * was found missing.
 */
public class DiscoveryHistory implements Serializable {
    private long _lastSeen;
    private long _validity; // how long a report stays good; 0 for ever
    private long _foundMissing;
    private boolean _inBand; // reported by an in-band (HBA) source

    void seen(long time, long validity, boolean inBand) {
        _lastSeen = time;
        _validity = validity;
        // Any new report clears the missing mark.
        _foundMissing = 0;
        // Sticky: once an in-band source reports the element, it stays in-band even when later
        // reports come from other sources.
        _inBand |= inBand;
    }

    long getLastSeen() {
        return _lastSeen;
    }

    /** The time the element expires unless reported again; Long.MAX_VALUE for never. */
    public long getExpirationTime() {
        // For example, last seen at 1000 with validity 300 expires at 1300.
        return _validity > 0 ? _lastSeen + _validity : Long.MAX_VALUE;
    }

    public void setFoundMissing(long time) {
        _foundMissing = time;
    }

    public boolean isMissing() {
        // Zero means not missing, so setFoundMissing(0) clears the mark.
        return _foundMissing != 0;
    }

    public boolean isInBand() {
        return _inBand;
    }
}
