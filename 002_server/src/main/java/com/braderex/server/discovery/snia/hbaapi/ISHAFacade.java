package com.braderex.server.discovery.snia.hbaapi;

import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.discovery.snia.hbaapi.SHAPropertyKeys;
import com.braderex.server.plugdiscovery.InBandDiscoveryRecord;

import java.util.List;

/**
 * This is the interface to the SHAImplementation object.  Reference
 * is held by other objects without using the SHAImplementation object
 * directly.
 */
public interface ISHAFacade extends SHAPropertyKeys
{
    /**
     * Update with an InBandDiscoveryRecord and the target port of the
     * adapter that received it.
     *
     * @param ibDiscoveryRecord the in-band discovery record
     * @param targetPortWWN the target port WWN
     */
    public abstract void update(InBandDiscoveryRecord ibDiscoveryRecord,
        String targetPortWWN);

    /**
     * Activate a zone set.
     * @param fabric     the fabric
     * @param zoneset    the zone set to be activated
     * @param lstLuns    return value
     * @return int       result code
     */
    public abstract int setActiveZoneSet(IFabric fabric, IZoneSet zoneset,
        List lstLuns);

    /**
     * Deactivates the active zone set of the given fabric and returns a result code.
     */
    public abstract int setDeactiveZoneSet(IFabric fabric);

    /**
     * Get a list of the adapters on the system.  The returned objects
     * conform to the JDMK Interoperability "Adapter Interface" from the SNIA API.
     *
     * @return lstAdapters interfaces representing adapters on the system
     */
    public abstract List getAdapters();
}
