package com.braderex.common.util.listener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

/**
 * One pending listener call: the method, its arguments, the listener to call it on, the list to
 * tell of a failure and data of the caller's own.
 */
public class ListenerObject {
    private Object[] _args;
    private Object _listener;
    private Method _method;
    private IListenerList _listenerList;
    private Object _data;
    // where the call was fired from, shown when it fails
    private Throwable _origin = new Throwable("Listener call fired");

    public ListenerObject(Object[] args, Object listener, Method method, IListenerList listenerList, Object data) {
        _args = args;
        _listener = listener;
        _method = method;
        _listenerList = listenerList;
        _data = data;
    }

    /**
     * Calls the listener; a failure is handed to the listener list as a ListenerException.
     */
    void dispatch() {
        try {
            _method.invoke(_listener, _args);
        } catch (Throwable th) {
            // invoke wraps a listener's exception in InvocationTargetException; the cause is the
            // listener's own exception. A failure of the invoke itself has no cause and is
            // reported as it is.
            Throwable cause = th.getCause() != null ? th.getCause() : th;
            StringWriter sw = new StringWriter();
            // _origin was made when this call was created, so its stack shows the thread that
            // fired it, not the dispatcher thread.
            _origin.printStackTrace(new PrintWriter(sw));
            ListenerException ex = new ListenerException("Failed to call " + _method.getName() + ": " + cause,
                                                         cause, _listener, _data, sw.toString());
            // With no list to tell, the failure is dropped.
            if (_listenerList != null) {
                _listenerList.handleException(ex);
            }
        }
    }
}
