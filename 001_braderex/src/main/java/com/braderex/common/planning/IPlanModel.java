package com.braderex.common.planning;

import java.util.Collection;

/**
 * A SAN plan: a set of nodes whose ports may be linked to ports of other nodes.
 */
public interface IPlanModel {

    /**
     * The node for a key; the nodes themselves are the keys.
     */
    public IPlanNode getNode(Object key);

    public void addNode(IPlanNode node);

    /**
     * Order matters: savePlan numbers the NODE links by position here.
     */
    public Collection getNodes();
}
