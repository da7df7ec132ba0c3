package com.braderex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File name, copy, delete and zip helpers.
 */
public class FileUtil {

    /**
     * The name after the last separator, e.g. "a/b.txt" gives "b.txt".
     */
    public static String baseNameWithExtension(String path) {
        // Both separators are checked so Windows and Unix paths work. With neither, i is -1 and
        // the whole string is returned.
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(i + 1);
    }

    /**
     * The name without directory and extension, e.g. "a/b.txt" gives "b".
     */
    public static String baseName(String path) {
        String name = baseNameWithExtension(path);
        int dot = name.lastIndexOf('.');
        // "a.tar.gz" gives "a.tar"; ".profile" gives "".
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The text after the last dot of the name, e.g. "a/b.txt" gives "txt"; null without a dot.
     */
    public static String getExtension(String path) {
        String name = baseNameWithExtension(path);
        int dot = name.lastIndexOf('.');
        // "b." gives "".
        return dot < 0 ? null : name.substring(dot + 1);
    }

    /**
     * Turns both '/' and '\' into this platform's separator.
     */
    public static String fixSeparatorsForPlatform(String path) {
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Copies a file, or a directory with all it holds; null on success, else what went wrong.
     */
    public static String copy(File from, File to) {
        try {
            _copy(from, to);
            return null;
        } catch (IOException ex) {
            // Whatever was copied before the failure stays in place.
            return "Failed to copy " + from + " to " + to + ": " + ex;
        }
    }

    /**
     * Deletes a file, or a directory with all it holds; false if anything is left.
     */
    public static boolean deleteDirectory(File dir) {
        // listFiles is null for a plain file, so the recursion stops at files.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteDirectory(files[i]);
        }
        // Inner results are ignored; this final check decides. Also true when dir never existed.
        return dir.delete() || !dir.exists();
    }

    /**
     * Adds every file and directory below dir to the zip, named by its path from dir's own name
     * with '/' separators, e.g. "san.../coreModel.ser", so unzipping into dir's parent restores it.
     */
    public static void zipDirectory(File dir, ZipOutputStream zos) throws IOException {
        _zip(dir, dir.getName() + "/", zos);
    }

    /**
     * Writes the entry zis is positioned at below root, at the entry's path.
     */
    public static void unzipSingleZipEntry(File root, ZipInputStream zis, ZipEntry ze) throws IOException {
        File file = new File(root, fixSeparatorsForPlatform(ze.getName()));
        String rootPath = root.getCanonicalPath();
        // Canonical paths resolve ".." and links, so an entry such as "../x" is refused before
        // anything is written.
        String filePath = file.getCanonicalPath();
        // The separator is appended so that root "/a/b" does not accept "/a/bc/x".
        String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        if (!filePath.equals(rootPath) && !filePath.startsWith(rootPrefix)) {
            throw new IOException("Zip entry " + ze.getName() + " is outside " + root);
        }
        if (ze.isDirectory()) {
            file.mkdirs();
            return;
        }
        // Parents are made because a file entry may come without an entry for its directory.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies to the end of the current entry. zis stays open for the caller's next entry.
            _copyStream(zis, out);
        } finally {
            out.close();
        }
    }

    private static void _zip(File dir, String prefix, ZipOutputStream zos) throws IOException {
        File[] files = dir.listFiles();
        // Null when dir is not a directory or can't be read.
        if (files == null) throw new IOException("Can't list " + dir);
        for (int i = 0; i < files.length; i++) {
            String name = prefix + files[i].getName();
            if (files[i].isDirectory()) {
                // A trailing '/' marks a directory entry, so empty directories are kept.
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                _zip(files[i], name + "/", zos);
            } else {
                zos.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(files[i]);
                try {
                    // zos is not closed here; the caller finishes the zip.
                    _copyStream(in, zos);
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        }
    }

    private static void _copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            for (int i = 0; i < names.length; i++) {
                _copy(new File(from, names[i]), new File(to, names[i]));
            }
            return;
        }
        if (to.getParentFile() != null) to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                _copyStream(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void _copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
    }
}
