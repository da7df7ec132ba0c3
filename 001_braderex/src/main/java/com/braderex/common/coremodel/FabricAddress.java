/*
 * Holds a Fibre Channel address as three unsigned byte values kept in shorts, renders it as six
 * uppercase hex digits, and compares and hashes it by all three parts.
 */
package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * A Fibre Channel address: domain, area and port, one byte each.
 */
public class FabricAddress implements Serializable {
    private final short _domain;
    private final short _area;
    private final short _port;

    public FabricAddress(short domain, short area, short port) {
        _domain = domain;
        _area = area;
        _port = port;
    }

    public FabricAddress(byte domain, byte area, byte port) {
        // Masking with 0xff keeps a byte such as (byte) 0xF0, which is -16, as 240 rather than a
        // negative short.
        this((short) (domain & 0xff), (short) (area & 0xff), (short) (port & 0xff));
    }

    public short getDomain() {
        return _domain;
    }

    public short getArea() {
        return _area;
    }

    public short getPort() {
        return _port;
    }

    /** The address as six hex digits, domain first. */
    public String toHexString() {
        return _hex(_domain) + _hex(_area) + _hex(_port);
    }

    private static String _hex(short b) {
        // Only the low eight bits are printed, and a single digit is padded below, so 5 becomes
        // "05".
        String hex = Integer.toHexString(b & 0xff).toUpperCase();
        return hex.length() < 2 ? "0" + hex : hex;
    }

    public boolean equals(Object o) {
        return o instanceof FabricAddress && ((FabricAddress) o)._domain == _domain
            && ((FabricAddress) o)._area == _area && ((FabricAddress) o)._port == _port;
    }

    public int hashCode() {
        // Packs domain, area and port into the low 24 bits, so 1, 2, 3 gives 0x010203 and equal
        // addresses hash alike.
        return (_domain << 16) | (_area << 8) | _port;
    }

    public String toString() {
        return toHexString();
    }
}
