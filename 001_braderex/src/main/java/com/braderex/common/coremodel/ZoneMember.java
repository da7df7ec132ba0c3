/*
 * An immutable value for a zone member of one of three kinds, where the type code is fixed
 * together with the value. Overloads of create pick the kind by their arguments: one string gives
 * a WWN, two shorts give a domain and port, and three shorts give a fabric address. Typed getters
 * return the value only for the matching kind and null otherwise. Equality compares both the kind
 * and the value.
 */
package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * A member of a zone: a WWN, a fabric address or a domain and port.
 */
public class ZoneMember implements Serializable {
    public static final int WWN = 1;
    public static final int FABRIC_ADDRESS = 2;
    public static final int DOMAIN_PORT = 3;

    private final int _type;
    private final Object _value; // String, FabricAddress or DomainPort

    /**
     * The constructor is private, so the public entries keep each type code paired with the value
     * class it expects.
     */
    private ZoneMember(int type, Object value) {
        _type = type;
        _value = value;
    }

    public ZoneMember(FabricAddress address) {
        this(FABRIC_ADDRESS, address);
    }

    public ZoneMember(DomainPort domainPort) {
        this(DOMAIN_PORT, domainPort);
    }

    /**
     * A factory is the only way to make a WWN member, because no public String constructor exists.
     */
    public static ZoneMember create(String wwn) {
        return new ZoneMember(WWN, wwn);
    }

    public static ZoneMember create(short domain, short port) {
        return new ZoneMember(new DomainPort(domain, port));
    }

    /**
     * The three shorts are domain, area, then port, in the order that FabricAddress takes them.
     */
    public static ZoneMember create(short domain, short area, short port) {
        return new ZoneMember(new FabricAddress(domain, area, port));
    }

    /** WWN, FABRIC_ADDRESS or DOMAIN_PORT. */
    public int getType() {
        return _type;
    }

    public boolean isWWN() {
        return _type == WWN;
    }

    public String getWWN() {
        // This returns null rather than failing when the member is of another kind. The other
        // typed getters behave the same way.
        return isWWN() ? (String) _value : null;
    }

    public boolean isFabricAddress() {
        return _type == FABRIC_ADDRESS;
    }

    public FabricAddress getFabricAddress() {
        return isFabricAddress() ? (FabricAddress) _value : null;
    }

    public boolean isDomainPort() {
        return _type == DOMAIN_PORT;
    }

    public DomainPort getDomainPort() {
        return isDomainPort() ? (DomainPort) _value : null;
    }

    public boolean equals(Object o) {
        // Both the type and the value must match. WWN strings are compared with String.equals,
        // which is case-sensitive.
        return o instanceof ZoneMember && ((ZoneMember) o)._type == _type && ((ZoneMember) o)._value.equals(_value);
    }

    public int hashCode() {
        // Hashing only the value stays consistent with equals, because members that are equal have
        // equal values.
        return _value.hashCode();
    }

    public String toString() {
        return String.valueOf(_value);
    }
}
