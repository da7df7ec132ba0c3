/*
 * Puts one front over a vendor's switch API. The constructor picks common, zoning, stats and
 * discovery delegates by vendor code and loads that vendor's library, and each later call forwards
 * to one of them. login must run first: it stores the first handle the common delegate reports,
 * and the guarded operations then call _checkConnection and pass that shared handle along. logout
 * clears the handle and the login flag, after which guarded operations throw until the next login.
 * Library capability, library info, product list and connection data calls forward without the
 * connection check.
 */
package com.braderex.server.swapi;

import java.util.ArrayList;
import java.util.List;

public class SwapiJavaImpl {
    //-------------------------------------------------------------------------
    // Private Instance Data
    //-------------------------------------------------------------------------
    private boolean _loginFlag = false;
    private String _ipAddress = null;
    private String _login = null;
    private String _password = null;
    /**
     * Vendor code from the constructor; it is not read again after the delegates are chosen.
     */
    private int _vendor = 0;
    /**
     * First entry of _handleList, or null if no login has found one; it is passed unchanged to
     * every guarded delegate call.
     */
    private SwapiHandle _handle = null;

    /**
     * Raw list from the common delegate's getHandleList; only its first element is used.
     */
    private List _handleList = null;
    /**
     * Set by the constructor; the McData branch assigns only this delegate and the zoning one, so
     * the stats and discovery fields stay null.
     */
    private SwapiCommonJavaInterface swapiCommonJavaImpl = null;
    private SwapiZoningJavaInterface swapiZoningJavaImpl = null;
    private SwapiStatsJavaInterface swapiStatsJavaImpl = null;
    private SwapiDiscoveryJavaInterface swapiDiscJavaImpl = null;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public SwapiJavaImpl(int vendor) throws SwapiException {
        // Stored before the vendor check, so it is set even when the constructor then throws.
        this._vendor = vendor;
        //QLogic API
        if (vendor == SwapiConst.VENDOR_CODE_QLOGIC) {
            // Only the QLogic branch assigns all four delegates, so the stats and discovery
            // methods have a delegate only for this code.
            swapiCommonJavaImpl = new SwapiCommonJavaImplQlogicWin();
            swapiZoningJavaImpl = new SwapiZoningJavaImplQlogicWin();
            swapiStatsJavaImpl = new SwapiStatsJavaImplQlogicWin();
            swapiDiscJavaImpl = new SwapiDiscoveryJavaImplQlogicWin();
            // The vendor's library is loaded through the library manager singleton after the
            // delegates are created.
            SwapiLibraryManager.getSwapiLibraryManager().loadLibrary(SwapiConst.VENDOR_CODE_QLOGIC);

            //McData API
        } else if (vendor == SwapiConst.VENDOR_CODE_MCDATA) {
            swapiCommonJavaImpl = new SwapiCommonJavaImplMcDataWin();
            swapiZoningJavaImpl = new SwapiZoningJavaImplMcDataWin();
            SwapiLibraryManager.getSwapiLibraryManager().loadLibrary(SwapiConst.VENDOR_CODE_MCDATA);

        } else {
            // Any other code throws before any delegate is assigned, so no instance is produced.
            throw new SwapiException("Unkown vendor code");
        }
    }

    //-------------------------------------------------------------------------
    // SwapiJavaImpl Common Public API
    //-------------------------------------------------------------------------
    /**
     * getSwapiLibCapabilities
     */
    public SwapiLibCapabilities getSwapiLibCapabilities() {
        // No _checkConnection here or in the next three methods, so they can run before login.
        return swapiCommonJavaImpl.getSwapiLibCapabilities();
    }

    /**
     * getSwapiLibInfo
     */
    public SwapiLibInfo getSwapiLibInfo() {
        return swapiCommonJavaImpl.getSwapiLibInfo();
    }

    /**
     * getSwapiProdInfoList()
     */
    public SwapiProdInfoList getSwapiProdInfoList() throws SwapiException {
        return swapiCommonJavaImpl.getSwapiProdInfoList();
    }

