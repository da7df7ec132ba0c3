/*
 * Holds one parameter of an action or event definition: its name, description, data type and
 * value. All four are set once by the constructor and only read afterwards. toString shows just
 * name=value, leaving out the description and the data type.
 */
package com.braderex.common.event;

import com.braderex.common.datatype.DataType;

import java.io.Serializable;

/**
 * A named, typed parameter of an action or event definition, with its current value.
 */
public class FieldDefinition implements Serializable {
    static final long serialVersionUID = 1L;

    private String _name;
    private String _description;
    private DataType _dataType;
    private Object _value;

    public FieldDefinition(String name, String description, DataType dataType, Object value) {
        _name = name;
        _description = description;
        _dataType = dataType;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public DataType getDataType() {
        return _dataType;
    }

    public Object getValue() {
        return _value;
    }

    public String toString() {
        return _name + "=" + _value;
    }
}
