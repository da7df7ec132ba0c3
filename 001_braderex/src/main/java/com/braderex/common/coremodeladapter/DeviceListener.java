package com.braderex.common.coremodeladapter;

/**
 * Hands the device events about one device (null: any) of one type (0: any) to a handler.
 */
public class DeviceListener
{
    private final Object _device;
    private final int _message;
    private final IDeviceListenerHandler _handler;

    public DeviceListener(Object device, int message, IDeviceListenerHandler handler)
    {
        _device = device;
        _message = message;
        _handler = handler;
    }

    void deviceEventOccurred(DeviceEvent event)
    {
        // Matched again here against the listener's own device and type, on top of the manager's
        // match against its registration.
        if (DeviceListenerManager.matches(event, _device, _message))
        {
            _handler.handleDeviceEvent(event);
        }
    }
}
