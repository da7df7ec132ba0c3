package com.braderex.common.view;

import java.io.Serializable;
import java.rmi.server.UID;
import java.util.Collection;
import java.util.Map;

/**
 * A named view of the SAN: the devices it shows and where they sit on the map. Views are kept
 * sorted, and are unique, by name.
 */
public class ViewDefinition implements Serializable, Comparable {

    /**
     * Kept fixed so stored or sent views still read after compatible changes.
     */
    static final long serialVersionUID = 1L;

    private UID        _id;
    private String     _name;
    private String     _description;
    // keys of the devices shown, unless _allDevices
    private Collection _keys;
    private boolean    _allDevices;
    // device key to map position
    private Map        _positions;

    public ViewDefinition(UID id, String name, String description, Collection keys, boolean allDevices, Map positions) {
        _id = id;
        _name = name;
        _description = description;
        _keys = keys;
        _allDevices = allDevices;
        _positions = positions;
    }

    public UID getID() {
        return _id;
    }

    /**
     * Compares by name only: two views of the same name compare equal whatever their ids. A null
     * name throws NullPointerException.
     */
    public int compareTo(Object o) {
        return _name.compareTo(((ViewDefinition)o)._name);
    }
}
