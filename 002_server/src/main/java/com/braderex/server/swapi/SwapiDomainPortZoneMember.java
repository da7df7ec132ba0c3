package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

/** Represents a zone member in the form of domain.port.<br><br>
Its hexadecimal form is an eight-digit string with the domain in the upper
16 bits and the port in the lower 16 bits.
<br><br>
@see SwapiFcid
*/

public class SwapiDomainPortZoneMember implements IPubliclyCloneable, ISwapiRealZoneMember
{
	/**
	 * Both fields are signed shorts, so values of 0x8000 and above are held as negatives.
	 */
	private short _domain;
	private short _port;

	/** Constructs an instance of this domain and port pair zone member.<br>
	@param domain the domain ID
	@param port  the port number
	*/	
	public SwapiDomainPortZoneMember( short domain, short port )
	{
		_domain = domain;
		_port = port;
	}

	/**
	@return The Domain ID.
	*/
	public short getDomain()
	{
		return _domain;
	}

	/**
	@return The Port number, relative to the Domain.
	*/
	public short getPort()
	{
		return _port;
	}

	/**  Returns a string representation of the discovered SWAPI Domain Port Zone Member
	@return the string representation
	@see SwapiDomainPortZoneMember#toString( int level )
	*/		
	public String toString()
	{
		return toString( 0 );
	}
	
	/**  Returns a string representation of the discovered SWAPI Domain Port Zone Member
	@return the string representation
	@param level the specified prefix tabs
	*/		
	public String toString( int level )
	{
		String prefix = SwapiUtil.getPrefix( level );
		StringBuffer sb = new StringBuffer( prefix + "domain = " );
		sb.append( _domain ).append( ", port = " ).append( _port );
		return sb.toString();
	}

	/**
	   @return the clone, or <code>null</code> if cloning is not supported
	*/
	public Object clone()
	{
		try
		{
		  SwapiDomainPortZoneMember theClone = (SwapiDomainPortZoneMember)super.clone();

		  return theClone;
		}
		catch (CloneNotSupportedException ex)
		{
		  return null;
		}
	}
	
	//=================================================================
	//	Application Functions
	//=================================================================
	  /** Converts a hexadecimal string into a byte array, two hex digits per byte.
	    The most significant byte in the resulting array is at index zero.
	    <br><br>
	    <b>NOTE: This method does not validate the input argument value.
	    A trailing odd digit is ignored.</b>
	    <br><br>
	    @param hexString specifies a hexadecimal string.
	    @return the byte array of length (trimmed string length / 2).
	    @exception NullPointerException If hexString is null.
	    */
	    public static byte[] hexStringToByteArray(String hexString)
	    {
	      // Remove surrounding whitespace.
	      char[] hexArray = hexString.trim().toCharArray();
	      int hexLength = hexArray.length/2;
	      byte[] value = new byte[ hexLength ];
	      int hexIndex = 0;
	      for (int index=0; index < hexLength; index++)
	      {
	        // Character.digit returns -1 for a non-hex character, and its OR sets every bit, so a
	        // bad digit gives 0xF in the high nibble or 0xFF for the byte.
	        int hexValue = java.lang.Character.digit(hexArray[hexIndex++], 16);
	        hexValue <<= 4;
	        hexValue |= java.lang.Character.digit(hexArray[hexIndex++], 16);
	        // The cast keeps the low 8 bits; "7F" gives 127 and "FF" gives -1.
	        value[index] = (byte) hexValue;
	      }
	      return value;
	    }

	    /**
	    @return The hexadecimal string representation of this fabric address. */
	    public String toHexString()
	    {
	    	// Domain 1, port 2 gives 0x10002, padded to "00010002". A negative port borrows from
	    	// the domain bits, and a negative domain gives an eight-digit value with the sign bits
	    	// set.
	    	int fabricAddressInt = (getDomain() << 16) + getPort();
	    	String hex = Integer.toHexString(fabricAddressInt);
			// Integer.toHexString drops leading zeros, so it is left-padded to the fixed eight
			// digits.
			if (hex.length() < 8)
			{
				int padLen = 8-hex.length();
				StringBuffer buf = new StringBuffer(padLen);
				for (int i=0; i<padLen; i++)
					buf.append('0');
				hex = buf.toString() + hex;
			}
			return hex.toUpperCase();
    	}
	    
		//=================================================================
	    //	Zone Member Interface Implementation
	    //=================================================================
		public String getZoneMemberInHexString()
		{
			return toHexString();
		}
	
}
