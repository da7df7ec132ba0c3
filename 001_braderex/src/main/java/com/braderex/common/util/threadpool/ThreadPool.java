/*
 * Workers block in _nextTask on the pool's lock until addTask queues work and wakes one of them.
 * Tasks are started in the order added, but with several workers they may finish in any order.
 */
package com.braderex.common.util.threadpool;

import com.braderex.common.debug.Debug;

import java.util.LinkedList;

/**
 * A fixed number of daemon worker threads that run queued tasks in the order they were added.
 */
public class ThreadPool {
    private LinkedList _tasks = new LinkedList();

    public ThreadPool(String name, int threadCount) {
        for (int i = 0; i < threadCount; i++) {
            Thread thread = new Thread(new _Worker(), name + ":" + i);
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void addTask(ITask task) {
        _tasks.addLast(task);
        // One task needs only one worker, so notify rather than notifyAll.
        notify();
    }

    private synchronized ITask _nextTask() throws InterruptedException {
        // A loop, since a woken worker can find the queue already emptied by another.
        while (_tasks.isEmpty()) {
            wait();
        }
        return (ITask) _tasks.removeFirst();
    }

    private class _Worker implements Runnable {
        public void run() {
            while (true) {
                ITask task = null;
                try {
                    task = _nextTask();
                } catch (InterruptedException ex) {
                    return;
                }
                try {
                    task.execute();
                } catch (Throwable th) {
                    Debug.printStackTrace(Debug.CRITICAL, "Task failed: " + task, th);
                }
            }
        }
    }
}
