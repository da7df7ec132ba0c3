package com.braderex.common.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps each key to a collection of the values added under it.
 */
public abstract class CollectionMap {
    private Map _map = new HashMap();

    /**
     * A new, empty collection for a key seen the first time.
     */
    protected abstract Collection newCollection();

    public void add(Object key, Object value) {
        Collection c = (Collection) _map.get(key);
        if (c == null) {
            c = newCollection();
            _map.put(key, c);
        }
        // Whether a repeated value is kept depends on the collection: a list keeps it, a set drops
        // it.
        c.add(value);
    }

    public Set getKeys() {
        // A live view of the map's keys; removing a key from it removes that key's collection.
        return _map.keySet();
    }

    /**
     * Null for a key nothing was added under.
     */
    public Collection getCollection(Object key) {
        return (Collection) _map.get(key);
    }
}
