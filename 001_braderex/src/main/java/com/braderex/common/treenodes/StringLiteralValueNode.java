/*
 * Holds the fixed text that an EqualNode compares an attribute's value against; the text never
 * changes after construction.
 */
package com.braderex.common.treenodes;

import java.io.Serializable;

public class StringLiteralValueNode implements Serializable
{
    static final long serialVersionUID = 1L;

    private final String _value;

    public StringLiteralValueNode(String value)
    {
        _value = value;
    }

    public String getValue()
    {
        return _value;
    }
}
