package com.braderex.common.util;

import java.util.Comparator;

/**
 * Orders dotted strings such as IP addresses or OIDs part by part, numerically where both parts
 * are numbers, so "10.2" comes before "10.10".
 */
public class DottedStringComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        String[] a = o1.toString().split("\\.");
        String[] b = o2.toString().split("\\.");
        for (int i = 0; i < a.length && i < b.length; i++) {
            Integer x = StringUtil.getInteger(a[i]);
            Integer y = StringUtil.getInteger(b[i]);
            // Where either part gives no Integer, both parts are compared as text instead.
            int c = (x != null && y != null) ? x.compareTo(y) : a[i].compareTo(b[i]);
            if (c != 0) return c;
        }
        // Equal leading parts put the shorter string first: "10.2" before "10.2.1". split drops
        // trailing empty parts, so "10.2." equals "10.2".
        return a.length - b.length;
    }
}
