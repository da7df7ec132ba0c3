/*
 * Contract a policy offers to its manager: identity, trigger, actions, active flag and link to the
 * manager.
 */
package com.braderex.server.policyengine;

import com.braderex.common.policyengine.PolicyInfo;

import java.util.List;

public interface IPolicy
{
    public Integer  getID();
    public String   getName();
    public String   getDesc();
    public boolean  getActive();
    public void     setActive(boolean active);
    public ITrigger getTrigger();
    public List     getActionList();
    public IPolicyMgr getPolicyMgr();
    public void     setPolicyMgr(IPolicyMgr mgr);
    public PolicyInfo getPolicyInfo();
    /**
     * EventBasedPolicyMgr compares this with System.currentTimeMillis, so the value is in
     * milliseconds.
     */
    public long     getLastExecutionTime();
}
