/*
 * Holds discovery timing in seconds: by default a 1 s SNMP timeout, 16 retries and a 10 s polling
 * delay.
 */
package com.braderex.common.sanmgr.data;

import java.io.Serializable;

/**
 * Timing of discovery, in seconds: the SNMP timeout and the delay between polls of a device.
 */
public class DiscoveryTimingInfo implements Serializable, Cloneable {
    static final long serialVersionUID = 1L;

    private int _snmpTimeout;
    private int _snmpRetries;
    private int _pollingDelay;

    public DiscoveryTimingInfo() {
        this(1, 16, 10);
    }

    public DiscoveryTimingInfo(int snmpTimeout, int snmpRetries, int pollingDelay) {
        _snmpTimeout = snmpTimeout;
        _snmpRetries = snmpRetries;
        _pollingDelay = pollingDelay;
    }

    public int getSNMPTimeout() {
        return _snmpTimeout;
    }

    public int getPollingDelay() {
        return _pollingDelay;
    }

    /**
     * Package-private, so clients change the delay through DiscoveryInfo.setPollingDelay, which
     * also creates default timing when none is set.
     */
    void setPollingDelay(int pollingDelay) {
        _pollingDelay = pollingDelay;
    }

    /**
     * A shallow copy is complete here, as all three fields are ints; the class is Cloneable, so
     * the null branch is not reached.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public String toString() {
        return "SNMP timeout " + _snmpTimeout + " s, retries " + _snmpRetries +
            ", polling delay " + _pollingDelay + " s";
    }
}
