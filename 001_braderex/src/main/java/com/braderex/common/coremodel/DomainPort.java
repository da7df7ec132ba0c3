/*
 * Names a switch port by its switch's domain and its port number, and compares by both values, so
 * it can serve as a map or set key.
 */
package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * A switch port named by the switch's domain and the port's number.
 */
public class DomainPort implements Serializable {
    private final short _domain;
    private final short _port;

    public DomainPort(short domain, short port) {
        _domain = domain;
        _port = port;
    }

    public short getDomain() {
        return _domain;
    }

    public short getPort() {
        return _port;
    }

    public boolean equals(Object o) {
        return o instanceof DomainPort && ((DomainPort) o)._domain == _domain && ((DomainPort) o)._port == _port;
    }

    /**
     * Domain 3 and port 7 give 3 * 65536 + 7, that is 196615; equal ports always share a hash.
     */
    public int hashCode() {
        return (_domain << 16) | _port;
    }

    public String toString() {
        return _domain + "," + _port;
    }
}
