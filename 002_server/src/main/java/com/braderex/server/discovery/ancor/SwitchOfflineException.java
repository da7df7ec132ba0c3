package com.braderex.server.discovery.ancor;

import java.io.Serializable;

/**
 * Thrown by AncorUtilityMsg when every send attempt to the switch got no reply.
 */
public class SwitchOfflineException extends Exception implements Serializable
{

  /**
   * Construct an SwitchOfflineException with no detail message.
   * A detail message is a String that describes this particular exception.
   */
  public SwitchOfflineException()
  {
    super();
  }


  /**
   * Construct an SwitchOfflineException with the specified detail message
   * @param s the detail message
   */
  public SwitchOfflineException(String s)
  {
    super(s);
  }

  /**
   * Kept fixed so serialized instances stay compatible.
   */
  static final long serialVersionUID = 1;
}
