package com.braderex.common.coremodeladapter;

import com.braderex.common.debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the device events of the server's device list to the registered listeners.
 */
public class DeviceListenerManager
{
    private static final DeviceListenerManager _instance = new DeviceListenerManager();

    /**
     * A listener registered more than once has several entries, and each matching entry calls it.
     */
    private final List _entries = new ArrayList(); // {listener, device, Integer message}

    private DeviceListenerManager()
    {
    }

    public static DeviceListenerManager getInstance()
    {
        return _instance;
    }

    /**
     * Registers the listener for the events about the device (null: any) of the type
     * (0: any).
     */
    public synchronized void addDeviceListener(DeviceListener listener, Object device, int message)
    {
        _entries.add(new Object[] {listener, device, new Integer(message)});
    }

    /**
     * Tells every interested listener; a failing listener is logged and the others still run.
     */
    void fireDeviceEvent(DeviceEvent event)
    {
        Object[] entries;
        synchronized (this)
        {
            // Entries are copied under the lock and called outside it, so a registration made
            // during the loop does not disturb it and is first heard on the next event.
            entries = _entries.toArray();
        }
        for (int i = 0; i < entries.length; i++)
        {
            Object[] entry = (Object[]) entries[i];
            if (matches(event, entry[1], ((Integer) entry[2]).intValue()))
            {
                try
                {
                    ((DeviceListener) entry[0]).deviceEventOccurred(event);
                }
                catch (RuntimeException ex)
                {
                    Debug.printStackTrace(Debug.CRITICAL, "Device listener failed on " + event, ex);
                }
            }
        }
    }

    static boolean matches(DeviceEvent event, Object device, int message)
    {
        // Devices match by equals on the key; an event with a null key matches only a null device,
        // which means any device.
        return (device == null || device.equals(event.getEventDeviceKey()))
            && (message == 0 || message == event.getEventType());
    }
}
