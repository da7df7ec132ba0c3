package com.braderex.common.sanmgr.data;

import com.braderex.common.exception.ParseException;

import java.io.Serializable;

/**
 * Settings for mailing events to users: the mail server, the reply address, whether mailing is
 * on, and how often batched events are sent (interval and its unit code; interval 0 sends at
 * once).
 */
public class EventNotificationInfo implements Serializable {
    static final long serialVersionUID = 1L;

    /** Separates the fields in the property string. */
    private static final String _SEP = "\t";

    /**
     * These start empty, not null, so toPropertyString on a default instance writes empty fields
     * rather than "null".
     */
    private String _emailServer = "";
    private String _replyEmailAddress = "";
    private boolean _active;
    private int _notificationInterval;
    private int _notificationIntervalUnitCode;

    public EventNotificationInfo() {
    }

    public EventNotificationInfo(String emailServer, String replyEmailAddress, boolean active,
                                 int notificationInterval, int notificationIntervalUnitCode) {
        _emailServer = emailServer;
        _replyEmailAddress = replyEmailAddress;
        _active = active;
        _notificationInterval = notificationInterval;
        _notificationIntervalUnitCode = notificationIntervalUnitCode;
    }

    public String getEmailServer() {
        return _emailServer;
    }

    public String getReplyEmailAddress() {
        return _replyEmailAddress;
    }

    public boolean isActive() {
        return _active;
    }

    public int getNotificationInterval() {
        return _notificationInterval;
    }

    public int getNotificationIntervalUnitCode() {
        return _notificationIntervalUnitCode;
    }

    /**
     * The settings as one string, read back by fromPropertyString.
     */
    public String toPropertyString() {
        // For example, server "x", reply "y", active, interval 15, unit 2 gives
        // "x\ty\ttrue\t15\t2". A tab inside the server or address would shift the fields, and
        // reading the string back would then fail.
        return _emailServer + _SEP + _replyEmailAddress + _SEP + _active + _SEP +
            _notificationInterval + _SEP + _notificationIntervalUnitCode;
    }

    public void fromPropertyString(String s) throws ParseException {
        // A limit of -1 keeps empty fields, including trailing ones, so the count check sees every
        // field.
        String[] fields = s.split(_SEP, -1);
        if (fields.length != 5) {
            throw new ParseException("Bad event notification settings: " + s);
        }
        // The server, address and flag are assigned only after both numbers have parsed.
        try {
            _notificationInterval = Integer.parseInt(fields[3]);
            _notificationIntervalUnitCode = Integer.parseInt(fields[4]);
        } catch (NumberFormatException ex) {
            throw new ParseException("Bad event notification settings: " + s, ex);
        }
        _emailServer = fields[0];
        _replyEmailAddress = fields[1];
        // Anything other than "true", in any case, reads as false.
        _active = Boolean.valueOf(fields[2]).booleanValue();
    }
}
