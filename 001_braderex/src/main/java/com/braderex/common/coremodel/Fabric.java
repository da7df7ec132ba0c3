/*
 * Models a Fibre Channel fabric keyed by its name, with its ports and two zone libraries: one for
 * zoning found on the switches and one kept by BradeRex, each beside a link to its active zone
 * set. addPort and FCPort.setFabric link port and fabric, each passing false to the other so the
 * pair runs once. The default zoning flags read false until set.
 */
package com.braderex.common.coremodel;

import java.util.Iterator;

/**
 * A Fibre Channel fabric, keyed by its name.
 */
public class Fabric extends LogicalElement implements IFabric {
    static final Attribute FABRICNAME = Attribute.define("FabricName", Fabric.class);
    static final Attribute PORTS = Attribute.define("FabricPorts", Fabric.class);
    static final Attribute DEFAULTZONECAPABLE = Attribute.define("DefaultZoneCapable", Fabric.class);
    static final Attribute DEFAULTZONEENABLED = Attribute.define("DefaultZoneEnabled", Fabric.class);
    static final Attribute DISCOVEREDZONELIBRARY = Attribute.define("DiscoveredZoneLibrary", Fabric.class);
    static final Attribute DISCOVEREDACTIVEZONESET = Attribute.define("DiscoveredActiveZoneSet", Fabric.class);
    static final Attribute SANAVZONELIBRARY = Attribute.define("SanavZoneLibrary", Fabric.class);
    static final Attribute SANAVACTIVEZONESET = Attribute.define("SanavActiveZoneSet", Fabric.class);

    public Fabric(String fabricName) {
        super(ElementType.FCFABRIC, fabricName);
        set(FABRICNAME, fabricName);
    }

    public String getFabricName() {
        return (String) get(FABRICNAME);
    }

    /**
     * @param both true to set the port's fabric too
     */
    public void addPort(FCPort port, boolean both) {
        // Passing false stops FCPort.setFabric from calling back into this method.
        addLink(PORTS, port);
        if (both) {
            port.setFabric(this, false);
        }
    }

    /** Adds all ports of the node. */
    public void addPorts(FCNode node, boolean both) {
        // Walks the node's PORTS links; with both true each port's fabric is set to this fabric as
        // well.
        Iterator it = node.linkedAll(FCNode.PORTS).iterator();
        while (it.hasNext()) {
            addPort((FCPort) it.next(), both);
        }
    }

    public boolean isDefaultZoneCapable() {
        // Boolean.TRUE.equals makes an unset value, or anything but TRUE, read as false instead of
        // throwing on null.
        return Boolean.TRUE.equals(get(DEFAULTZONECAPABLE));
    }

    public void setDefaultZoneCapable(boolean capable) {
        set(DEFAULTZONECAPABLE, Boolean.valueOf(capable));
    }

    public boolean isDefaultZoneEnabled() {
        return Boolean.TRUE.equals(get(DEFAULTZONEENABLED));
    }

    public void setDefaultZoneEnabled(boolean enabled) {
        set(DEFAULTZONEENABLED, Boolean.valueOf(enabled));
    }

    /** Makes the library of the zoning found on the fabric's switches. */
    public ZoneLibrary createDiscoveredZoneLibrary() {
        // The true flag marks the discovered library; createSanavZoneLibrary passes false for the
        // one kept by BradeRex.
        ZoneLibrary library = new ZoneLibrary(this, true);
        link(DISCOVEREDZONELIBRARY, library);
        return library;
    }

    public IZoneLibrary getDiscoveredZoneLibrary() {
        return (IZoneLibrary) linked(DISCOVEREDZONELIBRARY);
    }

    public void setDiscoveredActiveZoneSet(ZoneSet zoneSet) {
        link(DISCOVEREDACTIVEZONESET, zoneSet);
    }

    public IZoneSet getDiscoveredActiveZoneSet() {
        return (IZoneSet) linked(DISCOVEREDACTIVEZONESET);
    }

    /** Makes the library of the zoning kept by BradeRex. */
    public ZoneLibrary createSanavZoneLibrary() {
        // The new library starts with no zone sets; CoreModelUtil.makeCopy can fill it with a copy
        // of a discovered zone set and its zones.
        ZoneLibrary library = new ZoneLibrary(this, false);
        link(SANAVZONELIBRARY, library);
        return library;
    }

    public IZoneLibrary getSanavZoneLibrary() {
        return (IZoneLibrary) linked(SANAVZONELIBRARY);
    }

    public IZoneSet getSanavActiveZoneSet() {
        return (IZoneSet) linked(SANAVACTIVEZONESET);
    }
}
