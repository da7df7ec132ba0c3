package com.braderex.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the enumerations: each instance has a name and a code and registers itself under the
 * name of its class, so it can be looked up by either.
 */
public abstract class AbstractEnumeration implements Serializable {
    static final long serialVersionUID = 1L;

    // class name -> List of its instances, in creation order
    private static final Map _registry = new HashMap();

    private final String _name;
    private final int _code;

    protected AbstractEnumeration(String name, int code) {
        _name = name;
        _code = code;
        // The registry is shared by every subclass, so each access holds its lock.
        synchronized (_registry) {
            // Registered under the runtime class, so an instance of a further subclass is found
            // only under that subclass's name.
            List l = (List) _registry.get(getClass().getName());
            if (l == null) {
                l = new ArrayList();
                _registry.put(getClass().getName(), l);
            }
            // Duplicates are not rejected. When two instances share a name or code, lookups return
            // the one created first.
            l.add(this);
        }
    }

    public String getName() {
        return _name;
    }

    public int getCode() {
        return _code;
    }

    public String toString() {
        return _name;
    }

    /**
     * Instances are unique, so the clone is the instance itself.
     */
    public Object clone() {
        return this;
    }

    /**
     * Null when the class has no instance of that name.
     */
    public static AbstractEnumeration getEnumeration(String className, String name) {
        synchronized (_registry) {
            List l = (List) _registry.get(className);
            if (l != null) {
                for (Iterator iter = l.iterator(); iter.hasNext();) {
                    AbstractEnumeration e = (AbstractEnumeration) iter.next();
                    if (e._name.equals(name)) return e;
                }
            }
            return null;
        }
    }

    /**
     * Looks up the code given to the constructor, not what an overridden getCode() reports;
     * null when the class has no instance with that code.
     */
    public static AbstractEnumeration getEnumeration(String className, int code) {
        synchronized (_registry) {
            List l = (List) _registry.get(className);
            if (l != null) {
                for (Iterator iter = l.iterator(); iter.hasNext();) {
                    AbstractEnumeration e = (AbstractEnumeration) iter.next();
                    if (e._code == code) return e;
                }
            }
            return null;
        }
    }

    public static int getEnumerationCount(String className) {
        synchronized (_registry) {
            List l = (List) _registry.get(className);
            // Zero for a class that has no instances registered.
            return l == null ? 0 : l.size();
        }
    }

    /**
     * A deserialized copy is replaced by the registered instance, so identity comparisons still
     * hold after an RMI call.
     */
    protected Object readResolve() {
        // Deserialization does not run this class's constructor, so the copy is not registered.
        // When no instance has its code, the copy itself is kept.
        AbstractEnumeration e = getEnumeration(getClass().getName(), _code);
        return e == null ? this : e;
    }
}
