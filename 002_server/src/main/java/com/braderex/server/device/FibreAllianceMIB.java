/*
 * Holds SNMP object identifiers and integer codes for reading connectivity-unit, revision, port,
 * link and port-statistics tables. Each OID is built by string concatenation from one base prefix,
 * first into a table entry prefix and then into column prefixes, so changing the base moves every
 * dependent constant with it. Column constants are prefixes to which an agent appends row indexes;
 * GadzooxSlingshot passes the link-table ones to SnmpTable.addColumn. The int groups are
 * independent code sets, each starting at 1, and the interface has no methods or state.
 */
package com.braderex.server.device;

/**
 * Constants only; callers read them by qualified name, such as
 * FibreAllianceMIB.OIDconnUnitLinkNodeIdX.
 */
public interface FibreAllianceMIB
{
    /**
     * Root of every OID below; all other string constants derive from it through one or two
     * concatenations.
     */
    public final static String OIDfcmgmt = ".1.3.6.1.3.94";
    /**
     * Entry prefix for one table; each column constant adds one arc, e.g. OIDconnUnitId resolves
     * to .1.3.6.1.3.94.1.6.1.1.
     */
    public final static String OIDconnUnitEntry = OIDfcmgmt + ".1.6.1";
    public final static String OIDconnUnitId = OIDconnUnitEntry + ".1";
    public final static String OIDconnUnitGlobalId = OIDconnUnitEntry + ".2";
    public final static String OIDconnUnitType = OIDconnUnitEntry + ".3";
    public final static String OIDconnUnitNumPorts = OIDconnUnitEntry + ".4";
    /**
     * Column arcs in this entry skip 5, 6 and 9, so a constant's arc cannot be inferred from its
     * position in this list.
     */
    public final static String OIDconnUnitProduct = OIDconnUnitEntry + ".7";
    public final static String OIDconnUnitSn = OIDconnUnitEntry + ".8";
    public final static String OIDconnUnitUrl = OIDconnUnitEntry + ".10";
    public final static String OIDconnUnitDomainId = OIDconnUnitEntry + ".11";
    public final static String OIDconnUnitProxyMaster = OIDconnUnitEntry + ".12";
    public final static String OIDconnUnitPrincipal = OIDconnUnitEntry + ".13";
    public final static String OIDconnUnitName = OIDconnUnitEntry + ".20";

    public final static String OIDconnUnitRevsEntry = OIDfcmgmt + ".1.7.1";
    /**
     * Revision entry resolves to .1.3.6.1.3.94.1.7.1; only columns 1 and 3 have constants.
     */
    public final static String OIDconnUnitRevsUnitId = OIDconnUnitRevsEntry + ".1";
    public final static String OIDconnUnitRevsRevId = OIDconnUnitRevsEntry + ".3";

    /**
     * Port entry prefix; OIDconnUnitPortPhysicalNumber, for example, resolves to
     * .1.3.6.1.3.94.1.10.1.18.
     */
    public final static String OIDconnUnitPortEntry = OIDfcmgmt + ".1.10.1";
    public final static String OIDconnUnitPortUnitId = OIDconnUnitPortEntry + ".1";
    public final static String OIDconnUnitPortIndex = OIDconnUnitPortEntry + ".2";
    public final static String OIDconnUnitPortType = OIDconnUnitPortEntry + ".3";
    public final static String OIDconnUnitPortState = OIDconnUnitPortEntry + ".6";
    public final static String OIDconnUnitPortStatus = OIDconnUnitPortEntry + ".7";
    public final static String OIDconnUnitPortWwn = OIDconnUnitPortEntry + ".10";
    public final static String OIDconnUnitPortSpeed = OIDconnUnitPortEntry + ".15";
    public final static String OIDconnUnitPortPhysicalNumber = OIDconnUnitPortEntry + ".18";

    /**
     * GadzooxSlingshot reads this entry's columns 3, 5, 6, 7, 8 and 13 in that order as its table
     * columns 0–5, treating X as its own unit's side and Y as the attached side.
     */
    public final static String OIDconnUnitLinkEntry = OIDfcmgmt + ".1.12.1";
    public final static String OIDconnUnitLinkUnitId = OIDconnUnitLinkEntry + ".1";
    public final static String OIDconnUnitLinkNodeIdX = OIDconnUnitLinkEntry + ".3";
    public final static String OIDconnUnitLinkPortNumberX = OIDconnUnitLinkEntry + ".4";
    public final static String OIDconnUnitLinkPortWwnX = OIDconnUnitLinkEntry + ".5";
    public final static String OIDconnUnitLinkNodeIdY = OIDconnUnitLinkEntry + ".6";
    public final static String OIDconnUnitLinkPortNumberY = OIDconnUnitLinkEntry + ".7";
    public final static String OIDconnUnitLinkPortWwnY = OIDconnUnitLinkEntry + ".8";
    public final static String OIDconnUnitLinkAgentAddressY = OIDconnUnitLinkEntry + ".9";
    public final static String OIDconnUnitLinkAgentAddressTypeY = OIDconnUnitLinkEntry + ".10";
    public final static String OIDconnUnitLinkConnIdY = OIDconnUnitLinkEntry + ".13";

