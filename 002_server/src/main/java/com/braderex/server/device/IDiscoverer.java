package com.braderex.server.device;

import com.braderex.common.debug.DebugTag;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;

/**
 * Discovers IP address and orders a set of ManagedElements for the device.
 **/
public interface IDiscoverer
{
    /**
     * The parent tag for the debug tags of each discoverer.
     */
    static final public DebugTag DISCOVERY_DEBUG_TAG =
        BradeRexServerConstants.DPLUG_TAG;

    /**
     *
     * Returns an array of Strings. The returned array contains all the keys
     * this handler supports.
     * @return all keys this handler needs to be invoked.
     */
    public String[] getHandlerKeys();

     /*
     * Notify the handler of the plug it is attached to
     */
    public void setPlug(IPlug plug);

    /**
     * Fills the record with the discovered core model objects.
     * @param record core model objects to fill out.
     */
    public void discover(IDiscoveryRecord record);
}
