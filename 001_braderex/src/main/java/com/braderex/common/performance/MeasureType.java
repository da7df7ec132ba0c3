/*
 * A fixed set of five named constants, compared by name instead of by identity.
 */
package com.braderex.common.performance;

import java.io.Serializable;

/**
 * The five measures a performance event can report on.
 */
public final class MeasureType implements Serializable {

    static final long serialVersionUID = 1L;

    public static final MeasureType TX  = new MeasureType("TX");
    public static final MeasureType RX  = new MeasureType("RX");
    public static final MeasureType LOS = new MeasureType("LOS");
    public static final MeasureType OOS = new MeasureType("OOS");
    public static final MeasureType CRC = new MeasureType("CRC");

    private final String _name;

    /**
     * Private, so only the five constants exist apart from copies made by deserialization.
     */
    private MeasureType(String name) {
        _name = name;
    }

    /**
     * Compares names, so a deserialized copy, which is a new object, still equals its constant
     * even though == would fail.
     */
    public boolean equals(Object o) {
        return (o instanceof MeasureType) && _name.equals(((MeasureType)o)._name);
    }

    public int hashCode() {
        return _name.hashCode();
    }

    public String toString() {
        return _name;
    }
}
