package com.braderex.common.coremodel;

import java.util.Collection;

/**
 * Told of the elements a model adds, changes and removes.
 */
public interface ICoreModelListener {
    /**
     * MEService sends one UPDATED event this way after each batch of events.
     */
    void coreModelChanged(CoreModelEvent event);

    /** The events of one update, in order. */
    void coreModelChanged(Collection events);
}
