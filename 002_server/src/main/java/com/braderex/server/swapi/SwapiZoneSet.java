/*
 * Holds a named zone set: a name, an active flag and an ordered list of SwapiZone members, kept
 * free of duplicates by addZone. Callers read members by index through getZoneAt, which checks the
 * index first and throws SwapiException if it is out of range. toString(level) renders the set and
 * then each zone one indent level deeper. clone copies the name and flag and clones every zone
 * into a fresh list, so changing a copy's zones leaves the source untouched.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

import java.util.ArrayList;
import java.util.List;

/**
 * A named zone set.
 *
 * Zonesets has the Zone objects
 */
public class SwapiZoneSet 
    implements IPubliclyCloneable
{
  private String    _zoneSetName = null;
  private boolean   _isActive    = false;
  /**
   * Raw list whose elements are cast to SwapiZone when read.
   */
  private List      _zoneList    = new ArrayList();
  
  public SwapiZoneSet()
  {
  }
  
  public SwapiZoneSet(String zoneSetName)
  {
    _zoneSetName                 = zoneSetName;
  }
  
  public String getZoneSetName()
  {
    return _zoneSetName;
  }
  
  public boolean isActive()
  {
    return _isActive;
  }
  
  public void setZoneSetName(String zoneSetName)
  {
    _zoneSetName = zoneSetName;
  }
  
  public void setZoneSetActiveFlag(boolean b)
  {
    _isActive = b;
  }
  
  public int getZoneSetZoneCount()
  {
    return _zoneList.size();
  }
  
  public List getZoneList()
  {
    return _zoneList;
  }
  
  public SwapiZone getZoneAt(int i)
    throws SwapiException
  {
    // Check for out of bounds
    _checkIndexOutOfBound(i);
    
    return (SwapiZone) _zoneList.get(i);
  }
  
  public void addZone(SwapiZone zone)
  {
    // contains relies on the zone's equals, so adding a zone equal to one already present is
    // silently ignored.
    if (_zoneList.contains(zone))
    {
      return;
    }
    
    _zoneList.add(zone);
  }
  
  public String toString()
  {
    return toString(0);
  }
  
  public String toString(int level)
  { 
    String NL = "\n"; 
    String prefix = SwapiUtil.getPrefix(level); 
    StringBuffer sb = new StringBuffer(prefix + "Zone Set Name: ");
    sb.append(_zoneSetName).append(", Active status = ").append(isActive());
    sb.append(", has ").append(getZoneSetZoneCount()).append(" zone members").append(NL);
    // Each zone renders itself at level + 1, so a set at level 0 with two zones prints its header
    // line, then both zones one prefix deeper.
    for(int i = 0; i < getZoneSetZoneCount(); i++)
    {
      SwapiZone zone = (SwapiZone) _zoneList.get(i);
      sb.append(zone.toString(level + 1));
    }
    
    return sb.toString();
  }
    
  public Object clone()
  {
    try
    {
      SwapiZoneSet theClone = (SwapiZoneSet) super.clone();
      // The fresh list must be in place before the loop; otherwise addZone would append the cloned
      // zones into the list still shared with the original.
      theClone._zoneList = new ArrayList();
      for(int i = 0; i < getZoneSetZoneCount(); i++)
      {
        SwapiZone zone = (SwapiZone) _zoneList.get(i);
        theClone.addZone((SwapiZone) zone.clone());
      }
      
      return theClone;
    }
    catch(CloneNotSupportedException ex)
    { 
      return null;
    }
  }
  
  private void _checkIndexOutOfBound(int theEntry)
    throws SwapiException
  {
    // Valid indexes run from 0 to size - 1; with three zones, index 3 throws "ask for 3, while
    // size is 3", and an empty set rejects every index.
    if (theEntry >= 0 && theEntry < _zoneList.size())
    {
      return;
    }
    
    throw new SwapiException("Array out of bound, ask for " + 
                             theEntry + ", while size is " + 
                             getZoneSetZoneCount());
  }
  
  public static void main(String args[])
  {
    new SwapiZoneSet(null);
  }
}
