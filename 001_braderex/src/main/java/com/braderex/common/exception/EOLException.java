/*
 * ChainedException subclass with only the no-argument and message constructors.
 */
package com.braderex.common.exception;

public class EOLException extends ChainedException {
    public EOLException() {
    }

    public EOLException(String message) {
        super(message);
    }
}
