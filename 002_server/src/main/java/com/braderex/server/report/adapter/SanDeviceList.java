/*
 * Presents the live managed device list as an IDeviceList. Each key is looked up in the
 * ManagedDeviceList; an unknown key gives a null property collection, a count of 0, false for
 * in-band online and an empty connection list. Connections are built from the device vertex's
 * ports on first request and cached per key, empty lists included, so the same instance keeps
 * returning the first result for a key.
 */
package com.braderex.server.report.adapter;

import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.coremodeladapter.Vertex;
import com.braderex.common.coremodeladapter.VertexPort;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SanDeviceList implements IDeviceList
{
    private ManagedDeviceList deviceList;
    /**
     * Maps each key to its List of SanDeviceConnection; an unknown key or a device without a
     * vertex caches an empty list.
     */
    private Map connectionLists = new HashMap();
    
    public SanDeviceList(ManagedDeviceList deviceList)
    {
        this.deviceList = deviceList;
    }
    
        //
        //  IDeviceList Implementation
        //
    
    public Iterator getConnections(Object key)
    {
        List connectionList = (List) connectionLists.get(key);
        if (connectionList == null)
        {
            connectionList = buildConnectionList(key);
            connectionLists.put(key, connectionList);
        }
        
        return connectionList.iterator();
    }
    
    public Iterator getKeys()
    {
        // The returned keys are the ones every other method here looks up in the managed device
        // list.
        return deviceList.getManagedDeviceKeys().iterator();
    }
    
    public IPropertyCollection getPropertyCollection(Object key)
    {
        
        ManagedDevice managedDevice = deviceList.getManagedDevice(key);
        
        if(managedDevice != null)
        {
            return managedDevice.getPropertyCollection();
        }
        
        return null;
    }
    
    /**
     * Returns the vertex port count, which matches the number of connections built below for the
     * same device.
     */
    public int getConnectionCount(Object key)
    {
        ManagedDevice managedDevice = deviceList.getManagedDevice(key);
        
        if(managedDevice != null)
        {
            Vertex vertex = managedDevice.getManagedDeviceVertex();
            if(vertex != null)
            {
                return vertex.getPortCount();
            }
        }
        
        return 0;
    }
    
    public boolean isInBandOnline(Object key)
    {
        ManagedDevice managedDevice = deviceList.getManagedDevice(key);
        if(managedDevice != null)
        {
            return managedDevice.isInBandOnline();
        }
        
        return false;
    }
    
        //  Builds a list of connections for a given node
        //  as a list of IDeviceConnections
    
    private List buildConnectionList(Object key)
    {
        // Stays empty when the device or its vertex is missing, and that empty list is still
        // cached by getConnections.
        List connectionList = new ArrayList();
        
        
        ManagedDevice device = deviceList.getManagedDevice(key);
        if(device != null)
        {
            Vertex v = device.getManagedDeviceVertex();
            if(v != null)
            {
                Collection ports =  v.getAllVertexPorts();
                
                Iterator it = ports.iterator();
                while(it.hasNext())
                {
                    VertexPort vp = (VertexPort) it.next();
                    
                    // Each vertex port becomes one connection whose source is the key that was
                    // asked for.
                    connectionList.add(new SanDeviceConnection(key, vp));
                }
            }
        }
        
        return connectionList;
    }
    
        //
        //  Device Connection Adapter Class
        //
    private class SanDeviceConnection implements IDeviceConnection
    {
        private final Object _key;
        private final VertexPort _vp;
        
            //
            //  Represents Connection from,  "key" Managed Device Key to 
            // the VertexPort's other side.
            // For Example:  Host to Switch Connection (Where Host is Key)
        public SanDeviceConnection(Object key, VertexPort vp)
        {
            this._key = key;
            this._vp = vp;
        }
        
        public Object getSourceKey()
        {
            return _key;
        }
        
        public int getSourcePortNumber()
        {
             // The source port number is this vertex port's index.
             return _vp.getPortIndex();
        }
        
        public Object getTargetKey()
        {
             // The target key is the key of the vertex on the other side of this port, so the port
             // must have such a vertex.
             return _vp.getOtherVertex().getKey();
        }
        
        public int getTargetPortNumber()
        {
             // The target port number is the index of the matching port on that other vertex.
             return _vp.getOtherVertexPort().getPortIndex();
        }
        
        public int getPortType()
        {
             return _vp.getPortType();
        }
    }
    
}
