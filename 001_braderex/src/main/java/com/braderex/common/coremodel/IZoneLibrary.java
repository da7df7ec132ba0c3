package com.braderex.common.coremodel;

/**
 * The zones and zone sets of a fabric, as discovered or as kept by BradeRex.
 */
public interface IZoneLibrary extends IManagedElement {
    IFabric getFabric();

    /**
     * True for the library read from the switches, false for the one BradeRex keeps.
     */
    boolean isDiscovered();

    IZone[] getZones();

    IZoneSet[] getZoneSets();
}
