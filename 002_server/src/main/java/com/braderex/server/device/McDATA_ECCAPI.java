/*
 * Bridges the server's zoning and discovery to an ECC management server through its client API,
 * with one instance per server address. zone logs in, finds the switch that matches the requested
 * fabric, and writes a zoneset under names prefixed SANav_. It then waits for the outcome by
 * sleeping while this class's ConnUnitListener callbacks interrupt the sleeping thread, and
 * _worker, _zoner and _errorID carry that handshake between the zone call and the callback
 * threads. discover logs in and walks every unit, filling the caller's maps and collection with
 * fabrics, port statistics and, when due, zone data. Once logged in, both public calls log out
 * before each return.
 */
package com.braderex.server.device;

import COM.mcdata.efcmecc.ConnUnit;
import COM.mcdata.efcmecc.EfcServer;
import COM.mcdata.efcmecc.ZoningLibrary;
import COM.mcdata.efcmecc.fc.ThresholdAlert;
import COM.mcdata.efcmecc.fc.WWN;
import COM.mcdata.efcmecc.zoning.PortIdZoneMember;
import COM.mcdata.efcmecc.zoning.WwnZoneMember;
import COM.mcdata.efcmecc.zoning.Zone;
import COM.mcdata.efcmecc.zoning.ZoneSet;

import com.braderex.common.coremodel.Application;
import com.braderex.common.coremodel.DomainPort;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZone;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.coremodel.ZoneMember;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningAction;
import com.braderex.server.snmp.Snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The instance registers itself as a listener in zone so the ECC API's callbacks reach it; only
 * connUnitError and zoneConfigurationChanged act, and the other callbacks are empty.
 */
public final class McDATA_ECCAPI implements COM.mcdata.efcmecc.ConnUnitListener {

    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("McDATA_ECCAPI", IDiscoverer.DISCOVERY_DEBUG_TAG);
    /**
     * System property that turns off per-port statistics during discover when it is set to Off in
     * any letter case; any other value, or no value, leaves them on.
     */
    private static final String ECC_PORTSTAT_KEY = "Discovery.ecc.portstat";
    private String _ipAddress;
    /**
     * Maps a server address to its instance; getInstance fills it lazily and nothing here removes
     * entries, so each instance lasts as long as the class.
     */
    private static Map _instances = new HashMap();
    /**
     * Last error code a callback reported for the switch being zoned; -1 means none. The zone code
     * maps 0 to a timed-out message and 1 to a rejected one.
     */
    private int _errorID;
    /**
     * Thread that is sleeping inside zone while it waits for a callback; it is null whenever no
     * zone call is waiting, and then the callbacks ignore events.
     */
    private Thread _worker;
    /**
     * Unit the current zone call targets; callbacks for any other unit are ignored.
     */
    private COM.mcdata.efcmecc.ConnUnit _zoner;

    /**
     * Private, so instances come only from getInstance, which keeps one per address.
     */
    private McDATA_ECCAPI(final String ipAddress) {
        _ipAddress = ipAddress;
    }

    /**
     * One instance per server address. Because zone and discover are synchronized on the instance,
     * _worker, _zoner and _errorID belong to one running call per address.
     */
    public static McDATA_ECCAPI getInstance(final String ipAddress) {
        // Checks again inside the lock, so two threads asking for a new address at once end up
        // sharing one instance.
        Object instance = _instances.get(ipAddress);
        if (instance == null) {
            synchronized (_instances) {
                instance = _instances.get(ipAddress);
                if (instance == null) {
                    instance = new McDATA_ECCAPI(ipAddress);
                    _instances.put(ipAddress, instance);
                }
            }
        }
        return (McDATA_ECCAPI) instance;
    }

