package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * A change of a model: an element added, changed or removed, the end of an update, or discovery
 * starting or finishing.
 */
public class CoreModelEvent implements Serializable {
    /**
     * Values returned by getType; the constructor stores whatever number it is given, unchecked.
     */
    public static final int ADDED = 1;
    public static final int REMOVED = 2;
    public static final int CHANGED = 3;
    public static final int UPDATED = 4;
    public static final int DISCOVERY_STARTED = 5;
    public static final int DISCOVERY_FINISHED = 6;

    private final int _type;
    /**
     * Holds the element object itself, unlike AVCEvent, which copies only the key and type.
     */
    private final IManagedElement _element;

    CoreModelEvent(int type, IManagedElement element) {
        _type = type;
        _element = element;
    }

    public int getType() {
        return _type;
    }

    /** The element concerned; null for the events of the whole model. */
    public IManagedElement getManagedElement() {
        return _element;
    }

    public String toString() {
        return "CoreModelEvent " + _type + " " + _element;
    }
}
