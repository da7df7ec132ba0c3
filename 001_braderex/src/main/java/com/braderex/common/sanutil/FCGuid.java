package com.braderex.common.sanutil;

/**
 * A guid given by its string, for example a node WWN, "LOOP..." or "PORT:<switch>:<port>".
 */
public class FCGuid implements IGuid
{
    static final long serialVersionUID = 1L;

    private final String _guid;

    public FCGuid(String guid)
    {
        _guid = guid;
    }

    public boolean equals(Object o)
    {
        // equals and hashCode both use the string alone, so they agree for map keys; a guid of
        // another IGuid type never matches.
        return (o instanceof FCGuid) && _guid.equals(((FCGuid) o)._guid);
    }

    public int hashCode()
    {
        return _guid.hashCode();
    }

    public String toString()
    {
        return _guid;
    }
}
