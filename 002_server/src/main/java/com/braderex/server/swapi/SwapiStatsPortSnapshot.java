/*
 * Holds one port's statistics entries in insertion order next to its port number. clone copies the
 * list but shares the entry objects, and toString prints one indented label-name and value line
 * per entry.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwapiStatsPortSnapshot implements Serializable, IPubliclyCloneable {
   static final long serialVersionUID = 1L;

  // ATTRIBUTES:

  private int                 _portNumber;
  /**
   * Raw list filled only by add; it holds SwapiStatsEntry objects, which getEntry casts back.
   */
  private List               _entryList = new ArrayList();

  // CONSTRUCTORS:

  public SwapiStatsPortSnapshot(int portNumber) {
    _portNumber = portNumber;
  }

  public int getPortNumber() {
    return _portNumber;
  }

  public int getStatsEntryCount() {
    return _entryList.size();
  }


   public void add(SwapiStatsEntry entry) {
      _entryList.add(entry);
   }

   public SwapiStatsEntry getEntry(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to getStatsEntryCount() - 1.
      return (SwapiStatsEntry)_entryList.get(index);
   }

   public List getEntries() {
     // Returns the live list, not a copy, so changes made through it show up in this snapshot.
     return _entryList;
   }

   public Object clone()  {
        try {
            SwapiStatsPortSnapshot theClone = (SwapiStatsPortSnapshot) super.clone();
            // A fresh list keeps the two snapshots from sharing one list.
            theClone._entryList = new ArrayList();
            for (int i = 0; i < getStatsEntryCount(); i++) {
               SwapiStatsEntry entry = getEntry(i);
               theClone.add(entry);
            }
            return theClone;
         } catch (CloneNotSupportedException ex) {
             return null;
         }
     }


  public String toString() {
    return toString(0);
  }

  public String toString(int level) {
    final String NL                = "\n";

    String prefix = SwapiUtil.getPrefix(level);
    String prefixPlugOne = SwapiUtil.getPrefix( level + 1);
    StringBuffer sb = new StringBuffer(prefix + "Port number: ");
    sb.append(getPortNumber()).append(NL);
    sb.append(prefix + "Number of label entry: ").append(getStatsEntryCount()).append(NL);
    for (int i = 0; i < getStatsEntryCount(); i++ ) {
      SwapiStatsEntry statsEntry = getEntry(i);
      sb.append(prefixPlugOne + ((AbstractEnumeration)statsEntry.getLabel()).getName()).append(": ").append( statsEntry.getValue().toString() ).append(NL);
    }

    return sb.toString();

  }
}
