/*
 * Wraps an integer bit mask of library capability flags, set through a constructor or the setter.
 * Each isX method ANDs the mask with one SwapiConst flag constant and reports whether any of those
 * bits is set. toString(level) prints all nine flags, one per line, each after an indentation
 * prefix built from the level.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

/**
 * SwapiLibCapabilities
 */
public class SwapiLibCapabilities implements IPubliclyCloneable {
    //-------------------------------------------------------------------------
    // Private Instance Data
    //-------------------------------------------------------------------------
    private int _libCapabilities = 0;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    /**
     * constructor
     */
    public SwapiLibCapabilities() {
    }

    /**
     * constructor
     */
    public SwapiLibCapabilities(int libCapabilities) {
        // Stored as is; bits that match no constant are kept but never reported.
        _libCapabilities = libCapabilities;
    }

    //-------------------------------------------------------------------------
    // SwapiLibCapabilities Public API
    //-------------------------------------------------------------------------
    /**
     * setLibCapabilities
     */
    public void setLibCapabilities(int libCapabilities) {
        _libCapabilities = libCapabilities;
    }

    /**
     * getLibCapabilities
     */
    public int getLibCapabilities() {
        return _libCapabilities;
    }

    /**
     * isZoningSupport()
     */
    public boolean isZoningSupport() {
        // Because the test is non-zero, a constant with several bits counts as present if any one
        // of them is set; with a constant of 4, mask 6 gives 4 and so true, while mask 3 gives 0
        // and so false.
        return (_libCapabilities & SwapiConst.SWAPI_CAP_SET_ZONE) != 0 ? true : false;
    }

    /**
     * isDiscoverySupport()
     */
    public boolean isDiscoverySupport() {
        return (_libCapabilities & SwapiConst.SWAPI_CAP_SET_DISC) != 0 ? true : false;
    }

    /**
     * isRoutingSupport()
     */
    public boolean isRoutingSupport() {
        return (_libCapabilities & SwapiConst.SWAPI_CAP_SET_ROUT) != 0 ? true : false;
    }

    /**
     * isStatisticsReportingSupport()
     */
    public boolean isStatisticsReportingSupport() {
        return (_libCapabilities & SwapiConst.SWAPI_CAP_SET_STAT) != 0 ? true : false;
    }

    /**
     * isHealthMonitoringSupport()
     */
    public boolean isHealthMonitoringSupport() {
        return (_libCapabilities & SwapiConst.SWAPI_CAP_SET_HLTH) != 0 ? true : false;
    }

    /**
     * isUnitControlSupport()
     */
    public boolean isUnitControlSupport() {
        return (_libCapabilities & SwapiConst.SWAPI_CAP_SET_CTRL) != 0 ? true : false;
    }

    /**
     * isThresholdingSupport()
     */
    public boolean isThresholdingSupport() {
        return (_libCapabilities & SwapiConst.SWAPI_CAP_SET_TSHD) != 0 ? true : false;
    }

    /**
     * isDiagnosticsSupport()
     */
    public boolean isDiagnosticsSupport() {
        return (_libCapabilities & SwapiConst.SWAPI_CAP_SET_DIAG) != 0 ? true : false;
    }

    /**
     * isEventHandlingSupport()
     */
    public boolean isEventHandlingSupport() {
        return (_libCapabilities & SwapiConst.SWAPI_CAP_SET_EVNT) != 0 ? true : false;
    }

    /**
     * clone
     */
    public Object clone() {
        try {
            // The only field is an int, so the shallow copy from super.clone is fully independent
            // of the original.
            SwapiLibCapabilities theClone = (SwapiLibCapabilities) super.clone();
            return theClone;

        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * toString
     */
    public String toString() {
        // Level 0 gives the outermost indentation from SwapiUtil.getPrefix.
        return toString(0);
    }

    /**
     * toString
     */
    public String toString(int level) {
        String NL = "\n";
        // The prefix is computed once and put before each of the nine lines.
        String prefix = SwapiUtil.getPrefix(level);

        StringBuffer sb = new StringBuffer();
        sb.append(prefix).append("SWAPI_CAP_SET_ZONE = ");
        sb.append(isZoningSupport()).append(NL);
        // The output lists routing before discovery, which is not the order of the isX methods
        // above.
        sb.append(prefix).append("SWAPI_CAP_SET_ROUT = ");
        sb.append(isRoutingSupport()).append(NL);
        sb.append(prefix).append("SWAPI_CAP_SET_DISC = ");
        sb.append(isDiscoverySupport()).append(NL);
        sb.append(prefix).append("SWAPI_CAP_SET_STAT = ");
        sb.append(isStatisticsReportingSupport()).append(NL);
        sb.append(prefix).append("SWAPI_CAP_SET_HLTH = ");
        sb.append(isHealthMonitoringSupport()).append(NL);
        sb.append(prefix).append("SWAPI_CAP_SET_CTRL = ");
        sb.append(isUnitControlSupport()).append(NL);
        sb.append(prefix).append("SWAPI_CAP_SET_TSHD = ");
        sb.append(isThresholdingSupport()).append(NL);
        sb.append(prefix).append("SWAPI_CAP_SET_DIAG = ");
        sb.append(isDiagnosticsSupport()).append(NL);
        sb.append(prefix).append("SWAPI_CAP_SET_EVNT = ");
        sb.append(isEventHandlingSupport()).append(NL);
        // Each line, the last included, ends with "\n".
        return sb.toString();
    }

    //-------------------------------------------------------------------------
    // Swapi Entry Point - Main
    //-------------------------------------------------------------------------
    /**
     * main
     */
    public static void main(String[] args) {
        // A mask of 7 sets the three lowest bits; which flags print true depends on the SwapiConst
        // values.
        SwapiLibCapabilities swapiLlibCapabilities = new SwapiLibCapabilities(7);
        System.out.println(swapiLlibCapabilities.toString());
    }
}
