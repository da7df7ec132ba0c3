package com.braderex.plugsnpeers.plugs;

import com.braderex.common.sanutil.SimpleIPAddrItem;

import java.util.StringTokenizer;

/**
 * An IP address or subnet, reached by SNMP unless another protocol is set. A promiscuous address
 * stands for any address it is asked to serve.
 */
public class IP_Connection extends Connection {

    /**
     * All 32 bits set: a range of a single address.
     */
    private static final long ALL = 0xFFFFFFFFL;

    private SimpleIPAddrItem _ipAddr;

    public IP_Connection() {
        super("SNMP");
    }

    public IP_Connection(SimpleIPAddrItem ipAddr) {
        this();
        _ipAddr = ipAddr;
    }

    public SimpleIPAddrItem getIpAddr() {
        return _ipAddr;
    }

    public void setIpAddr(SimpleIPAddrItem ipAddr) {
        _ipAddr = ipAddr;
    }

    /**
     * True if the IP lies in this connection's subnet.
     */
    public boolean isMatch(String ip) {
        return covers(ip, ALL);
    }

    /**
     * A copy of this connection for the given item if this (non-promiscuous) connection's subnet
     * covers all of the item (its subnet, or only its IP if it is not an entire subnet); else null.
     */
    public IP_Connection subset(SimpleIPAddrItem item) {
        // A promiscuous connection never gives a subset; usePromiscuous handles that case.
        if (_ipAddr.isPromiscuous()
            || !covers(item.getIP(), item.isEntireSubnet() ? bits(item.getSubnetMask()) : ALL))
            return null;
        return copyFor(item, false);
    }

    /**
     * A copy of this connection for the given item, marked promiscuous, if this connection is
     * promiscuous; else null.
     */
    public IP_Connection usePromiscuous(SimpleIPAddrItem item) {
        return _ipAddr.isPromiscuous() ? copyFor(item, true) : null;
    }

    /**
     * Same protocol and equal address; overlapping subnets are not similar.
     */
    public boolean similar(Object other) {
        return other instanceof IP_Connection
            && getProtocol().equals(((IP_Connection) other).getProtocol())
            && _ipAddr.equals(((IP_Connection) other)._ipAddr);
    }

    public String toString() {
        return getProtocol() + " " + _ipAddr;
    }

    private IP_Connection copyFor(SimpleIPAddrItem item, boolean promiscuous) {
        SimpleIPAddrItem addr = new SimpleIPAddrItem(item);
        addr.setPromiscuous(promiscuous);
        // The clone keeps the protocol and would share the address, so the address is replaced.
        IP_Connection con = (IP_Connection) clone();
        con._ipAddr = addr;
        return con;
    }

    /**
     * True if the range ip/mask lies within this connection's subnet.
     */
    private boolean covers(String ip, long mask) {
        // A null mask gives 0 here, and such a connection covers every address.
        long own = bits(_ipAddr.getSubnetMask());
        return (mask & own) == own && (bits(ip) & own) == (bits(_ipAddr.getIP()) & own);
    }

    /**
     * A dotted IPv4 string as a number; null gives 0.
     */
    private static long bits(String dotted) {
        long val = 0;
        if (dotted != null) {
            StringTokenizer tok = new StringTokenizer(dotted, ".");
            while (tok.hasMoreTokens())
                val = (val << 8) | Integer.parseInt(tok.nextToken().trim());
        }
        return val;
    }
}
