package com.braderex.common.discovery;

import java.util.List;

/**
 * A component of the discovered SAN, with its type code (see sanutil.DeviceTypes) and its
 * active connections (IConnection).
 */
public interface ISystemComponent
{
    public int getType();

    /**
     * A raw List; callers cast each element to IConnection.
     */
    public List getActiveConnectionList();

    public String getIPAddress();
}
