/*
 * Carries a vendor code plus library and API version strings, set at construction, one at a time,
 * or all at once through setLibInfo. Three helpers split the library version on '.' into major,
 * minor and build parts; each reads _libVersion and throws NullPointerException if it was never
 * set. toString(level) prints the three fields after a level-based prefix.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

/**
 * SwapiLibInfo
 */
public class SwapiLibInfo implements IPubliclyCloneable {
    //-------------------------------------------------------------------------
    // Private Instance Data
    //-------------------------------------------------------------------------
    private int _vendorCode = 0;
    private String _libVersion = null;
    private String _apiVersion = null;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    /**
     * constructor
     */
    public SwapiLibInfo() {
    }

    /**
     * constructor
     */
    public SwapiLibInfo(int vendorCode, String libVersion, String apiVersion) {
        _vendorCode = vendorCode;
        _libVersion = libVersion;
        _apiVersion = apiVersion;
    }

    //-------------------------------------------------------------------------
    // SwapiLibInfo Public API
    //-------------------------------------------------------------------------
    /**
     * getVendorCode
     */
    public int getVendorCode() {
        return _vendorCode;
    }

    /**
     * setVendorCode
     */
    public void setVendorCode(int vendorCode) {
        _vendorCode = vendorCode;
    }

    /**
     * getLibVersion
     */
    public String getLibVersion() {
        return _libVersion;
    }

    /**
     * setLibVersion
     */
    public void setLibVersion(String libVersion) {
        _libVersion = libVersion;
    }

    /**
     * getApiVersion
     */
    public String getApiVersion() {
        return _apiVersion;
    }

    /**
     * setApiVersion
     */
    public void setApiVersion(String apiVersion) {
        _apiVersion = apiVersion;
    }

    /**
     * getLibVersionMajorRelease
     */
    public String getLibVersionMajorRelease() {

        // For "3.2.15" the first '.' is at 1, giving "3"; a version with no '.' returns null.
        int index = _libVersion.indexOf('.');
        if (index == -1) {
            return null;
        } else {
            return _libVersion.substring(0, index);
        }
    }

    /**
     * getLibVersionMinorRelease
     */
    public String getLibVersionMinorRelease() {

        // locate the first period (starting index)
        int indexOne = _libVersion.indexOf('.') + 1;
        // indexOne is the first dot's index plus one, and 0 when there is no dot; the search below
        // then starts at 0, finds no dot and returns null.
        if (indexOne == -1) {
            return null;

        } else {
            // locate the second period (ending index)
            int indexTwo = _libVersion.indexOf('.', indexOne);
            if (indexTwo == -1) {
                return null;
            } else {
                // For "3.2.15", indexOne 2 and indexTwo 3 give "2"; "3.2" has no second dot, so it
                // returns null.
                return _libVersion.substring(indexOne, indexTwo);
            }
        }
    }

    /**
     * getLibVersionBuild
     */
    public String getLibVersionBuild() {
        // locate the last period (starting index)
        int indexLast = _libVersion.lastIndexOf('.') + 1;
        // With no dot indexLast is 0, so the whole string is returned, e.g. "7"; for "3.2.15" the
        // result is "15".
        if (indexLast == -1) {
            return null;
        } else {
            return _libVersion.substring(indexLast, _libVersion.length());
        }
    }

    /**
     * clone
     */
    public Object clone() {
        try {
            // Shallow copy of an int and two immutable Strings, so the clone does not change when
            // the original's setters are called.
            SwapiLibInfo theClone = (SwapiLibInfo) super.clone();
            return theClone;

        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * setLibInfo
     */
    public void setLibInfo(int vendorCode, String libVersion, String apiVersion) {
        // Replaces all three fields together, as the three-argument constructor does.
        _vendorCode = vendorCode;
        _libVersion = libVersion;
        _apiVersion = apiVersion;
    }

    /**
     * toString
     */
    public String toString() {
        return toString(0);
    }

    /**
     * toString
     */
    public String toString(int level) {
        String NL = "\n";
        // Prefix comes from SwapiUtil.getPrefix; unset versions print as "null" because
        // StringBuffer.append writes a null String that way.
        String prefix = SwapiUtil.getPrefix(level);

        StringBuffer sb = new StringBuffer();
        sb.append(prefix).append("Vendor Code = ");
        sb.append(_vendorCode).append(NL);
        sb.append(prefix).append("Library Version = ");
        sb.append(_libVersion).append(NL);
        sb.append(prefix).append("API Version = ");
        sb.append(_apiVersion).append(NL);
        return sb.toString();
    }
}
