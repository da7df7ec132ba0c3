package com.braderex.common.util.listener;

/**
 * Delivers listener calls on a thread of its own.
 */
public interface IListenerDispatcher {
    public void startup();

    /**
     * Hands over one call, which the dispatcher makes on its own thread.
     */
    public void fire(ListenerObject listenerObject);

    public void shutdown();
}
