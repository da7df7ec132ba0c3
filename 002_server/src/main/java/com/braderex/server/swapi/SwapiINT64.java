/*
 * Holds an integer as a BigInteger and works out, once per construction, its two 32-bit halves and
 * its two's-complement byte form, so the getters return cached values. Each of the four
 * constructors sets all four instance fields, either by splitting a given value or by joining
 * given halves. Ordering, equality and hashing use only the BigInteger, so instances built from
 * different inputs are equal whenever their numeric values match.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * SwapiINT64
 */
public class SwapiINT64 implements Comparable, Serializable, IPubliclyCloneable {
    final static long serialVersionUID = 1L;
    /**
     * Non-null after any constructor; a null BigInteger argument fails at the first getHigh32
     * call.
     */
    private BigInteger _value = null;
    private byte[] _byteArrayValue = null;
    private long _high32 = 0;
    private long _low32 = 0;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    /**
     * constructor
     */
    public SwapiINT64(BigInteger value) {
        this._value = value;
        _high32 = getHigh32(_value);
        _low32 = getLow32(_value);
        // BigInteger gives minimal big-endian two's-complement bytes, so the length follows the
        // value: 255 becomes 0x00 0xFF.
        _byteArrayValue = this._value.toByteArray();
    }

    /**
     * constructor
     */
    public SwapiINT64(String hexStringValue) {
        // Parsed in base 16, so a malformed string throws NumberFormatException; "1FFFFFFFF" gives
        // high 1 and low 4294967295.
        _value = new BigInteger(hexStringValue, 16);
        _high32 = getHigh32(_value);
        _low32 = getLow32(_value);
        _byteArrayValue = this._value.toByteArray();
    }

    /**
     * constructor
     */
    public SwapiINT64(byte[] byteArrayValue) {
        // The bytes are read as big-endian two's complement, so a first byte of 0x80 or more makes
        // the value negative.
        _value = new BigInteger(byteArrayValue);
        _high32 = getHigh32(_value);
        _low32 = getLow32(_value);
        // Regenerating the array instead of keeping the argument turns redundant leading zeros,
        // such as 0x00 0x00 0x05, into the single byte 0x05.
        _byteArrayValue = this._value.toByteArray();
    }

    /**
     * constructor
     */
    public SwapiINT64(long high32, long low32) throws SwapiException {
        this._high32 = high32;
        this._low32 = low32;
        // Rebuilt as high shifted left 32 and then ORed with low: high 1 and low 2 give
        // 4294967298.
        _value = getValue(high32, low32);
        _byteArrayValue = this._value.toByteArray();
    }

    //-------------------------------------------------------------------------
    // SwapiINT64 Public API
    //-------------------------------------------------------------------------
    /**
     * getLow32
     */
    public long getLow32() {
        return _low32;
    }

    /**
     * getHigh32
     */
    public long getHigh32() {
        return _high32;
    }

    /**
     * getHigh32
     */
    public static long getHigh32(BigInteger value) {
        // BigInteger shifts keep the sign, and longValue keeps only the low 64 bits of the shifted
        // result.
        BigInteger high32 = value.shiftRight(32);
        return high32.longValue();
    }

    /**
     * getLow32
     */
    public static long getLow32(BigInteger value) {
        // BigInteger.and works on two's complement, so a negative value still yields its low 32
        // bits as a number in 0..4294967295.
        BigInteger low32 = value.and(new BigInteger("FFFFFFFF", 16));
        return low32.longValue();
    }

    /**
     * getBigIntegerValue
     */
    public BigInteger getBigIntegerValue() {
        return _value;
    }

    /**
     * toByteArray
     */
    public byte[] toByteArray() {
        return _byteArrayValue;
    }

    /**
     * compareTo
     */
    public int compareTo(SwapiINT64 swapiINT64) {
        int rc = _value.compareTo(swapiINT64.getBigIntegerValue());
        return rc;
    }

    /**
     * compareTo
     */
    public int compareTo(Object object) {
        // Casts without a check, so a non-SwapiINT64 argument throws ClassCastException and null
        // throws NullPointerException.
        SwapiINT64 swapiINT64 = (SwapiINT64) object;
        int rc = _value.compareTo(swapiINT64.getBigIntegerValue());
        return rc;
    }

    /**
     * equals
     */
    public boolean equals(Object object) {
        boolean rc = false;
        // instanceof is false for null, so null returns false.
        if (!(object instanceof SwapiINT64)) {
            return rc;
        }
        SwapiINT64 swapiINT64 = (SwapiINT64) object;
        rc = _value.equals(swapiINT64.getBigIntegerValue());
        return rc;
    }

    /**
     * hashCode
     */
    public int hashCode() {
        return _value.hashCode();
    }

    /**
     * clone
     */
    public Object clone() {
        try {
            // super.clone copies references, so clone and original share the same byte array; only
            // _value is rebuilt on the next line.
            SwapiINT64 theClone = (SwapiINT64) super.clone();
            // Round-trips through hex text; toString(16) keeps a minus sign, so negative values
            // parse back unchanged.
            theClone._value = new BigInteger(this.toHexString(), 16);
            return theClone;

        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * toString
     */
    public String toString() {
        return _value.toString();
    }

    /**
     * toHexString
     */
    public String toHexString() {
        return _value.toString(16);
    }

    //-------------------------------------------------------------------------
    // SwapiINT64 Private API
    //-------------------------------------------------------------------------
    /**
     * getValue
     */
    private BigInteger getValue(long high32, long low32) {
        BigInteger biginteger = new BigInteger(new Long(high32).toString());
        biginteger = biginteger.shiftLeft(32);
        biginteger = biginteger.or(new BigInteger((new Long(low32)).toString()));
        return biginteger;
    }

    //-------------------------------------------------------------------------
    // Swapi Entry Point - Main
    //-------------------------------------------------------------------------
    /**
     * main
     */
    public static void main(String[] args) {
        // Eighteen hex digits make a 72-bit value, so the high part holds 40 set bits,
        // 1099511627775.
        SwapiINT64 swapiINT64 = new SwapiINT64("FFFFFFFFFFFFFFFFFF");
        System.out.println(swapiINT64.toString());
        System.out.println(swapiINT64.getHigh32());
        System.out.println(swapiINT64.getHigh32());
    }

}
