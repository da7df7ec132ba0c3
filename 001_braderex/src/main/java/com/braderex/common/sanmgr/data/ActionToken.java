package com.braderex.common.sanmgr.data;

import java.io.Serializable;

/**
 * Ties the response ID of an action a plug runs to the policy, action slot and task that
 * started it.
 */
public class ActionToken implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * The response ID is an Object so any ID type fits. It must be serializable, or serializing
     * the token fails.
     */
    private Object _responseID;
    private int _policyID;
    private int _capabilityIndex;
    private long _taskID;

    public ActionToken(Object responseID, int policyID, int capabilityIndex, long taskID) {
        _responseID = responseID;
        _policyID = policyID;
        _capabilityIndex = capabilityIndex;
        _taskID = taskID;
    }
}
