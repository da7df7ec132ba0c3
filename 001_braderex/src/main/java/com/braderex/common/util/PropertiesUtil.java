package com.braderex.common.util;

import java.util.Properties;

/**
 * Typed reads of properties, with a default for a missing or unreadable value.
 */
public class PropertiesUtil {

    public static int getInt(Properties props, String key, int defaultValue) {
        // The value is trimmed. A missing key or a non-number such as "12a" gives the default.
        Integer i = StringUtil.getInteger(props.getProperty(key));
        return i == null ? defaultValue : i.intValue();
    }

    public static boolean getBoolean(Properties props, String key, boolean defaultValue) {
        String s = props.getProperty(key);
        // A present value that isn't recognised, such as "no", gives false, not the default.
        return s == null ? defaultValue : StringUtil.isTrue(s);
    }
}
