/*
 * Every constructor ends at the one taking a ZoneResponse and a message, so the response is always
 * stored; the code and message forms build the ZoneResponse themselves.
 */
package com.braderex.common.exception;

import com.braderex.common.sanmgr.data.ZoneResponse;

/**
 * A zoning operation failed; the ZoneResponse holds the device's error code and text.
 */
public class ZoningException extends ChainedException {
    /**
     * Code given to the ZoneResponse when only a message is supplied.
     */
    private static final int _GENERAL_ERROR = -256;

    private ZoneResponse _zoneResponse;

    public ZoningException(ZoneResponse zoneResponse) {
        // The message is the response's string form, or the text null when the response is null.
        this(zoneResponse, String.valueOf(zoneResponse));
    }

    public ZoningException(ZoneResponse zoneResponse, String message) {
        super(message);
        _zoneResponse = zoneResponse;
    }

    public ZoningException(int code, String message) {
        this(new ZoneResponse(code, message), message);
    }

    public ZoningException(String message) {
        this(_GENERAL_ERROR, message);
    }

    public ZoneResponse getZoneResponse() {
        return _zoneResponse;
    }
}
