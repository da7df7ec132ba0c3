/*
 * Holds the fields of a version-51 license and converts them to and from a text key. Encoding
 * packs the fields into a bit stream, adds a checksum, encrypts the bytes with a fixed passphrase,
 * turns them into alphanumeric text and puts the character '3' in front; that character's byte
 * value, 51, equals LICENSE_VERSION. The string constructor undoes these steps in reverse. It
 * uppercases the input, takes the first byte as the license version, decodes and decrypts the
 * rest, checks length and checksum, and then unpacks the fields. Getters, setters and the text
 * methods all read and write the same fields.
 */
package com.braderex.server.license;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseException;
import com.braderex.common.util.BasicEncryption;
import com.braderex.common.util.BitInputStream;
import com.braderex.common.util.BufferedBitOutputStream;
import com.braderex.common.util.CheckSum;
import com.braderex.common.util.encoder.AlphaNumericCharacterDecoder;
import com.braderex.common.util.encoder.AlphaNumericCharacterEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

// "WO" in method names means "without the license version byte".
// Take a key, convert it to the variables.
public class License_51 implements ILicense, IAdminLicense
{
    /**
     * The string constructor overwrites this with the first byte of the key; the other
     * constructors leave it at 51.
     */
    private int _licenseVersion = LICENSE_VERSION;
    private long _generationDate = System.currentTimeMillis();    // license generation date with GMT time
    private int _portCountLimit = 0;    // how many ports
    /**
     * Holds a count of days, not a timestamp. It must fit the 9 bits that _toBytes writes, so 0
     * through 511.
     */
    private int _expirationDays = MAX_EXPIRATION;    // days from generation date until expiration
    private int _clientLimit = 0;        // how many clients
    private int[] _crcTable = new int[256];
    private boolean _lite = false;
    private boolean _prerelease = false;
    private boolean _eval = false;
    private boolean _performance = false;
    private boolean _planning = false;
    private boolean _ADSI = false;
    private boolean _registered = false;
    private boolean _OEM = false;
    /**
     * This field is static, so every instance reads and writes one shared key string. Calling
     * setLicenseKeyString on any instance changes what all instances return.
     */
    private static String _licenseKey = "";

    /**
     * Cached expiration in milliseconds, rewritten by getExpirationDate and setExpirationDate. The
     * text methods call setExpirationDate first, so the cache matches _expirationDays.
     */
    private long expDate = 0;

    /**
     * Passphrase handed to BasicEncryption both for encrypting in _encryptedBytesWithCheckSum and
     * for decrypting in _decryptedBytesWithCheckSum. A key made under one value does not decode
     * under another.
     */
    private String password = "GBY";

    /**
     * Length of the packed fields in bytes. The fields written by _toBytes take 20+1+64+1+9+1+8+5
     * = 109 bits, which fits in 14 bytes (112 bits).
     */
    public static final int keySize = 14;
    public static final int CHECK_SUM_LENGTH = 2;
    /**
     * Decoding rejects any decrypted buffer whose length is not this 16.
     */
    public static final int keySizeWithCheckSum = keySize + CHECK_SUM_LENGTH;    // key+checksum
    public static final int MAX_EXPIRATION = 511;
    public static final int LICENSE_VERSION = 51;

    /**
     * _toBytes and _fromBytes both use these bit widths. Changing one changes the key layout, and
     * keys made with the old width no longer unpack to the same fields.
     */
    private static final int _LICENSE_VERSION_BITS = 8;
    private static final int _GENERATION_DATE_BITS = 64;
    private static final int _PORT_COUNT_BITS = 20;
    private static final int _EXPIRATION_BITS = 9;
    private static final int _CLIENT_LIMIT_BITS = 8;
    private static final int BASIC_MODULE_PORT_LIMIT = 32;
    private CheckSum _checkSum = null;

    /**
     * Keeps the field defaults: the generation date is the moment of construction, expiration is
     * MAX_EXPIRATION days, and all limits and flags are zero or false.
     */
    public License_51()
    {
        _checkSum = new CheckSum();
    }

