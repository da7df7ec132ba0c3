/*
 * Defines a closed set of port-type values as AbstractEnumeration constants, each pairing a name
 * string with an integer code. Code converts between the constants, their names and their codes
 * through static lookups that query the base class under this class's fully qualified name, so
 * port types and port states stay under separate keys. Calling a lookup initializes this class
 * first, which builds the eleven constants before the query runs.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class SwapiPortType
  extends AbstractEnumeration
  implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{
  /**
   * Fixed so that serialized port types stay readable across recompiles; changing it breaks
   * deserialization of streams that were already written.
   */
  static final long serialVersionUID = 1L;

  /**
   * Codes 1 to 9 are assigned in order, and then OTHER and UNKNOWN take 20 and 21, leaving 10 to
   * 19 unused by any constant here.
   */
  public static final int SWAPI_PORT_TYPE_F_CODE       = 1;
  public static final int SWAPI_PORT_TYPE_FL_CODE      = 2;
  public static final int SWAPI_PORT_TYPE_N_CODE       = 3;
  public static final int SWAPI_PORT_TYPE_NL_CODE      = 4;
  public static final int SWAPI_PORT_TYPE_G_CODE       = 5;
  public static final int SWAPI_PORT_TYPE_E_CODE       = 6;
  public static final int SWAPI_PORT_TYPE_L_CODE       = 7;
  public static final int SWAPI_PORT_TYPE_B_CODE       = 8;
  public static final int SWAPI_PORT_TYPE_VU_CODE      = 9;
  public static final int SWAPI_PORT_TYPE_OTHER_CODE   = 20;
  public static final int SWAPI_PORT_TYPE_UNKNOWN_CODE = 21;

  /**
   * Names repeat the constant identifiers exactly, for example "SWAPI_PORT_TYPE_NL", and a name
   * lookup has to match that full text.
   */
  public static final String SWAPI_PORT_TYPE_F_NAME       = "SWAPI_PORT_TYPE_F";
  public static final String SWAPI_PORT_TYPE_FL_NAME      = "SWAPI_PORT_TYPE_FL";
  public static final String SWAPI_PORT_TYPE_N_NAME       = "SWAPI_PORT_TYPE_N";
  public static final String SWAPI_PORT_TYPE_NL_NAME      = "SWAPI_PORT_TYPE_NL";
  public static final String SWAPI_PORT_TYPE_G_NAME       = "SWAPI_PORT_TYPE_G";
  public static final String SWAPI_PORT_TYPE_E_NAME       = "SWAPI_PORT_TYPE_E";
  public static final String SWAPI_PORT_TYPE_L_NAME       = "SWAPI_PORT_TYPE_L";
  public static final String SWAPI_PORT_TYPE_B_NAME       = "SWAPI_PORT_TYPE_B";
  public static final String SWAPI_PORT_TYPE_VU_NAME      = "SWAPI_PORT_TYPE_VU";
  public static final String SWAPI_PORT_TYPE_OTHER_NAME   = "SWAPI_PORT_TYPE_OTHER";
  public static final String SWAPI_PORT_TYPE_UNKNOWN_NAME = "SWAPI_PORT_TYPE_UNKNOWN";

  /**
   * Each constant passes its name and code to the base constructor. For example,
   * SWAPI_PORT_TYPE_VU is the value that code 9 and name "SWAPI_PORT_TYPE_VU" refer to.
   */
  public static final SwapiPortType SWAPI_PORT_TYPE_F       = new SwapiPortType( SWAPI_PORT_TYPE_F_NAME,       SWAPI_PORT_TYPE_F_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_FL      = new SwapiPortType( SWAPI_PORT_TYPE_FL_NAME,      SWAPI_PORT_TYPE_FL_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_N       = new SwapiPortType( SWAPI_PORT_TYPE_N_NAME,       SWAPI_PORT_TYPE_N_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_NL      = new SwapiPortType( SWAPI_PORT_TYPE_NL_NAME,      SWAPI_PORT_TYPE_NL_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_G       = new SwapiPortType( SWAPI_PORT_TYPE_G_NAME,       SWAPI_PORT_TYPE_G_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_E       = new SwapiPortType( SWAPI_PORT_TYPE_E_NAME,       SWAPI_PORT_TYPE_E_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_L       = new SwapiPortType( SWAPI_PORT_TYPE_L_NAME,       SWAPI_PORT_TYPE_L_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_B       = new SwapiPortType( SWAPI_PORT_TYPE_B_NAME,       SWAPI_PORT_TYPE_B_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_VU      = new SwapiPortType( SWAPI_PORT_TYPE_VU_NAME,      SWAPI_PORT_TYPE_VU_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_OTHER   = new SwapiPortType( SWAPI_PORT_TYPE_OTHER_NAME,   SWAPI_PORT_TYPE_OTHER_CODE );
  public static final SwapiPortType SWAPI_PORT_TYPE_UNKNOWN = new SwapiPortType( SWAPI_PORT_TYPE_UNKNOWN_NAME, SWAPI_PORT_TYPE_UNKNOWN_CODE );

  /**
   * Private, so no code outside the class can add port types with new.
   */
  private SwapiPortType(String name, int code)
  {
    super(name, code);
  }

  /**
   * Returns the code that the base class holds for this instance, for example 5 for
   * SWAPI_PORT_TYPE_G.
   */
  public int
  getCode()
  {
    return super.getCode();
  }

  public static SwapiPortType
  getSwapiPortType(String name)
  {
    // Looks up by name under this class's fully qualified name and casts the base-class result to
    // SwapiPortType.
    return (SwapiPortType)AbstractEnumeration.getEnumeration(SwapiPortType.class.getName(), name);
  }

  public static SwapiPortType
  getSwapiPortType(int code)
  {
    // Looks up by integer code under the same key; for example, 20 gives SWAPI_PORT_TYPE_OTHER.
    return (SwapiPortType)AbstractEnumeration.getEnumeration(SwapiPortType.class.getName(), code);
  }

  public static int
  getSwapiPortTypeCount()
  {
    // Returns the count that the base class keeps under the same key as both lookups.
    return AbstractEnumeration.getEnumerationCount(SwapiPortType.class.getName());
  }
}
