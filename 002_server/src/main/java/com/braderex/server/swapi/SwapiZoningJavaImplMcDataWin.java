package com.braderex.server.swapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <ul>Zoning operations on a switch, implemented through native calls.</ul>
 * <ul>Objects used within this class :
 * <li>A {@link SwapiZone} object is a named set of zone members.</li>
 * <li>A {@link SwapiZoneSet} object is a set of zones</li>
 * <li>A {@link SwapiZoneLibrary} object is a set of zone sets</li>
 * </ul>
 * Each native call fills the given status message list and returns a status code; a non-zero status is
 * reported as a {@link SwapiException} carrying the last native status message.
 */
public class SwapiZoningJavaImplMcDataWin extends SwapiJObject implements Serializable, SwapiZoningJavaInterface {

	/**
	 * <ul>Checks whether zoning is supported.</ul>
	 * @param   handle
	 * @return  boolean                         true if zoning is supported
	 * @throws  SwapiException
	 */
	public boolean isZoningSupported (SwapiHandle handle) throws SwapiException {
		// This native check returns a boolean with no status list, so failures cannot be reported
		// as SwapiException here.
		boolean rc =  nativeIsZonningSupported(handle);
		return rc;
	}

	/**
	 * <ul>Checks whether the zone database configuration can be managed.</ul>
	 * @param handle
	 * @throws SwapiException
	 * @return boolean          true if the zone database configuration can be managed
	 */
	public boolean isZoningManageable (SwapiHandle handle) throws SwapiException {
		// Returns the native answer directly; no status messages are collected for this check.
		boolean rc =  nativeIsZonningManageable(handle);
		return rc;
	}

	/**
	 * <ul>Checks whether zoning is active.</ul>
	 *
	 * @param handle
	 * @throws SwapiException
	 * @return true if zoning is active
	 */
	public boolean isZoningActive (SwapiHandle handle) throws SwapiException {
		// Returns the native answer directly; as with the other boolean checks, there is no status
		// list.
		boolean rc =  nativeIsZonningActive(handle);
		return rc;
	}

