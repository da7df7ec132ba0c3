package com.braderex.common.event;

import java.io.Serializable;

/**
 * Tells which events a user wants to hear of.
 */
public class EventFilter implements Serializable {
    static final long serialVersionUID = 1L;

    private boolean _passAll;

    /**
     * @param passAll true to pass every event, false to pass none
     */
    public EventFilter(boolean passAll) {
        _passAll = passAll;
    }

    public boolean eventPasses(EventType type, EventLevel level) {
        // Type and level are not consulted; the answer is the flag given at construction.
        return _passAll;
    }

    public boolean eventPasses(Event event) {
        // Delegates, so a subclass overriding the two-argument form changes both methods.
        return eventPasses(event.getType(), event.getLevel());
    }
}
