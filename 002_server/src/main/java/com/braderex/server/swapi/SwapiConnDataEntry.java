/*
 * Holds one item of connection data: a type constant, a required flag, a description and a string
 * value. Both the four-argument constructor and setSwapiConnDataEntry turn the int type code into
 * a SwapiConnDataType constant through its code lookup, while getTypeCode turns it back;
 * SwapiConnData stores these entries in its list and clones them one by one.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

public class SwapiConnDataEntry implements IPubliclyCloneable
{
  /**
   * The no-argument constructor leaves this default, so such an entry reports the target IP type
   * code 0x01.
   */
  private SwapiConnDataType   _type        = SwapiConnDataType.SWAPI_CD_TARGET_IP ;
  private boolean             _isRequired  = false ;
  private String              _description = null ;
  private String              _value       = null ;


  public SwapiConnDataEntry()
  {
  }

  public SwapiConnDataEntry(int  type,
                            boolean isRequired,
                            String  description,
                            String  value)
  {
    _type    = SwapiConnDataType.getSwapiConnDataType(type);
    _isRequired  = isRequired;
    _description = description;
    _value       = value ;
  }

  public int getTypeCode()
  {
    return(_type.getCode()) ;
  }

  public SwapiConnDataType getType()
  {
    return(_type) ;

  }

  public boolean isRequired()
  {
    return(_isRequired) ;
  }

  public String getDescription()
  {
    return(_description) ;
  }

  public String getValue()
  {
    return(_value) ;
  }

  public void setValue(String value)
  {
    _value = value;
  }

  /**
   * A shallow copy is enough here: the fields are a shared enumeration constant, a boolean and two
   * immutable Strings.
   */
  public Object clone()
  {
    try
    {
      return(super.clone()) ;
    }
    catch (CloneNotSupportedException ex)
    {
      return((Object)null) ;
    }
  }

  public String toString()
  {
    return(this.toString(0));
  }

  /**
   * Each line starts with the prefix SwapiUtil gives for level; SwapiConnData passes its own level
   * plus one so entries print beneath its header.
   */
  public String toString(int level)
  {
    final String NL = "\n";
    String prefix = SwapiUtil.getPrefix(level);
    StringBuffer sb = new StringBuffer(prefix + "Type = ");
    sb.append(getType()).append(NL);

    sb.append(prefix + "Is Required = ");
    sb.append(isRequired()).append(NL);

    sb.append(prefix + "Description = ");
    sb.append(getDescription()).append(NL);

    sb.append(prefix + "Value = ");
    sb.append(getValue()).append(NL);

    return(sb.toString());
  }

  /*-----------------------------------------------------------
   * Setters
   -----------------------------------------------------------*/

  public void setSwapiConnDataEntry(int  type,
                                    boolean isRequired,
                                    String  description,
                                    String  value)
  {
    _type    = SwapiConnDataType.getSwapiConnDataType(type);
    _isRequired  = isRequired;
    _description = description;
    _value       = value ;
  }


}
