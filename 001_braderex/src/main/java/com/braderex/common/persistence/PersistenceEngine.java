package com.braderex.common.persistence;

import com.braderex.common.exception.ChainedException;
import com.braderex.common.util.IPropertyPersistable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps values on disk by key, either server-wide or in the open universe. The server directory
 * is BRADEREX_HOME/Server, or Server in the working directory when BRADEREX_HOME is unset; each
 * universe is a directory of UniverseHome there. A value is kept as key.ser (Java serialization)
 * or, for an IPropertyPersistable, as key.properties. The key "" and the keys of
 * BradeRexEventStorageProvider go to the event log, one log in the server directory whatever the
 * universal flag. Failures are not thrown: status(key) tells
 * the outcome of the last operation on a key.
 */
public class PersistenceEngine {

    public static class PersistenceException extends ChainedException {
        public PersistenceException(String message) {
            super(message);
        }

        public PersistenceException(String message, Throwable chained) {
            super(message, chained);
        }
    }

    /**
     * Created on first use by getEngine, which synchronizes on the class.
     */
    private static PersistenceEngine _engine = null;

    /**
     * BRADEREX_HOME is read as a system property, once, when the engine is created. A relative
     * "Server" resolves against the working directory.
     */
    private File _serverDir = new File(System.getProperty("BRADEREX_HOME") == null
            ? "Server" : System.getProperty("BRADEREX_HOME") + File.separator + "Server");
    private File _universeRoot = new File(_serverDir, "UniverseHome");
    private String _universeName = null;
    private Map _status = new HashMap();

    public static synchronized PersistenceEngine getEngine() {
        if (_engine == null) {
            _engine = new PersistenceEngine();
        }
        return _engine;
    }

    /** Opens the named universe; null closes it. */
    public synchronized void setUniversePointer(String universeName) {
        // The name is not checked. save creates the directory, and restore from a missing
        // directory gives null.
        _universeName = universeName;
    }

    /** The directory holding the universes and their backups. */
    public File getUniverseRoot() {
        return _universeRoot;
    }

    public synchronized void save(String key, Object value, boolean universal) {
        PersistenceException status = null;
        try {
            // Event-log keys always use the server directory, so the universal flag is ignored for
            // them and no universe needs to be open.
            File dir = BradeRexEventStorageProvider.isEventLogKey(key) ? _serverDir : _dir(universal);
            // The result of mkdirs is ignored; a failure shows up when the file is opened.
            dir.mkdirs();
            if (BradeRexEventStorageProvider.isEventLogKey(key)) {
                BradeRexEventStorageProvider.store(dir, key, value);
            } else if (value instanceof IPropertyPersistable) {
                Properties properties = new Properties();
                ((IPropertyPersistable) value).toProperties(properties, "");
                OutputStream out = new FileOutputStream(new File(dir, key + ".properties"));
                try {
                    properties.store(out, key);
                } finally {
                    out.close();
                }
            } else {
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key + ".ser")));
                try {
                    out.writeObject(value);
                } finally {
                    out.close();
                }
            }
        } catch (Exception ex) {
            status = new PersistenceException("Failed to save " + key, ex);
        }
        // A null status is stored too, so a success clears an earlier failure of the same key.
        // Status is kept per key, not per universe.
        _status.put(key, status);
    }

    /**
     * The value saved under the key, or null if none was saved or the restore failed.
     */
    public synchronized Object restore(String key, Class valueClass, boolean universal) {
        Object value = null;
        PersistenceException status = null;
        try {
            File dir = BradeRexEventStorageProvider.isEventLogKey(key) ? _serverDir : _dir(universal);
            File file = new File(dir, key + ".ser");
            if (BradeRexEventStorageProvider.isEventLogKey(key)) {
                // Only query keys can be restored. A begin, end or comment key makes query throw,
                // and that is recorded as the status.
                value = BradeRexEventStorageProvider.query(dir, key);
            } else if (file.exists()) {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    value = in.readObject();
                } finally {
                    in.close();
                }
            }
            // A value of the wrong class is reported as a failure, and null is returned.
            if (value != null && !valueClass.isInstance(value)) {
                throw new ClassCastException(value.getClass().getName() + " is not a " + valueClass.getName());
            }
        } catch (Exception ex) {
            value = null;
            status = new PersistenceException("Failed to restore " + key, ex);
        }
        _status.put(key, status);
        return value;
    }

    /** Loads the properties saved under the key into the object; nothing if none were saved. */
    public synchronized void refresh(String key, IPropertyPersistable target, boolean universal) {
        PersistenceException status = null;
        try {
            File file = new File(_dir(universal), key + ".properties");
            // A missing file leaves the target unchanged and counts as success.
            if (file.exists()) {
                Properties properties = new Properties();
                InputStream in = new FileInputStream(file);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
                target.fromProperties(properties, "");
            }
        } catch (Exception ex) {
            status = new PersistenceException("Failed to refresh " + key, ex);
        }
        _status.put(key, status);
    }

    /** The failure of the last save, restore or refresh of the key; null if it succeeded. */
    public synchronized PersistenceException status(String key) {
        return (PersistenceException) _status.get(key);
    }

    /** Copies the open universe to a directory of that name in the universe root. */
    public synchronized File backup(String backupName) throws PersistenceException {
        File backup = new File(_universeRoot, backupName);
        try {
            // This needs an open universe. Copying onto an existing backup overwrites files with
            // the same names and keeps any others.
            _copy(_dir(true), backup);
        } catch (IOException ex) {
            throw new PersistenceException("Failed to back up universe " + _universeName + " to " + backup, ex);
        }
        return backup;
    }

    /** Replaces the contents of the universe by those of the backup of that name. */
    public synchronized void resetFromBackup(String backupName, String universeName) throws PersistenceException {
        File universe = new File(_universeRoot, universeName);
        File staging = null;
        try {
            // createTempFile reserves a unique name, and the file is then deleted so that _copy
            // can make a directory there. Staging inside the universe root keeps the rename within
            // one directory.
            staging = File.createTempFile("reset", null, _universeRoot);
            _delete(staging);
            _copy(new File(_universeRoot, backupName), staging);
            // The old universe is deleted only after the copy has completed. From here until the
            // rename, the universe directory does not exist.
            _delete(universe);
            if (!staging.renameTo(universe)) {
                throw new IOException("Cannot rename " + staging + " to " + universe);
            }
        } catch (IOException ex) {
            try {
                if (staging != null) {
                    // A cleanup failure is swallowed so that the reset failure is the exception
                    // thrown.
                    _delete(staging);
                }
            } catch (IOException ignored) {
                // the failure of the reset is the one reported
            }
            throw new PersistenceException("Failed to reset universe " + universeName + " from " + backupName, ex);
        }
    }

    /**
     * universal set to true requires an open universe; false always means the server directory.
     */
    private File _dir(boolean universal) throws PersistenceException {
        if (!universal) {
            return _serverDir;
        }
        if (_universeName == null) {
            throw new PersistenceException("No universe is open");
        }
        return new File(_universeRoot, _universeName);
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
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream. With a non-empty buffer it never returns 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void _delete(File file) throws IOException {
        // list() is null for a plain file, which ends the recursion. Children are deleted first
        // because a directory must be empty to be deleted.
        String[] names = file.list();
        for (int i = 0; names != null && i < names.length; i++) {
            _delete(new File(file, names[i]));
        }
        // A file that is already gone counts as deleted.
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }
}
