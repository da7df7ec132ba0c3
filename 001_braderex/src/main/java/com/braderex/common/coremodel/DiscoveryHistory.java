package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * When discovery last reported an element, by which source plug, and when it was found missing.
 */
public class DiscoveryHistory implements Serializable {
    private final IKey _source;
    private long _lastSeen;
    private long _validity; // how long a report stays good; 0 for ever
    private long _foundMissing;

    DiscoveryHistory(IKey source) {
        _source = source;
    }

    void seen(long time, long validity) {
        _lastSeen = time;
        _validity = validity;
        _foundMissing = 0;
    }

    IKey getSource() {
        return _source;
    }

    long getLastSeen() {
        return _lastSeen;
    }

    /** The time the element expires unless reported again; Long.MAX_VALUE for never. */
    public long getExpirationTime() {
        return _validity > 0 ? _lastSeen + _validity : Long.MAX_VALUE;
    }

    public void setFoundMissing(long time) {
        _foundMissing = time;
    }

    boolean isMissing() {
        return _foundMissing != 0;
    }
}
