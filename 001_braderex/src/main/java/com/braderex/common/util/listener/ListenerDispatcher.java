package com.braderex.common.util.listener;

import java.util.LinkedList;

/**
 * Queues listener calls and makes them one after the other on a thread of its own, so a slow or
 * dead listener holds up nobody but itself.
 */
public class ListenerDispatcher implements IListenerDispatcher, Runnable {
    private String _threadName;
    private LinkedList _queue = new LinkedList();
    private boolean _running = false;

    public ListenerDispatcher(String threadName) {
        _threadName = threadName;
    }

    public synchronized void startup() {
        // A second startup while running starts no second thread.
        if (_running) return;
        _running = true;
        Thread thread = new Thread(this, _threadName);
        // Daemon, so a dispatcher left running does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void fire(ListenerObject listenerObject) {
        // Calls fired before startup or after shutdown are dropped without notice.
        if (!_running) return;
        _queue.addLast(listenerObject);
        notifyAll();
    }

    /**
     * Calls still queued are dropped; the thread ends after the call it is making, if any.
     */
    public synchronized void shutdown() {
        _running = false;
        _queue.clear();
        notifyAll();
    }

    public void run() {
        while (true) {
            ListenerObject lo = null;
            synchronized (this) {
                while (_running && _queue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        // An interrupt is taken as a shutdown; calls still queued are never made.
                        _running = false;
                    }
                }
                if (!_running) return;
                lo = (ListenerObject) _queue.removeFirst();
            }
            // Made outside the lock, so fire and shutdown are not held up by a slow listener.
            // dispatch catches every failure, so the thread survives it.
            lo.dispatch();
        }
    }
}
