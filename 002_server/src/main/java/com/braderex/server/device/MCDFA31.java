/*
 * Collects Fibre Alliance-style MIB object identifiers under the .1.3.6.1.2.1.8888.1 prefix as
 * dotted strings: columns of the connectivity-unit, revision, port, link and port-statistics
 * tables. It also defines port-type integer codes.
 */
package com.braderex.server.device;

public interface MCDFA31
{
	// ///////////////////////////////////////////////////////////////////////
	//
	// STATIC DATA
	//
	// ///////////////////////////////////////////////////////////////////////

	/** FcConnUnit Table */
	public static final String OIDfcConnUnitGlobalId         = ".1.3.6.1.2.1.8888.1.1.3.1.2";
	/**
	 * Each constant is a column prefix without a row instance; a single value is addressed by
	 * appending the unit's instance OID, in the same way InrangeSwitch builds its literals.
	 */
	public static final String OIDfcConnUnitType             = ".1.3.6.1.2.1.8888.1.1.3.1.3";
	public static final String OIDfcConnUnitNumPorts         = ".1.3.6.1.2.1.8888.1.1.3.1.4";
	public static final String OIDfcConnUnitProduct  = ".1.3.6.1.2.1.8888.1.1.3.1.7";
	public static final String OIDfcConnUnitSerialNo         = ".1.3.6.1.2.1.8888.1.1.3.1.8";
	public static final String OIDfcConnUnitUrl              = ".1.3.6.1.2.1.8888.1.1.3.1.10";
	public static final String OIDfcConnUnitDomainId        = ".1.3.6.1.2.1.8888.1.1.3.1.11";
	public static final String OIDfcConnUnitPrincipal        = ".1.3.6.1.2.1.8888.1.1.3.1.13";
	public static final String OIDfcConnUnitName             = ".1.3.6.1.2.1.8888.1.1.3.1.17";

	/** FcConnUnitRevsTable */
	public static final String OIDfcConnUnitRevsRevision     = ".1.3.6.1.2.1.8888.1.1.4.1.2";

	/** FcConnUnitPortTable */
	public static final String OIDfcConnUnitPortType         = ".1.3.6.1.2.1.8888.1.1.6.1.2";
	/**
	 * Port columns sit under table 6. A port row is addressed by the unit instance followed by the
	 * port index.
	 */
	public static final String OIDfcConnUnitPortState        = ".1.3.6.1.2.1.8888.1.1.6.1.5";
	public static final String OIDfcConnUnitPortStatus       = ".1.3.6.1.2.1.8888.1.1.6.1.6";
	public static final String OIDfcConnUnitPortWwn          = ".1.3.6.1.2.1.8888.1.1.6.1.9";
	public static final String OIDfcConnUnitPortSpeed        = ".1.3.6.1.2.1.8888.1.1.6.1.14";
 	public static final String OIDfcConnUnitPortPhysicalNumber = ".1.3.6.1.2.1.8888.1.1.6.1.17";
 	public static final String OIDfcConnUnitPortNodeWwn      = ".1.3.6.1.2.1.8888.1.1.6.1.20";

	/** FcConnUnitLinkTable */
	public static final String OIDfcConnUnitLinkNodeIdX       = ".1.3.6.1.2.1.8888.1.1.8.1.2";
	/**
	 * Link columns come in X and Y pairs: the X columns describe the local end of a link and the Y
	 * columns describe the remote end, including the remote agent's address and its type.
	 */
	public static final String OIDfcConnUnitLinkPortNumberX   = ".1.3.6.1.2.1.8888.1.1.8.1.3";
	public static final String OIDfcConnUnitLinkPortWwnX      = ".1.3.6.1.2.1.8888.1.1.8.1.4";
	public static final String OIDfcConnUnitLinkNodeIdY       = ".1.3.6.1.2.1.8888.1.1.8.1.5";
	public static final String OIDfcConnUnitLinkPortNumberY   = ".1.3.6.1.2.1.8888.1.1.8.1.6";
	public static final String OIDfcConnUnitLinkPortWwnY      = ".1.3.6.1.2.1.8888.1.1.8.1.7";
	public static final String OIDfcConnUnitLinkAgentAddressY = ".1.3.6.1.2.1.8888.1.1.8.1.8";
	public static final String OIDfcConnUnitLinkAgentAddressTypeY = ".1.3.6.1.2.1.8888.1.1.8.1.9";
	public static final String OIDfcConnUnitLinkConnIdY       = ".1.3.6.1.2.1.8888.1.1.8.1.12";

	/** FcConnUnitPortStatTable */
	public static final String OIDfcConnUnitPortStatTxElements         = ".1.3.6.1.2.1.8888.1.3.1.1.5";
	/**
	 * The statistics columns sit in a separate subtree (.3.1.1) from the configuration tables
	 * (.1.x.1).
	 */
	public static final String OIDfcConnUnitPortStatRxElements         = ".1.3.6.1.2.1.8888.1.3.1.1.6";
	public static final String OIDfcConnUnitPortStatInvalidCRC         = ".1.3.6.1.2.1.8888.1.3.1.1.39";
	public static final String OIDfcConnUnitPortStatLossOfSignal       = ".1.3.6.1.2.1.8888.1.3.1.1.42";
	public static final String OIDfcConnUnitPortStatLossOfSync         = ".1.3.6.1.2.1.8888.1.3.1.1.43";
	
	/* MCD_FC_PORT_TYPES */
	public static final int MCD_FAPT_UNKNOWN = 1;
	/**
	 * Port-type codes are consecutive integers from 1 to 16, each distinct, so they can be
	 * compared directly with an integer read from the port type column.
	 */
	public static final int MCD_FAPT_OTHER = 2;
	public static final int MCD_FAPT_NOT_PRESENT = 3;
	public static final int MCD_FAPT_HUB_PORT = 4;
	public static final int MCD_FAPT_N_PORT = 5;
	public static final int MCD_FAPT_NL_PORT = 6;
	public static final int MCD_FAPT_FL_PORT = 7;
	public static final int MCD_FAPT_F_PORT = 8;
	public static final int MCD_FAPT_E_PORT = 9;
	public static final int MCD_FAPT_G_PORT = 10;
	public static final int MCD_FAPT_DOMAIN_CONTROLLER = 11;
	public static final int MCD_FAPT_HUB_CONTROLLER = 12;
	public static final int MCD_FAPT_SCSI = 13;
	public static final int MCD_FAPT_ESCON = 14;
	public static final int MCD_FAPT_LAN = 15;
	public static final int MCD_FAPT_WAN = 16;
}
