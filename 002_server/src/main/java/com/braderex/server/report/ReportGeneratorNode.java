/*
 * Holds the text values for one report row, filled either from a device's property collection by
 * the second constructor or field by field through setters, as the port-usage report does. All
 * string fields start as "" and each write maps null to "", so no string getter ever returns null.
 * The port number is the only int field and defaults to 0.
 */
package com.braderex.server.report;

import com.braderex.common.sanutil.IPropertyCollection;

public class ReportGeneratorNode {
   private String _srcName = "";
   private String _ipAddress = "";
   private String _vendor = "";
   private String _model = "";
   private String _serialNumber = "";
   private String _portCount = "";
   private String _firmware = "";
   private String _status = "";
   private String _fcAddress = "";
   private String _pwwn = "";
   private int _srcPortNumber = 0;
   private String _portType = "";
   private String _deviceType = "";
   private String _dstName = "";
   private String _wwn = "";

   public ReportGeneratorNode() {
   }

   /**
    * Copies device properties by name; propColl must be non-null, and status, port number, port
    * type, device type and destination are left at their defaults.
    */
   public ReportGeneratorNode(IPropertyCollection propColl) {
      // The label falls back to the Name property when Label is empty; if both are missing the
      // field stays "".
      _srcName = _getValue(ReportGeneratorUtil.getLabel(propColl));
      _ipAddress = _getValue(propColl.getPropertyValue("IPAddress"));
      _vendor = _getValue(propColl.getPropertyValue("Vendor"));
      _model = _getValue(propColl.getPropertyValue("Model"));
      _serialNumber = _getValue(propColl.getPropertyValue("SerialNumber"));
      _portCount = _getValue(propColl.getPropertyValue("PortCount"));
      _firmware = _getValue(propColl.getPropertyValue("Firmware"));
      _fcAddress = _getValue(propColl.getPropertyValue("FCAddress"));
      // PortWwn fills the field read by getPwwn, while WWN below fills the one read by getWwm.
      _pwwn = _getValue(propColl.getPropertyValue("PortWwn"));
      _wwn = _getValue(propColl.getPropertyValue("WWN"));
   }

   /**
    * Maps null to "" so every string getter returns a usable value.
    */
   private String _getValue(String str) {
      return (str == null) ? "" : str;
   }

   public String getSrcName() {
      return _srcName;
   }

   public String getIPAddress() {
      return _ipAddress;
   }

   public String getVendor() {
      return _vendor;
   }

   public String getModel() {
      return _model;
   }

   public String getSerialNumber() {
      return _serialNumber;
   }

   public void setStatus(String status) {
      _status = (status == null) ? "" : status;
   }

   public String getStatus() {
      return _status;
   }

   public String getFirmware() {
      return _firmware;
   }

   public String getPortCount() {
      return _portCount;
   }

   public String getFCAddress() {
      return _fcAddress;
   }

   public String getPwwn() {
      return _pwwn;
   }

   /**
    * Defaults to 0 and is stored as given, negatives included.
    */
   public int getPortNumber() {
      return _srcPortNumber;
   }

   public String getPortType() {
      return _portType;
   }

   public String getDeviceType() {
      return _deviceType;
   }

   public String getDstName() {
      return _dstName;
   }

   public String getWwm() {
      return _wwn;
   }

   public void setPortNumber(int number) {
      _srcPortNumber = number;
   }

   public void setPortType(String type) {
      _portType = _getValue(type);
   }

   public void setSrcName(String name) {
      _srcName = _getValue(name);
   }

   public void setDeviceType(String type) {
      _deviceType = _getValue(type);
   }

   public void setDstName(String name) {
      _dstName = _getValue(name);
   }

   public void setPwwn(String pwwn) {
      _pwwn = _getValue(pwwn);
   }
}
