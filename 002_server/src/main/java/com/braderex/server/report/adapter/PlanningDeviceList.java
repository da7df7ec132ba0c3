/*
 * Presents a planning model as an IDeviceList so that reports can run over a planned layout. Keys
 * and property collections come from the model cast to IPropertyFacade, so the model must
 * implement that interface. Each node's connections are built from its plan ports on first request
 * and cached per key, so later plan changes are not seen by the same instance.
 */
package com.braderex.server.report.adapter;

import com.braderex.common.planning.IPlanModel;
import com.braderex.common.planning.IPlanNode;
import com.braderex.common.planning.IPlanPort;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.system.IPropertyFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlanningDeviceList implements IDeviceList
{
    private IPlanModel model;
    /**
     * Maps each key to its List of PlanDeviceConnection; getConnections fills it on first request.
     */
    private Map connectionLists = new HashMap();
    
    public PlanningDeviceList(IPlanModel model)
    {
        this.model = model;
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
        return ((IPropertyFacade) model).getKeys();
    }
    
    public IPropertyCollection getPropertyCollection(Object key)
    {
        return ((IPropertyFacade) model).getPropertyCollection(key);
    }
    
    /**
     * Counts plan ports, which equals the size of the list getConnections returns; the key must
     * name a node in the model.
     */
    public int getConnectionCount(Object key)
    {
        IPlanNode node = model.getNode(key);
        return node.getPorts().size();
    }
    
    /**
     * Always false for planned devices.
     */
    public boolean isInBandOnline(Object key)
    {
        return false;
    }
    
        //  Builds a list of connections for a given node
        //  as a list of IDeviceConnections
    
    private List buildConnectionList(Object key)
    {
        // One connection per plan port of the node, in the order the port collection iterates.
        List connections = new ArrayList();
        
        IPlanNode node = model.getNode(key);
            Collection ports = node.getPorts();
            
            Iterator portit = ports.iterator();
            while (portit.hasNext())
            {
                IPlanPort port = (IPlanPort) portit.next();
                connections.add(new PlanDeviceConnection(node, port));
            }
        
        return connections;
    }
    
        //
        //  Device Connection Adapter Class
        //
    private class PlanDeviceConnection implements IDeviceConnection
    {
        private final IPlanNode _node;
        private final IPlanPort _port;
        
        public PlanDeviceConnection(IPlanNode node, IPlanPort port)
        {
            _node = node;
            _port = port;
        }
        
        public Object getSourceKey()
        {
            return _node;
        }
        
        public int getSourcePortNumber()
        {
            return _port.getNumber();
        }
        
        public Object getTargetKey()
        {
            // The far side is read from the port on each call, not captured at construction.
            return _port.getOtherNode();
        }
        
        public int getTargetPortNumber()
        {
            // The port must have an other port, since its number is read through it.
            return _port.getOtherPort().getNumber();
        }
        
        public int getPortType()
        {
            return _port.getType();
        }
    }
    
}
