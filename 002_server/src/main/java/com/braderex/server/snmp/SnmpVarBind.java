/*
 * Pairs an OID with an SnmpVar. The one-argument constructor leaves the variable null, which
 * toString then prints as "Value : null".
 */
package com.braderex.server.snmp;

import com.braderex.common.snmp.OID;

public class SnmpVarBind {

  private OID _oid;
  private SnmpVar _variable;

  public SnmpVarBind(OID oid) 
  {

    this (oid, null);

  }

  public SnmpVarBind(OID oid, SnmpVar variable) 
  {

    _oid = oid;
    _variable = variable;

  }

  public OID getObjectID() 
  {

    return _oid;

  }

  public SnmpVar getVariable() 
  {

    return _variable;

  }

  public String toString() 
  {

    return "OID : " + getObjectID() + ", Value : " + getVariable();

  }

}
