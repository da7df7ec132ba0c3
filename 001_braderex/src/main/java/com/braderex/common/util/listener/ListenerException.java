package com.braderex.common.util.listener;

import com.braderex.common.exception.ChainedException;

/**
 * A listener call that failed, with the listener, the caller's data and the stack the call was
 * fired from.
 */
public class ListenerException extends ChainedException {
    /**
     * Listener and data are not serialized; after deserialization they are null, and only the
     * message, cause and stack text remain.
     */
    private transient Object _listener;
    private transient Object _data;
    private String _stack;

    public ListenerException(String message, Throwable chained, Object listener, Object data, String stack) {
        super(message, chained);
        _listener = listener;
        _data = data;
        _stack = stack;
    }

    public Object getListener() {
        return _listener;
    }

    public Object getData() {
        return _data;
    }

    public String getStack() {
        return _stack;
    }
}
