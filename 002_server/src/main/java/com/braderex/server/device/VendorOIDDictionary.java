/*
 * Loads vendor names keyed by sysObjectID from a properties file once, during class
 * initialisation, and answers lookups by string or OID through static methods. The map is static
 * state shared by every caller, and the private constructor stops instances.
 */
package com.braderex.server.device;

import com.braderex.common.debug.Debug;
import com.braderex.common.snmp.OID;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.snmp.OIDMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * VendorOIDDictionary.java
 *
 * Maps vendor OIDs to vendor names, loaded from a pre-defined
 * properties file.
 */
public class VendorOIDDictionary
{
	private VendorOIDDictionary()
	{
	}

	private static OIDMap s_vendorOidMap;

	static
	{
		// If the file is missing or unreadable, the error is only logged and the map stays as
		// first created, so lookups find no entries.
		try
		{
			s_vendorOidMap = new OIDMap();

			Properties vendorOidTable = new Properties();
			FileInputStream fileStream = new FileInputStream(BradeRexServerConstants.VENDOR_OID_DICTIONARY_FILE);
			vendorOidTable.load(fileStream);

			Enumeration oids = vendorOidTable.keys();
			while (oids.hasMoreElements())
			{
				String oid = (String)oids.nextElement();
				String vendorName = (String)vendorOidTable.get(oid);
				s_vendorOidMap.put(oid, vendorName);
			}
		}
		catch (IOException ioe)
		{
			Debug.printStackTrace(Debug.INFORMATIONAL,
				BradeRexServerConstants.DISCOVERY_TAG, ioe.getMessage(), ioe);
		}
	}

	public static String getVendorName(String sysOid)
	{
		return (String)s_vendorOidMap.get(sysOid);
	}

	/**
	 * Reads the same map as the string overload; how an OID key is matched is left to OIDMap.
	 */
	public static String getVendorName(OID sysOid)
	{
		return (String)s_vendorOidMap.get(sysOid);
	}

	// for testing..
	public static void main(String[] args)
	{
		System.out.println("adsfwdfdasfdasfdas : " + getVendorName("sa"));
	}
}
