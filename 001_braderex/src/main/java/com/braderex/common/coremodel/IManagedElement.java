package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * An element of the core model: a key, a type and attribute values.
 */
public interface IManagedElement extends Serializable {
    /**
     * The key, not the name, identifies the element: MEService holds elements by it and matches
     * updates on it.
     */
    IKey getKey();

    ElementType getElementType();

    String getName();

    String getLabel();

    /**
     * Tells a label that was never given apart from whatever getLabel returns then.
     */
    boolean isLabelSet();

    String getDescription();

    /** The model holding this element; null while it is in none. */
    IMEService getMEService();

    /** The statistics element of this element; null when it has none. */
    IManagedElement getStatistics();

    /** True when elements of this kind have the attribute. */
    boolean hasAttribute(IAttribute attribute);

    /** True when a value was given for the attribute. */
    boolean isAttributeSet(IAttribute attribute);

    Object getAttributeValue(IAttribute attribute) throws MEException;
}
