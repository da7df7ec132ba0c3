package com.braderex.common.sanutil;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * An IP address with its subnet mask, the discovery flags for it and the SNMP and telnet
 * settings used to reach the devices there.
 */
public class SimpleIPAddrItem implements Serializable
{
    static final long serialVersionUID = 1L;

    private String _ip;
    private String _mask;
    private boolean _entireSubnet;
    private boolean _broadcast;
    private boolean _promiscuous;
    private boolean _zoningEnabled;
    /**
     * Starts below zero, so an item whose timeout is never set uses the default.
     */
    private int _snmpTimeOut = -1;
    private String _description;
    /**
     * The community strings stay "public" and "private" unless the full constructor or the setters
     * change them.
     */
    private String _readCommunity = "public";
    private String _writeCommunity = "private";
    private String _telnetUserName;
    private String _telnetPassword;

    /**
     * A promiscuous item stands for any address.
     */
    public SimpleIPAddrItem(boolean promiscuous)
    {
        // Address and mask stay null, so every promiscuous item has the key "*" and all of them
        // are equal to each other.
        _promiscuous = promiscuous;
    }

    public SimpleIPAddrItem(String ip, String mask)
    {
        _ip = ip;
        _mask = mask;
    }

    public SimpleIPAddrItem(String ip, String mask, boolean entireSubnet, boolean broadcast)
    {
        this(ip, mask);
        _entireSubnet = entireSubnet;
        _broadcast = broadcast;
    }

    public SimpleIPAddrItem(String ip, String mask, boolean entireSubnet, boolean broadcast,
                            String description)
    {
        this(ip, mask, entireSubnet, broadcast);
        _description = description;
    }

    public SimpleIPAddrItem(String ip, String mask, boolean entireSubnet, boolean broadcast,
                            int snmpTimeOut, String description, String readCommunity,
                            String writeCommunity)
    {
        this(ip, mask, entireSubnet, broadcast, description);
        _snmpTimeOut = snmpTimeOut;
        _readCommunity = readCommunity;
        _writeCommunity = writeCommunity;
    }

    /**
     * Copies every field one by one; a new field must be added here too, or copies lose it.
     */
    public SimpleIPAddrItem(SimpleIPAddrItem item)
    {
        _ip = item._ip;
        _mask = item._mask;
        _entireSubnet = item._entireSubnet;
        _broadcast = item._broadcast;
        _promiscuous = item._promiscuous;
        _zoningEnabled = item._zoningEnabled;
        _snmpTimeOut = item._snmpTimeOut;
        _description = item._description;
        _readCommunity = item._readCommunity;
        _writeCommunity = item._writeCommunity;
        _telnetUserName = item._telnetUserName;
        _telnetPassword = item._telnetPassword;
    }

    public String getIP() { return _ip; }
    public void setIP(String ip) { _ip = ip; }

    /**
     * The subnet mask; null or empty means a single host.
     */
    public String getSubnetMask() { return _mask; }
    public void setSubnetMask(String mask) { _mask = mask; }

    public boolean isEntireSubnet() { return _entireSubnet; }
    public void setEntireSubnet(boolean entireSubnet) { _entireSubnet = entireSubnet; }

    public boolean isBroadcast() { return _broadcast; }
    public void setBroadcast(boolean broadcast) { _broadcast = broadcast; }

    public boolean isPromiscuous() { return _promiscuous; }
    public void setPromiscuous(boolean promiscuous) { _promiscuous = promiscuous; }

    public boolean isZoningEnabled() { return _zoningEnabled; }
    public void setZoningEnabled(boolean zoningEnabled) { _zoningEnabled = zoningEnabled; }

    /**
     * SNMP timeout in milliseconds; zero or less means the default.
     */
    public int getSNMPTimeOut() { return _snmpTimeOut; }
    public void setSNMPTimeOut(int timeOut) { _snmpTimeOut = timeOut; }

    public String getReadCommunityString() { return _readCommunity; }
    public void setReadCommunityString(String community) { _readCommunity = community; }

    public String getWriteCommunityString() { return _writeCommunity; }
    public void setWriteCommunityString(String community) { _writeCommunity = community; }

    public String getTelnetUserName() { return _telnetUserName; }
    public void setTelnetUserName(String userName) { _telnetUserName = userName; }

    public String getTelnetPassword() { return _telnetPassword; }
    public void setTelnetPassword(String password) { _telnetPassword = password; }

    /**
     * The broadcast address of the subnet: the address with every bit outside the mask set.
     * Example: 172.31.1.7 with 255.255.255.0 gives 172.31.1.255.
     */
    public String getBroadcastIP()
    {
        // The complement is masked to 32 bits because ~ on a long also sets the upper 32 bits. An
        // empty mask gives the address itself. A host name or a null address throws here, while
        // equals falls back to the text.
        return toDotted((toLong(_ip) & _maskBits()) | (~_maskBits() & 0xFFFFFFFFL));
    }

    /**
     * Two items are equal when they name the same host, or for a subnet item the same network, under the same mask.
     */
    public boolean equals(Object o)
    {
        // Equality ignores the broadcast flag, description, timeout, communities and telnet
        // settings, so a set keeps only the first of two items that differ only in those.
        return (o instanceof SimpleIPAddrItem) && _networkKey().equals(((SimpleIPAddrItem) o)._networkKey());
    }

    public int hashCode()
    {
        return _networkKey().hashCode();
    }

    /**
     * "host/mask", or "network/mask" for an entire-subnet item, for a dotted address; the raw text for a host name.
     */
    private String _networkKey()
    {
        if (_ip == null)
        {
            // Every item without an address that is not promiscuous has the key "", so all such
            // items are equal.
            return _promiscuous ? "*" : "";
        }
        try
        {
            return toDotted(toLong(_ip) & (_entireSubnet ? _maskBits() : 0xFFFFFFFFL)) + "/" + toDotted(_maskBits());
        }
        catch (RuntimeException ex)
        {
            // A host name or malformed address is compared as typed, mask text included.
            return _ip + "/" + _mask;
        }
    }

    public String toString()
    {
        return (_promiscuous ? "*" : "") + _ip + "/" + _mask
            + (_entireSubnet ? " subnet" : "") + (_broadcast ? " broadcast" : "")
            + (_description != null ? " " + _description : "");
    }

    private long _maskBits()
    {
        // A null or empty mask counts as all ones, which is a single host.
        return (_mask == null || _mask.length() == 0) ? 0xFFFFFFFFL : toLong(_mask);
    }

    /**
     * Dotted IPv4 text as an unsigned 32 bit value.
     */
    static long toLong(String dotted)
    {
        // Exactly four parts are read. Fewer throw and extra parts are ignored. Each part keeps
        // only its low 8 bits, so "256" reads as 0.
        long value = 0;
        StringTokenizer st = new StringTokenizer(dotted, ".");
        for (int i = 0; i < 4; i++)
        {
            value = (value << 8) | (Integer.parseInt(st.nextToken().trim()) & 0xFF);
        }
        return value;
    }

    /**
     * Only the low 32 bits of the value are printed.
     */
    static String toDotted(long value)
    {
        return ((value >> 24) & 0xFF) + "." + ((value >> 16) & 0xFF) + "."
            + ((value >> 8) & 0xFF) + "." + (value & 0xFF);
    }
}
