package com.braderex.common.coremodel;

import java.util.HashMap;
import java.util.Map;

/**
 * A named attribute of the elements of one class. Attributes are equal by name.
 */
public class Attribute implements IAttribute {
    /**
     * Maps each name to its attribute. define adds entries and create looks them up, both under
     * the class lock.
     */
    private static final Map _attributes = new HashMap();

    public static final Attribute NAME = define("Name", ManagedElement.class);
    public static final Attribute LABEL = define("Label", ManagedElement.class);
    public static final Attribute IPADDRESSES = define("IPAddresses", LogicalElement.class);

    private final String _name;
    private final Class _owner; // the element class having it; null for an unknown name

    private Attribute(String name, Class owner) {
        _name = name;
        _owner = owner;
    }

    /**
     * A second define of the same name replaces the registered entry; both instances still compare
     * equal, since equality is by name.
     */
    static synchronized Attribute define(String name, Class owner) {
        Attribute attribute = new Attribute(name, owner);
        _attributes.put(name, attribute);
        return attribute;
    }

    /**
     * The attribute of that name; one that no element has when the name is unknown.
     */
    public static synchronized Attribute create(String name) {
        Attribute attribute = (Attribute) _attributes.get(name);
        // An unknown name yields an ownerless attribute that isOf rejects for every element. It is
        // not registered.
        return attribute != null ? attribute : new Attribute(name, null);
    }

    public String getName() {
        return _name;
    }

    boolean isOf(Object element) {
        return _owner != null && _owner.isInstance(element);
    }

    public boolean equals(Object o) {
        return o instanceof Attribute && ((Attribute) o)._name.equals(_name);
    }

    public int hashCode() {
        return _name.hashCode();
    }

    public String toString() {
        return _name;
    }

    /**
     * When deserialized, resolves to this JVM's registered instance; a name unknown here comes
     * back ownerless.
     */
    private Object readResolve() {
        return create(_name);
    }
}
