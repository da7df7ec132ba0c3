package com.braderex.common.sanmgr;

import com.braderex.common.datatype.DataType;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.util.IPUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Named server properties. Each change is reported to the PropertyChangeListeners, with the
 * property name, old and new value.
 */
public class ServerPropertyBean {
    private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);
    /**
     * This field is not final because setPropertyMap swaps it. Every read and write of it happens
     * under this object's lock.
     */
    private HashMap _propertyMap = new HashMap();

    /**
     * A new map of the properties every server starts with: its "IP" address.
     */
    public HashMap getInitializedPropertyMap() {
        HashMap map = new HashMap();
        // The address is read each time this is called, so two calls may differ if the host
        // address changes.
        map.put("IP", IPUtil.getHostAddress());
        return map;
    }

    /**
     * Replaces all properties with those in <i>map</i>, without telling the listeners.
     */
    public synchronized void setPropertyMap(HashMap map) {
        // The map is kept as given, not copied, so later changes the caller makes to it are seen
        // here.
        _propertyMap = map;
    }

    /**
     * A read-only copy of all properties as they are now.
     */
    public synchronized Map getPropertyMap() {
        // The copy is taken under the lock, so callers can iterate over it while set runs on other
        // threads.
        return Collections.unmodifiableMap(new HashMap(_propertyMap));
    }

    public synchronized Object get(String propertyName) {
        return _propertyMap.get(propertyName);
    }

    /**
     * Stores the value and tells the listeners; a value not of the property's DataType is refused.
     */
    public void set(String propertyName, Object value) throws IllegalParameterException {
        DataType type = ServerProperties.getType(propertyName);
        // A null value, or a name with no listed type, skips the type check.
        if (type != null && value != null && !type.getTypeClass().isInstance(value)) {
            throw new IllegalParameterException("Server property " + propertyName + " takes " + type
                    + ", not " + value.getClass().getName());
        }
        Object oldValue;
        // Only the put is locked, and listeners are called after the lock is released. A listener
        // may call back into the bean without blocking.
        synchronized (this) {
            oldValue = _propertyMap.put(propertyName, value);
        }
        // PropertyChangeSupport sends no event when the old and new values are equal and not null.
        _changeSupport.firePropertyChange(propertyName, oldValue, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _changeSupport.addPropertyChangeListener(listener);
    }
}
