package com.braderex.common.sanmgr.data;

import java.io.Serializable;
import java.util.List;

/**
 * The trap recipients, whether traps are forwarded to them, and the port the server listens on
 * for traps.
 */
public class TrapRecipientInfo implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * getTrapRecipients returns this same list, so changes made through it are seen here.
     */
    private List _trapRecipients;
    private boolean _trapForwardingEnabled;
    private int _trapListenerPort;

    public TrapRecipientInfo(List trapRecipients, boolean trapForwardingEnabled,
                             int trapListenerPort) {
        _trapRecipients = trapRecipients;
        _trapForwardingEnabled = trapForwardingEnabled;
        _trapListenerPort = trapListenerPort;
    }

    /** List of TrapRecipient. */
    public List getTrapRecipients() {
        return _trapRecipients;
    }

    public boolean isTrapForwardingEnabled() {
        return _trapForwardingEnabled;
    }
}
