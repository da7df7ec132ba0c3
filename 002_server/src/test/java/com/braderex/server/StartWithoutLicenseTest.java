package com.braderex.server;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The start command refuses to run without a license file.
 */
public class StartWithoutLicenseTest {
    @Test
    public void startWithoutLicenseIsRefused() throws Exception {
        // fresh directories under target/, which a clean build removes
        Path target = Paths.get("target");
        File workDir = Files.createTempDirectory(target, "tlic-work").toFile();
        File home = Files.createTempDirectory(target, "tlic-home").toFile();
        File out = new File(workDir, "out.txt");
        ProcessBuilder pb = new ProcessBuilder(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Djava.awt.headless=true", "-DBRADEREX_HOME=" + home.getAbsolutePath(),
            "-cp", System.getProperty("java.class.path"), "com.braderex.server.SANMgrRMI");
        pb.directory(workDir).redirectErrorStream(true).redirectOutput(out);
        Process p = pb.start();
        if (!p.waitFor(30, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("server did not exit");
        }
        String output = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
        assertTrue(output, output.contains("Server could not find a license, server will not start."));
        assertNotEquals(0, p.exitValue());
    }
}
