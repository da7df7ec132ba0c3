package com.braderex.common.sanutil;

import com.braderex.common.util.AbstractEnumeration;

/**
 * The kinds of managed device; the code is the "DeviceType" property of a device.
 */
public class DeviceTypes extends AbstractEnumeration
{
    static final long serialVersionUID = 1L;

    /**
     * Codes are "DeviceType" property values; 0 is UNKNOWN, and no type has a code from 2723 to
     * 2726.
     */
    public static final DeviceTypes UNKNOWN = new DeviceTypes("Unknown", 0);
    public static final DeviceTypes HBA = new DeviceTypes("HBA", 2713);
    public static final DeviceTypes NAS = new DeviceTypes("NAS", 2714);
    public static final DeviceTypes SWITCH = new DeviceTypes("Switch", 2715);
    public static final DeviceTypes STORAGE = new DeviceTypes("Storage", 2716);
    public static final DeviceTypes BRIDGE = new DeviceTypes("Bridge", 2717);
    public static final DeviceTypes TAPE = new DeviceTypes("Tape", 2718);
    public static final DeviceTypes HUB = new DeviceTypes("Hub", 2719);
    public static final DeviceTypes ROUTER = new DeviceTypes("Router", 2720);
    public static final DeviceTypes LOOP = new DeviceTypes("Loop", 2721);
    public static final DeviceTypes JBOD = new DeviceTypes("JBOD", 2722);
    public static final DeviceTypes SERVER = new DeviceTypes("Server", 2727);
    public static final DeviceTypes HOST = new DeviceTypes("Host", 2728);
    public static final DeviceTypes FABRIC = new DeviceTypes("Fabric", 2729);

    private DeviceTypes(String name, int code)
    {
        super(name, code);
    }

    /**
     * The type of that code; UNKNOWN for an unknown code.
     */
    public static DeviceTypes getDeviceType(int code)
    {
        // Looks the code up among enumerations registered under this class name; an unregistered
        // code gives UNKNOWN, never null.
        DeviceTypes type = (DeviceTypes) getEnumeration(DeviceTypes.class.getName(), code);
        return type != null ? type : UNKNOWN;
    }

    /**
     * The type of a code given as text; UNKNOWN when it is missing or not a number.
     */
    public static DeviceTypes getDeviceType(String code)
    {
        try
        {
            // Surrounding spaces are trimmed first, so " 2715 " gives SWITCH. A null code throws
            // NullPointerException and a non-number throws NumberFormatException; both are caught
            // as RuntimeException.
            return getDeviceType(Integer.parseInt(code.trim()));
        }
        catch (RuntimeException ex)
        {
            return UNKNOWN;
        }
    }

    public static String getDeviceTypeString(int code)
    {
        return getDeviceType(code).getName();
    }
}
