package com.braderex.common.snmp;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * An SNMP object identifier, written ".1.3.6.1.2.1". A base OID ends in ".*" and stands for every
 * OID below it.
 */
public class OID implements Comparable, Serializable
{
    static final long serialVersionUID = 1L;

    private final int[] _subIds;
    private final boolean _base;

    /**
     * Parses dotted text; a trailing "*" makes a base OID.
     */
    public OID(String oid)
    {
        // StringTokenizer skips empty tokens, so ".1.3", "1.3" and "1..3" all parse alike.
        StringTokenizer st = new StringTokenizer(oid.trim(), ".");
        int[] ids = new int[st.countTokens()];
        int count = 0;
        boolean base = false;
        while (st.hasMoreTokens())
        {
            String token = st.nextToken().trim();
            if (token.equals("*"))
            {
                base = true;
                // Anything after the "*" is ignored.
                break;
            }
            // sub-identifiers are unsigned 32 bit values
            ids[count++] = (int) Long.parseLong(token);
        }
        // The array is trimmed to the sub-identifiers actually read, dropping the slot the "*"
        // took.
        _subIds = new int[count];
        System.arraycopy(ids, 0, _subIds, 0, count);
        _base = base;
    }

    public OID(int[] subIds)
    {
        this(subIds, false, true);
    }

    /**
     * @param copy false to take the array itself, which the caller then must not change
     */
    public OID(int[] subIds, boolean base, boolean copy)
    {
        // Without a copy, later changes to the caller's array show through this OID.
        _subIds = copy ? (int[]) subIds.clone() : subIds;
        _base = base;
    }

    /**
     * One sub-identifier per unsigned byte, from offset on; a negative length takes every byte
     * after offset. Example: {0x10, 0xFF} gives ".16.255".
     */
    public static OID bytesToOid(byte[] bytes, int length, int offset)
    {
        if (length < 0)
        {
            // An offset past the end makes the length negative, and the allocation below throws.
            length = bytes.length - offset;
        }
        int[] ids = new int[length];
        for (int i = 0; i < length; i++)
        {
            // Positions past the end of the bytes read as zero, which is what pads short input up
            // to length.
            ids[i] = (offset + i < bytes.length) ? (bytes[offset + i] & 0xFF) : 0;
        }
        // The array is new and held nowhere else, so it is handed over without a copy.
        return new OID(ids, false, false);
    }

    /**
     * As bytesToOid over the bytes of a hex string; missing bytes up to length are zero, so an
     * 8 byte WWN with length 16 gives a 16 part OID ending in eight zeros.
     */
    public static OID hexStringToOid(String hex, int length, int offset)
    {
        // An odd last hex digit is dropped, so "0A1" gives one byte. A non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytesToOid(bytes, length, offset);
    }

    public int length()
    {
        return _subIds.length;
    }

    public int subId(int index)
    {
        return _subIds[index];
    }

    public int[] toIntArray()
    {
        return (int[]) _subIds.clone();
    }

    public boolean isBaseOid()
    {
        return _base;
    }

    /**
     * True when every sub-identifier of this OID starts the other, longer OID.
     */
    public boolean isParentOf(OID oid)
    {
        // An OID of equal length, including the same OID, is not a parent. The base flag plays no
        // part.
        if (oid.length() <= length())
        {
            return false;
        }
        for (int i = 0; i < _subIds.length; i++)
        {
            if (_subIds[i] != oid._subIds[i])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * A new OID of this one followed by the other.
     */
    public OID append(OID oid)
    {
        int[] ids = new int[_subIds.length + oid._subIds.length];
        System.arraycopy(_subIds, 0, ids, 0, _subIds.length);
        System.arraycopy(oid._subIds, 0, ids, _subIds.length, oid._subIds.length);
        // The result keeps the base flag of the appended OID and drops this one's.
        return new OID(ids, oid._base, false);
    }

    /**
     * Lexicographic order of the unsigned sub-identifiers; a base OID follows the same OID
     * without the wildcard.
     */
    public int compareTo(Object o)
    {
        OID oid = (OID) o;
        int n = Math.min(_subIds.length, oid._subIds.length);
        for (int i = 0; i < n; i++)
        {
            // Compared as unsigned values, so 4294967295 (stored as -1) sorts after 1.
            long a = _subIds[i] & 0xFFFFFFFFL;
            long b = oid._subIds[i] & 0xFFFFFFFFL;
            if (a != b)
            {
                return a < b ? -1 : 1;
            }
        }
        if (_subIds.length != oid._subIds.length)
        {
            // A prefix sorts first: ".1.3" comes before ".1.3.6".
            return _subIds.length - oid._subIds.length;
        }
        return (_base ? 1 : 0) - (oid._base ? 1 : 0);
    }

    public boolean equals(Object o)
    {
        // Consistent with compareTo, so ".1.3" and ".1.3.*" are not equal.
        return (o instanceof OID) && compareTo(o) == 0;
    }

    public int hashCode()
    {
        int hash = _base ? 1 : 0;
        for (int i = 0; i < _subIds.length; i++)
        {
            // Uses the same fields as compareTo, keeping equal OIDs at equal hashes.
            hash = hash * 31 + _subIds[i];
        }
        return hash;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _subIds.length; i++)
        {
            sb.append('.').append(_subIds[i] & 0xFFFFFFFFL);
        }
        if (_base)
        {
            sb.append(".*");
        }
        return sb.toString();
    }
}
