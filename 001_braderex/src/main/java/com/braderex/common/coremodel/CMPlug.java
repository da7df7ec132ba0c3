package com.braderex.common.coremodel;

/**
 * A source plug as an element of the model: discovery data enters the model through it.
 */
public class CMPlug extends ManagedElement {
    static final Attribute POLLINGINTERVAL = Attribute.define("PollingInterval", CMPlug.class);
    static final Attribute INBAND = Attribute.define("InBand", CMPlug.class);

    public CMPlug(String name, boolean inBand) {
        super(ElementType.CMPLUG, name);
        // The name serves both as the key id and as the Name attribute.
        setName(name);
        set(INBAND, Boolean.valueOf(inBand));
    }

    public static IKey createKey(String name) {
        return new Key(ElementType.CMPLUG, name);
    }

    /** Milliseconds a report of this plug stays good; 0 for ever. */
    public void setPollingInterval(int millis) {
        set(POLLINGINTERVAL, new Integer(millis));
    }

    boolean isInBand() {
        // An unset INBAND reads as false.
        return Boolean.TRUE.equals(get(INBAND));
    }

    int getPollingInterval() {
        Integer interval = (Integer) get(POLLINGINTERVAL);
        // Unset reads as 0, which setPollingInterval documents as a report that stays good for
        // ever.
        return interval == null ? 0 : interval.intValue();
    }
}
