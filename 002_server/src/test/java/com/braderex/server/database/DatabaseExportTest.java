package com.braderex.server.database;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.Host;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.Zone;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.coremodel.ZoneMember;
import com.braderex.common.coremodel.ZoneSet;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PersistedData;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.export.ExportHandler;
import com.braderex.server.performance.PerformanceHistoryManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The export of the SAN to a MySQL server as SANMgr runs it (ExportHandler.exportToDatabase),
 * read back over plain JDBC. The server is $MYSQL_HOST:$MYSQL_TCP_PORT (127.0.0.1:3306 by
 * default), user and password "braderex", as .ci/run sets it up; without one the tests that need
 * it are skipped, except under CI.
 */
public class DatabaseExportTest {
    private static final String HOST = System.getenv().getOrDefault("MYSQL_HOST", "127.0.0.1");
    private static final String PORT = System.getenv().getOrDefault("MYSQL_TCP_PORT", "3306");
    private static final String USER = "braderex";
    private static final String DB = "braderex_export_test";
    private static final String SW = "1000006069000001";
    private static final String HBA = "20000000C9000001";
    private static final String HBA_PORT = "21000000C9000001";

    private Connection _conn;
    private final List _files = new ArrayList();

    @After
    public void tearDown() throws SQLException {
        for (int i = 0; i < _files.size(); i++) {
            ((File) _files.get(i)).delete();
        }
        if (_conn != null) {
            _conn.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
            _conn.close();
        }
    }

    @Test
    public void exportsDevicesPortsHostsAndZoning() throws Exception {
        _needServer();
        assertTrue(ConnectionMySQL.checkConnection(HOST, PORT, USER, USER));
        assertEquals(1, ExportHandler.exportToDatabase(_info(null), DB, _model(), null));

        _conn.setCatalog(DB);
        assertEquals("1000006069000001|0|sw1|1|Switch|2|1000006069000001"
                     + " / 20000000C9000001|0||1|HBA|1|20000000C9000001",
                     _rows("select DEVICEGUID, IBSTAT, NAME, OBSTAT, DEVICETYPE, PORTCOUNT, WWN from Device order by 1"));
        assertEquals("1000006069000001|0|20000000C9000001|0 / 20000000C9000001|0|1000006069000001|0",
                     _rows("select * from Connection order by 1"));
        assertEquals("1000006069000001|2000006069000001|fab1 / 1000006069000001|2001006069000001|fab1"
                     + " / 20000000C9000001|21000000C9000001|fab1",
                     _rows("select * from Port order by 2"));
        assertEquals("fab1|", _rows("select * from Fabric"));
        assertEquals("Host A|20000000C9000001",
                     _rows("select h.NAME, b.HBADEVICEGUID from Host h join HostHBAs b on b.HOSTID = h.ID"));
        // the active zone set of the discovered library, its zone and the zone's members
        assertEquals("fab1|discovered|zs1|z1",
                     _rows("select l.FABRICNAME, l.TYPE, s.NAME, z.NAME from ZoneLibrary l"
                           + " join ZoneSet s on s.ID = l.ACTIVEZONESETID and s.ZONELIBRARYID = l.ID"
                           + " join ZoneSetZones sz on sz.ZONESETID = s.ID join Zone z on z.ID = sz.ZONEID"));
        assertEquals("z1|WWN|21000000C9000001|null|null / z1|DomainPort|null|1|4",
                     _rows("select z.NAME, m.MEMBERTYPE, w.WWN, d.DOMAIN, d.PORT from ZoneMember m"
                           + " join Zone z on z.ID = m.ZONEID left join ZoneMemberWWN w on w.ID = m.ID"
                           + " left join ZoneMemberDomainPort d on d.ID = m.ID order by m.ID"));
    }

    /** Backslashes in names reach the tables as they are, also one at the end of a value. */
    @Test
    public void exportsNamesWithBackslashes() throws Exception {
        _needServer();
        FCNode sw = new FCNode(SW, FCNode.FCNodeType.SWITCH);
        sw.setName("sw\\1\\");
        Host host = new Host("host1");
        host.setLabel("C:\\hosts\\");
        MEService model = new MEService(false);
        model.updateManagedElements(Arrays.asList(new Object[] {sw, host}));
        assertEquals(1, ExportHandler.exportToDatabase(_info(null), DB, model, null));
        _conn.setCatalog(DB);
        assertEquals("sw\\1\\", _rows("select NAME from Device"));
        assertEquals("C:\\hosts\\", _rows("select NAME from Host"));
    }

