package com.braderex.common.coremodel;

/**
 * A storage volume (LUN) of a storage system.
 */
public interface IStorageVolume extends ILogicalElement {
    /**
     * The LUN number of the volume on its storage system.
     */
    int getLunId();

    byte getLunState();

    byte getLunDeviceType();

    long getBlockSize();

    long getTotalSize();

    String getRAIDType();

    int getNumOfDisks();

    int getHotSpares();
}