    /**
     * Sets every packed field from the arguments; expirationDate is a day count, not a timestamp.
     * _licenseVersion keeps its default of 51. No range checks run here; _fromBytes applies its
     * bounds only when a key is read.
     */
    public License_51(long generationDate, int portCountLimit, int expirationDate, int clientLimit, boolean lite, boolean prerelease,
                      boolean eval, boolean performance, boolean planning, boolean ADSI, boolean reg, boolean OEM)
    {
        _generationDate = generationDate;
        _portCountLimit = portCountLimit;
        _expirationDays = expirationDate;
        _clientLimit = clientLimit;
        _lite = lite;
        _prerelease = prerelease;
        _eval = eval;
        _performance = performance;
        _planning = planning;
        _ADSI = ADSI;
        _registered = reg;
        _OEM = OEM;
        _checkSum = new CheckSum();
    }

    public License_51(String licenseString) throws LicenseException
    {
        _checkSum = new CheckSum();
        // An empty string is rejected before the first byte is indexed below, where it would be
        // out of range.
        if (licenseString.equals(""))
        {
            throw new LicenseException("License string is null.");
        }
        // Uppercasing means a key typed in lowercase gives the same bytes as its uppercase form.
        licenseString = licenseString.toUpperCase();
        byte[] wholeLicense = null;
        try
        {
            wholeLicense = licenseString.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new LicenseException("ENCODING is not supported.", ex);
        }

        int firstByte = 0;

        // The first character's byte is the version: a key made by toKey starts with '3', byte
        // value 51. The version is stored before decoding, so it stays set even if the rest of the
        // key then fails.
        _licenseVersion = wholeLicense[ firstByte ];

        // Passes the whole array, version byte included; _fromBytesWithCheckSum strips that byte
        // off.
        _fromBytesWithCheckSum(wholeLicense);
    }

    /**
     * Builds the text key: the encoded, encrypted, checksummed field bytes behind a leading '3'.
     * When this key is passed back to the string constructor, it reads the '3' as license version
     * 51 and unpacks the same field values.
     */
    public String toKey() throws IOException
    {
        byte[] buffer = null;
        try
        {

            buffer = _encryptedBytesWithCheckSum();
        }
        catch (IOException ex)
        {
            // The original cause is dropped; only this message reaches the caller.
            throw new IOException("Failed at toKey()");
        }
        // wraps a '3' character to the head of the return string.
        StringBuffer key = new StringBuffer().append('3');

        try
        {
            key.append(new String(buffer, "utf-8"));
        }
        catch (UnsupportedEncodingException ex)
        {
            // The encoding failure is logged rather than thrown, so the returned key would be just
            // the leading '3'.
            Debug.printStackTrace(Debug.CRITICAL, "ENCODING is not supported.", ex);
        }
        return ( key.toString() );
    }


    private byte[] _encryptedBytesWithCheckSum() throws IOException
    {

        byte[] keyWOLicenseVersion = null;
        try
        {
            keyWOLicenseVersion = _toBytesWithCheckSumWOLicenseVersion();
        }
        catch (IOException ex)
        {
            throw new IOException("Failed at _toBytesWithCheckSum()");
        }
        // A null from the packing step is returned as is instead of being encrypted.
        if (keyWOLicenseVersion == null)
        {
            return keyWOLicenseVersion;
        }

        byte[] encryptedByteArray = null;
        BasicEncryption be = new BasicEncryption();
        // The checksummed bytes are what gets encrypted, so on the way back the checksum can only
        // be checked after decryption.
        encryptedByteArray = be.encrypt(keyWOLicenseVersion, password);


        String encoding = "";
        // Turns the encrypted binary bytes into text that can be carried in a key string;
        // AlphaNumericCharacterDecoder reverses this in _decryptedBytesWithCheckSum.
        encoding = ( new AlphaNumericCharacterEncoder() ).encode(encryptedByteArray);

        byte[] encodedByteArray = null;
        try
        {
            encodedByteArray = encoding.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, "ENCODING is not supported.", ex);
        }

