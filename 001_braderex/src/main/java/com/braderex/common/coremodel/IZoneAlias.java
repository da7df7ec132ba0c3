package com.braderex.common.coremodel;

/**
 * A named group of zone members, which may include other aliases.
 */
public interface IZoneAlias extends IManagedElement {
    /**
     * Aliases nested in this one, so listing every member means following these as well.
     */
    IZoneAlias[] getAliases();

    ZoneMember[] getMembers();
}
