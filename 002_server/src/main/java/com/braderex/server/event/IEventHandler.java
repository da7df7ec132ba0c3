package com.braderex.server.event;

/**
 * This interface is used to externalized the interface End User's of
 * their Event Handler instantiating classes.
 */

public interface IEventHandler
{
    /**
     * getEventInfo - returns EventInfo if there is a traps key such as vendor, etc
     * returns null if EventHandler cannot find a trap entry in a traps catalog
     * @return EventInfo
     */
    EventInfo getEventInfo();
}
