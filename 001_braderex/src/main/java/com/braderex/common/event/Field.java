/*
 * Name and value pair carried by an event, set only by the constructor and read through the
 * getters; toString renders it as name=value, printing a null value as null.
 */
package com.braderex.common.event;

import java.io.Serializable;

/**
 * One named value carried by an event.
 */
public class Field implements Serializable {
    static final long serialVersionUID = 1L;

    private String _name;
    private Object _value;

    public Field(String name, Object value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public Object getValue() {
        return _value;
    }

    public String toString() {
        return _name + "=" + _value;
    }
}
