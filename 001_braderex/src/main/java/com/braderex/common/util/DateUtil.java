package com.braderex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats times for logs.
 */
public class DateUtil {

    /**
     * Local time as "yyyy/MM/dd HH:mm:ss.SSS", which sorts as text in time order.
     */
    public static String toSortableString(long time) {
        // A new formatter on every call, since SimpleDateFormat is not thread-safe. Sorts as text
        // only within one time zone.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date(time));
    }

    /**
     * Local time of day as "HH:mm:ss".
     */
    public static String timeOfDay(long time) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }
}
