package com.braderex.common.event;

import com.braderex.common.eventsystem.IEventManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Simulates traffic: posts a test event every few seconds, cycling through the event types and
 * levels, until shut down.
 */
public class TestEventGenerator {
    private static final String NAME = "Test Event Generator";
    /**
     * In milliseconds: the first event comes ten seconds after construction, then one every ten
     * seconds.
     */
    private static final long PERIOD = 10000L;

    /**
     * A daemon timer, so it does not keep the JVM running.
     */
    private Timer _timer = new Timer(true);

    public TestEventGenerator(final IEventManager eventManager) {
        _timer.schedule(new TimerTask() {
            private int _count = 0;

            public void run() {
                _count++;
                // codes 0 are "no type" and "no level", so they are skipped
                EventType type = EventType.getEventType(1 + _count % (EventType.getEventTypeCount() - 1));
                // Example: with 4 level codes, counts 1, 2, 3, 4 give levels 2, 3, 1, 2.
                EventLevel level = EventLevel.getLevel(1 + _count % (EventLevel.getEventLevelCount() - 1));
                List fields = new ArrayList();
                fields.add(new Field("Source", NAME));
                eventManager.eventOccurred(new Event(type, NAME, "Simulated event " + _count, fields, level));
            }
        }, PERIOD, PERIOD);
    }

    public void shutdown() {
        _timer.cancel();
    }
}
