/*
 * Models a named zone library that holds an ordered list of zone sets. Sets are added through the
 * synchronized addZoneSet, which skips a set that contains reports as already present. They are
 * read by position, with an exception when the position is out of range. toString prints the
 * library and then each set one level deeper. clone builds a new list filled with clones of each
 * set.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

import java.util.ArrayList;
import java.util.List;

/**
 *  Class SwapiZoneLibrary
 */
public class SwapiZoneLibrary implements IPubliclyCloneable {
    private String _zoneLibraryName=null;
    /**
     * The same list object is returned by getZoneSetList, so callers can change it directly.
     */
    private List _zoneSetList=new ArrayList();

    public SwapiZoneLibrary(String zoneLibraryName) {
        _zoneLibraryName=zoneLibraryName;
    }

    public String getZoneLibraryName() {
        return _zoneLibraryName;
    }

    public void setZoneLibraryName(String zoneLibraryName) {
        _zoneLibraryName=zoneLibraryName;
    }

    public int getZoneSetCount() {
        return _zoneSetList.size();
    }

    public List getZoneSetList() {
        return _zoneSetList;
    }

    public SwapiZoneSet getZoneSetAt(int pos) 
        throws SwapiException{
        // An empty library or a position of size or more throws; for example, asking for 3 when
        // there are 3 sets reports "ask for 3, while size is 3".
        if(pos >= 0 && pos<_zoneSetList.size()){
            return (SwapiZoneSet)_zoneSetList.get(pos);
        }

        throw new SwapiException("Array out of bound, ask for " + pos + ", while size is " + getZoneSetCount());
    }

    public synchronized void addZoneSet(SwapiZoneSet zoneSet) {
        // The duplicate check depends on how SwapiZoneSet defines equals. The check and the add
        // happen under the library's lock.
        if(!_zoneSetList.contains(zoneSet)) {
            _zoneSetList.add(zoneSet);
        }
    }

    public String toString() { 
        return this.toString(0);
    }

    public String toString(int level) { 
        final String NL="\n";

        String prefix=SwapiUtil.getPrefix( level );
        StringBuffer sb=new StringBuffer(prefix+"Zone Library Name = ");
        sb.append(_zoneLibraryName).append(", it has ").append(getZoneSetCount()).append(" zone sets").append(NL);

        // Each zone set prints itself at level + 1 after the library header line.
        for(int i=0; i<getZoneSetCount(); i++){
            SwapiZoneSet zoneSet=(SwapiZoneSet)_zoneSetList.get(i);
            sb.append(zoneSet.toString(level+1));
        }

        return sb.toString();
    }

    public Object clone() {
        try {
            SwapiZoneLibrary theClone = (SwapiZoneLibrary) super.clone();

            // Replaces the list reference that super.clone shared, then adds a clone of each set
            // so the copy owns separate sets.
            theClone._zoneSetList=new ArrayList();
            for(int i=0; i< getZoneSetCount(); i++){
                SwapiZoneSet zoneSet=(SwapiZoneSet)_zoneSetList.get(i);
                theClone.addZoneSet( (SwapiZoneSet)zoneSet.clone() );
            }

            return theClone;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public static void main(String[] args) {
        SwapiZoneLibrary zoneLib=new SwapiZoneLibrary(null);

    }
}
