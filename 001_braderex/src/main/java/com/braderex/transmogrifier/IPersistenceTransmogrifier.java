package com.braderex.transmogrifier;

import com.braderex.common.persistence.PersistenceEngine;

/**
 * A migration step for persisted data: it reads its data when the old universe is opened and
 * writes it back when the universe is closed.
 */
public interface IPersistenceTransmogrifier {

    public boolean isServer();

    public boolean isClient();

    /**
     * universeOpened reads the data that universeClosing writes back, so it must be called first.
     */
    public void universeOpened() throws PersistenceEngine.PersistenceException;

    public void universeClosing() throws PersistenceEngine.PersistenceException;

    public void universeExporting() throws PersistenceEngine.PersistenceException;
}
