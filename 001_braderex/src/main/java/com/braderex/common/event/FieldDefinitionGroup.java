package com.braderex.common.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A named set of field definitions: the parameters of an action, or the fields of an event kind.
 * The UI hints are the layout a client uses to edit the values.
 */
public class FieldDefinitionGroup implements Serializable {
    static final long serialVersionUID = 1L;

    private String _name;
    private String _description;
    private List _fieldDefinitions;
    private String _uiHints;

    public FieldDefinitionGroup(String name, String description, Collection fieldDefinitions) {
        // A group made this way has no UI hints, and getUIHints returns null.
        this(name, description, fieldDefinitions, null);
    }

    public FieldDefinitionGroup(String name, String description, Collection fieldDefinitions, String uiHints) {
        _name = name;
        _description = description;
        // Copied, so later changes to the caller's collection do not reach the group; the order is
        // that of the collection's iterator.
        _fieldDefinitions = new ArrayList(fieldDefinitions);
        _uiHints = uiHints;
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    /** The FieldDefinitions in the order given. */
    public List getFieldDefinitions() {
        // The group's own list, not a copy: changes made through it change the group.
        return _fieldDefinitions;
    }

    /** The first definition with that name, or null. */
    public FieldDefinition getFieldDefinition(String name) {
        Iterator iter = _fieldDefinitions.iterator();
        while (iter.hasNext()) {
            FieldDefinition fd = (FieldDefinition) iter.next();
            // Names match exactly, case included; the first match wins when names repeat.
            if (fd.getName().equals(name)) {
                return fd;
            }
        }
        return null;
    }

    public String getUIHints() {
        return _uiHints;
    }

    public String toString() {
        return _name + _fieldDefinitions;
    }
}
