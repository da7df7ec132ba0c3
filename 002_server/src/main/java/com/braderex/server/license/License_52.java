/*
 * Models a version 52 product license and converts it to and from a text key. Encoding packs the
 * fields into 112 bits (14 bytes), adds a 2-byte checksum, encrypts with a fixed password, then
 * encodes the result alphanumerically, and toKey puts the character '4' in front. The String
 * constructor runs the same path backwards: drop the first character, decode, decrypt, check the
 * size and checksum, then unpack the fields in the same bit order. Port and option queries also
 * depend on whether an eval license has passed its expiration date. That date is counted from the
 * install date or from the generation date, depending on the registered flag.
 */
package com.braderex.server.license;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseException;
import com.braderex.common.util.BitInputStream;
import com.braderex.common.util.BufferedBitOutputStream;
import com.braderex.common.util.CheckSum;
import com.braderex.server.ServerVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 *
 * BradeRex license, version 52.
 *
 * Key layout (bits, in order):
 *
 * Port limit      -- 20       // max number of ports
 * Prerelease      -- boolean
 * Generation Date -- 64       // System.currentTimeMillis()
 * Lite            -- boolean
 * Expiration      -- 9        // up to 511 days
 * Eval            -- boolean
 * Client Limit    -- 8        // max number of clients
 * Performance     -- boolean
 * Planning        -- boolean
 * Active Directory-- boolean
 * Registered      -- boolean
 * OEM			   -- boolean
 * OEM Code        -- 2
 * Upgrade		   -- boolean
 *
 */

public class License_52 implements ILicense, IAdminLicense {

  private int _licenseVersion = LICENSE_VERSION;
  /**
   * Defaults to the moment of construction, so a license built with the no-argument constructor is
   * stamped with the current time until a setter or a decoded key replaces it.
   */
  private long _generationDate = System.currentTimeMillis();
  private int _portCountLimit = 0;
  private int _expirationDays = MAX_EXPIRATION;
  private int _clientLimit = 0;
  private boolean _lite = false;
  private boolean _prerelease = false;
  private boolean _eval = false;
  private boolean _performance = false;
  private boolean _planning = false;
  private boolean _ADSI = false;
  private boolean _registered = false;
  private boolean _OEM = false;
  private boolean _upgrade = false;
  private int _OEMCode = 0;
  /**
   * Static, so every instance shares one stored key string, and setting it on any license changes
   * what getLicenseKeyString returns on all of them.
   */
  private static String _licenseKey = "";
  /**
   * Stays 0 until setInstallationDate runs, so an unregistered license measures its expiration
   * from time 0 until then.
   */
  private long _installDate = 0;
  private long expDate = 0;

  /**
   * Used as the key for both encrypt and decrypt, so keys made with one value decode only with the
   * same value.
   */
  private String password = "GBY";

  /**
   * Equals the bit layout in _toBytes: 20+1+64+1+9+1+8+1+1+1+1+1+2+1 = 112 bits, which is 14
   * bytes.
   */
  public static final int keySize = 14;
  public static final int CHECK_SUM_LENGTH = 2;
  public static final int keySizeWithCheckSum = keySize + CHECK_SUM_LENGTH;
  public static final int MAX_EXPIRATION = 511;
	public static final int LICENSE_VERSION = 52;

  private static final int _LICENSE_VERSION_BITS = 8;
  private static final int _GENERATION_DATE_BITS = 64;
  private static final int _PORT_COUNT_BITS = 20;
  private static final int _EXPIRATION_BITS = 9;
  private static final int _CLIENT_LIMIT_BITS = 8;
  private static final int _OEM_CODE_BITS = 2;

  /**
   * Port limit reported instead of the licensed limit once an eval license with OEM code 1 has
   * expired.
   */
  private static final int BASIC_MODULE_PORT_LIMIT = 32;
  private final int MAX_EVAL_DAYS = 60;
  private CheckSum _checkSum = null;

  /**
   * Creates license object.
   */
  public License_52(){
    _checkSum = new CheckSum ();
  }

  /**
   * Creates license object.
   */
  public License_52(long generationDate, int portCountLimit, int expirationDate, int clientLimit, boolean lite, boolean prerelease, boolean eval, boolean performance, boolean planning, boolean ADSI){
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
    _checkSum = new CheckSum ();
  }

