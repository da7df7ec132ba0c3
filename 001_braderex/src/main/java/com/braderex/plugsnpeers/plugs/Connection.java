package com.braderex.plugsnpeers.plugs;

import java.io.Serializable;

/**
 * How a device is reached, with the protocol used on it (e.g. "SNMP", "FC_HBA").
 */
public abstract class Connection implements Serializable, Cloneable {

    private String _protocol;

    protected Connection(String protocol) {
        _protocol = protocol;
    }

    public String getProtocol() {
        return _protocol;
    }

    public void setProtocol(String protocol) {
        _protocol = protocol;
    }

    /**
     * True when the other object reaches the same device or address range the same way.
     */
    public abstract boolean similar(Object other);

    public Object clone() {
        try {
            // Shallow: subclass fields such as an address object are shared, which is why
            // IP_Connection.copyFor gives the copy its own address.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }
}
