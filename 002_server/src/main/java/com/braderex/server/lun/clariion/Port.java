/*
 * Plain holder for one port's attributes, set through setters and read back through getters and
 * toString. It has only the default constructor, so every field starts at null or 0 until a setter
 * is called, and no setter checks its value.
 */
package com.braderex.server.lun.clariion;

public class Port
{
  /**
   * Not final, so any assignment to it changes the value every caller sees.
   */
  public static String PORT_ONLINE = "Online";

  private String spName = null;
  /**
   * The 0 defaults of portID and spID cannot be told apart from a real id of 0.
   */
  private int portID = 0;
  private String uid = null;
  private String linkStatus= null;
  private String portStatus= null;
  private String switchStatus= null;
  private String switchUID = null;
  private int spID = 0;



  /**
   * Prints all eight fields, one per line, in declaration order; unset text fields print as
   * "null".
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("SP Name: " + spName);
    sb.append("\n").append("Port ID: " + portID);
    sb.append("\n").append("UID: " + uid);
    sb.append("\n").append("Link Status: " + linkStatus);
    sb.append("\n").append("Port Status: " + portStatus);
    sb.append("\n").append("Switch Status: " + switchStatus);
    sb.append("\n").append("Switch UID: " + switchUID);
    sb.append("\n").append("SP ID: " + spID);

    return sb.toString();
  }

  public void setSPName(String name)
  {
    spName = name;
  }

  public void setLinkStatus(String status)
  {
    linkStatus = status;
  }

  public void setPortStatus(String status)
  {
    portStatus = status;
  }

  public void setSwitchStatus(String status)
  {
    switchStatus = status;
  }

  public void setSwitchUID(String uid)
  {
    switchUID = uid;
  }

  public String getLinkStatus()
  {
    return linkStatus;
  }

  public int getPortID()
  {
    return portID;
  }

  public String getPortStatus()
  {
    return portStatus;
  }

  public int getSPId()
  {
    return spID;
  }

  public String getSPName()
  {
    return spName;
  }

  public String getSwitchStatus()
  {
    return switchStatus;
  }

  public String getSwitchUID()
  {
    return switchUID;
  }

  public String getUID()
  {
    return uid;
  }

  public void setPortID(int portId)
  {
    portID = portId;
  }

  public void setSPID(int spID)
  {
    this.spID = spID;
  }

  public void setUID(String uid)
  {
    this.uid = uid;
  }
}
