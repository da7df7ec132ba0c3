/*
 * Mutable holder for one product's vendor code, vendor name, model name and software, firmware and
 * hardware revision strings, with a public clone and an indented multi-line text form used when
 * lists of these are printed.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

public class SwapiProdInfo implements IPubliclyCloneable
{
  /**
   * Fields start as 0 and null when the no-argument constructor is used, and the setters accept
   * null as well.
   */
  private int    _vendorCode = 0;
  private String _vendorName = null;
  private String _modelName = null;
  private String _swRev      = null; //Software revision (in string format)
  private String _fwRev      = null; //Firmware revision (in string format)
  private String _hwRev      = null; //Hardware revision (in string format)

  public SwapiProdInfo()
  {
  }

  public SwapiProdInfo( int    vendorCode,
                        String vendorName,
                        String modelName,
                        String swRev,
                        String fwRev,
                        String hwRev    )
  {
    _vendorCode = vendorCode;
    _vendorName = vendorName;
    _modelName  = modelName;
    _swRev      = swRev;
    _fwRev      = fwRev;
    _hwRev      = hwRev;

  }

  public int
  getVendorCode()
  {
    return _vendorCode;
  }


  public void
  setVendorCode( int vendorCode )
  {
    _vendorCode = vendorCode;
  }


  public String
  getVendorName()
  {
    return _vendorName;
  }


  public void
  setVendorName( String vendorName )
  {
    _vendorName = vendorName;
  }

  public String
  getModelName()
  {
    return _modelName;
  }

  public void
  setModelName( String vendorName )
  {
    _modelName = vendorName;
  }

  public String
  getSwRev()
  {
    return _swRev;
  }


  public void
  setSwRev( String swRev )
  {
    _swRev = swRev;
  }


  public String
  getFwRev()
  {
    return _fwRev;
  }


  public void
  setFwRev( String fwRev )
  {
    _fwRev = fwRev;
  }

  public String
  getHwRev()
  {
    return _hwRev;
  }


  public void
  setHwRev( String hwRev )
  {
    _hwRev = hwRev;
  }


  /**
   * Object.clone gives a field-by-field copy, so the clone refers to the same String objects;
   * Strings are immutable, so neither copy can change the other's text through them.
   */
  public Object
  clone()
  {
    try {
      SwapiProdInfo theClone = (SwapiProdInfo)super.clone();
      return theClone;
    }
    catch ( CloneNotSupportedException ex ) {
    }
    return null;
  }

  public String
  toString()
  {
    return this.toString(0);
  }

  public String
  toString( int level )
  {
    String NL = "\n";
    String prefix = SwapiUtil.getPrefix(level);
    StringBuffer sb = new StringBuffer(prefix + "Vendor Code = ");
    sb.append( _vendorCode ).append( NL );
    sb.append(prefix + "Vendor Name = ");
    sb.append( _vendorName ).append( NL );
    sb.append(prefix + "Sw Rev = ");
    sb.append( _swRev ).append( NL );
    sb.append(prefix + "Fw Rev = ");
    sb.append( _fwRev ).append( NL );
    sb.append(prefix + "Hw Rev = ");
    sb.append( _hwRev ).append( NL );
    return sb.toString();
  }
}
