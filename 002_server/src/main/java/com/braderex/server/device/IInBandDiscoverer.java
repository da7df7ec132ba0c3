package com.braderex.server.device;

import com.braderex.plugsnpeers.plugs.HBA_Connection;

/**
 * Extends IDiscoverer interface to allow for discovery of in-band device
 * connectivity other than by the methods provided by the vendor.
 */
public interface IInBandDiscoverer  extends IDiscoverer
{
    /**
     * @return HBA_Connection[] an array of in-band device connections that
     * are not available through other means.
     * @see HBA_Connection
     */
    public HBA_Connection[] reportConnections();
}
