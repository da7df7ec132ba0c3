/*
 * A volume element whose key id is the unique name given at construction. It stores LUN device
 * type, state and number, block and total size, logical block address, RAID type and disk counts
 * as boxed attributes. Each getter returns 0 when unset, except the RAID type, which returns null.
 * createFakeUniqueName builds a key for a volume that reports no name of its own.
 */
package com.braderex.common.coremodel;

/**
 * A storage volume (LUN), keyed by its unique name.
 */
public class StorageVolume extends LogicalElement implements IStorageVolume {
    static final Attribute SYSTEM = Attribute.define("StorageSystem", StorageVolume.class);
    static final Attribute LUNDEVICETYPE = Attribute.define("LunDeviceType", StorageVolume.class);
    static final Attribute LUNSTATE = Attribute.define("LunState", StorageVolume.class);
    static final Attribute LUNID = Attribute.define("LunId", StorageVolume.class);
    static final Attribute BLOCKSIZE = Attribute.define("BlockSize", StorageVolume.class);
    static final Attribute LOGICALBLOCKADDRESS = Attribute.define("LogicalBlockAddress", StorageVolume.class);
    static final Attribute TOTALSIZE = Attribute.define("TotalSize", StorageVolume.class);
    static final Attribute RAIDTYPE = Attribute.define("RAIDType", StorageVolume.class);
    static final Attribute NUMOFDISKS = Attribute.define("NumOfDisks", StorageVolume.class);
    static final Attribute HOTSPARES = Attribute.define("HotSpares", StorageVolume.class);

    /**
     * Key equality compares the element type and the string form of the id, so two StorageVolume
     * objects built from the same name have equal keys.
     */
    public StorageVolume(String uniqueName) {
        super(ElementType.STORAGEVOLUME, uniqueName);
    }

    /** A unique name for a volume that reports none, made from where it is reached. */
    public static String createFakeUniqueName(String wwn, int bus, int target, int lun) {
        // Joins the four parts with colons: WWN "w", bus 0, target 2 and LUN 5 give "w:0:2:5". Two
        // volumes reached through the same WWN, bus, target and LUN therefore get the same name
        // and the same key.
        return wwn + ":" + bus + ":" + target + ":" + lun;
    }

    /**
     * Returns 0 when unset, which cannot be told apart from a stored type 0 through this class.
     */
    public byte getLunDeviceType() {
        Byte value = (Byte) get(LUNDEVICETYPE);
        return value == null ? 0 : value.byteValue();
    }

    /** The SCSI peripheral device type. */
    public void setLunDeviceType(byte type) {
        set(LUNDEVICETYPE, new Byte(type));
    }

    public byte getLunState() {
        Byte value = (Byte) get(LUNSTATE);
        return value == null ? 0 : value.byteValue();
    }

    public void setLunState(byte state) {
        set(LUNSTATE, new Byte(state));
    }

    /**
     * Unset reads as 0. This is the volume's own attribute, kept separate from the LUN number each
     * access path stores.
     */
    public int getLunId() {
        Integer value = (Integer) get(LUNID);
        return value == null ? 0 : value.intValue();
    }

    public void setLunId(int id) {
        set(LUNID, new Integer(id));
    }

    public long getBlockSize() {
        Long value = (Long) get(BLOCKSIZE);
        return value == null ? 0 : value.longValue();
    }

    public void setBlockSize(long size) {
        set(BLOCKSIZE, new Long(size));
    }

    /**
     * No getter for the logical block address is offered here; the value is only stored in the
     * attribute map.
     */
    public void setLogicalBlockAddress(long address) {
        set(LOGICALBLOCKADDRESS, new Long(address));
    }

    /**
     * Returns 0 when unset, which cannot be told apart from a volume recorded with size 0.
     */
    public long getTotalSize() {
        Long value = (Long) get(TOTALSIZE);
        return value == null ? 0 : value.longValue();
    }

    public void setTotalSize(long size) {
        set(TOTALSIZE, new Long(size));
    }

    public String getRAIDType() {
        return (String) get(RAIDTYPE);
    }

    public void setRAIDType(String type) {
        set(RAIDTYPE, type);
    }

    public int getNumOfDisks() {
        Integer value = (Integer) get(NUMOFDISKS);
        return value == null ? 0 : value.intValue();
    }

    public void setNumOfDisks(int disks) {
        set(NUMOFDISKS, new Integer(disks));
    }

    /**
     * Returns 0 when unset, the same as a volume recorded with no hot spares.
     */
    public int getHotSpares() {
        Integer spares = (Integer) get(HOTSPARES);
        return spares == null ? 0 : spares.intValue();
    }

    public void setHotSpares(int spares) {
        set(HOTSPARES, new Integer(spares));
    }
}
