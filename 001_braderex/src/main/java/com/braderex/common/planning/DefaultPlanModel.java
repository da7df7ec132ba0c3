/*
 * Keeps plan nodes in one ArrayList in the order they were added and uses each node as its own
 * key. Key lookup is therefore a membership test, and the key iterator walks that same list. A
 * property collection is a fresh copy built from the node's properties map.
 */
package com.braderex.common.planning;

import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.PropertyCollection;
import com.braderex.common.system.IPropertyFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plan model over a list of nodes; the nodes serve as keys.
 */
public class DefaultPlanModel implements IPlanModel, IPropertyFacade {

    /**
     * Duplicates are not rejected, and getNodes hands out this live list rather than a copy.
     */
    private List _nodes = new ArrayList();

    public IPlanNode getNode(Object key) {
        // Membership uses equals; a key that is not in the list gives null, so
        // getPropertyCollection needs a key that belongs to this model.
        return _nodes.contains(key) ? (IPlanNode)key : null;
    }

    public void addNode(IPlanNode node) {
        _nodes.add(node);
    }

    public Collection getNodes() {
        return _nodes;
    }

    public Iterator getKeys() {
        return _nodes.iterator();
    }

    /**
     * A new collection holding the node's properties.
     */
    public IPropertyCollection getPropertyCollection(Object key) {
        PropertyCollection pc = new PropertyCollection();
        Iterator it = getNode(key).getProperties().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry)it.next();
            pc.setPropertyValue((String)e.getKey(), (String)e.getValue());
        }
        return pc;
    }
}
