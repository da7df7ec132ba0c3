package com.braderex.common.policyengine;

import java.io.Serializable;

/**
 * The least time between two firings of one policy, and the unit a client shows it in.
 */
public class PolicyIntervalInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private long _policyInterval;
    private int _unitCode;

    /**
     * @param policyInterval the interval in seconds
     */
    public PolicyIntervalInfo(long policyInterval, int unitCode) {
        // The unit code does not scale the interval: two hours is stored as 7200 whatever unit is
        // shown.
        _policyInterval = policyInterval;
        _unitCode = unitCode;
    }

    public long getPolicyInterval() {
        return _policyInterval;
    }

    public int getUnitCode() {
        return _unitCode;
    }
}
