package com.braderex.common.platform;

import java.io.File;
import java.io.IOException;

/**
 * Starts processes on Windows; a null environment or directory takes the server's own.
 */
public class SANavWin32Runtime {
    public static Process exec(String[] command, String[] env, File dir) throws IOException {
        // Each array element is one argument, so no shell splitting or quoting applies.
        return Runtime.getRuntime().exec(command, env, dir);
    }
}
