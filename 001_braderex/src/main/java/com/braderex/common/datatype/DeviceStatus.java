package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;

/**
 * The operating status of a device; the code is the Status property of a device ("1" online, "0" offline).
 */
public class DeviceStatus extends AbstractEnumeration {
    /**
     * The codes are the values of the Status property, so renumbering them changes how stored
     * statuses read.
     */
    public static final DeviceStatus OFF_LINE = new DeviceStatus("Offline", 0);
    public static final DeviceStatus ON_LINE = new DeviceStatus("Online", 1);
    public static final DeviceStatus ZONE_DISCOVERY_FAILED = new DeviceStatus("Zone discovery failed", 2);

    /**
     * Only this class makes instances.
     */
    private DeviceStatus(String name, int code) {
        super(name, code);
    }

    /** The status of that code, or null. */
    public static DeviceStatus getDeviceStatus(int code) {
        return (DeviceStatus) getEnumeration(DeviceStatus.class.getName(), code);
    }
}
