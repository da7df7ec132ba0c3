/*
 * Loads a properties file once, at class load, mapping each key to a comma-separated list of
 * supported values, and answers whether a given value is supported for a key. Each list entry
 * becomes a PropertyValue that matches exactly, or by prefix when it contains '*'.
 */
package com.braderex.server.device;

import com.braderex.common.debug.Debug;
import com.braderex.server.BradeRexServerConstants;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

public class DeviceSupport {
    public static final String ZONING_BROCADE_FIRMWARE = 
    	"zoning.brocade.firmware";
	/**
	 * Maps each key to an ArrayList of PropertyValue; the field has no initializer, so nothing
	 * resets the map that init assigns.
	 */
	static HashMap supportedDevices;
	static {
	    init();
	}
	
	static class PropertyValue {
	    String supportedValue;
	    boolean wildCard;
	    
	    PropertyValue(String propertyValue) {
	        // Uses the last '*' and drops everything from it on: "ab*cd" gives prefix "ab", while
	        // "a*b*" gives prefix "a*b", whose first star is literal.
	        int pos = propertyValue.lastIndexOf('*');
	        if (pos >= 0) {
	            supportedValue = propertyValue.substring(0, pos);
	            wildCard = true;
	        } else {
	            supportedValue = propertyValue;
	            wildCard = false;
	        }
	    }
	    
	    boolean isSupported(String pValue) {
	        if (wildCard) {
	            return pValue.startsWith(supportedValue);
	        } else {
	            return pValue.equals(supportedValue);
	        }
	    }
	}

	private static void init() {
	    supportedDevices = new HashMap();
	    try {
	        Properties props = new Properties();
	        FileInputStream fis = new FileInputStream(
	            BradeRexServerConstants.DEVICE_SUPPORT_PROPERTIES);
	        props.load(fis);
	        Enumeration e = props.keys();
	        while (e.hasMoreElements()) {
	            String deviceProperty = (String)e.nextElement();
	            String str = props.getProperty(deviceProperty);
	            // Tokens are not trimmed, so a space after a comma becomes part of the pattern; an
	            // empty value yields an empty list, which never matches.
	            StringTokenizer tokens = new StringTokenizer(str, ",");
	            ArrayList values = new ArrayList();
	            while (tokens.hasMoreTokens()) {
	                String pValue = tokens.nextToken();
	                values.add(new PropertyValue(pValue));
	            }
	            supportedDevices.put(deviceProperty, values);
	        }
	    } catch (IOException ioe) {
            // On a read failure the error is logged and the map stays empty, so isSupported
            // returns false for every key.
            Debug.printStackTrace(Debug.CRITICAL, 
                BradeRexServerConstants.DISCOVERY_TAG, ioe.getMessage(), ioe);
	    }
	}
	
	public static boolean isSupported(String key, String value) {
	    ArrayList values = (ArrayList) supportedDevices.get(key);
	    // An unknown key is unsupported; otherwise the first pattern that matches returns true.
	    if (values == null) {
	        return false;
	    }
	    int len = values.size();
	    for (int i = 0; i < len; ++i) {
	        PropertyValue pValue = (PropertyValue) values.get(i);
	        if (pValue.isSupported(value)) {
	            return true;
	        }
	    }
	    return false;
	}
}
