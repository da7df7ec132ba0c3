/*
 * Defines the kinds of connection data item as constants, each pairing a name string with an int
 * code passed to the AbstractEnumeration superclass constructor; the private constructor keeps
 * other classes from creating more. SwapiConnDataEntry converts between these constants and raw
 * codes with getSwapiConnDataType(int) and getCode, and SwapiCommonJavaImplQlogicWin compares
 * entry codes against the TARGET_IP, LOGIN and PASSWORD codes to know where to write login values.
 * The static lookups key AbstractEnumeration by this class's name, taken from a Class object
 * loaded on first use and cached.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class SwapiConnDataType extends AbstractEnumeration
  implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{
  static final long serialVersionUID = 1L ;

  /**
   * Codes 0x01 to 0x07 are consecutive and the other kind uses 0x63, so every kind has its own
   * code for the int lookup.
   */
  public static final int SWAPI_CD_TARGET_IP_CODE = 0x01 ;
  public static final int SWAPI_CD_PROXY_IP_CODE = 0x02 ;
  public static final int SWAPI_CD_TARGET_ID_CODE = 0x03 ;
  public static final int SWAPI_CD_TARGET_WWN_CODE = 0x04 ;
  public static final int SWAPI_CD_LOGIN_CODE = 0x05 ;
  public static final int SWAPI_CD_PASSWORD_CODE = 0x06 ;
  public static final int SWAPI_CD_PORT_NUM_CODE = 0x07 ;
  public static final int SWAPI_CD_OTHER_CODE = 0x63 ;

  public static final String SWAPI_CD_TARGET_IP_NAME = "SWAPI_CD_TARGET_IP" ;
  public static final String SWAPI_CD_PROXY_IP_NAME = "SWAPI_CD_PROXY_IP" ;
  public static final String SWAPI_CD_TARGET_ID_NAME = "SWAPI_CD_TARGET_ID" ;
  public static final String SWAPI_CD_TARGET_WWN_NAME = "SWAPI_CD_TARGET_WWN" ;
  public static final String SWAPI_CD_LOGIN_NAME = "SWAPI_CD_LOGIN" ;
  public static final String SWAPI_CD_PASSWORD_NAME = "SWAPI_CD_PASSWORD" ;
  public static final String SWAPI_CD_PORT_NUM_NAME = "SWAPI_CD_PORT_NUM" ;
  public static final String SWAPI_CD_OTHER_NAME = "SWAPI_CD_OTHER" ;

  /**
   * These constants are built during class initialization, so the first use of SwapiConnDataType,
   * such as the default type in SwapiConnDataEntry, creates all eight.
   */
  public static final SwapiConnDataType SWAPI_CD_TARGET_IP = new SwapiConnDataType(SWAPI_CD_TARGET_IP_NAME, SWAPI_CD_TARGET_IP_CODE) ;
  public static final SwapiConnDataType SWAPI_CD_PROXY_IP = new SwapiConnDataType(SWAPI_CD_PROXY_IP_NAME, SWAPI_CD_PROXY_IP_CODE) ;
  public static final SwapiConnDataType SWAPI_CD_TARGET_ID = new SwapiConnDataType(SWAPI_CD_TARGET_ID_NAME, SWAPI_CD_TARGET_ID_CODE) ;
  public static final SwapiConnDataType SWAPI_CD_TARGET_WWN = new SwapiConnDataType(SWAPI_CD_TARGET_WWN_NAME, SWAPI_CD_TARGET_WWN_CODE) ;
  public static final SwapiConnDataType SWAPI_CD_LOGIN = new SwapiConnDataType(SWAPI_CD_LOGIN_NAME, SWAPI_CD_LOGIN_CODE) ;
  public static final SwapiConnDataType SWAPI_CD_PASSWORD = new SwapiConnDataType(SWAPI_CD_PASSWORD_NAME, SWAPI_CD_PASSWORD_CODE) ;
  public static final SwapiConnDataType SWAPI_CD_PORT_NUM = new SwapiConnDataType(SWAPI_CD_PORT_NUM_NAME, SWAPI_CD_PORT_NUM_CODE) ;
  public static final SwapiConnDataType SWAPI_CD_OTHER = new SwapiConnDataType(SWAPI_CD_OTHER_NAME, SWAPI_CD_OTHER_CODE) ;

  private SwapiConnDataType(String name, int code)
  {
    super(name, code) ;
  }

  public int getCode()
  {
    return super.getCode();
  }

  public static SwapiConnDataType getSwapiConnDataType(String name)
  {
    return((SwapiConnDataType)AbstractEnumeration.getEnumeration(
      (swapiConnDataTypeClass == null ?
      (swapiConnDataTypeClass = classForName("com.braderex.server.swapi.SwapiConnDataType")) :
       swapiConnDataTypeClass).getName(), name));
  }

  public static SwapiConnDataType getSwapiConnDataType(int code)
  {
    return((SwapiConnDataType)AbstractEnumeration.getEnumeration(
      (swapiConnDataTypeClass == null ?
      (swapiConnDataTypeClass = classForName("com.braderex.server.swapi.SwapiConnDataType")) :
       swapiConnDataTypeClass).getName(), code));
  }

  public static int getSwapiConnDataTypeCount()
  {
    return(AbstractEnumeration.getEnumerationCount(
      (swapiConnDataTypeClass == null ?
       (swapiConnDataTypeClass = classForName("com.braderex.server.swapi.SwapiConnDataType")) :
       swapiConnDataTypeClass).getName()));
  }

  /**
   * Stays null until one of the lookups runs; the lookups assign it inside the ternary, so later
   * calls skip Class.forName.
   */
  static Class swapiConnDataTypeClass;
  /**
   * A ClassNotFoundException becomes NoClassDefFoundError, an unchecked error, so the lookups
   * declare no exception.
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
