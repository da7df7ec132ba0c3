package com.braderex.common.debug;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reads the current thread's stack trace as printed text.
 */
public class StackInspector {
    /**
     * Returns line n of the printed stack trace of a throwable made here: line 0 names the
     * throwable, line 1 is this method, line 2 its caller and so on; "" past the end.
     */
    public static String getLineInStackTrace(int n) {
        StringWriter sw = new StringWriter();
        new Throwable().printStackTrace(new PrintWriter(sw));
        // Splits on \n or \r\n, so the numbering is the same on every platform. A negative n
        // throws.
        String[] lines = sw.toString().split("\r?\n");
        return n < lines.length ? lines[n] : "";
    }
}
