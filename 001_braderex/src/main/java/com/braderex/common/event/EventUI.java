package com.braderex.common.event;

/**
 * Texts that show events to people.
 */
public class EventUI {
    /** The category shown for an event type code. */
    public static String getCategoryString(int typeCode) {
        // The category text is the name of the event type that has this code.
        return EventType.getEventType(typeCode).getName();
    }
}