    /**
     * Port statistics sit under .1.3.6.1.3.94.4.5.1, a different subtree from the .1.3.6.1.3.94.1
     * tables above.
     */
    public final static String OIDconnUnitPortStatEntry = OIDfcmgmt + ".4.5.1";
    public final static String OIDconnUnitPortStatCountTxObjects = OIDconnUnitPortStatEntry + ".4";
    public final static String OIDconnUnitPortStatCountRxObjects = OIDconnUnitPortStatEntry + ".5";
    public final static String OIDconnUnitPortStatCountTxElements = OIDconnUnitPortStatEntry + ".6";
    public final static String OIDconnUnitPortStatCountRxElements = OIDconnUnitPortStatEntry + ".7";
    public final static String OIDconnUnitPortStatCountLossofSignal = OIDconnUnitPortStatEntry + ".43";
    public final static String OIDconnUnitPortStatCountLossofSynchronization = OIDconnUnitPortStatEntry + ".44";
    /**
     * Declared after columns 43 and 44; declaration order carries no meaning, only the appended
     * arc does.
     */
    public final static String OIDconnUnitPortStatCountInvalidCRC = OIDconnUnitPortStatEntry + ".40";


    /**
     * Port type codes 1–19; these differ from the 300-range values GadzooxSlingshot compares
     * FCPort.getPortType() against.
     */
    public final static int FA_UNKNOWN_PORT_TYPE = 1;
    public final static int FA_OTHER_PORT_TYPE = 2;
    public final static int FA_NOT_PRESENT_TYPE = 3;
    public final static int FA_HUB_PORT_TYPE = 4;
    public final static int FA_N_PORT_TYPE = 5;
    public final static int FA_NL_PORT_TYPE = 6;
    public final static int FA_FL_PORT_TYPE = 7;
    public final static int FA_F_PORT_TYPE = 8;
    public final static int FA_E_PORT_TYPE = 9;
    public final static int FA_G_PORT_TYPE = 10;
    public final static int FA_DOMAIN_CTL_TYPE = 11;
    public final static int FA_HUB_CTL_TYPE = 12;
    public final static int FA_SCSI_PORT_TYPE = 13;
    public final static int FA_ESCON_PORT_TYPE = 14;
    public final static int FA_LAN_PORT_TYPE = 15;
    public final static int FA_WAN_PORT_TYPE = 16;
    public final static int FA_AC_PORT_TYPE = 17;
    public final static int FA_DC_PORT_TYPE = 18;
    public final static int FA_SSA_PORT_TYPE = 19;

    /**
     * Unit type codes 1–16, a separate numbering from the port type codes, so the same int means
     * different things depending on which group it is checked against.
     */
    public final static int FC_UNKNOWN = 1;
    public final static int FC_OTHER = 2;
    public final static int FC_HUB = 3;
    public final static int FC_SWITCH = 4;
    public final static int FC_GATEWAY = 5;
    public final static int FC_CONVERTER = 6;
    public final static int FC_HBA = 7;
    public final static int FC_PROXY_AGENT = 8;
    public final static int FC_STORAGE_DEVICE = 9;
    public final static int FC_HOST = 10;
    public final static int FC_STORAGE_SUBSYSTEM = 11;
    public final static int FC_MODULE = 12;
    public final static int FC_SW_DRIVER = 13;
    public final static int FC_STORAGE_ACCESS_DEVICE = 14;
    public final static int FC_WDM = 15;
    public final static int FC_UPS = 16;

    /**
     * Port status codes 1–9, independent of the port state codes below even though both use 1 for
     * unknown.
     */
    public final static int PORT_STATUS_UNKNOWN = 1;
    public final static int PORT_STATUS_UNUSED = 2;
    public final static int PORT_STATUS_READY = 3;
    public final static int PORT_STATUS_WARNING = 4;
    public final static int PORT_STATUS_FAILURE = 5;
    public final static int PORT_STATUS_NOT_PARTICIPATING = 6;
    public final static int PORT_STATUS_INITIALIZING = 7;
    public final static int PORT_STATUS_BYPASS = 8;
    public final static int PORT_STATUS_OLS = 9;

    /**
     * State codes 1–5; status values 6–9 have no matching state constant, so values from the two
     * groups cannot be compared.
     */
    public final static int PORT_STATE_UNKNOWN = 1;
    public final static int PORT_STATE_ONLINE = 2;
    public final static int PORT_STATE_OFFLINE = 3;
    public final static int PORT_STATE_BYPASSED = 4;
    public final static int PORT_STATE_DIAGNOSTIC = 5;

}
