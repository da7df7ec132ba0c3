/*
 * Static switchboard for diagnostic output: every print, println and printStackTrace call first
 * asks isPrintable, which checks the level, the tag state, the legacy-call switch and the calling
 * class's package. Settings live in static fields guarded by the class lock and are changed by
 * quickStart, the setters, addPackage and readFilterFile. Output goes to the added streams or,
 * while none are added, to System.err; each line gets a timestamp, level name and tag as prefix,
 * except text from print, which is written bare.
 */
package com.braderex.common.debug;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Debug output. A message has a level and usually a tag; it is written to every output when
 * debugging is enabled, its level is at or below the current level, its tag (if any) is on and the
 * calling class lies in one of the added packages. CRITICAL messages are always written, to
 * System.err while no output is added. Calls without a tag print only when legacy calls are shown.
 */
public class Debug {
    public static final int CRITICAL = 0;
    public static final int INFORMATIONAL = 1;
    public static final int TEMPORARY = 2;
    public static final int FULL = 3;

    private static final String[] _LEVEL_NAMES = { "CRITICAL", "INFORMATIONAL", "TEMPORARY", "FULL" };
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so getDebugTimestamp locks on
     * this instance for every format call.
     */
    private static final SimpleDateFormat _TIMESTAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private static boolean _enabled = false;
    private static boolean _assertEnabled = false;
    private static boolean _showLegacyCalls = false;
    private static boolean _showDebugControl = false;
    private static int _level = INFORMATIONAL;
    private static final List _outputs = new ArrayList();
    /**
     * Class-name prefixes; a caller prints only if its class name starts with one of them, and the
     * empty prefix matches every class.
     */
    private static final List _packages = new ArrayList();

    /** Turns on all output to System.out, for test programs. */
    public static synchronized void quickStart() {
        if (!_outputs.contains(System.out)) _outputs.add(System.out);
        addPackage("");
        _level = FULL;
        _enabled = true;
        _showLegacyCalls = true;
        DebugTag.ROOT.setDebugState(DebugState.ON);
    }

    public static synchronized void setEnabled(boolean enabled) { _enabled = enabled; }
    public static synchronized boolean isEnabled() { return _enabled; }
    public static synchronized void setAssertEnabled(boolean enabled) { _assertEnabled = enabled; }
    public static synchronized void setShowLegacyCalls(boolean show) { _showLegacyCalls = show; }
    public static synchronized void setShowDebugControl(boolean show) { _showDebugControl = show; }
    public static synchronized boolean isShowDebugControl() { return _showDebugControl; }
    public static synchronized void setLevel(int level) { _level = level; }

    public static synchronized void addOutput(OutputStream out) {
        // Wrapped with autoflush on, so each println reaches the underlying stream at once.
        _outputs.add(out instanceof PrintStream ? out : new PrintStream(out, true));
    }

    public static synchronized void addPackage(String prefix) {
        if (!_packages.contains(prefix)) _packages.add(prefix);
    }

    public static synchronized void removePackage(String prefix) {
        _packages.remove(prefix);
    }