    /**
     * Logs in to the ECC server at this instance's address using the telnet credentials of the
     * given connection, which must be an IP_Connection or the cast throws. It either returns the
     * control handle or throws a ZoningException whose ZoneResponse code tells the caller which
     * failure occurred: server unavailable, incompatible API version, or any other exception.
     */
    private COM.mcdata.efcmecc.EfcmControl _login(final Connection connection) throws ZoningException {
        final IP_Connection ipconn = (IP_Connection) connection;
        final SimpleIPAddrItem ipItem = ipconn.getIpAddr();
        String uid = ipItem.getTelnetUserName();
        String passwd = ipItem.getTelnetPassword();
        boolean nouid = false; // no user name
        boolean nopasswd = false; //no password

        EfcServer.getInstance();
        COM.mcdata.efcmecc.EfcmControl efcmcontrol = null;

        try {
            if (uid == null || uid.trim().equals("")) {
                uid = "Administrator";
                nouid = true;
            }

            if (passwd == null || passwd.trim().equals("")) {
                passwd = "password";
                nopasswd = true;
            }

            efcmcontrol = EfcServer.login(_ipAddress, uid, passwd);
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI: Login to ECC " + _ipAddress + "...[SUCCESS]");
            return (efcmcontrol);
        } catch (COM.mcdata.efcmecc.EfcmUnavailableException e) {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI: Could not establish a connection to ECC " + _ipAddress);
            ZoneResponse zr = null;
            if (nouid && nopasswd) {
                zr = new ZoneResponse(1026, "");
            } else {
                zr = new ZoneResponse(1024, "");
            }
            throw new ZoningException(zr, "");
        } catch (COM.mcdata.efcmecc.EfcmIncompatibleException e) {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI: API version is incompatible with ECC " + _ipAddress);
            ZoneResponse zr = new ZoneResponse(259, "");
            throw new ZoningException(zr, "");
        } catch (Exception e) {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI: Failed to login to ECC " + _ipAddress + " (" + e + ")");
            ZoneResponse zr = new ZoneResponse(-256, "");
            throw new ZoningException(zr, "");
        }
    }

