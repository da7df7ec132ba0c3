package com.braderex.common.coremodel;

import java.util.List;

/**
 * A SCSI controller: behind a Fibre Channel port or a bus of a system.
 */
public interface ISCSIController extends ILogicalElement {
    /** The Fibre Channel port the controller is behind; null for a bus of a system. */
    IFCPort getPort();

    /** The storage volumes this (target) controller exposes. */
    List getBoundStorageSet();

    /** How this (initiator) controller reaches storage. */
    ISCSIInterface[] getAccessedStorage();
}
