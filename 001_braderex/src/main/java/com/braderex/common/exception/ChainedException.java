package com.braderex.common.exception;

import com.braderex.common.debug.Debug;

/**
 * An exception that keeps the throwable it was raised for; the chain crosses RMI with it.
 */
public class ChainedException extends Exception {
    public ChainedException() {
    }

    public ChainedException(String message) {
        super(message);
    }

    public ChainedException(Throwable chained) {
        super(chained);
    }

    public ChainedException(String message, Throwable chained) {
        super(message, chained);
    }

    public Throwable getChainedThrowable() {
        return getCause();
    }

    /** The first throwable of that class along the chain below this one, or null. */
    public Throwable getChainedThrowable(Class type) {
        // The search starts at the cause, so this exception never matches itself, even if it is of
        // that class.
        for (Throwable t = getCause(); t != null; t = t.getCause()) {
            // isInstance also matches subclasses of type.
            if (type.isInstance(t)) return t;
        }
        return null;
    }

    /**
     * Logs this exception and its chain, as it stands where it was caught, at CRITICAL level.
     */
    public void snapshot() {
        // Logs without throwing, so the caller goes on afterwards.
        Debug.printStackTrace(Debug.CRITICAL, "Exception snapshot: " + getMessage(), this);
    }
}
