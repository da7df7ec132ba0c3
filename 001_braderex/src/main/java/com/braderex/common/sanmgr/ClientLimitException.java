package com.braderex.common.sanmgr;

import com.braderex.common.exception.ChainedException;

/**
 * Thrown when a login would exceed the number of client sessions allowed.
 */
public class ClientLimitException extends ChainedException {
    static final long serialVersionUID = 1;

    /**
     * @param limit the number of sessions allowed
     * @param count the number of sessions open
     */
    public ClientLimitException(int limit, int count, String message) {
        // e.g. limit 5, count 5 and message "Login refused" give "Login refused (5 of 5 sessions
        // open)".
        super(message + " (" + count + " of " + limit + " sessions open)");
    }
}
