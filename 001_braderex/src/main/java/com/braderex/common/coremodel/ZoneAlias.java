/*
 * Models an alias that holds a member list and links to other aliases. Its id is built from the
 * library key's id and the name, as for Zone. It keeps no link back to its library, and the name
 * goes through setName rather than its own attribute.
 */
package com.braderex.common.coremodel;

import java.util.List;

/**
 * A named group of zone members of a zone library, which may take in other aliases.
 */
public class ZoneAlias extends ManagedElement implements IZoneAlias {
    static final Attribute ALIASES = Attribute.define("Aliases", ZoneAlias.class);
    static final Attribute MEMBERS = Attribute.define("AliasMembers", ZoneAlias.class);

    ZoneAlias(ZoneLibrary library, String name) {
        super(ElementType.FCZONEALIAS, library.getKey().getId() + "/" + name);
        setName(name);
    }

    public IZoneAlias[] getAliases() {
        // Nested aliases are linked elements, while members are plain values read by list.
        List aliases = linkedAll(ALIASES);
        return (IZoneAlias[]) aliases.toArray(new IZoneAlias[aliases.size()]);
    }

    public ZoneMember[] getMembers() {
        List members = list(MEMBERS);
        return (ZoneMember[]) members.toArray(new ZoneMember[members.size()]);
    }
}
