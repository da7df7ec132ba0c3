/*
 * Provides an SNMP specialist discovery plug that offers two capabilities sharing one promiscuous
 * IP connection and differing only in the OID pattern each covers. update does no discovery in the
 * shown code: listRequirements logs each requirement's OID and target IP and returns a "Soon"
 * record with no result. As in the other plugs, the static identification is shared, and
 * setContainer sets its parent.
 */
package com.braderex.server.plugdiscovery;

import com.braderex.common.debug.Debug;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.BradeRexServerConstants;

public class ClassicSNMPSpecialistPlug implements IPlug {

    private static Identification id = new Identification("Classic SNMP Plug", 
                                                          "BradeRex", 
                                                          0, null);

    /**
     * Both capabilities are built with argument 1, unlike the HBA plug's 0; the constructor gives
     * them the same connection and different OIDs.
     */
    private DiscoverySpecialistCapability[] capabilities = new DiscoverySpecialistCapability[] {
        new DiscoverySpecialistCapability(1),
        new DiscoverySpecialistCapability(1)
    };

    private IContainer container;

    public ClassicSNMPSpecialistPlug() {
        // Any exception from the SimpleIPAddrItem constructor is swallowed, and addr is then used
        // straight away.
        SimpleIPAddrItem addr = null;
        try {
            addr = new SimpleIPAddrItem(true);  // no check of null
        } catch (Exception ex) {}
        // Both capabilities get this one connection object, so a change to its address is seen by
        // both.
        addr.setPromiscuous(true);
        Connection connection = new IP_Connection(addr);
        capabilities[0].setConnection(connection);
        // The trailing asterisk makes this capability cover a whole OID subtree, while the second
        // names a single OID.
        capabilities[0].setOID(new OID(".1.3.6.1.4.1.1588.*"));
        capabilities[1].setConnection(connection);
        capabilities[1].setOID(new OID(".1.3.6.1.4.1.1754.12131"));
    }

    public Identification about() { return id; }

    public Capability[] capabilities() { return capabilities; }

    public PlugResponseRecord[] update(Capability[] requirements, 
                                       long freshness) {
       return listRequirements(requirements);
    }

    public PlugResponseRecord update(Capability requirement, 
                                     long freshness,
                                     Object parameters) {
        return update(new Capability[] {requirement}, freshness)[0];
    }

    /**
     * Package-private worker for update. Each requirement must be a DiscoverySpecialistCapability
     * whose connection is an IP_Connection, or a ClassCastException is thrown.
     */
    PlugResponseRecord[] listRequirements(Capability[] requirements) {
        PlugResponseRecord[] results = new PlugResponseRecord[requirements.length];
        for (int i = 0; i < requirements.length; i++) {
            DiscoverySpecialistCapability dsc = (DiscoverySpecialistCapability) requirements[i];
            Debug.println(Debug.TEMPORARY, BradeRexServerConstants.DMANAGER_TAG, "SNMP Discovery: "+dsc.getOID()+" for ");
            IP_Connection con = (IP_Connection) dsc.getConnection();
            Debug.println(Debug.TEMPORARY, BradeRexServerConstants.DMANAGER_TAG, con.getIpAddr().getIP());
            // Every requirement gets the same answer: status "Soon", 10000 as its second value,
            // and no result object.
            results[i] = new PlugResponseRecord("Soon", 10000, null);
        }
        return results;
    }

    public String toString() { return id.toString(); }

    public void setContainer(IContainer newContainer) {
        container = newContainer;
        if (container != null) {
            id.setContainedBy(container.about());
        }
    }

    public IContainer getContainer() { return container; }

    /**
     * Only starts the debug subsystem.
     */
    public static void main(String[] args) {
        Debug.quickStart();
    }

}
