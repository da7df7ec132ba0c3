package com.braderex.common.coremodel;

/**
 * A logical element: realized by physical elements, reached at IP addresses.
 */
public interface ILogicalElement extends IManagedElement {
    IPhysicalElement[] getRealizedBy();

    /**
     * MEService.getManagedElementsByIP matches these by exact string equality.
     */
    String[] getIPAddresses();
}
