/*
 * Enumerates the three kinds of content an export can include, coded 0 to 2, with names written
 * with underscores instead of spaces.
 */
package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;

/**
 * The kinds of files an export takes.
 */
public class ExportInfoType extends AbstractEnumeration {
    public static final ExportInfoType SAN_FILES = new ExportInfoType("SAN_Files", 0);
    public static final ExportInfoType REPORTS = new ExportInfoType("Reports", 1);
    public static final ExportInfoType PERFORMANCE_DATA = new ExportInfoType("Performance_Data", 2);

    private ExportInfoType(String name, int code) {
        super(name, code);
    }
}
