/*
 * Provides a discovery plug with two fixed HBA connections, one per capability, that answers every
 * discovery request at once. update returns one record per requirement, each holding status "OK"
 * and the result of test.simulateFirstRound, and logs the requested connection. setContainer
 * records the container's identification as the parent of the shared static identification.
 */
package com.braderex.server.plugdiscovery;

import com.braderex.common.coremodel.test;
import com.braderex.common.debug.Debug;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.HBA_Connection;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.BradeRexServerConstants;

public class ClassicHBAPlug implements IPlug {

    /**
     * Static, so setContainer on any instance changes the parent on the identification every
     * instance returns.
     */
    private static Identification id = new Identification("Classic HBA Plug", 
                                                          "BradeRex", 
                                                          0, null);

    /**
     * Two capabilities, each given its own HBA connection in the constructor; index 0 and index 1
     * must match the two setConnection calls.
     */
    private DiscoverySpecialistCapability[] capabilities = new DiscoverySpecialistCapability[] {
        new DiscoverySpecialistCapability(0),
        new DiscoverySpecialistCapability(0)
    };

    private IContainer container;

    public ClassicHBAPlug() {

        Connection connection = new HBA_Connection("-FirstHBA@hbahost.example:3(EMULEX:X/SniaHBA v 0.0)0000DEADBEEF0000");

        capabilities[0].setConnection(connection);

        connection = new HBA_Connection("-SecondHBA@hbahost.example:1(EMULEX:X/SniaHBA v 0.0)0000DEADBEEF0000");

        capabilities[1].setConnection(connection);
    }

    public Identification about() { return id; }

    public Capability[] capabilities() { return capabilities; }

    /**
     * Results line up by index with requirements. Each element must be a
     * DiscoverySpecialistCapability, or the cast throws; freshness is not read. An empty array
     * yields an empty result.
     */
    public PlugResponseRecord[] update(Capability[] requirements, 
                                       long freshness) {
        PlugResponseRecord[] results = new PlugResponseRecord[requirements.length];
        for (int i = 0; i < requirements.length; i++) {
            DiscoverySpecialistCapability dsc = (DiscoverySpecialistCapability) requirements[i];
            Debug.println(Debug.TEMPORARY, BradeRexServerConstants.DMANAGER_TAG, "Classic HBA Discovery for "+dsc.getConnection());
            // The zero second argument marks no delay, and the payload comes from
            // test.simulateFirstRound for every requirement alike.
            results[i] = new PlugResponseRecord("OK", 0, test.simulateFirstRound());
        } // for each requirement
        return results;
    }

    /**
     * Wraps the one requirement in a one-element array and returns its only record; parameters is
     * not read.
     */
    public PlugResponseRecord update(Capability requirement, 
                                     long freshness,
                                     Object parameters) {
        return update(new Capability[] {requirement}, freshness)[0];
    }

    public String toString() { return id.toString(); }

    public void setContainer(IContainer newContainer) {
        container = newContainer;
        if (container != null) {
            id.setContainedBy(container.about());
        }
    }

    public IContainer getContainer() { return container; }
}
