/*
 * Holds SNMP OID strings for fabric-element objects as interface constants, which are implicitly
 * public, static and final.
 */
package com.braderex.server.device;

public interface FabricElementMIB {

    public final static String OIDfcFabricName      = ".1.3.6.1.3.42.2.1.1.1";
    public final static String OIDfcElementName     = ".1.3.6.1.3.42.2.1.1.2";
    public final static String OIDfcFeModuleCapacity  = ".1.3.6.1.3.42.2.1.1.3";

    /** Indexed by module, port */
    public final static String OIDfcFPortErrorModuleIndex  = ".1.3.6.1.3.42.2.1.3.1.1.1";
    /**
     * The port-error OIDs share one table prefix and differ only in their final arc.
     */
    public final static String OIDfcFPortErrorFPortIndex  = ".1.3.6.1.3.42.2.1.3.1.1.2";
    public final static String OIDfcFPortSyncLosses        = ".1.3.6.1.3.42.2.1.3.1.1.4";
    public final static String OIDfcFPortSigLosses         = ".1.3.6.1.3.42.2.1.3.1.1.5";
    public final static String OIDfcFPortInvalidCrcs       = ".1.3.6.1.3.42.2.1.3.1.1.8";


    /**
     * Sits under the same .1.3.6.1.3.42.2.1.1 prefix as the first three constants, but at a deeper
     * level.
     */
    public final static String OIDfcFeModuleFPortCapacity   = ".1.3.6.1.3.42.2.1.1.4.1.6";

}
