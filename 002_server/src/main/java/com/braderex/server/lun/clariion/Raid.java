/*
 * Holds the figures of one RAID group (id, raw, logical and free capacity, disk and LUN counts) in
 * plain fields set and read through paired accessors, plus a multi-line text dump; every value is
 * zero until set.
 */
package com.braderex.server.lun.clariion;

public class Raid
{
    private int    _groupId = 0;
    private String _groupType = null;  //not used
    private long   _rawCapacity  = 0;
    private long   _logicalCapacity = 0;

    private long _freeCapacity = 0;

    private int    _numDisks = 0;
    private int    _numLuns = 0;

    /**
     * Builds one line per field after a "Raid: " header line; _groupType is left out of the dump.
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Raid: ");
	sb.append("\n").append("GroupId: " + _groupId);
	sb.append("\n").append("RawCapacity: " + _rawCapacity);
	sb.append("\n").append("LogicalCapacity: " + _logicalCapacity);
	sb.append("\n").append("FreeCapacity: " + _freeCapacity);
	sb.append("\n").append("NumDisks: " + _numDisks);
	sb.append("\n").append("NumLuns: " + _numLuns);
	return sb.toString();
    }

    public void setGroupId(int id) { _groupId = id; }
    public int getGroupId() { return _groupId; }

    public void setRawCapacity(long capacity) { _rawCapacity = capacity; }
    public long getRawCapacity() { return _rawCapacity; }

    public void setLogicalCapacity(long capacity) { _logicalCapacity = capacity; }
    public long getLogicalCapacity() { return _logicalCapacity; }

    public void setFreeCapacity(long freeCapacity) {_freeCapacity = freeCapacity;}
    public long getFreeCapacity() {return _freeCapacity;}

    public void setNumDisks(int num) { _numDisks = num; }
    public int getNumDisks() { return _numDisks; }

    public void setNumLuns(int num) { _numLuns = num; }
    public int getNumLuns() { return _numLuns; }
}
