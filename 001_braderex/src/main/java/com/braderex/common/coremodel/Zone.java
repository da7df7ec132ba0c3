/*
 * Models one zone, which has a name, a link to the library that owns it, and a list of members.
 * Its id is the library key's id, a slash, then the name; for library id L and name z1 the id is
 * L/z1. Only ZoneLibrary.createZone builds one, because the constructor is package-private.
 */
package com.braderex.common.coremodel;

import java.util.List;

/**
 * A zone of a zone library. Its members are given whole by each report.
 */
public class Zone extends ManagedElement implements IZone {
    static final Attribute ZONENAME = Attribute.define("ZoneName", Zone.class);
    static final Attribute LIBRARY = Attribute.define("ZoneLibrary", Zone.class);
    static final Attribute MEMBERS = Attribute.define("ZoneMembers", Zone.class);

    Zone(ZoneLibrary library, String name) {
        super(ElementType.FCZONE, library.getKey().getId() + "/" + name);
        set(ZONENAME, name);
        link(LIBRARY, library);
        // The update type is set here so that it is already in place before the first addMember
        // call.
        setUpdateType(MEMBERS, UpdateType.REPLACE);
    }

    public String getZoneName() {
        return (String) get(ZONENAME);
    }

    public IZoneLibrary getZoneLibrary() {
        return (IZoneLibrary) linked(LIBRARY);
    }

    public void addMember(ZoneMember member) {
        add(MEMBERS, member);
    }

    public ZoneMember[] getMembers() {
        List members = list(MEMBERS);
        // Passing a sized ZoneMember array makes toArray return that runtime type, so the cast
        // holds.
        return (ZoneMember[]) members.toArray(new ZoneMember[members.size()]);
    }

    public int getNumOfMembers() {
        // This counts the list directly instead of building an array as getMembers does.
        return list(MEMBERS).size();
    }
}
