package com.braderex.common.policyengine;

import java.io.Serializable;

/**
 * The trigger of a policy: its type and the details of that type (a TimeBasedTriggerInfo for TIME,
 * an ExpressionBasedTriggerInfo for EVENT and PROPERTY).
 */
public class TriggerInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private TriggerType _triggerType;
    private Object _triggerDetails;

    /**
     * Nothing checks that the details fit the type; getTriggerDetails returns Object.
     */
    public TriggerInfo(TriggerType triggerType, Object triggerDetails) {
        _triggerType = triggerType;
        _triggerDetails = triggerDetails;
    }

    public TriggerType getTriggerType() {
        return _triggerType;
    }

    public Object getTriggerDetails() {
        return _triggerDetails;
    }

    public String toString() {
        return _triggerType + ": " + _triggerDetails;
    }
}
