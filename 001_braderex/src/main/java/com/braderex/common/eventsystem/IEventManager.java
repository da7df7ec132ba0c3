package com.braderex.common.eventsystem;

import com.braderex.common.event.Event;
import com.braderex.common.event.IEventListener;

import java.util.List;

/**
 * Takes the events of the system and hands them to every registered listener.
 */
public interface IEventManager {
    /**
     * EventManager calls listeners on its own delivery thread, not on the poster's thread.
     */
    public void addEventListener(IEventListener listener);

    /**
     * EventManager delivers events in the order they were posted.
     */
    public void eventOccurred(Event event);

    /** @param events a list of Event */
    public void eventsOccurred(List events);

    /** Starts delivering events; events posted before are kept until then. */
    public void startup();

    /** Delivers what is pending, then stops delivering. */
    public void shutdown();
}
