package com.braderex.common.reports;

import com.braderex.common.event.Event;
import com.braderex.server.report.OpStatus;

/**
 * Operating status history of one device for the status change report, built by feeding it the
 * device's status events newest first; it also keeps the time of the oldest event.
 */
public class OpStatusInfo extends OpStatus {
    /**
     * Starts at Long.MAX_VALUE, so with no events fed the oldest time stays Long.MAX_VALUE.
     */
    private long _oldestTimeStamp = Long.MAX_VALUE;

    public void update(Event event) {
        super.update(event);
        // A minimum, not the last value, so this result does not depend on the order of feeding.
        _oldestTimeStamp = Math.min(_oldestTimeStamp, event.getTimeStamp());
    }

    public long getOldestTimeStamp() {
        return _oldestTimeStamp;
    }
}
