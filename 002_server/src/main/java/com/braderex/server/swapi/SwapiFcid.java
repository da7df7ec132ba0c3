package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

/**
 * A Fibre Channel ID made of domain, area and port values.
 */
public class SwapiFcid implements IPubliclyCloneable
{
	private short _domain = 0;
	private short _area = 0;
	private short _port = 0;
	private String _fcidHexString = null;
	
	/**
   * Constructs a SwapiFcid object.
   * @param domain the domain being represented.
   * @param area the area being represented.
   * @param port the port being represented.
   */   
	public SwapiFcid(short domain, short area, short port)
	{
		_domain = domain; // domain
		_area = area; // area
		_port = port; // port
	}
	
	/**
   * Handy constructor to help converting from String (hex) to SwapiFcid. 
   * @param fcid a String representing the FCID (hex) to be referenced.
   */ 
	public SwapiFcid(String fcid)
	{
		_fcidHexString = fcid;
		
		byte[] fcidByteArray = hexStringToByteArray(fcid);
		
		if (fcidByteArray.length == 3)
		{
			// The mask keeps each byte unsigned, so "FF0A01" gives domain 255, area 10, port 1
			// rather than negative values.
			_domain = (short) (fcidByteArray[0] & 0xFF); // domain
			_area = (short) (fcidByteArray[1] & 0xFF); // area
			_port = (short) (fcidByteArray[2] & 0xFF); // port
		}
	}	
	
	/**
   * Gets the domain of this FCID.
   */    		
	public short getDomain()
	{
		return _domain;		
	}	
	
	/**
   * Gets the area of this FCID.
   */
	public short getArea()
	{
		return _area;
	}	
	
	/**
   * Gets the port of this FCID.
   */    
	public short getPort()
	{
		return _port;
	}
	
	/**
   * Returns a String representation of this Fcid
   *@return the hex string of domain, area, and port.
   */    		
	public String toString()
	{
		return toHexString();
	}
	
	/**
   * Creates and returns a copy of this object.
   * @return a clone of this object.
   */    
	public Object clone() 
	{		
	  try 
	  {
	      // A shallow copy; the only fields are shorts and an immutable String.
	      SwapiFcid theClone = (SwapiFcid)super.clone();	     
	      return theClone;
		}
		catch (CloneNotSupportedException ex)
		{
			return null;
		}	
	}
	

	/**
   * Converts hex string to byte array.
   *@param hexString hex string to be converted.
   *@return the byte array representing the hex string.
   */      
	public static byte[] hexStringToByteArray(String hexString) 
	{
		int hexValue = 0;
		char[] hexArray = hexString.trim().toCharArray();
		// An odd trailing digit is ignored, and a non-hex character gives digit -1, which corrupts
		// that byte without throwing.
		int hexLength = hexArray.length / 2;
		byte[] value = new byte[hexLength];
	
		int hexIndex = 0;
	
		for (int index = 0; index < hexLength; index++) 
		{
			hexValue = Character.digit(hexArray[hexIndex++], 16);
			hexValue = (hexValue << 4) | Character.digit(hexArray[hexIndex++], 16);
			value[index] = (byte) hexValue;
		}
	
		return value;
	}
	
	/**
   * Returns a hex string representation of this Fcid object.
   * @return the hex string (uppercase letters) representing this Fcid.
   */ 	
	public String toHexString()
	{
		// Packs the three fields into 24 bits and pads to six digits; domain 1, area 2, port 3
		// gives 0x010203, shown as "010203".
		int fabricAddressInt = (this.getDomain() << 16) + (this.getArea() << 8) + this.getPort();

		String str = Integer.toHexString(fabricAddressInt);

		if (str.length() < 6)
		{
			int padLen = 6 - str.length();
			StringBuffer buf = new StringBuffer(padLen);

			for (int i = 0; i < padLen; i++)
			{
				buf.append('0');
			}

			str = buf.toString() + str;
		}

		return str.toUpperCase();
	}
}
