/*
 * ChainedException subclass whose constructors take nothing, a message, or a message with the
 * throwable to chain.
 */
package com.braderex.common.exception;

public class DataPersistenceException extends ChainedException {
    public DataPersistenceException() {
    }

    public DataPersistenceException(String message) {
        super(message);
    }

    public DataPersistenceException(String message, Throwable chained) {
        super(message, chained);
    }
}
