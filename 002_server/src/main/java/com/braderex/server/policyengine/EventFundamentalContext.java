/*
 * Exposes an event's named values as a fundamental context, reading each name directly from the
 * event.
 */
package com.braderex.server.policyengine;

import com.braderex.common.datatype.DataType;
import com.braderex.common.event.Event;
import com.braderex.common.macroengine.IFundamentalContext;

/**
 * Implements IFundamentalContext interface for events.
 *
 */
public class EventFundamentalContext implements IFundamentalContext
{
    private Event _event = null;

    public EventFundamentalContext(Event event)
    {
        _event = event;
    }

    public Object getValue(String name)
    {
        return _event.getValue(name);
    }

    public DataType getType(String name)
    {
        // The type is inferred from the runtime value, so each call repeats the event lookup.
        return DataType.getDataType(this.getValue(name));
    }
}