    /**
     * getSwapiConnData()
     */
    public SwapiConnData getSwapiConnData() throws SwapiException {
        return swapiCommonJavaImpl.getSwapiConnData();
    }

    /**
     * getErrorMessage
     */
    public String getErrorMessage() {
        // Null is returned both before login and when the delegate throws, because the catch below
        // discards every Exception.
        String errorMessage = null;
        try {
            _checkConnection();
            // Passes whatever handle login stored, which is null if login found no handles.
            errorMessage = swapiCommonJavaImpl.getErrorMessage(_handle);

        } catch (Exception e) {
        }
        return errorMessage;
    }

    /**
     * getFabricName
     */
    public String getFabricName() throws SwapiException {
        String fabricName = null;
        _checkConnection();
        // Pattern of the guarded methods: before login _checkConnection throws SwapiException("No
        // device connected"); otherwise the delegate gets the stored handle.
        fabricName = swapiCommonJavaImpl.getFabricName(_handle);
        return fabricName;
    }

    /**
     * isZoningSupported
     */
    public boolean isZoningSupported() throws SwapiException {
        boolean rc = false;
        _checkConnection();
        // Zoning queries and changes go to the zoning delegate, which the constructor assigns for
        // both vendor codes.
        rc = swapiZoningJavaImpl.isZoningSupported(_handle);
        return rc;
    }

    /**
     * isZoningManageable
     */
    public boolean isZoningManageable() throws SwapiException {
        boolean rc = false;
        _checkConnection();
        rc = swapiZoningJavaImpl.isZoningManageable(_handle);
        return rc;
    }

    /**
     * getSwapiLimitations
     */
    public SwapiLimitations getSwapiLimitations() throws SwapiException {
        _checkConnection();
        List swapiLimitationsList = new ArrayList();
        SwapiLimitations limitations = swapiCommonJavaImpl.getSwapiLimitations(_handle);
        return limitations;
    }

    //-------------------------------------------------------------------------
    // SwapiJavaImpl Zoning Public API
    //-------------------------------------------------------------------------
    /**
     * isZoningActive
     */
    public boolean isZoningActive() throws SwapiException {
        boolean rc = false;
        _checkConnection();
        rc = swapiZoningJavaImpl.isZoningActive(_handle);
        return rc;
    }

    /**
     * getActiveZoneSetName
     */
    public String getActiveZoneSetName() throws SwapiException {
        String activeZoneSetName = null;
        _checkConnection();
        activeZoneSetName = swapiZoningJavaImpl.getActiveZoneSetName(_handle);
        return activeZoneSetName;
    }

    /**
     * getActiveZonesetZoneList
     */
    public List getActiveZonesetZoneList() throws SwapiException {
        List activeZoneSetZoneList = null;
        _checkConnection();
        activeZoneSetZoneList = swapiZoningJavaImpl.getActiveZonesetZoneList(_handle);
        return activeZoneSetZoneList;
    }

    /**
     * getActiveZoneSetObject
     */
    public SwapiZoneSet getActiveZoneSetObject() throws SwapiException {
        SwapiZoneSet activeZoneSet = null;
        _checkConnection();
        activeZoneSet = swapiZoningJavaImpl.getActiveZoneSetObject(_handle);
        return activeZoneSet;
    }

    /**
     * getThisActiveZoneMembers
     */
    public List getThisActiveZoneMembers(String zoneName) throws SwapiException {
        List zoneMemberList = null;
        _checkConnection();
        // The zone name is not checked here, so null or unknown names are left to the delegate.
        zoneMemberList = swapiZoningJavaImpl.getThisActiveZoneMembers(_handle, zoneName);
        return zoneMemberList;
    }

    /**
     * getZoneLibrary
     */
    public SwapiZoneLibrary getZoneLibrary() throws SwapiException {
        SwapiZoneLibrary zoneLibrary = null;
        _checkConnection();
        zoneLibrary = swapiZoningJavaImpl.getZoneLibrary(_handle);
        return zoneLibrary;
    }

