package com.braderex.common.sanutil;

import java.io.Serializable;

/**
 * Named string properties of a device, such as "Name", "Label", "WWN", "IPAddress", "DeviceType"
 * (a DeviceTypes code) and "Status" (a DeviceStatus code).
 */
public interface IPropertyCollection extends Serializable
{
    /** The value, or null when the property is not set. */
    public String getPropertyValue(String name);

    /**
     * Only strings are stored, so codes such as DeviceType and Status go in as text.
     */
    public void setPropertyValue(String name, String value);

    /** Marks whether clients may change the property. */
    public void setWritable(String name, boolean writable);

    /** The device type named by the "DeviceType" property. */
    public DeviceTypes getTheDeviceType();
}
