package com.braderex.plugsnpeers.plugs;

import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;

/**
 * Discovers one kind of device over its connection. The data type says which source the results
 * are recorded under (an index into dataTypeNames); the OID, if any, is the system OID of the
 * devices handled.
 */
public class DiscoverySpecialistCapability extends Capability {

    public static final String[] dataTypeNames = {"In-Band", "Out-of-Band"};

    private int _dataType;
    private OID _oid;

    public DiscoverySpecialistCapability(int dataType) {
        _dataType = dataType;
    }

    /**
     * An out-of-band SNMP specialist for devices of the given OID at the given address.
     */
    public DiscoverySpecialistCapability(OID oid, SimpleIPAddrItem addr) {
        // 1 is "Out-of-Band" in dataTypeNames.
        this(1);
        _oid = oid;
        // The connection's protocol is SNMP, the IP_Connection default.
        setConnection(new IP_Connection(addr));
    }

    public int getDataType() {
        return _dataType;
    }

    public void setDataType(int dataType) {
        _dataType = dataType;
    }

    public OID getOID() {
        return _oid;
    }

    public void setOID(OID oid) {
        _oid = oid;
    }

    public String toString() {
        // Needs a data type of 0 or 1; setDataType does no check, and any other value throws here.
        return super.toString() + " " + dataTypeNames[_dataType] + (_oid == null ? "" : " " + _oid);
    }
}