        return encodedByteArray;
    }

    /**
     * Packs the license fields and appends the checksum bytes.
     */
    private byte[] _toBytesWithCheckSumWOLicenseVersion() throws IOException
    {
        byte[] key = null;
        try
        {
            key = _toBytes();
        }
        catch (IOException ex)
        {
            throw new IOException("Failed at _toBytesWithCheckSumWOLicenseVersion()");
        }
        if (key == null)
        {
            return key;
        }

        // Decoding later expects this to be keySizeWithCheckSum bytes, with the 14 packed bytes
        // first and the checksum after them.
        byte[] buffer = _checkSum.getCheckSum(key);

        return buffer;
    }


    // packs the license fields into the byte array
    private byte[] _toBytes() throws IOException
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        BufferedBitOutputStream out = new BufferedBitOutputStream(bo);
        try
        {
            // The portCount attribute is at the head of the array.
            out.writeInt(_portCountLimit, _PORT_COUNT_BITS);
            // The order and widths here must match _fromBytes read for read, because the stream
            // carries no field markers.
            out.writeBoolean(_prerelease);
            // All 64 bits of the millisecond timestamp are kept.
            out.writeLong(_generationDate, _GENERATION_DATE_BITS);
            out.writeBoolean(_lite);
            // The day count is written with writeLong, while _fromBytes reads it back with
            // readInt; both use the same 9 bits.
            out.writeLong(_expirationDays, _EXPIRATION_BITS);
            out.writeBoolean(_eval);
            out.writeInt(_clientLimit, _CLIENT_LIMIT_BITS);
            out.writeBoolean(_performance);
            out.writeBoolean(_planning);
            out.writeBoolean(_ADSI);

            out.writeBoolean(_registered);
            out.writeBoolean(_OEM);

            out.close();
        }
        catch (IOException ex)
        {
            throw new IOException("Failed at _toBytes()");
        }
        return bo.toByteArray();
    }

    private void _fromBytesWithCheckSum(byte[] ba) throws LicenseException
    {

        // Strips off the first byte (license version) from the license
        byte[] woLicenseVersion = new byte[ ba.length - 1 ];

        int firstByte = 0;
        int secondByte = 1;

        // Copies bytes 1 through length-1 to the start of the new array. For a 17-byte input, that
        // is 16 bytes placed from index 0 (secondByte - 1).
        System.arraycopy(ba, secondByte, woLicenseVersion, secondByte - 1, ba.length - secondByte);

        // try/catch handled here
        _decryptedBytesWithCheckSum(woLicenseVersion);
    }

    private void _decryptedBytesWithCheckSum(byte[] ba) throws LicenseException
    {
        // Converts the bytes back into text for the decoder, using the platform default charset
        // because none is named.
        String beforeDecrypted = new String(ba);

        byte[] output = null;
        output = ( new AlphaNumericCharacterDecoder() ).decode(beforeDecrypted);

        BasicEncryption be = new BasicEncryption();
        byte[] decryptedByteArray = null;
        try
        {
            // Both a decryption failure here and an unpacking failure below are wrapped as
            // LicenseException, the only checked exception the constructor declares.
            decryptedByteArray = be.decrypt(output, password);
        }
        catch (ParseException ex)
        {
            throw new LicenseException("failed to decrypt a key", ex);
        }

        // try/catch handled here
        try
        {
            _fromBytesWithCheckSumWOLicenseVersion(decryptedByteArray);
        }
        catch (ParseException ex)
        {
            throw new LicenseException("failed to create decoder", ex);
        }
    }

    private void _fromBytesWithCheckSumWOLicenseVersion(byte[] ba) throws ParseException
    {
        // A null array or any length other than 16 is rejected before parseLicenseKey copies 14
        // bytes out of it.
        if (ba == null || ba.length != keySizeWithCheckSum)
        {
            throw new ParseException("Wrong size byte array.");
        }

        // The key bytes are copied out before the checksum check but are unpacked only if that
        // check passes.
        byte[] keyByteArray = parseLicenseKey(ba);

        // Check the checksum bytes for potential corruption
        if (!_checkSum.checkCheckSum(ba))
        {
            throw new ParseException("Corrupted check sum value");
        }

        // try/catch is handled above
        _fromBytes(keyByteArray);
    }

    // Read bytes and make information of users operation unit.
    private void _fromBytes(byte[] ba) throws ParseException
    {
        ByteArrayInputStream bi = new ByteArrayInputStream(ba);
        BitInputStream in = new BitInputStream(bi);
        try
        {
            // Parse license bits and put bytes into attributes.
            _portCountLimit = in.readInt(_PORT_COUNT_BITS);
            // Rejects any count below 0 or above 1050576, logging the bad value before throwing.
            if (_portCountLimit < 0 || _portCountLimit > 1050576)
            {
                Debug.println(Debug.CRITICAL, "portCountLimit: " + _portCountLimit);
                throw new ParseException("Invalid key");
            }

            _prerelease = in.readBoolean();
            // The number of milliseconds between 1970 and the generation date.
            _generationDate = in.readLong(_GENERATION_DATE_BITS);
            // All 64 bits are read, so a negative value can appear; it is rejected, as is anything
            // above the fixed upper limit.
            if (_generationDate < 0 || _generationDate > 32502080000000L)
            {
                Debug.println(Debug.CRITICAL, "generationDate: " + _generationDate);
                throw new ParseException("Invalid key");
            }

            _lite = in.readBoolean();
            _expirationDays = in.readInt(_EXPIRATION_BITS);
            // Accepts 0 through MAX_EXPIRATION + 1, so 0..512.
            if (_expirationDays < 0 || _expirationDays > MAX_EXPIRATION + 1)
            {
                Debug.println(Debug.CRITICAL, "expirationDate: " + _expirationDays);
                throw new ParseException("Invalid key");
            }

            _eval = in.readBoolean();
            _clientLimit = in.readInt(_CLIENT_LIMIT_BITS);
            // Accepts 0 through 256.
            if (_clientLimit < 0 || _clientLimit > 256)
            {
                Debug.println(Debug.CRITICAL, "clientLimit: " + _clientLimit);
                throw new ParseException("Invalid key");
            }

            _performance = in.readBoolean();
            _planning = in.readBoolean();
            _ADSI = in.readBoolean();

            _registered = in.readBoolean();
            _OEM = in.readBoolean();

            in.close();
        }
        catch (IOException ex)
        {
            // The IOException cause is not attached to the ParseException.
            throw new ParseException("Failed at _fromBytes()");
        }
    }

    /**
     * Returns the first keySize (14) bytes and leaves out the checksum at indexes 14 and 15. The
     * caller has already checked that ba holds 16 bytes, so the copy stays in range.
     */
    private static byte[] parseLicenseKey(byte[] ba)
    {
        byte[] key = new byte[keySize];
        System.arraycopy(ba, 0, key, 0, keySize);

        return key;
    }

    public int getLicenseVersion()
    {
        return _licenseVersion;
    }

    public void setLicenseVersion(int licenseVersion)
    {
        _licenseVersion = licenseVersion;
    }

    public long getGenerationDate()
    {
        return _generationDate;
    }

    public void setGenerationDate(long generationDate)
    {
        _generationDate = generationDate;
    }

    /**
     * Returns a fixed 0; no field backs it.
     */
    public int getChannelSourceCode()
    {
        return 0;
    }

    public int getPortCountLimit()
    {
        return _portCountLimit;
    }

    public void setPortCountLimit(int portCountLimit)
    {
        _portCountLimit = portCountLimit;
    }

    public long getExpirationDate()
    {
        // The cast to long comes before the multiplication because 511 days is 44,150,400,000 ms,
        // beyond int range. For example, 30 days adds 2,592,000,000 ms to the generation date.
        long days = ( (long) _expirationDays ) * 24 * 60 * 60 * 1000;
        expDate = getGenerationDate() + days;
        return expDate;
    }

    /**
     * Takes a day count despite its name. It stores the count and refreshes the cached expDate the
     * same way getExpirationDate computes it.
     */
    public void setExpirationDate(int expirationDays)
    {
        _expirationDays = expirationDays;

        long days = ( (long) expirationDays ) * 24 * 60 * 60 * 1000;
        expDate = getGenerationDate() + days;
    }

    public int getAbsExpirationDays()
    {
        return _expirationDays;
    }

    /**
     * Stores the day count without refreshing expDate; getExpirationDate recomputes that on its
     * next call.
     */
    public void setExpirationDays(short expirationDays)
    {
        _expirationDays = expirationDays;
    }

    public void setRegistered(boolean status)
    {
        _registered = status;
    }

    public boolean isRegistered()
    {
        return _registered;
    }

    public void setOEM(boolean status)
    {
        _OEM = status;
    }

    public boolean isOEM()
    {
        return _OEM;
    }

    /**
     * Stores nothing; getOEMCode returns 1 whatever value is passed here.
     */
    public void setOEMCode(int code)
    {
    }

    public int getOEMCode()
    {
        return 1;
    }

    public int getClientLimit()
    {
        return _clientLimit;
    }

    public void setClientLimit(int clientLimit)
    {
        _clientLimit = clientLimit;
    }

    public boolean isLite()
    {
        return _lite;
    }

    public void setLite(boolean lite)
    {
        _lite = lite;
    }

    public boolean isPrerelease()
    {
        return _prerelease;
    }

    public void setPrerelease(boolean Prerelease)
    {
        _prerelease = Prerelease;
    }

    public boolean isEvalLicense()
    {
        return _eval;
    }

    public void setEvalLicense(boolean EvalLicense)
    {
        _eval = EvalLicense;
    }

    public boolean isPerformanceEnabled()
    {
        return _performance;
    }

    public boolean isPolicyEngineEnabled()
    {
        return false;
    }

    public void setPerformanceEnabled(boolean inPerformance)
    {
        _performance = inPerformance;
    }

    public boolean isPlanningEnabled()
    {
        return _planning;
    }

    public void setPlanningEnabled(boolean inPlanning)
    {
        _planning = inPlanning;
    }

    public boolean isADSIEnabled()
    {
        return _ADSI;
    }

    public void setADSIEnabled(boolean inADSI)
    {
        _ADSI = inADSI;
    }

    /**
     * Reads the static key shared by all instances, not one tied to this license's fields; toKey
     * does not set it.
     */
    public String getLicenseKeyString()
    {
        return _licenseKey;
    }

    public void setLicenseKeyString(String key)
    {
        _licenseKey = key;
    }

    /**
     * Stores nothing; isUpgrade always returns false.
     */
    public void setUpgrade(boolean status)
    {
    }

    public boolean isUpgrade()
    {
        return false;
    }

    public String toString()
    {
        // Refreshes expDate from the current day count before formatting.
        setExpirationDate(_expirationDays);
        Date genDate = new Date(getGenerationDate());
        String expDate = null;
        // Only eval licenses show a date; all others print None, even when _expirationDays is
        // non-zero.
        if (_eval)
        {
            expDate = DateFormat.getDateInstance(DateFormat.FULL).format(new Date(getExpirationDate()));
        }
        else
        {
            expDate = "None";
        }
        // Each part is a name with a single colon followed by its value; toNiceString relies on
        // this layout to break lines.
        String s = "License" +
                " - license_version: " + _licenseVersion +
                "  generation_date: " + genDate +
                "  ports: " + _portCountLimit +
                "  expiration_date: " + expDate +
                "  clients: " + _clientLimit +
                "  lite: " + _lite +
                "  prerelease: " + _prerelease +
                "  eval: " + _eval +
                "  performance: " + _performance +
                "  planning: " + _planning +
                "  ADSI: " + _ADSI +
                "  Registered: " + _registered +
                "  OEM: " + _OEM;
        return s;
    }

    /**
     * Multi-line display summary: the feature flags read Enabled or Disabled, and the expiration
     * shows only for eval licenses.
     */
    public String toViewerString()
    {
        setExpirationDate(_expirationDays);
        String perform = null;
        String plan = null;
        String ADSI = null;
        String newLine = "\n";

        if (_performance)
        {
            perform = "Enabled" + newLine;
        }
        else
        {
            perform = "Disabled" + newLine;
        }
        if (_planning)
        {
            plan = "Enabled" + newLine;
        }
        else
        {
            plan = "Disabled" + newLine;
        }
        if (_ADSI)
        {
            ADSI = "Enabled" + newLine;
        }
        else
        {
            ADSI = "Disabled" + newLine;
        }
        String expDate = null;
        if (_eval)
        {
            expDate = DateFormat.getDateInstance(DateFormat.FULL).format(new Date(getExpirationDate()));
        }
        else
        {
            expDate = "None";
        }
        String s = "License                : BradeRex V2.2" + newLine +
                "Licensed Ports         : " + _portCountLimit + newLine +
                "Licensed Clients       : " + _clientLimit + newLine +
                "Performance Option     : " + perform +
                "Planning Option        : " + plan +
                "Active Directory Option: " + ADSI +
                "Expiration Date        : " + expDate;
        return s;
    }

    /**
     * Produces exactly the same text as toViewerString, line for line.
     */
    public String toViewer_51String()
    {
        setExpirationDate(_expirationDays);
        String perform = null;
        String plan = null;
        String ADSI = null;
        String newLine = "\n";

        if (_performance)
        {
            perform = "Enabled" + newLine;
        }
        else
        {
            perform = "Disabled" + newLine;
        }
        if (_planning)
        {
            plan = "Enabled" + newLine;
        }
        else
        {
            plan = "Disabled" + newLine;
        }
        if (_ADSI)
        {
            ADSI = "Enabled" + newLine;
        }
        else
        {
            ADSI = "Disabled" + newLine;
        }
        String expDate = null;
        if (_eval)
        {
            expDate = DateFormat.getDateInstance(DateFormat.FULL).format(new Date(getExpirationDate()));
        }
        else
        {
            expDate = "None";
        }
        String s = "License                : BradeRex V2.2" + newLine +
                "Licensed Ports         : " + _portCountLimit + newLine +
                "Licensed Clients       : " + _clientLimit + newLine +
                "Performance Option     : " + perform +
                "Planning Option        : " + plan +
                "Active Directory Option: " + ADSI +
                "Expiration Date        : " + expDate;
        return s;
    }

    /**
     * Reformats the output of toString by splitting it into whitespace-separated tokens; the
     * spaces between tokens are dropped.
     */
    public String toNiceString()
    {
        String s = toString();
        String licText = "";
        StringTokenizer st = new StringTokenizer(s);
        // The first two tokens, 'License' and '-', are joined with no space into 'License-'.
        licText = licText + st.nextToken();
        licText = licText + st.nextToken();
        while (st.hasMoreTokens())
        {
            String tok = st.nextToken();
            int firstIndex = tok.indexOf(':');
            int lastIndex = tok.lastIndexOf(':');
            // A token with exactly one colon, such as 'ports:', starts a new line. The clock time
            // inside the generation date has two colons, so it stays on the same line. Tokens are
            // joined without spaces, so 'ports:' followed by '32' becomes 'ports:32'.
            if (firstIndex >= 0 && lastIndex == firstIndex)
            {
                licText = licText + "\n";
            }
            licText = licText + tok;
        }
        return licText;
    }

}//End Licence
