/*
 * Remote interface with two heartbeat calls: pingServer needs no session, while pingSession takes
 * a session handle and may also throw SANMgrException.
 */
package com.braderex.common.heartbeat;

import com.braderex.common.sanmgr.SANMgrException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IPing extends Remote {
    public HeartbeatData pingServer() throws RemoteException;
    public HeartbeatData pingSession(long handle) throws SANMgrException, RemoteException;
}
