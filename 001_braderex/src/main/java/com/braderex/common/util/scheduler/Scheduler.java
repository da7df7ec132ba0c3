/*
 * Schedules are kept in one list guarded by the scheduler's lock. run() takes the first due one,
 * or else sleeps until the nearest future time or until addSched or cancelSched wakes it. A task
 * runs on the thread calling run(), one at a time.
 */
package com.braderex.common.util.scheduler;

import com.braderex.common.debug.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs each added schedule, on its own thread, whenever its next execution time comes. A
 * schedule whose time does not move forward after a run (a one time schedule) is dropped.
 */
public class Scheduler implements Runnable {
    private List _schedules = new ArrayList();

    public synchronized void addSched(ISchedule schedule) {
        _schedules.add(schedule);
        notifyAll();
    }

    public synchronized void cancelSched(ISchedule schedule) {
        _schedules.remove(schedule);
        notifyAll();
    }

    public void run() {
        while (true) {
            ISchedule due = null;
            synchronized (this) {
                long now = System.currentTimeMillis();
                // Stays 0 when nothing is waiting in the future, and wait(0) then sleeps until a
                // notify. With one schedule at now+300, wait becomes 300.
                long wait = 0;
                for (Iterator iter = _schedules.iterator(); iter.hasNext() && due == null;) {
                    ISchedule s = (ISchedule) iter.next();
                    long t = s.getNextExecutionTime();
                    if (t <= now) {
                        due = s;
                    } else if (wait == 0 || t - now < wait) {
                        wait = t - now;
                    }
                }
                if (due == null) {
                    try {
                        // Releases the lock, so added or cancelled schedules wake the loop and it
                        // scans again.
                        wait(wait);
                    } catch (InterruptedException ex) {
                        return;
                    }
                    continue;
                }
            }
            // Read before the run so the check below can tell whether the time moved forward.
            long time = due.getNextExecutionTime();
            // Runs outside the lock, so addSched and cancelSched do not block during a task.
            try {
                due.execute();
            } catch (Throwable th) {
                Debug.printStackTrace(Debug.CRITICAL, "Scheduled task failed: " + due, th);
            }
            // Still called after a failed run, so a failing schedule moves on too.
            due.updateNextExecutionTime();
            if (due.getNextExecutionTime() <= time) {
                cancelSched(due);
            }
        }
    }
}
