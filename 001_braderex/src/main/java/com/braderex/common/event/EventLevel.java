package com.braderex.common.event;

import com.braderex.common.util.AbstractEnumeration;

import java.io.Serializable;

/**
 * The severity of an event. Codes run from 0 (no level) without gaps, most severe first.
 */
public class EventLevel extends AbstractEnumeration implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * A lower code means more severe, apart from 0. A new level must take the next free code to
     * keep the codes without gaps.
     */
    public static final EventLevel NO_EVENT_LEVEL = new EventLevel("No Level", 0);
    public static final EventLevel FATAL = new EventLevel("Fatal", 1);
    public static final EventLevel WARNING = new EventLevel("Warning", 2);
    public static final EventLevel INFORMATIONAL = new EventLevel("Informational", 3);

    private EventLevel(String name, int code) {
        super(name, code);
    }

    /** The level of that code. */
    public static EventLevel getLevel(int code) {
        return (EventLevel) getEnumeration(EventLevel.class.getName(), code);
    }

    /**
     * 4 with the constants here, for codes 0 to 3.
     */
    public static int getEventLevelCount() {
        return getEnumerationCount(EventLevel.class.getName());
    }
}
