/*
 * Holds a fabric's zones and zone sets as linked children, and it is also the factory for both.
 * Each child's id is built from this library's key id. Callers mark whether a report gave each
 * list and choose how the list is updated. Name lookups scan the linked children.
 */
package com.braderex.common.coremodel;

import java.util.Iterator;
import java.util.List;

/**
 * The zones and zone sets of a fabric, keyed by the fabric and whether they were discovered.
 */
public class ZoneLibrary extends ManagedElement implements IZoneLibrary {
    static final Attribute FABRIC = Attribute.define("LibraryFabric", ZoneLibrary.class);
    static final Attribute DISCOVERED = Attribute.define("Discovered", ZoneLibrary.class);
    static final Attribute ZONES = Attribute.define("Zones", ZoneLibrary.class);
    static final Attribute ZONESETS = Attribute.define("ZoneSets", ZoneLibrary.class);
    static final Attribute APPLICATION = Attribute.define("KeptBy", ZoneLibrary.class);

    ZoneLibrary(Fabric fabric, boolean discovered) {
        // The suffix keeps the discovered library and the other one apart for the same fabric. For
        // fabric name 1000006069000001 the ids are 1000006069000001/discovered and
        // 1000006069000001/braderex.
        super(ElementType.FCZONELIBRARY, fabric.getFabricName() + (discovered ? "/discovered" : "/braderex"));
        link(FABRIC, fabric);
        set(DISCOVERED, Boolean.valueOf(discovered));
    }

    public IFabric getFabric() {
        return (IFabric) linked(FABRIC);
    }

    public boolean isDiscovered() {
        // Comparing from Boolean.TRUE returns false, rather than throwing, when the attribute is
        // unset.
        return Boolean.TRUE.equals(get(DISCOVERED));
    }

    public Zone createZone(String name) {
        // The zone links back to this library in its constructor, and here the library links to
        // the zone, so the link runs both ways.
        Zone zone = new Zone(this, name);
        addLink(ZONES, zone);
        return zone;
    }

    public ZoneSet createZoneSet(String name) {
        ZoneSet zoneSet = new ZoneSet(this, name);
        addLink(ZONESETS, zoneSet);
        return zoneSet;
    }

    public IZone[] getZones() {
        List zones = linkedAll(ZONES);
        return (IZone[]) zones.toArray(new IZone[zones.size()]);
    }

    public IZoneSet[] getZoneSets() {
        List zoneSets = linkedAll(ZONESETS);
        return (IZoneSet[]) zoneSets.toArray(new IZoneSet[zoneSets.size()]);
    }

    /** The zone of that name; null when there is none. */
    public Zone getZone(String name) {
        // This is a linear scan that returns the first zone whose name matches. A null name throws
        // NullPointerException on the equals call.
        for (Iterator it = linkedAll(ZONES).iterator(); it.hasNext();) {
            Zone zone = (Zone) it.next();
            if (name.equals(zone.getZoneName())) {
                return zone;
            }
        }
        return null;
    }

    public ZoneSet getZoneSet(String name) {
        // The scan works as in getZone and returns null when no zone set has the name.
        for (Iterator it = linkedAll(ZONESETS).iterator(); it.hasNext();) {
            ZoneSet zoneSet = (ZoneSet) it.next();
            if (name.equals(zoneSet.getZoneSetName())) {
                return zoneSet;
            }
        }
        return null;
    }

    /** Marks the zone list as given, even when empty, or as not given. */
    public void markZonesSet(boolean set) {
        mark(ZONES, set);
    }

    public void markZoneSetsSet(boolean set) {
        mark(ZONESETS, set);
    }

    public void setZonesUT(UpdateType updateType) {
        // This passes straight to setUpdateType for the ZONES list. setZoneSetsUT does the same
        // for ZONESETS.
        setUpdateType(ZONES, updateType);
    }

    public void setZoneSetsUT(UpdateType updateType) {
        setUpdateType(ZONESETS, updateType);
    }
}
