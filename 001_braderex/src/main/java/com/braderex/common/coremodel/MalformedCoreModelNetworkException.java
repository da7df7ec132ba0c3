package com.braderex.common.coremodel;

/**
 * An update whose elements do not form a proper model.
 */
public class MalformedCoreModelNetworkException extends Exception {
    /**
     * Carries only a message, with no underlying cause attached.
     */
    public MalformedCoreModelNetworkException(String message) {
        super(message);
    }
}
