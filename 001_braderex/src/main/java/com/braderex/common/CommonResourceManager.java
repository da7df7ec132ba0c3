package com.braderex.common;

import com.braderex.common.util.IResourceManager;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the common and server packages, from the CommonResources properties bundle.
 */
public class CommonResourceManager implements IResourceManager {
    private static CommonResourceManager _instance = null;

    /**
     * Loaded when the single instance is built; getBundle throws MissingResourceException there if
     * the bundle cannot be found.
     */
    private final ResourceBundle _bundle = ResourceBundle.getBundle("com.braderex.common.CommonResources");

    private CommonResourceManager() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized IResourceManager getInstance() {
        if (_instance == null) _instance = new CommonResourceManager();
        return _instance;
    }

    /** The text of that key; the key itself when the bundle lacks it. */
    public String getString(String key) {
        try {
            return _bundle.getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }
}
