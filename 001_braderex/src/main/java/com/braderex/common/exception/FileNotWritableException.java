/*
 * ChainedException subclass whose constructors take nothing, a message, or a message with the
 * throwable to chain.
 */
package com.braderex.common.exception;

public class FileNotWritableException extends ChainedException {
    public FileNotWritableException() {
    }

    public FileNotWritableException(String message) {
        super(message);
    }

    public FileNotWritableException(String message, Throwable chained) {
        super(message, chained);
    }
}
