/*
 * Passes each ILicense query, and toString, on to the wrapped licence and keeps no other state, so
 * its answers are whatever the wrapped object answers.
 */
package com.braderex.common.license;

/**
 * The licence as handed out by the server; answers from the licence it wraps.
 */
public class LicenseInfo implements ILicense {
    static final long serialVersionUID = 1L;

    /**
     * ILicense extends Serializable, so the wrapped licence is serialized along with this wrapper.
     */
    private ILicense _license;

    public LicenseInfo(ILicense license) {
        _license = license;
    }

    public boolean isRegistered() {
        return _license.isRegistered();
    }

    public int getOEMCode() {
        return _license.getOEMCode();
    }

    public int getClientLimit() {
        return _license.getClientLimit();
    }

    public boolean isPerformanceEnabled() {
        return _license.isPerformanceEnabled();
    }

    public boolean isADSIEnabled() {
        return _license.isADSIEnabled();
    }

    public String toString() {
        return _license.toString();
    }
}
