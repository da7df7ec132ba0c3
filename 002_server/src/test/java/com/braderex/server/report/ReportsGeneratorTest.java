/*
 * Builds a small model, a month file of switch performance data and two status events for the
 * disk. It then runs ReportsGenerator once and reads back the HTML files it writes to the report
 * folder. _read finds each file by address, template and _suffix; _suffix comes from nanoTime, so
 * files from other runs are never matched. Selecting PERFORMANCE also yields the UTIL, SIGNAL,
 * SYNC and CRC files read below. Each expected number follows from the data the helpers write.
 * tearDown destroys the switch's DataFiles, so the month file does not outlive the test.
 */
package com.braderex.server.report;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodeladapter.CoreModelAdapter;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.datatype.ReportsTemplate;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.performance.PersistedData;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.reports.OpStatusInfo;
import com.braderex.common.reports.ReportNameUtil;
import com.braderex.common.sanmgr.data.ReportInfo;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.performance.DataFiles;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The report files SANMgr.generateReportsForPolicyEngine writes for a small fabric: a switch
 * with an HBA and a disk on its ports, and a lone switch of no fabric.
 */
public class ReportsGeneratorTest {
    /**
     * NOW is taken once, so the event times, the month file's start and the report query all
     * measure from the same instant.
     */
    private static final long NOW = System.currentTimeMillis();

    /**
     * The low 24 bits of nanoTime become six hex digits, for example 0x0A1B2C gives "0A1B2C".
     * Every WWN and the universe name embed this value, so data from earlier runs does not match.
     */
    private final String _id = String.format("%06X", Long.valueOf(System.nanoTime() & 0xFFFFFF));
    private final String _sw = "1000006069" + _id;
    private final String _hbaPort = "21000000C9" + _id;
    private final String _disk = "5006016" + _id + "000";
    private final String _suffix = "rep_" + System.nanoTime() + ".html";

    @After
    public void tearDown() {
        // The switch's data files are opened again here only to be destroyed.
        new DataFiles(_sw, true).destroy();
    }

    private MEService _fabric() throws Exception {
        List elements = new ArrayList();
        Fabric fabric = new Fabric("fab1");
        FCNode sw = _node(_sw, FCNode.FCNodeType.SWITCH, "sw1", elements);
        sw.addIPAddress("127.0.0.1");
        // All three switch ports join the fabric. Only ports 0 and 1 get links, to the HBA and the
        // disk; port 2 stays free.
        FCPort[] ports = new FCPort[3];
        for (short i = 0; i < 3; i++) {
            ports[i] = sw.addPort("20" + i + "0006069" + _id);
            ports[i].setPortNumber(i);
            fabric.addPort(ports[i], true);
            elements.add(ports[i]);
        }
        FCPort hbaPort = _node("20000000C9" + _id, FCNode.FCNodeType.HBA, "hba1", elements).addPort(_hbaPort);
        FCPort diskPort = _node(_disk, FCNode.FCNodeType.STORAGE, "disk1", elements).addPort("5006016" + _id + "001");
        elements.add(hbaPort);
        elements.add(diskPort);
        elements.add(ports[0].createFCLink(hbaPort, true));
        elements.add(ports[1].createFCLink(diskPort, true));
        // The lone switch and its port go into the model, but not into the fabric.
        elements.add(_node("1000006099" + _id, FCNode.FCNodeType.SWITCH, "lone", elements).addPort("2000006099" + _id));
        elements.add(fabric);
        MEService model = new MEService(false);
        model.updateManagedElements(elements);
        return model;
    }

    private static FCNode _node(String wwn, FCNode.FCNodeType type, String name, List elements) {
        FCNode node = new FCNode(wwn, type);
        node.setName(name);
        elements.add(node);
        return node;
    }

