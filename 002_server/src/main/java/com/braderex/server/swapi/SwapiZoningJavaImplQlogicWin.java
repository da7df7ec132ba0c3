/*
 * Wraps a set of native zoning operations, including queries, edits to zones and zone sets,
 * activation, commit and default-zone state, behind the methods of SwapiZoningJavaInterface. Each
 * wrapper that checks a status creates a new status-message list and an output list or object, and
 * passes them to the matching private native method. A nonzero return is treated as failure: the
 * wrapper takes the last message the native side added, clears the list and throws a
 * SwapiException that carries the mapped SwapiStatus. On success the filled container is returned
 * as is, or reduced to its first element. The four capability checks pass the native boolean
 * straight through. The class declares no fields, and the one call order it needs is in
 * createZoneSet(handle, SwapiZoneSet), which creates every zone before creating the set that names
 * them.
 */
package com.braderex.server.swapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public method takes a SwapiHandle as its first argument and passes it unchanged to native
 * code. This class never inspects or stores the handle.
 */
public class SwapiZoningJavaImplQlogicWin extends SwapiJObject
		implements Serializable, SwapiZoningJavaInterface {

	/**
	 * Returns the native boolean unchanged. No status list is passed here, so no native error text
	 * is collected for this check.
	 */
	public boolean isZoningSupported(SwapiHandle handle) throws SwapiException {

		boolean rc = nativeIsZonningSupported(handle);

		return rc;
	}

	/**
	 * Same pass-through pattern as isZoningSupported, using a separate native method.
	 */
	public boolean isZoningManageable(SwapiHandle handle) throws SwapiException {

		boolean rc = nativeIsZonningManageable(handle);

		return rc;
	}

	/**
	 * Same pass-through pattern. The result comes straight from native code and is not cached, so
	 * each call asks again.
	 */
	public boolean isZoningActive(SwapiHandle handle) throws SwapiException {

		boolean rc = nativeIsZonningActive(handle);

		return rc;
	}

	/**
	 * Native code is expected to place the name as the first element of activeZoneSetNameList. If
	 * it adds nothing while returning status 0, this method returns null instead of throwing, so
	 * callers must handle a null name.
	 */
	public String getActiveZoneSetName(SwapiHandle handle) throws SwapiException {

		List activeZoneSetNameList = new ArrayList();
		List statusMessageList = new ArrayList();
		// The native method reports success or failure through its int return value and may append
		// text to statusMessageList. Only the last entry is ever read, and only on failure.
		int status = nativeGetActiveZonesetName(handle, statusMessageList,
				activeZoneSetNameList);
		// Any nonzero status is a failure. Example: status 3 with messages ["open", "denied"]
		// gives "getActiveZoneSetName() failed with error code 3, native: denied". With no
		// messages, errorString stays null and string concatenation renders it as "native: null".
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			// SwapiStatus.getSwapiStatus maps the raw int to the status object the exception
			// carries. The raw number is also kept in the message text.
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getActiveZoneSetName() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();

		String zoneSetName = null;
		// Only index 0 is read. Any further names added by native code are ignored.
		if (activeZoneSetNameList.size() > 0) {
			zoneSetName = (String) (activeZoneSetNameList.get(0));
		}
		statusMessageList.clear();
		activeZoneSetNameList.clear();

		return zoneSetName;
	}

	/**
	 * Returns the list the native side filled, and every call allocates a new one, so the caller
	 * owns it. The list is raw, so its element type is whatever the native code stores.
	 */
	public List getActiveZonesetZoneList(SwapiHandle handle)
			throws SwapiException {

		List activeZoneSetZoneList = new ArrayList();
		List statusMessageList = new ArrayList();
		int status = nativeGetActiveZonesetZoneList(handle, statusMessageList,
				activeZoneSetZoneList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getActiveZonesetZoneList() failed with error code "
							+ status + ", native: " + errorString);
		}
		statusMessageList.clear();

		return activeZoneSetZoneList;
	}

	/**
	 * zoneName is passed to native code without a null check here, unlike isZoneInZoneSet, which
	 * validates its names first.
	 */
	public List getThisActiveZoneMembers(SwapiHandle handle, String zoneName)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		List zoneMemberList = new ArrayList();
		int status = nativeGetActiveZoneMembers(handle, statusMessageList,
				zoneName, zoneMemberList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getThisActiveZoneMembers() failed with error code "
							+ status + ", native: " + errorString);
		}

		statusMessageList.clear();

		return zoneMemberList;
	}

	/**
	 * Existence is reported through a list in which native code places a Boolean. The cast assumes
	 * the first element is a Boolean, and an empty list is read as false.
	 */
	public boolean doesThisInativeZoneSetExist(SwapiHandle handle,
			String zoneSetName) throws SwapiException {

		List zoneSetExisList = new ArrayList();
		List statusMessageList = new ArrayList();
		int status = nativeDoesZoneSetExist(handle, statusMessageList,
				zoneSetName, zoneSetExisList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(
					SwapiStatus.getSwapiStatus(status),
					"doesThisInativeZoneSetExist() failed with error code "
							+ status + ", native: " + errorString);
		}
		statusMessageList.clear();

		// Starting from Boolean.FALSE means an empty result list yields false. booleanValue is
		// therefore never called on a missing value.
		Boolean rc = Boolean.FALSE;
		if (zoneSetExisList.size() > 0) {
			rc = (Boolean) (zoneSetExisList.get(0));
		}
		zoneSetExisList.clear();

		return rc.booleanValue();
	}

	/**
	 * Same scheme as doesThisInativeZoneSetExist, but for a zone name. False also results when
	 * native code adds nothing to zoneExisList.
	 */
	public boolean doesThisInativeZoneExist(SwapiHandle handle, String zoneName)
			throws SwapiException {

		List zoneExisList = new ArrayList();
		List statusMessageList = new ArrayList();
		int status = nativeDoesZoneExist(handle, statusMessageList, zoneName,
				zoneExisList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(
					SwapiStatus.getSwapiStatus(status),
					"doesThisInativeZoneExist() failed with error code "
							+ status + ", native: " + errorString);
		}
		statusMessageList.clear();

		Boolean rc = Boolean.FALSE;
		if (zoneExisList.size() > 0) {
			rc = (Boolean) (zoneExisList.get(0));
		}
		zoneExisList.clear();

		return rc.booleanValue();
	}

	/**
	 * Rejects null names before any native call. The SwapiException is built from a message alone,
	 * with no SwapiStatus, because no native status exists yet.
	 */
	public boolean isZoneInZoneSet(SwapiHandle handle, String zoneSetName,
			String zoneName) throws SwapiException {

		if ((zoneSetName == null) || (zoneName == null)) {
			throw new SwapiException(
					"isZoneInZoneSet() invalid parameters: zoneSetName and zoneName cannot be null");
		}

		List statusMessageList = new ArrayList();
		List zoneInZoneSetBooleanList = new ArrayList();
		int status = nativeIsZoneInZoneSet(handle, statusMessageList,
				zoneSetName, zoneName, zoneInZoneSetBooleanList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"isZoneInZoneSet() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();

		// Same first-element Boolean read as the existence checks: an empty list means false.
		Boolean rc = Boolean.FALSE;
		if (zoneInZoneSetBooleanList.size() > 0) {
			rc = (Boolean) (zoneInZoneSetBooleanList.get(0));
		}
		zoneInZoneSetBooleanList.clear();

		return rc.booleanValue();
	}

	/**
	 * Both the null check and the empty check run before native code is reached.
	 */
	public boolean isZoneMemberInZone(SwapiHandle handle, String zoneName,
			List zoneMemberList) throws SwapiException {

		if ((zoneName == null) || (zoneMemberList == null)) {
			throw new SwapiException(
					"isZoneMemberInZone() invalid parameters: zoneName and zoneMemberList cannot be null");
		}
		// An empty member list is refused here, so the native side only receives a non-null list
		// with at least one member.
		if (zoneMemberList.size() == 0) {
			throw new SwapiException(
					"isZoneMemberInZone() invalid parameters: no zonember in the zoneMemberList");
		}

		List statusMessageList = new ArrayList();
		List zoneMemberInZoneBooleanList = new ArrayList();
		int status = nativeIsZoneMemberInZone(handle, statusMessageList,
				zoneName, zoneMemberList, zoneMemberInZoneBooleanList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"isZoneMemberInZone() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();

		// The result is read from index 0 as one Boolean for the whole member list, not one per
		// member.
		Boolean rc = Boolean.FALSE;
		if (zoneMemberInZoneBooleanList.size() > 0) {
			rc = (Boolean) (zoneMemberInZoneBooleanList.get(0));
		}
		zoneMemberInZoneBooleanList.clear();

		return rc.booleanValue();
	}

	/**
	 * Native code fills the new SwapiZoneSet in place, and that same object is returned. If status
	 * is 0 but native code sets nothing, the caller gets the object as the default constructor
	 * left it.
	 */
	public SwapiZoneSet getActiveZoneSetObject(SwapiHandle handle)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		SwapiZoneSet zoneSet = new SwapiZoneSet();
		int status = nativeGetActiveZoneSetObject(handle, statusMessageList,
				zoneSet);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getActiveZoneSet() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();

		return zoneSet;
	}

	/**
	 * The library is built with a null constructor argument and then filled in place by native
	 * code before being returned.
	 */
	public SwapiZoneLibrary getZoneLibrary(SwapiHandle handle)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		SwapiZoneLibrary zoneLibrary = new SwapiZoneLibrary(null);
		int status = nativeGetZoneLibrary(handle, statusMessageList,
				zoneLibrary);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getZoneLibrary() failed with error code " + status
							+ ", native: " + errorString);
		}

		statusMessageList.clear();

		return zoneLibrary;
	}

	/**
	 * Returns a new list of zone names filled by native code. On failure the list is discarded and
	 * not returned.
	 */
	public List getInactiveZoneNameList(SwapiHandle handle)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		List zoneNameList = new ArrayList();
		int status = nativeGetInactiveZoneNameList(handle, statusMessageList,
				zoneNameList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getInactiveZoneNameList() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();

		return zoneNameList;
	}

	/**
	 * Same pattern as getInactiveZoneNameList, but for zone set names.
	 */
	public List getInactiveZoneSetNameList(SwapiHandle handle)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		List zoneSetNameList = new ArrayList();
		int status = nativeGetInactiveZoneSetNameList(handle,
				statusMessageList, zoneSetNameList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getInactiveZoneSetNameList() failed with error code "
							+ status + ", native: " + errorString);
		}
		statusMessageList.clear();

		return zoneSetNameList;
	}

	/**
	 * zoneSetName selects which set's zone names native code writes into zoneNameList. Its value
	 * is not checked on the Java side.
	 */
	public List getInactiveZoneSetZoneNameList(SwapiHandle handle,
			String zoneSetName) throws SwapiException {

		List statusMessageList = new ArrayList();
		List zoneNameList = new ArrayList();
		int status = nativeGetInactiveZoneSetZoneNameList(handle,
				statusMessageList, zoneSetName, zoneNameList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getInactiveZoneSetZoneNameList() failed with error code "
							+ status + ", native: " + errorString);
		}
		statusMessageList.clear();

		return zoneNameList;
	}

	/**
	 * A single native call fills both the zone set and the library. The set is attached to the
	 * library only after the status check passes, so on failure neither object is returned.
	 */
	public SwapiZoneLibrary getActiveZoneSetAndZoneLibrary(SwapiHandle handle)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		SwapiZoneSet zoneSet = new SwapiZoneSet();
		SwapiZoneLibrary zoneLibrary = new SwapiZoneLibrary(null);
		int status = nativeGetActiveZoneSetAndZoneLibrary(handle,
				statusMessageList, zoneSet, zoneLibrary);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getActiveZoneSetAndZoneLibrary() failed with error code "
							+ status + ", native: " + errorString);
		}
		statusMessageList.clear();

		// After this, the returned library holds the active set along with whatever native code
		// put into it directly.
		zoneLibrary.addZoneSet(zoneSet);
		return zoneLibrary;
	}

	/**
	 * Reads members through nativeGetThisInactiveZoneMembers. getThisActiveZoneMembers is the
	 * counterpart that reads the active configuration through nativeGetActiveZoneMembers.
	 */
	public List getZoneMembers(SwapiHandle handle, String zoneName)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		List zoneMemberList = new ArrayList();
		int status = nativeGetThisInactiveZoneMembers(handle,
				statusMessageList, zoneName, zoneMemberList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getZoneMembers() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();

		return zoneMemberList;
	}

	/**
	 * Creates one zone from a SwapiZone object. createZoneSet(handle, SwapiZoneSet) calls it once
	 * per zone in the set, before creating the set itself.
	 */
	public void createZoneObject(SwapiHandle handle, SwapiZone zone)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeCreateZoneObject(handle, statusMessageList, zone);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"createZone() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Variant that takes a name and a member list. The list goes to native code without the null
	 * and empty checks that isZoneMemberInZone applies.
	 */
	public void createZone(SwapiHandle handle, String zoneName, List zoneMemberList)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeCreateZone(handle, statusMessageList, zoneName,
				zoneMemberList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"createZone() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Same call shape as createZone, but calls nativeReplaceZone. The error text names
	 * replaceZone.
	 */
	public void replaceZone(SwapiHandle handle, String zoneName, List zoneMemberList)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeReplaceZone(handle, statusMessageList, zoneName,
				zoneMemberList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"replaceZone() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Passes the whole member list in one native call, so the Java side gets a single status for
	 * the entire batch.
	 */
	public void addZoneMembersToZone(SwapiHandle handle, String zoneName, List zoneMemberList)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeAddZoneMembersToZone(handle, statusMessageList,
				zoneName, zoneMemberList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"addZoneMembersToZone() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Counterpart to addZoneMembersToZone, with the same single-status behaviour for the batch.
	 */
	public void removeZoneMembersFromZone(SwapiHandle handle, String zoneName,
			List zoneMemberList) throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeRemoveZoneMembersFromZone(handle,
				statusMessageList, zoneName, zoneMemberList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"removeZoneMembersFromZone() failed with error code "
							+ status + ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * All names go to native code in one call with one status. Which name caused a failure can
	 * only be learned from the native message in the exception.
	 */
	public void deleteZoneByNames(SwapiHandle handle, List zoneNameList)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeDeleteZoneByNames(handle, statusMessageList,
				zoneNameList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"deleteZoneByNames() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Same batch behaviour as deleteZoneByNames, applied to zone set names.
	 */
	public void deleteZoneSetByNames(SwapiHandle handle, List zoneSetNameList)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeDeleteZoneSetByNames(handle, statusMessageList,
				zoneSetNameList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"deleteZoneSetByNames() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Adds zones to a set by name only. This method does not create the zones.
	 */
	public void addZonesToZoneSet(SwapiHandle handle, String zoneSetName,
			List zoneNameList) throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeAddZonesToZoneSet(handle, statusMessageList,
				zoneSetName, zoneNameList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"addZonesToZoneSet() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Builds a zone set on the device in two phases. First every zone in the SwapiZoneSet is
	 * created, then the set is created from the collected zone names.
	 */
	public void createZoneSet(SwapiHandle handle, SwapiZoneSet zoneSet)
			throws SwapiException {

		String zoneSetName = zoneSet.getZoneSetName();
		List zoneNameList = new ArrayList();
		// Zones are handled in index order. Each name is added to zoneNameList before its zone is
		// created, so the name list keeps the order of the set.
		for (int i = 0; i < zoneSet.getZoneSetZoneCount(); i++) {
			String zoneName = null;
			try {
				SwapiZone zone = zoneSet.getZoneAt(i);
				// A null zone is reported by throwing inside the try, so it is caught and
				// rewrapped like any other failure. At that point zoneName is still null, which
				// gives the text "createZoneSet() failed to create zone: null, ".
				if (zone == null) {
					throw new SwapiException(
							"createZoneSet() failed: null zone in zone set");
				}
				zoneName = zone.getZoneName();
				zoneNameList.add(zoneName);
				createZoneObject(handle, zone);
			} catch (SwapiException e) {
				// The rethrown exception keeps the original as its cause. Zones created on earlier
				// passes are not removed by this method, so a failure partway through leaves them
				// in place.
				throw new SwapiException(
						"createZoneSet() failed to create zone: " + zoneName
								+ ", ", e);
			}
		}
		// Reached only after every zone in the loop was created without an exception. Delegates to
		// the name-based overload below.
		createZoneSet(handle, zoneSetName, zoneNameList);
	}

	/**
	 * Creates the set from zone names only. Both the object-based overload and outside callers go
	 * through this native call.
	 */
	public void createZoneSet(SwapiHandle handle, String zoneSetName,
			List zoneNameList) throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeCreateZoneSet(handle, statusMessageList,
				zoneSetName, zoneNameList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"createZoneSet() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Passes the whole SwapiZoneSet object to native code for activation, in contrast to
	 * activateZoneSetByName, which sends only a name.
	 */
	public void activateZoneSetObject(SwapiHandle handle, SwapiZoneSet zoneSet)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeZoneSetObjectActivate(handle, statusMessageList,
				zoneSet);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"activateZoneSetObject() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Every nonzero status throws above, so the int returned on success is always 0. A failed
	 * validity check reaches the caller only as an exception.
	 */
	public int validateZoneSetObject(SwapiHandle handle, SwapiZoneSet zoneSet)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeCheckZoneSetObjectValidity(handle,
				statusMessageList, zoneSet);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"validateZoneSetObject() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();

		return status;
	}

	/**
	 * Same call shape as createZoneSet(handle, String, List), but calls nativeReplaceZoneSet.
	 */
	public void replaceZoneSet(SwapiHandle handle, String zoneSetName,
			List zoneNameList) throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeReplaceZoneSet(handle, statusMessageList,
				zoneSetName, zoneNameList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"replaceZoneSet() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Removes zones from the named set by name. This method does not delete the zones.
	 */
	public void removeZonesFromZoneSet(SwapiHandle handle,
			String zoneSetName, List zoneNameList) throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeRemoveZonesFromZoneSet(handle,
				statusMessageList, zoneSetName, zoneNameList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"removeZonesFromZoneSet() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Activation by name only: native code receives zoneSetName and the status list, with no
	 * output container.
	 */
	public void activateZoneSetByName(SwapiHandle handle, String zoneSetName)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeActivateZoneSetByName(handle, statusMessageList,
				zoneSetName);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"activateZoneSetByName() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Takes no name, because it always targets whichever set is currently active.
	 */
	public void deactivateTheActiveZoneSet(SwapiHandle handle)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeDeactivateTheActiveZoneSet(handle,
				statusMessageList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"deactivateTheActiveZoneSet() failed with error code "
							+ status + ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Passes only the handle and the status list. Success is signalled by returning normally.
	 */
	public void clearInactiveZoneData(SwapiHandle handle)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeClearInactiveZoneData(handle, statusMessageList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"clearInactiveZoneData() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Passes no data beyond the handle. Like the other void wrappers, it throws with the last
	 * native message on any nonzero status.
	 */
	public void commitZoning(SwapiHandle handle) throws SwapiException {

		List statusMessageList = new ArrayList();
		int status = nativeZoningCommit(handle, statusMessageList);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"commitZoning() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * Unlike the other three capability checks, this declares no checked exception, so callers
	 * need no try block for it.
	 */
	public boolean isDefaultZoneManageable(SwapiHandle handle) {

		boolean rc = nativeIsDefaultZoneManageable(handle);

		return rc;
	}

	/**
	 * Native code fills a default-constructed SwapiDefaultZoneState in place, and that object is
	 * returned on success.
	 */
	public SwapiDefaultZoneState getDefaultZoneState(SwapiHandle handle)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		SwapiDefaultZoneState swapiDefaultZoneState = new SwapiDefaultZoneState();
		int status = nativeGetDefaultZoneState(handle, statusMessageList,
				swapiDefaultZoneState);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getDefaultZoneState() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();

		return swapiDefaultZoneState;
	}

	/**
	 * The raw int is wrapped in a SwapiDefaultZoneState before the native call. This class does
	 * not check its range.
	 */
	public void setDefaultZoneState(SwapiHandle handle, int defaultZoneState)
			throws SwapiException {

		List statusMessageList = new ArrayList();
		SwapiDefaultZoneState swapiDefaultZoneState = new SwapiDefaultZoneState(
				defaultZoneState);
		int status = nativeSetDefaultZoneState(handle, statusMessageList,
				swapiDefaultZoneState);
		if (status != 0) {
			String errorString = null;
			if (statusMessageList.size() > 0) {
				errorString = (String) (statusMessageList.get(statusMessageList
						.size() - 1));
			}
			statusMessageList.clear();

			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"setDefaultZoneState() failed with error code " + status
							+ ", native: " + errorString);
		}
		statusMessageList.clear();
	}

	/**
	 * The boolean natives take only the handle and report no status code or message text.
	 */
	private native boolean nativeIsZonningSupported(SwapiHandle handle);

	private native boolean nativeIsZonningManageable(SwapiHandle handle);

	private native boolean nativeIsDefaultZoneManageable(SwapiHandle handle);

	/**
	 * Each int-returning native gives a status that the wrappers treat as success only when it is
	 * zero. It may append String messages to statusMessageList and writes its results into the
	 * list or object passed after that list.
	 */
	private native int nativeGetDefaultZoneState(SwapiHandle handle, List statusMessageList,
			SwapiDefaultZoneState defaultZoneState);

	private native int nativeSetDefaultZoneState(SwapiHandle handle, List statusMessageList,
			SwapiDefaultZoneState defaultZoneState);

	private native boolean nativeIsZonningActive(SwapiHandle handle);

	private native int nativeGetActiveZonesetName(SwapiHandle handle, List statusMessageList,
			List zoneSetNameList);

	private native int nativeGetActiveZonesetZoneList(SwapiHandle handle, List statusMessageList,
			List zoneNameList);

	private native int nativeGetActiveZoneSetAndZoneLibrary(SwapiHandle handle,
			List statusMessageList, SwapiZoneSet zoneSet, SwapiZoneLibrary zoneLibrary);

	private native int nativeGetZoneLibrary(SwapiHandle handle, List statusMessageList,
			SwapiZoneLibrary zoneLibrary);

	private native int nativeGetActiveZoneSetObject(SwapiHandle handle,
			List statusMessageList, SwapiZoneSet zoneSet);

	private native int nativeGetActiveZoneMembers(SwapiHandle handle, List statusMessageList,
			String zoneName, List zoneMemberList);

	private native int nativeDeleteZoneSetByNames(SwapiHandle handle, List statusMessageList,
			List zoneSetNameList);

	private native int nativeActivateZoneSetByName(SwapiHandle handle, List statusMessageList,
			String zoneSetName);

	private native int nativeDeactivateTheActiveZoneSet(SwapiHandle handle,
			List statusMessageList);

	private native int nativeCreateZoneObject(SwapiHandle handle, List statusMessageList,
			SwapiZone zone);

	private native int nativeCreateZone(SwapiHandle handle, List statusMessageList,
			String zoneName, List zoneMemberList);

	private native int nativeReplaceZone(SwapiHandle handle, List statusMessageList,
			String zoneName, List zoneMemberList);

	private native int nativeAddZoneMembersToZone(SwapiHandle handle, List statusMessageList,
			String zoneName, List zoneMemberList);

	private native int nativeRemoveZoneMembersFromZone(SwapiHandle handle, List statusMessageList,
			String zoneName, List zoneMemberList);

	private native int nativeDeleteZoneByNames(SwapiHandle handle, List statusMessageList,
			List zoneNameList);

	private native int nativeAddZonesToZoneSet(SwapiHandle handle, List statusMessageList,
			String zoneSetName, List zoneNameList);

	private native int nativeRemoveZonesFromZoneSet(SwapiHandle handle, List statusMessageList,
			String zoneSetName, List zoneNameList);

	private native int nativeCreateZoneSet(SwapiHandle handle, List statusMessageList,
			String zoneSetName, List zoneNameList);

	private native int nativeReplaceZoneSet(SwapiHandle handle, List statusMessageList,
			String zoneSetName, List zoneNameList);

	private native int nativeClearInactiveZoneData(SwapiHandle handle, List statusMessageList);

	private native int nativeGetInactiveZoneNameList(SwapiHandle handle, List statusMessageList,
			List zoneNameList);

	private native int nativeGetInactiveZoneSetNameList(SwapiHandle handle, List statusMessageList,
			List zoneSetNameList);

	private native int nativeGetInactiveZoneSetZoneNameList(SwapiHandle handle,
			List statusMessageList, String zoneSetName, List zoneNameList);

	private native int nativeGetThisInactiveZoneMembers(SwapiHandle handle, List statusMessageList,
			String zoneName, List zoneMemberList);

	/**
	 * The existence and membership natives put their answer as a Boolean into the trailing list,
	 * which the wrappers read at index 0.
	 */
	private native int nativeDoesZoneSetExist(SwapiHandle handle, List statusMessageList,
			String zoneSetName, List zoneSetExistList);

	private native int nativeDoesZoneExist(SwapiHandle handle, List statusMessageList,
			String zoneName, List zoneExistList);

	private native int nativeIsZoneInZoneSet(SwapiHandle handle, List statusMessageList,
			String zoneSetName, String zoneName, List zoneInZoneSetBooleanList);

	private native int nativeIsZoneMemberInZone(SwapiHandle handle, List statusMessageList,
			String zoneName, List zoneMemberList, List zoneMemberInZoneBooleanList);

	private native int nativeZoneSetObjectActivate(SwapiHandle handle,
			List statusMessageList, SwapiZoneSet zoneSet);

	/**
	 * Its return status is the only validity result. validateZoneSetObject throws on any nonzero
	 * value.
	 */
	private native int nativeCheckZoneSetObjectValidity(SwapiHandle handle,
			List statusMessageList, SwapiZoneSet zoneSet);

	private native int nativeZoningCommit(SwapiHandle handle, List statusMessageList);

}
