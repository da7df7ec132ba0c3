package com.braderex.common.exception;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands each call to its target; a ChainedException the target throws is logged with
 * snapshot() before it is thrown on to the caller.
 */
public class ExceptionSnapshotProxy implements InvocationHandler {
    private final Object _target;

    public ExceptionSnapshotProxy(Object target) {
        _target = target;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // Exceptions raised by reflection itself, such as IllegalAccessException, pass through
            // unlogged and unwrapped.
            return method.invoke(_target, args);
        } catch (InvocationTargetException ex) {
            // Unwrapped, so the caller sees the target's own exception rather than the reflection
            // wrapper.
            Throwable t = ex.getTargetException();
            // Other throwables are thrown on without logging.
            if (t instanceof ChainedException) ((ChainedException) t).snapshot();
            throw t;
        }
    }
}
