package com.braderex.common.sanmgr.data.export;

import com.braderex.common.exception.InvalidFormatException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Describes an export zip file from its manifest.txt (version 3.0 and up) or, for a 2.7 export
 * that has none, from its entries (a SANML .xml file, a .pln plan).
 */
public class Manifest {
    private static final String _MANIFEST = "manifest.txt";
    private static final String _HEADER = "Export of ";
    private static final String _VERSION = "Version: ";

    private String _text;
    private String _version;
    private boolean _san;
    private boolean _valid;
    private String _universeName;

    /**
     * @throws InvalidFormatException if the zip holds a manifest.txt that is no export manifest
     */
    public Manifest(File zipFile) throws IOException, InvalidFormatException {
        // These are used only when the zip has no manifest.txt.
        boolean sanml = false;
        boolean plan = false;
        ZipFile zip = new ZipFile(zipFile);
        try {
            for (Enumeration e = zip.entries(); e.hasMoreElements();) {
                ZipEntry ze = (ZipEntry) e.nextElement();
                String name = ze.getName();
                if (name.equals(_MANIFEST)) {
                    _text = _read(zip, ze);
                } else if (name.startsWith("san") && _universeName == null) {
                    _universeName = name.split("[/\\\\]")[0];
                }
                // These checks run for every entry, the manifest included.
                sanml |= name.endsWith(".xml");
                plan |= name.endsWith(".pln");
            }
        } finally {
            // Closed before parsing; the manifest text has already been read in full.
            zip.close();
        }

        // With no manifest and no .xml or .pln entry, version stays null and the export is not
        // valid.
        if (_text != null) {
            if (!_text.startsWith(_HEADER)) {
                throw new InvalidFormatException(zipFile.getName() + " has no export manifest");
            }
            // _read ends every line with \n; \r\n is accepted as well.
            String[] lines = _text.split("\r?\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].startsWith(_VERSION)) {
                    // A later Version line overrides an earlier one.
                    _version = lines[i].substring(_VERSION.length()).trim();
                }
                // Only a line exactly "Universe" marks a SAN export.
                _san |= lines[i].equals("Universe");
            }
            // A SAN export counts as valid only if a "san" entry gave its universe backup name.
            _valid = _version != null && (!_san || _universeName != null);
        } else if (sanml || plan) {
            _version = "SN2.7";
            // An .xml entry means SANML, so the export is a SAN even if a .pln is present; a .pln
            // alone means a plan.
            _san = sanml;
            _valid = true;
            _text = "Export of version 2.7 without manifest";
        }
    }

    private static String _read(ZipFile zip, ZipEntry ze) throws IOException {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(ze)));
        try {
            StringBuffer sb = new StringBuffer();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }

    /**
     * True if this is an export file that can be imported.
     */
    public boolean isValid() {
        return _valid;
    }

    /**
     * True if the export holds the SAN universe (as a universe backup, or in 2.7 as SANML).
     */
    public boolean isSAN() {
        return _san;
    }

    /**
     * The version the export was made with; exactly the constant "SN2.7" for a 2.7 export.
     */
    public String getVersion() {
        return _version;
    }

    /**
     * The name of the universe backup in the export, or null if there is none.
     */
    public String getUniverseName() {
        return _universeName;
    }

    public String toString() {
        return String.valueOf(_text);
    }
}
