package com.braderex.common.sanmgr;

import com.braderex.common.sanmgr.data.MessageInfo;
import com.braderex.common.sanmgr.data.User;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Client-side callback handed to the server at login. The server calls it to push events,
 * messages and changes to the client.
 */
public interface ISANMgrListener extends Remote {
    void eventsOccurred(List events) throws RemoteException, SANavClientException;
    void message(MessageInfo messageInfo) throws RemoteException, SANavClientException;
    void userChanged(User user) throws RemoteException;
    void sessionTerminated() throws RemoteException;
    void policyEngineChanged() throws RemoteException;
    String getClientVersion() throws RemoteException;
}