  /**
   * Creates license object and initiates it
   * with the content of the string.
   */
    public License_52 (String licenseString) throws LicenseException{
    _checkSum = new CheckSum();
    // Only the empty string is rejected here, and a null argument fails with a
    // NullPointerException from equals. Because of this check the array in _fromBytesWithCheckSum
    // always has at least one byte.
    if (licenseString.equals("")) {
      throw new LicenseException("License string is null.");
    }
    // Upper-casing first means a key typed in either letter case yields the same bytes for the
    // decoder.
    String upperLicenseString = licenseString.toUpperCase();
    byte [] wholeLicense = null;
    try {
      wholeLicense = upperLicenseString.getBytes("utf-8");
    } catch (java.io.UnsupportedEncodingException ex) {
      throw new LicenseException("ENCODING is not supported.", ex);
    }
    // The first character is the version marker written by toKey. '4' is byte 52 in UTF-8, which
    // matches LICENSE_VERSION.
    _licenseVersion = (int)wholeLicense[0];
    _fromBytesWithCheckSum(wholeLicense);
  }

  public String toKey() throws IOException {
    byte[] buffer = null;

    try {
      buffer = _encryptedBytesWithCheckSum();
    } catch (java.io.IOException ex) {
      throw new java.io.IOException("Failed at toKey()");
    }

    // The '4' prefix is the version byte that the String constructor reads back into
    // _licenseVersion and strips before decoding.
    StringBuffer key = new StringBuffer().append('4');

    try {
      key.append(new String(buffer, "utf-8"));
    } catch (java.io.UnsupportedEncodingException ex) {
      Debug.printStackTrace(Debug.CRITICAL, "ENCODING is not supported.", ex);
    }
    return key.toString();
  }

  /**
   * Returns the encrypted and alphanumerically encoded key bytes
   * with check sum.
   */
  private byte []  _encryptedBytesWithCheckSum() throws IOException {
    byte [] keyWOLicenseVersion = null;
    try {
    	keyWOLicenseVersion  = _toBytesWithCheckSumWOLicenseVersion();
    	
    } catch (java.io.IOException ex) {
    	throw new java.io.IOException("Failed at _toBytesWithCheckSum()");
    }
    // A null from the byte builder is passed straight back to toKey, which would then fail when
    // building the String.
    if(keyWOLicenseVersion == null) return keyWOLicenseVersion;
    byte[] encryptedByteArray = null;
    com.braderex.common.util.BasicEncryption be = new com.braderex.common.util.BasicEncryption();
    // Encryption runs before alphanumeric encoding, so the finished key holds only encoder
    // characters. Decoding must undo these steps in reverse order.
    encryptedByteArray = be.encrypt(keyWOLicenseVersion, password);
    String encoding = "";
    encoding = (new com.braderex.common.util.encoder.AlphaNumericCharacterEncoder()).encode(encryptedByteArray);
    byte [] encodedByteArray = null;
    try {
      encodedByteArray = encoding.getBytes("utf-8");
    } catch (java.io.UnsupportedEncodingException ex) {
      Debug.printStackTrace(Debug.CRITICAL, "ENCODING is not supported.", ex);
    }
    return encodedByteArray;
  }

  /**
   * byte [] WITH check sum value
   * WITHOUT license version
   */
  private byte [] _toBytesWithCheckSumWOLicenseVersion() throws IOException {
    byte [] key = null;
    try {
    	key = _toBytes();
    } catch(java.io.IOException ex){
    	throw new java.io.IOException("Failed at _toBytesWithCheckSumWOLicenseVersion()");
    }
     
    if(key == null)
    	return key;
    // The buffer returned here is treated as 16 bytes: the 14 key bytes first, then the 2 checksum
    // bytes. parseLicenseKey relies on that order when it takes the first keySize bytes.
    byte[] buffer = _checkSum.getCheckSum (key);

    return buffer;
  }

