package com.braderex.common;

import com.braderex.common.debug.DebugTag;

import java.io.File;

/**
 * Constants shared by the server and the common packages.
 */
public interface BradeRexCommonConstants {
    String SEP = File.separator;
    String LINE_SEPARATOR = System.getProperty("line.separator");

    /** The folder the server keeps its plans in, relative to the installation directory. */
    String PLANDATA_DIR = "Server" + SEP + "Data" + SEP + "Planning";

    /** The Java runtime's extension directories, relative to the installation directory. */
    String JRE_DIR = "jre" + SEP + "lib" + SEP + "ext";
    /**
     * The ALT variants differ only in the top folder; the per-platform constants repeat JRE_DIR's
     * path.
     */
    String ALT_JRE_DIR = "_jvm" + SEP + "lib" + SEP + "ext";
    String UNIX_JRE_DIR = "jre" + SEP + "lib" + SEP + "ext";
    String HPUX_JRE_DIR = "jre" + SEP + "lib" + SEP + "ext";
    String AIX_JRE_DIR = "jre" + SEP + "lib" + SEP + "ext";
    String ALT_AIX_JRE_DIR = "_jvm" + SEP + "lib" + SEP + "ext";

    DebugTag DATABASE_TAG = DebugTag.createDebugTag("database", null);
    DebugTag EVENT_TAG = DebugTag.createDebugTag("event", null);
    /**
     * EVENT_TAG is passed here as the second argument, so it must stay declared above this line;
     * interface fields initialise in textual order.
     */
    DebugTag SNMP_TRAP_TAG = DebugTag.createDebugTag("snmptrap", EVENT_TAG);
    DebugTag PERFORMANCE_TAG = DebugTag.createDebugTag("performance", null);
    DebugTag POLICY_TAG = DebugTag.createDebugTag("policy", null);
    DebugTag REPORTS_TAG = DebugTag.createDebugTag("reports", null);
    DebugTag USER_MANAGER_TAG = DebugTag.createDebugTag("usermanager", null);
}