    /**
     * getActiveZoneSetAndZoneLibrary
     */
    public SwapiZoneLibrary getActiveZoneSetAndZoneLibrary() throws SwapiException {
        SwapiZoneLibrary zoneLibrary = null;
        _checkConnection();
        zoneLibrary = swapiZoningJavaImpl.getActiveZoneSetAndZoneLibrary(_handle);
        return zoneLibrary;
    }

    /**
     * getInactiveZoneNameList
     */
    public List getInactiveZoneNameList() throws SwapiException {
        List inactiveZoneNameList = null;
        _checkConnection();
        inactiveZoneNameList = swapiZoningJavaImpl.getInactiveZoneNameList(_handle);
        return inactiveZoneNameList;
    }

    /**
     * getInactiveZoneSetNameList
     */
    public List getInactiveZoneSetNameList() throws SwapiException {
        List inactiveZoneSetNameList = null;
        _checkConnection();
        inactiveZoneSetNameList = swapiZoningJavaImpl.getInactiveZoneSetNameList(_handle);
        return inactiveZoneSetNameList;
    }

    /**
     * getInactiveZoneSetZoneNameList
     */
    public List getInactiveZoneSetZoneNameList(String zoneSetName) throws SwapiException {
        List inactiveZoneSetZoneNameList = null;
        _checkConnection();
        inactiveZoneSetZoneNameList = swapiZoningJavaImpl.getInactiveZoneSetZoneNameList(_handle, zoneSetName);
        return inactiveZoneSetZoneNameList;
    }

    /**
     * getZoneMembers
     */
    public List getZoneMembers(String zoneName) throws SwapiException {
        List inactiveZoneMemberList = null;
        _checkConnection();
        inactiveZoneMemberList = swapiZoningJavaImpl.getZoneMembers(_handle, zoneName);
        return inactiveZoneMemberList;
    }

    /**
     * doseThisInativeZoneSetExist
     */
    public boolean doseThisInativeZoneSetExist(String zoneSetName) throws SwapiException {
        boolean rc = false;
        _checkConnection();
        rc = swapiZoningJavaImpl.doesThisInativeZoneSetExist(_handle, zoneSetName);
        return rc;
    }

    /**
     * doseThisInativeZoneExist
     */
    public boolean doseThisInativeZoneExist(String zoneName) throws SwapiException {
        boolean rc = false;
        _checkConnection();
        rc = swapiZoningJavaImpl.doesThisInativeZoneExist(_handle, zoneName);
        return rc;
    }

    /**
     * isZoneInZoneSet
     */
    public boolean isZoneInZoneSet(String zoneSetName, String zoneName) throws SwapiException {
        boolean rc = false;
        _checkConnection();
        rc = swapiZoningJavaImpl.isZoneInZoneSet(_handle, zoneSetName, zoneName);
        return rc;
    }

    /**
     * isZoneMemberInZone
     */
    public boolean isZoneMemberInZone(String zoneName, SwapiZoneMember zoneMember) throws SwapiException {
        boolean rc = false;
        _checkConnection();
        // Wraps the single member in a one-element list so it can use the same list-based delegate
        // call as the overload below.
        List zoneMemberList = new ArrayList();
        zoneMemberList.add(zoneMember);
        rc = swapiZoningJavaImpl.isZoneMemberInZone(_handle, zoneName, zoneMemberList);
        return rc;
    }

    /**
     * isZoneMemberInZone
     */
    public boolean isZoneMemberInZone(String zoneName, List zoneMemberList) throws SwapiException {
        boolean rc = false;
        _checkConnection();
        rc = swapiZoningJavaImpl.isZoneMemberInZone(_handle, zoneName, zoneMemberList);
        return rc;
    }

    /**
     * createZone
     */
    public void createZone(SwapiZone zone) throws SwapiException {
        _checkConnection();
        // Forwards to createZoneObject, unlike the name-and-list overload, which calls the
        // delegate's createZone.
        swapiZoningJavaImpl.createZoneObject(_handle, zone);
    }

