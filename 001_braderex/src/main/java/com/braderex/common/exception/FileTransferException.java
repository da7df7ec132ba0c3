/*
 * ChainedException subclass whose constructors take nothing, a message, or a message with a
 * chained throwable.
 */
package com.braderex.common.exception;

public class FileTransferException extends ChainedException {
    public FileTransferException() {
    }

    public FileTransferException(String message) {
        super(message);
    }

    public FileTransferException(String message, Throwable chained) {
        super(message, chained);
    }
}
