package com.braderex.common.coremodel;

/**
 * A Fibre Channel fabric and its zoning: the zone library discovered on its switches and the one
 * kept by BradeRex, each with an active zone set.
 */
public interface IFabric extends ILogicalElement {
    String getFabricName();

    boolean isDefaultZoneCapable();

    IZoneLibrary getDiscoveredZoneLibrary();

    IZoneSet getDiscoveredActiveZoneSet();

    /**
     * The library BradeRex keeps, held apart from the one discovered on the switches.
     */
    IZoneLibrary getSanavZoneLibrary();

    IZoneSet getSanavActiveZoneSet();
}
