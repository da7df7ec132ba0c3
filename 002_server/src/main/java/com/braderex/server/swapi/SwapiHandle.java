/*
 * Keeps the id mutable through setHandleId, while the IP address and WWN are set only by the
 * constructor.
 */
package com.braderex.server.swapi;

/**
 * Handle id of a SWAPI session, with the switch address and WWN.
 */
public class SwapiHandle {
  private int _handleId;
  private String _ipAddress = null;
  private String _wwn = null;

  /**
   * Leaves the IP address and WWN null, so their getters return null for handles built this way.
   */
  public SwapiHandle(int handleId) {
    _handleId = handleId;
  }

  public SwapiHandle(int handleId, String ipAddress, String wwn) {
    _handleId =  handleId;
    _ipAddress = ipAddress;
    _wwn = wwn;
  }

  public int getHandleId() {
    return _handleId;
  }

  public String getIpAddress() {
    return _ipAddress;
  }

  public String getWwn() {
    return _wwn;
  }

  public void setHandleId(int handleId) {
    _handleId = handleId;
  }
}
