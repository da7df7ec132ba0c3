/*
 * ChainedException subclass with only the no-argument and message constructors.
 */
package com.braderex.common.exception;

public class InvalidFormatException extends ChainedException {
    public InvalidFormatException() {
    }

    public InvalidFormatException(String message) {
        super(message);
    }
}
