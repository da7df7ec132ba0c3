package com.braderex.plugsnpeers.plugs;

import com.braderex.common.event.FieldDefinitionGroup;

/**
 * A kind of event a plug raises, described by its definition.
 */
public class EventCapability extends Capability {

    private FieldDefinitionGroup _definition;

    public EventCapability(FieldDefinitionGroup definition) {
        _definition = definition;
    }

    /**
     * Leaves out the connection that Capability.toString shows.
     */
    public String toString() {
        return "EventCapability: " + _definition;
    }
}