    /**
     * Applies a zoneset action and then a default-zone action to one fabric, each waiting up to
     * the timeout for a callback. It returns OK with the fabric and its re-read active zoneset;
     * Failed when a change was rejected, timed out or went unconfirmed, or the zoneset was null;
     * and Incapable when no switch matches, a member type is unsupported, or the ECC API throws.
     * Login failures surface as the ZoningException from _login.
     */
    public synchronized PlugResponseRecord zone(final String zonesetAction, final String defaultZoneAction, final Connection connection, final IFabric fabric, final IZoneSet zoneset)
            throws ZoningException {

        COM.mcdata.efcmecc.EfcmControl efcmcontrol = _login(connection);
        ZoningLibrary eccZoneLib = null;

        try {
            final String fabricName = fabric.getFabricName();
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Name of fabric to be zoned: " + fabricName);
            // In discover, fabric names are built as the hex string of the fabric WWN, and
            // _findZoner compares this name with each unit's own WWN and with its fabric WWN.
            final COM.mcdata.efcmecc.ConnUnit zoner = _findZoner(efcmcontrol, fabricName);

            if (zoner == null) {
                Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Failed to find a zoner for fabric " + fabricName);
                efcmcontrol.logout();
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
                final ZoneResponse zr = new ZoneResponse(-256, "Failed to find a zoner for fabric " + fabricName);
                return (new PlugResponseRecord("Incapable", 0L, zr));
            }
            // Registered only after a zoner is found, so connUnitError and
            // zoneConfigurationChanged can reach this instance during the waits below.
            efcmcontrol.addConnUnitListener(this);

            Collection mec = null;
            boolean gotNotification = false;
            // Wait per request in milliseconds, read from the Zoning.wait.timeout property with a
            // default of 60000, that is one minute. A non-numeric value throws
            // NumberFormatException, which the final catch turns into an Incapable result.
            final long timeout = Long.parseLong(System.getProperty("Zoning.wait.timeout", "60000"));
            // _worker and _zoner are set before any request is sent, so a callback that arrives
            // while a request is being sent already finds the waiting thread.
            _worker = Thread.currentThread();
            _zoner = zoner;

            if (ZoningAction.ACTIVATE_ZONE_SET.equals(zonesetAction)) {

                if (zoneset == null) {
                    Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Will not activate NULL zoneset for fabric " + fabricName);
                    efcmcontrol.logout();
                    // _worker is cleared on each early return, so later callbacks do not interrupt
                    // this thread after it has left zone.
                    _worker = null;
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
                    final ZoneResponse zr = new ZoneResponse(-256, "Cannot zone a NULL zoneset");
                    return (new PlugResponseRecord("Failed", 0L, zr));
                }

                eccZoneLib = efcmcontrol.getZoningLibrary();
                // Everything this branch writes to the zone library carries this prefix. The
                // ZoningException cleanup below uses it to select entries, and discovery strips it
                // again. For example, a zoneset labelled prod is written as SANav_prod.
                final String prefix = "SANav_";
                // Holds the zoneset name at index 0, followed by every zone name written in order,
                // so the same entries can be deleted once the request has been answered.
                final ArrayList list = new ArrayList();
                // The element's label is preferred; the zoneset name is used only when no label is
                // set. Zones below follow the same rule.
                String zonesetName = ((IManagedElement) zoneset).getLabel();

                if (zonesetName == null) {
                    zonesetName = zoneset.getZoneSetName();
                }

                zonesetName = prefix + zonesetName;
                list.add(zonesetName);
                final ZoneSet eccZoneset = new ZoneSet(zonesetName);
                final IZone[] zones = zoneset.getZones();
                IZone zone = null;
                Zone eccZone = null;
                String zoneName = null;

                int zoneCount = zones.length;

                for (int i = 0; i < zoneCount; i++) {
                    zone = zones[i];
                    zoneName = ((IManagedElement) zone).getLabel();

                    if (zoneName == null) {
                        zoneName = zone.getZoneName();
                    }

                    zoneName = prefix + zoneName;
                    list.add(zoneName);
                    eccZone = new Zone(zoneName);
                    final ZoneMember[] zoneMembers = zone.getMembers();
                    ZoneMember zoneMember = null;
                    COM.mcdata.efcmecc.zoning.ZoneMember eccZoneMember = null;
                    final int memberCount = zoneMembers.length;

                    for (int j = 0; j < memberCount; j++) {
                        zoneMember = zoneMembers[j];

                        if (zoneMember.isWWN()) {
                            // WWN members arrive as hex strings and are converted to bytes for the
                            // library's WWN type.
                            eccZoneMember = new WwnZoneMember(new WWN(Snmp.hexStringToByteArray(zoneMember.getWWN())));
                            eccZone.addMember(eccZoneMember);
                        } else if (zoneMember.isDomainPort()) {
                            final DomainPort dp = zoneMember.getDomainPort();
                            eccZoneMember = new PortIdZoneMember(dp.getPort(), dp.getDomain());
                            eccZone.addMember(eccZoneMember);
                        } else {
                            // A member that is neither a WWN nor a domain/port ends the whole call
                            // as Incapable before this zone is written to the library.
                            Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Unable to zone fabric " + fabricName
                                    + " because of unsupported zone memeber type");
                            efcmcontrol.logout();
                            _worker = null;
                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
                            final ZoneResponse zr = new ZoneResponse(257, "FabricAddress zone-member type is not supported by EFCM");
                            return (new PlugResponseRecord("Incapable", 0L, zr));
                        }
                    }

                    // A ZoningException thrown here or by the library calls below reaches the
                    // catch that deletes every SANav_ entry and returns Incapable.
                    eccZone.validate();

                    // A zone that already has the same prefixed name is replaced rather than
                    // duplicated, so sending the same zoneset again overwrites the earlier copy;
                    // zonesets are handled the same way below.
                    if (eccZoneLib.getZone(zoneName) == null) {
                        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Creating new zone " + zoneName);
                        eccZoneLib.createZone(eccZone);
                    } else {
                        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Zone " + zoneName + " already exists.  Replacing it");
                        eccZoneLib.replaceZone(eccZone);
                    }

                    eccZoneset.addZone(eccZone);
                }

                eccZoneset.validate();

                if (eccZoneLib.getZoneSet(zonesetName) == null) {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Creating new zoneset " + zonesetName);
                    eccZoneLib.createZoneSet(eccZoneset);
                } else {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Zoneset " + zonesetName + " already exists.  Replacing it");
                    eccZoneLib.replaceZoneSet(eccZoneset);
                }

                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Waiting for ECC confirmation (timeout in " + timeout + " ms)...");
                // -1 means no error reported. It is reset before each request, and a late
                // callback's interrupt cleared, so that an answer to an earlier request is not
                // read as the answer to this one.
                _errorID = -1;
                Thread.interrupted();
                // The answer comes back asynchronously. zoneConfigurationChanged interrupts the
                // sleep with _errorID still at -1 for success, connUnitError sets _errorID first
                // for failure, and a sleep that runs its full length means no answer arrived
                // within the timeout.
                zoner.enableZoneSet(zonesetName);

                try {
                    Thread.sleep(timeout);
                } catch (final InterruptedException e) {
                    // An interrupt counts as a notification; _errorID then decides whether it
                    // meant success.
                    gotNotification = true;

                    if (_errorID != -1) {
                        ZoneResponse zr = null;

                        // Codes 0 and 1 map to a timed-out message and a rejected message
                        // respectively, both returned as a Failed record.
                        switch (_errorID) {
                            case 0:
                                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "New zoneset request timed out...[FAILED]");
                                zr = new ZoneResponse(-256, "Activate zoneset request timed out by EFCM");
                                break;

                            case 1:
                                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "New zoneset request rejected...[FAILED]");
                                zr = new ZoneResponse(-256, "Activate zoneset request rejected by EFCM");
                                break;
                        }

                        efcmcontrol.logout();
                        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
                        _worker = null;
                        _errorID = -1;
                        return (new PlugResponseRecord("Failed", 0L, zr));
                    }

                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "New zoneset activated...[SUCCESS]");
                }

                // Reached on success and on timeout alike. The SANav_ zoneset and zones written
                // for this request are deleted from the library: the zoneset first, at index 0,
                // then the zones from index 1 on.
                _errorID = -1;
                final int size = list.size();
                eccZoneLib.deleteZoneSet((list.get(0)).toString());

                for (int i = 1; i < size; i++) {
                    eccZoneLib.deleteZone((list.get(i)).toString());
                }
            } else if (ZoningAction.DISABLE_ZONING.equals(zonesetAction)) {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "De-activating zoneset for fabric " + fabricName);

                // Deactivation is sent only when a zoneset is active; otherwise the request counts
                // as confirmed at once, without waiting.
                if (zoner.isZoneSetActive()) {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Waiting for ECC confirmation (timeout in " + timeout + " ms)...");
                    _errorID = -1;
                    Thread.interrupted();
                    zoner.disableActiveZoneSet();

                    try {
                        Thread.sleep(timeout);
                    } catch (final InterruptedException e) {
                        gotNotification = true;

                        if (_errorID != -1) {
                            ZoneResponse zr = null;

                            switch (_errorID) {
                                case 0:
                                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "De-activation request timed out...[FAILED]");
                                    zr = new ZoneResponse(-256, "De-activation request timed out by EFCM");
                                    break;

                                case 1:
                                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "De-activation request rejected...[FAILED]");
                                    zr = new ZoneResponse(-256, "De-activation request rejected by EFCM");
                                    break;
                            }

                            efcmcontrol.logout();
                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
                            _worker = null;
                            _errorID = -1;
                            return (new PlugResponseRecord("Failed", 0L, zr));
                        }

                        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Zoneset de-activated...[SUCCESS]");
                    }

                    // Cleared again so the default-zone step below starts with no reported error.
                    _errorID = -1;
                } else {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Zoneset is already inactive...");
                    gotNotification = true;
                }
            }

            // When zonesetAction matched neither branch above, the default-zone result alone
            // decides whether the change counts as confirmed.
            final boolean noZonesetAction = !ZoningAction.ACTIVATE_ZONE_SET.equals(zonesetAction)
                    && !ZoningAction.DISABLE_ZONING.equals(zonesetAction);
            // Default-zone changes follow the same send, sleep and interrupt pattern. A reported
            // error returns Failed whatever the zoneset step did. Success, or a state that already
            // matches, sets gotNotification only when no zoneset action ran. For example,
            // activating a zoneset with no callback and then asking for an already-enabled default
            // zone still ends as Failed.
            if (ZoningAction.ENABLE_DEFAULT_ZONE.equals(defaultZoneAction)) {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Enabling default zone for fabric " + fabricName);

                // The change is sent only when the switch reports the default zone disabled, so an
                // already-enabled default zone needs no wait.
                if (!zoner.isDefaultZoneEnabled()) {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Waiting for ECC confirmation (timeout in " + timeout + " ms)...");
                    _errorID = -1;
                    Thread.interrupted();
                    zoner.setDefaultZoneEnabled(true);

                    try {
                        Thread.sleep(timeout);
                    } catch (final InterruptedException e) {

                        if (_errorID != -1) {
                            ZoneResponse zr = null;

                            switch (_errorID) {
                                case 0:
                                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Default zone request timed out...[FAILED]");
                                    zr = new ZoneResponse(-256, "Default zone enable request timed out by EFCM");
                                    break;

                                case 1:
                                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Default zone request rejected...[FAILED]");
                                    zr = new ZoneResponse(-256, "Default zone enable request rejected by EFCM");
                                    break;
                            }

                            efcmcontrol.logout();
                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
                            _worker = null;
                            _errorID = -1;
                            return (new PlugResponseRecord("Failed", 0L, zr));
                        }

                        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Default zone enabled...[SUCCESS]");
                        gotNotification |= noZonesetAction;
                    }

                    _errorID = -1;
                } else {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Default zone is already enabled...");
                    gotNotification |= noZonesetAction;
                }
            } else if (ZoningAction.DISABLE_DEFAULT_ZONE.equals(defaultZoneAction)) {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Disabling default zone for fabric " + fabricName);

                // Mirror of the enable branch: the change is sent only when the default zone is
                // currently enabled.
                if (zoner.isDefaultZoneEnabled()) {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Waiting for ECC confirmation (timeout in " + timeout + " ms)...");
                    _errorID = -1;
                    Thread.interrupted();
                    zoner.setDefaultZoneEnabled(false);

                    try {
                        Thread.sleep(timeout);
                    } catch (final InterruptedException e) {
                        if (_errorID != -1) {
                            ZoneResponse zr = null;

                            switch (_errorID) {
                                case 0:
                                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Default zone request timed out...[FAILED]");
                                    zr = new ZoneResponse(-256, "Default zone disable request timed out by EFCM");
                                    break;

                                case 1:
                                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Default zone request rejected...[FAILED]");
                                    zr = new ZoneResponse(-256, "Default zone disable request rejected by EFCM");
                                    break;
                            }

                            efcmcontrol.logout();
                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
                            _worker = null;
                            _errorID = -1;
                            return (new PlugResponseRecord("Failed", 0L, zr));
                        }

                        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Default zone disabled...[SUCCESS]");
                        gotNotification |= noZonesetAction;
                    }

                    _errorID = -1;
                } else {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Default zone is already disabled...");
                    gotNotification |= noZonesetAction;
                }
            }

            // After all changes, the active zoneset is read back from the same switch into a new
            // Fabric, so an OK result carries what the switch reports rather than the zoneset that
            // was requested.
            mec = new ArrayList();
            final Fabric nFabric = new Fabric(fabricName);
            mec.add(nFabric);
            _getActiveZoneset(nFabric, zoner, mec);

            efcmcontrol.logout();
            _worker = null;
            // Clears any interrupt that a callback delivered after the last wait but before
            // _worker was cleared, so the caller's thread does not leave with its interrupt flag
            // set.
            Thread.interrupted();
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...[SUCCESS]");

            // Without any confirmation the result is Failed; this includes the case where both
            // actions matched no ZoningAction value.
            if (gotNotification) {
                return (new PlugResponseRecord("OK", 0L, mec));
            } else {
                final ZoneResponse zr = new ZoneResponse(-256, "Did not receive confirmation from EFCM");
                return (new PlugResponseRecord("Failed", 0L, zr));
            }
        } catch (final COM.mcdata.efcmecc.zoning.ZoningException e) {
            // Library zoning errors start a sweep that deletes every zoneset and zone whose name
            // starts with SANav_, not only those written by this call. The sweep runs only if the
            // activate branch fetched the library. Errors during the sweep are ignored, and the
            // original error string and id are still reported.
            Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG, e.getErrorString(), e);

            if (eccZoneLib != null) {
                try {
                    String[] zonesetNames = eccZoneLib.getZoneSetNames();
                    String[] zoneNames = eccZoneLib.getZoneNames();
                    int size = zonesetNames.length;
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Failed to zone; cleaning up zone library");

                    for (int i = 0; i < size; i++) {
                        if (zonesetNames[i].startsWith("SANav_")) {
                            eccZoneLib.deleteZoneSet(zonesetNames[i]);
                        }
                    }

                    size = zoneNames.length;

                    for (int i = 0; i < size; i++) {
                        if (zoneNames[i].startsWith("SANav_")) {
                            eccZoneLib.deleteZone(zoneNames[i]);
                        }
                    }
                } catch (Exception e2) {
                }
            }

            efcmcontrol.logout();
            _worker = null;
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
            final ZoneResponse zr = new ZoneResponse(-256, e.getErrorString() + " (EFCM error code " + e.getErrorId() + ")");
            return (new PlugResponseRecord("Incapable", 0L, zr));
        } catch (final Exception e) {
            // Any other exception, including a failure while reading back the active zoneset, ends
            // as Incapable without the library sweep.
            Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG, "", e);
            efcmcontrol.logout();
            _worker = null;
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
            final ZoneResponse zr = new ZoneResponse(-256, "Failed to zone due to exception " + e.toString());
            return (new PlugResponseRecord("Incapable", 0L, zr));
        }
    }

    /**
     * Collects fabrics, switch-to-fabric links, port statistics and zone data from every unit the
     * ECC server manages into the caller's maps and collection. It returns true after logging out,
     * or false when an exception escapes the per-unit handling. allFabric keeps fabrics across
     * calls: only fabrics not already in it are created and added to mec and zonableFabric.
     */
    public synchronized boolean discover(final Connection connection, final Collection mec, final Map zonableFabric, final Map node2Fabric, final Map allFabric, final Map index2PortStat, final Application efc,
                                         final boolean fastMode)
            throws ZoningException {
        COM.mcdata.efcmecc.EfcmControl efcmcontrol = _login(connection);

        if (efcmcontrol == null) {
            return (false);
        }

        try {
            final Map fabricsDone = new HashMap();
            String fabricName = null;
            Object o = null;
            byte[] b = null;
            final COM.mcdata.efcmecc.ConnUnitSet units = efcmcontrol.getConnUnits();
            final int unitCount = units.size();
            COM.mcdata.efcmecc.ConnUnit unit = null;

            if (fastMode) {
                // In fast mode the whole server zone library is read first, ahead of the per-unit
                // active zonesets.
                _getZoneLibrary(efcmcontrol.getZoningLibrary(), mec, efc);
            }

            for (int i = 0; i < unitCount; i++) {
                unit = units.get(i);

                // Units the ECC server cannot reach are skipped before anything is recorded for
                // them.
                try {
                    b = unit.getWwn().getWwnBytes();
                    // The fabric name is the hex string of the fabric WWN from the unit's
                    // topology, the same form that zone later passes back to _findZoner.
                    fabricName = Snmp.toHexString(unit.getFabricTopology().getFabricWwn().getWwnBytes());
                } catch (final COM.mcdata.efcmecc.UnitUnavailableException e) {
                    Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Device unreachable by ECC " + _ipAddress);
                    continue;
                }

                final String nodeWWN = Snmp.toHexString(b);

                // Units whose node or fabric WWN hex string starts with 00 are skipped before port
                // statistics or fabric bookkeeping.
                if (fabricName.startsWith("00") || nodeWWN.startsWith("00")) {
                    continue;
                }
                // Port statistics are gathered unless the property is Off; a failure loses only
                // that unit's statistics, and the walk goes on.
                if (!System.getProperty(ECC_PORTSTAT_KEY, "On").equalsIgnoreCase("Off")) {
                    try {
                        _getPortStats(unit, nodeWWN, index2PortStat);
                    } catch (final Exception e) {
                        Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Unable to get port info for switch " + nodeWWN);
                    }
                }

                // fabricsDone limits fabric handling to the first unit seen for each fabric in
                // this call; later units on the same fabric only map their node WWN to that
                // fabric.
                o = fabricsDone.get(fabricName);

                if (o != null) {
                    node2Fabric.put(nodeWWN, allFabric.get(fabricName));
                    continue;
                }

                fabricsDone.put(fabricName, fabricName);
                Fabric fabric = (Fabric) allFabric.get(fabricName);

                // When an earlier call already created this fabric, the existing object is reused
                // and node2Fabric, zonableFabric and mec are not updated for this unit.
                if (fabric == null) {
                    fabric = new Fabric(fabricName);
                    allFabric.put(fabricName, fabric);
                    node2Fabric.put(nodeWWN, fabric);
                    zonableFabric.put(fabricName, fabric);
                    mec.add(fabric);
                }

                // Default-zone capability is taken from the interop mode reported by the first
                // unit of the fabric; only mode 100 marks the fabric capable.
                if (unit.getInteropMode() == 100) {
                    fabric.setDefaultZoneCapable(true);
                } else {
                    fabric.setDefaultZoneCapable(false);
                }

                // Reading the active zoneset is throttled by ZoneDiscoveryTimer, except in fast
                // mode.
                if (fastMode || ZoneDiscoveryTimer.isTimeToDiscover(fabricName)) {
                    _getActiveZoneset(fabric, unit, mec);
                }
            }

            efcmcontrol.logout();
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...[SUCCESS]");
            return (true);
        } catch (final Exception e) {
            Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG, "", e);
            efcmcontrol.logout();
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Logout of ECC...");
            return (false);
        }
    }

    /**
     * Copies the server-wide zone library into core-model objects under a placeholder Fabric named
     * after this server, and registers the result with the Application. Zones are built first and
     * indexed by their full library name, so each zoneset can then link to the matching zones.
     * Displayed names lose the SANav_ prefix, so SANav_web becomes web, while the index key stays
     * SANav_web.
     */
    private void _getZoneLibrary(final COM.mcdata.efcmecc.ZoningLibrary eccZoneLibrary, final Collection mec, final Application efc)
            throws Exception {
        final Fabric fabric = new Fabric("EFC Server " + _ipAddress + " Zone Library");
        mec.add(fabric);
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Discovering zone library");
        final ZoneLibrary zoneLib = fabric.createDiscoveredZoneLibrary();
        mec.add(zoneLib);
        efc.setZoneLibrary(zoneLib, true);
        final Map allZones = new HashMap();
        final String[] zoneNames = eccZoneLibrary.getZoneNames();
        final String[] zonesetNames = eccZoneLibrary.getZoneSetNames();
        Zone eccZone = null;
        com.braderex.common.coremodel.Zone zone = null;
        WwnZoneMember wwnZoneMember = null;
        PortIdZoneMember dpZoneMember = null;
        COM.mcdata.efcmecc.zoning.ZoneMember[] eccZoneMembers = null;
        ZoneSet eccZoneset = null;
        com.braderex.common.coremodel.ZoneSet zoneset = null;
        Zone[] eccZones = null;
        int size = zoneNames.length;
        final String prefix = "SANav_";
        final int offset = prefix.length();
        String name = null;

        if (size == 0) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Zone library has no zones");
            zoneLib.markZonesSet(true);
        }

        int memberCount;

        for (int i = 0; i < size; i++) {
            eccZone = eccZoneLibrary.getZone(zoneNames[i]);
            name = eccZone.getName();

            if (name.startsWith(prefix)) {
                name = name.substring(offset);
            }

            zone = zoneLib.createZone(name);
            mec.add(zone);
            allZones.put(eccZone.getName(), zone);
            memberCount = eccZone.getMemberCount();
            eccZoneMembers = eccZone.getMembers();

            // Any member that is not a WWN member is cast to a domain/port member. WWNs become
            // hex-string ZoneMembers, and domain and port become shorts.
            for (int j = 0; j < memberCount; j++) {
                if (eccZoneMembers[j] instanceof WwnZoneMember) {
                    wwnZoneMember = (WwnZoneMember) eccZoneMembers[j];
                    zone.addMember(ZoneMember.create(Snmp.toHexString(wwnZoneMember.getWwn().getWwnBytes())));
                } else {
                    dpZoneMember = (PortIdZoneMember) eccZoneMembers[j];
                    zone.addMember(ZoneMember.create((short) dpZoneMember.getDomainId(), (short) dpZoneMember.getPortId()));
                }
            }
        }

        size = zonesetNames.length;

        if (size == 0) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Zone library has no zonesets");
            zoneLib.markZoneSetsSet(true);
        }

        for (int i = 0; i < size; i++) {
            eccZoneset = eccZoneLibrary.getZoneSet(zonesetNames[i]);
            name = eccZoneset.getName();

            if (name.startsWith(prefix)) {
                name = name.substring(offset);
            }

            zoneset = zoneLib.createZoneSet(name);
            mec.add(zoneset);
            memberCount = eccZoneset.getZoneCount();
            eccZones = eccZoneset.getZones();

            for (int j = 0; j < memberCount; j++) {
                eccZone = eccZones[j];
                zone = (com.braderex.common.coremodel.Zone) allZones.get(eccZone.getName());

                // A zoneset's zone that is missing from the index is logged and left out, rather
                // than failing the whole read.
                if (zone == null) {
                    Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Zone " + eccZone.getName() + " in zoneset was not found in eccZoneLibrary");
                    continue;
                }

                zoneset.addZone(zone);
            }
        }
    }

    /**
     * Reads the unit's current default-zone state and active zoneset into a new discovered library
     * on the fabric. Both the zone and zoneset lists are marked as set up front. When no zoneset
     * is active, the fabric's discovered active zoneset becomes null.
     */
    private void _getActiveZoneset(final Fabric fabric, final COM.mcdata.efcmecc.ConnUnit unit, final Collection mec) throws Exception {
        final ZoneLibrary zoneLib = fabric.createDiscoveredZoneLibrary();
        mec.add(zoneLib);
        zoneLib.markZoneSetsSet(true);
        zoneLib.markZonesSet(true);

        if (unit.isDefaultZoneEnabled()) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                          "McDATA_ECCAPI " + _ipAddress + ": Fabric " + fabric.getFabricName() + " has default zone enabled");
            fabric.setDefaultZoneEnabled(true);
        } else {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                          "McDATA_ECCAPI " + _ipAddress + ": Fabric " + fabric.getFabricName() + " has default zone disabled");
            fabric.setDefaultZoneEnabled(false);
        }

        if (!unit.isZoneSetActive()) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                          "McDATA_ECCAPI " + _ipAddress + ": Fabric " + fabric.getFabricName() + " has no active zoneset");
            fabric.setDiscoveredActiveZoneSet(null);
            return;
        }

        // Names lose the SANav_ prefix the same way as in _getZoneLibrary. Each zone is created in
        // the library, linked to the zoneset and added to mec.
        final COM.mcdata.efcmecc.zoning.ZoneSet eccZoneSet = unit.getActiveZoneSet();
        final String prefix = "SANav_";
        final int offset = prefix.length();
        String name = eccZoneSet.getName();

        if (name.startsWith(prefix)) {
            name = name.substring(offset);
        }

        final com.braderex.common.coremodel.ZoneSet zoneset = zoneLib.createZoneSet(name);
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Discovering active zoneset " + zoneset.getZoneSetName());
        mec.add(zoneset);

        final COM.mcdata.efcmecc.zoning.Zone[] eccZones = eccZoneSet.getZones();

        // If the API returns no zones, the zoneset stays in mec but is not set as the fabric's
        // active zoneset.
        if (eccZones == null || eccZones[0] == null) {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, "Active zones are still NULL");
            return;
        }

        WwnZoneMember wwnZoneMember = null;
        PortIdZoneMember dpZoneMember = null;
        COM.mcdata.efcmecc.zoning.ZoneMember[] eccZoneMembers = null;
        com.braderex.common.coremodel.Zone zone = null;
        ZoneMember wwnZone = null;
        ZoneMember dpZone = null;
        int zoneCount = eccZoneSet.getZoneCount();
        int memberCount = 0;

        for (int z = 0; z < zoneCount; z++) {
            name = eccZones[z].getName();

            if (name.startsWith(prefix)) {
                name = name.substring(offset);
            }

            zone = zoneLib.createZone(name);
            zoneset.addZone(zone);
            mec.add(zone);
            eccZoneMembers = eccZones[z].getMembers();
            memberCount = eccZones[z].getMemberCount();

            for (int m = 0; m < memberCount; m++) {
                if (eccZoneMembers[m] instanceof WwnZoneMember) {
                    wwnZoneMember = (WwnZoneMember) eccZoneMembers[m];
                    wwnZone = ZoneMember.create(Snmp.toHexString(wwnZoneMember.getWwn().getWwnBytes()));
                    zone.addMember(wwnZone);
                } else {
                    dpZoneMember = (PortIdZoneMember) eccZoneMembers[m];
                    dpZone = ZoneMember.create((short) dpZoneMember.getDomainId(), (short) dpZoneMember.getPortId());
                    zone.addMember(dpZone);
                }
            }
        }

        // Set last, only after every zone and member has been copied.
        fabric.setDiscoveredActiveZoneSet(zoneset);
    }

    /**
     * Stores each port's statistics object under nodeWWN:index, with ports numbered from 0 to
     * getNumberPorts minus one; a 16-port switch, for example, yields keys ending :0 through :15.
     * An existing key is overwritten.
     */
    private void _getPortStats(final COM.mcdata.efcmecc.ConnUnit unit, final String nodeWWN, final Map index2PortStat)
            throws Exception {
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ":" + "\t" + "Switch " + nodeWWN);
        final int portCount = unit.getNumberPorts();
        Object portStat = null;

        for (int i = 0; i < portCount; i++) {
            portStat = unit.getPortStatistics(i);
            index2PortStat.put(nodeWWN + ":" + i, portStat);
        }
    }

    /**
     * Returns the first unit, in the server's unit order, whose own WWN or fabric WWN hex string
     * equals the fabric name, checking the unit's own WWN before its topology. A unit that throws
     * is logged and skipped, and null means no unit matched.
     */
    private COM.mcdata.efcmecc.ConnUnit _findZoner(final COM.mcdata.efcmecc.EfcmControl efcmcontrol, final String fabricName) {
        final COM.mcdata.efcmecc.ConnUnitSet units = efcmcontrol.getConnUnits();
        final int unitCount = units.size();
        COM.mcdata.efcmecc.ConnUnit sw = null;
        String nodeWWN = null;
        String prSwitch = null;

        for (int i = 0; i < unitCount; i++) {
            sw = units.get(i);

            try {
                nodeWWN = Snmp.toHexString(sw.getWwn().getWwnBytes());

                if (nodeWWN.equals(fabricName)) {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                                  "McDATA_ECCAPI " + _ipAddress + ": Found principal zoner for fabric " + fabricName);
                    return (sw);
                }

                prSwitch = Snmp.toHexString(sw.getFabricTopology().getFabricWwn().getWwnBytes());

                if (prSwitch.equals(fabricName)) {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                                  "McDATA_ECCAPI " + _ipAddress + ": Found non-principal zoner for fabric " + fabricName);
                    return (sw);
                }
            } catch (final Exception e) {
                Debug.println(Debug.CRITICAL, DEBUG_TAG, "McDATA_ECCAPI " + _ipAddress + ": Encountered an unreachable device while finding zoner");
            }
        }

        return (null);
    }

    /**
     * Events that arrive while no zone call is waiting are dropped.
     */
    public void connUnitError(final ConnUnit unit, final int errorID) {
        // Only the switch being zoned answers the waiting call. The error code must be visible
        // before the waiting thread wakes up
        if (_worker != null && unit.equals(_zoner)) {
            _errorID = errorID;
            _worker.interrupt();
        }
    }

    /**
     * Not used; discover reads port statistics directly through _getPortStats.
     */
    public void portDataChanged(final ConnUnit unit) {

    }

    /**
     * Not used by this class.
     */
    public void portDiagnosticsComplete(final ConnUnit unit, final int portNumber, final boolean testPassed) {

    }

    /**
     * Not used by this class.
     */
    public void thresholdAlertTriggered(final ConnUnit unit, final ThresholdAlert thresholdAlert) {

    }

    /**
     * Used as the success signal: it wakes a zone call waiting on this switch while leaving
     * _errorID at -1.
     */
    public void zoneConfigurationChanged(final ConnUnit unit) {
        if (_worker != null && unit.equals(_zoner)) {
            _worker.interrupt();
        }
    }


}
