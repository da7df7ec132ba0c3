/*
 * Defines the three zone-member kinds as fixed constants, each with a name and an int code.
 * SwapiZoneMember uses them to tag the members it wraps and uses the codes to choose a branch in
 * its factory. Lookups by name or code, and the count, pass this class's qualified name to
 * AbstractEnumeration. The Class object is loaded once and cached for these lookups.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class SwapiZoneMemberType extends AbstractEnumeration implements Serializable, IPubliclyCloneable,
        IEnumeration, IImmutable {
    static final long serialVersionUID = 1L;

    /**
     * These codes are the type values that SwapiZoneMember.factory accepts. Any other value makes
     * it throw.
     */
    public static final int SWAPI_MBR_WWN_CODE = 1;
    public static final int SWAPI_MBR_PORT_CODE = 2;
    public static final int SWAPI_MBR_FCID_CODE = 3;

    public static final String SWAPI_MBR_WWN_NAME = "SWAPI_MBR_WWN";
    public static final String SWAPI_MBR_PORT_NAME = "SWAPI_MBR_PORT";
    public static final String SWAPI_MBR_FCID_NAME = "SWAPI_MBR_FCID";

    public static final SwapiZoneMemberType SWAPI_MBR_WWN = new SwapiZoneMemberType(SWAPI_MBR_WWN_NAME,
            SWAPI_MBR_WWN_CODE);
    public static final SwapiZoneMemberType SWAPI_MBR_PORT = new SwapiZoneMemberType(SWAPI_MBR_PORT_NAME,
            SWAPI_MBR_PORT_CODE);
    public static final SwapiZoneMemberType SWAPI_MBR_FCID = new SwapiZoneMemberType(SWAPI_MBR_FCID_NAME,
            SWAPI_MBR_FCID_CODE);

    /**
     * Filled on the first lookup and reused by later ones.
     */
    static Class swapiZoneMemberTypeClass;

    /**
     * Private, so only the three constants above are built through it.
     */
    private SwapiZoneMemberType(String name, int code) {
        super(name, code);
    }

    public int getCode() {
        return super.getCode();
    }

    /**
     * Name lookup. The cast throws ClassCastException if AbstractEnumeration returns a different
     * type for this key.
     */
    public static SwapiZoneMemberType getSwapiZoneMemberType(String name) {
        return (SwapiZoneMemberType) AbstractEnumeration.getEnumeration(
                (swapiZoneMemberTypeClass == null ? (swapiZoneMemberTypeClass = loadClass("com.braderex.server.swapi.SwapiZoneMemberType"))
                        : swapiZoneMemberTypeClass).getName(), name);
    }

    /**
     * Code lookup; for example, 3 is meant to find SWAPI_MBR_FCID.
     */
    public static SwapiZoneMemberType getSwapiZoneMemberType(int code) {
        return (SwapiZoneMemberType) AbstractEnumeration.getEnumeration(
                (swapiZoneMemberTypeClass == null ? (swapiZoneMemberTypeClass = loadClass("com.braderex.server.swapi.SwapiZoneMemberType"))
                        : swapiZoneMemberTypeClass).getName(), code);
    }

    /**
     * Returns how many values AbstractEnumeration holds under this class's name.
     */
    public static int getSwapiZoneMemberTypeCount() {
        return AbstractEnumeration.getEnumerationCount((swapiZoneMemberTypeClass == null ? (swapiZoneMemberTypeClass = loadClass("com.braderex.server.swapi.SwapiZoneMemberType"))
                : swapiZoneMemberTypeClass).getName());
    }

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);

        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
