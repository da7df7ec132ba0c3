/*
 * Holds a category code and an ordered list of per-port statistics snapshots, and renders them as
 * indented text. Ports are appended with add and read back by index, and clone gives the copy its
 * own list that holds the same port objects.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwapiStatsSnapshot  implements Serializable, IPubliclyCloneable
{
    static final long serialVersionUID = 1L;

    private String _ipAddress = null;
    /**
     * The no-argument constructor leaves this default of 0xFF (255) in place, and the int
     * constructor overwrites it.
     */
    private int _category = 0xFF;
    List _portStatsList = new ArrayList();

    public SwapiStatsSnapshot() {}

    public SwapiStatsSnapshot(int category)
    {
        _category = category;
    }

    public int getCategory() { return _category; }
    public String getIpAddress() { return _ipAddress; }

    public int getStatsPortSnapshotCount()
    { return _portStatsList.size(); }
    public void add(SwapiStatsPortSnapshot portStats)
    { _portStatsList.add(portStats); }
    public SwapiStatsPortSnapshot getStatsPortSnapShot(int index)
    { return (SwapiStatsPortSnapshot)_portStatsList.get(index); }

    public Object clone()
    {
        try
        {
            SwapiStatsSnapshot theClone = (SwapiStatsSnapshot)super.clone();

            // super.clone copies the list reference, so a fresh list is needed here or adding a
            // port to the clone would also add it to the original.
            theClone._portStatsList = new ArrayList();

            // Copy all elements
            for(int i=0; i<this.getStatsPortSnapshotCount(); i++)
            {
                SwapiStatsPortSnapshot portStats = this.getStatsPortSnapShot(i);

                // The port objects themselves are shared with the original, not copied.
                theClone.add(portStats);
            }

            return theClone;
        }
        catch (CloneNotSupportedException ex)
        {
            // A failed clone is reported as null rather than thrown, so callers must check the
            // result.
            return null;
        }
    }

    public String toString()
    { return toString(0); }
    public String toString(int level)
    {
        String NL = "\n";
        String prefix = SwapiUtil.getPrefix(level);

        StringBuffer sb = new StringBuffer(prefix+"SwapiStatsSnapshot: has "+this.getStatsPortSnapshotCount()+" ports");
        sb.append(NL);

        for(int i=0; i<this.getStatsPortSnapshotCount(); i++)
        {
            // Each port line gets the same prefix as the header, so a port at level 1 is indented
            // like its parent line.
            sb.append(prefix+this.getStatsPortSnapShot(i)).append(NL);
        }

        return sb.toString();
    }
}
