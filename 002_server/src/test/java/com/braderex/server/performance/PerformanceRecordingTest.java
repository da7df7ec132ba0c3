package com.braderex.server.performance;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FCPortStatistics;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;
import com.braderex.common.performance.PersistedData;
import com.braderex.server.BradeRexServerConstants;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Port statistics of a switch in the core model recorded by a PersistenceTask into its DataFiles
 * and read back as PerformanceHistoryManager hands them out. The manager itself needs the SANMgr,
 * so each test drives the task as the manager does on every changed statistics event.
 */
public class PerformanceRecordingTest {
    /**
     * Poll times in the last twenty minutes, so every point lands in the hour buffer. T1 is 300 s
     * after T0 and T2 is 360 s after T1; the rates below are derived from these spans.
     */
    private static final long T0 = System.currentTimeMillis() - 20 * 60000L;
    private static final long T1 = T0 + 300000L;
    private static final long T2 = T1 + 360000L;

    /**
     * A WWN unique to this run: the low 24 bits of nanoTime as six hex digits, 16 hex digits in
     * all. Data files left in the shared performance folder by earlier runs then never match.
     */
    private final String _wwn = String.format("1000006069%06X", Long.valueOf(System.nanoTime() & 0xFFFFFF));
    /**
     * The HBA port shares the switch WWN's last six digits, so it is also unique to this run.
     */
    private final String _hbaPort = "21000000C9" + _wwn.substring(10);
    private MEService _model;
    private PersistenceTask _task;

    @Before
    public void setUp() {
        new File(BradeRexServerConstants.PERFORMANCEDATA_DIR).mkdirs(); // as SANMgr does
        _model = new MEService(false);
    }

    @After
    public void tearDown() {
        if (_task != null) {
            _task.destroy();
        }
    }

    /**
     * One discovery poll: a two port switch, port 0 linked to an HBA and counting bytes sent,
     * port 1 free and counting CRC errors.
     */
    private void _poll(long time, long tx0, long crc1) throws Exception {
        List elements = new ArrayList();
        FCNode sw = new FCNode(_wwn, FCNode.FCNodeType.SWITCH);
        sw.addIPAddress("127.0.0.1");
        elements.add(sw);
        for (short i = 0; i < 2; i++) {
            // "20", the port index and the WWN without its first three digits make 16 digits
            // again, one WWN per port.
            FCPort port = sw.addPort("20" + i + _wwn.substring(3));
            port.setPortNumber(i);
            port.setSpeed(1000);
            FCPortStatistics stats = port.createStatistics();
            if (i == 0) {
                stats.setBytesTransmitted(BigInteger.valueOf(tx0), time);
                FCNode hba = new FCNode("20000000C9" + _wwn.substring(10), FCNode.FCNodeType.HBA);
                FCPort hbaPort = hba.addPort(_hbaPort);
                elements.add(hba);
                elements.add(hbaPort);
                // Only port 0 is linked, so only port 0 gets a target GUID; port 1 reads back as
                // "nc".
                elements.add(port.createFCLink(hbaPort, true));
            } else {
                stats.setCRCErrors(BigInteger.valueOf(crc1), time);
            }
            elements.add(port);
            elements.add(stats);
        }
        _model.updateManagedElements(elements);
    }

    private IFCNode _node() {
        return (IFCNode) _model.getManagedElement(FCNode.createKey(_wwn));
    }

    /** Two polls after the first: 100 then 300 KB/s on port 0, 3 then 0 CRC errors on port 1. */
    private void _record() throws Exception {
        _poll(T0, 0, 0);
        // The task is built after the first poll because it needs the port count. That poll's
        // counters are only the baseline and give no point.
        _task = new PersistenceTask(_wwn, _node().getPorts().length);
        // 300 * 1024 * 100 bytes in 300 s is 100 KB/s; 3 CRC errors in the same span.
        _poll(T1, 300 * 1024 * 100L, 3);
        assertNotNull(_task.addNewPoint(_node(), true, true));
        // Another 360 * 1024 * 300 bytes in 360 s is 300 KB/s. The CRC count stays at 3, so port 1
        // has 0 errors in this span.
        _poll(T2, 300 * 1024 * 100L + 360 * 1024 * 300L, 3);
        assertNotNull(_task.addNewPoint(_node(), true, true));
    }

