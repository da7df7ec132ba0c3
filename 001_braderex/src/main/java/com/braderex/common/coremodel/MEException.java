package com.braderex.common.coremodel;

/**
 * A failed request on the core model.
 */
public class MEException extends Exception {
    /**
     * The subclasses let callers of MEService.setAttribute tell a missing element, a missing
     * attribute and an unfit value apart.
     */
    public MEException(String message) {
        super(message);
    }

    /** No element has the key. */
    public static class InvalidKey extends MEException {
        public InvalidKey(IKey key) {
            // The message shows the key as its toString gives it.
            super("No managed element " + key);
        }
    }

    /** The element has no such attribute. */
    public static class InvalidAttribute extends MEException {
        public InvalidAttribute(IAttribute attribute, IKey key) {
            super("No attribute " + attribute + " in " + key);
        }
    }

    /** The value does not fit the attribute. */
    public static class InvalidAttributeValue extends MEException {
        public InvalidAttributeValue(IAttribute attribute, Object value) {
            super("Invalid value " + value + " for " + attribute);
        }
    }
}
