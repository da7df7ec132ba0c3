/*
 * Plain holder for one disk's attributes: bus, enclosure and disk numbers, state, capacity,
 * vendor, product and serial text, bound percentage, LUN count, group id and a list of hot spare
 * LUN numbers. Values come in through the constructors and setters and are only read back through
 * the getters and toString; nothing here checks or derives a value.
 */
package com.braderex.server.lun.clariion;

import java.util.ArrayList;
import java.util.List;

public class Disk
{
  /**
   * -1 for the bus, enclosure and disk ids means not yet set; the numeric fields below start at 0,
   * which cannot be told apart from a real 0.
   */
  private int _busId = -1;
  private int _enclosure = -1;
  private String _state = null;
  private int _diskId = -1;
  private int _capacity = 0;
  private String _vendorId = null;
  private String _productId = null;
  private String _serialNumber = null;
  private int _prctBound = 0;
  private int _numLuns = 0;
  private int _groupId = 0;
  /**
   * Holds the Integer values added by addToHotSpareList, in the order they were added.
   */
  private List _hotSpareList = new ArrayList();

  /**
   * Prints one field per line; the LUN count and group id are left out, and each hot spare number
   * is appended as " Lun:" plus the number, so numbers 3 and 7 print as " Lun:3 Lun:7".
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Disk: " + _diskId);
    sb.append("\n").append("Enclosure: " + _enclosure);
    sb.append("\n").append("Bus: " + _busId);
    sb.append("\n").append("State: " + _state);
    sb.append("\n").append("Capacity: " + _capacity);
    sb.append("\n").append("VendorId: " + _vendorId);
    sb.append("\n").append("SerialNumber: " + _serialNumber);
    sb.append("\n").append("ProductId: " + _productId);
    sb.append("\n").append("PrctBound: " + _prctBound);
    sb.append("\n").append("HotSpareList: ");

    for(int i = 0; i < _hotSpareList.size(); i++)
    {
      sb.append(" Lun:").append(_hotSpareList.get(i));
    }

    return sb.toString();
  }


  public Disk()
  {
  }

  public Disk(int busId, int enclosureId, int diskId, String state)
  {
    _busId = busId;
    _enclosure = enclosureId;
    _diskId = diskId;
    _state = state;
  }

  /**
   * Leaves the state null, unlike the four-argument constructor.
   */
  public Disk(int busId, int enclosureId, int diskId)
  {
    _busId = busId;
    _enclosure = enclosureId;
    _diskId = diskId;
  }

  public void setSerialNumber(String serialNumber)
  {
    _serialNumber = serialNumber;
  }

  public String getSerialNumber()
  {
    return _serialNumber;
  }

  public void setCapacity(int capacity)
  {
    _capacity = capacity;
  }

  public int getCapacity()
  {
    return _capacity;
  }

  public void setState(String state)
  {
    _state= state;
  }

  public String getState()
  {
    return _state;
  }

  public void setVendorId(String vendorId)
  {
    _vendorId = vendorId;
  }

  public String getVendorId()
  {
    return _vendorId;
  }


  public void setProductId(String productId)
  {
    _productId = productId;
  }

  public String getProductId()
  {
    return _productId;
  }

  public void setBusId(int id)
  {
    _busId = id;
  }

  public int getBusId()
  {
    return _busId;
  }

  public void setDiskId(int id)
  {
    _diskId = id;
  }

  public int getDiskId(int id)
  {
    return _diskId;
  }

  public void setEnclosureId(int id)
  {
    _enclosure = id;
  }

  public int getEnclosureId(int id)
  {
    return _enclosure;
  }

  public void setNumLuns(int numLuns)
  {
    _numLuns = numLuns;
  }

  public int getNumLuns()
  {
    return _numLuns;
  }

  public void setGroupId(int groupId)
  {
    _groupId = groupId;
  }

  public int getGroupId()
  {
    return _groupId;
  }

  public void setPrctBound(int prctBound)
  {
    _prctBound = prctBound;
  }

  public int getPrctBound()
  {
    return _prctBound;
  }

  public void addToHotSpareList(int lunId)
  {
    // Boxes the number so the untyped List can hold it; duplicates are kept.
    _hotSpareList.add(new Integer(lunId));
  }

  /**
   * Returns the live list rather than a copy, so changes made by the caller show up in this disk's
   * toString.
   */
  public List getHotSpareList()
  {
    return _hotSpareList;
  }
}
