package com.braderex.server.device;

/** Object conatining OID's from the FE-MIB */
public interface StandardFabricElementMIB {
	/**
	 * Standard Fibre Channel Fabric Element MIB subtree; OIDs here are built by string
	 * concatenation and carry a leading dot.
	 */
	public static final String ROOT = ".1.3.6.1.2.1.75";

	/** Fabric Element Configuration group */
	public static final String OIDfcFeConfig                  = ROOT + ".1.1"; // FE-MIB::fcFeConfig 
			/** OID of fcFabricName of the FE-MIB */ 
	public static final String OIDfcFabricName                = OIDfcFeConfig + ".1"; // FE-MIB::fcFabricName 
			/** OID of fcElementName of the FE-MIB */ 
	public static final String OIDfcElementName               = OIDfcFeConfig + ".2";
	public static final String OIDfcFeModuleCapacity          = OIDfcFeConfig + ".3"; // FE-MIB::fcFeModuleCapacity 
	/**
	 * Column 6 of a table entry under fcFeConfig.4, so a module index must still be appended.
	 */
	public static final String OIDfcFeModuleFxPortCapacity    = OIDfcFeConfig + ".4.1.6"; // FE-MIB::fcFeModuleFxPortCapacity 
	/**
	 * Column 1 of the port table entry; instance suffixes are appended by the caller.
	 */
	public static final String OIDfcFxPortIndex               = OIDfcFeConfig + ".5.1.1"; // FE-MIB.mib 


	/** Fabric Error Group */
	public static final String OIDfcFeError                   = ROOT + ".1.3"; // FE-MIB::fcFeError 
			/** OID of fcFxPortSyncLosses of the FE-MIB */ 
	public static final String OIDfcFxPortSyncLosses          = OIDfcFeError + ".1.1.4";
			/** OID of fcFxPortSigLosses of the FE-MIB */ 
	public static final String OIDfcFxPortSigLosses           = OIDfcFeError + ".1.1.5";	
			/** OID of fcFxPortInvalidCrcs of the FE-MIB */ 
	public static final String OIDfcFxPortInvalidCrcs         = OIDfcFeError + ".1.1.8";

}
