/*
 * Holds connection data as an ordered list of SwapiConnDataEntry items plus a connection
 * attribute. Entries are addressed by index, and every per-index getter and setter first checks
 * the index and throws SwapiException when it is out of range. SwapiCommonJavaImplQlogicWin passes
 * a new one to nativeGetConnData, walks it by index, and writes the IP address, login and password
 * into the entries whose type codes match before passing it to nativeLogin.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IPubliclyCloneable;

import java.util.ArrayList;
import java.util.List;

public class SwapiConnData implements IPubliclyCloneable{

  /**
   * No method here reassigns it, and clone shares the same constant.
   */
  private SwapiConnAttribute _attribute = SwapiConnAttribute.SWAPI_CONNATTR_UNKNOWN;
  private List _connDataEntryList = new ArrayList();

  public SwapiConnData() {
     super();
  }

  public int getAttributeCode() {
     return _attribute.getCode();
  }

  public SwapiConnAttribute getAttribute() {
     return _attribute;
  }

  public synchronized void addConnDataEntry(SwapiConnDataEntry connDataEntry) {
     _connDataEntryList.add(connDataEntry);
  }

  /**
   * Removes by index through List.remove(int), shifting later entries down one; there is no bound
   * check here, so a bad index gives IndexOutOfBoundsException rather than SwapiException.
   */
  public synchronized void removeConnDataEntry(int entry) {
     _connDataEntryList.remove(entry);
  }

  public synchronized int getNumberOfEntries() {
     return _connDataEntryList.size();
  }

  public int getTypeConnDataEntry(int theEntry) throws SwapiException {
      _checkIndexOutOfBound(theEntry);
      int type =  ((SwapiConnDataEntry)_connDataEntryList.get(theEntry)).getTypeCode();
      return type;
  }

  public boolean isRequiredConnDataEntry(int theEntry) throws SwapiException  {
     _checkIndexOutOfBound(theEntry);
     boolean rc = false;
     if(theEntry >= _connDataEntryList.size())
       return rc;

     rc = ((SwapiConnDataEntry)_connDataEntryList.get(theEntry)).isRequired();
     return rc;
  }

  public String getValueConnDataEntry(int theEntry) throws SwapiException  {
     _checkIndexOutOfBound(theEntry);
     String value =  ((SwapiConnDataEntry)_connDataEntryList.get(theEntry)).getValue ();
     return value;
  }

  /**
   * Only the value changes; type, required flag and description stay as the entry had them.
   */
  public void setValueConnDataEntry(int theEntry, String value)
      throws SwapiException  {
     _checkIndexOutOfBound(theEntry);
     ((SwapiConnDataEntry) _connDataEntryList.get(theEntry)).setValue(value);
  }

  public void setConnDataEntry(int theEntry, int type, boolean isRequired, String description,
    String value) throws SwapiException  {
     _checkIndexOutOfBound(theEntry);
     SwapiConnDataEntry connDataEntry = (SwapiConnDataEntry) _connDataEntryList.get(theEntry);
     connDataEntry.setSwapiConnDataEntry(type, isRequired, description, value);
  }

  public void addConnDataEntry(int type, boolean isRequired, String description,
    String value) throws SwapiException  {
    SwapiConnDataEntry connDataEntry = new SwapiConnDataEntry(type, isRequired,
      description, value);
    addConnDataEntry(connDataEntry);
  }

  public void clear(){
     _connDataEntryList.clear();
  }

  public Object clone()
  {
    try
    {
      // Object.clone copies the fields shallowly, so the list is replaced below and each entry
      // cloned; without that the clone and this object would share entries and a
      // setValueConnDataEntry on one would show in the other.
      SwapiConnData theClone = (SwapiConnData)super.clone();

      theClone._connDataEntryList = new ArrayList(getNumberOfEntries());
      for (int i = 0 ; i < getNumberOfEntries() ; i++)
      {
        Object connDataEntry = ((SwapiConnDataEntry)_connDataEntryList.get(i)).clone();
        theClone._connDataEntryList.add(connDataEntry);
      }
      return(theClone);
    }
    catch (CloneNotSupportedException ex)
    {
      return((Object)null);
    }
  }

  public String toString()
  {
    return(this.toString(0));
  }

  public String toString(int level)
  {
    final String NL = "\n";
    String prefix = SwapiUtil.getPrefix(level);
    StringBuffer sb = new StringBuffer(prefix + "Attribute = ");
    sb.append(((AbstractEnumeration) getAttribute()).getName()).append(NL);

    sb.append(prefix).append("Number Of Entries = ");
    sb.append(getNumberOfEntries()).append(NL);

    for (int i = 0 ; i < getNumberOfEntries() ; i++)
    {
      SwapiConnDataEntry  entry = (SwapiConnDataEntry)_connDataEntryList.get(i);
      sb.append(entry.toString(level + 1));
    }
    return(sb.toString());
  }

    /**
     * Valid indexes run from 0 to size minus 1; with 3 entries, asking for index 3 fails with a
     * message naming 3 and size 3.
     */
    private void _checkIndexOutOfBound(int theEntry) throws SwapiException {
          if (theEntry < 0 || theEntry >= _connDataEntryList.size()) {
             throw new SwapiException("Array out of bound, ask for "+
                   theEntry + ", while size is "+ getNumberOfEntries());
          }
      return;
    }
}
