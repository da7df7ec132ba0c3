package com.braderex.common.event;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Something that happened in the system: its type, level, time, a description and named fields.
 */
public class Event implements Serializable {
    static final long serialVersionUID = 1L;

    private EventType _type;
    private String _name;
    private String _description;
    /**
     * Field objects, stored as passed without a copy; may be null. They must be serializable for
     * the event to serialize.
     */
    private List _fields;
    private long _timeStamp;
    private EventLevel _level;

    /**
     * An INFORMATIONAL event stamped now; fields is a list of Field and may be null.
     */
    public Event(EventType type, String name, String description, List fields) {
        this(type, name, description, fields, EventLevel.INFORMATIONAL);
    }

    public Event(EventType type, String name, String description, List fields, EventLevel level) {
        // The time stamp is milliseconds since the epoch, taken at construction.
        this(type, name, description, fields, System.currentTimeMillis(), level);
    }

    public Event(EventType type, String name, String description, List fields, long timeStamp, EventLevel level) {
        _type = type;
        _name = name;
        _description = description;
        _fields = fields;
        _timeStamp = timeStamp;
        _level = level;
    }

    public EventType getType() {
        return _type;
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public long getTimeStamp() {
        return _timeStamp;
    }

    public EventLevel getLevel() {
        return _level;
    }

    /**
     * The value of the first field with that name, or null.
     */
    public Object getValue(String name) {
        if (_fields == null) {
            return null;
        }
        Iterator iter = _fields.iterator();
        while (iter.hasNext()) {
            Field field = (Field) iter.next();
            // When field names repeat, the first one wins.
            if (field.getName().equals(name)) {
                return field.getValue();
            }
        }
        return null;
    }

    public String toString() {
        // The time prints as raw milliseconds.
        return _timeStamp + " " + _type + " " + _level + " " + _name + ": " + _description + " " + _fields;
    }
}