    /**
     * createZone
     */
    public void createZone(String zoneName, List zoneMemberList) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.createZone(_handle, zoneName, zoneMemberList);
    }

    /**
     * replaceZone
     */
    public void replaceZone(String zoneName, List zoneMemberList) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.replaceZone(_handle, zoneName, zoneMemberList);
    }

    /**
     * addZoneMembersToZone
     */
    public void addZoneMembersToZone(String zoneName, List zoneMemberList) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.addZoneMembersToZone(_handle, zoneName, zoneMemberList);
    }

    /**
     * removeZoneMembersFromZone
     */
    public void removeZoneMembersFromZone(String zoneName, List zoneMemberList) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.removeZoneMembersFromZone(_handle, zoneName, zoneMemberList);
    }

    /**
     * createZoneSet
     */
    public void createZoneSet(String zoneSetName, List zoneNameList) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.createZoneSet(_handle, zoneSetName, zoneNameList);
    }

    /**
     * createZoneSet
     */
    public void createZoneSet(SwapiZoneSet zoneSet) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.createZoneSet(_handle, zoneSet);
    }

    /**
     * activateZoneSetObject
     */
    public void activateZoneSetObject(SwapiZoneSet zoneSet) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.activateZoneSetObject(_handle, zoneSet);
    }

    /**
     * validateZoneSetObject
     */
    public boolean validateZoneSetObject(SwapiZoneSet zoneSet) throws SwapiException {
        _checkConnection();
        // A status of 0 maps to true; any other status, positive or negative, maps to false.
        int status = swapiZoningJavaImpl.validateZoneSetObject(_handle, zoneSet);
        return (status == 0) ? true : false;
    }

    /**
     * replaceZoneSet
     */
    public void replaceZoneSet(String zoneSetName, List zoneNameList) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.replaceZoneSet(_handle, zoneSetName, zoneNameList);
    }

    /**
     * removeZonesFromZoneSet
     */
    public void removeZonesFromZoneSet(String zoneSetName, List zoneNameList) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.removeZonesFromZoneSet(_handle, zoneSetName, zoneNameList);
    }

    /**
     * deleteZoneByNames
     */
    public void deleteZoneByNames(List zoneNameList) throws SwapiException {
        _checkConnection();
        // Name lists go to the delegate as given; this class neither copies nor validates them.
        swapiZoningJavaImpl.deleteZoneByNames(_handle, zoneNameList);
    }

    /**
     * deleteZoneSetByNames
     */
    public void deleteZoneSetByNames(List zoneSetNameList) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.deleteZoneSetByNames(_handle, zoneSetNameList);
    }

    /**
     * addZonesToZoneSet
     */
    public void addZonesToZoneSet(String zoneSetName, List zoneNameList) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.addZonesToZoneSet(_handle, zoneSetName, zoneNameList);
    }

    /**
     * activateZoneSetByName
     */
    public void activateZoneSetByName(String zoneSetName) throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.activateZoneSetByName(_handle, zoneSetName);
    }

    /**
     * deactivateTheActiveZoneSet
     */
    public void deactivateTheActiveZoneSet() throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.deactivateTheActiveZoneSet(_handle);
    }

    /**
     * clearInactiveZoneData
     */
    public void clearInactiveZoneData() throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.clearInactiveZoneData(_handle);
    }

    /**
     * commitZoning
     */
    public void commitZoning() throws SwapiException {
        _checkConnection();
        swapiZoningJavaImpl.commitZoning(_handle);
    }

    /**
     * isDefaultZoneManageable
     */
    public boolean isDefaultZoneManageable() throws SwapiException {
        boolean rc = false;
        _checkConnection();
        rc = swapiZoningJavaImpl.isDefaultZoneManageable(_handle);
        return rc;
    }

    /**
     * getDefaultZoneState()
     */
    public SwapiDefaultZoneState getDefaultZoneState() throws SwapiException {
        SwapiDefaultZoneState defaultZoneState = null;
        _checkConnection();
        defaultZoneState = swapiZoningJavaImpl.getDefaultZoneState(_handle);
        return defaultZoneState;
    }

    /**
     * setDefaultZoneState()
     */
    public void setDefaultZoneState(int defaultZoneState) throws SwapiException {
        _checkConnection();
        // The int state is forwarded as is, with no check against the values getDefaultZoneState
        // can return.
        swapiZoningJavaImpl.setDefaultZoneState(_handle, defaultZoneState);
    }

    /**
     * login
     */
    public void login(String ipAddress, String login, String password) throws SwapiException {
        try {
            // The fields below change only after both delegate calls return; if either throws, the
            // catch rethrows and the earlier state, including any previous handle, is kept.
            swapiCommonJavaImpl.login(ipAddress, login, password);

            // Fetched only after the delegate login has returned, so a failed login never replaces
            // the stored list.
            _handleList = swapiCommonJavaImpl.getHandleList();
            // With an empty list, _handle keeps its previous value (null on a first login), yet
            // the flag below is still set, so guarded calls go on with that handle.
            if (_handleList.size() > 0) {
                _handle = (SwapiHandle) _handleList.get(0);
            }
            // _checkConnection tests this flag, not the handle.
            _loginFlag = true;
            _ipAddress = ipAddress;
            _login = login;
            _password = password;

        } catch (SwapiException e) {
            // Rethrows the same exception object unchanged.
            throw e;
        }
    }

    /**
     * logout
     */
    public void logout() throws SwapiException {
        // Does nothing before login or when login found no handle; in that second case _loginFlag
        // stays true.
        if (_loginFlag == true && _handle != null) {
            // If the delegate throws here, the flag and handle keep their values, so the session
            // still counts as connected.
            swapiCommonJavaImpl.logout(_handle);
            _loginFlag = false;
            // _handleList is not cleared and still holds the entries from the last login.
            _handle = null;
        }
    }

    //-------------------------------------------------------------------------
    // SwapiJavaImpl Private Methods
    //-------------------------------------------------------------------------
    /**
     * _checkConnection
     */
    private void _checkConnection() throws SwapiException {
        // Tests only the flag, so a null _handle passes.
        if (_loginFlag == false) {
            throw new SwapiException("No device connected");
        }
    }

    //-------------------------------------------------------------------------
    // SwapiJavaImpl Stats Public API
    //-------------------------------------------------------------------------
    /**
     * getStatsCapabilities
     */
    public SwapiStatsCapabilities getStatsCapabilities() throws SwapiException {
        SwapiStatsCapabilities statsCaps = null;
        _checkConnection();
        // The stats delegate is assigned only for the QLogic code; with McData this field is null
        // when it is called.
        statsCaps = swapiStatsJavaImpl.getStatsCapabilities(_handle);
        return statsCaps;
    }

    /**
     * getStatsSnapshot
     */
    public SwapiStatsSnapshot getStatsSnapshot() throws SwapiException {
        SwapiStatsSnapshot statsSnapshot = null;
        _checkConnection();
        statsSnapshot = swapiStatsJavaImpl.getStatsSnapshot(_handle);
        return statsSnapshot;
    }

    /**
     * setStatsRateInterval
     */
    public void setStatsRateInterval(long rateInterval) throws SwapiException {
        _checkConnection();
        // The interval is passed through with no range check here.
        swapiStatsJavaImpl.setStatsRateInterval(_handle, rateInterval);
    }

    //-------------------------------------------------------------------------
    // SwapiJavaImpl Discovery Public API
    //-------------------------------------------------------------------------
    /**
     * getUnitAttributes()
     */
    public SwapiUnitAttributes getUnitAttributes() throws SwapiException {
        _checkConnection();
        // Discovery calls use the delegate that the constructor assigns only for QLogic.
        SwapiUnitAttributes unitAttributes = swapiDiscJavaImpl.getUnitAttributes(_handle);
        return unitAttributes;
    }

    /**
     * getTopology()
     */
    public List getTopology() throws SwapiException {
        _checkConnection();
        // Returns the discovery delegate's list itself, without copying it.
        List attachedPortList = swapiDiscJavaImpl.getTopology(_handle);
        return attachedPortList;
    }

    /**
     * getFabricUnits()
     */
    public List getFabricUnits() throws SwapiException {
        _checkConnection();
        List fabricUnitList = swapiDiscJavaImpl.getFabricUnits(_handle);
        return fabricUnitList;
    }
}
