/*
 * Writes a snapshot of the discovered SAN devices and their stored performance history into
 * relational tables, using plain SQL insert text built by hand. executeExport opens a connection
 * through CreateMySQLTables and creates one Statement that every insert shares. It first writes
 * performance rows when the export info carries a performance map. Then, if the SAN file is
 * requested, it walks the device list and writes fabric, zone, host, device, connection, port,
 * adapter and LUN rows. A failed single insert is logged and skipped, so the remaining rows still
 * go out. Host and zone member ids come from counters held on the instance, so they keep growing
 * across calls on the same object.
 */
package com.braderex.server.database;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.DomainPort;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.ILogicalElement;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IPhysicalElement;
import com.braderex.common.coremodel.ISCSIController;
import com.braderex.common.coremodel.ISCSIInterface;
import com.braderex.common.coremodel.IStorageVolume;
import com.braderex.common.coremodel.IZone;
import com.braderex.common.coremodel.IZoneLibrary;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.ZoneMember;
import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.debug.Debug;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PersistedData;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.sanmgr.data.export.GuidMap;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.LunData;
import com.braderex.common.sanutil.PortTabData;
import com.braderex.common.util.FileUtil;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.performance.PerformanceHistoryManager;
import com.braderex.server.report.ReportGeneratorUtil;
import com.braderex.server.report.adapter.IDeviceConnection;
import com.braderex.server.report.adapter.IDeviceList;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Each instance holds its collaborators and two id counters, so two exports run on one object
 * continue numbering hosts and zone members from where the first export stopped.
 */
public class DatabaseExport {

    /**
     * Source of device keys, property collections, connections and in-band status for the device
     * pass.
     */
    private IDeviceList         _deviceList;
    /**
     * Looked up with the same keys as the device list to reach managed elements, HBA keys and port
     * counts; several paths check it for null before using it.
     */
    private ManagedDeviceList   _mdl;
    /**
     * Supplies the connection parameters, the performance map and the flag that turns the device
     * pass on.
     */
    ExportInfo                  _info = null;
    private final int             MAXPORTS = 1000;
    /**
     * Holds the table names that the hand-built insert statements concatenate.
     */
    private DatabaseConstants     db = new DatabaseConstants();
    /**
     * Source of hourly snapshots and persisted per-port history used by the performance pass.
     */
    private PerformanceHistoryManager _performanceHistoryManager = null;

    /**
     * Only stores the collaborators; nothing touches the database until executeExport runs.
     */
    public DatabaseExport(IDeviceList deviceList,
                           ManagedDeviceList mdl, ExportInfo info, PerformanceHistoryManager pHistoryMgr) {
        _deviceList = deviceList;
        _info = info;
        _mdl = mdl;
        _performanceHistoryManager = pHistoryMgr;
    }

