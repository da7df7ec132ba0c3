/*
 * Identifies the operating system by prefix-matching the lower-cased os.name property, read once
 * when the class loads. getPlatform tries Windows, Linux, Solaris, HP-UX and AIX in that order and
 * throws for anything else. The key it keeps is joined with os.version, read at call time, to form
 * the platform key.
 */
package com.braderex.common.platform;

/**
 * The operating system this JVM runs on, from the os.name property.
 */
public class Platform {
    /**
     * Defaults to an empty string when os.name is unset, which matches no prefix, so getPlatform
     * throws.
     */
    private static final String _OS = System.getProperty("os.name", "").toLowerCase();

    private final String _key;

    private Platform(String key) {
        _key = key;
    }

    public static Platform getPlatform() throws UnknownPlatformException {
        if (isWindowsPlatform()) return new Platform("Windows");
        if (isLinuxPlatform()) return new Platform("Linux");
        if (isSunPlatform()) return new Platform("Solaris");
        if (isHPUXPlatform()) return new Platform("HP-UX");
        if (isAIXPlatform()) return new Platform("AIX");
        throw new UnknownPlatformException("Unknown platform: " + System.getProperty("os.name"));
    }

    public static boolean isWindowsPlatform() { return _OS.startsWith("windows"); }
    public static boolean isLinuxPlatform() { return _OS.startsWith("linux"); }
    public static boolean isSunPlatform() { return _OS.startsWith("sunos") || _OS.startsWith("solaris"); }
    public static boolean isHPUXPlatform() { return _OS.startsWith("hp-ux"); }
    public static boolean isAIXPlatform() { return _OS.startsWith("aix"); }

    public boolean isUnixPlatform() {
        // Any platform that is not Windows counts as Unix.
        return !isWindowsPlatform();
    }

    /** The platform's name, with the OS version. */
    public String getPlatformKey() {
        return _key + " " + System.getProperty("os.version");
    }

    public String toString() {
        return getPlatformKey();
    }
}
