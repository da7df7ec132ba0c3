package com.braderex.common.sanmgr.data.export;

/**
 * The extensions of the performance data files kept for each switch, one file per time span.
 */
public class PerformanceFileExtension {
    public static final PerformanceFileExtension HOUR = new PerformanceFileExtension("hr");
    public static final PerformanceFileExtension DAY = new PerformanceFileExtension("day");
    public static final PerformanceFileExtension WEEK = new PerformanceFileExtension("wk");
    public static final PerformanceFileExtension MONTH = new PerformanceFileExtension("mo");
    public static final PerformanceFileExtension YEAR = new PerformanceFileExtension("yr");
    public static final PerformanceFileExtension MAX = new PerformanceFileExtension("max");

    /**
     * GuidMap builds one file name per entry, in this order, so adding an extension adds one file
     * per switch.
     */
    static final PerformanceFileExtension[] ALL = {HOUR, DAY, WEEK, MONTH, YEAR, MAX};

    private final String _extension;

    private PerformanceFileExtension(String extension) {
        _extension = extension;
    }

    /**
     * The extension named <i>extension</i> (without the dot), or null if it is none of these.
     */
    public static PerformanceFileExtension getInstance(String extension) {
        for (int i = 0; i < ALL.length; i++) {
            // Exact, case-sensitive match without the dot, so "HR" or ".hr" give null. A null
            // argument also gives null, because equals(null) is false.
            if (ALL[i]._extension.equals(extension)) {
                return ALL[i];
            }
        }
        return null;
    }

    public String toString() {
        return _extension;
    }
}
