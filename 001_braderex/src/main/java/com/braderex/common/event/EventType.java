/*
 * Enumerates the eight event kinds, coded 0 to 7 with NO_EVENT_TYPE at 0; lookup by code and the
 * count both go through the AbstractEnumeration registry keyed by this class's name.
 */
package com.braderex.common.event;

import com.braderex.common.util.AbstractEnumeration;

import java.io.Serializable;

/**
 * The kind of an event. Codes run from 0 without gaps, so they index per-type tables.
 */
public class EventType extends AbstractEnumeration implements Serializable {
    /**
     * A fixed serialization id keeps serialized events readable across builds as long as the
     * fields stay compatible.
     */
    static final long serialVersionUID = 1L;

    public static final EventType NO_EVENT_TYPE = new EventType("No Event Type", 0);
    public static final EventType SNMP_TRAP = new EventType("SNMP Trap", 1);
    public static final EventType APP_DEV_COMM = new EventType("Device Communication", 2);
    public static final EventType USER_ACTION = new EventType("User Action", 3);
    public static final EventType POLICY_TRIGGER = new EventType("Policy Action", 4);
    public static final EventType POLICY_TRIGGERED = new EventType("Policy Triggered", 5);
    public static final EventType SOFTWARE_EXCEPTION = new EventType("Software Exception", 6);
    /**
     * A new type takes code 8, after which a table indexed by code needs 9 slots.
     */
    public static final EventType PERFORMANCE = new EventType("Performance", 7);

    private EventType(String name, int code) {
        super(name, code);
    }

    /** The type of that code. */
    public static EventType getEventType(int code) {
        return (EventType) getEnumeration(EventType.class.getName(), code);
    }

    public static int getEventTypeCount() {
        return getEnumerationCount(EventType.class.getName());
    }
}
