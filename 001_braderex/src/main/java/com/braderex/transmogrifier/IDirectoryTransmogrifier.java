package com.braderex.transmogrifier;

import java.io.File;

/**
 * A migration step that copies files from an old installation directory to a new one.
 */
public interface IDirectoryTransmogrifier {

    /**
     * isServer and isClient tell which kind of installation this step applies to.
     */
    public boolean isServer();

    public boolean isClient();

    /**
     * Returns false when the migration failed.
     */
    public boolean transmogrify(File oldInstallationDir, File newInstallationDir);
}