    /**
     * Reads a properties file: "level" names the level, "packages" lists package prefixes
     * (comma separated), and every other key is a tag's full name set to ON, OFF or INHERIT.
     */
    public static void readFilterFile(String fileName) throws IOException {
        Properties p = new Properties();
        // The file is loaded outside the class lock; the finally closes it even when load fails,
        // and an IOException reaches the caller before any setting changes.
        InputStream in = new FileInputStream(fileName);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        synchronized (Debug.class) {
            Iterator iter = p.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = p.getProperty(key).trim();
                if (key.equals("level")) {
                    // Names match case-insensitively and set the level to their index, so
                    // INFORMATIONAL gives 1; an unknown name leaves the level as it was.
                    for (int i = 0; i < _LEVEL_NAMES.length; i++)
                        if (_LEVEL_NAMES[i].equalsIgnoreCase(value)) _level = i;
                } else if (key.equals("packages")) {
                    // The listed prefixes replace every earlier one rather than adding to them.
                    _packages.clear();
                    StringTokenizer st = new StringTokenizer(value, ",");
                    while (st.hasMoreTokens()) _packages.add(st.nextToken().trim());
                } else {
                    // If no tag of that full name exists yet, one is made directly under ROOT, so
                    // a dotted key is not linked to the tag named by its prefix; any state text
                    // but ON or OFF means INHERIT.
                    DebugTag.createDebugTag(key, null);
                    DebugTag.findDebugTag(key).setDebugState(DebugState.valueOf(value));
                }
            }
        }
    }

    public static boolean isPrintable(DebugTag tag) {
        return isPrintable(INFORMATIONAL, tag);
    }

    public static synchronized boolean isPrintable(int level, DebugTag tag) {
        // CRITICAL passes before the enabled, level, tag and package checks, so it prints even
        // with debugging disabled.
        if (level == CRITICAL) return true;
        // Higher numbers are more verbose: at level INFORMATIONAL (1), TEMPORARY (2) and FULL (3)
        // messages are dropped.
        if (!_enabled || level > _level) return false;
        // A null tag marks a legacy call and depends on the legacy switch; a tag depends on its
        // own state or, when inheriting, its ancestors'.
        if (tag == null ? !_showLegacyCalls : !tag.isOn()) return false;
        String caller = _callerClass();
        Iterator iter = _packages.iterator();
        while (iter.hasNext()) {
            if (caller.startsWith((String) iter.next())) return true;
        }
        // With no packages added, only CRITICAL messages print.
        return false;
    }

    public static void println(Object message) { _write(INFORMATIONAL, null, message, true); }
    public static void println(int level, Object message) { _write(level, null, message, true); }
    public static void println(int level, DebugTag tag, Object message) { _write(level, tag, message, true); }
    public static void print(int level, Object message) { _write(level, null, message, false); }
    public static void print(int level, DebugTag tag, Object message) { _write(level, tag, message, false); }

    public static void printStackTrace(int level, Throwable ex) { printStackTrace(level, null, "", ex); }
    /**
     * A new Throwable supplies the current stack when no exception is given.
     */
    public static void printStackTrace(int level, String message) { printStackTrace(level, null, message, new Throwable(message)); }
    public static void printStackTrace(int level, String message, Throwable ex) { printStackTrace(level, null, message, ex); }
    public static void printStackTrace(int level, DebugTag tag, String message) { printStackTrace(level, tag, message, new Throwable(message)); }

    public static void printStackTrace(int level, DebugTag tag, String message, Throwable ex) {
        if (!isPrintable(level, tag)) return;
        synchronized (Debug.class) {
            Iterator iter = _targets().iterator();
            while (iter.hasNext()) {
                PrintStream out = (PrintStream) iter.next();
                out.println(_prefix(level, tag) + message);
                if (ex != null) ex.printStackTrace(out);
            }
        }
    }

    public static String getDebugTimestamp() {
        return getDebugTimestamp(System.currentTimeMillis());
    }

    public static String getDebugTimestamp(long time) {
        synchronized (_TIMESTAMP) {
            return _TIMESTAMP.format(new Date(time));
        }
    }

    public static String getJavaIdentifier() {
        return "Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")";
    }

    public static String getSystemIdentifier() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " ("
                + System.getProperty("os.arch") + ")";
    }

    private static void _write(int level, DebugTag tag, Object message, boolean newLine) {
        if (!isPrintable(level, tag)) return;
        synchronized (Debug.class) {
            Iterator iter = _targets().iterator();
            while (iter.hasNext()) {
                PrintStream out = (PrintStream) iter.next();
                // print writes the message bare, without prefix or newline, so it can continue a
                // line started elsewhere.
                if (newLine) out.println(_prefix(level, tag) + message);
                else out.print(message);
            }
        }
    }

    private static List _targets() {
        // Returns the live list, so callers iterate it while holding the class lock.
        if (!_outputs.isEmpty()) return _outputs;
        List l = new ArrayList();
        l.add(System.err);
        return l;
    }

    private static String _prefix(int level, DebugTag tag) {
        // A number outside 0 to 3 prints as itself, so level 7 shows as "7".
        String name = level >= 0 && level < _LEVEL_NAMES.length ? _LEVEL_NAMES[level] : String.valueOf(level);
        return getDebugTimestamp() + " " + name + (tag == null ? "" : " [" + tag + "]") + " ";
    }

    /** The first class on the stack outside this package. */
    private static String _callerClass() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Skipping every frame in the debug package means calls made through CodeTimer are judged
        // by the class that called CodeTimer.
        for (int i = 0; i < trace.length; i++) {
            if (!trace[i].getClassName().startsWith("com.braderex.common.debug.")) return trace[i].getClassName();
        }
        // When every frame lies in the debug package the empty name is returned, which only the
        // empty prefix matches.
        return "";
    }
}
