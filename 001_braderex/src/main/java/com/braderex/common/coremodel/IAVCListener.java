package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * Told of each attribute value change (AVC) in a model.
 */
public interface IAVCListener {
    /** One changed attribute of one element. */
    public interface IAVCEvent extends Serializable {
        /** The key of the changed element. */
        IKey getME();

        IAttribute getAttribute();

        Object getOldValue();

        Object getNewValue();
    }

    /**
     * Called once for each changed attribute that passes the filter the listener was added with.
     */
    void avc(IAVCEvent event);
}
