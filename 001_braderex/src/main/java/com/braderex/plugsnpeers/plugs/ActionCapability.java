package com.braderex.plugsnpeers.plugs;

import com.braderex.common.event.FieldDefinitionGroup;

/**
 * An action a plug carries out; the definition names the action and holds its parameters.
 */
public class ActionCapability extends Capability {

    private String _category;
    private FieldDefinitionGroup _definition;

    /**
     * No connection is set; one is added through setConnection when needed.
     */
    public ActionCapability(String category, FieldDefinitionGroup definition) {
        _category = category;
        _definition = definition;
    }

    public String getCategory() {
        return _category;
    }

    public FieldDefinitionGroup getDefinition() {
        return _definition;
    }

    public String toString() {
        // Unlike Capability.toString, this leaves out the connection.
        return "ActionCapability " + _category + ": " + _definition;
    }
}