  /**
   * Stores MutableKey in the form of byte []
   * WITHOUT Check Sum
   */
  private byte[] _toBytes() throws IOException{
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    BufferedBitOutputStream out = new BufferedBitOutputStream(bo);
    try {
      // The write order and the bit widths must match _fromBytes exactly. Reordering or resizing
      // any field shifts every later field and breaks both older keys and the checksum. The 9-bit
      // expiration field caps expiration at MAX_EXPIRATION, 511 days.
      out.writeInt(_portCountLimit, _PORT_COUNT_BITS);
      out.writeBoolean(_prerelease);
      out.writeLong(_generationDate, _GENERATION_DATE_BITS);
      out.writeBoolean(_lite);
      out.writeLong(_expirationDays, _EXPIRATION_BITS);
      out.writeBoolean(_eval);
      out.writeInt(_clientLimit, _CLIENT_LIMIT_BITS);
      out.writeBoolean(_performance);
      out.writeBoolean(_planning);
      out.writeBoolean(_ADSI);
      out.writeBoolean(_registered);
      out.writeBoolean(_OEM);
      out.writeInt(_OEMCode, _OEM_CODE_BITS);
      out.writeBoolean(_upgrade);
      // Closing the bit stream before toByteArray lets a partly filled last byte be written out.
      out.close();
    } catch (java.io.IOException ex) {
      throw new java.io.IOException("Failed at _toBytes()");
    }
    return bo.toByteArray();
  }

  /**
   * Strips the leading license version byte and decodes the rest.
   */
  private void _fromBytesWithCheckSum(byte[] ba) throws LicenseException{
	int firstByte = 0;
	int secondByte = 1;
	  
    // Removes the version character so that only the encoded payload reaches the decoder.
    byte [] woLicenseVersion = new byte[ba.length - 1];
    System.arraycopy(ba, secondByte, woLicenseVersion, firstByte, ba.length - secondByte);
    _decryptedBytesWithCheckSum(woLicenseVersion);
  }

  /**
   * Decodes and decrypts the byte [] and initiates the license with it.
   */
  private void _decryptedBytesWithCheckSum(byte[] ba) throws LicenseException{
    // Builds the string with the platform default charset. This works because the payload bytes
    // come from an upper-cased key.
    String beforeDecrypted = new String(ba);
    byte[] output = null;
    output = (new com.braderex.common.util.encoder.AlphaNumericCharacterDecoder()).decode(beforeDecrypted);

    com.braderex.common.util.BasicEncryption be = new com.braderex.common.util.BasicEncryption();
    byte[] decryptedByteArray = null;
    try {
      decryptedByteArray = be.decrypt(output, password);
    } catch (com.braderex.common.exception.ParseException ex) {
      throw new LicenseException("failed to decrypt a key", ex);
    }

    try {
      _fromBytesWithCheckSumWOLicenseVersion (decryptedByteArray);
    } catch (ParseException ex) {
      throw new LicenseException("failed to create decoder", ex);
    }

  }

  /**
   * byte [] WITH check sum and WITHOUT licene version
   */
  private void _fromBytesWithCheckSumWOLicenseVersion(byte[] ba) throws ParseException {
  	// After decoding and decrypting, a valid key must be exactly keySizeWithCheckSum (16) bytes.
  	// Any other length is rejected before the checksum is read.
  	if((ba == null) || (ba.length != keySizeWithCheckSum))
  		throw new ParseException("Wrong size byte array.");
  	
  	// Takes the first 14 bytes as the field data. The checksum is then verified over the full
  	// 16-byte array before any field is set.
  	byte [] keyByteArray = parseLicenseKey(ba);
    
    if(!_checkSum.checkCheckSum(ba))
    	throw new ParseException("Corrupted check sum value");
    	
    _fromBytes(keyByteArray);
  }
  
  /**
   * Initiates MutableKey with the content of the byte []
   * WITHOUT Check Sum
   */
  private void _fromBytes(byte[] ba) throws ParseException {
    // Reads the fields in the same order and widths used by _toBytes. Each bounded field that is
    // out of range logs its value and throws ParseException, which the String constructor reports
    // as a LicenseException.
    ByteArrayInputStream bi = new ByteArrayInputStream(ba);
    BitInputStream in = new BitInputStream(bi);
    try {
      _portCountLimit = (int)in.readInt(_PORT_COUNT_BITS);
      if (_portCountLimit < 0 || _portCountLimit > 1050576) {
	Debug.println(Debug.CRITICAL, "portCountLimit: " + _portCountLimit);
        throw new ParseException("Invalid key");
      }
      _prerelease = in.readBoolean();
      _generationDate = in.readLong(_GENERATION_DATE_BITS);
      if (_generationDate < 0 || _generationDate > 32502080000000L) { // That's way in the future
	Debug.println(Debug.CRITICAL, "generationDate: " + _generationDate);
        throw new ParseException("Invalid key");
      }
      _lite = in.readBoolean();
      // The field is 9 bits wide, so values from 0 to 511 can be read back.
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
      _planning = in.readBoolean();
      _ADSI = in.readBoolean();
      _registered = in.readBoolean();
      _OEM = in.readBoolean();
      _OEMCode = in.readInt(_OEM_CODE_BITS);
      _upgrade = in.readBoolean();
      in.close();
    } catch (java.io.IOException ex) {
      throw new ParseException("Failed at _fromBytes()");
    }
  }

