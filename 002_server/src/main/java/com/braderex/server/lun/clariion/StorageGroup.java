/*
 * Collects one storage group's id and name plus two growing lists of entries: hlu/alu number pairs
 * and HBA uid to SP id and port entries. Callers fill the lists through the add methods and read
 * them back through the getters, which return the live lists themselves, so anything added or
 * removed through them changes this group.
 */
package com.braderex.server.lun.clariion;

import java.util.ArrayList;
import java.util.List;

public class StorageGroup
{
    private String _groupID = null;
    private String _groupName = null;
    private ArrayList _hluAluList = new ArrayList();
    private ArrayList _hbaSpList = new ArrayList();

    public StorageGroup() {}

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Group ID: " + _groupID);
	sb.append("\n").append("Group Name: " + _groupName);
	// All hlu/alu entries print before any HBA entry, each followed by a newline; no newline is
	// appended after the group name, so the first entry shares its line.
	for (int i = 0; i < _hluAluList.size(); i++)
	    sb.append(_hluAluList.get(i).toString()).append("\n");
	for (int i = 0; i < _hbaSpList.size(); i++)
	    sb.append(_hbaSpList.get(i).toString()).append("\n");
	return sb.toString();
    }

    public void setGroupID(String uid) { _groupID = uid; }

    public void setGroupName(String name) { _groupName = name; }

    public void addHBAInfo(String uid, String spId, int portId) {
	_hbaSpList.add(new HbaSpMap(uid, spId, portId));
    }

    public void addHLUALUPair(int hlu, int alu) {
	_hluAluList.add(new HluAluMap(hlu,alu));
    }

    /**
     * The raw List holds HluAluMap objects only, so callers cast each element to that type.
     */
    public List getHLUALUList() {
	return _hluAluList;
    }

    public List getHBASPList() {
	return _hbaSpList;
    }

    /**
     * One hlu/alu pair fixed at construction; there are no setters.
     */
    public static class HluAluMap {
	/**
	 * -1 is only the declared default; the sole constructor always overwrites both values.
	 */
	private int _hlu = -1;
	private int _alu = -1;

	public HluAluMap (int hlu, int alu) {
	    _hlu = hlu;
	    _alu = alu;
	}
	public int getHlu() {return _hlu;}
	public int getAlu() {return _alu;}
	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append("Hlu: ").append(new Integer(_hlu).toString())
		.append(" Alu: ").append(new Integer(_alu).toString());
	    return sb.toString();
	}
    }

    /**
     * One uid, SP id and port entry fixed at construction; there are no setters.
     */
    public static class HbaSpMap {
	private String _uid = null;
	private String _spId = null;
	private int _portId = 0;

	public HbaSpMap(String uid, String spId, int portId) {
	    _uid = uid;
	    _spId = spId;
	    _portId = portId;
	}
	public String getUid() {return _uid;}
	public String getSpId() {return _spId;}
	public int getPortId() {return _portId;}
	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append("UID: ").append(_uid)
		.append(" SpId: ").append(_spId)
		.append(" PortId: ").append(_portId);
	    return sb.toString();
	}
    }
}
