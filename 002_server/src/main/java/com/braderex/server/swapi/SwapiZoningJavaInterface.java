/*
 * Declares the zoning operations a back end offers, each one acting on the target named by a
 * SwapiHandle. They cover checks that zoning is supported, manageable and active, and reads of the
 * active zone set, its zones and their members. Other methods look up the inactive zone and zone
 * set names and build SwapiZoneSet and SwapiZoneLibrary views. Further methods create, replace,
 * extend, shrink and delete zones and zone sets; activate or deactivate a zone set; commit; and
 * read or set the default zone state. Every method except isDefaultZoneManageable declares
 * SwapiException. List parameters and results are raw, so their element types are set by
 * implementations.
 */
package com.braderex.server.swapi;

import java.util.List;

public interface SwapiZoningJavaInterface
{
  boolean isZoningSupported(SwapiHandle swapiHandle)
    throws SwapiException;
  
  boolean isZoningManageable(SwapiHandle swapiHandle)
    throws SwapiException;
  
  boolean isZoningActive(SwapiHandle swapiHandle)
    throws SwapiException;
  
  String getActiveZoneSetName(SwapiHandle swapiHandle)
    throws SwapiException;
  
  List getActiveZonesetZoneList(SwapiHandle swapiHandle)
    throws SwapiException;
  
  List getThisActiveZoneMembers(SwapiHandle swapiHandle, String activeZoneName)
    throws SwapiException;
  
  boolean doesThisInativeZoneSetExist(SwapiHandle swapiHandle, String inactiveZoneSetName)
    throws SwapiException;
  
  boolean doesThisInativeZoneExist(SwapiHandle swapiHandle, String inactiveZoneName)
    throws SwapiException;
  
  boolean isZoneInZoneSet(SwapiHandle swapiHandle, String zoneName, String activeZoneSetName)
    throws SwapiException;
  
  /**
   * Takes the member list itself rather than a zone name, so callers pass a list already fetched,
   * for example from getThisActiveZoneMembers.
   */
  boolean isZoneMemberInZone(SwapiHandle swapiHandle, String zoneMember, List activeZoneMembers)
    throws SwapiException;
  
  SwapiZoneSet getActiveZoneSetObject(SwapiHandle swapiHandle)
    throws SwapiException;
  
  SwapiZoneLibrary getZoneLibrary(SwapiHandle swapiHandle)
    throws SwapiException;
  
  List getInactiveZoneNameList(SwapiHandle swapiHandle)
    throws SwapiException;
  
  List getInactiveZoneSetNameList(SwapiHandle swapiHandle)
    throws SwapiException;
  
  List getInactiveZoneSetZoneNameList(SwapiHandle swapiHandle, String inactiveZoneSetName)
    throws SwapiException;
  
  /**
   * Returns the same type as getZoneLibrary; which zone data each one fills in is up to the
   * implementation.
   */
  SwapiZoneLibrary getActiveZoneSetAndZoneLibrary(SwapiHandle swapiHandle)
    throws SwapiException;
  
  List getZoneMembers(SwapiHandle swapiHandle, String zoneName)
    throws SwapiException;
  
  void createZoneObject(SwapiHandle swapiHandle, SwapiZone inactiveZone)
    throws SwapiException;
  
  void createZone(SwapiHandle swapiHandle, String newInactiveZoneName, List zoneMemberNames)
    throws SwapiException;
  
  void replaceZone(SwapiHandle swapiHandle, String oldActiveZoneName, List newZoneMemberNames)
    throws SwapiException;
  
  void addZoneMembersToZone(SwapiHandle swapiHandle, String activeZoneName, List activeZoneMembers)
    throws SwapiException;
  
  void removeZoneMembersFromZone(SwapiHandle swapiHandle, String activeZoneName, List activeZoneMembers)
    throws SwapiException;
  
  void deleteZoneByNames(SwapiHandle swapiHandle, List zoneNames)
    throws SwapiException;
  
  void deleteZoneSetByNames(SwapiHandle swapiHandle, List zoneSetNames)
    throws SwapiException;
  
  void addZonesToZoneSet(SwapiHandle swapiHandle, String inactiveZoneSetName, List zones)
    throws SwapiException;
  
  /**
   * Overloaded: this form takes a whole SwapiZoneSet object, while the next takes a name and a
   * list of zones.
   */
  void createZoneSet(SwapiHandle swapiHandle, SwapiZoneSet inactiveZoneSet)
    throws SwapiException;
  
  void createZoneSet(SwapiHandle swapiHandle, 
                     String inactiveZoneSetName, 
                     List zones)
    throws SwapiException;
  
  void activateZoneSetObject(SwapiHandle swapiHandle, SwapiZoneSet inactiveZoneSetObject)
    throws SwapiException;
  
  /**
   * Returns an int, and its meaning is defined by implementations, not by this interface.
   */
  int validateZoneSetObject(SwapiHandle swapiHandle, SwapiZoneSet inactiveZoneSetObject)
    throws SwapiException;
  
  void replaceZoneSet(SwapiHandle swapiHandle, String inactiveZoneSetName, List zoneList)
    throws SwapiException;
  
  void removeZonesFromZoneSet(SwapiHandle swapiHandle, String inactiveZoneSetName, List zoneList)
    throws SwapiException;
  
  void activateZoneSetByName(SwapiHandle swapiHandle, String inactiveZoneSetName)
    throws SwapiException;
  
  void deactivateTheActiveZoneSet(SwapiHandle swapiHandle)
    throws SwapiException;
  
  void clearInactiveZoneData(SwapiHandle swapiHandle)
    throws SwapiException;
  
  void commitZoning(SwapiHandle swapiHandle)
    throws SwapiException;
  
  /**
   * The only method here declared without SwapiException, so callers need no handler for it.
   */
  boolean isDefaultZoneManageable(SwapiHandle swapiHandle);
  
  SwapiDefaultZoneState getDefaultZoneState(SwapiHandle swapiHandle)
    throws SwapiException;
  
  /**
   * The setter takes a raw int, while the getter above returns a SwapiDefaultZoneState.
   */
  void setDefaultZoneState(SwapiHandle swapiHandle, int state)
    throws SwapiException;
}
