package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * <p>
 * Represents an enumeration of Port Speed. 
 * </p>
 *
 * 
 */
public class SwapiPortSpeed extends AbstractEnumeration implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable {
    //
    //  Version Id for serialization/deserialization.
    //
    static final long serialVersionUID = 1L;

    /**
     * Codes are not contiguous: 1 to 5 for the concrete and auto speeds, then 20 and 21 for other
     * and unknown, so lookups must not assume a dense range.
     */
    public static final int SWAPI_PORT_SPEED_1GBIT_CODE = 1;
    public static final int SWAPI_PORT_SPEED_2GBIT_CODE = 2;
    public static final int SWAPI_PORT_SPEED_4GBIT_CODE = 3;
    public static final int SWAPI_PORT_SPEED_10GBIT_CODE = 4;
    public static final int SWAPI_PORT_SPEED_AUTO_CODE = 5;
    public static final int SWAPI_PORT_SPEED_OTHER_CODE = 20;
    public static final int SWAPI_PORT_SPEED_UNKNOWN_CODE = 21;

    public static final String SWAPI_PORT_SPEED_1GBIT_NAME = "SWAPI_PORT_SPEED_1GBIT";
    public static final String SWAPI_PORT_SPEED_2GBIT_NAME = "SWAPI_PORT_SPEED_2GBIT";
    public static final String SWAPI_PORT_SPEED_4GBIT_NAME = "SWAPI_PORT_SPEED_4GBIT";
    public static final String SWAPI_PORT_SPEED_10GBIT_NAME = "SWAPI_PORT_SPEED_10GBIT";
    public static final String SWAPI_PORT_SPEED_AUTO_NAME = "SWAPI_PORT_SPEED_AUTO";
    public static final String SWAPI_PORT_SPEED_OTHER_NAME = "SWAPI_PORT_SPEED_OTHER";
    public static final String SWAPI_PORT_SPEED_UNKNOWN_NAME = "SWAPI_PORT_SPEED_UNKNOWN";

    /**
     * These seven constants are the only instances, since the constructor is private; lookups by
     * name or code resolve to one of them.
     */
    public static final SwapiPortSpeed SWAPI_PORT_SPEED_1GBIT = new SwapiPortSpeed(SWAPI_PORT_SPEED_1GBIT_NAME, SWAPI_PORT_SPEED_1GBIT_CODE);
    public static final SwapiPortSpeed SWAPI_PORT_SPEED_2GBIT = new SwapiPortSpeed(SWAPI_PORT_SPEED_2GBIT_NAME, SWAPI_PORT_SPEED_2GBIT_CODE);
    public static final SwapiPortSpeed SWAPI_PORT_SPEED_4GBIT = new SwapiPortSpeed(SWAPI_PORT_SPEED_4GBIT_NAME, SWAPI_PORT_SPEED_4GBIT_CODE);
    public static final SwapiPortSpeed SWAPI_PORT_SPEED_10GBIT = new SwapiPortSpeed(SWAPI_PORT_SPEED_10GBIT_NAME, SWAPI_PORT_SPEED_10GBIT_CODE);
    public static final SwapiPortSpeed SWAPI_PORT_SPEED_AUTO = new SwapiPortSpeed(SWAPI_PORT_SPEED_AUTO_NAME, SWAPI_PORT_SPEED_AUTO_CODE);

    public static final SwapiPortSpeed SWAPI_PORT_SPEED_OTHER = new SwapiPortSpeed(SWAPI_PORT_SPEED_OTHER_NAME, SWAPI_PORT_SPEED_OTHER_CODE);
    public static final SwapiPortSpeed SWAPI_PORT_SPEED_UNKNOWN = new SwapiPortSpeed(SWAPI_PORT_SPEED_UNKNOWN_NAME, SWAPI_PORT_SPEED_UNKNOWN_CODE);

    /**
     * Cached lazily by the lookup methods; the unsynchronized check may load it twice under
     * contention, which yields the same Class object.
     */
    static Class swapiPortSpeedClass;


    //
    //  No instantiation convention is respected. That means, this class
    //  cannot be instantiated.
    //

    /**
     * <p>Constructs an instance of this class.</p>
     */
    private SwapiPortSpeed(String name, int code) {
        super(name, code);
    }


    //
    //  This method overrides super class's method.
    //

    /** 
     * <p>
     * Returns the object code.
     * </p>
     * @return The object code.
     */
    public int getCode() {
        return super.getCode();
    }

    /**
     * <p>Returns an enumeration object for the given name.</p>
     *
     * @param name specifies the name of requested enumeration object.
     *
     * @return an enumeration object for the given name.
     * @exception IllegalArgumentException thrown if the name is invalid.
     */
    public static SwapiPortSpeed getSwapiPortSpeed(String name) {
        // The enumeration registry is keyed by the class name, so this lookup depends on the
        // string literal matching the real class name.
        return (SwapiPortSpeed)AbstractEnumeration.getEnumeration((swapiPortSpeedClass == null ? (swapiPortSpeedClass = loadClass("com.braderex.server.swapi.SwapiPortSpeed")) : swapiPortSpeedClass).getName(), name);
    }


    /**
     * <p>Returns an enumeration object for the given code.</p>
     *
     * @param code specifies the code of requested enumeration object.
     *
     * @return an enumeration object for the given code.
     * @exception IllegalArgumentException thrown if the code is invalid.
     */
    public static SwapiPortSpeed getSwapiPortSpeed(int code) {
        return (SwapiPortSpeed)AbstractEnumeration.getEnumeration((swapiPortSpeedClass == null ? (swapiPortSpeedClass = loadClass("com.braderex.server.swapi.SwapiPortSpeed")) : swapiPortSpeedClass).getName(), code);
    }


    /**
     * <p>Returns the number of SwapiPortSpeed objects.</p>
     *
     * @return the number of SwapiPortSpeed objects.
     */
    public static int getSwapiPortSpeedCount() {
        return AbstractEnumeration.getEnumerationCount((swapiPortSpeedClass == null ? (swapiPortSpeedClass = loadClass("com.braderex.server.swapi.SwapiPortSpeed")) : swapiPortSpeedClass).getName());
    }


    // Resolves a class by name, turning a missing class into an error.
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException notFound) {
            // A missing class is turned into an Error, so callers never need to handle a checked
            // exception for this lookup.
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }
}
