package com.braderex.common.coremodeladapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.List;

/**
 * A device in the connection graph; its vertex ports are its connected ports.
 */
public class Vertex
{
    private final Object _key;
    private final List _ports = new ArrayList();

    Vertex(Object key)
    {
        _key = key;
    }

    public Object getKey()
    {
        return _key;
    }

    /** The number of connections. */
    public int getPortCount()
    {
        return _ports.size();
    }

    public VertexPort getConnection(int index)
    {
        return (VertexPort) _ports.get(index);
    }

    /**
     * A read-only view, so ports added later show in it.
     */
    public Collection getAllVertexPorts()
    {
        return Collections.unmodifiableList(_ports);
    }

    /**
     * The VertexPort constructor calls this, so each vertex port is listed once, in the order
     * made.
     */
    void addPort(VertexPort port)
    {
        _ports.add(port);
    }
}
