/*
 * Holds one name-server table record whose own fields are set only by the constructor and read
 * back through getters, with the utility-message slots inherited from AncorInformationMessage. The
 * fc4 types are kept in a fixed eight-slot array, so index lookups and both string forms always
 * see eight values, with unused slots zero. toString and getFc4TypeString render the numeric
 * fields in hexadecimal.
 */
package com.braderex.server.discovery.ancor;

/**
 * ANCOR API: Entry of the name server table 
 */
public class AncorNameServerEntry extends AncorInformationMessage
{
    /*
     * MEMBERS
     */
    private boolean _isRejected;
    private byte _portType;
    private int _fcAddr;
    private long _portWwn;
    private int _symPortLength;
    private String _symPortName;
    private long _nodeWwn;
    private int _symNodeLength;
    private String _symNodeName;
    private long _initProcAssoc;
    /* IP address as string */
    private String _IPAddress;
    private int _classOfService;
    /* real fc4 types */
    private int[] _fc4Types;


    /*
     * CONSTRUCTOR
     */
    public AncorNameServerEntry(
            boolean isRejected, 
            byte portType, 
            int fcAddr, 
            long portWwn, 
            int symPortLength, 
            String symPortName, 
            long nodeWwn, 
            int symNodeLength, 
            String symNodeName, 
            long initProcAssoc, 
            String IPAddress, 
            int classOfService, 
            int[] fc4Types)
    {
        /* Set members */
        _isRejected = isRejected;
        _portType = portType;
        _fcAddr = fcAddr;
        _portWwn = portWwn;
        _symPortLength = symPortLength;
        _symPortName = symPortName;
        _nodeWwn = nodeWwn;
        _symNodeLength = symNodeLength;
        _symNodeName = symNodeName;
        _initProcAssoc = initProcAssoc;
        _IPAddress = IPAddress;
        _classOfService = classOfService;

        // The array always has eight slots whatever the caller passes, so a shorter input leaves
        // the rest zero: an input of {8, 1} is stored as 8, 1, 0, 0, 0, 0, 0, 0.
        _fc4Types = new int[8];

        // Copy at most 8 entries to avoid ArrayIndexOutOfBounds
        if (fc4Types != null)
        {
            // A longer input is cut to its first eight values, and a null input leaves all eight
            // slots zero.
            int length = Math.min(fc4Types.length, 8);
            System.arraycopy(fc4Types, 0, _fc4Types, 0, length);
        }
    }


    /*
     * GET
     */
    public final boolean isRejected(){ return _isRejected; }

    public final byte getPortType(){ return _portType; }

    public final int getFCAddress(){ return _fcAddr; }

    public final long getPortWwn(){ return _portWwn; }

    public final int getSymPortLength(){ return _symPortLength; }

    public final String getSymPortName(){ return _symPortName; }

    public final long getNodeWwn(){ return _nodeWwn; }

    public final int getSymNodeLength(){ return _symNodeLength; }

    public final String getSymNodeName(){ return _symNodeName; }

    public final long getInitProcAssoc(){ return _initProcAssoc; }

    public final String getIPAddress(){ return _IPAddress; }

    public final int getClassOfService(){ return _classOfService; }


    /*
     * GET FC4 OR STRING OF FC4 (as real value)
     */
    public Integer getFc4Type(int index)
    {
        // Returns null instead of throwing for any index outside 0 to 7, so callers must check for
        // null rather than catch an exception.
        try
        {
            return new Integer(_fc4Types[index]);
        }
        /* Index out of bounds */
        catch (ArrayIndexOutOfBoundsException exc)
        {
            return null;
        }
    }

    /**
     * Produces "0x" followed by each of the eight slots as unpadded hexadecimal, each preceded by
     * a space, so the {8, 1} example gives "0x 8 1 0 0 0 0 0 0".
     */
    public String getFc4TypeString()
    {
        /* Index out of bound */
        try{
        /* Prepare buffer */
            StringBuffer buff = new StringBuffer();

        /* Set beginning of hexadecimal number */
            buff.append("0x");

        /* Loop: all fields */
            for (int i = 0; i < _fc4Types.length; i++)
                buff.append(" " + Integer.toHexString(_fc4Types[i]));

        /* Array as string */
            return buff.toString();
        }
        /* Index out of bounds */
        catch (ArrayIndexOutOfBoundsException exc)
        {
            return null;
        }
    }


    /*
     * STRING REPRESENTATION
     */
    public String toString()
    {
        /* Prepare buffer */
        StringBuffer buff = new StringBuffer();

        // Integer.toHexString widens the byte _portType with sign extension, so a negative value
        // such as -1 prints as ffffffff, while positive values print normally. The rejection flag
        // does not appear in this string.
        buff.append(
                "portType=0x" + Integer.toHexString(_portType) + ", " +
                "fcAddr=0x" + Integer.toHexString(_fcAddr) + ", " + 
                "portWwn=0x" + Long.toHexString(_portWwn) + ", " +
                "symPortLength=" + _symPortLength + ", " +
                "symPortName=\"" + _symPortName + "\", " +
                "nodeWwn=0x" + Long.toHexString(_nodeWwn) + ", " +
                "symNodeLength=" + _symNodeLength + ", " +
                "symNodeName=\"" + _symNodeName + "\", " +
                "initProcAssoc=" + _initProcAssoc + ", " +
                "IPAddress=" + _IPAddress + ", " +
                "classOfService=" + _classOfService + ", " +
                "fc4Types=");

        /* Loop: all fields */
        for (int i = 0; i < _fc4Types.length; i++)
            buff.append("0x" + Integer.toHexString(_fc4Types[i]) + " ");

        return buff.toString();
    }
}
