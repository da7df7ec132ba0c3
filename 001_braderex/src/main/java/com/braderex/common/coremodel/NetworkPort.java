/*
 * Stores a port's number, type, current and maximum speed and largest transfer unit as boxed
 * values in the element's attribute map. Its traffic counters are reached through a relation that
 * holds the statistics element's key. Each getter turns an unset value into a fixed default, so a
 * caller that must tell an unset value from a real default uses the matching isSet method where
 * one exists.
 */
package com.braderex.common.coremodel;

/**
 * A port of a network node: its number, type, speeds and statistics.
 */
public abstract class NetworkPort extends LogicalElement implements INetworkPort {
    static final Attribute PORTNUMBER = Attribute.define("PortNumber", NetworkPort.class);
    static final Attribute PORTTYPE = Attribute.define("PortType", NetworkPort.class);
    static final Attribute SPEED = Attribute.define("Speed", NetworkPort.class);
    static final Attribute MAXSPEED = Attribute.define("MaxSpeed", NetworkPort.class);
    static final Attribute ACTIVEMAXIMUMTU = Attribute.define("ActiveMaximumTU", NetworkPort.class);
    static final Attribute STATISTICS = Attribute.define("Statistics", NetworkPort.class);

    protected NetworkPort(ElementType kind, String id) {
        super(kind, id);
    }

    /**
     * An unset port number reads as -1, not 0, so that port 0 can be a real value: a fresh port
     * returns -1 while isPortNumberSet returns false.
     */
    public short getPortNumber() {
        Short number = (Short) get(PORTNUMBER);
        return number == null ? -1 : number.shortValue();
    }

    public void setPortNumber(short number) {
        set(PORTNUMBER, new Short(number));
    }

    public boolean isPortNumberSet() {
        return isSet(PORTNUMBER);
    }

    /**
     * An unset type reads as 0, and no isSet method exists for it, so through this class an unset
     * type cannot be told apart from a real type 0.
     */
    public short getPortType() {
        Short type = (Short) get(PORTTYPE);
        return type == null ? 0 : type.shortValue();
    }

    public void setPortType(short type) {
        set(PORTTYPE, new Short(type));
    }

    public long getSpeed() {
        Long speed = (Long) get(SPEED);
        return speed == null ? 0 : speed.longValue();
    }

    public void setSpeed(long speed) {
        set(SPEED, new Long(speed));
    }

    public boolean isSpeedSet() {
        return isSet(SPEED);
    }

    /**
     * Returns 0 both when unset and when set to 0; use isMaxSpeedSet to tell them apart.
     */
    public long getMaxSpeed() {
        Long speed = (Long) get(MAXSPEED);
        return speed == null ? 0 : speed.longValue();
    }

    public void setMaxSpeed(long speed) {
        set(MAXSPEED, new Long(speed));
    }

    public boolean isMaxSpeedSet() {
        return isSet(MAXSPEED);
    }

    /** The largest transfer unit (frame) in use, in bytes. */
    public void setActiveMaximumTU(long size) {
        set(ACTIVEMAXIMUMTU, new Long(size));
    }

    /**
     * Replaces the base class's null by resolving the stored statistics key, through the model
     * once the port is bound or through its linked peers before that; null when nothing was linked
     * or the key cannot be found.
     */
    public IManagedElement getStatistics() {
        return linked(STATISTICS);
    }
}
