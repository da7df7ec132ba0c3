package com.braderex.common.macroengine;

import com.braderex.common.datatype.DataType;

/**
 * Named values of one context, with their types.
 */
public interface IFundamentalContext {
    /** The value of that name, or null. */
    public Object getValue(String name);

    /**
     * MacroEngine uses only getValue and turns the value into text with toString.
     */
    public DataType getType(String name);
}
