/*
 * Defines connection attribute constants, each pairing a name string with an int code passed to
 * the AbstractEnumeration superclass constructor. The constructor is private, so other classes use
 * the five shared constants instead of creating their own. The static lookups find a constant by
 * name or by code, or count constants, by handing this class's name to AbstractEnumeration as the
 * key; the Class object behind that name is cached in a static field after first use.
 * SwapiConnData starts with SWAPI_CONNATTR_UNKNOWN as its attribute.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class SwapiConnAttribute extends AbstractEnumeration
  implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{
  /**
   * Changing this value makes instances serialized under the old value fail to deserialize.
   */
  static final long serialVersionUID = 1L ;

  /**
   * Each code is a different single bit (1, 2, 4, 8 and 128), so no two constants share a code for
   * getSwapiConnAttribute(int).
   */
  public static final int SWAPI_CONNATTR_UNKNOWN_CODE = 0x01 ;
  public static final int SWAPI_CONNATTR_INBAND_CODE = 0x02 ;
  public static final int SWAPI_CONNATTR_OUTBAND_CODE = 0x04 ;
  public static final int SWAPI_CONNATTR_SERIAL_CODE = 0x08 ;
  public static final int SWAPI_CONNATTR_OTHER_CODE = 0x80 ;

  public static final String SWAPI_CONNATTR_UNKNOWN_NAME = "SWAPI_CONNATTR_UNKNOWN" ;
  public static final String SWAPI_CONNATTR_INBAND_NAME = "SWAPI_CONNATTR_INBAND" ;
  public static final String SWAPI_CONNATTR_OUTBAND_NAME = "SWAPI_CONNATTR_OUTBAND" ;
  public static final String SWAPI_CONNATTR_SERIAL_NAME = "SWAPI_CONNATTR_SERIAL" ;
  public static final String SWAPI_CONNATTR_OTHER_NAME = "SWAPI_CONNATTR_OTHER" ;


  public static final SwapiConnAttribute SWAPI_CONNATTR_UNKNOWN = new SwapiConnAttribute(SWAPI_CONNATTR_UNKNOWN_NAME, SWAPI_CONNATTR_UNKNOWN_CODE) ;
  public static final SwapiConnAttribute SWAPI_CONNATTR_INBAND = new SwapiConnAttribute(SWAPI_CONNATTR_INBAND_NAME, SWAPI_CONNATTR_INBAND_CODE) ;
  public static final SwapiConnAttribute SWAPI_CONNATTR_OUTBAND = new SwapiConnAttribute(SWAPI_CONNATTR_OUTBAND_NAME, SWAPI_CONNATTR_OUTBAND_CODE) ;
  public static final SwapiConnAttribute SWAPI_CONNATTR_SERIAL = new SwapiConnAttribute(SWAPI_CONNATTR_SERIAL_NAME, SWAPI_CONNATTR_SERIAL_CODE) ;
  public static final SwapiConnAttribute SWAPI_CONNATTR_OTHER = new SwapiConnAttribute(SWAPI_CONNATTR_OTHER_NAME, SWAPI_CONNATTR_OTHER_CODE) ;



  private SwapiConnAttribute(String name, int code)
  {
    super(name, code) ;
  }

  public int getCode()
  {
    return super.getCode();
  }

  public static SwapiConnAttribute getSwapiConnAttribute(String name)
  {
    return((SwapiConnAttribute)AbstractEnumeration.getEnumeration(
      (swapiConnAttributeClass == null ?
      (swapiConnAttributeClass = classForName("com.braderex.server.swapi.SwapiConnAttribute")) :
       swapiConnAttributeClass).getName(), name));
  }

  public static SwapiConnAttribute getSwapiConnAttribute(int code)
  {
    return((SwapiConnAttribute)AbstractEnumeration.getEnumeration(
      (swapiConnAttributeClass == null ?
      (swapiConnAttributeClass = classForName("com.braderex.server.swapi.SwapiConnAttribute")) :
       swapiConnAttributeClass).getName(), code));
  }

  public static int getSwapiConnAttributeCount()
  {
    return(AbstractEnumeration.getEnumerationCount(
      (swapiConnAttributeClass == null ?
       (swapiConnAttributeClass = classForName("com.braderex.server.swapi.SwapiConnAttribute")) :
       swapiConnAttributeClass).getName()));
  }

  /**
   * Cache for the Class found by classForName; null until the first lookup, then it holds this
   * same class, so its getName() gives the fully qualified name string used as the key.
   */
  static Class swapiConnAttributeClass;
  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the static lookups
   * need no throws clause.
   */
  static Class classForName(String className)
  {
    try
    {
      return(Class.forName(className));
    }
    catch (ClassNotFoundException e)
    {
      throw(new NoClassDefFoundError(e.getMessage()));
    }
  }
}
