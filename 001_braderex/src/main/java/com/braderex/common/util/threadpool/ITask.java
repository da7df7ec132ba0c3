package com.braderex.common.util.threadpool;

/**
 * A piece of work a ThreadPool runs on one of its threads.
 */
public interface ITask {
    /**
     * A Throwable it throws is logged by the pool, and the worker goes on with the next task.
     */
    public void execute();
}
