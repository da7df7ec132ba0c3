/*
 * Holds the outcome of a zoning request as an error code and description, plus optional fabric and
 * zone set names that only toString uses. The two-argument constructor leaves both names null.
 */
package com.braderex.common.sanmgr.data;

import java.io.Serializable;

/**
 * The outcome of a zoning request on a device: an error code, its description, and the fabric
 * and zone set concerned when known.
 */
public class ZoneResponse implements Serializable {
    static final long serialVersionUID = 1L;

    private String _fabricName;
    private String _zoneSetName;
    private int _errorCode;
    private String _errorDescription;

    public ZoneResponse(int errorCode, String errorDescription) {
        this(null, null, errorCode, errorDescription);
    }

    public ZoneResponse(String fabricName, String zoneSetName, int errorCode,
                        String errorDescription) {
        _fabricName = fabricName;
        _zoneSetName = zoneSetName;
        _errorCode = errorCode;
        _errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public String getErrorDescription() {
        return _errorDescription;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer().append(_errorCode).append(": ").append(_errorDescription);
        // Example: code 5, description "busy", fabric "F1" and zone set "Z" give "5: busy (fabric
        // F1, zone set Z)". Without a fabric the text ends after the description, even when a zone
        // set name is set.
        if (_fabricName != null) {
            sb.append(" (fabric ").append(_fabricName);
            if (_zoneSetName != null) {
                sb.append(", zone set ").append(_zoneSetName);
            }
            sb.append(')');
        }
        return sb.toString();
    }
}
