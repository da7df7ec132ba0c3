package com.braderex.common.event;

import java.util.List;

/**
 * Receives the events of an event manager, one at a time or as a list.
 */
public interface IEventListener {
    /**
     * Called with a single event; a batch of several comes through eventsOccurred instead.
     */
    public void eventOccurred(Event event);

    /** @param events a list of Event, oldest first */
    public void eventsOccurred(List events);
}
