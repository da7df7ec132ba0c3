/*
 * Builds SNMP object identifiers as dotted strings under the experimental subtree 1.3.6.1.3, and
 * defines integer codes for port types. Each OID is made by appending one arc to a parent
 * constant, so the tree's shape is set by these declarations. Java forbids a static initializer
 * from naming a field declared later, so each parent must stay above its children. The table
 * entries name columns, not cells: reading a particular row needs that row's index appended to the
 * column OID.
 */
package com.braderex.server.discovery.mibs;

public class FA22
{
    public static final String OIDexperimental = "1.3.6.1.3";

    /**
     * Adds arc 94, giving 1.3.6.1.3.94; every constant after this one inherits that prefix.
     */
    public static final String OIDfcmgmt = OIDexperimental + ".94";

    public static final String OIDconnSet = OIDfcmgmt + ".1";

    public static final String OIDuNumber = OIDconnSet + ".1";

    /**
     * Already ends in the scalar instance suffix .0, so it names a readable value. The
     * neighbouring .3, .4 and .5 constants stop at the object and carry no suffix.
     */
    public static final String OIDsystemURL = OIDconnSet + ".2.0";

    public static final String OIDstatusChangeTime = OIDconnSet + ".3";

    public static final String OIDconfigurationChangeTime = OIDconnSet + ".4";

    public static final String OIDconnUnitTableChangeTime = OIDconnSet + ".5";

    public static final String OIDconnUnitTable = OIDconnSet + ".6";

    /**
     * Column OIDs append their column number to this entry prefix. For example,
     * OIDconnUnitNumports resolves step by step as 1.3.6.1.3.94, then .1, .6, .1 and .4, giving
     * 1.3.6.1.3.94.1.6.1.4.
     */
    public static final String OIDconnUnitEntry = OIDconnUnitTable + ".1";

    public static final String OIDconnUnitId = OIDconnUnitEntry + ".1";

    public static final String OIDconnUnitGlobalId = OIDconnUnitEntry + ".2";

    public static final String OIDconnUnitType = OIDconnUnitEntry + ".3";

    public static final String OIDconnUnitNumports = OIDconnUnitEntry + ".4";

    public static final String OIDconnUnitState = OIDconnUnitEntry + ".5";

    public static final String OIDconnUnitStatus = OIDconnUnitEntry + ".6";

    public static final String OIDconnUnitProduct = OIDconnUnitEntry + ".7";

    public static final String OIDconnUnitSn = OIDconnUnitEntry + ".8";

    public static final String OIDconnUnitUpTime = OIDconnUnitEntry + ".9";

    public static final String OIDconnUnitUrl = OIDconnUnitEntry + ".10";

    public static final String OIDconnUnitDomainId = OIDconnUnitEntry + ".11";

    public static final String OIDconnUnitProxyMaster = OIDconnUnitEntry + ".12";

    public static final String OIDconnUnitPrincipal = OIDconnUnitEntry + ".13";

    public static final String OIDconnUnitNumSensors = OIDconnUnitEntry + ".14";

    public static final String OIDconnUnitStatusChangeTime = OIDconnUnitEntry
            + ".15";

    public static final String OIDconnUnitConfigurationChangeTime = OIDconnUnitEntry
            + ".16";

    public static final String OIDconnUnitNumRevs = OIDconnUnitEntry + ".17";

    public static final String OIDconnUnitNumZones = OIDconnUnitEntry + ".18";

    public static final String OIDconnUnitModuleId = OIDconnUnitEntry + ".19";

    public static final String OIDconnUnitName = OIDconnUnitEntry + ".20";

    public static final String OIDconnUnitInfo = OIDconnUnitEntry + ".21";

    public static final String OIDconnUnitControl = OIDconnUnitEntry + ".22";

    public static final String OIDconnUnitContact = OIDconnUnitEntry + ".23";

    public static final String OIDconnUnitLocation = OIDconnUnitEntry + ".24";

    public static final String OIDconnUnitEventFilter = OIDconnUnitEntry
            + ".25";

    public static final String OIDconnUnitNumEvents = OIDconnUnitEntry + ".26";

    public static final String OIDconnUnitMaxEvents = OIDconnUnitEntry + ".27";

    public static final String OIDconnUnitEventCurrID = OIDconnUnitEntry
            + ".28";

    /**
     * The port table sits at arc 10 of the connection set. Only columns 3, 10 and 15 are defined
     * here, so any other port column needs a new constant built on OIDconnUnitPortEntry.
     */
    public static final String OIDconnUnitPortTable = OIDconnSet + ".10";

    public static final String OIDconnUnitPortEntry = OIDconnUnitPortTable + ".1";

    public static final String OIDconnUnitPortType = OIDconnUnitPortEntry + ".3";

    public static final String OIDconnUnitPortWwn = OIDconnUnitPortEntry + ".10";

    public static final String OIDconnUnitPortSpeed = OIDconnUnitPortEntry + ".15";

    /**
     * Link entries describe both ends of a link. The X side has node id and port number at columns
     * 3 and 4. The Y side has node id, port number and WWN at columns 6, 7 and 8.
     */
    public static final String OIDconnUnitLinkTable = OIDconnSet + ".12";

    public static final String OIDconnUnitLinkEntry = OIDconnUnitLinkTable + ".1";

    public static final String OIDconnUnitLinkNodeIdX = OIDconnUnitLinkEntry + ".3";

    public static final String OIDconnUnitLinkPortNumberX = OIDconnUnitLinkEntry + ".4";

    public static final String OIDconnUnitLinkNodeIdY = OIDconnUnitLinkEntry + ".6";

    public static final String OIDconnUnitLinkPortNumberY = OIDconnUnitLinkEntry + ".7";

    public static final String OIDconnUnitLinkPortWwnY = OIDconnUnitLinkEntry + ".8";

    /**
     * Port type codes run from 1 to 16 with no gaps. Code that compares against them depends on
     * these exact values, so renumbering any of them changes how a port is classified.
     */
    public static final int unknownPortType = 1;

    public static final int otherPortType = 2;

    public static final int notPresentPortType = 3;

    public static final int hubPortPortType = 4;

    public static final int nPortPortType = 5;

    public static final int lPortPortType = 6;

    public static final int flPortPortType = 7;

    public static final int fPortPortType = 8;

    public static final int ePortPortType = 9;

    public static final int gPortPortType = 10;

    public static final int domainCtlPortType = 11;

    public static final int hubControllerPortType = 12;

    public static final int scsiPortType = 13;

    public static final int esconPortType = 14;

    public static final int lanPortType = 15;

    public static final int wanPortType = 16;

}
