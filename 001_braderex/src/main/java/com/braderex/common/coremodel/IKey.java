package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * Identifies a managed element in a model; equal keys name the same element.
 */
public interface IKey extends Serializable {
    /**
     * Keys index hash maps in MEService, so equals and hashCode must agree.
     */
    Object getId();

    ElementType getElementType();
}
