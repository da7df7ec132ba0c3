package com.braderex.common.coremodel;

/**
 * Helpers over the core model.
 */
public class CoreModelUtil {
    private CoreModelUtil() {
    }

    /**
     * Copies a zone set and its zones into a library, so the copy stands apart from the model
     * holding the original.
     */
    public static ZoneSet makeCopy(IZoneSet zoneSet, ZoneLibrary library) {
        ZoneSet copy = library.createZoneSet(zoneSet.getZoneSetName());
        // Labels are copied only when set explicitly, so an unset label stays unset in the copy.
        if (zoneSet.isLabelSet()) {
            copy.setLabel(zoneSet.getLabel());
        }
        IZone[] zones = zoneSet.getZones();
        for (int i = 0; i < zones.length; i++) {
            // Zone sets and zones are new objects in the library. Members are passed on as the
            // objects getMembers returns.
            Zone zone = library.createZone(zones[i].getZoneName());
            if (zones[i].isLabelSet()) {
                zone.setLabel(zones[i].getLabel());
            }
            ZoneMember[] members = zones[i].getMembers();
            for (int j = 0; j < members.length; j++) {
                zone.addMember(members[j]);
            }
            copy.addZone(zone);
        }
        return copy;
    }
}
