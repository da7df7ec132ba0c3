package com.braderex.server.discovery.ancor;

import com.braderex.common.debug.Debug;

/*
 * ANCOR API: Port Loop Status 
 */
public class AncorLoopStatus extends AncorInformationMessage
{
    /*
     * MEMBERS
     */
    /* port id of loop last discovered by switch */
    private byte _portNumber;
    /* number of acll entries returned */
    private byte _entryCount;
    /* indicates if iNode addr in port order */
    private boolean _entriesInOrder;
    /* reserved filler for alignment within larger structure */
    private byte _reserved;
    /* first port address on loop (sans AL_PA) */
    private int _firstPortAddress;
    /* real addresses of each port on the loop */
    private byte[] _portAddresses;
    /* status of each port on the loop */
    private byte[] _portStatuses;


    /*
     * CONSTRUCTOR
     */
    public AncorLoopStatus(byte portNumber, byte entryCount, boolean entriesInOrder, byte reserved, int firstPortAddress, byte []portAddresses, byte []portStatuses)
    {
        // The byte fields are signed. A count of 200 received in _entryCount reads back as -56.
        _portNumber = portNumber;
        _entryCount = entryCount;
        _entriesInOrder = entriesInOrder;
        _reserved = reserved;
        _firstPortAddress = firstPortAddress;
        
        /* Copy the data */
        if (portAddresses != null) {
            /* Create buffer */
            _portAddresses = new byte[portAddresses.length];

            /* Copy the bits */
            System.arraycopy(portAddresses, 0, _portAddresses, 0, portAddresses.length);
        } 
        else 
        {
            /* Create inactive buffer */
            _portAddresses = new byte[0];
        }

        // Both arrays are copied, so the caller's arrays may change later without effect here. A
        // null array becomes an empty one, never null.
        if (portStatuses != null) {
            /* Create buffer */
            _portStatuses = new byte[portStatuses.length];

            /* Copy the bits */
            System.arraycopy(portStatuses, 0, _portStatuses, 0, portStatuses.length);
        } 
        else 
        {
            /* Create inactive buffer */
            _portStatuses = new byte[0];
        }
    }

    /*
     * GET
     */
    /* Get portNumber */
    public final byte getPortNumber(){ return _portNumber; }

    /* Get entryCount */
    public final byte getEntryCount(){ return _entryCount; }

    /* Get entriesInOrder */
    public final boolean isEntriesInOrder(){ return _entriesInOrder; }

    /* Get reserved */
    public final byte getReserved(){ return _reserved; }

    /* Get firstPortAddress */
    public final int getFirstPortAddress(){ return _firstPortAddress; }


    /*
     * REAL PORT ADRESSES
     */
    /* Transform real addresses as received into realAddress array;
     * the count is limited to the number of addresses received.
     * */
    public int[] getRealPortAddresses()
    {
        // Never true once the constructor has run; kept as a null guard.
        if (_portAddresses == null)
            return null;

        /* Prepare count */
        int count = getEntryCount();
        // A non-positive count yields an empty array. Counts of 128 to 255 arrive as negative
        // bytes and also end here.
        if (count <= 0)
        {
            /* Nothing to do */
            return new int[0];
        }

        // Clamps the count to the addresses actually received. After this, the following check can
        // never be true.
        count = Math.min(count, _portAddresses.length);
        if (_portAddresses.length < count)
        {
            /* Records missing */
            Debug.println(Debug.INFORMATIONAL, ">>>ANCOR_SW: WARNING: not enough portAddresses received" +
                " (count > portAddresses.length)");
            /* Prepare for safety */
            count = _portAddresses.length;
        }

        /* Unpack first port address */
        int firstAddress = getFirstPortAddress();
        // Each entry ORs the low byte, unsigned, into firstPortAddress. Example: first 0x010200
        // with byte 0xE8 gives 0x0102E8.
        int[] realAddresses = new int[count];

        /* Loop: all stored addresses */
        for (int i = 0; i < count; i++)
            /* Element */
            realAddresses[i] = firstAddress | (_portAddresses[i] & 0xFF);

        return realAddresses;
    }

    /* Get port address (real) as received with collection at entry i */
    public byte getPortAddress(int index)
    {
        // Indexes the whole received array, not limited by _entryCount.
        if (index >= _portAddresses.length || index < 0)
            throw new ArrayIndexOutOfBoundsException("Invalid entry index: " +index);

        /* Get entry */
        return _portAddresses[index];
    }


    /*
     * ARRAY: STATUS
     */
    /* Get collection of port statuses as received */
    public final byte[] getPortStatuses()
    {
        // Returns the internal array itself; changes made by a caller alter this object.
        return _portStatuses;
    }

    /* Get port status (status) as received with collection at entry i */
    public byte getPortStatus(int index)
    {
        if (index >= _portStatuses.length || index < 0)
            throw new ArrayIndexOutOfBoundsException("Invalid entry index: " + index);

        /* Get entry */
        return _portStatuses[index];
    }


    /*
     * VALUE: FORMATTED STRING
     */
    public String toString()
    {
        /* Prepare buffer */
        StringBuffer buff = new StringBuffer();

        buff.append(
            "Port no:   " + getPortNumber() + "\n" +
            "Entries:   " + getEntryCount() + "\n" +
            "InOrder:   " + isEntriesInOrder() + "\n" +
            "Reserved:  " + Integer.toHexString(getReserved()) + "\n" +
            "FirstAddr: " + Integer.toHexString(getFirstPortAddress()));

        /* al_port_addr */
        int[] portAddresses = getRealPortAddresses();
        // Shows the derived addresses, at most entryCount of them, not the raw bytes.
        buff.append("\nal_port_addr size: " + portAddresses.length);
        buff.append("\n");
        for (int x = 0; x < portAddresses.length; x++) 
            buff.append(Integer.toHexString(portAddresses[x]) + " ");
        buff.append("\n");

        byte[] portStatuses = getPortStatuses();
        buff.append("\nal_port_status size: " + portStatuses.length);
        buff.append("\n");
        // Statuses are masked to unsigned for printing, so 0xFE prints as "fe" and not "fffffffe".
        for (int x = 0; x < portStatuses.length; x++)
            buff.append(Integer.toHexString(portStatuses[x] & 0xFF) + " ");
        buff.append("\n");

        return buff.toString();
    }
    
}
