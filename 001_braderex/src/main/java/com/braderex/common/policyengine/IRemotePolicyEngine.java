/*
 * RMI interface through which clients manage policies and the engine's settings on the server.
 * Every call takes the client's session handle first and may fail with SANMgrException or
 * RemoteException.
 */
package com.braderex.common.policyengine;

import com.braderex.common.sanmgr.SANMgrException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote access of clients to the policy engine.
 */
public interface IRemotePolicyEngine extends Remote {
    /**
     * PolicyInfo is passed by serialization, so changes the client makes to its copy after the
     * call do not reach the server.
     */
    public void addPolicy(long handle, PolicyInfo policy) throws SANMgrException, RemoteException;
    public void addPolicies(long handle, List policies) throws SANMgrException, RemoteException;
    public void updatePolicy(long handle, PolicyInfo policy) throws SANMgrException, RemoteException;
    public void removePolicy(long handle, int policyId) throws SANMgrException, RemoteException;
    /**
     * Bulk forms take lists, while removePolicy takes a single int ID.
     */
    public void removePolicies(long handle, List policyIds) throws SANMgrException, RemoteException;
    public void setPoliciesActive(long handle, List policyIds) throws SANMgrException, RemoteException;
    public List getPolicies(long handle) throws SANMgrException, RemoteException;
    public void setPolicyEngineActive(long handle, boolean active) throws SANMgrException, RemoteException;
    /**
     * The interval travels in seconds, together with the unit code the client uses to display it.
     */
    public void setPolicyIntervalInfo(long handle, PolicyIntervalInfo info) throws SANMgrException, RemoteException;
    public PolicyIntervalInfo getPolicyIntervalInfo(long handle) throws SANMgrException, RemoteException;
    public int getNextPolicyID(long handle) throws SANMgrException, RemoteException;
    public int peekNextPolicyID(long handle) throws SANMgrException, RemoteException;
}
