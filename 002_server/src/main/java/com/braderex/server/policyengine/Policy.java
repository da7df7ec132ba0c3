package com.braderex.server.policyengine;

import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.ExpressionBasedTriggerInfo;
import com.braderex.common.policyengine.PolicyInfo;
import com.braderex.common.policyengine.TimeBasedTriggerInfo;
import com.braderex.common.policyengine.TriggerInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.util.IPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A policy owns one trigger built from its PolicyInfo and registers itself as that trigger's
 * listener, so each firing arrives in triggered(). Simulation starts true here.
 */
public class Policy implements IPolicy, ITriggerListener { 
    private long _lastExecutionTime = 0;
    private IPolicyMgr _policyMgr = null;
    protected ITrigger _trigger = null;
    private PolicyInfo _policyInfo = null;
    protected boolean _simulation = true;
    private final String POLICY_EVENT_NAME = "Policy Event";
    
    public Policy(PolicyInfo policyInfo, IContext context) {
        this(policyInfo, null, context);
    }
    
    
    public Policy(PolicyInfo policyInfo, IPolicyMgr policyMgr, IContext context) {
        _policyInfo = policyInfo;
        _policyMgr = policyMgr;
        
        try {
            _trigger = _triggerFactory(_policyInfo.getTriggerInfo(), context);
        } catch (PolicyException pe) {
            pe.printStackTrace();
        }
        
        // Runs even when the factory threw or returned null, so a null trigger info or a trigger
        // type other than TIME, EVENT or PROPERTY ends in a NullPointerException here instead of a
        // policy without a trigger.
        _trigger.addTriggerListener(this);
    }
    
    public IPolicyMgr getPolicyMgr() {
        return _policyMgr;
    }
    
    public void setPolicyMgr(IPolicyMgr policyMgr) {
        _policyMgr = policyMgr;
    }
    
    public PolicyInfo getPolicyInfo() {
        return _policyInfo;
    }
    
    public Integer getID() {
        return _policyInfo.getID();
    }
    
    public String getName() {
        return _policyInfo.getName();
    }
    
    public String getDesc() {
        return _policyInfo.getDescription();
    }
    
    public boolean getActive() {
        return _policyInfo.getActive();
    }
    
    public void setActive(boolean active) {
        _policyInfo.setActive(active);
    }
    
    public ITrigger getTrigger() {
        return _trigger;
    }
    
    public List getActionList() {
        return _policyInfo.getFieldDefinitionGroupList();
    }
    
    /*
     * Action will be done in steps as follow:
     * - check if Policy Manager is active
     * - check if this policy is active
     * - construct and populate the Event object with relevant fields
     * - get the list of action (action = list of fieldDefinitions)
     * - execute the action
     * 
     * If the Policy Manager is not active or this Policy is not active, this policy just returns.
     */
    
    
    public void triggered(IContext context) {
        // A policy made with the two-argument constructor cannot act until setPolicyMgr is called;
        // until then every firing is reported and dropped.
        if (_policyMgr == null) {
            System.out.println(getClass().getName() 
                    + ", Policy Manager reference is null, need to set it first");
            return;
        }
        
        // check if the Policy Manager is active
        if (_policyMgr.getActive() == false || getActive() == false) {
            return;
        }
        
        /*
         * If the interval is set to greater than 0, that means we should not make this policy
         * do the trigger that fast. It means we delay the policy till the interval is met. To
         * make it easier, let's use the system time in millseconds.
         */
        if (_policyMgr.getPolicyEngine().getInterval() > 0) {
            // The engine interval is in seconds and the clock in milliseconds, so an interval of
            // 30 becomes 30000 ms; a firing 29999 ms after the last execution is skipped.
            long interalUnixTime = _policyMgr.getPolicyEngine().getInterval() * 1000L;
        
            // With _lastExecutionTime still 0 the delta is the whole epoch time, so the first
            // firing always passes the interval check.
            long delta = System.currentTimeMillis() - _lastExecutionTime;
            if (delta < interalUnixTime) {
                return;
            }
        }
        
        List fields = new ArrayList();
        fields.add(new Field("Source", "Policy " + getID()));
        fields.add(new Field("IP", IPUtil.getHostAddress()));
        
        // build the event description from the policy name and description
        String description = "Triggered " + getName() + ", " + getDesc();
        
        // event announcing that this policy was triggered
        Event event = new Event(EventType.POLICY_TRIGGERED, POLICY_EVENT_NAME, description, fields, 
                EventLevel.INFORMATIONAL);
        
        // The event is raised, the time stamped and the actions run only when no earlier work for
        // this policy is still outstanding; a firing while work is pending is dropped and does not
        // reset the interval.
        if (ActionExecutor.isNoOutStandingWorkForThisPolicy(_policyInfo) == true) {
            
            _policyMgr.getEventManager().eventOccurred(event);
            // Stamped before the actions start, so the interval counts from when execution began,
            // not when it finished.
            _lastExecutionTime = System.currentTimeMillis();
            
            ActionExecutor.execute(getActionList(), _policyInfo, context, 
                    _policyMgr.getCatalog(), _policyMgr.getEventManager(), _policyMgr.getPolicedThreadPool());
        }
    }
    
    public long getLastExecutionTime() {
        return _lastExecutionTime;
    }
    
    public String toString() {
        if (_policyInfo != null) {
            return _policyInfo.toPropertyString();
        }
        else {
            return null;
        }
    }
    
    /**
     * Generic trigger factory given a trigger info. Returns null if the trigger type
     * is not a time, event or property trigger.
     * 
     * @param triggerInfo
     * @param context
     * @return the trigger, or null for an unsupported trigger type
     * @throws PolicyException if the trigger info is null
     */
    private Trigger _triggerFactory(TriggerInfo triggerInfo, IContext context) throws PolicyException {
        
        // A TIME trigger gets the context; EVENT and PROPERTY share the expression-based trigger
        // and do not. Any other type leaves this null.
        Trigger trigger = null;
        if (triggerInfo == null) {
            throw new PolicyException(getClass().getName() + ", triggerInfo object is null");
        }
        TriggerType triggerType = triggerInfo.getTriggerType();
        if (triggerType == TriggerType.TIME) {
            trigger = new TimeBasedTrigger((TimeBasedTriggerInfo)triggerInfo.getTriggerDetails(), 
                    triggerInfo.getTriggerType(), context);
        } else if (triggerType == TriggerType.EVENT || triggerType == TriggerType.PROPERTY) {
            trigger = new ExpressionBasedTrigger((ExpressionBasedTriggerInfo)triggerInfo.getTriggerDetails(), 
                    triggerInfo.getTriggerType());
        }
        
        return trigger;
    }  
}
