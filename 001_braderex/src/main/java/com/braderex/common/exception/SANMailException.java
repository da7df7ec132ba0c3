/*
 * ChainedException subclass with all four constructor forms: none, a message, a chained throwable
 * alone, or both together.
 */
package com.braderex.common.exception;

public class SANMailException extends ChainedException {
    public SANMailException() {
    }

    public SANMailException(String message) {
        super(message);
    }

    public SANMailException(Throwable chained) {
        super(chained);
    }

    public SANMailException(String message, Throwable chained) {
        super(message, chained);
    }
}
