package com.braderex.common.sanmgr.data;

import java.io.Serializable;

/**
 * A snapshot of the discovery engine: progress through the schedule of the current epoch and
 * the charm (fast discovery) time left. The no-argument form means no status.
 */
public class DiscoveryStatus implements Serializable {
    static final long serialVersionUID = 1L;

    private boolean _valid;
    private boolean _running;
    private long _totalWork;
    private long _workDone;
    private int _scheduleSize;
    private long _infoTime;
    private long _scheduleTime;
    /** Milliseconds of charm left; 0 when discovery is not charmed. */
    public long charmTime;
    private int _epochNumber;

    /**
     * This leaves _valid false and every number 0, which is what marks a status as absent.
     */
    public DiscoveryStatus() {
    }

    public DiscoveryStatus(boolean valid, boolean running, long totalWork, long workDone,
                           int scheduleSize, long infoTime, long scheduleTime, long charmTime,
                           int epochNumber) {
        _valid = valid;
        _running = running;
        _totalWork = totalWork;
        _workDone = workDone;
        _scheduleSize = scheduleSize;
        _infoTime = infoTime;
        _scheduleTime = scheduleTime;
        // "this." is needed because the parameter has the same name as the public field.
        this.charmTime = charmTime;
        _epochNumber = epochNumber;
    }
}