  /**
   * Copies the leading keySize bytes and drops the trailing checksum. The caller has already
   * checked that the array holds 16 bytes.
   */
  private static byte [] parseLicenseKey(byte[] ba){
  	byte [] key = new byte[keySize];
  	System.arraycopy(ba, 0, key, 0, keySize);
  	return key;
  }
 
  public int getLicenseVersion() {
    return _licenseVersion;
  }

  public void setLicenseVersion(int licenseVersion) {
    _licenseVersion = licenseVersion;
  }

  public long getGenerationDate (){
    return _generationDate;
  }

  public void setGenerationDate(long generationDate) {
    _generationDate = generationDate;
  }

  public int getChannelSourceCode() {
    return 0;
  }

  public int getPortCountLimit() {
	  // For example, an eval license with OEM code 1 whose expiration date has passed reports 32
	  // ports whatever limit the key holds. A non-eval license always reports its own limit.
	  if(_isExpired() && getOEMCode() == 1){
		  return BASIC_MODULE_PORT_LIMIT;
	  }
		  return _portCountLimit;
  }

  public void setPortCountLimit(int portCountLimit) {
    _portCountLimit = portCountLimit;
  }

  public void setInstallationDate(long installDate){
	  _installDate = installDate;
  }

  public long getExpirationDate() {
		// The 24l, 3600l and 1000l factors make the product long arithmetic. 511 days is
		// 44,150,400,000 ms, which would overflow an int.
		long expireDays = _expirationDays * 24l * 3600l * 1000l;
		// An unregistered license counts its days from the installation date, and a registered one
		// from the generation date. For example, 30 days after an install at time T gives T +
		// 2,592,000,000 ms.
		if (!isRegistered()) {
			return _installDate + expireDays;
		}
		
		return expireDays + getGenerationDate ();
  }

  public int getAbsExpirationDays() {
    return _expirationDays;
  }
  
  public void setExpirationDate(int expirationDays) {
    _expirationDays = expirationDays;
    // Always counts from the generation date, even for unregistered licenses. The result goes into
    // expDate, which getExpirationDate does not read.
    long days = (expirationDays * 24L * 60L * 60L * 1000L);
    expDate = getGenerationDate () + days;
  }

  public void setExpirationDays(short expirationDays) {
    _expirationDays = expirationDays;
  }

  public void setRegistered (boolean status) {
    _registered = status;
  }

  public boolean isRegistered() {
    return _registered;
  }

  public void setOEM (boolean status) {
    _OEM = status;
  }

  public boolean isOEM() {
    return _OEM;
  }
  
  /**
   * Only eval licenses can expire. For the others this returns false without looking at any date.
   */
  private boolean _isExpired(){
	  if(!isEvalLicense())
		  return false;
	  
	  // Compares the date from getExpirationDate, so the result for an unregistered license
	  // depends on whether setInstallationDate has been called.
	  if(getExpirationDate() < System.currentTimeMillis()){
		  return true;
	  }else{
		  return false;
	  }
  }
  public int getClientLimit() {
    return _clientLimit;
  }

  public void setClientLimit(int clientLimit) {
    _clientLimit = clientLimit;
  }

  public boolean isLite() {
    return _lite;
  }

  public void setLite(boolean lite) {
    _lite = lite;
  }

  public boolean isPrerelease() {
    return _prerelease;
  }

  public void setPrerelease(boolean Prerelease) {
    _prerelease = Prerelease;
  }

  public boolean isEvalLicense() {
    return _eval;
  }

  public void setEvalLicense (boolean EvalLicense) {
    _eval = EvalLicense;
  }

  public boolean isPerformanceEnabled() {
	  // The performance option counts only while the key's flag is set and the license is not an
	  // expired eval.
	  if(!_isExpired() && _performance){
		  return true;
	  }else{
		  return false;
	  }
  }
  
  public boolean isPolicyEngineEnabled() {
      return false;
  }

  public void setPerformanceEnabled(boolean inPerformance) {
    _performance = inPerformance;
  }

