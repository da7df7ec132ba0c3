package com.braderex.server.swapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>Title: Sansurfer</p>
 * <p>Description: SANsurfer Server</p>
 */
public class SwapiCommonJavaImplQlogicWin extends SwapiJObject implements Serializable, SwapiCommonJavaInterface {
    // connData: connection data
    private SwapiConnData connData = null;

    // _handle: Fabric app handle
    private SwapiHandle _handle = null;

    // _handleList: Fabric app handle List
    private List _handleList = new ArrayList();

    // _loginFlag: indicate if login() has been called
    private boolean _loginFlag = false;

    /**
     * Returns the current SWAPI library capabilities.
     * @return SwapiLibCapabilities current SWAPI library capabilities
     * @ see #getSwapiLibInfo
     */
    public SwapiLibCapabilities getSwapiLibCapabilities() {
        // The native layer fills the freshly made object in place and reports no status.
        SwapiLibCapabilities libCaps = new SwapiLibCapabilities();
        this.nativeGetSwapiLibCapabilities(libCaps);
        return (libCaps);
    }

    /**
     * Returns the current SWAPI library information.
     * @return SwapiLibInfo current swapi library information
     * @ see #getSwapiLibCapabilities
     */
    public SwapiLibInfo getSwapiLibInfo() {
        SwapiLibInfo libInfo = new SwapiLibInfo();
        this.nativeGetSwapiLibInfo(libInfo);
        return (libInfo);
    }

    /**
     * Returns the list of products.
     * @return SwapiProdInfoList list of products
     * @exception SwapiException
     */
    public SwapiProdInfoList getSwapiProdInfoList() throws SwapiException {
        SwapiProdInfoList prodInfoList = new SwapiProdInfoList();
        this.nativeGetSwapiProdInfoList(prodInfoList);
        return (prodInfoList);
    }

    /**
     * This function gets the structure for connection data from the native layer.
     * @return SwapiConnData connection data
     * @exception SwapiException
     */
    public SwapiConnData getSwapiConnData() throws SwapiException
    {
        SwapiConnData connData = new SwapiConnData();

        List statusMessageList = new ArrayList();
        // The native layer fills connData in place and may append status messages; only the last
        // message is reported on failure.
        int status = this.nativeGetConnData(connData, statusMessageList);

        if (status != 0) {
            String errorString = null;
            int statusMessageListSize = statusMessageList.size();
            // An empty message list leaves the text as "native: null" in the exception message.
            if (statusMessageListSize > 0)
                errorString = (String) statusMessageList.get(
                    statusMessageListSize - 1);
            statusMessageList.clear();
            throw new SwapiException(SwapiStatus.getSwapiStatus(status),
                "getSwapiConnData() failed with error code " + status +
                ", native: " + errorString);
        }

        statusMessageList.clear();
        return (connData);
    }

    /**
     * This function gets the fabric name.
     * @param handle swapi handle
     * @return fabric name
     * @exception SwapiException
     */
    public String getFabricName(SwapiHandle handle) throws SwapiException
    {
        String fabricName = null;

        List fabricNameList = new ArrayList();
        List statusMessageList = new ArrayList();
        // The fabric name arrives as the first element of fabricNameList; an empty list yields
        // null rather than an error.
        int status = this.nativeGetFabricName(handle, statusMessageList, fabricNameList);

        if (status != 0) {
            String errorString = null;
            int statusMessageListSize = statusMessageList.size();
            if (statusMessageListSize > 0)
                errorString = (String) statusMessageList.get(
                    statusMessageListSize - 1);
            statusMessageList.clear();
            throw new SwapiException(SwapiStatus.getSwapiStatus(status),
                "getFabricName() failed with error code " + status +
                ", native: " + errorString);
        }

        statusMessageList.clear();
        if (fabricNameList.size() > 0)
            fabricName = (String) fabricNameList.get(0);
        return (fabricName);
    }

    /**
     * Retrieves the limitations for the fabric or switch being accessed by
     * the swapi handle.
     * @param handle swapi handle
     * @return SwapiLimitations fabric or switch limitation
     * @exception SwapiException
     */
    public SwapiLimitations getSwapiLimitations(SwapiHandle handle) throws SwapiException
    {
        SwapiLimitations limitations = new SwapiLimitations();

        List statusMessageList = new ArrayList();
        int status = this.nativeGetSwapiLimitations(handle, statusMessageList, limitations);

        if (status != 0) {
            String errorString = null;
            int statusMessageListSize = statusMessageList.size();
            if (statusMessageListSize > 0)
                errorString = (String) statusMessageList.get(
                    statusMessageListSize - 1);
            statusMessageList.clear();
            throw new SwapiException(SwapiStatus.getSwapiStatus(status),
                "getSwapiLimitations() failed with error code " + status +
                ", native: " + errorString);
        }

        statusMessageList.clear();

        // A clone is returned so callers cannot change the instance the native call filled.
        return (SwapiLimitations) limitations.clone();
    }

