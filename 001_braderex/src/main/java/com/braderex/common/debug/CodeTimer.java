package com.braderex.common.debug;

/**
 * Measures the time since it was made (or last printed) and prints it through Debug.
 */
public class CodeTimer {
    private final String _name;
    private final DebugTag _tag;
    private boolean _running = true;
    private final long _start = System.currentTimeMillis();
    /**
     * Starting at _start makes the first print's "since last" equal its total.
     */
    private long _last = _start;

    public CodeTimer(String name, DebugTag tag) {
        _name = name;
        _tag = tag;
    }

    /**
     * The flag starts the timer running or stopped; the file name, where Debug output goes to
     * files, is not used here.
     */
    public CodeTimer(String name, boolean running, String fileName) {
        this(name, running, fileName, null);
    }

    /**
     * The file name is dropped; only the tag and the flag are kept.
     */
    public CodeTimer(String name, boolean running, String fileName, DebugTag tag) {
        this(name, tag);
        _running = running;
    }

    public void printElapsedTime() {
        printElapsedTime("");
    }

    /**
     * Prints the time since the start and since the last print, then marks this moment.
     */
    public void printElapsedTime(String message) {
        // Nothing restarts a stopped timer, so later prints do nothing and _last stays put.
        if (!_running) return;
        long now = System.currentTimeMillis();
        // Printed at INFORMATIONAL, so it appears only when Debug lets that level and tag through.
        Debug.println(Debug.INFORMATIONAL, _tag, _name + ": " + message + " (" + (now - _start)
                + " ms total, " + (now - _last) + " ms since last)");
        _last = now;
    }

    public void stop() {
        _running = false;
    }
}
