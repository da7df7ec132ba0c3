package com.braderex.common.util;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Knows from the company ID (OUI) inside a World Wide Name which kind of device it names and
 * whether its ports are numbered from one. The entries come from WWNDictionary.txt beside this
 * class on the classpath: "OUI TYPE FIRST_PORT vendor name" per line, '#' starts a comment.
 */
public class WWNDictionary {
    /**
     * Keys are upper case, as getVendorID returns them, which is why load upper-cases the OUI
     * before storing it.
     */
    private static Map _types = new HashMap();        // OUI -> FCNode.FCNodeType
    private static Map _startsAtOne = new HashMap();  // OUI -> Boolean

    /**
     * Entries are added on top of what is there, so loading again overwrites repeated OUIs and
     * keeps the rest. If the file is missing, the maps stay empty, and every WWN gives OTHER and
     * false.
     */
    public static synchronized void load() {
        InputStream in = WWNDictionary.class.getResourceAsStream("WWNDictionary.txt");
        if (in == null) {
            Debug.println(Debug.CRITICAL, "WWNDictionary.txt not found on the classpath");
            return;
        }
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
            for (String line; (line = br.readLine()) != null;) {
                StringTokenizer st = new StringTokenizer(line);
                // Comment lines and lines of fewer than three tokens (blank, or with no type or
                // first port) are skipped. The vendor name after the third token is never read.
                if (line.trim().startsWith("#") || st.countTokens() < 3) continue;
                String oui = st.nextToken().toUpperCase();
                _types.put(oui, _type(st.nextToken()));
                // Only the exact token "1" means ports start at one; anything else is false.
                _startsAtOne.put(oui, Boolean.valueOf("1".equals(st.nextToken())));
            }
            br.close();
        } catch (IOException ex) {
            Debug.printStackTrace(Debug.CRITICAL, "Failed to read WWNDictionary.txt", ex);
        }
    }

    /**
     * The company ID of the WWN as six upper case hex digits, e.g. "080088" for 1000080088xxxxxx
     * or 5080088xxxxxxxxx; empty for a WWN it can't be read from.
     */
    public static String getVendorID(String wwn) {
        StringBuffer hex = new StringBuffer();
        // Characters that are not hex digits, such as ':' separators, are skipped, so
        // "10:00:08:00:88:..." reads the same as the bare digits. Null gives no digits.
        for (int i = 0; wwn != null && i < wwn.length(); i++) {
            if (Character.digit(wwn.charAt(i), 16) >= 0) hex.append(Character.toUpperCase(wwn.charAt(i)));
        }
        while (hex.length() > 0 && hex.length() < 16) hex.insert(0, '0');
        // Shorter names have been padded with leading zeros, so only a WWN with no hex digits at
        // all is still short here.
        if (hex.length() < 16) return "";
        // Any NAA digit other than 5 or 6, including the 0 that starts a padded name, takes digits
        // 4 to 9.
        char naa = hex.charAt(0);
        // NAA 5 and 6 names carry the ID right after the NAA digit, NAA 1 and 2 names after 4 digits
        return (naa == '5' || naa == '6') ? hex.substring(1, 7) : hex.substring(4, 10);
    }

    /**
     * OTHER when the company is not in the dictionary.
     */
    public static synchronized FCNode.FCNodeType getDeviceType(String wwn) {
        FCNode.FCNodeType type = (FCNode.FCNodeType) _types.get(getVendorID(wwn));
        return type == null ? FCNode.FCNodeType.OTHER : type;
    }

    public static synchronized boolean startsAtOne(String wwn) {
        // An OUI not in the dictionary gives false.
        return Boolean.TRUE.equals(_startsAtOne.get(getVendorID(wwn)));
    }

    /**
     * Matching is case sensitive; an unknown or lower case name gives OTHER.
     */
    private static FCNode.FCNodeType _type(String name) {
        if ("HBA".equals(name)) return FCNode.FCNodeType.HBA;
        if ("SWITCH".equals(name)) return FCNode.FCNodeType.SWITCH;
        if ("HUB".equals(name)) return FCNode.FCNodeType.HUB;
        if ("STORAGE".equals(name)) return FCNode.FCNodeType.STORAGE;
        if ("BRIDGE".equals(name)) return FCNode.FCNodeType.BRIDGE;
        return FCNode.FCNodeType.OTHER;
    }
}
