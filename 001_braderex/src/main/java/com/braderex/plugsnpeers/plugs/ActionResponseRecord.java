package com.braderex.plugsnpeers.plugs;

import java.io.Serializable;

/**
 * The result an action plug puts in its PlugResponseRecord: an id under which a later reply can
 * be matched, a message, and whether the action is still pending.
 */
public class ActionResponseRecord implements Serializable {

    /**
     * Serialized with the record; an id that is not serializable makes serialization fail.
     */
    private Object _id;
    private String _message;
    private boolean _pending;

    public ActionResponseRecord(Object id, String message, boolean pending) {
        _id = id;
        _message = message;
        _pending = pending;
    }

    public Object getID() {
        return _id;
    }

    public String toString() {
        return "ActionResponse " + _id + ": " + _message + (_pending ? " (pending)" : "");
    }
}
