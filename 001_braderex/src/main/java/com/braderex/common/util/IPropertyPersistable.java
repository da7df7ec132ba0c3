package com.braderex.common.util;

import com.braderex.common.exception.ParseException;

import java.util.Properties;

/**
 * An object that stores its state as properties whose keys start with a prefix.
 */
public interface IPropertyPersistable {
    /**
     * Each key starts with keyPrefix, so several objects can share one Properties.
     */
    public void toProperties(Properties properties, String keyPrefix);

    public void fromProperties(Properties properties, String keyPrefix) throws ParseException;
}
