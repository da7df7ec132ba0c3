package com.braderex.common.sanmgr.data;

import com.braderex.common.event.EventLevel;

import java.io.Serializable;

/**
 * A message shown on client consoles, with the policy that sent it, if any.
 */
public class MessageInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private String[] _lines;
    private EventLevel _level;
    private long _time;
    /**
     * This is an Integer rather than an int so that null can stand for a message that no policy
     * sent.
     */
    private Integer _policyID;
    private String _policyName;

    public MessageInfo(String[] lines, EventLevel level, long time, Integer policyID,
                       String policyName) {
        _lines = lines;
        _level = level;
        _time = time;
        _policyID = policyID;
        _policyName = policyName;
    }
}
