package com.braderex.server.scm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands the service control events of the operating system's service manager (stop, shutdown,
 * close, logoff) to the registered listeners.
 */
public class SCMEventManager
{
    /**
     * Created lazily in getInstance, under the class lock.
     */
    private static SCMEventManager _instance = null;

    private List _listeners = new ArrayList();

    private SCMEventManager()
    {
    }

    public static synchronized SCMEventManager getInstance()
    {
        if (_instance == null)
        {
            _instance = new SCMEventManager();
        }
        return _instance;
    }

    public synchronized void addSCMEventListener(SCMEventListener listener)
    {
        _listeners.add(listener);
    }

    /**
     * Entry point for the service launcher: passes the event with the given code (one of the
     * SCMEvent.JS_ codes) to every listener, on the caller's thread.
     */
    public static void dispatchSCMEvent(int code)
    {
        SCMEvent event = new SCMEvent(code);
        List listeners;
        synchronized (getInstance())
        {
            // The listeners are copied under the lock, then called without it. A listener may add
            // listeners during dispatch without a ConcurrentModificationException, and new ones
            // only hear later events.
            listeners = new ArrayList(getInstance()._listeners);
        }
        // A listener that throws stops delivery to the listeners after it.
        Iterator iter = listeners.iterator();
        while (iter.hasNext())
        {
            ((SCMEventListener) iter.next()).handleSCMEvent(event);
        }
    }
}
