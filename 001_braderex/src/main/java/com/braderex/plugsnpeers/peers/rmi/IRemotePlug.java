/*
 * Methods named as IPlug's with a trailing R, so peers can reach plugs over RMI; arguments and
 * results cross the wire.
 */
package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote view of a plug (see RemoteSurrogatePlug_Stub).
 */
public interface IRemotePlug extends Remote {

    public Identification aboutR() throws RemoteException;

    public Capability[] capabilitiesR() throws RemoteException;

    /**
     * Asks one capability, with call parameters, in one remote call.
     */
    public PlugResponseRecord updateR(Capability capability, long freshness, Object parameters)
        throws RemoteException;

    /**
     * Asks several capabilities in one remote call, with no parameters.
     */
    public PlugResponseRecord[] updateR(Capability[] capabilities, long freshness)
        throws RemoteException;
}
