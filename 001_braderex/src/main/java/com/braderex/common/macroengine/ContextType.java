package com.braderex.common.macroengine;

import com.braderex.common.util.AbstractEnumeration;

import java.io.Serializable;

/**
 * Names a context in which policy expressions and macros look values up.
 */
public class ContextType extends AbstractEnumeration implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * These names are what a macro writes before the dot, as in ${Event.IP}.
     */
    public static final ContextType EVENT = new ContextType("Event", 0);
    public static final ContextType DEVICE = new ContextType("Device", 1);
    public static final ContextType SYSTEM = new ContextType("System", 2);
    public static final ContextType USER = new ContextType("User", 3);
    public static final ContextType AVC = new ContextType("AVC", 4);

    /**
     * Private, so these five are the only context types.
     */
    private ContextType(String name, int code) {
        super(name, code);
    }

    /** The context type of that name, or null. */
    static ContextType getContextType(String name) {
        // Package-private; MacroEngine uses it to read the context part of a macro.
        return (ContextType) getEnumeration(ContextType.class.getName(), name);
    }
}
