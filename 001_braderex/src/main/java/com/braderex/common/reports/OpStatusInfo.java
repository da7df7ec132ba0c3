package com.braderex.common.reports;

import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.event.Event;

/**
 * Operating status history of one device for the status change report, built by feeding it the
 * device's status events newest first.
 */
public class OpStatusInfo {

    public static final int ONLINE = 1;
    public static final int OFFLINE = 2;

    private int   _offlineCount = 0;
    // 0 until an event was seen
    private int   _lastDeviceState = 0;
    private long  _lastEventTime = 0;
    private long  _oldestTimeStamp = Long.MAX_VALUE;
    private long  _longestOfflineTime = 0;
    private Event _lastEventByOrder = null;
    private Event _lastEventByTime = null;

    /**
     * Counts one status event; an offline span runs from the event to the one fed before it
     * (to now for the first).
     */
    public void update(Event event) {
        long time = event.getTimeStamp();
        boolean online = event.getValue("Status") == DeviceStatus.ON_LINE;
        if (time > _lastEventTime) {
            _lastDeviceState = online ? ONLINE : OFFLINE;
            _lastEventTime = time;
            _lastEventByTime = event;
        }
        if (time < _oldestTimeStamp) {
            _oldestTimeStamp = time;
        }
        if (!online) {
            _offlineCount++;
            long end = (_lastEventByOrder != null) ? _lastEventByOrder.getTimeStamp() : System.currentTimeMillis();
            if (end - time > _longestOfflineTime) {
                _longestOfflineTime = end - time;
            }
        }
        _lastEventByOrder = event;
    }

    public int getLastDeviceState() {
        return _lastDeviceState;
    }

    public Event getLastEvent() {
        return _lastEventByTime;
    }

    public int getOfflineCount() {
        return _offlineCount;
    }

    public long longestOfflineTime() {
        return _longestOfflineTime;
    }

    public long getOldestTimeStamp() {
        return _oldestTimeStamp;
    }
}
