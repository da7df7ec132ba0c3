/*
 * Turns a license key string into the license's limits and flags. The constructor takes the first
 * byte as the version and decodes the remaining characters with AlphaNumericCharacterDecoder. It
 * decrypts the result with BasicEncryption under _PASSWORD. _fromBytesWithCheckSum then checks the
 * length and check sum before _fromBytes reads the bit fields in a fixed order. Every decoding
 * failure reaches the caller as a LicenseException from the constructor. setInstallationDate is
 * called afterwards and only matters for an unregistered license, whose expiration counts from
 * that date. Expiration in turn decides isPerformanceEnabled and the expiration date toString
 * shows.
 */
package com.braderex.server.license;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseException;
import com.braderex.common.util.BasicEncryption;
import com.braderex.common.util.BitInputStream;
import com.braderex.common.util.CheckSum;
import com.braderex.common.util.encoder.AlphaNumericCharacterDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * BradeRex license, version 53: read from a key only. The key is the version character
 * followed by the encoded, encrypted bit fields and their check sum, laid out as in License_52.
 */
public class License_53 implements ILicense {
    static final long serialVersionUID = 1L;

    /**
     * Bytes of packed fields: 20+1+64+1+9+1+8 bits, then six flags, 2 bits and one flag, total 112
     * bits, which is exactly 14 bytes. The decrypted key must be 14 + 2 = 16 bytes.
     */
    public static final int keySize = 14;
    public static final int CHECK_SUM_LENGTH = 2;
    public static final int keySizeWithCheckSum = keySize + CHECK_SUM_LENGTH;

    private static final int _GENERATION_DATE_BITS = 64;
    private static final int _PORT_COUNT_BITS = 20;
    private static final int _EXPIRATION_BITS = 9;
    private static final int _CLIENT_LIMIT_BITS = 8;
    private static final int _OEM_CODE_BITS = 2;

    private static final String _PASSWORD = "GBY";

    /**
     * Holds the UTF-8 byte value of the first key character, not a digit value; for example, a key
     * starting with 'A' gives 65.
     */
    private int _licenseVersion;
    private long _generationDate;
    private int _portCountLimit;
    private int _expirationDays;
    private int _clientLimit;
    private boolean _eval;
    private boolean _performance;
    private boolean _ADSI;
    private boolean _registered;
    private int _OEMCode;
    /**
     * Stays 0 until setInstallationDate is called, so an unregistered evaluation license counts
     * its days from the epoch and reads as expired.
     */
    private long _installDate = 0;

    /**
     * Decodes the key; a key that does not decode to a valid license throws.
     */
    public License_53(String licenseString) throws LicenseException {
        // The empty key is rejected before decoding because wholeLicense[0] below needs at least
        // one byte.
        if (licenseString.equals("")) {
            throw new LicenseException("License string is null.");
        }
        byte[] wholeLicense = null;
        try {
            // Upper-casing makes the key case-insensitive for both the version byte and the
            // character decoder.
            wholeLicense = licenseString.toUpperCase().getBytes("utf-8");
        } catch (UnsupportedEncodingException ex) {
            throw new LicenseException("ENCODING is not supported.", ex);
        }
        _licenseVersion = wholeLicense[0];

        // strip the version byte, decode and decrypt the rest
        String encoded = new String(wholeLicense, 1, wholeLicense.length - 1);
        byte[] encrypted = new AlphaNumericCharacterDecoder().decode(encoded);
        byte[] decrypted = null;
        try {
            // A decryption failure (ParseException) is wrapped so that callers only ever handle
            // LicenseException.
            decrypted = new BasicEncryption().decrypt(encrypted, _PASSWORD);
        } catch (ParseException ex) {
            throw new LicenseException("failed to decrypt a key", ex);
        }
        try {
            _fromBytesWithCheckSum(decrypted);
        } catch (ParseException ex) {
            throw new LicenseException("failed to create decoder", ex);
        }
    }

    /**
     * The whole array, fields and check-sum bytes together, goes to the check sum test. Only the
     * first keySize bytes are then parsed as fields; the last CHECK_SUM_LENGTH bytes never reach
     * _fromBytes.
     */
    private void _fromBytesWithCheckSum(byte[] ba) throws ParseException {
        if (ba == null || ba.length != keySizeWithCheckSum) {
            throw new ParseException("Wrong size byte array.");
        }
        if (!new CheckSum().checkCheckSum(ba)) {
            throw new ParseException("Corrupted check sum value");
        }
        _fromBytes(new ByteArrayInputStream(ba, 0, keySize));
    }

