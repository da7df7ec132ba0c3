/*
 * Tests EventManager delivery using Recorder listeners that log each call and wake waiting
 * threads. The first test posts three events before startup and expects them as one list, then
 * single events afterwards. It also checks that a listener throwing on every call keeps receiving
 * events while another listener receives them too, and that an event posted just before shutdown
 * still arrives. The second test holds the delivery thread inside a listener, restarts the manager
 * meanwhile, and counts live threads named EventManager to check that exactly one new one remains.
 */
package com.braderex.common.eventsystem;

import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;
import com.braderex.common.event.IEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The server's event manager: events reach every listener in the order posted, several pending
 * ones as one list, even when a listener before fails.
 */
public class EventManagerTest {

    /** Records each delivery: an Event, or the List of a batch. */
    static class Recorder implements IEventListener {
        /**
         * Holds an Event for each single delivery and a List for each batch.
         */
        List deliveries = new ArrayList();

        public synchronized void eventOccurred(Event event) {
            deliveries.add(event);
            // Wakes await early; await also wakes by itself every 100 ms.
            notifyAll();
        }

        public synchronized void eventsOccurred(List events) {
            deliveries.add(events);
            notifyAll();
        }

        /**
         * Waits up to about 5 seconds for count deliveries, then asserts the exact count, so a
         * surplus delivery that has already arrived also fails.
         */
        synchronized void await(int count) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (deliveries.size() < count && System.currentTimeMillis() < end) {
                wait(100);
            }
            assertEquals(count, deliveries.size());
        }
    }

    static Event event(String name) {
        return new Event(EventType.SNMP_TRAP, name, "", null);
    }

    @Test
    public void deliversInOrderSinglyAndInBatchesPastAFailingListener() throws Exception {
        EventManager em = new EventManager();
        // Both overrides call super first, so failing records each delivery before it throws, and
        // its count shows whether the manager kept calling it after a failure.
        final Recorder failing = new Recorder() {
            public synchronized void eventOccurred(Event event) {
                super.eventOccurred(event);
                throw new IllegalStateException("listener fails");
            }
            public synchronized void eventsOccurred(List events) {
                super.eventsOccurred(events);
                throw new IllegalStateException("listener fails");
            }
        };
        Recorder recorder = new Recorder();
        em.addEventListener(failing);
        em.addEventListener(recorder);
        Event e1 = event("e1"), e2 = event("e2"), e3 = event("e3"), e4 = event("e4"), e5 = event("e5");
        try {
            // posted before startup: kept, then delivered as one list in order
            em.eventOccurred(e1);
            em.eventsOccurred(Arrays.asList(new Event[] { e2, e3 }));
            em.startup();
            // The first delivery must be a List equal to all three events in posting order; a
            // single Event in that slot would fail the equals.
            recorder.await(1);
            assertEquals(Arrays.asList(new Event[] { e1, e2, e3 }), recorder.deliveries.get(0));

            em.eventOccurred(e4);
            recorder.await(2);
            assertSame(e4, recorder.deliveries.get(1));
            // failing received both deliveries even though it threw on the first.
            failing.await(2);

            // what is pending at shutdown is still delivered
            em.eventOccurred(e5);
        } finally {
            // shutdown sits in finally so the delivery thread ends even when an assertion fails;
            // e5 is checked only after shutdown has run.
            em.shutdown();
        }
        recorder.await(3);
        assertSame(e5, recorder.deliveries.get(2));
    }

    /** A shutdown and startup while a delivery runs leave one delivering thread. */
    @Test(timeout = 10000)
    public void shutdownThenStartupDuringADeliveryKeepsOneThread() throws Exception {
        // entered tells the test that the delivery thread is inside the listener; release holds it
        // there until the restart is done.
        final CountDownLatch entered = new CountDownLatch(1), release = new CountDownLatch(1);
        Recorder recorder = new Recorder() {
            public void eventOccurred(Event event) {
                entered.countDown();
                // The interrupt is swallowed, so an interrupted wait goes straight on to record
                // the event.
                try { release.await(); } catch (InterruptedException e) { }
                super.eventOccurred(event);
            }
        };
        EventManager em = new EventManager();
        em.addEventListener(recorder);
        // EventManager threads already alive before this test are subtracted, so only the threads
        // started here are counted.
        Set before = managerThreads();
        em.startup();
        try {
            em.eventOccurred(event("e1"));
            entered.await();
            em.shutdown();
            // Both calls run while the first delivery thread is blocked in the listener; the test
            // timeout catches a hang at this point.
            em.startup();
            release.countDown();
            recorder.await(1);
            Set after = managerThreads();
            after.removeAll(before);
            assertEquals(1, after.size());
        } finally {
            em.shutdown();
        }
    }

    private static Set managerThreads() {
        Set threads = new HashSet();
        // Threads are matched by name only, so any live thread called EventManager counts.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && "EventManager".equals(t.getName())) {
                threads.add(t);
            }
        }
        return threads;
    }
}
