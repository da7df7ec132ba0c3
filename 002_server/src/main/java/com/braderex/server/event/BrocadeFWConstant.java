/*
 * Integer codes for the FabricWatch objects. They are grouped into action masks, threshold
 * classes, area types, update codes, time bases and threshold states. The fields are instance
 * finals, not static, so they are read through an instance. Many groups reuse the same small
 * numbers; 1 means swFwErrlog, swFwReserved, swFwCancelWrite and others. A value therefore only
 * has meaning together with the group it came from.
 */
package com.braderex.server.event;

public class BrocadeFWConstant
{
	/* Constant for FabricWatch definitions */
	final public int swFwNoAction = 0;
	/**
	 * The action values combine the three flags 1, 2 and 4 by addition, so swFwErrlogSnmptrap is 1
	 * + 2 = 3 and swFwErrlogSnmptrapPortloglock is 1 + 2 + 4 = 7.
	 */
	final public int swFwErrlog = 1;
	final public int swFwSnmptrap = 2;
	final public int swFwErrlogSnmptrap = 3;
	final public int swFwPortloglock = 4;
	final public int swFwErrlogPortloglock = 5;
	final public int swFwSnmptrapPortloglock = 6;
	final public int swFwErrlogSnmptrapPortloglock = 7;
	
	/**
	 * Threshold class codes, which start again at 1 and overlap the action values.
	 */
	final public int swFwReserved = 1;
	final public int swFwDefault = 2;
	final public int swFwCustom = 3;
	
	/* Environment type */
	final public int swFwEnvTemp = 1;
	/**
	 * The environment, user port, fabric, E port, FL port and F/FL port types share one numbering
	 * from 1 to 51 with no overlap, so a type can be told apart by number alone.
	 */
	final public int swFwEnvFan = 2;
	final public int swFwEnvPs = 3;
	final public int swFwGbicTemp = 4;
	final public int swFwGbicRxp = 5;
	final public int swFwGbicTxp = 6;
	final public int swFwGbicCurrent = 7;
	/* User port type */
	final public int swFwPortLink = 8;
	/**
	 * Each port group lists the same nine kinds in the same order, so the offset within a group
	 * matches: swFwPortCrcs is 8 + 5 = 13 and swFwEPortCrcs is 25 + 5 = 30.
	 */
	final public int swFwPortSync = 9;
	final public int swFwPortSignal = 10;
	final public int swFwPortPe = 11;
	final public int swFwPortWords = 12;
	final public int swFwPortCrcs = 13;
	final public int swFwPortRXPerf = 14;
	final public int swFwPortTXPerf = 15;
	final public int swFwPortState = 16;
	/* Fabric area type */
	final public int swFwFabricEd = 17;
	final public int swFwFabricFr = 18;
	final public int swFwFabricDi = 19;
	final public int swFwFabricSc = 20;
	final public int swFwFabricZc = 21;
	final public int swFwFabricFq = 22;
	final public int swFwFabricFl = 23;
	final public int swFwFabricGs = 24;
	/* E Port type */
	final public int swFwEPortLink = 25;
	final public int swFwEPortSync = 26;
	final public int swFwEPortSignal = 27;
	final public int swFwEPortPe = 28;
	final public int swFwEPortWords = 29;
	final public int swFwEPortCrcs = 30;
	final public int swFwEPortRXPerf = 31;
	final public int swFwEPortTXPerf = 32;
	final public int swFwEPortState = 33;
	/* FL Port type */
	final public int swFwFCUPortLink = 34;
	final public int swFwFCUPortSync = 35;
	final public int swFwFCUPortSignal = 36;
	final public int swFwFCUPortPe = 37;
	final public int swFwFCUPortWords = 38;
	final public int swFwFCUPortCrcs = 39;
	final public int swFwFCUPortRXPerf = 40;
	final public int swFwFCUPortTXPerf = 41;
	final public int swFwFCUPortState = 42;
	/* F/FL Port type */
	final public int swFwFOPPortLink = 43;
	final public int swFwFOPPortSync = 44;
	final public int swFwFOPPortSignal = 45;
	final public int swFwFOPPortPe = 46;
	final public int swFwFOPPortWords = 47;
	final public int swFwFOPPortCrcs = 48;
	final public int swFwFOPPortRXPerf = 49;
	final public int swFwFOPPortTXPerf = 50;
	final public int swFwFOPPortState = 51;
	/* swFwUpdate */
	final public int swFwCancelWrite = 1;
	/**
	 * Update codes for swFwUpdate: 1 cancels and 2 applies a pending write.
	 */
	final public int swFwApplyWrite = 2;
	/* Time base type */
	final public int swFwTbNone = 1;
	/**
	 * Time base codes run from 1, meaning none, up to 5.
	 */
	final public int swFwTbSec = 2;
	final public int swFwTbMin = 3;
	final public int swFwTbHour = 4;
	final public int swFwTbDay = 5;
	/* 1-disabled */
	final public int disabled = 1;
	/* 2-enabled */
	final public int enabled = 2;
	/* 1-thresh started */
	final public int started = 1;
	/* 2-thresh changed */
	final public int changed = 2;
	/* 3-thresh exceeded */
	final public int exceeded = 3;
	/* 4-thresh below */
	final public int below = 4;
	/* 5-thresh above */
	final public int above = 5;
	/* 6-thresh in between */
	final public int inBetween = 6;
	/* 1-fire thresh only once */
	final public int triggered = 1;
	/* 2-continuous fire thresh */
	final public int continuous = 2;
	
	/**
	 * Alarm level codes 1 to 3, again reusing values from the groups above.
	 */
	final public int swFwInformative = 1;
	final public int swFwNormal = 2;
	final public int swFwFaulty = 3;
	
	/**
	 * License state: 1 licensed, 2 not licensed.
	 */
	final public int swFwLicensed = 1;
	final public int swFwNotLicensed = 2;
}
