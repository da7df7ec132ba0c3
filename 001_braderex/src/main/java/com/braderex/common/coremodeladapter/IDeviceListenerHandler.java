/*
 * Single callback through which a DeviceEvent reaches the code that handles it.
 */
package com.braderex.common.coremodeladapter;

public interface IDeviceListenerHandler
{
    public void handleDeviceEvent(DeviceEvent event);
}
