package com.braderex.common.license;

import com.braderex.common.exception.ChainedException;

/**
 * A licence could not be read, decoded or stored.
 */
public class LicenseException extends ChainedException {
    public LicenseException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause for getChainedThrowable and snapshot.
     */
    public LicenseException(String message, Throwable chained) {
        super(message, chained);
    }
}
