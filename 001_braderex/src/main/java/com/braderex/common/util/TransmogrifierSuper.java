package com.braderex.common.util;

import com.braderex.common.exception.ParseException;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.transmogrifier.IPersistenceTransmogrifier;

import java.io.File;
import java.util.Properties;

/**
 * Base of the migration steps that are lists: items are persisted values, read when the old
 * universe is opened and written back when it closes; copy items are files or directories
 * copied from the old installation directory to the new one.
 */
public class TransmogrifierSuper implements IPersistenceTransmogrifier {

    /** Appended to the class name by toString. */
    protected String toStringClue = "";
    /**
     * Filled by subclasses; null means none.
     */
    protected Item[] items = null;
    protected Item[] copyItems = null;
    /** Flag for copy items whose old copy is deleted once copied. */
    protected boolean deleteFiles = false;

    /**
     * Changes a migrated value before it is written back.
     */
    public interface IFixup {
        public void fixup(Item item);
    }

    /**
     * A persisted value (name = key, flag = universal) or a copy item (name = path below the
     * installation directory, flag = delete the old copy).
     */
    public static class Item {
        private String _name;
        private Class _type;
        private boolean _flag;
        private IFixup _fixup = null;
        private Object _val = null;

        public Item(String name, Class type, boolean flag) {
            _name = name;
            _type = type;
            _flag = flag;
        }

        /**
         * A universal value, changed by the fixup after it is read.
         */
        public Item(String name, Class type, IFixup fixup) {
            // Values with a fixup are always universal.
            this(name, type, true);
            _fixup = fixup;
        }

        public Object getVal() {
            return _val;
        }
    }

    public boolean isServer() {
        return true;
    }

    public boolean isClient() {
        return false;
    }

    public void universeOpened() throws PersistenceEngine.PersistenceException {
        PersistenceEngine engine = PersistenceEngine.getEngine();
        for (int i = 0; items != null && i < items.length; i++) {
            Item item = items[i];
            // Properties are read through the holder. An empty result counts as absent, so it is
            // not written back.
            if (Properties.class.equals(item._type)) {
                _PropertiesHolder holder = new _PropertiesHolder();
                engine.refresh(item._name, holder, item._flag);
                item._val = holder._properties.isEmpty() ? null : holder._properties;
            } else {
                item._val = engine.restore(item._name, item._type, item._flag);
            }
            // Status is checked after each read, so the first failing item stops the rest. A fixup
            // only sees values read without error.
            _check(item);
            // The fixup may change the value in place before it is written back.
            if (item._fixup != null) item._fixup.fixup(item);
        }
    }

    public void universeClosing() throws PersistenceEngine.PersistenceException {
        PersistenceEngine engine = PersistenceEngine.getEngine();
        for (int i = 0; items != null && i < items.length; i++) {
            Item item = items[i];
            // Items that are absent or were never read are not written.
            if (item._val == null) continue;
            if (item._val instanceof Properties) {
                _PropertiesHolder holder = new _PropertiesHolder();
                holder._properties = (Properties) item._val;
                engine.save(item._name, holder, item._flag);
            } else {
                engine.save(item._name, item._val, item._flag);
            }
            // The first failing save stops the remaining items.
            _check(item);
        }
    }

    public void universeExporting() throws PersistenceEngine.PersistenceException {
    }

    /**
     * Copies each copy item that exists in the old installation; false at the first failure.
     */
    public boolean transmogrify(File oldInstallationDir, File newInstallationDir) {
        for (int i = 0; copyItems != null && i < copyItems.length; i++) {
            Item item = copyItems[i];
            File from = new File(oldInstallationDir, item._name);
            // A copy item missing from the old installation is skipped, not a failure.
            if (!from.exists()) continue;
            System.out.println("\tCopy " + item._name);
            String err = FileUtil.copy(from, new File(newInstallationDir, item._name));
            if (err != null) {
                System.out.println("\tFailed: " + err);
                // Later items are not copied; items already copied stay.
                return false;
            }
            // The old copy is deleted only after a successful copy. The delete result is ignored.
            if (item._flag) FileUtil.deleteDirectory(from);
        }
        return true;
    }

    public String toString() {
        return getClass().getName() + toStringClue;
    }

    private static void _check(Item item) throws PersistenceEngine.PersistenceException {
        PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status(item._name);
        // A non-null status means the last operation on this key failed.
        if (ex != null) throw ex;
    }

    private static class _PropertiesHolder implements IPropertyPersistable {
        private Properties _properties = new Properties();

        public void toProperties(Properties properties, String keyPrefix) {
            // keyPrefix is ignored; the whole set is copied as it is.
            properties.putAll(_properties);
        }

        public void fromProperties(Properties properties, String keyPrefix) throws ParseException {
            _properties.putAll(properties);
        }
    }
}
