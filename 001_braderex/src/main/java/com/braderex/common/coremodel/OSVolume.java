/*
 * A host-side volume that takes the operating system's name for it as its element name at
 * creation, and holds its user label, file system name, access path and the devices it lies on.
 */
package com.braderex.common.coremodel;

/**
 * A volume as the operating system of a host sees it.
 */
public class OSVolume extends LogicalElement {
    static final Attribute USERLABEL = Attribute.define("UserLabel", OSVolume.class);
    static final Attribute FILESYSTEMNAME = Attribute.define("FileSystemName", OSVolume.class);
    static final Attribute ACCESSPATH = Attribute.define("AccessPath", OSVolume.class);
    static final Attribute OSDEVICENAMES = Attribute.define("OSDeviceNames", OSVolume.class);

    OSVolume(String id, String osName) {
        super(ElementType.OSVOLUME, id);
        setName(osName);
    }

    public void setUserLabel(String label) {
        set(USERLABEL, label);
    }

    public void setFileSystemName(String name) {
        set(FILESYSTEMNAME, name);
    }

    public void setAccessPath(String path) {
        set(ACCESSPATH, path);
    }

    /** Adds a device the volume lies on. */
    public void addOSDeviceName(String name) {
        // Stores a new list each time instead of changing the old one and skips duplicates, so
        // adding "sda" twice keeps a single entry.
        add(OSDEVICENAMES, name);
    }
}
