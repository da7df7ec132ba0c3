package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.List;

/**
 * A device of the SAN as reports, exports and events see it: its element, its properties, its
 * connections and, for a host, its HBAs.
 */
public class ManagedDevice
{
    private final IManagedElement _element;
    private final IPropertyCollection _properties;
    private final Vertex _vertex;
    private final List _hbaKeys;
    private final int _portCount;
    private final boolean _inBandOnline;

    /**
     * Package-private, so devices are built inside the adapter package. The HBA key list is kept
     * as passed, not copied.
     */
    ManagedDevice(IManagedElement element, IPropertyCollection properties, Vertex vertex,
                  List hbaKeys, int portCount, boolean inBandOnline)
    {
        _element = element;
        _properties = properties;
        _vertex = vertex;
        _hbaKeys = hbaKeys;
        _portCount = portCount;
        _inBandOnline = inBandOnline;
    }

    public IManagedElement getManagedElement()
    {
        return _element;
    }

    public IPropertyCollection getPropertyCollection()
    {
        return _properties;
    }

    public Vertex getManagedDeviceVertex()
    {
        return _vertex;
    }

    /** The keys of a host's HBAs; empty for other devices. */
    public List getHBAKeys()
    {
        // Returns the held list itself, so a change made to it shows in the device.
        return _hbaKeys;
    }

    /** The number of the device's ports, connected or not. */
    public int getManagedDevicePortCount()
    {
        return _portCount;
    }

    /**
     * Counts connected ports only. For example, a 16-port switch with 5 cables gives 5 here and 16
     * from getManagedDevicePortCount.
     */
    public int getManagedDeviceConnectionCount()
    {
        return _vertex.getPortCount();
    }

    public boolean isInBandOnline()
    {
        return _inBandOnline;
    }
}