    /** A month of performance data of the switch, as PersistenceTask consolidates it. */
    private void _monthData() {
        // Three ports, starting one day before NOW.
        PersistedData pd = new PersistedData(3, NOW - 86400000L);
        // Port 0 leads to the HBA port. The next six numbers are the traffic figures followed by
        // the signal, sync and CRC counts 2, 3 and 7. The five bin arrays are transmit
        // utilisation, receive utilisation, signal, sync and CRC, as the report rows below
        // confirm.
        pd.PersistDataByPort(0, _hbaPort, 2000000, 500000, 1000000, 2, 3, 7,
            _bins(2, 3, 5, 1), _bins(5, 4), _bins(1, 2), _bins(7, 1), _bins(3, 5));
        new File(BradeRexServerConstants.PERFORMANCEDATA_DIR).mkdirs();
        new DataFiles(_sw).toMonthFile(pd);
    }

    /**
     * The arguments come in pairs of bin and count: _bins(2, 3, 5, 1) sets bins[2]=3 and
     * bins[5]=1. An odd count of arguments throws ArrayIndexOutOfBoundsException.
     */
    private static int[] _bins(int... binAndCount) {
        int[] bins = new int[10];
        for (int i = 0; i < binAndCount.length; i += 2) {
            bins[binAndCount[i]] = binAndCount[i + 1];
        }
        return bins;
    }

    /** The disk went offline 40 minutes ago and came back 30 minutes later. */
    private List _opStatus() {
        // The universe name carries _id, so the saves below go to a universe of this test's own.
        PersistenceEngine.getEngine().setUniversePointer("reports" + _id);
        // Offline at NOW-40 min and online again at NOW-10 min gives the 30-minute outage the
        // report must state.
        PersistenceEngine.getEngine().save("", _statusEvent(DeviceStatus.OFF_LINE, NOW - 2400000L), true);
        PersistenceEngine.getEngine().save("", _statusEvent(DeviceStatus.ON_LINE, NOW - 600000L), true);
        // The query reaches back 2592000000 ms, which is 30 days.
        List infos = ((BradeRexEventStorageProvider.EventInfoForReportsWrapper) PersistenceEngine.getEngine().restore(
            BradeRexEventStorageProvider.getQueryForReports(NOW - 2592000000L),
            BradeRexEventStorageProvider.EventInfoForReportsWrapper.class, true)).getInfoList();
        // the server's one log holds the disks of earlier runs too
        List mine = new ArrayList();
        // Only entries whose last event carries this run's disk key are kept.
        for (int i = 0; i < infos.size(); i++) {
            if (_disk.equals(((OpStatusInfo) infos.get(i)).getLastEvent().getValue("Key"))) {
                mine.add(infos.get(i));
            }
        }
        return mine;
    }

    private Event _statusEvent(DeviceStatus status, long time) {
        List fields = Arrays.asList(new Field[] {new Field("Status", status), new Field("Source", "disk1"), new Field("Key", _disk)});
        return new Event(EventType.APP_DEV_COMM, "SAN Event", "disk1 " + status, fields, time, EventLevel.WARNING);
    }

    /** A report row: the head, then 100 % in one bin. */
    private static String _bins(String head, int full) {
        // A full of -1 matches no bin, so all ten show 0.0 %, as for a port without data.
        StringBuffer sb = new StringBuffer(head);
        for (int i = 0; i < 10; i++) {
            sb.append(i == full ? " 100.0 %" : " 0.0 %");
        }
        return sb.toString();
    }

    private String _read(ReportsTemplate template) throws Exception {
        File file = new File(BradeRexServerConstants.REPORT_FOLDER,
            ReportNameUtil.formatName("127.0.0.1_" + template + "_" + _suffix));
        assertTrue(file + " written", file.exists());
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }

