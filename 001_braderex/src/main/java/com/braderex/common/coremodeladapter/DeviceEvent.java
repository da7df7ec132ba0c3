package com.braderex.common.coremodeladapter;

/**
 * A change of a managed device: online or offline in-band or out-of-band, a port connected or
 * disconnected, or a new device. The key is the device's key, or the port's for a connection.
 */
public class DeviceEvent
{
    /**
     * No code is 0, which listeners use to match any type.
     */
    public static final int IN_BAND_ONLINE = 9;
    public static final int IN_BAND_OFFLINE = 10;
    public static final int OUT_OF_BAND_ONLINE = 11;
    public static final int OUT_OF_BAND_OFFLINE = 12;
    public static final int CONNECTION_ONLINE = 23;
    public static final int CONNECTION_OFFLINE = 24;
    public static final int NEW_ELEMENT_OUT_OF_BAND = 27;
    public static final int NEW_ELEMENT_IN_BAND = 28;

    private final int _type;
    private final Object _key;

    public DeviceEvent(int type, Object key)
    {
        _type = type;
        _key = key;
    }

    public int getEventType()
    {
        return _type;
    }

    public Object getEventDeviceKey()
    {
        return _key;
    }

    public String toString()
    {
        return "DeviceEvent " + _type + " " + _key;
    }
}
