/*
 * Describes one path by which an initiator reaches a volume. The volume and target controller are
 * held as keys. The SCSI bus, target and LUN numbers, an OS device name and timestamp and timing
 * values are held as boxed attributes. Relations are resolved through linked, so the relation
 * getters return null when the relation is unset or its element cannot be found in the model or
 * among linked peers. Numeric getters return 0 when unset.
 */
package com.braderex.common.coremodel;

/**
 * How an initiator SCSI controller reaches a storage volume: the volume, the target controller if
 * any, and the SCSI address.
 */
public class SCSIInterface extends LogicalElement implements ISCSIInterface {
    static final Attribute INITIATOR = Attribute.define("InitiatorController", SCSIInterface.class);
    static final Attribute TARGET = Attribute.define("TargetController", SCSIInterface.class);
    static final Attribute VOLUME = Attribute.define("Volume", SCSIInterface.class);
    static final Attribute INITIATORID = Attribute.define("InitiatorId", SCSIInterface.class);
    static final Attribute TARGETID = Attribute.define("TargetId", SCSIInterface.class);
    static final Attribute LUNID = Attribute.define("InterfaceLunId", SCSIInterface.class);
    static final Attribute OSDEVICENAME = Attribute.define("InterfaceOSDeviceName", SCSIInterface.class);
    static final Attribute TIMESTAMP = Attribute.define("Timestamp", SCSIInterface.class);
    static final Attribute TIMING = Attribute.define("Timing", SCSIInterface.class);

    SCSIInterface(String id) {
        super(ElementType.SCSIINTERFACE, id);
    }

    /**
     * The cast assumes the element stored under the volume key implements IStorageVolume; null
     * when the volume cannot be found.
     */
    public IStorageVolume getStorageVolume() {
        return (IStorageVolume) linked(VOLUME);
    }

    /**
     * Null for a path without a target controller: the relation is either unset or holds a null
     * key, and find returns null for a null key.
     */
    public ISCSIController getTargetController() {
        return (ISCSIController) linked(TARGET);
    }

    /**
     * An unset value reads as 0, the same as a real bus 0, and no isSet method is offered to tell
     * the two apart.
     */
    public int getInitiatorId() {
        Integer value = (Integer) get(INITIATORID);
        return value == null ? 0 : value.intValue();
    }

    /** The bus of the initiator. */
    public void setInitiatorId(int id) {
        set(INITIATORID, new Integer(id));
    }

    public int getTargetId() {
        Integer value = (Integer) get(TARGETID);
        return value == null ? 0 : value.intValue();
    }

    public void setTargetId(int id) {
        set(TARGETID, new Integer(id));
    }

    /**
     * This LUN number belongs to the path and is stored apart from the volume's own LUN id
     * attribute.
     */
    public int getLunId() {
        Integer value = (Integer) get(LUNID);
        return value == null ? 0 : value.intValue();
    }

    public void setLunId(int id) {
        set(LUNID, new Integer(id));
    }

    public String getOSDeviceName() {
        return (String) get(OSDEVICENAME);
    }

    public void setOSDeviceName(String name) {
        set(OSDEVICENAME, name);
    }

    /** When the volume was last reached. */
    public void setTimestamp(long time) {
        set(TIMESTAMP, new Long(time));
    }

    /**
     * Returns 0 when no timing was recorded.
     */
    public long getTiming() {
        Long value = (Long) get(TIMING);
        return value == null ? 0 : value.longValue();
    }

    /** How long reaching the volume took. */
    public void setTiming(long time) {
        set(TIMING, new Long(time));
    }
}
