/*
 * ChainedException subclass offering only the no-argument and message constructors, with no cause.
 */
package com.braderex.common.exception;

public class FileNotReadableException extends ChainedException {
    public FileNotReadableException() {
    }

    public FileNotReadableException(String message) {
        super(message);
    }
}
