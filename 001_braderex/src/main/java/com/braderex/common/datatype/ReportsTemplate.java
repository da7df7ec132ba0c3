/*
 * Enumerates the ten report templates, coded 0 to 9 in declaration order, each with a short
 * CamelCase name. Names are not always the constant's own words, so code that builds or parses
 * report file names must use the name, not the field name.
 */
package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;

/**
 * The report templates; each name is also the template's part of a report file name.
 */
public class ReportsTemplate extends AbstractEnumeration {
    public static final ReportsTemplate DEVICE_LIST = new ReportsTemplate("DeviceList", 0);
    /**
     * Example: this template's name is OpStatus, not OperatingStatusChange.
     */
    public static final ReportsTemplate OPERATING_STATUS_CHANGE = new ReportsTemplate("OpStatus", 1);
    public static final ReportsTemplate PERFORMANCE = new ReportsTemplate("Performance", 2);
    public static final ReportsTemplate PHYSICAL_MAP = new ReportsTemplate("PhysicalMap", 3);
    public static final ReportsTemplate PORT_USAGE = new ReportsTemplate("PortUsage", 4);
    public static final ReportsTemplate PLAN_EVALUATION_REPORT = new ReportsTemplate("PlanEvaluation", 5);
    public static final ReportsTemplate UTIL = new ReportsTemplate("Util", 6);
    public static final ReportsTemplate CRC = new ReportsTemplate("CRC", 7);
    public static final ReportsTemplate SIGNAL = new ReportsTemplate("Signal", 8);
    public static final ReportsTemplate SYNC = new ReportsTemplate("Sync", 9);

    private ReportsTemplate(String name, int code) {
        super(name, code);
    }
}
