package com.braderex.common.coremodel;

/**
 * How an initiator SCSI controller reaches a storage volume.
 */
public interface ISCSIInterface extends ILogicalElement {
    IStorageVolume getStorageVolume();

    /** The target controller the volume is reached through; null when reached directly. */
    ISCSIController getTargetController();

    /**
     * The initiator, target and LUN ids together address the volume on the SCSI path.
     */
    int getInitiatorId();

    int getTargetId();

    int getLunId();

    String getOSDeviceName();

    long getTiming();
}
