/*
 * A single pool of five worker threads, made on first request.
 */
package com.braderex.common.util.threadpool;

/**
 * The server's shared pool for policy actions and performance persistence.
 */
public class PolicedThreadPool extends ThreadPool {
    private static final int _THREAD_COUNT = 5;
    private static PolicedThreadPool _instance = null;

    private PolicedThreadPool() {
        super("PolicedThreadPool", _THREAD_COUNT);
    }

    /**
     * Synchronized so that callers racing on the first request share one pool, not several.
     */
    public static synchronized PolicedThreadPool getInstance() {
        if (_instance == null) {
            _instance = new PolicedThreadPool();
        }
        return _instance;
    }
}