    @Test
    public void recordsPortRatesAndReadsThemBack() throws Exception {
        _record();
        DataFiles df = _task.getDataFiles();

        // getHourlyPersistedPerformanceData: the live points of the last hour
        PerformanceData[] hour = df.getHistoricalHourBuffer();
        // The first stored point is at T1, not T0: the baseline poll is never stored.
        assertEquals(T1, hour[0].getTimestamp());
        assertEquals(100, hour[0].getTxThroughput()[0]);
        assertEquals(300, hour[1].getTxThroughput()[0]);
        // No receive counter was set, so the receive rate is -1.
        assertEquals(-1, hour[1].getRxThroughput()[0]);
        assertEquals(_hbaPort, hour[1].getTargetGuids()[0]);
        assertEquals("nc", hour[1].getTargetGuids()[1]);
        assertEquals(100, hour[0].getCrcCount()[1]); // 3 errors in 300 s, in 1/10000 per second
        assertNull(hour[2]);
        // the averages the threshold monitor tests against
        assertEquals(300, df.getAverageByType(0, 0, 60));
        // 60 s reaches only the latest point (300); 600 s reaches both, so (100 + 300) / 2 = 200.
        assertEquals(200, df.getAverageByType(0, 0, 600));

        // the thread pool's run: points five minutes apart become a day record
        _task.execute();
        String[] day = df.getHistoricalDataByPort(0, 1); // getPersistedPerformanceData(key, 0, DAY)
        assertEquals(1, day.length);
        // The record starts with timestamp, target, speed 1000, average transmit rate 200 and
        // receive rate -1.
        assertTrue(day[0], day[0].startsWith(T1 + ";" + _hbaPort + ";1000;200;-1;"));
        int[] bins = PersistedData.getAllDistributionBinsByPort(day[0]);
        assertEquals(1, bins[1]); // 100 of 1000 is 10 %
        assertEquals(1, bins[3]); // 300 of 1000 is 30 %
        int[] crc = PersistedData.getAllPerformanceDataByPort(df.getHistoricalDataByPort(1, 1)[0]);
        // The average of 100 and 0 CRC per 10000 s is 50.
        assertEquals(50, crc[5]);
        bins = PersistedData.getAllDistributionBinsByPort(df.getHistoricalDataByPort(1, 1)[0]);
        assertEquals(1, bins[40]);
        assertEquals(1, bins[43]);
        assertNull(df.getHistoricalDataByPort(2, 1)); // no such port
    }

    @Test
    public void restartedTaskKeepsHourBufferAndThresholds() throws Exception {
        _record();
        // Thresholds sized for the switch's two ports.
        PerformanceThresholds pt = new PerformanceThresholds(2);
        pt.getHighWarningThreshold()[1][4] = 70;
        pt.getActiveHighWarningThreshold()[1][4] = true;
        pt.getAveragingTime()[0][0] = 30;
        _task.setPersistedThresholdData(pt);
        _task.getDataFiles().persistThresholds(pt); // PerformanceHistoryManager.setPersistedThresholdData
        _task.stop();                              // universe closing

        // Same WWN and port count as before, so the new task reads the files the stopped one left
        // behind.
        PersistenceTask restarted = new PersistenceTask(_wwn, 2);
        assertEquals(pt.toString(), restarted.getPerformanceThresholds().toString());
        assertEquals(70, restarted.getPerformanceThresholds().getValue(2, 1, 4));
        PerformanceData[] hour = restarted.getDataFiles().getHistoricalHourBuffer();
        // The second stored point is the one at T2.
        assertEquals(T2, hour[1].getTimestamp());
        assertEquals(300, hour[1].getTxThroughput()[0]);
        // Two points are stored, so the next point goes into slot 2.
        assertEquals(2, restarted.getDataFiles().getStartPos());
        // thresholds of another port count fall back to the defaults
        assertEquals(new PerformanceThresholds(3).toString(), new PersistenceTask(_wwn, 3).getPerformanceThresholds().toString());
    }

    @Test
    public void rejectsPointsItCannotTrust() throws Exception {
        _record();
        assertNull(_task.addNewPoint(_node(), true, false)); // no performance licence
        assertNull(new PersistenceTask(_wwn, 3).addNewPoint(_node(), true, true)); // port count changed
        _poll(T2 + 30000, 1024, 3); // counter reset on port 0
        PerformanceData pd = _task.addNewPoint(_node(), false, true);
        // The counter fell from its T2 value to 1024. That gives -1 instead of a negative rate.
        assertEquals(-1, pd.getTxThroughput()[0]);
        // The CRC count is unchanged at 3, so there are 0 errors in this span.
        assertEquals(0, pd.getCrcCount()[1]);
        assertNull(_task.getDataFiles().getHistoricalHourBuffer()[2]); // not stored
    }
}
