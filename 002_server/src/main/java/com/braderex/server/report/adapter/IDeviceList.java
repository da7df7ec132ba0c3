package com.braderex.server.report.adapter;

import com.braderex.common.sanutil.IPropertyCollection;

import java.util.Iterator;

/**
 * Abstraction of a list of devices for reporting.
 */
public interface IDeviceList
{
    /**
     * Returns an iterator for all devices.
     *
     * @return an iterator for the device keys. Can be used in a call
     *         to <code>getPropertyCollection</code>.
     */
    public Iterator getKeys();
    
    /**
     * Returns a property collection for the set of properties belonging
     * to a given device.
     */
    public IPropertyCollection getPropertyCollection(Object key);
    
    /**
     * Gets an iterator for the set of connections belonging to a given
     * device key.
     */
    public Iterator getConnections(Object key);
    
    /**
     * Returns the number of device connections.
     */
    public int getConnectionCount(Object key);
    
    /**
     * Returns true if the given device is in-band online.
     */
    public boolean isInBandOnline(Object key);
}
