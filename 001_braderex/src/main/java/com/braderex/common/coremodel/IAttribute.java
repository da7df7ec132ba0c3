package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * A named property of managed elements.
 */
public interface IAttribute extends Serializable {
    /**
     * Attribute filters of AVC listeners are matched with equals.
     */
    String getName();
}