    /**
     * A switch's recorded performance: the hourly samples as realtime rows, and each point of the
     * day file as its ten distribution bins per measure plus a summary row (bin 0).
     */
    @Test
    public void exportsPerformanceHistoryOfTheSwitch() throws Exception {
        _needServer();
        HashMap switches = new HashMap();
        switches.put(SW, SW);
        ExportInfo info = _info(switches);
        new File(BradeRexServerConstants.PERFORMANCEDATA_DIR).mkdirs();
        String[] ext = {"hr", "day"};
        for (int i = 0; i < ext.length; i++) {
            File file = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR, SW + "." + ext[i]);
            file.createNewFile();
            _files.add(file);
        }
        assertEquals(1, ExportHandler.exportToDatabase(info, DB, _model(), History.create()));

        _conn.setCatalog(DB);
        assertEquals("0|11|21|51|31|41|61 / 1|12|22|52|32|42|62",
                     _rows("select PORTNUMBER, TX, RX, CRC, LOS, OOS, MBW from RealtimePerformance"
                           + " where DEVICEGUID = ? and TSTAMP <> '' order by 1", SW));
        StringBuffer expected = new StringBuffer();
        for (int port = 0; port < 2; port++) {
            expected.append(port > 0 ? " / " : "").append(port).append("|0|1|2|3|4|5|9");
            for (int bin = 1; bin <= 10; bin++) {
                expected.append(" / ").append(port).append('|').append(bin);
                for (int m = 1; m <= 5; m++) {
                    expected.append('|').append(m * 100 + bin - 1);
                }
                expected.append("|0");
            }
        }
        assertEquals(expected.toString(),
                     _rows("select PORTNUMBER, BIN, TX, RX, LOS, OOS, CRC, MBW from HistoricalPerformance"
                           + " where DEVICEGUID = ? and TYPE = ? order by 1, 2", SW, "day"));
    }

    /** A second export into the same database starts again from the whole set of empty tables. */
    @Test
    public void createDropsAndRemakesEveryTable() throws Exception {
        _needServer();
        CreateMySQLTables.create(HOST, PORT, USER, USER, DB).close();
        _conn.setCatalog(DB);
        String[][] filled = {{"Adapter", "DEVICEGUID"}, {"ZoneMemberDomainPort", "ID"},
                             {"ZoneMemberWWN", "ID"}, {"ZoneMemberFabricAddress", "ID"}};
        for (int i = 0; i < filled.length; i++) {
            PreparedStatement ps = _conn.prepareStatement(
                "insert into " + filled[i][0] + " (" + filled[i][1] + ") values (?)");
            ps.setString(1, "7");
            ps.executeUpdate();
            ps.close();
        }
        CreateMySQLTables.create(HOST, PORT, USER, USER, DB).close();

        List tables = new ArrayList();
        ResultSet rs = _conn.createStatement().executeQuery("show tables");
        while (rs.next()) {
            tables.add(rs.getString(1));
        }
        StringBuffer counts = new StringBuffer();
        for (int i = 0; i < tables.size(); i++) {
            counts.append(tables.get(i)).append('=').append(_rows("select count(*) from " + tables.get(i))).append(' ');
        }
        assertEquals("Adapter=0 Connection=0 Device=0 Fabric=0 HistoricalPerformance=0 Host=0 HostHBAs=0"
                     + " HostLuns=0 Lun=0 Port=0 PortAttributes=0 RealtimePerformance=0 Zone=0 ZoneLibrary=0"
                     + " ZoneMember=0 ZoneMemberDomainPort=0 ZoneMemberFabricAddress=0 ZoneMemberWWN=0"
                     + " ZoneSet=0 ZoneSetZones=0 ", counts.toString());
    }

    /** No server: the connection check reports it as a SANMgrException, the export as -1. */
    @Test
    public void unreachableServer() throws Exception {
        ServerSocket free = new ServerSocket(0);
        String port = String.valueOf(free.getLocalPort());
        free.close();
        try {
            ConnectionMySQL.checkConnection(HOST, port, USER, USER);
            fail("no server answers");
        } catch (SANMgrException expected) {
        }
        ExportInfo info = _info(null);
        info.setConnectionParameters(HOST, port, "org.gjt.mm.mysql.Driver", USER, USER);
        assertEquals(-1, new DatabaseExport(null, null, info, null).executeExport(DB));
    }

    /** Opens the test's connection, or skips the test when no server answers (fails under CI). */
    private void _needServer() throws SQLException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HOST, Integer.parseInt(PORT)), 2000);
        } catch (Exception ex) {
            assertNull("CI starts a MySQL server at " + HOST + ":" + PORT, System.getenv("CI"));
            Assume.assumeNoException(ex);
        }
        _conn = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/?useSSL=false", USER, USER);
        _conn.createStatement().execute("DROP DATABASE IF EXISTS " + DB);
    }

    private static ExportInfo _info(HashMap switches) {
        ExportInfo info = new ExportInfo("san", true, switches, null, null, null, null, null, null,
                                         switches == null, null, null, null);
        info.setConnectionParameters(HOST, PORT, "org.gjt.mm.mysql.Driver", USER, USER);
        return info;
    }

    /**
     * A switch of two ports, the first linked to the HBA of a host, all in one fabric whose
     * discovered zoning has zone set zs1 active with zone z1 of a WWN and a domain/port member.
     */
    private static MEService _model() throws Exception {
        FCNode sw = new FCNode(SW, FCNode.FCNodeType.SWITCH);
        sw.setName("sw1");
        FCPort p0 = sw.addPort("2000006069000001");
        FCPort p1 = sw.addPort("2001006069000001");
        FCNode hba = new FCNode(HBA, FCNode.FCNodeType.HBA);
        FCPort hbaPort = hba.addPort(HBA_PORT);
        Host host = new Host("host1");
        host.setLabel("Host A");
        host.addHBA(hba, true);
        Fabric fabric = new Fabric("fab1");
        fabric.addPorts(sw, true);
        fabric.addPorts(hba, true);
        ZoneLibrary library = fabric.createDiscoveredZoneLibrary();
        Zone zone = library.createZone("z1");
        zone.addMember(ZoneMember.create(HBA_PORT));
        zone.addMember(ZoneMember.create((short) 1, (short) 4));
        ZoneSet zoneSet = library.createZoneSet("zs1");
        zoneSet.addZone(zone);
        fabric.setDiscoveredActiveZoneSet(zoneSet);
        MEService model = new MEService(false);
        model.updateManagedElements(Arrays.asList(new Object[] {
            sw, p0, p1, hba, hbaPort, p0.createFCLink(hbaPort, true), host, fabric, library, zone, zoneSet}));
        return model;
    }

    /** The rows as "a|b / c|d", NULL as null. */
    private String _rows(String sql, Object... params) throws SQLException {
        PreparedStatement ps = _conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        ResultSet rs = ps.executeQuery();
        StringBuffer sb = new StringBuffer();
        while (rs.next()) {
            sb.append(sb.length() > 0 ? " / " : "");
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                sb.append(i > 1 ? "|" : "").append(rs.getString(i));
            }
        }
        ps.close();
        return sb.toString();
    }

    /**
     * The switch's recorded points, as PerformanceHistoryManager hands them out from its data
     * files. The manager's constructor needs the SANMgr, so this one is made without running it.
     */
    static class History extends PerformanceHistoryManager {
        private History() {
            super(null);
        }

        static History create() throws Exception {
            return (History) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(History.class, Object.class.getDeclaredConstructor()).newInstance();
        }

        /** One sample of the two ports; measure m of port p is m*10 + p + 1. */
        public PerformanceData[] getHourlyPersistedPerformanceData(IKey key) {
            PerformanceData data = new PerformanceData(2);
            data.updateTimestamp(System.currentTimeMillis());
            data.updateTxThroughput(new int[] {11, 12});
            data.updateRxThroughput(new int[] {21, 22});
            data.updateLosCount(new int[] {31, 32});
            data.updateOosCount(new int[] {41, 42});
            data.updateCrcCount(new int[] {51, 52});
            data.updateMaxBandwidth(new int[] {61, 62});
            return key.equals(FCNode.createKey(SW)) ? new PerformanceData[] {data} : null;
        }

        /**
         * One day point of a port: mbw 9, tx 1, rx 2, los 3, oos 4, crc 5, and bin b of measure
         * m (tx 1 .. crc 5) holding m*100 + b.
         */
        public String[] getPersistedPerformanceData(IKey key, int portIndex, int timeRange) {
            int[][] bins = new int[5][10];
            for (int m = 0; m < 5; m++) {
                for (int b = 0; b < 10; b++) {
                    bins[m][b] = (m + 1) * 100 + b;
                }
            }
            PersistedData point = new PersistedData(1, System.currentTimeMillis());
            point.PersistDataByPort(0, HBA_PORT, 9, 1, 2, 3, 4, 5, bins[0], bins[1], bins[2], bins[3], bins[4]);
            return timeRange == 1 ? new String[] {point.getPersistedDataByPort(0)} : null;
        }
    }
}
