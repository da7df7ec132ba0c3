package com.braderex.common.treenodes;

import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IContext;

import java.io.Serializable;

/**
 * The value of a named attribute in one part (event, device, system, user) of the context.
 */
public class AttributeValueNode implements Serializable
{
    static final long serialVersionUID = 1L;

    private final String _name;
    private final ContextType _contextType;

    public AttributeValueNode(String name, ContextType contextType)
    {
        _name = name;
        _contextType = contextType;
    }

    /**
     * A context without that part throws NullPointerException, which triggers treat as false.
     */
    public Object getValue(IContext context)
    {
        // The value comes back as stored, not converted to text. It is null when the part has no
        // attribute of that name.
        return context.getContext(_contextType).getValue(_name);
    }
}
