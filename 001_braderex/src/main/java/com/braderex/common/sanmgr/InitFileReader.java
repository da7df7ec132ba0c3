package com.braderex.common.sanmgr;

import com.braderex.server.BradeRexServerConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Properties;

/**
 * Reads the init file the installer leaves for the server, a properties file naming the server
 * and its first user. The server marks the file after its first start, so it knows later starts
 * are not the first after installation.
 */
public class InitFileReader {
    private static final String _SERVER_NAME = "ServerName";
    private static final String _USER_NAME = "UserName";
    /** The password, Base64 encoded. */
    private static final String _PASSWORD = "Password";
    /** "false" once the server has started with this file. */
    private static final String _FIRST_TIME = "FirstTime";

    private InitFileReader() {
    }

    public static File getInitFile() {
        return new File(BradeRexServerConstants.SERVER_INIT_FILE);
    }

    /**
     * True if there is an init file the server has not marked yet.
     */
    public static boolean isFirstTimeAfterInstallation() {
        // Checked first because _load throws FileNotFoundException for a missing file.
        if (!getInitFile().exists()) {
            return false;
        }
        try {
            // Any value but "false", a missing key included, counts as first time.
            return !"false".equals(_load().getProperty(_FIRST_TIME));
        } catch (IOException ex) {
            // An unreadable file counts as not first time.
            return false;
        }
    }

    /**
     * Marks the init file as used; does nothing if there is none.
     */
    public static void markInitFile() throws IOException {
        if (!getInitFile().exists()) {
            return;
        }
        Properties properties = _load();
        properties.setProperty(_FIRST_TIME, "false");
        // Rewrites the whole file: store writes every property again with a comment and a
        // timestamp line, and the original's comments and order are lost.
        OutputStream os = new FileOutputStream(getInitFile());
        try {
            properties.store(os, "Server init file");
        } finally {
            os.close();
        }
    }

    public static InitFileContents readInitFile() throws IOException {
        return new InitFileContents(_load());
    }

    private static Properties _load() throws IOException {
        Properties properties = new Properties();
        // Throws FileNotFoundException if the file is missing; readInitFile does no existence
        // check of its own.
        InputStream is = new FileInputStream(getInitFile());
        try {
            properties.load(is);
        } finally {
            is.close();
        }
        return properties;
    }

    /**
     * The values of the init file; a missing one is null.
     */
    public static class InitFileContents {
        private Properties _properties;

        InitFileContents(Properties properties) {
            _properties = properties;
        }

        public String getServerName() {
            return _properties.getProperty(_SERVER_NAME);
        }

        public String getUserName() {
            return _properties.getProperty(_USER_NAME);
        }

        /**
         * The Base64 text as stored; decryptPassword turns it into the password.
         */
        public String getEncryptedPassword() {
            return _properties.getProperty(_PASSWORD);
        }

        public static String decryptPassword(String encryptedPassword) throws IOException {
            try {
                // trim allows surrounding whitespace only; inner whitespace or line breaks fail
                // the basic decoder. A null argument throws NullPointerException. Bytes that are
                // not valid UTF-8 become replacement characters.
                return new String(Base64.getDecoder().decode(encryptedPassword.trim()), "UTF-8");
            } catch (IllegalArgumentException ex) {
                // Only the decoder's message is kept, not the exception as a cause.
                throw new IOException("Password in init file is not Base64: " + ex.getMessage());
            }
        }
    }
}
