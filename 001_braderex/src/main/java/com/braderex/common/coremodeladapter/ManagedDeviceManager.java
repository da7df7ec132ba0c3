package com.braderex.common.coremodeladapter;

/**
 * Holds the device list the server keeps up to date with its core model.
 */
public class ManagedDeviceManager
{
    /**
     * One manager per JVM, made when the class loads.
     */
    private static final ManagedDeviceManager _instance = new ManagedDeviceManager();

    private ManagedDeviceList _sanDeviceList = new ManagedDeviceList();

    private ManagedDeviceManager()
    {
    }

    public static ManagedDeviceManager getInstance()
    {
        return _instance;
    }

    public ManagedDeviceList getSanDeviceList()
    {
        return _sanDeviceList;
    }

    /**
     * Replaces the list whole; callers that kept the previous list still see the old one.
     */
    void setSanDeviceList(ManagedDeviceList list)
    {
        _sanDeviceList = list;
    }
}
