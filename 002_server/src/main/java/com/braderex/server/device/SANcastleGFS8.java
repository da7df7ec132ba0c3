/*
 * Handles a switch model found by its SNMP system object ID and reads its firmware string over
 * SNMP.
 */
package com.braderex.server.device;

import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.server.snmp.Snmp;

public class SANcastleGFS8 extends FibreAllianceDevice {

    private static final String _mySysOID = ".1.3.6.1.4.1.3412.1.1.1.1.1";

    public String[] getHandlerKeys() {
        return new String[]{_mySysOID};
    }

    /**
     * Returns null when no Snmp instance exists; otherwise reads the value at the given OID,
     * connUnitInstance and ".2".
     */
    protected String getFirmware(SimpleIPAddrItem ipItem, String connUnitInstance) {
        Snmp snmp = Snmp.getInstance();
        if (snmp == null) {
            return null;
        }
        return snmp.getString(ipItem, ".1.3.6.1.3.94.1.7.1.3" + connUnitInstance + ".2");
    }
}