    /**
     * Returns 1 when both passes ran to the end and -1 when no connection was created or an
     * exception escaped. SQL failures in single inserts are logged inside the helpers and do not
     * change the result. Performance rows are written before device rows.
     */
    public int executeExport(String dbName) {
        Statement  dbStatement = null;
        try {
            // Only entries 0, 1, 3 and 4 of the parameter array are passed to create, together
            // with dbName, so the array must hold at least five entries.
            String[] parameters = _info.getConnectionParameters();
            Connection dbConnect =
                CreateMySQLTables.create(parameters[0],parameters[1],parameters[3],parameters[4],dbName);
            // A null connection ends the export before any statement exists.
            if (dbConnect == null)
                return -1;
            // This single Statement is reused for every insert in both passes.
            dbStatement = dbConnect.createStatement();
            // The performance pass is skipped entirely when the export info has no performance
            // map.
            if (_info.getPerformanceMap() !=null){
              _exportPerformanceData(dbStatement);
            }
            // Device, fabric, zone and LUN rows are written only when the export info asks for the
            // SAN file.
            if (_info.shouldExportSANFile()) {
                _exportDeviceList(dbStatement);
            }
            dbConnect.close();
        } catch (SQLException sqlex) {
            // The insert helpers catch their own SQLExceptions, so this handler sees failures
            // outside single rows, such as creating the statement or closing the connection.
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG,
                    "****SQL MSG "+sqlex.getMessage());
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG,
                   "****SQL STATE "+sqlex.getSQLState());
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG,
                   "****SQL ERROR CODE "+sqlex.getMessage());
            return -1;
        } catch (Exception ex) {
            // Any other exception ends the export with -1 and a stack trace. This includes a
            // runtime failure in either pass, such as the IllegalArgumentException for an unknown
            // zone member type.
            Debug.printStackTrace(Debug.CRITICAL, "Error in execute Export ", ex);
            return -1;
        }
        return 1;
    }

    /**
     * Dispatches each device by its numeric DeviceType property. Type 2721 is skipped. Type 2729
     * writes a Fabric row and its zone libraries. Type 2728, when a managed device list exists,
     * writes a Host row and one HostHBAs row per HBA. Every other type writes a Device row and its
     * connections, and for IKey keys whose element is an FC node, port, adapter and LUN rows as
     * well.
     */
    private void _exportDeviceList(Statement dbStatement) {
        /***********************************************************************
         * DEVICE TABLE
         **********************************************************************/
        Iterator it = _deviceList.getKeys();
        while (it.hasNext()) {
            Object key = it.next();
            IPropertyCollection propColl = _deviceList.getPropertyCollection(key);

            String deviceType = propColl.getPropertyValue("DeviceType");
            int deviceTypeInt = ReportGeneratorUtil.parseToInt(deviceType);            
            // devices of this type are not exported
            if (deviceTypeInt == 2721) {
                continue;
            }
            // Devices of this type are handled as fabrics. They get no Device row, and the
            // continue below keeps them out of the connection and port steps.
            if (deviceTypeInt == 2729) {
                String name = propColl.getPropertyValue("Name");
                String label = propColl.getPropertyValue("Label");
                if (label == null) {
                    label = "";
                }
                // Label was replaced by "" if null; a null name is turned into an empty quoted
                // string by formatString.
                _insertIntoFabricTable(name, label, dbStatement);
                // export the current zone sets in the fabric
                ManagedDevice md = _mdl != null ? _mdl.getManagedDevice(key) : null;
                // Zones need the managed element. If the managed device list or device is missing,
                // or the element is not a fabric, only the Fabric row is written.
                if (md != null) {
                    IManagedElement me = md.getManagedElement();
                    if (me != null && me.getElementType() == ElementType.FCFABRIC) {
                        _exportZoneLibraries((IFabric) me, dbStatement);
                    }
                }                
                continue;
            }
            
            // export hosts, hba adapters
            if (_mdl != null && deviceTypeInt == 2728) {
                // When the managed device list is null, type 2728 fails this test and falls
                // through to be exported as an ordinary device.
                String hostLabel = propColl.getPropertyValue("Label");
                // The returned id is the counter value written in the Host row, and every HBA row
                // below references it.
                int hostId = _insertIntoHostTable(hostLabel, dbStatement);
                ManagedDevice md = _mdl.getManagedDevice(key);
                if (md != null) {
                    List hbaKeys = md.getHBAKeys();                    
                    for (Iterator it2 = hbaKeys.iterator(); it2.hasNext();) {
                        Object hbaKey = it2.next();
                        ManagedDevice hbaMd = _mdl.getManagedDevice(hbaKey);
                        // An HBA key that no longer resolves to a managed device is skipped.
                        if (hbaMd == null) continue;
                        // Each HBA row pairs the host id with the HBA's WWN property.
                        String hbaWWN = hbaMd.getPropertyCollection().getPropertyValue("WWN");                        
                        _insertIntoHostHBATable(hostId, hbaWWN, dbStatement);                        
                    }
                }
                continue;
            }
            
            // The node id is the WWN property, else the GUID property, and if both are empty the
            // IP address a few lines below.
            String nodeWwn = getGuid(propColl);
            String outOfBandStr = propColl.getPropertyValue("Status");
            // Status "1" or "true" in any case counts as out-of-band online; any other value,
            // including null, gives false.
            boolean outOfBand = ("1".equals(outOfBandStr)) || ("true".equalsIgnoreCase(outOfBandStr));
            boolean inBand = _deviceList.isInBandOnline(key);

            String deviceLabel = propColl.getPropertyValue("Label");
            // The device's Label is preferred and Name is used only when Label is null.
            String deviceName = deviceLabel!=null?deviceLabel:propColl.getPropertyValue("Name");
            // The raw DeviceType string is parsed again here and mapped to its display string for
            // the Device row.
            String dType = DeviceTypes.getDeviceTypeString(ReportGeneratorUtil.parseToInt(deviceType));
            String portCount = propColl.getPropertyValue("PortCount");
            String serialNumber = propColl.getPropertyValue("SerialNumber");
            String vendor = propColl.getPropertyValue("Vendor");
            String model = propColl.getPropertyValue("Model");
            String ipAddress = propColl.getPropertyValue("IPAddress");
            String fcAddress = propColl.getPropertyValue("FCAddress");
            String wwn = propColl.getPropertyValue("WWN");
            String firmware = propColl.getPropertyValue("Firmware");
            // This reads the same Status property as outOfBandStr, but here it is stored as a
            // parsed integer.
            String deviceAvailable = propColl.getPropertyValue("Status");

            if (nodeWwn == null || nodeWwn.equals("")) {
                nodeWwn = ipAddress;
            }

            // The Device row is written before the connection, port, adapter and LUN rows that use
            // the same nodeWwn.
            _insertIntoDeviceTable(nodeWwn, inBand, deviceName, outOfBand, dType,
                 ReportGeneratorUtil.parseToInt(portCount),serialNumber, vendor, model,
                 ipAddress, fcAddress, wwn, firmware,
                 ReportGeneratorUtil.parseToInt(deviceAvailable), dbStatement);

            /***************************************************************************
        	 * CONNECTION TABLE
        	 **************************************************************************/
            Iterator cit = _deviceList.getConnections(key);
            // One Connection row is written per connection the device list reports for this
            // device.
            while (cit.hasNext()) {
                IDeviceConnection port = (IDeviceConnection) cit.next();
                // The source id comes from getGuid without the IP fallback, so it can differ from
                // nodeWwn for a device that has neither WWN nor GUID.
                String sourceWwn = getGuid(propColl);
                Object destKey = port.getTargetKey();
                // The target device's id is resolved by its key through the same WWN-then-GUID
                // rule.
                IPropertyCollection destProps = _deviceList.getPropertyCollection(destKey);
                String destWwn = getGuid(destProps);

                int srcPortNumber = port.getSourcePortNumber();
                int tarPortNumber = port.getTargetPortNumber();
                // Negative port numbers are stored as 0, so a target port of -1 is written as 0.
                if (tarPortNumber < 0) {
                    tarPortNumber = 0;
                }
                if (srcPortNumber < 0) {
                    srcPortNumber = 0;
                }

                _insertIntoConnectionTable(sourceWwn, srcPortNumber,
                    destWwn, tarPortNumber, dbStatement);
            }

            // Ports, adapters and LUNs come only from the managed element of an IKey key; other
            // key kinds stop after their connections.
            if (key instanceof IKey) {

                ManagedDevice managedDevice = _mdl.getManagedDevice(key);
                IManagedElement element = managedDevice.getManagedElement();

                // Elements that are not FC nodes add no port rows.
                if (element instanceof IFCNode) {
                    IFCNode node = (IFCNode) element;
                    IFCPort[] ports = node.getPorts();
                    /****************************************
                     * ADAPTER TABLE
                     ****************************************/
                    Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG,
                                  "PortTabData inBand "+inBand);

                    // Ports are handled in array order; a missing WWN ends the loop, so later
                    // ports are not exported.
                    for (int i = 0; i < ports.length; i++) {
                        IFCPort port = ports[i];

                        // PortTabData is used here only to read the port WWN.
                        PortTabData portTabData = new PortTabData(port);
                        String portWwn = portTabData.getPortWWN();

                        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG,
                                      "PortTabData portWwn "+portWwn);
                        // A null or empty port WWN stops the loop for this node, so any ports that
                        // follow it are not exported.
                        if (portWwn == null || portWwn.equals("")) {
                            break;
                        } else {

                            // The fabric name stays "" when the port reports no fabric.
                            String fabricName = "";
                            if (port.getFabric()!=null)
                                fabricName = port.getFabric().getFabricName();
                            _insertIntoPortTable(nodeWwn, portWwn, fabricName, dbStatement);

                            // Adapter rows are written only for in-band online devices whose node
                            // is realized by at least one physical element. The first physical
                            // element supplies the hardware fields.
                            if (inBand) {
                                int numPorts;
                                float adapTiming;
                                String vendorID, hardwareVersion,  romVersion, adapFirmware,
                                        adapSyNode, driverVersion, serialNum,
                                        driverName, modelDescription, adapManuf;
                                IPhysicalElement[] physElems = ((ILogicalElement)node).getRealizedBy();
                                if ( physElems.length > 0 ) {
                                      IPhysicalElement physElem = physElems[0];

                                      // The timing column always holds 1.0, parsed from the text
                                      // "1".
                                      adapTiming            = parseToFloat("1");
                                      vendorID              = physElem.getVendorId();
                                      adapSyNode            = node.getSymbolicName();
                                      driverVersion         = physElem.getDriverVersion();
                                      serialNum             = physElem.getSerialNumber();
                                      romVersion            = physElem.getOptionRomVersion();
                                      // The node's port maximum goes through its string form and
                                      // ReportGeneratorUtil.parseToInt before it is stored.
                                      numPorts              = ReportGeneratorUtil.parseToInt(String.valueOf(node.getMaxNumOfPorts()));
                                      adapFirmware          = physElem.getFirmwareVersion();
                                      driverName            = physElem.getDriverName();
                                      modelDescription      = ((IManagedElement)physElem).getDescription();
                                      // This reuses the device's model variable. The Device row
                                      // was already inserted above, so only the adapter row sees
                                      // the physical element's model.
                                      model                 = physElem.getModel();
                                      adapManuf             = physElem.getManufacturer();
                                      hardwareVersion       = physElem.getVersion();
                                      _insertIntoAdapterTable(nodeWwn, portWwn, adapTiming, vendorID,
                                            adapSyNode, driverVersion, serialNum, romVersion,
                                            numPorts, adapFirmware, driverName, modelDescription,
                                            model, adapManuf, hardwareVersion, dbStatement);
                                }
                             }

                            /***************************************************************************
                               * LUN & HOST LUN TABLE
                               **************************************************************************/
                            IFCNode portNode = port.getNode();
                            // The owning node's element type picks the LUN path. Storage ports add
                            // Lun rows keyed by the device's nodeWwn, HBA or host ports add
                            // HostLuns rows keyed by the port WWN, and any other type adds none.
                            if (((IManagedElement)portNode).getElementType() == ElementType.FCSTORAGE){
                               _addStorageViewLunsFromPort(port, nodeWwn, dbStatement);
                            } else if (((IManagedElement)portNode).getElementType() == ElementType.FCHBA || ((IManagedElement)portNode).getElementType() == ElementType.HOST){
                               _addHostLunsFromPort(port, portWwn, dbStatement);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Discovered and BradeRex libraries are both exported when present. Their keys separate
     * their rows.
     */
    private void _exportZoneLibraries(IFabric fabric, Statement statement) {
        // The discovered library is written first, then the BradeRex one; either is skipped when
        // absent.
        IZoneLibrary discoveredLib = fabric.getDiscoveredZoneLibrary();
        if (discoveredLib != null) {
            IZoneSet activeZoneSet = fabric.getDiscoveredActiveZoneSet();
            // With no active zone set, a single space is stored as the active zone set key.
            String activeZoneSetKey = activeZoneSet != null ? ((IManagedElement) activeZoneSet).getKey().toString() : " ";
            _exportZoneLibrary(discoveredLib, activeZoneSetKey, statement);
        }
        IZoneLibrary sanavLib = fabric.getSanavZoneLibrary();
        if (sanavLib != null) {
            IZoneSet activeZoneSet = fabric.getSanavActiveZoneSet();
            String activeZoneSetKey = activeZoneSet != null ? ((IManagedElement) activeZoneSet).getKey().toString() : " ";
            _exportZoneLibrary(sanavLib, activeZoneSetKey, statement);
        }
    }

    /**
     * Writes rows parent first. The library row comes first. Then each zone is written, followed
     * by its members. Then each zone set is written, followed by one ZoneSetZones row per zone it
     * contains. Zones inside a zone set are linked by key only and are not inserted again.
     */
    private void _exportZoneLibrary(IZoneLibrary library, String activeZoneSetKey, Statement statement) {
        _insertIntoZoneLibaryTable(library, activeZoneSetKey, statement);
        IZone[] zones = library.getZones();
        for (int i = 0; i < zones.length; i++) {
            IZone zone = zones[i];
            _insertIntoZoneTable(zone, statement);
            ZoneMember[] members = zone.getMembers();
            for (int j = 0; j < members.length; j++) {
                ZoneMember member = members[j];
                // Member rows carry the owning zone's key string, which matches the key written in
                // that zone's Zone row.
                _insertIntoZoneMemberTable(((IManagedElement) zone).getKey().toString(), member, statement);
            }
        }
        // Zone sets are written after all zones, so every link row refers to a zone that this
        // library has already written.
        IZoneSet[] zoneSets = library.getZoneSets();
        for (int i = 0; i < zoneSets.length; i++) {
            IZoneSet zoneSet = zoneSets[i];
            _insertIntoZoneSetTable(zoneSet, statement);
            IZone[] zoneSetZones = zoneSet.getZones();
            for (int j = 0; j < zoneSetZones.length; j++) {
                IZone zone = zoneSetZones[j];
                _insertIntoZoneSetZoneTable(zoneSet, zone, statement);
            }
        }
    }

    private void _insertIntoZoneLibaryTable(IZoneLibrary library, String activeZoneSetKey, Statement statement) {
        // The type column is "discovered" or "braderex", taken from the library's own flag rather
        // than from which fabric getter returned it.
        String type = library.isDiscovered() ? "discovered" : "braderex";
        String sql = _formatDBStr("insert into ZoneLibrary values ({0}, {1}, {2}, {3})",
                               new Object[]{ ((IManagedElement) library).getKey().toString(),
                                             library.getFabric().getFabricName(),
                                             type,
                                             activeZoneSetKey});
        try {
            statement.execute(sql);
        } catch (SQLException ex) {
            _handleSQLException(ex, sql);
        }
    }


    private void _insertIntoZoneTable(IZone zone, Statement statement) {
        // The element label is preferred, and the zone name is used when the label is null.
        String label = ((IManagedElement) zone).getLabel() != null ? ((IManagedElement) zone).getLabel() : zone.getZoneName();
        String sql = _formatDBStr("insert into Zone values ({0}, {1}, {2})",
                               new Object[]{((IManagedElement) zone).getKey().toString(),
                                            ((IManagedElement) zone.getZoneLibrary()).getKey().toString(),
                                            label});
        try {
            statement.execute(sql);
        } catch (SQLException ex) {
            _handleSQLException(ex, sql);
        }
    }

    private void _insertIntoZoneSetTable(IZoneSet zoneSet, Statement statement) {
        // As for zones, the label falls back to the zone set's name when the element label is
        // null.
        String label = ((IManagedElement) zoneSet).getLabel() != null ? ((IManagedElement) zoneSet).getLabel() : zoneSet.getZoneSetName();
        String sql = _formatDBStr("insert into ZoneSet values ({0}, {1}, {2})",
                               new Object[]{((IManagedElement) zoneSet).getKey().toString(),
                                            ((IManagedElement) zoneSet.getZoneLibrary()).getKey().toString(),
                                            label});
        try {
            statement.execute(sql);
        } catch (SQLException ex) {
            _handleSQLException(ex, sql);
        }
    }

    /**
     * One link row per pair of zone set key and zone key.
     */
    private void _insertIntoZoneSetZoneTable(IZoneSet zoneSet, IZone zone, Statement statement) {
        String sql = _formatDBStr("insert into ZoneSetZones values ({0}, {1})",
                               new Object[]{((IManagedElement) zoneSet).getKey().toString(),
                                            ((IManagedElement) zone).getKey().toString()});
        try {
            statement.execute(sql);
        } catch (SQLException ex) {
            _handleSQLException(ex, sql);
        }
    }

    /**
     * Id shared by a ZoneMember row and its single type-specific detail row. It starts at 0 per
     * instance and only goes up.
     */
    private int currentZoneMemberId = 0;

    /**
     * Writes a general ZoneMember row with the member's type, then one detail row with the same
     * id. The counter advances only after both inserts succeed, so after an SQLException the next
     * member reuses the id. A member with none of the three flags throws IllegalArgumentException,
     * which this method does not catch.
     */
    private void _insertIntoZoneMemberTable(String zoneKey, ZoneMember member, Statement statement) {
        String sql = "";
        try {
            String zoneMemberType;
            // The type name is chosen in the order DomainPort, FabricAddress, WWN, and stored as
            // text in the general row.
            if (member.isDomainPort()) {
                zoneMemberType = "DomainPort";
            } else if (member.isFabricAddress()) {
                zoneMemberType = "FabricAddress";
            } else if (member.isWWN()) {
                zoneMemberType = "WWN";
            } else {
                throw new IllegalArgumentException("unknown zone member type");
            }
            // The id is rendered as a decimal string and then quoted like every other _formatDBStr
            // argument.
            String idStr = String.valueOf(currentZoneMemberId);
            sql = _formatDBStr("insert into ZoneMember values ({0}, {1}, {2})",
                            new Object[]{idStr, zoneKey, zoneMemberType});
            statement.execute(sql);
            // The detail table is chosen by the same flags: domain and port numbers, the WWN
            // string, or the fabric address.
            if (member.isDomainPort()) {
                DomainPort dp = member.getDomainPort();
                sql = _formatDBStr("insert into ZoneMemberDomainPort values ({0}, {1}, {2})",
                                new Object[]{idStr, String.valueOf(dp.getDomain()), String.valueOf(dp.getPort())});
                statement.execute(sql);
            } else if (member.isWWN()) {
                sql = _formatDBStr("insert into ZoneMemberWWN values ({0}, {1})",
                                new Object[]{idStr, member.getWWN()});
                statement.execute(sql);
            } else if (member.isFabricAddress()) {
                sql = _formatDBStr("insert into ZoneMemberFabricAddress values ({0}, {1})",
                                new Object[]{idStr, member.getFabricAddress().toHexString()});
                statement.execute(sql);
            } else {
                throw new IllegalArgumentException("unknown member type");
            }
            // Placed after both inserts, so an id is consumed only by a member whose two rows were
            // both written.
            currentZoneMemberId++;
        } catch (SQLException ex) {
            // The logged statement is whichever insert failed, because sql is reassigned before
            // each execute.
            _handleSQLException(ex, sql);
        }
    }


    /**
     * Host ids start at 0 per instance and are handed out in the order hosts are met.
     */
    private int currentHostId = 0;

    /**
     * Returns the id used in the row and then advances the counter. The first host gets 0 and the
     * second gets 1. The id is returned even when the insert fails, so HBA rows still reference
     * it.
     */
    private int _insertIntoHostTable(String hostLabel, Statement statement) {
        String sql = _formatDBStr("insert into Host values ({0}, {1})", new Object[] { String.valueOf(currentHostId), hostLabel });
        try {
            statement.execute(sql);
        } catch (SQLException e) {
            _handleSQLException(e, sql);
        }
        return currentHostId++;
    }

    private void _insertIntoHostHBATable(int hostId, String hbaGuid, Statement statement) {
        String sql = _formatDBStr("insert into HostHBAs values({0}, {1})", new Object[] { String.valueOf(hostId), hbaGuid });
        try {
            statement.execute(sql);
        } catch (SQLException e) {
            _handleSQLException(e, sql);
        }
    }

    /**
     * MessageFormat substitutes the already quoted arguments as literal text. The patterns here
     * contain no single quotes, so MessageFormat's own quote handling does not come into play.
     */
    private String _formatDBStr(String pattern, Object[] args) {
        return MessageFormat.format(pattern, _formatArgs(args));
    }

    /**
     * Rewrites the array in place and returns it. Null becomes '', and other values have
     * backslashes doubled and single quotes doubled inside quotes. Example: O'Neil\x becomes
     * 'O''Neil\\x'. Numbers such as ids are therefore sent as quoted strings.
     */
    private Object[] _formatArgs(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                args[i] = "''";
            } else {
                args[i] = "'" + args[i].toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "''") + "'";
            }
        }
        return args;
    }

    /**
     * Add one Lun entry for each storage volume bound to the SCSI controller
     * of this port.  If the port has no controller or no bound storage then
     * do nothing.
     */
    private void _addStorageViewLunsFromPort(IFCPort port, String nodeWwn, Statement dbStatement) {

        // A port without a SCSI controller adds no Lun rows.
        ISCSIController controller = port.getSCSIController();
        if (controller != null) {
            // A null bound-storage list adds nothing, and null entries inside it are skipped one
            // by one.
            List storageList = controller.getBoundStorageSet();
            if (storageList != null) {
                for (int j = 0; j < storageList.size(); j++) {
                    IStorageVolume storageVolume = (IStorageVolume)storageList.get(j);
                    if (storageVolume != null) {
                        LunData lunData = new LunData(storageVolume);
                        // Each Lun row is keyed by the storage volume's key and tied to the device
                        // through nodeWwn.
                        _insertIntoLunTable(lunData.getStorageVolumeKey().toString(), 
                                    nodeWwn, 
                                    lunData.getName(),
                                    lunData.getLunId(),
                                    lunData.getUniqueId(),
                                    lunData.getAssignedString(),
                                    lunData.getStateString(),
                                    lunData.getHotSpares(),
                                    lunData.getRaidType(), 
                                    lunData.getTotalSize(),
                                    lunData.getBlockSize(),
                                    lunData.getDiskCount(), dbStatement);
                    }
                }
            }
        }
    }

    /**
     * Add one HostLuns entry for each storage interface accessed through the
     * SCSI controller of this port.  If the port has no controller or no
     * accessed storage then do nothing.
     */
    private void _addHostLunsFromPort(IFCPort port, String portWwn, Statement dbStatement) {

        // A port without a SCSI controller, or with a null accessed-storage array, adds no
        // HostLuns rows.
        ISCSIController controller = port.getSCSIController();
        if (controller != null) {
            ISCSIInterface[] interfaces = controller.getAccessedStorage();
            if (interfaces != null) {
                for ( int k = 0 ; k < interfaces.length; k++){
                       // One HostLuns row per accessed interface. Its path fields go through
                       // _insertForwardSlash, which doubles backslashes, so the insert only
                       // escapes quotes for them.
                       LunData lunData = new LunData(interfaces[k]);
                       String targetPwwn = lunData.getTargetPortWwn();
                       _insertIntoHostLunsTable(portWwn, 
                                      lunData.getStorageVolumeKey().toString(),
                                      targetPwwn,
                                      lunData.getHostLunId(),
                                      lunData.getBusId(),
                                      lunData.getTargetId(),
                                      lunData.getLatency(),
                                      _insertForwardSlash(lunData.getOSDeviceName()),
                                      _insertForwardSlash(lunData.getVolume()),
                                      _insertForwardSlash(lunData.getVolumeLabel()),
                                      _insertForwardSlash(lunData.getMountPath()), dbStatement);
                }
            }
        }
    }

    /**
     * Returns the value as a quoted SQL string. If the value is null then an
     * empty string is used. If the value is not the last field then the
     * format is '<value>' , so the next field can follow.
     */

    private String formatString(String value, boolean last) {

        // A null value is written as an empty quoted string.
        if (value == null)
            value = "";
        // Backslashes are doubled here and quotes are doubled in formatEscapedString. Example:
        // a'b\c with last false gives 'a''b\\c' followed by a space and comma. Callers that append
        // a bare number after a string must add their own ", " after that number.
        return formatEscapedString(value.replaceAll("\\\\", "\\\\\\\\"), last);
    }

    /**
     * Like formatString, for values whose backslashes are already doubled.
     */
    private String formatEscapedString(String value, boolean last) {
        // Unlike formatString, backslashes are left as they are; only single quotes are doubled.
        if (value == null)
            value = "";
        value = value.replaceAll("'", "''");
        // The trailing " ," is what lets the insert builders chain string values without writing
        // separators between them.
        return "\'" + value + (last ? "\'" : "\' ,");
    }

    /**
     * Uses the WWN property unless it is null or blank, then the GUID property, which may itself
     * be null.
     */
    private String getGuid(IPropertyCollection propColl) {
        String guid = propColl.getPropertyValue("WWN");
        // A WWN made only of spaces counts as blank because of the trim.
        if (guid == null || "".equals(guid.trim()))
            guid = propColl.getPropertyValue("GUID");
        return guid;
    }

    private void _insertIntoFabricTable(String name, String label, Statement dbStatement) {

        // Two columns: the fabric name, then the label, which closes the value list.
        String sqlString = "Insert into " + db.Fabric_Table + " values ( " +
                               formatString(name, false) + formatString(label, true) + ")";

        try {
            dbStatement.execute(sqlString);
        } catch (SQLException sqlex) {
            _handleSQLException(sqlex, sqlString);
        }

    }

    private void _insertIntoDeviceTable(String nodeWwn, boolean ibStat, String deviceName,
                boolean obStat, String deviceTypeString, int portCount,
                String serialNumber, String vendor, String model,
                String ipAddress, String fcAddress, String wwn,
                String firmware, int deviceAvailable, Statement dbStatement) {
        // Column order is node id, in-band flag, name, out-of-band flag, type string, port count,
        // serial, vendor, model, IP, FC address, WWN, firmware and availability. The two flags are
        // written unquoted as 1 or 0.
        String sqlString =
                "Insert into " + db.Device_Table + " values ( " + formatString(nodeWwn, false) +
                (ibStat ? 1 : 0) + ", " + formatString(deviceName, false) +
                (obStat ? 1 : 0) + ", " + formatString(deviceTypeString, false) +
                portCount + ", " + formatString(serialNumber, false) +
                formatString(vendor, false) + formatString(model, false) +
                formatString(ipAddress, false) + formatString(fcAddress, false) +
                formatString(wwn, false) + formatString(firmware, false) +
                deviceAvailable +
                ")";

        try {
            dbStatement.execute(sqlString);
        } catch (SQLException sqlex) {
            _handleSQLException(sqlex, sqlString);
        }
    }

    private void _insertIntoConnectionTable(String srcGuid, int srcPortNumber,
                                    String dstGuid, int tarPortNumber, Statement dbStatement) {
        // Source id and port, then target id and port; the port numbers were clamped to zero or
        // more by the caller.
        String sqlString = "Insert into " + db.Connection_Table + " values ( " +
                               formatString(srcGuid, false) + srcPortNumber + ", " +
                               formatString(dstGuid, false) + tarPortNumber + ")";

        try {
            dbStatement.execute(sqlString);
        } catch (SQLException sqlex) {
            _handleSQLException(sqlex, sqlString);
        }
    }

    private void _insertIntoPortAttributesTable(String nodeWwn,
                PortTabData portTabData, int lunCount, Statement dbStatement) {

        // Builds a port attributes row from PortTabData. The max frame size is parsed to an int,
        // and the LUN count is appended unquoted as the last column.
        String sqlString = "Insert into " + db.PortAttributes_Table + " values ( " +
                               formatString(nodeWwn, false) + formatString(portTabData.getPortWWN(), false) +
                               formatString(portTabData.getPortFabricID(), false) + formatString(portTabData.getPortType(), false) +
                               formatString(portTabData.getPortState(), false) + formatString(portTabData.getSupportedCOS(), false) +
                               formatString(portTabData.getSupportedFC4Type(), false) + formatString(portTabData.getActiveFC4Types(), false) +
                               formatString(portTabData.getSymbolicName(), false) + formatString(portTabData.getOsDeviceName(), false) +
                               formatString(portTabData.getPortSpeed(), false) + formatString(portTabData.getSupportedSpeed(), false) +
                               ReportGeneratorUtil.parseToInt(portTabData.getMaxFrameSize())+ ", " + formatString(portTabData.getFabricName(), false) +
                               lunCount +
                               ")";
        try {
            dbStatement.execute(sqlString);
        } catch (SQLException sqlex) {
            _handleSQLException(sqlex, sqlString);
        }
    }

    private void _insertIntoHostLunsTable(String portKey, String lunKey, String targetPortKey,
                                int id, int busId, int targetId, long latency, String osDeviceName,
                                String volume, String volumeLabel, String mountPath, Statement dbStatement) {

        // The four path-like fields use formatEscapedString because their backslashes were already
        // doubled by _insertForwardSlash; formatString would double them again.
        String sqlString = "Insert into " + db.HostLun_Table + " values (" +
                               formatString(portKey, false) +
                               formatString(lunKey, false) + formatString(targetPortKey, false) +
                               id + ", " + busId + ", " + targetId + ", "+
                               latency + ", " +
                               formatEscapedString(osDeviceName, false) + formatEscapedString(volume, false)+
                               formatEscapedString(volumeLabel, false) +
                               formatEscapedString(mountPath, true) + ")";
        try {
            dbStatement.execute(sqlString);
        } catch (SQLException sqlex) {
            _handleSQLException(sqlex, sqlString);
        }
    }

    private void _insertIntoLunTable(String lunKey, String deviceKey,
        String name, int id, String uniqueId, String assigned, String state, int hotSpares,
        String raidType, float size, long blockSize, int diskCount, Statement dbStatement) {

        // The float size and long block size are appended in Java's default text form, unquoted.
        String sqlString = "Insert into " + db.Lun_Table + " values (" +
                           formatString(lunKey, false) + formatString(deviceKey, false) +
                           formatString(name, false) + id + ", " + formatString(uniqueId, false) +
                           formatString(assigned, false) + formatString(state, false) +
                           hotSpares + "," + formatString(raidType, false) +
                           size + ", " + blockSize + ", " + diskCount +
                           ")";

        try {
            dbStatement.execute(sqlString);
        } catch (SQLException sqlex) {
            _handleSQLException(sqlex, sqlString);
        }
    }

    private void _insertIntoPortTable(String nodeWwn, String portWwn, String fabricName, Statement dbStatement) {
        // Node id, port WWN and fabric name; the fabric name is "" when the port has no fabric.
        String sqlString = "Insert into " + db.Port_Table + " values (" +
                               formatString(nodeWwn, false) +
                               formatString(portWwn, false) + formatString(fabricName, true) + ")";

        try {
            dbStatement.execute(sqlString);
        } catch (SQLException sqlex) {
            _handleSQLException(sqlex, sqlString);
        }
    }

    /**
     * Returns 0 for null or unparseable text. A NumberFormatException is logged, and any other
     * Throwable is dropped and still yields 0.
     */
    private float parseToFloat(String text) {

        float value = 0;
        if (text == null)
            return value;
        try {
            value = Float.parseFloat(text);
        } catch (NumberFormatException ex) {
            Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,
                    "Error in parsing to float in DatabaseExport: " + text);
        } catch (Throwable t) {
        }

        return value;
    }

   /**
    * Doubles the backslash separators of a path. A run of several backslashes collapses into one
    * separator, because StringTokenizer skips empty tokens, and then becomes exactly two
    * backslashes. Example: \share\vol becomes \\share\\vol, and a\\\b becomes a\\b.
    */
   private String _insertForwardSlash(String path){
     StringBuffer sb = new StringBuffer();
     // A backslash is the only delimiter, so the tokens are the path's non-empty segments.
     StringTokenizer st = new StringTokenizer(path, "\\");
     // No tokens means the path is empty or made only of backslashes; each backslash is doubled.
     if (st.countTokens() == 0)
         return path.replaceAll("\\\\", "\\\\\\\\");

     // charAt(0) is reached only after at least one token exists, so the path is not empty here. A
     // leading backslash is kept as a doubled one.
     if ( path.charAt(0) == '\\')
         sb.append("\\\\");

     // Every segment gets two backslashes after it, including the last one.
     while (st.hasMoreTokens()){
        sb.append(st.nextToken());
        sb.append("\\\\");
     }
     String retval = sb.toString();
     // The pair added after the last segment is removed unless the original path ended in a
     // backslash. Example: C:\x gives C:\\x, while C:\x\ keeps C:\\x\\.
     if (path.charAt(path.length()-1) != '\\')
         return retval.substring(0, retval.length()-2);
     else
         return retval;
  }

  private void _insertIntoAdapterTable(String nodeWwn, String pwwn,
            float timing, String vendorID, String nodeName, String driverVersion,
            String serialNumber,String romVersion, int ports,
            String firmware, String driver, String description,
            String model, String manufacturer, String hardwareVersion,
            Statement dbStatement) {
        // Timing and port count are unquoted numbers, and the hardware version closes the value
        // list.
        String sqlString = "Insert into " + db.Adapter_Table + " values (" +
                               formatString(nodeWwn, false) + formatString(pwwn, false) +
                               timing + ", " +
                               formatString(vendorID, false) + formatString(nodeName, false) +
                               formatString(driverVersion, false) + formatString(serialNumber, false) +
                               formatString(romVersion, false) + ports + ", " +
                               formatString(firmware, false) + formatString(driver, false) +
                               formatString(description, false) + formatString(model, false) +
                               formatString(manufacturer, false) + formatString(hardwareVersion, true)+ ")";

        try {
            dbStatement.execute(sqlString);
        } catch (SQLException sqlex) {
            _handleSQLException(sqlex, sqlString);
        }
    }

  /**
   * Turns the performance map into file names through GuidMap and reads each readable file under
   * the performance data directory. An hourly file writes its snapshots to the realtime table. A
   * file with a longer period writes per-port histogram bins plus a summary row to the history
   * table. A file with an unknown extension writes nothing.
   */
  private void _exportPerformanceData(Statement dbStatement){
     HashMap map = _info.getPerformanceMap();
     Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, "RealtimePerformance Hash Map " + map.size());
     List perfFileNames = null;
     if (map != null){
        GuidMap guidMap = new GuidMap(map);
        perfFileNames = guidMap.getFileNames();
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, "Performance file names: " + perfFileNames);
     } else {
         return;
     }

     // A null or empty list of file names ends the pass without rows.
     if (perfFileNames!=null && perfFileNames.size()>0){
        Iterator iter = perfFileNames.iterator();
        while (iter.hasNext()) {
           String perfName = iter.next().toString();
           // Each name is resolved inside the performance data directory; unreadable files are
           // skipped without a log line.
           File perfFile = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR + BradeRexCommonConstants.SEP + perfName);
           if (perfFile.canRead()){
               // The extension selects the period through getFileType, and the base name is used
               // as the node WWN for the key lookup and in every row.
               String ext = FileUtil.getExtension(perfFile.getAbsolutePath());
               String wwnStr = FileUtil.baseName(perfFile.getAbsolutePath());
               int fileType = getFileType(ext);
               // hourly file
               if (fileType == 0){
                   // Hourly data comes straight from the history manager by node key and does not
                   // need the managed device list.
                   PerformanceData[] data = _performanceHistoryManager.getHourlyPersistedPerformanceData(FCNode.createKey(wwnStr));
                   if (data != null && data.length >0){ 
                      // Snapshots are rotated so the oldest comes first, which makes rows go in
                      // time order.
                      data = getSortedHourlyPerformanceData(data);
                      for (int dataIndex=0; dataIndex < data.length; dataIndex++){
                          // Null snapshots are skipped after the rotation.
                          if (data[dataIndex] ==null ){
                             continue;
                          }
                          // The tx array's length sets the port count, so the other five arrays
                          // must be at least that long.
                          int [] tx  = data[dataIndex].getTxThroughput();
                          int [] rx = data[dataIndex].getRxThroughput();
                          int [] los = data[dataIndex].getLosCount();
                          int [] oos = data[dataIndex].getOosCount();
                          int [] crc = data[dataIndex].getCrcCount();
                          int [] mbw = data[dataIndex].getMaxBandwidth();
                          long timeStamp = data[dataIndex].getTimestamp();
                          // Every port of a snapshot gets its own row with that snapshot's
                          // timestamp.
                          for (int portIndex = 0; portIndex < tx.length; portIndex++){
                             _insertIntoRealtimePerformanceTable( wwnStr, portIndex, tx[portIndex], rx[portIndex], 
                                     crc[portIndex], los[portIndex], oos[portIndex], mbw[portIndex], timeStamp, dbStatement);
                          }
                      }
                    } else {
                        // Logged at CRITICAL when the history manager has no hourly data for this
                        // file.
                        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,  "DataBaseExport got null PerformanceData for file: " + perfFile.getPath());
                    }
                } else {
                   //get the details from BradeRex
                   IKey key = FCNode.createKey(wwnStr);
                   // Longer periods need the managed device for its port count. Without the
                   // managed device list or the device, the file adds no rows.
                   ManagedDevice managedDevice = _mdl != null ? _mdl.getManagedDevice(key) : null;
                   if (managedDevice != null){
                       int portCount = managedDevice.getManagedDevicePortCount();
                       for (int portIndex=0; portIndex < portCount; portIndex++){
                          // This excludes -1, the code for unknown extensions; 0 was handled by
                          // the hourly branch.
                          if (fileType > 0){
                              // The numeric period code, not the extension text, selects the
                              // persisted history.
                              String[] histData = _performanceHistoryManager.getPersistedPerformanceData(key, portIndex, fileType);
                              if (histData != null){
                                 for (int histDataIndex=0; histDataIndex < histData.length; histDataIndex++){
                                     // The array must hold at least 50 entries for the bin
                                     // indexing below.
                                     int [] dist = PersistedData.getAllDistributionBinsByPort(histData[histDataIndex]);
                                     // For each port and record, bins 1 to 10 are written from the
                                     // distribution array, then a summary row follows as bin 0.
                                     // The 50 bins are ten each of tx, rx, los, oos and crc.
                                     for (int j = 0; j < 10; j++){
                                        // Example for j = 0: tx is dist[0], rx dist[10], los
                                        // dist[20], oos dist[30] and crc dist[40], stored as bin
                                        // 1.
                                        int tx = dist[j];
                                        int rx = dist[j+10];
                                        int los = dist[j+20];
                                        int oos = dist[j+30];
                                        int crc = dist[j+40];
                                        // Distribution bins carry no bandwidth value; only the
                                        // summary row has one.
                                        int mbw = 0;
                                        _insertIntoHistPerformanceTable(wwnStr, portIndex, ext, j+1, tx, rx, crc, los, oos, mbw, dbStatement);
                                     }
                                     // Summary indices: 0 is bandwidth, 1 tx, 2 rx, 3 los, 4 oos
                                     // and 5 crc.
                                     dist = PersistedData.getAllPerformanceDataByPort(histData[histDataIndex]);
                                     // Those values are passed in the parameter order transmit,
                                     // receive, crc, los, oos, mbw, and the row is stored as bin
                                     // 0.
                                     _insertIntoHistPerformanceTable(wwnStr, portIndex, ext, 0, dist[1], dist[2], dist[5], dist[3], dist[4], dist[0], dbStatement);
                                 }
                              } else
                                 Debug.println(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG, 
                                         "failed to get hist data for wwn "+wwnStr+", file type "+fileType);
                          }
                       }
                   }
               }
           }
       }
     }    
  }
 
  private void _insertIntoHistPerformanceTable (String guid, int portNumber, String type, int bin, 
                    int transmit, int receive, int crc, int los, int oos, int mbw, Statement dbStatement) {

       // The type column holds the file extension text, such as "day", not the numeric period
       // code.
       String sqlString = "Insert into " + db.HistPerf_Table + " values (" +
                           formatString(guid, false)+portNumber +", "+formatString(type, false)+ bin +", " + 
                           transmit + ", " + receive + ", " + crc + ", " + los + ", " + oos  + ", " + mbw + 
                           ")";
        try {
           dbStatement.execute(sqlString);
        } catch (SQLException sqlex) {
           _handleSQLException(sqlex, sqlString);
        }
  }

   /**
    * Formats with a medium date and a long time in the default locale. On any failure it returns
    * "".
    */
   private String _getDateFormat(long date){
       String timeStamp = "";
       try{
          timeStamp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG)
                              .format(new Date(date));
       }
       catch( Exception ex ){
         Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.DATABASE_TAG, "Exception in getDateFormat");
       }
       catch( Throwable t ){
         // don't do a thing
       }
       return timeStamp;
    }

    private void _insertIntoRealtimePerformanceTable (String guid, int portNumber, int transmit,
                                                      int receive, int crc,  int los,
                                                      int oos, int mbw, long timeStamp, Statement dbStatement) {

       // The timestamp is stored as formatted text in the last column, not as a number.
       String sqlString = "Insert into " + db.RealtimePerf_Table + " values (" +
                           formatString(guid, false)+portNumber +", "+ transmit + ", " + receive + ", " +
                           crc + ", " + los + ", " + oos  + ", " + mbw + ", " + formatString(_getDateFormat(timeStamp), true) +
                           ")";
        try {
           dbStatement.execute(sqlString);
       } catch (SQLException sqlex) {
           _handleSQLException(sqlex, sqlString);
       }
  }

  /**
   * Maps an extension to a period code: hr 0, day 1, wk 2, mo 3, yr 4, max 5, and anything else
   * -1. The match is exact and case-sensitive.
   */
  public int getFileType(String ext){
        int type = -1;
        if (ext.equals("max")){
           type = 5;
        } else if (ext.equals("yr")){
           type = 4;
        } else if (ext.equals("mo")){
           type = 3;
        } else if (ext.equals("wk")){
           type = 2;
        } else if (ext.equals("day")){
           type = 1;
        } else if (ext.equals("hr")){
           type = 0;
        }

        return type;
    }
    
    /**
     * Logs the failed statement text, message, SQL state and stack trace at CRITICAL level. It
     * does not rethrow, so the caller goes on with its next row.
     */
    private void _handleSQLException(SQLException ex, String sql) {
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,
                "***SQL ERROR EXECUTING STATEMENT: " + sql);
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,
                "****SQL MSG "+ex.getMessage());
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,
                "****SQL STATE "+ex.getSQLState());
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,
                "****SQL ERROR CODE "+ex.getMessage());
        Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG, "stack trace:", ex);
    }
    
    /**
     * Rotates the array rather than sorting it. The entry with the smallest timestamp becomes the
     * first slot, and the cyclic order after it is kept. Example: timestamps 30, 40, 10, 20 give
     * 10, 20, 30, 40. Null entries keep their place in the rotation.
     */
    private PerformanceData[] getSortedHourlyPerformanceData(PerformanceData[] inRawHourlyPerformanceData){   
        PerformanceData[] sortedData = null;
        sortedData = new PerformanceData[inRawHourlyPerformanceData.length];
        int timeIndex = 0;

        // find the index of the data with the smallest timestamp
        long smallestTimeStamp = Long.MAX_VALUE;
        int indexOfSmallestTimeStamp = -1;
        
        // Null entries are ignored when searching for the minimum. A strict less-than keeps the
        // first index when timestamps tie.
        for (timeIndex = 0; timeIndex < inRawHourlyPerformanceData.length; timeIndex++) {
            if (inRawHourlyPerformanceData[timeIndex] != null) {
                long timeStamp = inRawHourlyPerformanceData[timeIndex].getTimestamp();   
                if (timeStamp < smallestTimeStamp) {
                    smallestTimeStamp = timeStamp;
                    indexOfSmallestTimeStamp = timeIndex;
                }
            }
        }

        // no entry holds data, so there is nothing to order
        if (indexOfSmallestTimeStamp < 0) {
            // An empty or all-null input is returned as the same array, not as a copy.
            return inRawHourlyPerformanceData;
        }

        // newTimeIndex is the next free slot in the result and runs through both copy loops.
        int newTimeIndex = 0;
        // copy the data with the smallest time stamp, down to the end of the array 
          for (timeIndex = indexOfSmallestTimeStamp; timeIndex < inRawHourlyPerformanceData.length; timeIndex++) {
              // Copies from the oldest entry to the end of the input.
              sortedData[newTimeIndex] = inRawHourlyPerformanceData[timeIndex];
              newTimeIndex++;
          }

        // if the smallest time stamp was NOT index 0, copy from the beginning of the array down to the item we previously copied up to
        if (indexOfSmallestTimeStamp != 0) {
            // Then wraps around and copies the entries before the oldest one.
            for (timeIndex = 0; timeIndex < indexOfSmallestTimeStamp; timeIndex++) {
                sortedData[newTimeIndex] = inRawHourlyPerformanceData[timeIndex];
                newTimeIndex++;
            }
        }
        // The result has the same length as the input and every input slot appears exactly once.
        return sortedData;
    }
}
