package com.braderex.common.persistence;

/**
 * Told when the universe (the persisted SAN data set) is opened, about to close, or exported.
 */
public interface IUniverseChangeListener {
    public void universeOpened();

    /**
     * Called while the universe is still open, before it closes.
     */
    public void universeClosing();

    public void universeExporting();
}
