/*
 * ChainedException subclass with only the no-argument and message constructors.
 */
package com.braderex.common.exception;

public class AlreadyExistsException extends ChainedException {
    public AlreadyExistsException() {
    }

    public AlreadyExistsException(String message) {
        super(message);
    }
}
