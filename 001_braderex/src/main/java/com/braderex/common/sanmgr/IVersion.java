package com.braderex.common.sanmgr;

/**
 * Reports the version of a server.
 */
public interface IVersion {
    /**
     * Declares Exception so the remote form can throw RemoteException through it.
     */
    String getVersion() throws Exception;
}
