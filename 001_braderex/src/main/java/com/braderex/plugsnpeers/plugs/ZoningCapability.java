package com.braderex.plugsnpeers.plugs;

import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IZoneSet;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The ability to zone one fabric through a connection, in one of three ways (zoning type), with
 * the zone member kinds the zoner supports. A copy made for a request also carries the zone
 * action, default zone action and zone set to apply.
 */
public class ZoningCapability extends Capability {

    /** Through a vendor management server API. */
    public static final String ECC_ZONING = "ECC";
    /** Through a switch of the fabric. */
    public static final String OPEN_FABRIC_ZONING = "Open Fabric";
    /** Through a host bus adapter. */
    public static final String INBAND_ZONING = "In-Band";

    /** Zoning types, most preferred first. */
    private static final String[] PRIORITY = {ECC_ZONING, OPEN_FABRIC_ZONING, INBAND_ZONING};

    /**
     * One of the three type constants; priority() looks it up in PRIORITY, and the private
     * constructor is reached only through the three factories below.
     */
    private String _zoningType;
    private IFabric _fabric;
    private boolean _defaultZoneCapable;
    private boolean _supportsFabricAddressMembers;
    private boolean _supportsWWNMembers;
    private boolean _supportsDomainPortMembers;
    /**
     * This field, _defaultZoneAction and _zoneSet stay null except on copies made by
     * copyCapabilityWithSingleAction; toString leaves the action pair out while _zoneAction is
     * null.
     */
    private String _zoneAction;
    private String _defaultZoneAction;
    private IZoneSet _zoneSet;

    private ZoningCapability(String zoningType, IFabric fabric, Connection connection,
            boolean defaultZoneCapable, boolean supportsFabricAddressMembers,
            boolean supportsWWNMembers, boolean supportsDomainPortMembers) {
        _zoningType = zoningType;
        _fabric = fabric;
        setConnection(connection);
        _defaultZoneCapable = defaultZoneCapable;
        _supportsFabricAddressMembers = supportsFabricAddressMembers;
        _supportsWWNMembers = supportsWWNMembers;
        _supportsDomainPortMembers = supportsDomainPortMembers;
    }

    public static ZoningCapability createECCZoningCapability(IFabric fabric, Connection connection,
            boolean defaultZoneCapable, boolean supportsFabricAddressMembers,
            boolean supportsWWNMembers, boolean supportsDomainPortMembers) {
        return new ZoningCapability(ECC_ZONING, fabric, connection, defaultZoneCapable,
            supportsFabricAddressMembers, supportsWWNMembers, supportsDomainPortMembers);
    }

    public static ZoningCapability createOpenFabricZoningCapability(IFabric fabric, Connection connection,
            boolean defaultZoneCapable, boolean supportsFabricAddressMembers,
            boolean supportsWWNMembers, boolean supportsDomainPortMembers) {
        return new ZoningCapability(OPEN_FABRIC_ZONING, fabric, connection, defaultZoneCapable,
            supportsFabricAddressMembers, supportsWWNMembers, supportsDomainPortMembers);
    }

    public static ZoningCapability createInBandZoningCapability(IFabric fabric, Connection connection,
            boolean defaultZoneCapable, boolean supportsFabricAddressMembers,
            boolean supportsWWNMembers, boolean supportsDomainPortMembers) {
        return new ZoningCapability(INBAND_ZONING, fabric, connection, defaultZoneCapable,
            supportsFabricAddressMembers, supportsWWNMembers, supportsDomainPortMembers);
    }

    /**
     * Orders by preference of zoning type, then by fabric name and connection, so that only
     * capabilities alike in all three compare equal.
     */
    public static Comparator getPriorityComparator() {
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                ZoningCapability c1 = (ZoningCapability) o1;
                ZoningCapability c2 = (ZoningCapability) o2;
                // PRIORITY indexes run 0 to 2, so ECC sorts before Open Fabric, which sorts before
                // In-Band, and the difference cannot overflow.
                int diff = c1.priority() - c2.priority();
                if (diff == 0)
                    diff = c1._fabric.getFabricName().compareTo(c2._fabric.getFabricName());
                // String.valueOf maps a null connection to "null", so a missing connection never
                // throws here; connections are told apart by their string form.
                return diff != 0 ? diff : String.valueOf(c1.getConnection()).compareTo(String.valueOf(c2.getConnection()));
            }
        };
    }

    /**
     * True if this zoner works on the fabric (by name) and, when the default zone is to change,
     * can change it.
     */
    public boolean isCapable(String zoneAction, String defaultZoneAction, IFabric fabric) {
        // Any action other than the two gives false. Fabrics match by name, not identity. A zoner
        // without default zone support still qualifies when the default zone action is No Change;
        // with Enable Default Zone it does not.
        return (ZoningAction.ACTIVATE_ZONE_SET.equals(zoneAction) || ZoningAction.DISABLE_ZONING.equals(zoneAction))
            && _fabric.getFabricName().equals(fabric.getFabricName())
            && (_defaultZoneCapable || ZoningAction.NO_CHANGE.equals(defaultZoneAction));
    }

    /**
     * A copy of this capability asking for one zone action on the given fabric and zone set.
     */
    public ZoningCapability copyCapabilityWithSingleAction(String zoneAction, String defaultZoneAction,
            IFabric fabric, IZoneSet zoneSet) {
        ZoningCapability copy = (ZoningCapability) clone();
        copy._zoneAction = zoneAction;
        copy._defaultZoneAction = defaultZoneAction;
        // The fabric is replaced as well, so the copy holds the caller's fabric object, which need
        // only match this one by name.
        copy._fabric = fabric;
        copy._zoneSet = zoneSet;
        return copy;
    }

    public String getZoningType() {
        return _zoningType;
    }

    public IFabric getFabric() {
        return _fabric;
    }

    public boolean isDefaultZoneCapable() {
        return _defaultZoneCapable;
    }

    public boolean isSupportsFabricAddressMembers() {
        return _supportsFabricAddressMembers;
    }

    public boolean isSupportsWWNMembers() {
        return _supportsWWNMembers;
    }

    public boolean isSupportsDomainPortMembers() {
        return _supportsDomainPortMembers;
    }

    public String getZoneAction() {
        return _zoneAction;
    }

    public String getDefaultZoneAction() {
        return _defaultZoneAction;
    }

    public IZoneSet getZoneSet() {
        return _zoneSet;
    }

    public String toString() {
        return super.toString() + " " + _zoningType + " " + _fabric.getFabricName()
            + (_zoneAction == null ? "" : " " + _zoneAction + "/" + _defaultZoneAction);
    }

    private int priority() {
        // Index in PRIORITY: 0 for ECC, 1 for Open Fabric, 2 for In-Band.
        return Arrays.asList(PRIORITY).indexOf(_zoningType);
    }
}
