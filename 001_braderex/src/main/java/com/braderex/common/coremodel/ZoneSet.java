/*
 * Models a zone set, which has a name, a link to the library that owns it, and its zones as linked
 * elements. The id is the library key's id, a slash, then the name. Only ZoneLibrary.createZoneSet
 * builds one.
 */
package com.braderex.common.coremodel;

import java.util.List;

/**
 * A zone set of a zone library. Its zones are given whole by each report.
 */
public class ZoneSet extends ManagedElement implements IZoneSet {
    static final Attribute ZONESETNAME = Attribute.define("ZoneSetName", ZoneSet.class);
    static final Attribute LIBRARY = Attribute.define("ZoneSetLibrary", ZoneSet.class);
    static final Attribute ZONES = Attribute.define("ZoneSetZones", ZoneSet.class);

    ZoneSet(ZoneLibrary library, String name) {
        super(ElementType.FCZONESET, library.getKey().getId() + "/" + name);
        set(ZONESETNAME, name);
        link(LIBRARY, library);
        // The update type is set before any zone is added.
        setUpdateType(ZONES, UpdateType.REPLACE);
    }

    public String getZoneSetName() {
        return (String) get(ZONESETNAME);
    }

    public IZoneLibrary getZoneLibrary() {
        return (IZoneLibrary) linked(LIBRARY);
    }

    public void addZone(Zone zone) {
        // Zones are linked as elements, unlike Zone's members, which are added as values.
        addLink(ZONES, zone);
    }

    public IZone[] getZones() {
        List zones = linkedAll(ZONES);
        return (IZone[]) zones.toArray(new IZone[zones.size()]);
    }

    public int getNumOfZones() {
        return list(ZONES).size();
    }
}
