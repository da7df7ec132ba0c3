package com.braderex.common.policyengine;

import java.io.Serializable;

/**
 * A schedule. Schedule types: 1 once, 2 hourly, 3 daily on selected week days, 4 weekly, 5 monthly.
 * Hours run 0 to 23, months from 0 (as in Calendar), selected days from Sunday.
 */
public class TimeBasedTriggerInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private int _scheduleType;
    private int _hour;
    private int _minute;
    private int _month;
    private int _day;
    private int _year;
    private boolean[] _selectedDayArray;

    /** Once, at that time of that date. */
    public TimeBasedTriggerInfo(int scheduleType, int hour, int minute, int month, int day, int year) {
        // Day is the day of month here. Month and year are set only by this form; every other form
        // leaves them 0.
        this(scheduleType, hour, minute, day);
        _month = month;
        _year = year;
    }

    /** Daily at that time, on the selected days of the week. */
    public TimeBasedTriggerInfo(int scheduleType, int hour, int minute, boolean[] selectedDayArray) {
        // Day stays 0; the array carries the days, index 0 being Sunday.
        this(scheduleType, hour, minute, 0);
        // Kept as given, not copied.
        _selectedDayArray = selectedDayArray;
    }

    /** Weekly (day of week, Sunday 1) or monthly (day of month) at that time. */
    public TimeBasedTriggerInfo(int scheduleType, int hour, int minute, int day) {
        _scheduleType = scheduleType;
        _hour = hour;
        _minute = minute;
        _day = day;
    }

    /** Hourly, at that minute after the hour. */
    public TimeBasedTriggerInfo(int scheduleType, int minuteAfterHour) {
        // Hour and day are 0; the minute goes into the same field that getMinute reads.
        this(scheduleType, 0, minuteAfterHour, 0);
    }

    public int getScheduleType() {
        return _scheduleType;
    }

    public int getHour() {
        return _hour;
    }

    public int getMinute() {
        return _minute;
    }

    public int getMinuteAfterHour() {
        return _minute;
    }

    public int getMonth() {
        return _month;
    }

    public int getDay() {
        return _day;
    }

    public int getYear() {
        return _year;
    }

    /**
     * getDay, getDayOfWeek and getDayOfMonth all read one field; which meaning holds depends on
     * the schedule type.
     */
    public int getDayOfWeek() {
        return _day;
    }

    public int getDayOfMonth() {
        return _day;
    }

    public boolean[] getSelectedDayArray() {
        // Null unless built with the selected-days form; the array itself is shared, not copied.
        return _selectedDayArray;
    }

    public String toString() {
        // Minutes are not padded: five past nine prints as "9:5".
        return "schedule type " + _scheduleType + " at " + _hour + ":" + _minute + " day " + _day
                + " month " + _month + " year " + _year;
    }
}
