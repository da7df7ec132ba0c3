/*
 * Holds a piece of hardware's manufacturer, model, serial number and firmware version, together
 * with driver, option ROM, version and vendor details, in the element's attribute map. Four of
 * these values also have an in-band attribute with its own setter. Their getters go through
 * _either, which prefers the out-of-band value. Each other attribute is a plain getter and setter
 * over the same map, returning null when unset.
 */
package com.braderex.common.coremodel;

/**
 * The hardware realizing a logical element. Values read in-band (over the HBA) are kept apart
 * and stand in where no out-of-band value is known.
 */
public class PhysicalElement extends ManagedElement implements IPhysicalElement {
    static final Attribute MANUFACTURER = Attribute.define("Manufacturer", PhysicalElement.class);
    static final Attribute MANUFACTURERINBAND = Attribute.define("ManufacturerInband", PhysicalElement.class);
    static final Attribute MODEL = Attribute.define("Model", PhysicalElement.class);
    static final Attribute MODELINBAND = Attribute.define("ModelInband", PhysicalElement.class);
    static final Attribute SERIALNUMBER = Attribute.define("SerialNumber", PhysicalElement.class);
    static final Attribute SERIALNUMBERINBAND = Attribute.define("SerialNumberInband", PhysicalElement.class);
    static final Attribute FIRMWAREVERSION = Attribute.define("FirmwareVersion", PhysicalElement.class);
    static final Attribute FIRMWAREVERSIONINBAND = Attribute.define("FirmwareVersionInband", PhysicalElement.class);
    static final Attribute VERSION = Attribute.define("Version", PhysicalElement.class);
    static final Attribute VENDORID = Attribute.define("VendorId", PhysicalElement.class);
    static final Attribute DRIVERNAME = Attribute.define("DriverName", PhysicalElement.class);
    static final Attribute DRIVERVERSION = Attribute.define("DriverVersion", PhysicalElement.class);
    static final Attribute OPTIONROMVERSION = Attribute.define("OptionRomVersion", PhysicalElement.class);

    PhysicalElement(String id) {
        super(ElementType.PHYSICALELEMENT, id);
    }

    /**
     * Chooses by whether the out-of-band attribute is set, not by whether its value is non-null.
     * After setModel(null) and setModelInband("X"), getModel returns null, because the null entry
     * still counts as set. With only setModelInband("X") called, it returns "X".
     */
    private String _either(Attribute outOfBand, Attribute inBand) {
        return (String) (isSet(outOfBand) ? get(outOfBand) : get(inBand));
    }

    public String getManufacturer() {
        return _either(MANUFACTURER, MANUFACTURERINBAND);
    }

    /**
     * Writes only the out-of-band attribute. Any in-band manufacturer stays stored but is hidden
     * from getManufacturer while this one is set.
     */
    public void setManufacturer(String manufacturer) {
        set(MANUFACTURER, manufacturer);
    }

    /**
     * This value is visible through getManufacturer only while no out-of-band manufacturer is set.
     */
    public void setManufacturerInband(String manufacturer) {
        set(MANUFACTURERINBAND, manufacturer);
    }

    public String getModel() {
        return _either(MODEL, MODELINBAND);
    }

    public void setModel(String model) {
        set(MODEL, model);
    }

    public void setModelInband(String model) {
        set(MODELINBAND, model);
    }

    public String getSerialNumber() {
        return _either(SERIALNUMBER, SERIALNUMBERINBAND);
    }

    public void setSerialNumber(String serialNumber) {
        set(SERIALNUMBER, serialNumber);
    }

    /**
     * Kept beside an out-of-band serial number rather than replacing it, so both sources survive
     * an update and the getter picks one.
     */
    public void setSerialNumberInband(String serialNumber) {
        set(SERIALNUMBERINBAND, serialNumber);
    }

    public String getFirmwareVersion() {
        return _either(FIRMWAREVERSION, FIRMWAREVERSIONINBAND);
    }

    public void setFirmwareVersion(String version) {
        set(FIRMWAREVERSION, version);
    }

    public void setFirmwareVersionInband(String version) {
        set(FIRMWAREVERSIONINBAND, version);
    }

    /**
     * Version has no in-band counterpart, so this returns only what setVersion stored, or null.
     */
    public String getVersion() {
        return (String) get(VERSION);
    }

    public void setVersion(String version) {
        set(VERSION, version);
    }

    public String getVendorId() {
        return (String) get(VENDORID);
    }

    public void setVendorId(String vendorId) {
        set(VENDORID, vendorId);
    }

    public String getDriverName() {
        return (String) get(DRIVERNAME);
    }

    public void setDriverName(String driverName) {
        set(DRIVERNAME, driverName);
    }

    public String getDriverVersion() {
        return (String) get(DRIVERVERSION);
    }

    public void setDriverVersion(String version) {
        set(DRIVERVERSION, version);
    }

    public String getOptionRomVersion() {
        return (String) get(OPTIONROMVERSION);
    }

    public void setOptionRomVersion(String version) {
        set(OPTIONROMVERSION, version);
    }
}
