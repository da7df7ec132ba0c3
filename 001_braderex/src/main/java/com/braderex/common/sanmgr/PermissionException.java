package com.braderex.common.sanmgr;

import com.braderex.common.exception.ChainedException;

/**
 * Thrown when the role of a client does not allow the call it made.
 */
public class PermissionException extends ChainedException {
    static final long serialVersionUID = 1;

    public PermissionException(int role, String message) {
        // The role number is appended to the message, so "Denied" with role 1 reads "Denied (role
        // 1)".
        super(message + " (role " + role + ")");
    }
}
