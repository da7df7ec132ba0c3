/*
 * The three fixed states a DebugTag can hold, with a lenient parser for their names.
 */
package com.braderex.common.debug;

/**
 * Whether a DebugTag prints: ON, OFF, or INHERIT from its parent tag.
 */
public final class DebugState {
    public static final DebugState ON = new DebugState("ON");
    public static final DebugState OFF = new DebugState("OFF");
    public static final DebugState INHERIT = new DebugState("INHERIT");

    private final String _name;

    private DebugState(String name) {
        _name = name;
    }

    public static DebugState valueOf(String name) {
        if (ON._name.equalsIgnoreCase(name)) return ON;
        if (OFF._name.equalsIgnoreCase(name)) return OFF;
        // Anything else, null included, maps to INHERIT, so a misspelt state in a filter file
        // makes the tag follow its parent.
        return INHERIT;
    }

    public String toString() {
        return _name;
    }
}
