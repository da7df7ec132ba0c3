package com.braderex.common.coremodel;

import java.util.List;

/**
 * An element of the SAN's logical view: it may be realized by physical elements and reached at
 * IP addresses.
 */
public abstract class LogicalElement extends ManagedElement implements ILogicalElement {
    static final Attribute REALIZEDBY = Attribute.define("RealizedBy", LogicalElement.class);

    protected LogicalElement(ElementType kind, String id) {
        super(kind, id);
    }

    /**
     * Adds the physical element of that id realizing this element.
     */
    public PhysicalElement addRealizedBy(String id) {
        // Each call makes a new element with the id; the caller fills in its details on the one
        // returned.
        PhysicalElement element = new PhysicalElement(id);
        addLink(REALIZEDBY, element);
        return element;
    }

    public IPhysicalElement[] getRealizedBy() {
        List elements = linkedAll(REALIZEDBY);
        // A sized array gives the typed result; no links give an empty array.
        return (IPhysicalElement[]) elements.toArray(new IPhysicalElement[elements.size()]);
    }

    public void addIPAddress(String ipAddress) {
        // Stored in IPADDRESSES, the attribute MEService.getManagedElementsByIP searches.
        add(Attribute.IPADDRESSES, ipAddress);
    }

    public String[] getIPAddresses() {
        List addresses = list(Attribute.IPADDRESSES);
        return (String[]) addresses.toArray(new String[addresses.size()]);
    }
}
