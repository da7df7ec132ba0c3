/*
 * Methods named as those of IContainer with a trailing R, for calls between peers over RMI.
 */
package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.plugsnpeers.plugs.Identification;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote view of a plug container (see RemotePeer_Stub).
 */
public interface IRemoteContainer extends Remote {

    public Identification aboutR() throws RemoteException;

    /**
     * The boolean result is the remote container's answer.
     */
    public boolean exitR(Identification identification) throws RemoteException;

    public Identification getHostIdR() throws RemoteException;

    public IRemotePlug[] getPlugsR() throws RemoteException;
}
