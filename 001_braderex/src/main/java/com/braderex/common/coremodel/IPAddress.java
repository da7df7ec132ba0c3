/*
 * Holds an IP address as a private copy of its bytes, parses a dotted four-part string into bytes,
 * and prints it back in dotted decimal. Ordering, equality and hashing all work byte by byte on
 * unsigned values.
 */
package com.braderex.common.coremodel;

import java.io.Serializable;
import java.net.UnknownHostException;

/**
 * An IPv4 address, ordered by its bytes.
 */
public class IPAddress implements Comparable, Serializable {
    private final byte[] _address;

    public IPAddress(byte[] address) {
        // Cloning keeps later writes to the caller's array from changing this address.
        _address = (byte[]) address.clone();
    }

    /** The four bytes of a dotted address. */
    public static byte[] toByteArray(String address) throws UnknownHostException {
        // A null address yields no parts, so it fails the count check below like any string
        // without exactly four parts.
        String[] parts = address == null ? new String[0] : address.trim().split("\\.");
        if (parts.length != 4) {
            throw new UnknownHostException(address);
        }
        byte[] bytes = new byte[4];
        try {
            for (int i = 0; i < 4; i++) {
                // "-1" parses and is then rejected by the range check; "a" throws
                // NumberFormatException, which is turned into UnknownHostException below.
                int b = Integer.parseInt(parts[i]);
                if (b < 0 || b > 255) {
                    throw new UnknownHostException(address);
                }
                bytes[i] = (byte) b;
            }
        }
        catch (NumberFormatException ex) {
            throw new UnknownHostException(address);
        }
        return bytes;
    }

    public String getHostAddress() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _address.length; i++) {
            sb.append(i > 0 ? "." : "").append(_address[i] & 0xff);
        }
        return sb.toString();
    }

    public int compareTo(Object o) {
        byte[] other = ((IPAddress) o)._address;
        for (int i = 0; i < _address.length && i < other.length; i++) {
            int d = (_address[i] & 0xff) - (other[i] & 0xff);
            if (d != 0) {
                return d;
            }
        }
        // When one address is a prefix of the other, the shorter one sorts first.
        return _address.length - other.length;
    }

    public boolean equals(Object o) {
        return o instanceof IPAddress && compareTo(o) == 0;
    }

    public int hashCode() {
        return getHostAddress().hashCode();
    }

    public String toString() {
        return getHostAddress();
    }
}