  public boolean isPlanningEnabled() {
      // Planning follows the same rule as performance: the flag must be set and the license must
      // not be an expired eval.
      if(!_isExpired() && _planning){
          return true;
      } else{
          return false;
      }
  }

  public void setPlanningEnabled(boolean inPlanning) {
    _planning = inPlanning;
  }

  public boolean isADSIEnabled() {
      return _ADSI;
  }

  public void setADSIEnabled(boolean inADSI) {
    _ADSI = inADSI;
  }

  public String getLicenseKeyString(){
    return _licenseKey;
  }

  public void setLicenseKeyString(String key){
	_licenseKey = key;
  }

  public void setOEMCode(int code) {
    _OEMCode = code;
  }

  public int getOEMCode() {
    return _OEMCode;
  }

  public void setUpgrade (boolean status) {
    _upgrade = status;
  }

  public boolean isUpgrade() {
    return _upgrade;
  }

  public String toString() {
    // Shows an expiration date only for eval licenses. For any other license it prints "None",
    // even though getExpirationDate would still return a value.
    Date genDate = new Date (getGenerationDate());
    String expDate = null;
    if(_eval)
    	expDate = DateFormat.getDateInstance(DateFormat.FULL).format(new Date(getExpirationDate()));
    else
    	expDate = "None";
    String s = " License Version: " + _licenseVersion +
    " generation_date: " + genDate +
	" ports: " + _portCountLimit +
	" expiration_date: " + expDate +
    " clients: " + _clientLimit +
	" lite: " + _lite +
	" prerelease: " + _prerelease +
    " eval: " + _eval +
    " performance: " + _performance +
    " planning: " + _planning +
    " ADSI: " + _ADSI +
    " Registered: " + _registered +
    " OEMCode: " + _OEMCode;
    return s;
  }
 
  public String toViewerString() {
	// Recomputes expDate from the current generation date and days before the text is built.
	setExpirationDate(_expirationDays);

	String perform = null;
	String plan = null;
	String ADSI = null;
	String newLine = "\n";
	if (_performance)
		perform = "Enabled"+newLine;
	else
		perform = "Disabled"+newLine;
	if (_planning)
		plan = "Enabled"+newLine;
	else
		plan = "Disabled"+newLine;
        if (_ADSI)
            ADSI = "Enabled"+newLine;
        else
            ADSI = "Disabled"+newLine;
	String expDate = null;
	if(_eval){
		if(getOEMCode() == 1){
			// For an eval license with OEM code 1, the install date is read through
			// InstallFileReader and stored first, so an unregistered license's expiration shown
			// below counts from that date. Other eval licenses use whatever install date is
			// already set.
			new InstallFileReader();
			long installDate = InstallFileReader.readInstallDate();
			setInstallationDate(installDate);
			expDate = DateFormat.getDateInstance(DateFormat.FULL).format(new Date(getExpirationDate()));
		} else {
			expDate = DateFormat.getDateInstance(DateFormat.FULL).format(new Date(getExpirationDate()));
		}
	} else {
		expDate = "None";
	}

	  String s =
	    "License                : BradeRex V" + new ServerVersion().getVersion() +newLine +
	    "Licensed Ports         : " +_portCountLimit + newLine +
	    "Licensed Clients       : " + _clientLimit + newLine +
	    "Performance Option     : " + perform +
	    "Planning Option        : " + plan +
            "Active Directory Option: " + ADSI +
	    "Expiration Date        : " + expDate;
    	return s;
 }

  public String toNiceString() {
    String s = toString();
    String licText = "";
    StringTokenizer st = new StringTokenizer(s);
    // toString starts with "License Version:". The first two tokens are joined without a space, so
    // the text begins with "LicenseVersion:" and the line break logic below starts after it.
    licText += st.nextToken();
    licText += st.nextToken();
    while (st.hasMoreTokens()) {
       String tok = st.nextToken();
       // Tokens are split on whitespace and joined without spaces. A new line starts before each
       // token with exactly one colon, such as "ports:". A time token like 12:00:00 inside the
       // generation date has several colons, so it stays on the current line.
       int firstIndex = tok.indexOf(':');
       int lastIndex = tok.lastIndexOf(':');
       if (firstIndex >= 0 && lastIndex == firstIndex){
         licText += "\n";
       }
       licText += tok;
    }
    return licText;
  }

}
