package com.braderex.common.coremodel;

/**
 * A storage volume exposed by a target SCSI controller, to every initiator or to one port.
 */
public class UnitAccess extends LogicalElement {
    static final Attribute VOLUME = Attribute.define("ExposedVolume", UnitAccess.class);
    static final Attribute INITIATORPORTWWN = Attribute.define("InitiatorPortWWN", UnitAccess.class);
    static final Attribute EXPOSEDLUNID = Attribute.define("ExposedLunId", UnitAccess.class);

    UnitAccess(String id, String initiatorPortWWN) {
        super(ElementType.UNITACCESS, id);
        // Left unset for a volume exposed to every initiator; a WWN limits the exposure to that
        // one port.
        if (initiatorPortWWN != null) {
            set(INITIATORPORTWWN, initiatorPortWWN);
        }
    }

    /** The LUN number the initiator sees the volume by. */
    public void setExposedLunId(int id) {
        set(EXPOSEDLUNID, new Integer(id));
    }
}