	/**
	 * <ul> Retrieves the name of the currently active zone set.</ul>
	 * @param   handle
	 * @return  the name of the active zone set, or null if none was returned
	 * @throws  SwapiException                  when the native operation fails
	 */
	public String getActiveZoneSetName (SwapiHandle handle) throws SwapiException {
		List activeZoneSetNameList = new ArrayList (); // String objects
		List statusMessageList = new ArrayList ();
		int status =  nativeGetActiveZonesetName(handle, statusMessageList, activeZoneSetNameList);
		if (status != 0)
		{
			String errorString = null;
			// Only the last status message is reported, because the native side may append
			// several. When the list is empty, the exception text contains "native: null".
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			// The non-zero native code is mapped to a SwapiStatus so callers can branch on it, and
			// the raw number is also kept in the message.
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getActiveZoneSetName() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();

		String zoneSetName  = null;
		// An empty result list is treated as "no active zone set" and yields null, not an
		// exception.
		if (activeZoneSetNameList.size() > 0)
		{
			zoneSetName = (String)activeZoneSetNameList.get(0);
		}
		statusMessageList.clear();
		activeZoneSetNameList.clear();
		return zoneSetName;
	}

  /**
   *<ul> Retrieves the list of zones of the active zone set.</ul>
   *
   * @param handle
   * @return activeZoneSetZoneList
   * @throws SwapiException
   */
	public List getActiveZonesetZoneList (SwapiHandle handle) throws SwapiException {
		List activeZoneSetZoneList = new ArrayList (); // String objects
		List statusMessageList = new ArrayList ();
		// On success the names come back in a newly allocated list owned by the caller. It may be
		// empty when the active set has no zones.
		int status =  nativeGetActiveZonesetZoneList(handle, statusMessageList, activeZoneSetZoneList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getActiveZonesetZoneList() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
		return activeZoneSetZoneList;
	}

	/**
	 * <ul>Retrieves a list of zone members of the designated zone in the active zone set.</ul>
	 * @param handle
	 * @param zoneName
	 * @return zoneMemberList
	 * @throws SwapiException
	 */
	public List getThisActiveZoneMembers(SwapiHandle handle, String zoneName) throws SwapiException {
		List statusMessageList      = new ArrayList();
		List zoneMemberList         = new ArrayList(); // String objects
		// The zone name is passed on without a null check; any rejection comes from the native
		// status.
		int status = nativeGetActiveZoneMembers (handle, statusMessageList, zoneName, zoneMemberList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getThisActiveZoneMembers() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
		return zoneMemberList;
	}
	/**
	 * <ul>Checks whether a designated inactive zone set exists in the zoning configuration.</ul>
	 * @param handle
	 * @param zoneSetName
	 * @return boolean
	 * @throws SwapiException
	 */
	public boolean doesThisInativeZoneSetExist (SwapiHandle handle, String zoneSetName) throws SwapiException {
		List zoneSetExisList = new ArrayList (); // Boolean objects
		List statusMessageList = new ArrayList ();
		// The existence answer comes back through a one-element list, because the native method
		// returns only the status code.
		int status =  nativeDoesZoneSetExist(handle, statusMessageList, zoneSetName, zoneSetExisList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"doesThisInativeZoneSetExist() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();

		// Defaults to false when the native call succeeds but adds nothing to the result list.
		// Only the first element is read, and it must be a Boolean or the cast fails.
		Boolean rc = Boolean.FALSE;
		if (zoneSetExisList.size() > 0)
		{
			rc = (Boolean)zoneSetExisList.get(0);
		}
		zoneSetExisList.clear();
		return rc.booleanValue();
	}

	/**
	 *<ul>Checks whether a designated zone within the defined zoning configuration exists.</ul>
	 * @param handle
	 * @param zoneName
	 * @return boolean
	 * @throws SwapiException
	 */
	public boolean doesThisInativeZoneExist(SwapiHandle handle, String zoneName) throws SwapiException {
		List zoneExisList = new ArrayList (); // Boolean objects
		List statusMessageList = new ArrayList ();
		int status =  nativeDoesZoneExist(handle, statusMessageList, zoneName, zoneExisList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"doesThisInativeZoneExist() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();

		// As with zone sets, a successful call that returns no value counts as "does not exist".
		Boolean rc = Boolean.FALSE;
		if (zoneExisList.size() > 0)
		{
			rc = (Boolean) zoneExisList.get(0);
		}
		zoneExisList.clear();
		return rc.booleanValue();
	}

	/**
	 * <ul>Checks whether a designated zone is part of the designated zone set. </ul>
	 * @param handle
	 * @param zoneSetName
	 * @param zoneName
	 * @return boolean
	 * @throws SwapiException if a name is null or the native operation fails
	 */
	public boolean isZoneInZoneSet (SwapiHandle handle, String zoneSetName, String zoneName) throws SwapiException {
		// Both names are checked before the native call, so a null never reaches native code here.
		// Other methods in this class pass their arguments through without this check.
		if ((zoneSetName == null) || (zoneName == null))
		{
			throw new SwapiException("isZoneInZoneSet() invalid parameters: zoneSetName and zoneName cannot be null");
		}
		List statusMessageList          = new ArrayList();
		List zoneInZoneSetBooleanList   = new ArrayList(); // Boolean objects
		int status =  nativeIsZoneInZoneSet(handle, statusMessageList, zoneSetName, zoneName, zoneInZoneSetBooleanList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"isZoneInZoneSet() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();

		// A successful call with an empty result list is reported as "not in the zone set".
		Boolean rc = Boolean.FALSE;
		if (zoneInZoneSetBooleanList.size() > 0)
		{
			rc = (Boolean) zoneInZoneSetBooleanList.get(0);
		}
		zoneInZoneSetBooleanList.clear();
		return rc.booleanValue();
	}

	/**
	 * <ul>Checks whether the designated zone members are part of the targeted zone.</ul>
	 * @param handle
	 * @param zoneName
	 * @param zoneMemberList
	 * @return boolean
	 * @throws SwapiException if an argument is null, the member list is empty or the native operation fails
	 */
	public 	boolean isZoneMemberInZone(SwapiHandle handle, String zoneName, List zoneMemberList) throws SwapiException
	{
		// Null checks come before the size check, so a null list fails here instead of with a
		// NullPointerException on size().
		if ((zoneName == null) || (zoneMemberList == null))
		{
			throw new SwapiException("isZoneMemberInZone() invalid parameters: zoneName and zoneMemberList cannot be null");
		}
		// An empty member list is rejected up front, so the native call is never asked about zero
		// members.
		if (zoneMemberList.size() == 0)
		{
			throw new SwapiException("isZoneMemberInZone() invalid parameters: no zonember in the zoneMemberList");
		}
		List statusMessageList = new ArrayList();
		List zoneMemberInZoneBooleanList   = new ArrayList(); // Boolean objects
		int status =  nativeIsZoneMemberInZone(handle, statusMessageList, zoneName, zoneMemberList, zoneMemberInZoneBooleanList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"isZoneMemberInZone() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();

		// The native side returns a single Boolean for the whole member list. Only the first
		// element is used, and a missing value means false.
		Boolean rc = Boolean.FALSE;
		if (zoneMemberInZoneBooleanList.size() > 0)
		{
			rc = (Boolean) zoneMemberInZoneBooleanList.get(0);
		}
		zoneMemberInZoneBooleanList.clear();
		return rc.booleanValue();
	}
	/**
	 * <ul>Retrieves the active zone set.</ul>
	 * @param handle
	 * @throws SwapiException
	 * @return zoneSet
	 */
	public SwapiZoneSet getActiveZoneSetObject(SwapiHandle handle) throws SwapiException {
		List statusMessageList = new ArrayList ();
		// An empty zone set that the native call fills in; the caller gets this instance after a
		// zero status.
		SwapiZoneSet zoneSet = new SwapiZoneSet ();
		int status =  nativeGetActiveZoneSetObject(handle, statusMessageList, zoneSet);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			// The message names getActiveZoneSet(), not this method's own name.
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getActiveZoneSet() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
		return zoneSet;
	}

    /**
     * <ul> Retrieves the zone library with the zone sets of the zone configuration. </ul>
     * @param handle
     * @throws SwapiException
     * @return zoneLibrary
     */
	public SwapiZoneLibrary getZoneLibrary (SwapiHandle handle) throws SwapiException {
		List statusMessageList = new ArrayList ();
		// The library starts with a null argument, and the native call fills it in place. This
		// method returns that same object.
		SwapiZoneLibrary zoneLibrary = new SwapiZoneLibrary(null);
		int status =  nativeGetZoneLibrary(handle, statusMessageList, zoneLibrary);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getZoneLibrary() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
		return zoneLibrary;
	}

    /**
     * <ul> Retrieves the list of inactive zone names.</ul>
     * @param handle
     * @return inactiveZoneNameList
     * @throws SwapiException
     */
	public List getInactiveZoneNameList (SwapiHandle handle) throws SwapiException {
		List statusMessageList = new ArrayList ();
		List zoneNameList = new ArrayList (); // String objects
		// Each call allocates its own result list, so results from separate calls never share
		// state.
		int status =  nativeGetInactiveZoneNameList(handle, statusMessageList, zoneNameList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getInactiveZoneNameList() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
		return zoneNameList;
	}

    /**
     * <ul>Retrieves the list of inactive zone set names.</ul>
     * @param handle
     * @return inactiveZoneSetNameList
     * @throws SwapiException
     */
	public List getInactiveZoneSetNameList (SwapiHandle handle) throws SwapiException {
		List statusMessageList = new ArrayList ();
		List zoneSetNameList = new ArrayList (); // String objects

		int status =  nativeGetInactiveZoneSetNameList(handle, statusMessageList, zoneSetNameList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getInactiveZoneSetNameList() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
		return zoneSetNameList;
	}

    /**
     * <ul> Retrieves the list of zone names of the designated inactive zone set. </ul>
     * @param handle
     * @param zoneSetName
     * @return inactiveZoneSetZoneNameList
     * @throws SwapiException
     */
	public List getInactiveZoneSetZoneNameList (SwapiHandle handle, String zoneSetName) throws SwapiException {
		List statusMessageList = new ArrayList ();
		List zoneNameList = new ArrayList ();
		// The zone set name is not checked here; an unknown or null name is reported only through
		// a native status.
		int status =  nativeGetInactiveZoneSetZoneNameList(handle, statusMessageList, zoneSetName, zoneNameList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getInactiveZoneSetZoneNameList() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
		return zoneNameList;
	}

    /**
     * <ul> Retrieves the zone library together with the active zone set, which is added to the returned library. </ul>
     * @param handle
     * @throws SwapiException
     * @return zoneLibrary
     */
	public SwapiZoneLibrary getActiveZoneSetAndZoneLibrary (SwapiHandle handle) throws SwapiException {
		List statusMessageList = new ArrayList ();
		SwapiZoneSet zoneSet = new SwapiZoneSet ();
		SwapiZoneLibrary zoneLibrary = new SwapiZoneLibrary(null);
		int status =  nativeGetActiveZoneSetAndZoneLibrary(handle, statusMessageList, zoneSet, zoneLibrary);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getActiveZoneSetAndZoneLibrary() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
		// The active zone set filled by the native call is added to the library only after a zero
		// status. When the call fails, the caller gets no partially filled library.
		zoneLibrary.addZoneSet(zoneSet);
		return zoneLibrary;
	}

    /**
     * <ul>Retrieves a list of zone members of the designated inactive zone</ul>
     * @param handle
     * @param zoneName
     * @return zoneMemberList
     * @throws SwapiException
     */
	public List getZoneMembers(SwapiHandle handle, String zoneName) throws SwapiException {
		List statusMessageList = new ArrayList ();
		List zoneMemberList = new ArrayList (); // String objects
		// Reads the members of the inactive zone; getThisActiveZoneMembers reads the active one.
		int status =  nativeGetThisInactiveZoneMembers(handle, statusMessageList, zoneName, zoneMemberList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getZoneMembers() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
		return zoneMemberList;
	}

    /**
     * <ul>Creates a zone from a zone object.</ul>
     * @param handle
     * @param zone
     * @throws SwapiException
     */
	public void createZoneObject(SwapiHandle handle, SwapiZone zone) throws SwapiException
	{
		List statusMessageList = new ArrayList ();

		// The whole zone object is passed to the native side, which reads its name and members
		// there.
		int status = nativeCreateZoneObject(handle, statusMessageList,  zone);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			// The message names createZone() even though this is createZoneObject, so failures
			// from the two methods look the same in logs.
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"createZone() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 *<ul> Creates a zone with the given members.</ul>
	 * @param handle
	 * @param zoneName
	 * @param zoneMemberList
	 * @throws SwapiException
	 */
	public void createZone(SwapiHandle handle, String zoneName, List zoneMemberList  ) throws SwapiException {
		List statusMessageList = new ArrayList ();

		// The member list is passed as given; emptiness and duplicates are left to the native
		// call.
		int status = nativeCreateZone(handle, statusMessageList,  zoneName, zoneMemberList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"createZone() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 * <ul>Replaces the members of a zone in the zone configuration.</ul>
	 * @param handle
	 * @param zoneName
	 * @param zoneMemberList
	 * @throws SwapiException
	 */
	public void replaceZone(SwapiHandle handle, String zoneName, List zoneMemberList) throws SwapiException {
		List statusMessageList = new ArrayList ();

		// Replaces the zone's full member list; members not in the list are dropped, not merged.
		int status = nativeReplaceZone(handle, statusMessageList,  zoneName, zoneMemberList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"replaceZone() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 * <ul>Adds the given members to the designated zone.</ul>
	 *
	 * @param handle
	 * @param zoneName
	 * @param zoneMemberList
	 * @throws SwapiException
	 */
	public void addZoneMembersToZone(SwapiHandle handle, String zoneName, List zoneMemberList) throws SwapiException {
		List statusMessageList = new ArrayList ();
		// Adds members to an existing zone, unlike replaceZone, which overwrites the whole list.
		int status = nativeAddZoneMembersToZone(handle, statusMessageList,  zoneName, zoneMemberList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"addZoneMembersToZone() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
     * <ul>Removes the given members from the designated zone.</ul>
     * @param handle
     * @param zoneName
     * @param zoneMemberList
     * @throws SwapiException
     */
	public void removeZoneMembersFromZone(SwapiHandle handle, String zoneName, List zoneMemberList) throws SwapiException {
		List statusMessageList = new ArrayList ();

		int status = nativeRemoveZoneMembersFromZone(handle, statusMessageList,  zoneName, zoneMemberList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"removeZoneMembersFromZone() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 *<ul> Deletes the zones named in the list from the zoning configuration.</ul>
	 * @param handle
	 * @param zoneNameList
	 * @throws SwapiException
	 */
	public void deleteZoneByNames(SwapiHandle handle, List zoneNameList) throws SwapiException {
		List statusMessageList = new ArrayList ();

		// One native call handles the whole list; on failure, this method does not show which
		// names were deleted.
		int status = nativeDeleteZoneByNames(handle, statusMessageList,  zoneNameList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"deleteZoneByNames() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 * <ul>Deletes the zone sets named in the list from the zoning configuration.</ul>
	 * @param handle
	 * @param zoneSetNameList
	 * @throws SwapiException
	 */
	public void deleteZoneSetByNames(SwapiHandle handle, List zoneSetNameList) throws SwapiException {
		List statusMessageList = new ArrayList ();

		// As with zones, the whole list goes in one call and is reported with one status.
		int status = nativeDeleteZoneSetByNames(handle, statusMessageList,  zoneSetNameList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"deleteZoneSetByNames() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 * <ul> Appends one or more zones to the designated zone set.</ul>
	 * @param handle
	 * @param zoneSetName
	 * @param zoneNameList
	 * @throws SwapiException
	 */
	public void addZonesToZoneSet(SwapiHandle handle, String zoneSetName, List zoneNameList) throws SwapiException {
		List statusMessageList = new ArrayList ();

		// Only zone names are sent, so the zones must already exist on the switch.
		int status = nativeAddZonesToZoneSet(handle, statusMessageList,  zoneSetName, zoneNameList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"addZonesToZoneSet() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}
    /**
     * <ul>Removes one or more zones from the designated zone set in the zone configuration.</ul>
     * @param handle
     * @param zoneSetName
     * @param zoneNameList
     * @throws SwapiException
     */
	public void removeZonesFromZoneSet(SwapiHandle handle, String zoneSetName, List zoneNameList) throws SwapiException {
		List statusMessageList = new ArrayList ();

		int status = nativeRemoveZonesFromZoneSet(handle, statusMessageList,  zoneSetName, zoneNameList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"removeZonesFromZoneSet() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 * <ul>Creates each zone of the zone set, then creates the zone set from the zone names.</ul>
    * @param handle
    * @param zoneSet
    * @throws SwapiException
	 */
	public void createZoneSet(SwapiHandle handle, SwapiZoneSet zoneSet) throws SwapiException {
        // Builds the zone set in two phases: each zone is created first, then the set is created
        // from the collected names. Zones created before a failure are not removed, so a failed
        // call can leave some of them on the switch.
        String zoneSetName = zoneSet.getZoneSetName();
        List zoneNameList = new ArrayList();
        for (int i=0; i < zoneSet.getZoneSetZoneCount(); i++) {
            // Declared outside the try so the catch can name the zone that failed. For a null zone
            // it stays null, and the message reads "failed to create zone: null".
            String zoneName = null;
            try {
                SwapiZone zone = zoneSet.getZoneAt(i);
                if (zone != null) {
                    zoneName = zone.getZoneName();
                    // The name is added before createZoneObject runs, so when that call fails the
                    // list already holds the failing zone. The list is discarded when the
                    // exception propagates, so this order matters only if the loop is changed to
                    // continue after a failure.
                    zoneNameList.add(zoneName);
                    createZoneObject(handle, zone);
                } else {
                    throw new SwapiException ("createZoneSet() failed: null zone in zone set");
                }
            } catch (SwapiException e) {
                // Every failure in the loop, including the null-zone check above, is rewrapped
                // here with the zone name. The original exception is kept as the cause, so its
                // native status survives only there.
                throw new SwapiException("createZoneSet() failed to create zone: " + zoneName + ", " , e);
            }
        }
        // Reached only when every zone was created. With a zone set that has no zones, the loop
        // does not run and the native call gets an empty name list.
        createZoneSet(handle, zoneSetName, zoneNameList);
	}

	public void createZoneSet(SwapiHandle handle, String zoneSetName, List zoneNameList) throws SwapiException {
		List statusMessageList = new ArrayList ();
		int status = nativeCreateZoneSet(handle, statusMessageList,  zoneSetName, zoneNameList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"createZoneSet() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * <ul>Activates the given zone set.</ul>
	 * @param handle
	 * @param zoneSet
	 * @throws SwapiException
	 */
	public void activateZoneSetObject(SwapiHandle handle, SwapiZoneSet zoneSet) throws SwapiException {
		List statusMessageList = new ArrayList ();

		// Activates the zone set object directly, without creating it by name first.
		int status = nativeZoneSetObjectActivate(handle, statusMessageList,  zoneSet);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"activateZoneSetObject() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 * <ul> Validates a zone set object.</ul>
	 * @param handle
	 * @param zoneSet
	 * @throws SwapiException if the zone set is not valid or the native operation fails
	 * @return int              the native status, 0 when valid
	 */
	public int validateZoneSetObject(SwapiHandle handle, SwapiZoneSet zoneSet) throws SwapiException {
		List statusMessageList = new ArrayList ();
		// A non-zero status means the set is not valid and is turned into an exception below.
		int status =  nativeCheckZoneSetObjectValidity(handle, statusMessageList, zoneSet);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"validateZoneSetObject() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
		// The return value is always 0, because any non-zero status has already thrown. Callers
		// learn about an invalid zone set only through the exception.
		return status;
	}
	/**
	 * <ul>Replaces the zones of an existing zone set with the given list of zones.</ul>
	 * @param handle
	 * @param zoneSetName
	 * @param zoneNameList
	 * @throws SwapiException
	 */
	public void replaceZoneSet(SwapiHandle handle, String zoneSetName, List zoneNameList) throws SwapiException {
		List statusMessageList = new ArrayList ();

		int status = nativeReplaceZoneSet(handle, statusMessageList,  zoneSetName, zoneNameList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"replaceZoneSet() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 * <ul>Activates the zone set with the given name.</ul>
	 * @param handle
	 * @param zoneSetName
	 * @throws SwapiException
	 */
	public void activateZoneSetByName(SwapiHandle handle, String zoneSetName) throws SwapiException {
		List statusMessageList = new ArrayList ();
		// The zone set is looked up by name on the switch, so it must already exist there.
		int status =  nativeActivateZoneSetByName(handle, statusMessageList, zoneSetName);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"activateZoneSetByName() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
	}

	/**This method is used to deactivate the active zone set
	 *
	 * @param handle
	 * @throws SwapiException
	 */
	public void deactivateTheActiveZoneSet(SwapiHandle handle) throws SwapiException {
		List statusMessageList = new ArrayList ();
		int status =  nativeDeactivateTheActiveZoneSet(handle, statusMessageList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"deactivateTheActiveZoneSet() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
	}

    /**
     * <ul>Clears the inactive zoning data.</ul>
	 * @param handle
	 * @throws SwapiException
	 */
	public void clearInactiveZoneData(SwapiHandle handle) throws SwapiException {
		List statusMessageList = new ArrayList ();

		// Clears the inactive zoning data; the active zone set is not named in this call.
		int status = nativeClearInactiveZoneData(handle, statusMessageList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"clearInactiveZoneData() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

    /**
     * <ul>Commits the zoning operations sent.</ul>
     * @param handle
     * @throws SwapiException
     */
	public void commitZoning(SwapiHandle handle) throws SwapiException {
		List statusMessageList = new ArrayList ();

		// Commits the zoning changes sent before this call. The changes made through this class
		// take effect only after this call.
		int status = nativeZoningCommit(handle, statusMessageList);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"commitZoning() failed with error code " + status + ", native: "+errorString);
		}

		statusMessageList.clear();
	}

	/**
	 * Unlike the other queries, this one neither reports a status nor throws, and it returns the
	 * native boolean directly.
	 */
	public boolean isDefaultZoneManageable(SwapiHandle handle) {
		boolean rc =  nativeIsDefaultZoneManageable(handle);
		return rc;
	}

	/**
	 * Returns a new state object that the native call fills in; it is handed back only after a
	 * zero status.
	 */
	public SwapiDefaultZoneState getDefaultZoneState (SwapiHandle handle) throws SwapiException
	{
		List statusMessageList = new ArrayList();
		SwapiDefaultZoneState swapiDefaultZoneState = new SwapiDefaultZoneState();
		int status = nativeGetDefaultZoneState(handle, statusMessageList, swapiDefaultZoneState);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"getDefaultZoneState() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
		return swapiDefaultZoneState;
	}

	/**
	 * The int is wrapped in a SwapiDefaultZoneState before it is passed on. This method does not
	 * check its range, so any value goes to the native call.
	 */
	public void setDefaultZoneState (SwapiHandle handle, int defaultZoneState) throws SwapiException
	{
		List statusMessageList = new ArrayList();
		// Built from the caller's int; any check of the value happens inside the constructor or on
		// the native side.
		SwapiDefaultZoneState swapiDefaultZoneState = new SwapiDefaultZoneState(defaultZoneState);
		int status = nativeSetDefaultZoneState(handle, statusMessageList, swapiDefaultZoneState);
		if (status != 0)
		{
			String errorString = null;
			if (statusMessageList.size() > 0) { errorString = (String)statusMessageList.get(statusMessageList.size()-1);}
			statusMessageList.clear();
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),"setDefaultZoneState() failed with error code " + status + ", native: "+errorString);
		}
		statusMessageList.clear();
	}

	// Native methods
	private native boolean nativeIsZonningSupported (SwapiHandle handle);
	private native boolean nativeIsZonningManageable(SwapiHandle handle);
	private native boolean nativeIsDefaultZoneManageable(SwapiHandle handle);
	private native int nativeGetDefaultZoneState(SwapiHandle handle, List statusMessageList, SwapiDefaultZoneState swapiDefaultZoneState);
	private native int nativeSetDefaultZoneState(SwapiHandle handle, List statusMessageList, SwapiDefaultZoneState swapiDefaultZoneState);
	private native boolean nativeIsZonningActive(SwapiHandle handle);
	private native int nativeGetActiveZonesetName(SwapiHandle handle, List statusMessagesList, List activeZoneSetName);
	private native int nativeGetActiveZonesetZoneList(SwapiHandle handle, List statusMessagesList, List activeZonesetZoneList);
	private native int nativeGetActiveZoneSetAndZoneLibrary(SwapiHandle handle, List statusMessagesList, SwapiZoneSet Zoneset, SwapiZoneLibrary zoneLibrary);
	private native int nativeGetZoneLibrary(SwapiHandle handle, List statusMessagesList, SwapiZoneLibrary zoneLibrary);
	private native int nativeGetActiveZoneSetObject(SwapiHandle handle, List statusMessageList, SwapiZoneSet zoneSet);
	private native int nativeGetActiveZoneMembers(SwapiHandle handle, List statusMessageList, String zoneName, List zoneMemberList);
	private native int nativeDeleteZoneSetByNames(SwapiHandle handle, List statusMessagesList,  List zoneSetNameList);
	private native int nativeActivateZoneSetByName(SwapiHandle handle, List statusMessagesList, String ZoneSetName);
	private native int nativeDeactivateTheActiveZoneSet(SwapiHandle handle, List statusMessagesList);
	private native int nativeCreateZoneObject(SwapiHandle handle, List statusMessagesList, SwapiZone zone);
	private native int nativeCreateZone(SwapiHandle handle, List statusMessagesList, String zoneName, List zoneMemberList);
	private native int nativeReplaceZone(SwapiHandle handle, List statusMessagesList, String zoneName, List zoneMemberList);
	private native int nativeAddZoneMembersToZone(SwapiHandle handle, List statusMessagesList, String zoneName, List zoneMemberList);
	private native int nativeRemoveZoneMembersFromZone(SwapiHandle handle, List statusMessagesList, String zoneName, List zoneMemberList);
	private native int nativeDeleteZoneByNames(SwapiHandle handle, List statusMessagesList,  List zoneNameList);
	private native int nativeAddZonesToZoneSet(SwapiHandle handle, List statusMessagesList, String zoneSetName, List zoneNameList);
	private native int nativeRemoveZonesFromZoneSet(SwapiHandle handle, List statusMessagesList, String zoneSetName, List zoneNameList);
	private native int nativeCreateZoneSet(SwapiHandle handle, List statusMessagesList, String zoneSetName, List zoneNameList);
	private native int nativeReplaceZoneSet(SwapiHandle handle, List statusMessagesList, String zoneSetName, List zoneNameList);
	private native int nativeClearInactiveZoneData(SwapiHandle handle, List statusMessagesList);
	private native int nativeGetInactiveZoneNameList(SwapiHandle handle, List statusMessagesList, List zoneNameList);
	private native int nativeGetInactiveZoneSetNameList(SwapiHandle handle, List statusMessagesList, List zoneSetNameList);
	private native int nativeGetInactiveZoneSetZoneNameList(SwapiHandle handle, List statusMessagesList, String zoneSetName, List zoneNameList);
	private native int nativeGetThisInactiveZoneMembers(SwapiHandle handle, List statusMessagesList, String zoneName, List zoneMemberList);
	private native int nativeDoesZoneSetExist(SwapiHandle handle, List statusMessagesList, String zoneSetName, List returnValueList);
	private native int nativeDoesZoneExist(SwapiHandle handle, List statusMessagesList, String zoneName, List returnValueList);
	private native int nativeIsZoneInZoneSet(SwapiHandle handle, List statusMessagesList, String zoneSetName, String zoneName, List returnValueList);
	private native int nativeIsZoneMemberInZone(SwapiHandle handle, List statusMessagesList, String zoneName, List zoneMemberList, List returnValueList);
	private native int nativeZoneSetObjectActivate(SwapiHandle handle, List statusMessagesList, SwapiZoneSet zoneSet);
	private native int nativeCheckZoneSetObjectValidity(SwapiHandle handle, List statusMessagesList, SwapiZoneSet zoneSet);
	private native int nativeZoningCommit(SwapiHandle handle, List statusMessagesList);
}
