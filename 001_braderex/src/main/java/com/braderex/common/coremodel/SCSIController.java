package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A SCSI controller. An initiator reaches storage volumes through SCSI interfaces; a target
 * exposes them through unit accesses.
 */
public class SCSIController extends LogicalElement implements ISCSIController {
    static final Attribute PORT = Attribute.define("ControllerPort", SCSIController.class);
    static final Attribute INITIATOR = Attribute.define("Initiator", SCSIController.class);
    static final Attribute ACCESSEDSTORAGE = Attribute.define("AccessedStorage", SCSIController.class);
    static final Attribute UNITACCESSES = Attribute.define("UnitAccesses", SCSIController.class);

    SCSIController(String id, boolean initiator) {
        super(ElementType.SCSICONTROLLER, id);
        set(INITIATOR, Boolean.valueOf(initiator));
    }

    public IFCPort getPort() {
        return (IFCPort) linked(PORT);
    }

    /** Marks the accessed storage as given, even when empty, or as not given. */
    public void markAccessedStorageSet(boolean set) {
        // Not given drops the relation, and with it every access recorded here.
        mark(ACCESSEDSTORAGE, set);
    }

    /** Records that this controller reaches the volume through a target controller. */
    public SCSIInterface createAccessedStorage(SCSIController target, StorageVolume volume) {
        // The target's id keeps paths through different targets apart: controller "c1", volume
        // "v7" and target "t2" give "c1/v7/t2". A null target gives the same id as a direct path.
        SCSIInterface access = _createAccess(volume, target == null ? "" : "/" + target.getKey().getId());
        // Linked after creation, so a null target leaves TARGET set to null.
        access.link(SCSIInterface.TARGET, target);
        return access;
    }

    /** Records that this controller reaches the volume directly. */
    public SCSIInterface createAccessedStorage(StorageVolume volume) {
        return _createAccess(volume, "");
    }

    /** An access path to the volume, its ID told apart from the others by the suffix. */
    private SCSIInterface _createAccess(StorageVolume volume, String idSuffix) {
        // The same volume and suffix always give the same id, and addLink keeps only one entry per
        // key.
        SCSIInterface access = new SCSIInterface(getKey().getId() + "/" + volume.getKey().getId() + idSuffix);
        access.link(SCSIInterface.INITIATOR, this);
        access.link(SCSIInterface.VOLUME, volume);
        addLink(ACCESSEDSTORAGE, access);
        return access;
    }

    public ISCSIInterface[] getAccessedStorage() {
        List accesses = linkedAll(ACCESSEDSTORAGE);
        return (ISCSIInterface[]) accesses.toArray(new ISCSIInterface[accesses.size()]);
    }

    /** Exposes the volume to every initiator. */
    public UnitAccess createUnitAccess(StorageVolume volume) {
        return createUnitAccess(volume, null);
    }

    /** Exposes the volume to the initiator port of that WWN. */
    public UnitAccess createUnitAccess(StorageVolume volume, String initiatorPortWWN) {
        // Without a WWN the id is "c1/v7"; with one it is "c1/v7/" followed by the WWN.
        UnitAccess access = new UnitAccess(getKey().getId() + "/" + volume.getKey().getId()
            + (initiatorPortWWN == null ? "" : "/" + initiatorPortWWN), initiatorPortWWN);
        access.link(UnitAccess.VOLUME, volume);
        addLink(UNITACCESSES, access);
        return access;
    }

    public List getBoundStorageSet() {
        List volumes = new ArrayList();
        for (Iterator it = linkedAll(UNITACCESSES).iterator(); it.hasNext();) {
            // Each volume appears once, in order of first access; accesses that cannot be found
            // are skipped.
            Object volume = ((UnitAccess) it.next()).linked(UnitAccess.VOLUME);
            if (volume != null && !volumes.contains(volume)) {
                volumes.add(volume);
            }
        }
        return volumes;
    }
}
