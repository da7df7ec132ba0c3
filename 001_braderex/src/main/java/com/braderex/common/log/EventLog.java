package com.braderex.common.log;

import com.braderex.common.event.Event;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.persistence.PersistenceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server's event log, read back through the persistence engine.
 */
public class EventLog {
    /** The latest events, at most number of them, oldest first. */
    public List getLastEntries(int number) {
        Event[] events = (Event[]) PersistenceEngine.getEngine().restore(
                BradeRexEventStorageProvider.getQueryByTimeKey(0, number), Event[].class, true);
        // A null result from the store becomes an empty list; the list is a new one that the
        // caller may change.
        return events == null ? new ArrayList() : new ArrayList(Arrays.asList(events));
    }
}
