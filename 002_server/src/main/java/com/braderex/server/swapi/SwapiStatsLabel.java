/*
 * Defines a fixed set of 55 statistics labels, each an AbstractEnumeration pairing a name string
 * with an integer code, created once as public static constants when the class initializes.
 * Callers reach a label through its constant or through static lookups by name or by code, which
 * pass this class's name and the key to AbstractEnumeration; the count works the same way. getCode
 * reports each code negated, and the lookup by code accepts either sign, so a reported code can be
 * fed straight back in. The Class object used as the lookup key source is resolved once and cached
 * in a shared static field.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * The only constructor is private, so no code outside this class can create further labels; the
 * set is exactly the constants declared here.
 */
public class SwapiStatsLabel extends AbstractEnumeration
 implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{
    /**
     * Fixed stream version for serialized labels; keeping it at 1 lets labels written earlier
     * still be read back, and changing it makes older serialized data unreadable.
     */
    static final long serialVersionUID = 1L;

    /**
     * Codes 1 to 32 run without gaps; each name string and label constant below reuses the
     * four-letter suffix of its code, and each label pairs the code and name that share that
     * suffix.
     */
    public static final int SWAPI_STATS_CODE_TFRR = 1 ;       /* Transmit frame Rate */
    public static final int SWAPI_STATS_CODE_RFRR = 2 ;       /* Receive Frame rate */
    public static final int SWAPI_STATS_CODE_TFPR = 3 ;       /* Transmit frame percent rate */
    public static final int SWAPI_STATS_CODE_RFPR = 4 ;       /* Receive frame Percent rate */
    public static final int SWAPI_STATS_CODE_TBYR = 5 ;
    public static final int SWAPI_STATS_CODE_RBYR = 6 ;
    public static final int SWAPI_STATS_CODE_TBPR = 7 ;
    public static final int SWAPI_STATS_CODE_RBPR = 8 ;
    public static final int SWAPI_STATS_CODE_TFRC = 9 ;	      /*Transmit frame(s) count*/
    public static final int SWAPI_STATS_CODE_RFRC = 10 ;      /*Receive frame(s) count*/
    public static final int SWAPI_STATS_CODE_TBYC = 11 ;
    public static final int SWAPI_STATS_CODE_RBYC = 12 ;
    public static final int SWAPI_STATS_CODE_BBCZ = 13 ;      /*Big buffers congestion*/
    public static final int SWAPI_STATS_CODE_IBFL = 14 ;      /*Incomplete frame( buffer full i.e. more then 2112 bytes */
    public static final int SWAPI_STATS_CODE_FBSY = 15 ;      /*Fabric Busy*/
    public static final int SWAPI_STATS_CODE_PBSY = 16 ;      /*Peer Fabric Busy */
    public static final int SWAPI_STATS_CODE_FRJT = 17 ;      /*Fabric Reject */
    public static final int SWAPI_STATS_CODE_PRJT = 18 ;      /*Peer Fabric Reject */
    /**
     * The codes from C1RF to C3TF continue the same unbroken run, 19 to 32; the C3 group has only
     * two entries in this run, with its discard count placed at 100 below.
     */
    public static final int SWAPI_STATS_CODE_C1RF = 19;
    public static final int SWAPI_STATS_CODE_C1TF = 20;
    public static final int SWAPI_STATS_CODE_C1FB = 21;
    public static final int SWAPI_STATS_CODE_C1PB = 22;
    public static final int SWAPI_STATS_CODE_C1FR = 23;
    public static final int SWAPI_STATS_CODE_C1PR = 24;
    public static final int SWAPI_STATS_CODE_C2RF = 25;
    public static final int SWAPI_STATS_CODE_C2TF = 26;
    public static final int SWAPI_STATS_CODE_C2FB = 27;
    public static final int SWAPI_STATS_CODE_C2PB = 28;
    public static final int SWAPI_STATS_CODE_C2FR = 29;
    public static final int SWAPI_STATS_CODE_C2PR = 30;
    public static final int SWAPI_STATS_CODE_C3RF = 31;
    public static final int SWAPI_STATS_CODE_C3TF = 32;
    /**
     * The codes jump from 32 to 100 here, so values 33 to 99 belong to no label, and the lookup by
     * code for such a value gets whatever AbstractEnumeration returns for a key it does not hold.
     */
    public static final int SWAPI_STATS_CODE_C3DC = 100; /* Class3 frame discard count */
    public static final int SWAPI_STATS_CODE_RMCO = 101;
    /**
     * No label takes code 102: the run goes 101 and then 103 to 123, so a new label needs a value
     * no other label already uses, or two labels would share one code.
     */
    public static final int SWAPI_STATS_CODE_TMCO = 103;
    public static final int SWAPI_STATS_CODE_RBCO = 104;
    public static final int SWAPI_STATS_CODE_TBCO = 105;
    public static final int SWAPI_STATS_CODE_RLRS = 106;
    public static final int SWAPI_STATS_CODE_TLRS = 107;
    public static final int SWAPI_STATS_CODE_NLRS = 108;
    public static final int SWAPI_STATS_CODE_ROLS = 109;
    public static final int SWAPI_STATS_CODE_TOLS = 110;
    public static final int SWAPI_STATS_CODE_NOLS = 111;
    public static final int SWAPI_STATS_CODE_LKFL = 112;
    public static final int SWAPI_STATS_CODE_ICRC = 113;
    public static final int SWAPI_STATS_CODE_ITXW = 114;
    public static final int SWAPI_STATS_CODE_PSPE = 115;
    public static final int SWAPI_STATS_CODE_LSIG = 116;
    public static final int SWAPI_STATS_CODE_LSYN = 117;
    public static final int SWAPI_STATS_CODE_IVOS = 118;
    public static final int SWAPI_STATS_CODE_FRTL = 119;
    public static final int SWAPI_STATS_CODE_FRTR = 120;
    public static final int SWAPI_STATS_CODE_AERR = 121;
    public static final int SWAPI_STATS_CODE_DERR = 122;
    public static final int SWAPI_STATS_CODE_EDER = 123;


    /**
     * Each name string equals the identifier of the matching label constant, e.g.
     * SWAPI_STATS_NAME_TFRR holds the text SWAPI_STATS_LBL_TFRR; this full string, not the
     * four-letter suffix, is what the lookup by name expects.
     */
    public static final String SWAPI_STATS_NAME_TFRR = "SWAPI_STATS_LBL_TFRR" ;       /* Transmit frame Rate */
    public static final String SWAPI_STATS_NAME_RFRR = "SWAPI_STATS_LBL_RFRR" ;       /* Receive Frame rate */
    public static final String SWAPI_STATS_NAME_TFPR = "SWAPI_STATS_LBL_TFPR" ;       /* Transmit frame percent rate */
    public static final String SWAPI_STATS_NAME_RFPR = "SWAPI_STATS_LBL_RFPR" ;       /* Receive frame Percent rate */
    public static final String SWAPI_STATS_NAME_TBYR = "SWAPI_STATS_LBL_TBYR";
    public static final String SWAPI_STATS_NAME_RBYR = "SWAPI_STATS_LBL_RBYR" ;
    public static final String SWAPI_STATS_NAME_TBPR = "SWAPI_STATS_LBL_TBPR" ;
    public static final String SWAPI_STATS_NAME_RBPR = "SWAPI_STATS_LBL_RBPR" ;
    public static final String SWAPI_STATS_NAME_TFRC = "SWAPI_STATS_LBL_TFRC" ;      /*Transmit frame(s) count*/
    public static final String SWAPI_STATS_NAME_RFRC = "SWAPI_STATS_LBL_RFRC" ;      /*Receive frame(s) count*/
    public static final String SWAPI_STATS_NAME_TBYC = "SWAPI_STATS_LBL_TBYC" ;
    public static final String SWAPI_STATS_NAME_RBYC = "SWAPI_STATS_LBL_RBYC" ;
    public static final String SWAPI_STATS_NAME_BBCZ = "SWAPI_STATS_LBL_BBCZ" ;      /*Big buffers congestion*/
    public static final String SWAPI_STATS_NAME_IBFL = "SWAPI_STATS_LBL_IBFL" ;      /*Incomplete frame( buffer full i.e. more then 2112 bytes */
    public static final String SWAPI_STATS_NAME_FBSY = "SWAPI_STATS_LBL_FBSY" ;      /*Fabric Busy*/
    public static final String SWAPI_STATS_NAME_PBSY = "SWAPI_STATS_LBL_PBSY" ;      /*Peer Fabric Busy */
    public static final String SWAPI_STATS_NAME_FRJT = "SWAPI_STATS_LBL_FRJT" ;      /*Fabric Reject */
    public static final String SWAPI_STATS_NAME_PRJT = "SWAPI_STATS_LBL_PRJT" ;      /*Peer Fabric Reject */
    public static final String SWAPI_STATS_NAME_C1RF = "SWAPI_STATS_LBL_C1RF";
    public static final String SWAPI_STATS_NAME_C1TF = "SWAPI_STATS_LBL_C1TF";
    public static final String SWAPI_STATS_NAME_C1FB = "SWAPI_STATS_LBL_C1FB";
    public static final String SWAPI_STATS_NAME_C1PB = "SWAPI_STATS_LBL_C1PB";
    public static final String SWAPI_STATS_NAME_C1FR = "SWAPI_STATS_LBL_C1FR";
    public static final String SWAPI_STATS_NAME_C1PR = "SWAPI_STATS_LBL_C1PR";
    public static final String SWAPI_STATS_NAME_C2RF = "SWAPI_STATS_LBL_C2RF";
    public static final String SWAPI_STATS_NAME_C2TF = "SWAPI_STATS_LBL_C2TF";
    public static final String SWAPI_STATS_NAME_C2FB = "SWAPI_STATS_LBL_C2FB";
    public static final String SWAPI_STATS_NAME_C2PB = "SWAPI_STATS_LBL_C2PB";
    public static final String SWAPI_STATS_NAME_C2FR = "SWAPI_STATS_LBL_C2FR";
    public static final String SWAPI_STATS_NAME_C2PR = "SWAPI_STATS_LBL_C2PR";
    public static final String SWAPI_STATS_NAME_C3RF = "SWAPI_STATS_LBL_C3RF";
    public static final String SWAPI_STATS_NAME_C3TF = "SWAPI_STATS_LBL_C3TF";
    public static final String SWAPI_STATS_NAME_C3DC = "SWAPI_STATS_LBL_C3DC"; /* Class3 frame discard count */
    public static final String SWAPI_STATS_NAME_RMCO = "SWAPI_STATS_LBL_RMCO";
    public static final String SWAPI_STATS_NAME_TMCO = "SWAPI_STATS_LBL_TMCO";
    public static final String SWAPI_STATS_NAME_RBCO = "SWAPI_STATS_LBL_RBCO";
    public static final String SWAPI_STATS_NAME_TBCO = "SWAPI_STATS_LBL_TBCO";
    public static final String SWAPI_STATS_NAME_RLRS = "SWAPI_STATS_LBL_RLRS";
    public static final String SWAPI_STATS_NAME_TLRS = "SWAPI_STATS_LBL_TLRS";
    public static final String SWAPI_STATS_NAME_NLRS = "SWAPI_STATS_LBL_NLRS";
    public static final String SWAPI_STATS_NAME_ROLS = "SWAPI_STATS_LBL_ROLS";
    public static final String SWAPI_STATS_NAME_TOLS = "SWAPI_STATS_LBL_TOLS";
    public static final String SWAPI_STATS_NAME_NOLS = "SWAPI_STATS_LBL_NOLS";
    public static final String SWAPI_STATS_NAME_LKFL = "SWAPI_STATS_LBL_LKFL";
    public static final String SWAPI_STATS_NAME_ICRC = "SWAPI_STATS_LBL_ICRC";
    public static final String SWAPI_STATS_NAME_ITXW = "SWAPI_STATS_LBL_ITXW";
    public static final String SWAPI_STATS_NAME_PSPE = "SWAPI_STATS_LBL_PSPE";
    public static final String SWAPI_STATS_NAME_LSIG = "SWAPI_STATS_LBL_LSIG";
    public static final String SWAPI_STATS_NAME_LSYN = "SWAPI_STATS_LBL_LSYN";
    public static final String SWAPI_STATS_NAME_IVOS = "SWAPI_STATS_LBL_IVOS";
    public static final String SWAPI_STATS_NAME_FRTL = "SWAPI_STATS_LBL_FRTL";
    public static final String SWAPI_STATS_NAME_FRTR = "SWAPI_STATS_LBL_FRTR";
    public static final String SWAPI_STATS_NAME_AERR = "SWAPI_STATS_LBL_AERR";
    public static final String SWAPI_STATS_NAME_DERR = "SWAPI_STATS_LBL_DERR";
    public static final String SWAPI_STATS_NAME_EDER = "SWAPI_STATS_LBL_EDER";


    //-------------------------------------------------------------------
    public static final SwapiStatsLabel SWAPI_STATS_LBL_TFRR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TFRR, SWAPI_STATS_CODE_TFRR );

    /**
     * Each label hands its positive code and its name to the base class; only getCode flips the
     * sign. Adding a label means adding a code, a name and a constant together, with a code and a
     * name that no other label already uses.
     */
    public static final SwapiStatsLabel SWAPI_STATS_LBL_RFRR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_RFRR, SWAPI_STATS_CODE_RFRR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_TFPR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TFPR, SWAPI_STATS_CODE_TFPR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_RFPR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_RFPR, SWAPI_STATS_CODE_RFPR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_TBYR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TBYR, SWAPI_STATS_CODE_TBYR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_RBYR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_RBYR, SWAPI_STATS_CODE_RBYR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_TBPR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TBPR, SWAPI_STATS_CODE_TBPR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_RBPR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_RBPR, SWAPI_STATS_CODE_RBPR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_TFRC =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TFRC, SWAPI_STATS_CODE_TFRC );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_RFRC =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_RFRC, SWAPI_STATS_CODE_RFRC );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_TBYC =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TBYC, SWAPI_STATS_CODE_TBYC );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_RBYC =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_RBYC, SWAPI_STATS_CODE_RBYC );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_BBCZ =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_BBCZ, SWAPI_STATS_CODE_BBCZ );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_IBFL =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_IBFL, SWAPI_STATS_CODE_IBFL );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_FBSY =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_FBSY, SWAPI_STATS_CODE_FBSY );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_PBSY =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_PBSY, SWAPI_STATS_CODE_PBSY );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_FRJT =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_FRJT, SWAPI_STATS_CODE_FRJT );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_PRJT =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_PRJT, SWAPI_STATS_CODE_PRJT );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C1RF =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C1RF, SWAPI_STATS_CODE_C1RF );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C1TF =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C1TF, SWAPI_STATS_CODE_C1TF );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C1FB =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C1FB, SWAPI_STATS_CODE_C1FB );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C1PB =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C1PB, SWAPI_STATS_CODE_C1PB );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C1FR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C1FR, SWAPI_STATS_CODE_C1FR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C1PR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C1PR, SWAPI_STATS_CODE_C1PR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C2RF =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C2RF, SWAPI_STATS_CODE_C2RF );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C2TF =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C2TF, SWAPI_STATS_CODE_C2TF );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C2FB =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C2FB, SWAPI_STATS_CODE_C2FB );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C2PB =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C2PB, SWAPI_STATS_CODE_C2PB );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C2FR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C2FR, SWAPI_STATS_CODE_C2FR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C2PR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C2PR, SWAPI_STATS_CODE_C2PR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C3RF =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C3RF, SWAPI_STATS_CODE_C3RF );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_C3TF =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C3TF, SWAPI_STATS_CODE_C3TF );

    /* Class3 frame discard count */
    public static final SwapiStatsLabel SWAPI_STATS_LBL_C3DC =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_C3DC, SWAPI_STATS_CODE_C3DC );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_RMCO =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_RMCO, SWAPI_STATS_CODE_RMCO );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_TMCO =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TMCO, SWAPI_STATS_CODE_TMCO );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_RBCO =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_RBCO, SWAPI_STATS_CODE_RBCO );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_TBCO =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TBCO, SWAPI_STATS_CODE_TBCO );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_RLRS =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_RLRS, SWAPI_STATS_CODE_RLRS );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_TLRS =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TLRS, SWAPI_STATS_CODE_TLRS );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_NLRS =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_NLRS, SWAPI_STATS_CODE_NLRS );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_ROLS =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_ROLS, SWAPI_STATS_CODE_ROLS );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_TOLS =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_TOLS, SWAPI_STATS_CODE_TOLS );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_NOLS =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_NOLS, SWAPI_STATS_CODE_NOLS );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_LKFL =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_LKFL, SWAPI_STATS_CODE_LKFL );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_ICRC =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_ICRC, SWAPI_STATS_CODE_ICRC );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_ITXW =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_ITXW, SWAPI_STATS_CODE_ITXW );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_PSPE =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_PSPE, SWAPI_STATS_CODE_PSPE );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_LSIG =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_LSIG, SWAPI_STATS_CODE_LSIG );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_LSYN =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_LSYN, SWAPI_STATS_CODE_LSYN );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_IVOS =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_IVOS, SWAPI_STATS_CODE_IVOS );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_FRTL =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_FRTL, SWAPI_STATS_CODE_FRTL );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_FRTR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_FRTR, SWAPI_STATS_CODE_FRTR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_AERR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_AERR, SWAPI_STATS_CODE_AERR );

    public static final SwapiStatsLabel SWAPI_STATS_LBL_DERR =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_DERR, SWAPI_STATS_CODE_DERR );

    /**
     * EDER holds the highest code, 123. getSwapiStatsLabelCount takes its result from
     * AbstractEnumeration under this class's name, not from counting the constants in this file.
     */
    public static final SwapiStatsLabel SWAPI_STATS_LBL_EDER =
        new SwapiStatsLabel ( SWAPI_STATS_NAME_EDER, SWAPI_STATS_CODE_EDER );

    // CONSTRUCTORS:

    private SwapiStatsLabel(String name, int code) {
        // Stores the name and positive code in AbstractEnumeration; being private, it runs only
        // for the static constants above, in the order they are declared.
        super(name, code);
    }


    /**
     * Returns the base class's code with its sign flipped, so a label whose base code is 9 reports
     * -9, and a base code of 0 would stay 0. A caller that needs the positive stored value negates
     * this again or passes it to getSwapiStatsLabel(int), which does that itself.
     */
    public int getCode() {
        int retCode = super.getCode();
        return retCode*-1;
    }

    // STATIC METHODS:

    public static SwapiStatsLabel getSwapiStatsLabel ( String name ) {
        // Looks up a label by name under this class's name; the argument must be one of the
        // SWAPI_STATS_NAME strings, e.g. SWAPI_STATS_LBL_FBSY rather than FBSY. The nested
        // conditional loads swapiStatsLabelClass through classForName on first use and reuses the
        // cached value afterwards.
        return (SwapiStatsLabel)AbstractEnumeration.getEnumeration (
        ( (swapiStatsLabelClass == null) ? (swapiStatsLabelClass = classForName ( "com.braderex.server.swapi.SwapiStatsLabel" )) : swapiStatsLabelClass).getName(),
        name);
    }

    /**
     * Accepts a code of either sign, so getSwapiStatsLabel(label.getCode()) finds the label again:
     * both -15 and 15 become 15 and reach FBSY.
     */
    public static SwapiStatsLabel getSwapiStatsLabel ( int code ) {
        // getCode() reports codes negated; accept either sign
        int internalCode = code;
        if ( code < 0) {
            // Every negative input becomes its positive counterpart except Integer.MIN_VALUE,
            // whose negation overflows back to itself, so that one value still reaches the lookup
            // negative; zero passes through unchanged.
            internalCode = code*-1;
        }

        // The lookup uses the positive form, the same form in which the constants handed their
        // codes to the base class.
        return (SwapiStatsLabel)AbstractEnumeration.getEnumeration (
        ( (swapiStatsLabelClass == null) ? (swapiStatsLabelClass = classForName ( "com.braderex.server.swapi.SwapiStatsLabel" )) : swapiStatsLabelClass).getName(),
        internalCode);
    }

    /**
     * Returns how many labels AbstractEnumeration holds under this class's name, resolving the
     * cached Class in the same lazy way as the two lookups.
     */
    public static int getSwapiStatsLabelCount() {
            return AbstractEnumeration.getEnumerationCount(
                        ( (swapiStatsLabelClass == null) ? (swapiStatsLabelClass = classForName ( "com.braderex.server.swapi.SwapiStatsLabel" )) : swapiStatsLabelClass).
            getName());
    }

     /**
      * Shared by the three static lookups and set lazily on the first call; it isn't synchronized,
      * but concurrent first calls each store the Class for this same type, so a race only repeats
      * the Class.forName call.
      */
     static Class swapiStatsLabelClass; // Cached Class Instance

     /**
      * Resolves a class by its fully qualified name and turns the checked ClassNotFoundException
      * into NoClassDefFoundError, an unchecked Error, so the lookups need no throws clause. It is
      * called here only with this class's own name, which is already loaded whenever one of its
      * static methods runs.
      */
     static Class classForName(String typeName) {
         try {
             return Class.forName(typeName);
         } catch (ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
         }
    }
}
