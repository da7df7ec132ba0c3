package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;

/**
 * Whether a device event is about a device or a link.
 */
public class ManagedDeviceType extends AbstractEnumeration {
    /**
     * Only this class makes instances; codes are 0 and 1.
     */
    public static final ManagedDeviceType DEVICE = new ManagedDeviceType("Device", 0);
    public static final ManagedDeviceType LINK = new ManagedDeviceType("Link", 1);

    private ManagedDeviceType(String name, int code) {
        super(name, code);
    }
}
