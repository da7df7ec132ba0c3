package com.braderex.common.sanmgr;

import com.braderex.common.exception.FileTransferException;
import com.braderex.common.sanmgr.data.MessageInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.util.FileTransfer;

import java.beans.PropertyChangeEvent;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Client-side callback handed to the server at login. The server calls it to push events,
 * messages and changes to the client, and to fetch files the client sends.
 */
public interface ISANMgrListener extends Remote {
    /**
     * The server calls these over RMI, so they run on an RMI thread of the client, not on a thread
     * the client chose.
     */
    void eventsOccurred(List events) throws RemoteException, SANavClientException;
    void message(MessageInfo messageInfo) throws RemoteException, SANavClientException;
    void userChanged(User user) throws RemoteException;
    void sessionTerminated() throws RemoteException;
    void policyEngineChanged() throws RemoteException;
    void serverPropertyChange(PropertyChangeEvent event) throws RemoteException;
    /** Passes on changes of the core model: core model events and AVC events. */
    void mirrorManagedElements(Collection coreModelEvents, Collection avcEvents) throws RemoteException;
    String getClientVersion() throws RemoteException;
    /** Next packet of a file the client sends in the transfer session <i>sessionKey</i>. */
    FileTransfer.Packet getNextFileTransferPacket(long sessionKey) throws FileTransferException, RemoteException;
    void cancelFileTransferSession(long sessionKey) throws FileTransferException, RemoteException;
}
