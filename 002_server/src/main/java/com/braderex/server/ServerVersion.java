package com.braderex.server;

import com.braderex.common.sanmgr.IVersion_RMI;

/**
 * Server version identification
 */

public class ServerVersion implements IVersion_RMI
{

  /**
   * Reports the constant, so a version change is made in BradeRexServerConstants.
   */
  public String getVersion()
  {
    return BradeRexServerConstants.SERVER_VERSION;
  }

}
