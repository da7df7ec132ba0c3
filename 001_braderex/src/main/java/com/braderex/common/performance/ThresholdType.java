/*
 * A fixed set of four condition constants; the private constructor allows no others, and each name
 * serves as both identity and printed form.
 */
package com.braderex.common.performance;

import java.io.Serializable;

/**
 * The four threshold conditions a performance event can report.
 */
public final class ThresholdType implements Serializable {

    static final long serialVersionUID = 1L;

    public static final ThresholdType HF = new ThresholdType("HF");
    public static final ThresholdType HW = new ThresholdType("HW");
    public static final ThresholdType LW = new ThresholdType("LW");
    public static final ThresholdType LF = new ThresholdType("LF");

    private final String _name;

    private ThresholdType(String name) {
        _name = name;
    }

    /**
     * Compares names rather than references, so a deserialized copy still equals its constant.
     */
    public boolean equals(Object o) {
        return (o instanceof ThresholdType) && _name.equals(((ThresholdType)o)._name);
    }

    public int hashCode() {
        return _name.hashCode();
    }

    public String toString() {
        return _name;
    }
}
