package com.braderex.plugsnpeers.plugs;

import java.io.Serializable;

/**
 * A plug's answer to an update: a status ("OK", "Soon", "Failed", "Incapable", "Broken"), the
 * time in ms after which to ask again (or the work time for "OK") and the result data.
 */
public class PlugResponseRecord implements Serializable {

    /**
     * Shared instances with zero due time and null result; nothing shown changes a record after
     * construction, so one instance serves every caller.
     */
    public static final PlugResponseRecord FAILED = new PlugResponseRecord("Failed", 0L, null);
    public static final PlugResponseRecord INCAPABLE = new PlugResponseRecord("Incapable", 0L, null);

    private String _status;
    private long _whenDue;
    private Object _result;

    public PlugResponseRecord(String status, long whenDue, Object result) {
        _status = status;
        _whenDue = whenDue;
        _result = result;
    }

    public String getStatus() {
        return _status;
    }

    public long getWhenDue() {
        return _whenDue;
    }

    public Object getResult() {
        return _result;
    }
}