    /**
     * Reads fields in exactly the bit order the key was packed in, so moving or dropping any read
     * shifts every later field. Unused flags are still read to keep the later fields aligned. Each
     * out-of-range value is logged at CRITICAL and rejected with the same generic message.
     */
    private void _fromBytes(ByteArrayInputStream bi) throws ParseException {
        BitInputStream in = new BitInputStream(bi);
        try {
            _portCountLimit = in.readInt(_PORT_COUNT_BITS);
            if (_portCountLimit < 0 || _portCountLimit > 1050576) {
                Debug.println(Debug.CRITICAL, "portCountLimit: " + _portCountLimit);
                throw new ParseException("Invalid key");
            }
            in.readBoolean(); // prerelease
            // Milliseconds since the epoch, because toString passes it to Date and
            // _getExpirationDate adds a millisecond span to it.
            _generationDate = in.readLong(_GENERATION_DATE_BITS);
            if (_generationDate < 0 || _generationDate > 32502080000000L) {
                Debug.println(Debug.CRITICAL, "generationDate: " + _generationDate);
                throw new ParseException("Invalid key");
            }
            in.readBoolean(); // lite
            _expirationDays = in.readInt(_EXPIRATION_BITS);
            if (_expirationDays < 0 || _expirationDays > 512) {
                Debug.println(Debug.CRITICAL, "expirationDate: " + _expirationDays);
                throw new ParseException("Invalid key");
            }
            _eval = in.readBoolean();
            _clientLimit = in.readInt(_CLIENT_LIMIT_BITS);
            if (_clientLimit < 0 || _clientLimit > 256) {
                Debug.println(Debug.CRITICAL, "clientLimit: " + _clientLimit);
                throw new ParseException("Invalid key");
            }
            _performance = in.readBoolean();
            in.readBoolean(); // planning
            _ADSI = in.readBoolean();
            _registered = in.readBoolean();
            in.readBoolean(); // OEM
            _OEMCode = in.readInt(_OEM_CODE_BITS);
            in.readBoolean(); // upgrade
            in.close();
        } catch (IOException ex) {
            throw new ParseException("Failed at _fromBytes()");
        }
    }

    /**
     * Expects epoch milliseconds, the same unit _getExpirationDate adds the expiration span to.
     */
    public void setInstallationDate(long installDate) {
        _installDate = installDate;
    }

    /**
     * An unregistered license runs from the installation date, a registered one from its
     * generation date.
     */
    private long _getExpirationDate() {
        // Example: 30 days gives 30*24*3600*1000 = 2,592,000,000 ms. The 24L makes the product
        // long, so the largest 9-bit count (511 days, 44,150,400,000 ms) cannot overflow int.
        long expireDays = _expirationDays * 24L * 3600L * 1000L;
        if (!isRegistered()) {
            return _installDate + expireDays;
        }
        return _generationDate + expireDays;
    }

    /**
     * Only an evaluation license expires.
     */
    private boolean _isExpired() {
        // A non-evaluation license never expires, whatever its dates.
        return _eval && _getExpirationDate() < System.currentTimeMillis();
    }

    public boolean isRegistered() {
        return _registered;
    }

    public int getOEMCode() {
        return _OEMCode;
    }

    public int getClientLimit() {
        return _clientLimit;
    }

    public boolean isPerformanceEnabled() {
        // An evaluation license loses the performance feature once it expires, even if the flag is
        // set.
        return !_isExpired() && _performance;
    }

    public boolean isADSIEnabled() {
        return _ADSI;
    }

    public String toString() {
        // Only an evaluation license shows a computed expiration date; every other license prints
        // "None".
        return " License Version: " + _licenseVersion +
            " generation_date: " + new Date(_generationDate) +
            " ports: " + _portCountLimit +
            " expiration_date: " + (_eval ? new Date(_getExpirationDate()).toString() : "None") +
            " clients: " + _clientLimit +
            " eval: " + _eval +
            " performance: " + _performance +
            " ADSI: " + _ADSI +
            " Registered: " + _registered +
            " OEMCode: " + _OEMCode;
    }
}
