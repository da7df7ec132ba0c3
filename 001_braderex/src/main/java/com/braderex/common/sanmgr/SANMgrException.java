/*
 * Reports a failed server call back to the client; each constructor passes its message, its cause,
 * both or neither straight to the chained parent exception.
 */
package com.braderex.common.sanmgr;

import com.braderex.common.exception.ChainedException;

/**
 * General failure of a server call, passed to the client.
 */
public class SANMgrException extends ChainedException {
    static final long serialVersionUID = 1;

    public SANMgrException() {
    }

    public SANMgrException(String message) {
        super(message);
    }

    public SANMgrException(Throwable throwable) {
        super(throwable);
    }

    public SANMgrException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
