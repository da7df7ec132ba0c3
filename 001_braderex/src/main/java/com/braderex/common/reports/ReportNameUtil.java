package com.braderex.common.reports;

/**
 * Report file names.
 */
public class ReportNameUtil {

    /**
     * The name with every character other than letters, digits, '.', '-' and '_' replaced by
     * '_', so it is a plain file name on any platform.
     */
    public static String formatName(String name) {
        // A null name throws NullPointerException; an empty name gives an empty string.
        StringBuffer sb = new StringBuffer(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Only ASCII letters and digits pass, e.g. "Port Ö/1" becomes "Port___1", and "a b"
            // and "a/b" both become "a_b".
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append('_');
            }
        }
        return sb.toString();
    }
}
