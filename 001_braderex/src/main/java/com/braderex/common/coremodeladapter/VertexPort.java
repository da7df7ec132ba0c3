package com.braderex.common.coremodeladapter;

/**
 * One end of a connection: a port of a vertex, joined to the vertex port at the other end.
 */
public class VertexPort
{
    private final Vertex _vertex;
    private final int _portIndex;
    private final int _portType;
    private VertexPort _other;

    /**
     * @param portIndex the port's index among its node's ports; -1 for a loop or other device
     *            without ports
     */
    VertexPort(Vertex vertex, int portIndex, int portType)
    {
        _vertex = vertex;
        _portIndex = portIndex;
        _portType = portType;
        // Registering here means making a port adds to the vertex's connection count even before
        // connect.
        vertex.addPort(this);
    }

    /** Joins two vertex ports as the ends of one connection. */
    static void connect(VertexPort a, VertexPort b)
    {
        // Both ends point at each other, so following the other port twice returns to this one.
        a._other = b;
        b._other = a;
    }

    public int getPortIndex()
    {
        return _portIndex;
    }

    public int getPortType()
    {
        return _portType;
    }

    public Vertex getOtherVertex()
    {
        // Throws NullPointerException until connect has joined this port.
        return _other._vertex;
    }

    public VertexPort getOtherVertexPort()
    {
        return _other;
    }
}
