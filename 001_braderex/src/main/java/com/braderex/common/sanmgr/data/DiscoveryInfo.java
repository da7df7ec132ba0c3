package com.braderex.common.sanmgr.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The discovery settings: the address ranges known and those to discover, timing, HBAs, which
 * kinds of discovery are on, and whether discovery runs.
 */
public class DiscoveryInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private List _domainUniverse;
    private List _discoveryDomains;
    private DiscoveryTimingInfo _discoveryTimingInfo;
    private HBAInfo _hbaInfo;
    private boolean _oobEnabled;
    private boolean _inBandEnabled;
    private boolean _discoveryRunning;
    private boolean _clearAllDevices;
    /** When these settings were made. */
    private long _infoTime = System.currentTimeMillis();
    /**
     * This stays 0 until setPausedTime is called; the constructor never sets it.
     */
    private long _pausedTime;

    /**
     * A null <i>discoveryDomains</i> starts as an empty list.
     */
    public DiscoveryInfo(List domainUniverse, List discoveryDomains,
                         DiscoveryTimingInfo discoveryTimingInfo, HBAInfo hbaInfo,
                         boolean oobEnabled, boolean inBandEnabled) {
        _domainUniverse = domainUniverse;
        // Defaulting the list means getDiscoveryDomains never returns null. The universe, timing
        // and HBA info may still be null.
        _discoveryDomains = (discoveryDomains == null) ? new ArrayList() : discoveryDomains;
        _discoveryTimingInfo = discoveryTimingInfo;
        _hbaInfo = hbaInfo;
        _oobEnabled = oobEnabled;
        _inBandEnabled = inBandEnabled;
    }

    public List getDomainUniverse() {
        // This returns the list itself, not a copy; it may be null.
        return _domainUniverse;
    }

    public List getDiscoveryDomains() {
        // This is the live list, so callers' changes alter these settings directly.
        return _discoveryDomains;
    }

    public DiscoveryTimingInfo getDiscoveryTimingInfo() {
        return _discoveryTimingInfo;
    }

    /**
     * Sets the polling delay in seconds, giving default timing first if there is none.
     */
    public void setPollingDelay(int pollingDelay) {
        // Timing may be null from the constructor. The defaults are a 1 s SNMP timeout, 16 retries
        // and a 10 s delay, and then only the delay is replaced.
        if (_discoveryTimingInfo == null) {
            _discoveryTimingInfo = new DiscoveryTimingInfo();
        }
        _discoveryTimingInfo.setPollingDelay(pollingDelay);
    }

    public HBAInfo getHBAInfo() {
        return _hbaInfo;
    }

    public void setHBAInfo(HBAInfo hbaInfo) {
        _hbaInfo = hbaInfo;
    }

    public boolean isOOBEnabled() {
        return _oobEnabled;
    }

    public boolean isInBandEnabled() {
        return _inBandEnabled;
    }

    public void setInBandEnabled(boolean inBandEnabled) {
        _inBandEnabled = inBandEnabled;
    }

    public boolean isDiscoveryRunning() {
        return _discoveryRunning;
    }

    public void setDiscoveryRunning(boolean discoveryRunning) {
        _discoveryRunning = discoveryRunning;
    }

    /** True asks the discovery manager to clear the model once when it takes these settings. */
    public boolean isClearAllDevices() {
        // Only the flag is stored here; nothing in this class clears it after it is read.
        return _clearAllDevices;
    }

    public void setClearAllDevices(boolean clearAllDevices) {
        _clearAllDevices = clearAllDevices;
    }

    public long getInfoTime() {
        return _infoTime;
    }

    public long getPausedTime() {
        return _pausedTime;
    }

    public void setPausedTime(long pausedTime) {
        _pausedTime = pausedTime;
    }
}
