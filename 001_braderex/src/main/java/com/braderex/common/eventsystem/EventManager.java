/*
 * Posting methods only append to a shared pending list and wake the delivery thread. run takes the
 * whole list under the lock, swaps in a fresh one, and calls the listeners outside the lock, so a
 * poster never waits on a slow listener. startup must be called before anything is delivered, and
 * the thread ends once shutdown has been requested and the queue is empty.
 */
package com.braderex.common.eventsystem;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.IEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues posted events and delivers them, in order, on its own thread to every listener: a single
 * pending event through eventOccurred, several through one eventsOccurred call.
 */
public class EventManager implements IEventManager, Runnable {
    private static final DebugTag _TAG = DebugTag.createDebugTag("eventManager", null);

    private List _listeners = new ArrayList();
    /**
     * Replaced rather than cleared at each hand-off, so a list given to delivery is never touched
     * by posters again.
     */
    private List _pending = new ArrayList();
    private Thread _thread = null;
    private boolean _stopping = false;

    public synchronized void addEventListener(IEventListener listener) {
        _listeners.add(listener);
    }

    public synchronized void eventOccurred(Event event) {
        _pending.add(event);
        notifyAll();
    }

    public synchronized void eventsOccurred(List events) {
        _pending.addAll(events);
        notifyAll();
    }

    public synchronized void startup() {
        _stopping = false;
        if (_thread == null) {
            _thread = new Thread(this, "EventManager");
            _thread.setDaemon(true);
            _thread.start();
        }
    }

    /** The thread delivers what is pending, then ends. */
    public synchronized void shutdown() {
        _stopping = true;
        notifyAll();
    }

    public void run() {
        while (true) {
            List events;
            IEventListener[] listeners;
            synchronized (this) {
                while (_pending.isEmpty() && !_stopping) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        // On interrupt the thread ends at once; events still pending stay queued
                        // until the next startup.
                        _thread = null;
                        return;
                    }
                }
                if (_pending.isEmpty()) {
                    _thread = null;
                    return;
                }
                events = _pending;
                _pending = new ArrayList();
                // Copied so that a listener added during delivery waits for the next batch, and so
                // the calls run without holding the lock.
                listeners = (IEventListener[]) _listeners.toArray(new IEventListener[_listeners.size()]);
            }
            for (int i = 0; i < listeners.length; i++) {
                // one failing listener must not keep the events from the others
                try {
                    // Example: three events posted while the listeners were busy arrive as one
                    // eventsOccurred list of three; a lone event goes through eventOccurred.
                    if (events.size() == 1) {
                        listeners[i].eventOccurred((Event) events.get(0));
                    } else {
                        // Each listener gets its own copy, so one that alters its list cannot
                        // change what the next listener sees.
                        listeners[i].eventsOccurred(new ArrayList(events));
                    }
                } catch (Throwable th) {
                    Debug.printStackTrace(Debug.CRITICAL, _TAG, "Event listener " + listeners[i] + " failed", th);
                }
            }
        }
    }
}
