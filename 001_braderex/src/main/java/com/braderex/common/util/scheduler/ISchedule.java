package com.braderex.common.util.scheduler;

/**
 * Something the Scheduler runs at its next execution time.
 */
public interface ISchedule {
    /**
     * 1 one time, 2 hourly, 3 daily, 4 weekly, 5 monthly.
     */
    public int getScheduleType();

    /**
     * In milliseconds since the epoch; a time in the past means due now.
     */
    public long getNextExecutionTime();

    /**
     * Moves the next execution time on after a run.
     */
    public void updateNextExecutionTime();

    /**
     * Run on the thread running the Scheduler; updateNextExecutionTime follows even when this
     * throws.
     */
    public void execute();
}
