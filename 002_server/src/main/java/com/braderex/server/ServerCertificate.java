/*
 * Holds a single serializable marker object whose string form is its class name; getInstance
 * creates it on first use.
 */
package com.braderex.server;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * The server's certificate
 */

public final class ServerCertificate implements IImmutable, Serializable
{
  static final long serialVersionUID = 1L;

  private static ServerCertificate _instance = null;

  private ServerCertificate()
  {
  }

  public static ServerCertificate getInstance()
  {
    // The first call creates the instance; every later call returns that same object, which stays
    // in a static field.
    if (_instance == null)
    {
      _instance = new ServerCertificate();
    }
    return _instance;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(this.getClass().getName());
    return sb.toString();
  }

}
