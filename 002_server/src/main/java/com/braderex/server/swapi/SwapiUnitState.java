/*
 * Defines seven unit-state values, each a static constant pairing a name string with an int code.
 * The constructor is private, so no code outside this class can create more values. The static
 * lookups find a constant by name or by code, or report how many are defined. Each one passes this
 * class's fully qualified name to AbstractEnumeration, which does the matching. The Class object
 * used for that name is loaded on first use and then cached in a static field.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 *  Enumeration of SWAPI unit states
 */
public class SwapiUnitState extends AbstractEnumeration implements
    Serializable, IPubliclyCloneable, IEnumeration, IImmutable {
    static final long serialVersionUID = 1L;

    /**
     * Codes run from 1 to 5 and then jump to 20 and 21, so the number of states is not the largest
     * code. A code lookup must use these exact numbers.
     */
    public static final int SWAPI_UNIT_STATE_ONLINE_CODE = 1;
    public static final int SWAPI_UNIT_STATE_OFFLINE_CODE = 2;
    public static final int SWAPI_UNIT_STATE_TESTING_CODE = 3;
    public static final int SWAPI_UNIT_STATE_COLD_REBOOT_CODE = 4;
    public static final int SWAPI_UNIT_STATE_WARM_REBOOT_CODE = 5;
    public static final int SWAPI_UNIT_STATE_OTHER_CODE = 20;
    public static final int SWAPI_UNIT_STATE_UNKNOWN_CODE = 21;

    public static final String SWAPI_UNIT_STATE_ONLINE_NAME = "SWAPI_UNIT_STATE_ONLINE";
    public static final String SWAPI_UNIT_STATE_OFFLINE_NAME = "SWAPI_UNIT_STATE_OFFLINE";
    public static final String SWAPI_UNIT_STATE_TESTING_NAME = "SWAPI_UNIT_STATE_TESTING";
    public static final String SWAPI_UNIT_STATE_COLD_REBOOT_NAME = "SWAPI_UNIT_STATE_COLD_REBOOT";
    public static final String SWAPI_UNIT_STATE_WARM_REBOOT_NAME = "SWAPI_UNIT_STATE_WARM_REBOOT";
    public static final String SWAPI_UNIT_STATE_OTHER_NAME = "SWAPI_UNIT_STATE_OTHER";
    public static final String SWAPI_UNIT_STATE_UNKNOWN_NAME = "SWAPI_UNIT_STATE_UNKNOWN";

    /**
     * Each constant is built from one name and one code declared above, and getCode later reads
     * that code back.
     */
    public static final SwapiUnitState SWAPI_UNIT_STATE_ONLINE = new SwapiUnitState(SWAPI_UNIT_STATE_ONLINE_NAME, SWAPI_UNIT_STATE_ONLINE_CODE);
    public static final SwapiUnitState SWAPI_UNIT_STATE_OFFLINE = new SwapiUnitState(SWAPI_UNIT_STATE_OFFLINE_NAME, SWAPI_UNIT_STATE_OFFLINE_CODE);
    public static final SwapiUnitState SWAPI_UNIT_STATE_TESTING = new SwapiUnitState(SWAPI_UNIT_STATE_TESTING_NAME, SWAPI_UNIT_STATE_TESTING_CODE);
    public static final SwapiUnitState SWAPI_UNIT_STATE_COLD_REBOOT = new SwapiUnitState(SWAPI_UNIT_STATE_COLD_REBOOT_NAME, SWAPI_UNIT_STATE_COLD_REBOOT_CODE);
    public static final SwapiUnitState SWAPI_UNIT_STATE_WARM_REBOOT = new SwapiUnitState(SWAPI_UNIT_STATE_WARM_REBOOT_NAME, SWAPI_UNIT_STATE_WARM_REBOOT_CODE);
    public static final SwapiUnitState SWAPI_UNIT_STATE_OTHER = new SwapiUnitState(SWAPI_UNIT_STATE_OTHER_NAME, SWAPI_UNIT_STATE_OTHER_CODE);
    public static final SwapiUnitState SWAPI_UNIT_STATE_UNKNOWN = new SwapiUnitState(SWAPI_UNIT_STATE_UNKNOWN_NAME, SWAPI_UNIT_STATE_UNKNOWN_CODE);

    /**
     * Caches this type's Class object. It stays null until the first call to any of the three
     * lookups below, and after that every lookup reuses it.
     */
    static Class swapiUnitStateClass;

    /**
     * Private, so only the constants above come from here. The name and code are handed to
     * AbstractEnumeration to keep.
     */
    private SwapiUnitState(String name, int code) {
        super(name, code);
    }

    /**
     * Delegates to AbstractEnumeration; for example, SWAPI_UNIT_STATE_OTHER gives 20.
     */
    public int getCode() {
        return super.getCode();
    }

    /**
     * Matches by name, keyed on this class's qualified name. The cast throws ClassCastException if
     * the result for that key is not a SwapiUnitState.
     */
    public static SwapiUnitState getSwapiUnitState(String name) {
        return (SwapiUnitState) AbstractEnumeration.getEnumeration((swapiUnitStateClass == null ? (swapiUnitStateClass = loadClass("com.braderex.server.swapi.SwapiUnitState")) : swapiUnitStateClass)
            .getName(), name);
    }

    /**
     * Matches by code; for example, 4 is meant to find SWAPI_UNIT_STATE_COLD_REBOOT. No constant
     * here uses codes 6 to 19.
     */
    public static SwapiUnitState getSwapiUnitState(int code) {
        return (SwapiUnitState) AbstractEnumeration.getEnumeration((swapiUnitStateClass == null ? (swapiUnitStateClass = loadClass("com.braderex.server.swapi.SwapiUnitState")) : swapiUnitStateClass)
            .getName(), code);
    }

    /**
     * Asks AbstractEnumeration how many values it holds under this class's name.
     */
    public static int getSwapiUnitStateCount() {
        return AbstractEnumeration.getEnumerationCount((swapiUnitStateClass == null ? (swapiUnitStateClass = loadClass("com.braderex.server.swapi.SwapiUnitState")) : swapiUnitStateClass)
            .getName());
    }

    /**
     * Rethrows the checked ClassNotFoundException as NoClassDefFoundError, an unchecked Error, so
     * the lookups that call this need no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);

        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
