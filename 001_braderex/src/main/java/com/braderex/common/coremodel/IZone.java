package com.braderex.common.coremodel;

/**
 * A zone: members allowed to see each other.
 */
public interface IZone extends IManagedElement {
    String getZoneName();

    int getNumOfMembers();

    ZoneMember[] getMembers();

    /**
     * The library holding the zone, either discovered or kept by BradeRex.
     */
    IZoneLibrary getZoneLibrary();
}
