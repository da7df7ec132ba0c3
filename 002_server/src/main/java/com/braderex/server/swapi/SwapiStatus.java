/*
 * Defines a fixed set of status values, each pairing a name with a positive internal code: 0 for
 * success, 1 to 25 for specific errors and 99 for unknown. getCode reports the code negated, so
 * success stays 0 and errors come out as -1 to -25 or -99. Lookups by name, by code and the count
 * all go through AbstractEnumeration, keyed by this class's fully qualified name. That Class
 * object is resolved by Class.forName on first use and then cached in a static field.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class SwapiStatus extends AbstractEnumeration implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{
    /**
     * Fixed serial version, so serialized statuses stay readable while the class shape is
     * unchanged.
     */
    static final long serialVersionUID = 1L;

    /**
     * These strings are the keys accepted by getSwapiStatus(String), and each one is passed as the
     * name of the matching constant below.
     */
    public static final String SWAPI_SUCCESS_NAME = "SWAPI_SUCCESS";
    public static final String SWAPI_ERR_INVALID_CONNDATA_NAME = "SWAPI_ERR_INVALID_CONNDATA";
    public static final String SWAPI_ERR_NOT_REACHABLE_NAME = "SWAPI_ERR_NOT_REACHABLE";
    public static final String SWAPI_ERR_NO_CONNECTION_NAME = "SWAPI_ERR_NO_CONNECTION";
    public static final String SWAPI_ERR_NOT_SUPPORTED_NAME = "SWAPI_ERR_NOT_SUPPORTED";
    public static final String SWAPI_ERR_NOT_SUPPORTED_BY_SWITCH_NAME = "SWAPI_ERR_NOT_SUPPORTED_BY_SWITCH";
    public static final String SWAPI_ERR_INVALID_HANDLE_NAME = "SWAPI_ERR_INVALID_HANDLE";
    public static final String SWAPI_ERR_INVALID_PARAMETER_NAME = "SWAPI_ERR_INVALID_PARAMETER";
    public static final String SWAPI_ERR_MEMORY_ALLOC_ERROR_NAME = "SWAPI_ERR_MEMORY_ALLOC_ERROR";
    public static final String SWAPI_ERR_NAME_TOO_LONG_NAME = "SWAPI_ERR_NAME_TOO_LONG";
    public static final String SWAPI_ERR_ILLEGAL_CONFIGURATION_NAME = "SWAPI_ERR_ILLEGAL_CONFIGURATION";
    public static final String SWAPI_ERR_ILLEGAL_NAME_NAME = "SWAPI_ERR_ILLEGAL_NAME";
    public static final String SWAPI_ERR_ILLEGAL_NUM_ZONES_NAME = "SWAPI_ERR_ILLEGAL_NUM_ZONES";
    public static final String SWAPI_ERR_ILLEGAL_NUM_MEMBERS_NAME = "SWAPI_ERR_ILLEGAL_NUM_MEMBERS";
    public static final String SWAPI_ERR_DUPLICATE_NAME_NAME = "SWAPI_ERR_DUPLICATE_NAME";
    public static final String SWAPI_ERR_DUPLICATE_MEMBER_NAME = "SWAPI_ERR_DUPLICATE_MEMBER";
    public static final String SWAPI_ERR_DUPLICATE_ZONE_NAME = "SWAPI_ERR_DUPLICATE_ZONE";
    public static final String SWAPI_ERR_ILLEGAL_ZONESET_NAME = "SWAPI_ERR_ILLEGAL_ZONESET";
    public static final String SWAPI_ERR_ZONESET_NOT_FOUND_NAME = "SWAPI_ERR_ZONESET_NOT_FOUND";
    public static final String SWAPI_ERR_ZONE_NOT_FOUND_NAME = "SWAPI_ERR_ZONE_NOT_FOUND";
    public static final String SWAPI_ERR_MEMBER_NOT_FOUND_NAME = "SWAPI_ERR_MEMBER_NOT_FOUND";
    public static final String SWAPI_ERR_TOO_MANY_ZONES_NAME = "SWAPI_ERR_TOO_MANY_ZONES";
    public static final String SWAPI_ERR_TOO_MANY_ZONESETS_NAME = "SWAPI_ERR_TOO_MANY_ZONESETS";
    public static final String SWAPI_ERR_ZONING_INACTIVE_NAME = "SWAPI_ERR_ZONING_INACTIVE";
    public static final String SWAPI_ERR_IN_USE_NAME = "SWAPI_ERR_IN_USE";
    public static final String SWAPI_ERR_NOT_MANAGEABLE_NAME = "SWAPI_ERR_NOT_MANAGEABLE";
    public static final String SWAPI_ERR_UNKNOWN_NAME = "SWAPI_ERR_UNKNOWN";


    /**
     * The second argument is the positive internal code; getCode negates it, so this constant
     * reports 0 and the next one reports -1.
     */
    public static final SwapiStatus SWAPI_SUCCESS_STATUS = new SwapiStatus(SWAPI_SUCCESS_NAME, 0);
    public static final SwapiStatus SWAPI_ERR_INVALID_CONNDATA_STATUS = new SwapiStatus(SWAPI_ERR_INVALID_CONNDATA_NAME, 1);
    public static final SwapiStatus SWAPI_ERR_NOT_REACHABLE_STATUS = new SwapiStatus(SWAPI_ERR_NOT_REACHABLE_NAME, 2);
    public static final SwapiStatus SWAPI_ERR_NO_CONNECTION_STATUS = new SwapiStatus(SWAPI_ERR_NO_CONNECTION_NAME, 3);
    public static final SwapiStatus SWAPI_ERR_NOT_SUPPORTED_STATUS = new SwapiStatus(SWAPI_ERR_NOT_SUPPORTED_NAME, 4);
    public static final SwapiStatus SWAPI_ERR_NOT_SUPPORTED_BY_SWITCH_STATUS = new SwapiStatus(SWAPI_ERR_NOT_SUPPORTED_BY_SWITCH_NAME, 5);
    public static final SwapiStatus SWAPI_ERR_INVALID_HANDLE_STATUS = new SwapiStatus(SWAPI_ERR_INVALID_HANDLE_NAME, 6);
    public static final SwapiStatus SWAPI_ERR_INVALID_PARAMETER_STATUS = new SwapiStatus(SWAPI_ERR_INVALID_PARAMETER_NAME, 7);
    public static final SwapiStatus SWAPI_ERR_MEMORY_ALLOC_ERROR_STATUS = new SwapiStatus(SWAPI_ERR_MEMORY_ALLOC_ERROR_NAME, 8);
    public static final SwapiStatus SWAPI_ERR_NAME_TOO_LONG_STATUS = new SwapiStatus(SWAPI_ERR_NAME_TOO_LONG_NAME, 9);
    public static final SwapiStatus SWAPI_ERR_ILLEGAL_CONFIGURATION_STATUS = new SwapiStatus(SWAPI_ERR_ILLEGAL_CONFIGURATION_NAME, 10);
    public static final SwapiStatus SWAPI_ERR_ILLEGAL_NAME_STATUS = new SwapiStatus(SWAPI_ERR_ILLEGAL_NAME_NAME, 11);
    public static final SwapiStatus SWAPI_ERR_ILLEGAL_NUM_ZONES_STATUS = new SwapiStatus(SWAPI_ERR_ILLEGAL_NUM_ZONES_NAME, 12);
    public static final SwapiStatus SWAPI_ERR_ILLEGAL_NUM_MEMBERS_STATUS = new SwapiStatus(SWAPI_ERR_ILLEGAL_NUM_MEMBERS_NAME, 13);
    public static final SwapiStatus SWAPI_ERR_DUPLICATE_NAME_STATUS = new SwapiStatus(SWAPI_ERR_DUPLICATE_NAME_NAME, 14);
    public static final SwapiStatus SWAPI_ERR_DUPLICATE_MEMBER_STATUS = new SwapiStatus(SWAPI_ERR_DUPLICATE_MEMBER_NAME, 15);
    public static final SwapiStatus SWAPI_ERR_DUPLICATE_ZONE_STATUS = new SwapiStatus(SWAPI_ERR_DUPLICATE_ZONE_NAME, 16);
    public static final SwapiStatus SWAPI_ERR_ILLEGAL_ZONESET_STATUS = new SwapiStatus(SWAPI_ERR_ILLEGAL_ZONESET_NAME, 17);
    public static final SwapiStatus SWAPI_ERR_ZONESET_NOT_FOUND_STATUS = new SwapiStatus(SWAPI_ERR_ZONESET_NOT_FOUND_NAME, 18);
    public static final SwapiStatus SWAPI_ERR_ZONE_NOT_FOUND_STATUS = new SwapiStatus(SWAPI_ERR_ZONE_NOT_FOUND_NAME, 19);
    public static final SwapiStatus SWAPI_ERR_MEMBER_NOT_FOUND_STATUS = new SwapiStatus(SWAPI_ERR_MEMBER_NOT_FOUND_NAME, 20);
    public static final SwapiStatus SWAPI_ERR_TOO_MANY_ZONES_STATUS = new SwapiStatus(SWAPI_ERR_TOO_MANY_ZONES_NAME, 21);
    public static final SwapiStatus SWAPI_ERR_TOO_MANY_ZONESETS_STATUS = new SwapiStatus(SWAPI_ERR_TOO_MANY_ZONESETS_NAME, 22);
    public static final SwapiStatus SWAPI_ERR_ZONING_INACTIVE_STATUS = new SwapiStatus(SWAPI_ERR_ZONING_INACTIVE_NAME, 23);
    public static final SwapiStatus SWAPI_ERR_IN_USE_STATUS = new SwapiStatus(SWAPI_ERR_IN_USE_NAME, 24);
    public static final SwapiStatus SWAPI_ERR_NOT_MANAGEABLE_STATUS = new SwapiStatus(SWAPI_ERR_NOT_MANAGEABLE_NAME, 25);
    /**
     * Unknown uses 99 rather than the next free value 26, so getCode returns -99 and codes 26 to
     * 98 have no constant here.
     */
    public static final SwapiStatus SWAPI_ERR_UNKNOWN_STATUS = new SwapiStatus(SWAPI_ERR_UNKNOWN_NAME, 99);

    /**
     * Private, so no code outside this class can add values beyond the constants above.
     */
    private SwapiStatus(String name, int code)
    { super(name, code); }

    /**
     * Example: SWAPI_ERR_NOT_REACHABLE_STATUS holds 2 and returns -2, while success holds 0 and
     * returns 0.
     */
    public int getCode()
    { return super.getCode() * (-1); }


    /**
     * The name must match one of the *_NAME strings exactly, for example "SWAPI_ERR_IN_USE".
     */
    public static SwapiStatus getSwapiStatus(String name)
    { return (SwapiStatus)AbstractEnumeration.getEnumeration((swapiStatusClass == null ? (swapiStatusClass = classForName("com.braderex.server.swapi.SwapiStatus")) : swapiStatusClass).getName(), name); }
    public static SwapiStatus getSwapiStatus(int code)
    {
        // Either sign is accepted: -24 and 24 both become 24, so a value returned by getCode can
        // be passed straight back in.
        int internalCode = (code < 0 ? code * (-1) : code);
        return (SwapiStatus)AbstractEnumeration.getEnumeration((swapiStatusClass == null ? (swapiStatusClass = classForName("com.braderex.server.swapi.SwapiStatus")) : swapiStatusClass).getName(), internalCode);
    }
    /**
     * Counts the values registered under this class's name in AbstractEnumeration.
     */
    public static int getSwapiStatusCount() { return AbstractEnumeration.getEnumerationCount((swapiStatusClass == null ? (swapiStatusClass = classForName("com.braderex.server.swapi.SwapiStatus")) : swapiStatusClass).getName()); }

    /**
     * Null until the first lookup fills it. Concurrent first calls may each run Class.forName, but
     * they get back the same Class for this loader.
     */
    static Class swapiStatusClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Turns the checked exception into an Error, so the lookup methods declare nothing.
            // This only happens if the string literal no longer matches this class's package and
            // name.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
