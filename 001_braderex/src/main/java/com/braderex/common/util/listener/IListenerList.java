package com.braderex.common.util.listener;

import java.lang.reflect.Method;
import java.util.EventListener;

/**
 * A set of listeners that are all called with the same method and arguments.
 */
public interface IListenerList {
    public void add(EventListener listener);

    public boolean remove(EventListener listener);

    public void clear();

    public void flush();

    public int size();

    public IListenerDispatcher getListenerDispatcher();

    public void setListenerDispatcher(IListenerDispatcher listenerDispatcher);

    /**
     * Calls the method with these arguments on each listener. Failures on the dispatcher thread
     * come back through handleException.
     */
    public void fire(Method listenerMethod, Object[] args) throws Exception;

    /**
     * Told by the dispatcher when a call to one of the listeners failed.
     */
    public void handleException(ListenerException exception);
}
