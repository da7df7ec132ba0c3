package com.braderex.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String tests and parsing helpers.
 */
public class StringUtil {

    /**
     * True for null or blank.
     */
    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * True for "true", "yes", "on" or "1", in any case; false for anything else or null.
     */
    public static boolean isTrue(String s) {
        if (s == null) return false;
        s = s.trim();
        // Trimmed and case-blind, so " Yes " is true.
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on") || s.equals("1");
    }

    /**
     * The number the string holds, or null if it holds none.
     */
    public static Integer getInteger(String s) {
        if (s == null) return null;
        try {
            // "42 " gives 42. "4.2" and values beyond the int range give null.
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Splits a command line into its words; a part in double quotes is one word, quotes dropped.
     * Null gives an empty list.
     */
    public static List parseParameters(String s) {
        List l = new ArrayList();
        if (s == null) return l;
        StringBuffer word = null;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                // A quote toggles quoting and is not kept. It starts a word, so "" gives one empty
                // word: a "b c" "" gives a, b c and an empty word.
                quoted = !quoted;
                if (word == null) word = new StringBuffer();
            } else if (!quoted && Character.isWhitespace(c)) {
                // Runs of white space give no empty words.
                if (word != null) l.add(word.toString());
                word = null;
            } else {
                if (word == null) word = new StringBuffer();
                word.append(c);
            }
        }
        // An unclosed quote keeps the rest of the string as one word.
        if (word != null) l.add(word.toString());
        return l;
    }

    /**
     * The first dotted IPv4 address in the string, e.g. "snmp:10.1.2.3:161" gives "10.1.2.3";
     * the whole string when it holds none.
     */
    public static String ipPart(String s) {
        if (s == null) return null;
        int start = -1;
        int dots = 0;
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : ' ';
            // A dot counts only after a digit has started the run.
            if (Character.isDigit(c) || (c == '.' && start >= 0)) {
                if (start < 0) start = i;
                if (c == '.') dots++;
            } else {
                // Exactly three dots and no trailing dot. "1.2.3.4.5" has four, so that string is
                // returned whole.
                if (start >= 0 && dots == 3 && s.charAt(i - 1) != '.') return s.substring(start, i);
                start = -1;
                dots = 0;
            }
        }
        return s;
    }
}
