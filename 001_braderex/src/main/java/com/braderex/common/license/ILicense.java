package com.braderex.common.license;

import java.io.Serializable;

/**
 * What a licence grants. Licences are handed to clients, so they are serializable.
 */
public interface ILicense extends Serializable {
    /**
     * Implementations and their fields must be serializable too, or handing a licence to a client
     * fails.
     */
    public boolean isRegistered();

    public int getOEMCode();

    /** The most clients allowed at once; 0 for no limit. */
    public int getClientLimit();

    public boolean isPerformanceEnabled();

    public boolean isADSIEnabled();
}
