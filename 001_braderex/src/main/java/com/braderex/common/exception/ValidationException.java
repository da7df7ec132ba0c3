package com.braderex.common.exception;

import com.braderex.common.sanmgr.data.CredentialInfo;

/**
 * Raised when a user's credentials do not validate; carries the credentials that failed.
 */
public class ValidationException extends ChainedException {
    private CredentialInfo _credentialInfo;

    /**
     * Keeps the credentials that failed; only the message goes to the superclass.
     */
    public ValidationException(String message, CredentialInfo credentialInfo) {
        super(message);
        _credentialInfo = credentialInfo;
    }
}
