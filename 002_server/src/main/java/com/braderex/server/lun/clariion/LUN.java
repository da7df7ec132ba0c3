/*
 * Plain holder for one LUN's attributes, filled through its constructors and setters and read back
 * through the getters and toString, with Disk objects attached through addDisk. Nothing here
 * checks values or links them to each other, so a state, RAID type or group id is kept exactly as
 * given.
 */
package com.braderex.server.lun.clariion;

import java.util.ArrayList;
import java.util.List;

public class LUN
{
  /**
   * State names kept as constants; setState stores any string and does not compare it with these.
   */
  public static final String TRANSITIONING_STATE = "Transitioning";
  public static final String BOUND_STATE = "Bound";
  public static final String NORMAL_STATE = "Normal";
  public static final String FAULTED_STATE = "Faulted";
  public static final String DEFRAGMENTING_STATE = "Defragmenting";
  public static final String EXPANDING_STATE = "Expanding";

  /**
   * -1 means no LUN number has been set, as when the no-argument constructor is used.
   */
  private int _lunNumber = -1;
  private int _capacity = 0;
  private String _name = null;
  /**
   * Kept as text, while Disk keeps its group id as an int.
   */
  private String _raidGroupId = null;
  private String _state = null;
  private String _raidType = null;
  private int _elementSize = 0;
  private String _lunUID = null;
  private List _diskList = new ArrayList();
  private String _currentOwner = null;
  private int _prctBound = 0;

/**
 * Prints one field per line; the name and the attached disks are left out.
 */
public String toString()
{
  StringBuffer sb = new StringBuffer();
  sb.append("LUN Number: " + _lunNumber);
  sb.append("\n").append("UID: " + _lunUID);
  sb.append("\n").append("Capacity: " + _capacity);
  sb.append("\n").append("RAID Group ID: " + _raidGroupId);
  sb.append("\n").append("State: " + _state);
  sb.append("\n").append("RAID Type: " + _raidType);
  sb.append("\n").append("Element Size: " + _elementSize);
  sb.append("\n").append("Owner: " + _currentOwner);
  sb.append("\n").append("Prct Bound: " + _prctBound);

  return sb.toString();
}

  /**
   * Takes the UID first and the number second.
   */
  public LUN ( String UID, int number )
  {
    _lunNumber = number;
    _lunUID = UID;
  }

  public LUN ()
  {
  }

  public void setCapacity(int capacity)
  {
    _capacity = capacity;
  }

  public int getCapacity()
  {
    return _capacity;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public void setElementSize(int size)
  {
    _elementSize = size;
  }

  public int getElementSize()
  {
    return _elementSize;
  }

  public void setOwner(String owner)
  {
    _currentOwner = owner;
  }

  public String getOwner()
  {
    return _currentOwner;
  }

  public void setRAIDGroupId(String id)
  {
    _raidGroupId = id;
  }

  public String getRAIDGroupId()
  {
    return _raidGroupId;
  }

  public void setUID(String uid)
  {
    _lunUID = uid;
  }

  public String getUID()
  {
    return _lunUID;
  }

  public void setLunNumber(int number)
  {
    _lunNumber = number;
  }

  public int getLunNumber()
  {
    return _lunNumber;
  }

  public void setState(String state)
  {
    _state = state;
  }

  public String getState()
  {
    return _state;
  }

  public void setPrctBound(int boundPrct)
  {
    _prctBound = boundPrct;
  }

  public int getPrctBound()
  {
    return _prctBound;
  }

  public void setRAIDType(String type)
  {
    _raidType = type;
  }

  public String getRAIDType()
  {
    return _raidType;
  }

  public void addDisk(Disk disk)
  {
      // Duplicates and null are kept, and getDiskCount counts every entry added.
      _diskList.add(disk);
  }

  public int getDiskCount()
  {
    return _diskList.size();
  }

  /**
   * Returns the live list rather than a copy, so changes made by the caller also change
   * getDiskCount.
   */
  public List getDisks()
  {
    return _diskList;
  }
}
