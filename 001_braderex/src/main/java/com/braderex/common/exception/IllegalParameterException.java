/*
 * ChainedException subclass offering only the no-argument and message constructors, with no cause.
 */
package com.braderex.common.exception;

public class IllegalParameterException extends ChainedException {
    public IllegalParameterException() {
    }

    public IllegalParameterException(String message) {
        super(message);
    }
}
