package com.braderex.common.sanmgr.data;

import com.braderex.common.coremodel.IFabric;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The zoning abilities of each fabric that has a zoning capable plug.
 */
public class ZoningInfo implements Serializable {
    static final long serialVersionUID = 1L;

    /** IFabric to its flags, in the order addFabric takes them. */
    private HashMap _fabrics = new HashMap();

    /**
     * Records the abilities of <i>fabric</i>, replacing those added for it before.
     */
    public void addFabric(IFabric fabric, boolean zoningCapable, boolean defaultZoneCapable,
                          boolean supportsFabricAddressMembers, boolean supportsWWNMembers,
                          boolean supportsDomainPortMembers) {
        // Readers index the array by this flag order. Keys compare by IFabric's equals and
        // hashCode, so a second call for an equal fabric replaces the earlier flags.
        _fabrics.put(fabric, new boolean[] {zoningCapable, defaultZoneCapable,
            supportsFabricAddressMembers, supportsWWNMembers, supportsDomainPortMembers});
    }
}
