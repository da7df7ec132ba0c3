package com.braderex.common.coremodel;

/**
 * The attributes every managed element has.
 */
public interface IManagedElementAttributes {
    /**
     * The same objects as Attribute.NAME and LABEL, so AVC filters match either name.
     */
    Attribute ATTR_NAME = Attribute.NAME;
    Attribute ATTR_LABEL = Attribute.LABEL;
}
