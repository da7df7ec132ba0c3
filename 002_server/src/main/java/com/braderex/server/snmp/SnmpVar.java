/*
 * Wraps a single SNMP value as an integer type tag, a Java object and an optional byte form. The
 * tag constants re-export numbers from Asn1Value and SMI so callers can name types through this
 * class alone. No method changes the fields after construction.
 */
package com.braderex.server.snmp;

import jmgmt.asn1.Asn1Value;
import jmgmt.snmp.io.SMI;

public class SnmpVar {

  public static final int ZERO_ID = Asn1Value.ZERO_ID;
  public static final int BOOLEAN_ID = Asn1Value.BOOLEAN_ID;
  public static final int INTEGER_ID = Asn1Value.INTEGER_ID;
  public static final int IP_ADDRESS_ID = SMI.IP_ADDRESS_ID;

  // SNMP application types
  public static final int COUNTER_ID = SMI.COUNTER_ID;
  public static final int GAUGE_ID = SMI.GAUGE_ID;
  public static final int TIME_TICKS_ID = SMI.TIME_TICKS_ID;
  public static final int OPAQUE_ID = SMI.OPAQUE_ID;

  // ASN.1 types

  public static final int BIT_STRING_ID = Asn1Value.BIT_STRING_ID;
  public static final int OCTET_STRING_ID = Asn1Value.OCTET_STRING_ID;
  public static final int NULL_ID = Asn1Value.NULL_ID;
  public static final int OBJECT_IDENTIFIER_ID = Asn1Value.OBJECT_IDENTIFIER_ID;
  public static final int OBJECT_DESCRIPTOR_ID = Asn1Value.OBJECT_DESCRIPTOR_ID;
  public static final int EXTERNAL_ID = Asn1Value.EXTERNAL_ID;
  public static final int REAL_ID = Asn1Value.REAL_ID;
  public static final int ENUMERATED_ID = Asn1Value.ENUMERATED_ID;
  public static final int SEQUENCE_ID = Asn1Value.SEQUENCE_ID;
  public static final int SEQUENCE_OF_ID = Asn1Value.SEQUENCE_OF_ID;
  public static final int SET_ID = Asn1Value.SET_ID;
  public static final int SET_OF_ID = Asn1Value.SET_OF_ID;
  public static final int NUMERIC_STRING_ID = Asn1Value.NUMERIC_STRING_ID;
  public static final int PRINTABLE_STRING_ID = Asn1Value.PRINTABLE_STRING_ID;
  public static final int TELETEX_SGTRING_ID = Asn1Value.TELETEX_STRING_ID;
  public static final int T61_STRING_ID = Asn1Value.T61_STRING_ID;
  public static final int VIDEOTEX_STRING_ID = Asn1Value.VIDEOTEX_STRING_ID;
  public static final int IA5_STRING_ID = Asn1Value.IA5_STRING_ID;
  public static final int UTC_TIME_ID = Asn1Value.UTC_TIME_ID;
  public static final int GENERALIZED_TIME_ID =
			  Asn1Value.GENERALIZED_TIME_ID;
  public static final int GRAPHIC_STRING_ID = Asn1Value.GRAPHIC_STRING_ID;
  public static final int VISIBLE_STRING_ID = Asn1Value.VISIBLE_STRING_ID;
  public static final int ISO646_STRING_ID = Asn1Value.ISO646_STRING_ID;
  public static final int GENERAL_STRING_ID = Asn1Value.GENERAL_STRING_ID;

  /**
   * A shared instance with the NULL tag and a null value, whose toString gives "null".
   */
  public static final SnmpVar NULL_VAR = new SnmpVar(NULL_ID, null);

  private int _type;
  private Object _value;
  private byte[] _byteArray;

  /**
   * Leaves the byte form null, so toBytes returns null for values built this way.
   */
  public SnmpVar(int type, Object value) {

    this (type, value, null);

  }

  /**
   * Package-private, so this constructor is the only way to attach bytes, and only from code in
   * this package.
   */
  SnmpVar(int type, Object value, byte[] byteArray){

    _type = type;
    _value = value;
    _byteArray = byteArray;

  }

  public int getType() {

    return _type;

  }

  /**   Return a primitive instance.   */
  public Object toValue() {

    return _value;

  }

  /**   Return a byte representation.   */
  public byte[] toBytes() {

    return _byteArray;

  }

  /**
   * Prints the type as its raw tag number, not as a name.
   */
  public String debugString() {

    return "Type : " + getType() +
        ", Value : " + toValue();
  }


  /**
   * A null value prints as "null" instead of throwing.
   */
  public String toString() {

    return _value == null ? "null" : _value.toString();

  }


}
