/*
 * Defines five unit-status values as static constants, each pairing a name with an int code. The
 * constructor is private, so only this class can make them. Lookups by name or code, and the
 * count, send this class's qualified name to AbstractEnumeration. The Class object behind that
 * name is loaded once and then cached.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 *  Enumeration of SWAPI unit statuses
 */
public class SwapiUnitStatus extends AbstractEnumeration implements
    Serializable, IPubliclyCloneable, IEnumeration, IImmutable {
    static final long serialVersionUID = 1L;

    /**
     * The codes are 1, 2 and 3, then 20 and 21, so they are not contiguous and the count (five
     * constants) is not the highest code.
     */
    public static final int SWAPI_UNIT_STATUS_OK_CODE = 1;
    public static final int SWAPI_UNIT_STATUS_WARNING_CODE = 2;
    public static final int SWAPI_UNIT_STATUS_FAILURE_CODE = 3;
    public static final int SWAPI_UNIT_STATUS_OTHER_CODE = 20;
    public static final int SWAPI_UNIT_STATUS_UNKNOWN_CODE = 21;

    public static final String SWAPI_UNIT_STATUS_OK_NAME = "SWAPI_UNIT_STATUS_OK";
    public static final String SWAPI_UNIT_STATUS_WARNING_NAME = "SWAPI_UNIT_STATUS_WARNING";
    public static final String SWAPI_UNIT_STATUS_FAILURE_NAME = "SWAPI_UNIT_STATUS_FAILURE";
    public static final String SWAPI_UNIT_STATUS_OTHER_NAME = "SWAPI_UNIT_STATUS_OTHER";
    public static final String SWAPI_UNIT_STATUS_UNKNOWN_NAME = "SWAPI_UNIT_STATUS_UNKNOWN";

    /**
     * Every constant takes its name and code from the fields above, and getCode returns that code.
     */
    public static final SwapiUnitStatus SWAPI_UNIT_STATUS_OK = new SwapiUnitStatus(SWAPI_UNIT_STATUS_OK_NAME, SWAPI_UNIT_STATUS_OK_CODE);
    public static final SwapiUnitStatus SWAPI_UNIT_STATUS_WARNING = new SwapiUnitStatus(SWAPI_UNIT_STATUS_WARNING_NAME, SWAPI_UNIT_STATUS_WARNING_CODE);
    public static final SwapiUnitStatus SWAPI_UNIT_STATUS_FAILURE = new SwapiUnitStatus(SWAPI_UNIT_STATUS_FAILURE_NAME, SWAPI_UNIT_STATUS_FAILURE_CODE);
    public static final SwapiUnitStatus SWAPI_UNIT_STATUS_OTHER = new SwapiUnitStatus(SWAPI_UNIT_STATUS_OTHER_NAME, SWAPI_UNIT_STATUS_OTHER_CODE);
    public static final SwapiUnitStatus SWAPI_UNIT_STATUS_UNKNOWN = new SwapiUnitStatus(SWAPI_UNIT_STATUS_UNKNOWN_NAME, SWAPI_UNIT_STATUS_UNKNOWN_CODE);

    /**
     * Null until the first lookup below, which fills it through loadClass; later calls reuse the
     * cached Class.
     */
    static Class swapiUnitStatusClass;

    /**
     * Private constructor; the name and code are stored by AbstractEnumeration.
     */
    private SwapiUnitStatus(String name, int code) {
        super(name, code);
    }

    /**
     * Returns the stored code; for example, SWAPI_UNIT_STATUS_FAILURE gives 3.
     */
    public int getCode() {
        return super.getCode();
    }

    /**
     * The cast throws ClassCastException if AbstractEnumeration returns some other type for this
     * class's key.
     */
    static public SwapiUnitStatus getSwapiUnitStatus(String name) {
        return (SwapiUnitStatus) AbstractEnumeration.getEnumeration((swapiUnitStatusClass == null ? (swapiUnitStatusClass = loadClass("com.braderex.server.swapi.SwapiUnitStatus")) : swapiUnitStatusClass)
            .getName(), name);
    }

    /**
     * Code lookup; for example, 2 is meant to find the warning status. No constant here uses codes
     * 4 to 19.
     */
    static public SwapiUnitStatus getSwapiUnitStatus(int code) {
        return (SwapiUnitStatus) AbstractEnumeration.getEnumeration((swapiUnitStatusClass == null ? (swapiUnitStatusClass = loadClass("com.braderex.server.swapi.SwapiUnitStatus")) : swapiUnitStatusClass)
            .getName(), code);
    }

    /**
     * Counts the values AbstractEnumeration holds for this class's name.
     */
    static public int getSwapiUnitStatusCount() {
        return AbstractEnumeration.getEnumerationCount((swapiUnitStatusClass == null ? (swapiUnitStatusClass = loadClass("com.braderex.server.swapi.SwapiUnitStatus")) : swapiUnitStatusClass)
            .getName());
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers do not have to handle a
     * checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);

        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
