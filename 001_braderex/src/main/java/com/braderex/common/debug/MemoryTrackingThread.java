/*
 * Runnable that logs heap use to a file until its thread is interrupted or writing fails.
 */
package com.braderex.common.debug;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * Appends the JVM's used and total memory to a file every polling delay (ms), until interrupted.
 */
public class MemoryTrackingThread implements Runnable {
    private final String _fileName;
    private final int _pollingDelay;

    public MemoryTrackingThread(String fileName, int pollingDelay) {
        _fileName = fileName;
        _pollingDelay = pollingDelay;
    }

    public void run() {
        try {
            // Opened in append mode with autoflush, so lines from earlier runs are kept and each
            // sample reaches the file as it is printed.
            PrintStream out = new PrintStream(new FileOutputStream(_fileName, true), true);
            try {
                Runtime rt = Runtime.getRuntime();
                while (!Thread.currentThread().isInterrupted()) {
                    long total = rt.totalMemory();
                    out.println(new Date() + "\tused " + (total - rt.freeMemory()) + "\ttotal " + total);
                    // An interrupt during sleep throws InterruptedException, caught below as a
                    // normal stop; the loop test catches one that arrives between sleeps.
                    Thread.sleep(_pollingDelay);
                }
            } finally {
                out.close();
            }
        } catch (InterruptedException ex) {
            // stopped
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, "Memory tracking stopped", ex);
        }
    }
}