    /** The text of the table row of the port leading to the destination. */
    private static String _row(String html, String destination) {
        // The cell text is the destination with a tab on each side, followed by </td>. indexOf
        // gives -1 when the destination is missing, which fails the assertion.
        int i = html.indexOf("\t" + destination + "\t</td>");
        assertTrue(destination + " listed", i > 0);
        // The row is cut from the nearest preceding <tr> to the next </tr>. Tags are replaced by
        // spaces and whitespace collapsed, so "<td>0</td><td>\thba1\t</td>" becomes "0 hba1".
        return html.substring(html.lastIndexOf("<tr>", i), html.indexOf("</tr>", i))
            .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    @Test
    public void writesEveryReportOfTheFabric() throws Exception {
        MEService model = _fabric();
        _monthData();
        List eventInfo = _opStatus();
        // The adapter works on a snapshot of the model, not on the live service.
        ManagedDeviceList mdl = new CoreModelAdapter(model.snapshot(), null, null, true, true).getManagedDeviceList();
        List selected = new ArrayList();
        ReportsTemplate[] templates = {ReportsTemplate.DEVICE_LIST, ReportsTemplate.PERFORMANCE,
            ReportsTemplate.OPERATING_STATUS_CHANGE, ReportsTemplate.PHYSICAL_MAP, ReportsTemplate.PORT_USAGE};
        for (int i = 0; i < templates.length; i++) {
            selected.add(templates[i].toString());
        }
        Map serverProperties = new HashMap();
        serverProperties.put("IP", "127.0.0.1");
        serverProperties.put("Server Name", "srv1");

        // A single generate call writes every file read below.
        new ReportsGenerator(mdl, new ReportInfo(selected, "rep"), model, eventInfo, serverProperties, _suffix).generate();

        String deviceList = _read(ReportsTemplate.DEVICE_LIST);
        // The four devices are sw1, lone, hba1 and disk1. Only lone has no link, so it is the one
        // isolated device.
        assertTrue(deviceList, deviceList.contains("There is a total of <B>2</B> fabrics and <B>4 </B>devices in the discovered SAN. "
            + "Of them <B>3 </B>devices are attached and <B>1 </B>are isolated. By the time the report is generated, "
            + "<B>4 </B>devices are online and <B>0</B> are offline."));
        assertTrue(deviceList, deviceList.contains(" <B>2</B> Switches,  <B>1</B> Storages,  <B>1</B> HBAs."));
        for (String name : new String[] {"sw1", "lone", "disk1", "hba1", "srv1"}) {
            assertTrue(name, deviceList.contains(name));
        }

        String portUsage = _read(ReportsTemplate.PORT_USAGE);
        assertTrue(portUsage, portUsage.contains("There are a total of <B>4 </B>ports in use"));
        assertTrue(portUsage.contains("hba1") && portUsage.contains("disk1") && portUsage.contains("sw1"));

        // each measure of the month file lands in its own report: average, then ten bins
        String zeros = " 0.0 % 0.0 %";
        // Transmit 500000 and receive 1000000 against 2000000 give 25% and 50%. The bins alternate
        // transmit and receive: bin 2 transmit 3 of 4 counts is 75.0 %, bin 5 transmit 1 of 4 is
        // 25.0 %, and receive has all 4 counts in bin 5, so 100.0 %.
        assertEquals("0 hba1 T R 25% 50%" + zeros.repeat(2) + " 75.0 % 0.0 %" + zeros.repeat(2) + " 25.0 % 100.0 %"
            + zeros.repeat(4), _row(_read(ReportsTemplate.UTIL), "hba1"));
        // The signal count 2 has both of its counts in bin 1. In the same way, sync 3 sits in bin
        // 7 and CRC 7 in bin 3.
        assertEquals(_bins("0 hba1 2", 1), _row(_read(ReportsTemplate.SIGNAL), "hba1"));
        assertEquals(_bins("0 hba1 3", 7), _row(_read(ReportsTemplate.SYNC), "hba1"));
        assertEquals(_bins("0 hba1 7", 3), _row(_read(ReportsTemplate.CRC), "hba1"));
        // The disk's port 1 has no data, so its count is 0 and every bin shows 0.0 %.
        assertEquals(_bins("1 disk1 0", -1), _row(_read(ReportsTemplate.CRC), "disk1"));
        assertTrue(_read(ReportsTemplate.PERFORMANCE).contains("Performance Data"));

        String opStatus = _read(ReportsTemplate.OPERATING_STATUS_CHANGE);
        // Only disk1 has status events in this run. It is online again at NOW, after its 30-minute
        // outage.
        assertTrue(opStatus, opStatus.contains("<B>1 </B>device is online and <B>0 </B>device is offline."
            + "The single longest offline time is <B>30</B> minutes, which happened to <B>disk1</B>."));
        assertTrue(opStatus, opStatus.contains("It has gone offline <B>1</B> times."));

        assertTrue(_read(ReportsTemplate.PHYSICAL_MAP).contains("Physical Map"));
    }
}
