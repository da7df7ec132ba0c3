package com.braderex.common.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the fields of an event in order.
 */
public class FieldBuffer {
    /**
     * Kept in append order; toList hands out a copy, so later appends leave it alone.
     */
    private List _fields = new ArrayList();

    public void append(Field field) {
        _fields.add(field);
    }

    public void append(String name, Object value) {
        _fields.add(new Field(name, value));
    }

    /** A new list of the fields appended so far. */
    public List toList() {
        return new ArrayList(_fields);
    }
}