    /**
     * This function retrieves the error message for the given handle.
     * @param handle swapi handle
     * @return error message
     * @exception SwapiException
     */
    public String getErrorMessage(SwapiHandle handle) throws SwapiException
    {
        String errorMessage = null;
        List errorMessageList = new ArrayList();

        // The native status is ignored, so a failure shows only as a null result when no message
        // was added.
        nativeGetErrorMessage(handle, errorMessageList);

        if (errorMessageList.size() > 0)
            errorMessage = (String) errorMessageList.get(0);

        return (errorMessage);
    }

    /**
     * Logs in to a new SAN, using the given ip address, user name and password
     * as connection data.
     * @param ipAddress ip address of the login
     * @param login user name
     * @param password password
     * @exception SwapiException
     */
    public void login(String ipAddress, String login, String password) throws SwapiException
    {
        // The returned status is always 0 here and is overwritten by the login result below.
        int status = _initialConnData(ipAddress, login, password);
        List statusMessageList = new ArrayList();

        // The native call appends handles to the shared _handleList, so handles from earlier
        // logins stay in the list until logout removes them; an empty list after the call is treated as failure even when
        // status is 0.
        status = this.nativeLogin(connData, statusMessageList, _handleList);
        // If status is 0 but no handle came back, the exception carries the status for 0 rather
        // than an error code.
        if ((status != 0) || (_handleList.size() == 0)) {
            String errorString = null;
            int statusMessageListSize = statusMessageList.size();
            if (statusMessageListSize > 0)
                errorString = (String) statusMessageList.get(
                    statusMessageListSize - 1);
            statusMessageList.clear();
            throw new SwapiException(SwapiStatus.getSwapiStatus(status),
                "login() failed with error code " + status + ", native: " + errorString);
        }

        statusMessageList.clear();
        return;
    }

    /**
     * Logs you out, for the existing SAN, connected via SWAPIs DLL.
     * The native result is ignored.
     * @param handle swapi logged in handle
     * @exception SwapiException
     */
    public void logout(SwapiHandle handle) throws SwapiException
    {
        // The handle is removed from _handleList, so getHandleList no longer returns it after
        // logout.
        this.nativeLogout(handle);
        _handleList.remove(handle);
        return;
    }

    /**
     * Returns the live list, not a copy, so callers see handles added by later logins.
     */
    public List getHandleList()
    {
        return _handleList;
    }

    /**
     * Only _loginFlag is checked, and nothing shown ever sets it to true.
     */
    private void _checkConnection() throws SwapiException {
        if (_loginFlag == false)
            throw new SwapiException("No device connected");
    }

    private int _initialConnData(String ipAddress, String login, String password) throws SwapiException
    {
        int status = 0;

        // The connection data template is fetched from the native layer once and reused, so later
        // logins overwrite the values left by the previous one.
        if (this.connData == null)
            connData = getSwapiConnData();
        // Entries are matched by type code, so an entry whose type is not target IP, login or
        // password keeps its previous value.
        _populateConnData(ipAddress, login, password);

        return (status);
    }

    private void _populateConnData(String ipAddress, String login, String password)
        throws SwapiException
    {
        boolean setIpFlag = false;
        boolean setLoginFlag = false;
        boolean setPasswordFlag = false;

        // Every entry of a matching type is set, so duplicate types all receive the same value.
        for (int theEntry = 0; theEntry < connData.getNumberOfEntries(); theEntry++) {
            int type = connData.getTypeConnDataEntry(theEntry);
            if (type == SwapiConnDataType.SWAPI_CD_TARGET_IP_CODE) {
                connData.setValueConnDataEntry(theEntry, ipAddress);
                setIpFlag = true;
            } else if (type == SwapiConnDataType.SWAPI_CD_LOGIN_CODE) {
                connData.setValueConnDataEntry(theEntry, login);
                setLoginFlag = true;
            } else if (type == SwapiConnDataType.SWAPI_CD_PASSWORD_CODE) {
                connData.setValueConnDataEntry(theEntry, password);
                setPasswordFlag = true;
            }
        }

        // Entry 0 always receives the IP address, whatever its type; if the template has no
        // entries this throws SwapiException from the bounds check.
        connData.setValueConnDataEntry(0, ipAddress);
        return;
    }

    private native int nativeGetErrorMessage(SwapiHandle handle, List errorMessageList);
    private native void nativeGetSwapiLibCapabilities(SwapiLibCapabilities libCaps);
    private native void nativeGetSwapiLibInfo(SwapiLibInfo libInfo);
    private native void nativeGetSwapiProdInfoList(SwapiProdInfoList prodInfoList);
    private native int nativeGetConnData(SwapiConnData connData, List statusMessageList);
    private native int nativeGetSwapiLimitations(SwapiHandle handle, List statusMessageList, SwapiLimitations limitations);
    private native int nativeGetFabricName(SwapiHandle handle, List statusMessageList, List fabricNameList);
    private native int nativeLogin(SwapiConnData connData, List statusMessageList, List handleList);
    private native int nativeLogout(SwapiHandle handle);
}
