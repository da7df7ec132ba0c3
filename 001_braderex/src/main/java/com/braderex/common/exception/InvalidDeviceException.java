/*
 * ChainedException subclass whose constructors take nothing, a message, or a message with a
 * chained throwable.
 */
package com.braderex.common.exception;

public class InvalidDeviceException extends ChainedException {
    public InvalidDeviceException() {
    }

    public InvalidDeviceException(String message) {
        super(message);
    }

    public InvalidDeviceException(String message, Throwable chained) {
        super(message, chained);
    }
}
