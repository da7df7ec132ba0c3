package com.braderex.common.datatype;

import com.braderex.common.util.AbstractEnumeration;

/**
 * How a device was discovered: in band (through a host's HBA) or out of band (over the network).
 */
public class DiscoveryType extends AbstractEnumeration {
    /**
     * Codes 0 and 1; only this class makes instances.
     */
    public static final DiscoveryType IN_BAND = new DiscoveryType("In-band", 0);
    public static final DiscoveryType OUT_OF_BAND = new DiscoveryType("Out-of-band", 1);

    private DiscoveryType(String name, int code) {
        super(name, code);
    }
}
