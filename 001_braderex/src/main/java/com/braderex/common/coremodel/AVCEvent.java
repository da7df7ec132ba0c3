/*
 * Records one change of an element's attribute value, keeping the element's key and type as read
 * at construction rather than the element itself, so the event still names it later.
 */
package com.braderex.common.coremodel;

/**
 * An attribute value change of an element.
 */
public class AVCEvent implements IAVCListener.IAVCEvent {
    private final IKey _me;
    private final ElementType _type;
    private final IAttribute _attribute;
    private final Object _oldValue;
    private final Object _newValue;

    AVCEvent(IManagedElement me, IAttribute attribute, Object oldValue, Object newValue) {
        _me = me.getKey();
        _type = me.getElementType();
        _attribute = attribute;
        _oldValue = oldValue;
        _newValue = newValue;
    }

    public IKey getME() {
        return _me;
    }

    ElementType getElementType() {
        return _type;
    }

    public IAttribute getAttribute() {
        return _attribute;
    }

    public Object getOldValue() {
        return _oldValue;
    }

    public Object getNewValue() {
        return _newValue;
    }

    /**
     * Gives, for example, the key then "Label: old -> new", with null printed for an absent old or
     * new value.
     */
    public String toString() {
        return _me + " " + _attribute + ": " + _oldValue + " -> " + _newValue;
    }
}
