package com.braderex.common.coremodel;

/**
 * A zone set: the zones activated together.
 */
public interface IZoneSet extends IManagedElement {
    String getZoneSetName();

    int getNumOfZones();

    IZone[] getZones();

    /**
     * The library the zone set belongs to, either discovered or kept by BradeRex.
     */
    IZoneLibrary getZoneLibrary();
}
