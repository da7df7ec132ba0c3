package com.braderex.common.policyengine;

import com.braderex.common.util.AbstractEnumeration;

import java.io.Serializable;

/**
 * What fires a policy: a schedule, an event or a property change.
 */
public class TriggerType extends AbstractEnumeration implements Serializable {
    static final long serialVersionUID = 1L;

    public static final TriggerType TIME = new TriggerType("Time", 0);
    public static final TriggerType EVENT = new TriggerType("Event", 1);
    public static final TriggerType PROPERTY = new TriggerType("Property", 2);

    /**
     * Private, so the three constants are the only instances code can create.
     */
    private TriggerType(String name, int code) {
        super(name, code);
    }
}
