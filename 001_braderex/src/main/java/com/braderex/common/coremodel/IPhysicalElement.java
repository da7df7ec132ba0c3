/*
 * Describes the hardware behind a logical element through its maker, model, serial, version,
 * firmware and driver strings.
 */
package com.braderex.common.coremodel;

/**
 * The hardware realizing a logical element.
 */
public interface IPhysicalElement extends IManagedElement {
    String getManufacturer();

    String getModel();

    String getSerialNumber();

    String getVersion();

    String getFirmwareVersion();

    String getVendorId();

    String getDriverName();

    String getDriverVersion();

    String getOptionRomVersion();
}
