package com.braderex.common.coremodeladapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The managed devices of a model, by the key of their element.
 */
public class ManagedDeviceList extends Hashtable
{
    static final long serialVersionUID = 1L;

    public ManagedDevice getManagedDevice(Object key)
    {
        // Null when no device has that key; a null key throws, as in any Hashtable.
        return (ManagedDevice) get(key);
    }

    /** The keys at this moment, as a list of their own. */
    public synchronized List getManagedDeviceKeys()
    {
        // The method locks the table, so no put or remove can run while the copy is taken.
        return new ArrayList(keySet());
    }
}
