package com.braderex.common.util;

/**
 * A Cloneable whose clone() anyone may call.
 */
public interface IPubliclyCloneable extends Cloneable {
    /**
     * Redeclared public because Object.clone is protected.
     */
    public Object clone();
}
