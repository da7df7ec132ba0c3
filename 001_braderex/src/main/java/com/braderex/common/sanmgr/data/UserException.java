package com.braderex.common.sanmgr.data;

import com.braderex.common.exception.ChainedException;

/**
 * Thrown when a user cannot be added, changed or removed.
 */
public class UserException extends ChainedException {
    static final long serialVersionUID = 1;

    /**
     * Only a message is carried; this constructor passes no cause to ChainedException.
     */
    public UserException(String message) {
        super(message);
    }
}
