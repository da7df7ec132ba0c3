/*
 * The RMI entry point a client uses before it has a session. It offers server facts, the license
 * and a readiness check, plus login, which takes the client's callback listener and returns
 * LoginInfo. Logout ends a session by its handle.
 */
package com.braderex.common.sanmgr;

import com.braderex.common.exception.ValidationException;
import com.braderex.common.license.ILicense;
import com.braderex.common.sanmgr.data.LoginInfo;
import com.braderex.common.sanmgr.data.SANInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Remote login interface of the server, reachable before a session exists.
 */
public interface ILogin extends Remote {
    ILicense getLicense() throws SANMgrException, RemoteException;
    SANInfo getSANInfo() throws SANMgrException, RemoteException;
    String getServerName() throws SANMgrException, RemoteException;
    HashMap getServerProperties() throws SANMgrException, RemoteException;
    String getServerVersion() throws SANMgrException, RemoteException;
    String ipEcho() throws RemoteException;
    boolean isReady() throws RemoteException;
    /**
     * The listener is a Remote object, so the server calls back through it rather than holding a
     * copy.
     */
    LoginInfo login(String name, String password, ISANMgrListener listener) throws ValidationException, SANMgrException, RemoteException;
    void logout(long handle) throws SANMgrException, RemoteException;
}
