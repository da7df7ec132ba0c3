/*
 * Defines a closed set of port-state values as constant instances of an AbstractEnumeration
 * subclass, each pairing a name string with an integer code. Callers use the constants directly,
 * or turn an external name or code back into an instance through the static lookups, which ask the
 * base class for a value keyed by this class's fully qualified name. Because those lookups are
 * static methods of this class, calling one first initializes the class, which builds all eleven
 * constants before the query runs.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class SwapiPortState
  extends AbstractEnumeration
  implements Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{
  /**
   * Fixed so that serialized instances stay readable after recompiling; changing it makes streams
   * written earlier fail to deserialize with an InvalidClassException.
   */
  static final long serialVersionUID = 1L;

  /**
   * Codes run from 1 to 9 and then jump to 20 and 21, so none of the constants below is built with
   * a code from 10 to 19.
   */
  public static final int SWAPI_PSTATE_ONLINE_CODE          = 1;
  public static final int SWAPI_PSTATE_OFFLINE_CODE         = 2;
  public static final int SWAPI_PSTATE_TESTING_CODE         = 3;
  public static final int SWAPI_PSTATE_LINK_RESET_CODE      = 4;
  public static final int SWAPI_PSTATE_NOT_INSTALLED_CODE   = 5;
  public static final int SWAPI_PSTATE_NOT_OPERATIONAL_CODE = 6;
  public static final int SWAPI_PSTATE_FAILED_CODE          = 7;
  public static final int SWAPI_PSTATE_NO_LIGHT_CODE        = 8;
  public static final int SWAPI_PSTATE_INV_ATTACHMENT_CODE  = 9;
  public static final int SWAPI_PSTATE_OTHER_CODE           = 20;
  public static final int SWAPI_PSTATE_UNKNOWN_CODE         = 21;

  /**
   * Each name repeats its constant's identifier in full, so a name lookup needs the whole text,
   * such as "SWAPI_PSTATE_ONLINE"; a shortened form like "ONLINE" equals none of these names.
   */
  public static final String SWAPI_PSTATE_ONLINE_NAME          = "SWAPI_PSTATE_ONLINE";
  public static final String SWAPI_PSTATE_OFFLINE_NAME         = "SWAPI_PSTATE_OFFLINE";
  public static final String SWAPI_PSTATE_TESTING_NAME         = "SWAPI_PSTATE_TESTING";
  public static final String SWAPI_PSTATE_LINK_RESET_NAME      = "SWAPI_PSTATE_LINK_RESET";
  public static final String SWAPI_PSTATE_NOT_INSTALLED_NAME   = "SWAPI_PSTATE_NOT_INSTALLED";
  public static final String SWAPI_PSTATE_NOT_OPERATIONAL_NAME = "SWAPI_PSTATE_NOT_OPERATIONAL";
  public static final String SWAPI_PSTATE_FAILED_NAME          = "SWAPI_PSTATE_FAILED";
  public static final String SWAPI_PSTATE_NO_LIGHT_NAME        = "SWAPI_PSTATE_NO_LIGHT";
  public static final String SWAPI_PSTATE_INV_ATTACHMENT_NAME  = "SWAPI_PSTATE_INV_ATTACHMENT";
  public static final String SWAPI_PSTATE_OTHER_NAME           = "SWAPI_PSTATE_OTHER";
  public static final String SWAPI_PSTATE_UNKNOWN_NAME         = "SWAPI_PSTATE_UNKNOWN";

  /**
   * Each constant hands its name and code to the base constructor, and this pairing is what the
   * two lookups answer with. For example, code 7 and name "SWAPI_PSTATE_FAILED" both belong to
   * SWAPI_PSTATE_FAILED.
   */
  public static final SwapiPortState SWAPI_PSTATE_ONLINE          = new SwapiPortState( SWAPI_PSTATE_ONLINE_NAME,          SWAPI_PSTATE_ONLINE_CODE );
  public static final SwapiPortState SWAPI_PSTATE_OFFLINE         = new SwapiPortState( SWAPI_PSTATE_OFFLINE_NAME,         SWAPI_PSTATE_OFFLINE_CODE );
  public static final SwapiPortState SWAPI_PSTATE_TESTING         = new SwapiPortState( SWAPI_PSTATE_TESTING_NAME,         SWAPI_PSTATE_TESTING_CODE );
  public static final SwapiPortState SWAPI_PSTATE_LINK_RESET      = new SwapiPortState( SWAPI_PSTATE_LINK_RESET_NAME,      SWAPI_PSTATE_LINK_RESET_CODE );
  public static final SwapiPortState SWAPI_PSTATE_NOT_INSTALLED   = new SwapiPortState( SWAPI_PSTATE_NOT_INSTALLED_NAME,   SWAPI_PSTATE_NOT_INSTALLED_CODE );
  public static final SwapiPortState SWAPI_PSTATE_NOT_OPERATIONAL = new SwapiPortState( SWAPI_PSTATE_NOT_OPERATIONAL_NAME, SWAPI_PSTATE_NOT_OPERATIONAL_CODE );
  public static final SwapiPortState SWAPI_PSTATE_FAILED          = new SwapiPortState( SWAPI_PSTATE_FAILED_NAME,          SWAPI_PSTATE_FAILED_CODE );
  public static final SwapiPortState SWAPI_PSTATE_NO_LIGHT        = new SwapiPortState( SWAPI_PSTATE_NO_LIGHT_NAME,        SWAPI_PSTATE_NO_LIGHT_CODE );
  public static final SwapiPortState SWAPI_PSTATE_INV_ATTACHMENT  = new SwapiPortState( SWAPI_PSTATE_INV_ATTACHMENT_NAME,  SWAPI_PSTATE_INV_ATTACHMENT_CODE );
  public static final SwapiPortState SWAPI_PSTATE_OTHER           = new SwapiPortState( SWAPI_PSTATE_OTHER_NAME,           SWAPI_PSTATE_OTHER_CODE );
  public static final SwapiPortState SWAPI_PSTATE_UNKNOWN         = new SwapiPortState( SWAPI_PSTATE_UNKNOWN_NAME,         SWAPI_PSTATE_UNKNOWN_CODE );

  /**
   * Private, so code outside this class cannot create more port states with new.
   */
  private SwapiPortState(String name, int code)
  {
    super(name, code);
  }

  /**
   * Delegates to the base class for the code given at construction, for example 8 for
   * SWAPI_PSTATE_NO_LIGHT.
   */
  public int
  getCode()
  {
    return super.getCode();
  }
  
  public static SwapiPortState
  getSwapiPortState(String name)
  {
    // Passes this class's fully qualified name together with the name to the base class and casts
    // the result, so an object of another type under that key would raise ClassCastException.
    return (SwapiPortState)AbstractEnumeration.getEnumeration(SwapiPortState.class.getName(), name);
  }

  public static SwapiPortState
  getSwapiPortState(int code)
  {
    // The same lookup by integer code; for example, 21 corresponds to SWAPI_PSTATE_UNKNOWN.
    return (SwapiPortState)AbstractEnumeration.getEnumeration(SwapiPortState.class.getName(), code);
  }

  public static int
  getSwapiPortStateCount()
  {
    // Asks the base class for its count under the same class-name key that the two lookups use.
    return AbstractEnumeration.getEnumerationCount(SwapiPortState.class.getName());
  }
}
