/*
 * Names one host and port that SNMP traps are forwarded to, with an active flag; toProperties and
 * fromProperties store and restore it under a key prefix in a Properties object.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.exception.ParseException;
import com.braderex.common.util.IPropertyPersistable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * A host that SNMP traps are forwarded to.
 */
public class TrapRecipient implements Serializable, IPubliclyCloneable, IPropertyPersistable {
    static final long serialVersionUID = 1L;

    private InetAddress _inetAddress;
    private int _port;
    private boolean _active;

    /** An empty recipient, to be filled by fromProperties. */
    public TrapRecipient() {
    }

    public TrapRecipient(InetAddress inetAddress, int port, boolean active) {
        _inetAddress = inetAddress;
        _port = port;
        _active = active;
    }

    public InetAddress getInetAddress() {
        return _inetAddress;
    }

    public int getPort() {
        return _port;
    }

    public boolean isActive() {
        return _active;
    }

    public void toProperties(Properties properties, String keyPrefix) {
        properties.setProperty(keyPrefix + ".address", _inetAddress.getHostAddress());
        properties.setProperty(keyPrefix + ".port", String.valueOf(_port));
        properties.setProperty(keyPrefix + ".active", String.valueOf(_active));
    }

    public void fromProperties(Properties properties, String keyPrefix) throws ParseException {
        String address = properties.getProperty(keyPrefix + ".address");
        String port = properties.getProperty(keyPrefix + ".port");
        // Address and port must both be present; a missing active key is allowed and reads as
        // false below.
        if (address == null || port == null) {
            throw new ParseException("No trap recipient under " + keyPrefix);
        }
        try {
            // A host name rather than a literal address may need a name lookup here, which can
            // fail with UnknownHostException.
            _inetAddress = InetAddress.getByName(address);
            _port = Integer.parseInt(port);
        } catch (UnknownHostException ex) {
            throw new ParseException("Bad trap recipient address " + address, ex);
        } catch (NumberFormatException ex) {
            throw new ParseException("Bad trap recipient port " + port, ex);
        }
        // Boolean.valueOf is true only for the text true, ignoring case; anything else, null
        // included, gives false.
        _active = Boolean.valueOf(properties.getProperty(keyPrefix + ".active")).booleanValue();
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }
}
