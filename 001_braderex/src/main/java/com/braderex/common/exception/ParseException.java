/*
 * ChainedException subclass taking nothing, a message, or a message with the throwable to chain.
 */
package com.braderex.common.exception;

public class ParseException extends ChainedException {
    public ParseException() {
    }

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable chained) {
        super(message, chained);
    }
}
