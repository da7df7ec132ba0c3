/*
 * Bridges Java callers to native methods: the capability, library-info and product-list getters
 * hand an empty Java object to native code to fill, while connection-level calls pass lists that
 * native code appends status messages, handles or results to. Login fetches a connection-data
 * template once, caches it in connData, writes address, login and password into it and asks the
 * native side for a session handle, kept in _handleList until logout removes it. In the methods
 * that check it, a non-zero native status becomes a SwapiException carrying the mapped status and
 * the last native message.
 */
package com.braderex.server.swapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwapiCommonJavaImplMcDataWin extends SwapiJObject implements Serializable, SwapiCommonJavaInterface
{
	/**
	 * Template fetched on the first login and reused, so entries a later login does not overwrite
	 * keep earlier values.
	 */
	private SwapiConnData connData = null;
	private SwapiHandle _handle = null;
	/**
	 * Live list returned by getHandleList; native login appends to it and logout removes from it.
	 */
	private List _handleList = new ArrayList();
	private boolean _loginFlag = false;

	public SwapiLibCapabilities getSwapiLibCapabilities()
	{
		SwapiLibCapabilities libCaps = new SwapiLibCapabilities();
		nativeGetSwapiLibCapabilities(libCaps);

		return libCaps;
	}

	public SwapiLibInfo getSwapiLibInfo()
	{
		SwapiLibInfo libInfo = new SwapiLibInfo();
		nativeGetSwapiLibInfo(libInfo);

		return libInfo;
	}

	public SwapiProdInfoList getSwapiProdInfoList() throws SwapiException
	{
		SwapiProdInfoList prodInfoList = new SwapiProdInfoList();
		nativeGetSwapiProdInfoList(prodInfoList);

		return prodInfoList;
	}

	public SwapiConnData getSwapiConnData() throws SwapiException
	{
		SwapiConnData connData = new SwapiConnData();
		List statusMessageList = new ArrayList();

		// connData is filled in place; on failure only the last message in statusMessageList is
		// reported, and null when native code added none.
		int status = nativeGetConnData(connData, statusMessageList);

		if (status != 0)
		{
			String errorString = null;

			if (statusMessageList.size() > 0)
			{
				errorString = (String)statusMessageList.get(statusMessageList.size() - 1);
			}

			statusMessageList.clear();

			throw new SwapiException(
					SwapiStatus.getSwapiStatus(status),
					"getSwapiConnData() failed with error code " + status + ", native: " + errorString
					);
		}

		statusMessageList.clear();

		return connData;
	}

	/**
	 * Returns the fabric name reported by the native library, or null if none was returned.
	 * @param handle
	 * @throws SwapiException if the native call returns a non-zero status
	 */
	public String getFabricName(SwapiHandle handle) throws SwapiException
	{
		String fabricName = null;

		List pc = new ArrayList();
		List statusMessageList = new ArrayList();

		// The fabric name arrives as the first element of pc.
		int status = nativeGetFabricName(handle, statusMessageList, pc);

		if (status != 0)
		{
			String errorString = null;

			if (statusMessageList.size() > 0)
			{
				errorString = (String)statusMessageList.get(statusMessageList.size() - 1);
			}

			statusMessageList.clear();

			throw new SwapiException(
					SwapiStatus.getSwapiStatus(status),
					"getFabricName() failed with error code " + status + ", native: " + errorString
					);
		}

		statusMessageList.clear();

		if (pc.size() > 0)
		{
			fabricName = (String)pc.get(0);
		}

		return fabricName;
	}

	public SwapiLimitations getSwapiLimitations(SwapiHandle handle) throws SwapiException
	{
		SwapiLimitations limitations = new SwapiLimitations();
		List statusMessageList = new ArrayList();

		int status = nativeGetSwapiLimitations(handle, statusMessageList, limitations);

		if (status != 0)
		{
			String errorString = null;

			if (statusMessageList.size() > 0)
			{
				errorString = (String)statusMessageList.get(statusMessageList.size() - 1);
			}

			statusMessageList.clear();

			throw new SwapiException(
					SwapiStatus.getSwapiStatus(status),
					"getSwapiLimitations() failed with error code " + status + ", native: " + errorString
					);
		}

		statusMessageList.clear();

		// Returns a clone, so the caller gets a different object from the one native code filled.
		return (SwapiLimitations)limitations.clone();
	}

	public String getErrorMessage(SwapiHandle handle) throws SwapiException
	{
		String errorMessage = null;

		List errorMessageList = new ArrayList();
		// Unlike the status paths, which report the last message, this takes the first one.
		nativeGetErrorMessage(handle, errorMessageList);
		if (errorMessageList.size() > 0)
		{
			errorMessage = (String)errorMessageList.get(0);
		}

		return errorMessage;
	}

	public void login(String ipAddress, String login, String password) throws SwapiException
	{
		// Returns 0 in every path, and the value is overwritten by the login status below; a
		// failure fetching the template throws instead.
		int status = _initialConnData(ipAddress, login, password);

		List statusMessageList = new ArrayList();

		// _handleList is never cleared, so the handles from repeated logins pile up in the same
		// list until logout removes them.
		status = nativeLogin(connData, statusMessageList, _handleList);

		// Success needs both status 0 and a non-empty handle list; for example status 0 with an
		// empty list and no messages throws with "login() failed with error code 0, native: null".
		if (status == 0)
		{
			if (_handleList.size() != 0)
			{
				statusMessageList.clear();

				return;
			}
		}

		String errorString = null;

		if (statusMessageList.size() > 0)
		{
			errorString = (String)statusMessageList.get(statusMessageList.size() - 1);
		}

		statusMessageList.clear();

		throw new SwapiException(
				SwapiStatus.getSwapiStatus(status),
				"login() failed with error code " + status + ", native: " + errorString
				);
	}

	public void logout(SwapiHandle handle) throws SwapiException
	{
		nativeLogout(handle);
		// Removal relies on SwapiHandle equality, and the handle is removed whatever nativeLogout
		// returns.
		_handleList.remove(handle);
	}

	public List getHandleList()
	{
		// Returns the live list, not a copy, so callers see and can change the handles this object
		// tracks.
		return _handleList;
	}

	//=========================================================================
	//
	//	PRIVATE
	//
	//=========================================================================

	private void _checkConnection() throws SwapiException
	{
		if (_loginFlag == false)
		{
			throw new SwapiException("No device connected");
		}
	}

	private int _initialConnData(String ipAddress, String login, String password) throws SwapiException
	{
		int status = 0;

		if (connData == null)
		{
			connData = getSwapiConnData();
		}

		_populateConnData(ipAddress, login, password);

		return status;
	}

	private void _populateConnData(String ipAddress, String login, String password) throws SwapiException
	{
		int type;

		boolean setIpFlag = false;
		boolean setLoginFlag = false;
		boolean setPasswordFlag = false;

		// Each entry whose type matches one of the three codes receives the corresponding value;
		// entries of other types keep what they had.
		for (int theEntry = 0; theEntry < connData.getNumberOfEntries(); theEntry++)
		{
			type = connData.getTypeConnDataEntry(theEntry);
			// entry types: 1 = device address, 5 = login, 6 = password
			if (type == SwapiConnDataType.SWAPI_CD_TARGET_IP_CODE)
			{
				connData.setValueConnDataEntry(theEntry, ipAddress);
				setIpFlag = true;
			}
			else if (type == SwapiConnDataType.SWAPI_CD_LOGIN_CODE)
			{
				connData.setValueConnDataEntry(theEntry, login);
				setLoginFlag = true;
			}
			else if (type == SwapiConnDataType.SWAPI_CD_PASSWORD_CODE)
			{
				connData.setValueConnDataEntry(theEntry, password);
				setPasswordFlag = true;
			}
		}

		// After the loop, entry 0 is set to the address regardless of its type.
		connData.setValueConnDataEntry(0, ipAddress);
	}

	//=========================================================================
	//
	//	NATIVE
	//
	//=========================================================================

	private native int nativeGetErrorMessage(SwapiHandle handle, List errorMessageList);

	/**
	 * Native entry points fill the objects or lists they are given; callers treat an int result of
	 * 0 as success.
	 */
	private native void nativeGetSwapiLibCapabilities(SwapiLibCapabilities libCaps);

	private native void nativeGetSwapiLibInfo(SwapiLibInfo libInfo);

	private native void nativeGetSwapiProdInfoList(SwapiProdInfoList prodInfoList);

	private native int nativeGetConnData(SwapiConnData connData, List statusMessageList);

	private native int nativeGetSwapiLimitations(SwapiHandle handle, List statusMessageList, SwapiLimitations limitations);

	private native int nativeGetFabricName(SwapiHandle handle, List statusMessageList, List pc);

	/**
	 *
	 * @param connData
	 * @param statusMessageList
	 * @param handleList receives the handle on successful login
	 * @return status code, 0 on success
	 */
	private native int nativeLogin(SwapiConnData connData, List statusMessageList, List handleList);

	private native int nativeLogout(SwapiHandle handle);
}
