package com.braderex.common.util;

/**
 * Gives the localized text of a key.
 */
public interface IResourceManager {
    public String getString(String key);
}
