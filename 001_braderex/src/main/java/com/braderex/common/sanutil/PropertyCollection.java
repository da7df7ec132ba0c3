/*
 * Keeps device properties as string name/value pairs in a HashMap, alongside a separate set of
 * names marked not writable. The device type is looked up from the "DeviceType" property.
 */
package com.braderex.common.sanutil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PropertyCollection implements IPropertyCollection
{
    static final long serialVersionUID = 1L;

    private Map _values = new HashMap();
    /**
     * Holds the names whose last setWritable call passed false. Adding a name twice or removing an
     * absent name changes nothing.
     */
    private Set _readOnly = new HashSet();

    public String getPropertyValue(String name)
    {
        // Returns null for a name that was never set.
        return (String) _values.get(name);
    }

    public void setPropertyValue(String name, String value)
    {
        _values.put(name, value);
    }

    public void setWritable(String name, boolean writable)
    {
        if (writable)
        {
            _readOnly.remove(name);
        }
        else
        {
            _readOnly.add(name);
        }
    }

    public DeviceTypes getTheDeviceType()
    {
        return DeviceTypes.getDeviceType(getPropertyValue("DeviceType"));
    }

    public String toString()
    {
        return _values.toString();
    }
}
