package com.braderex.common.sanmgr.data;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules for clients on other hosts: whether they may log in at all, how many sessions they
 * may hold, and an access control list of addresses that is an allow list or a deny list.
 */
public class RemoteAccessInfo implements Serializable, Cloneable {
    static final long serialVersionUID = 1L;

    /**
     * One address of the access control list.
     */
    public static class AccessElement implements Serializable {
        static final long serialVersionUID = 1L;

        /**
         * An AccessElement cannot change once built, which is why clone shares these elements.
         */
        private InetAddress _ipAddress;

        public AccessElement(InetAddress ipAddress) {
            _ipAddress = ipAddress;
        }

        public InetAddress getIPAddress() {
            return _ipAddress;
        }

        public String toString() {
            // String.valueOf prints "null" for a missing address instead of throwing.
            return String.valueOf(_ipAddress);
        }
    }

    private boolean _allowRemoteSessions;
    private boolean _allowAnyRemoteClient;
    private boolean _accessListAllow;
    private int _maxRemoteSessions;
    private ArrayList _accessControlList;

    /**
     * @param accessListAllow true if the access control list names the clients allowed,
     *                        false if it names those refused
     * @param accessControlList list of AccessElement
     */
    public RemoteAccessInfo(boolean allowRemoteSessions, boolean allowAnyRemoteClient,
                            boolean accessListAllow, int maxRemoteSessions,
                            ArrayList accessControlList) {
        _allowRemoteSessions = allowRemoteSessions;
        _allowAnyRemoteClient = allowAnyRemoteClient;
        _accessListAllow = accessListAllow;
        _maxRemoteSessions = maxRemoteSessions;
        _accessControlList = accessControlList;
    }

    public boolean isAllowRemoteSessions() {
        return _allowRemoteSessions;
    }

    public boolean isAllowAnyRemoteClient() {
        return _allowAnyRemoteClient;
    }

    public boolean isAccessListAllow() {
        return _accessListAllow;
    }

    public int getMaxRemoteSessions() {
        return _maxRemoteSessions;
    }

    public List getAccessControlList() {
        // This is the live list, not a copy; changes made through it alter these rules.
        return _accessControlList;
    }

    /**
     * A copy with its own access control list; the elements are shared, they do not change.
     */
    public Object clone() {
        try {
            RemoteAccessInfo theClone = (RemoteAccessInfo) super.clone();
            // The list gets a fresh copy so that adding or removing entries on the clone leaves
            // this object unchanged. A null list throws NullPointerException here.
            theClone._accessControlList = new ArrayList(_accessControlList);
            return theClone;
        } catch (CloneNotSupportedException ex) {
            // This is not reached while the class implements Cloneable.
            return null;
        }
    }

    public String toString() {
        // When any client is allowed, the list is left out. An example is "remote sessions
        // refused, max 0, any client".
        return "remote sessions " + (_allowRemoteSessions ? "allowed" : "refused") +
            ", max " + _maxRemoteSessions + ", " +
            (_allowAnyRemoteClient ? "any client" : (_accessListAllow ? "allow " : "deny ") + _accessControlList);
    }
}
