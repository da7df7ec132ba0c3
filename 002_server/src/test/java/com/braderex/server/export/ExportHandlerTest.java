/*
 * Drives ExportHandler.export on a universe holding one switch and checks what it writes: the
 * device list, a zip of the named reports, and a zip with the universe backup and its manifest.
 * The first test then restores that backup into a new universe to see the model and a saved value
 * come back. A second test checks that the same files are mailed to a recipient through an
 * SmtpSink, and a third feeds ImportHandler.migrate2_7 zips without a manifest. Each test gets its
 * own universe name, while the model and discovery manager are shared and reopened in setUp.
 */
package com.braderex.server.export;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.data.EventNotificationInfo;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.sanmgr.data.export.Manifest;
import com.braderex.common.util.FileUtil;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.mail.BradeRexMailHandler;
import com.braderex.server.mail.SmtpSink;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Exports of the SAN universe and reports to disk and e-mail as SANMgr.executeExport runs them,
 * read back as SANMgr.importSAN reads an export; and the import of a 2.7 export.
 */
public class ExportHandlerTest {
    /**
     * Built per test instance, and JUnit makes one instance per test, so every test writes and
     * imports under its own universe and report names.
     */
    private final String _universe = "export" + System.nanoTime();
    private final String _report = _universe + ".html";
    private List _listeners;

    /**
     * One model and discovery manager for all tests, left to end with the JVM: the manager's end()
     * holds the monitor its loop thread needs to quit, and so waits out its 10 second join.
     */
    private static MEService _model;
    private static SimpleDiscoveryManager _discovery;

    /** The universe parts as SANMgr builds and opens them, with a switch in the model. */
    @Before
    public void setUp() throws Exception {
        PersistenceEngine.getEngine().setUniversePointer(_universe);
        // A value saved in the original universe; the first test reads it back from the imported
        // copy to show that the backup carried the saved data.
        PersistenceEngine.getEngine().save("probe", "saved before export", true);
        if (_discovery == null) {
            _model = new MEService(true);
            _discovery = new SimpleDiscoveryManager(null, _model, null);
        }
        _listeners = Arrays.asList(_model, _discovery);
        _model.universeOpened();
        _discovery.universeOpened();
        _model.updateManagedElements(MEService.getTestModelIsolatedSwitch());
        new File(BradeRexServerConstants.EXPORT).mkdirs();
        new File(BradeRexServerConstants.REPORT_FOLDER).mkdirs();
        Files.write(new File(BradeRexServerConstants.REPORT_FOLDER, _report).toPath(), "<html>report</html>".getBytes());
    }

    private List _export(List recipients) throws Exception {
        // The device list text and two report names go in; the second name points outside the
        // report folder, and the first test checks that it is left out of the reports zip.
        ExportInfo info = new ExportInfo("SAN1", true, null, recipients, "san@example.com", "nightly export", "attached",
            null, "sw1\n", true, new String[] {_report, "../escape.html"}, null, null);
        return ExportHandler.export(info, null, false, _discovery, null, null, _listeners);
    }

    /** The export directory written last. */
    private static File _exportDirectory() {
        // Of the directories whose names start with san and that hold a manifest.txt, the one with
        // the newest manifest wins; with >= a later one in listFiles order wins a tie, and null
        // comes back if none qualifies.
        File[] dirs = new File(BradeRexServerConstants.EXPORT).listFiles();
        File last = null;
        for (int i = 0; i < dirs.length; i++) {
            File manifest = new File(dirs[i], "manifest.txt");
            if (dirs[i].getName().startsWith("san") && manifest.exists()
                && (last == null || manifest.lastModified() >= new File(last, "manifest.txt").lastModified())) {
                last = dirs[i];
            }
        }
        return last;
    }

    /** The reports zip, named by the export's time like its directory. */
    private static File _reportsZip(File dir) {
        // Swaps the three-letter san prefix of the directory name for rep, so a directory sanX has
        // its reports in repX.zip.
        return new File(dir, "rep" + dir.getName().substring(3) + ".zip");
    }

    @Test
    public void exportsUniverseAndReportsThenReadsTheExportBack() throws Exception {
        assertEquals(0, _export(null).size());
        File dir = _exportDirectory();
        File zip = new File(dir, dir.getName() + ".zip");
        assertEquals("sw1\n", new String(Files.readAllBytes(new File(dir, "DeviceList.txt").toPath())));
        ZipFile reports = new ZipFile(_reportsZip(dir));
        assertNotNull(reports.getEntry(_report));
        assertEquals(1, reports.size()); // the name outside the report folder is left out
        reports.close();

        // importSAN: the manifest names the universe backup that the zip holds
        Manifest manifest = new Manifest(zip);
        assertTrue(manifest.toString(), manifest.isValid() && manifest.isSAN());
        assertEquals("3.1", manifest.getVersion());
        String backup = manifest.getUniverseName();
        assertEquals(dir.getName(), backup);
        File root = PersistenceEngine.getEngine().getUniverseRoot();
        // Any directory of the backup's name in the universe root is removed first, so what is
        // restored below comes only from the zip.
        FileUtil.deleteDirectory(new File(root, backup));
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
        for (ZipEntry ze; (ze = zis.getNextEntry()) != null;) {
            // Only entries whose names start with san are unzipped into the root; the manifest and
            // any other entries are skipped.
            if (ze.getName().startsWith("san")) {
                FileUtil.unzipSingleZipEntry(root, zis, ze);
            }
        }
        zis.close();
        String imported = _universe + "i";
        PersistenceEngine.getEngine().resetFromBackup(backup, imported);
        PersistenceEngine.getEngine().setUniversePointer(imported);
        assertEquals("saved before export", PersistenceEngine.getEngine().restore("probe", String.class, true));
        MEService model = new MEService(true);
        model.universeOpened();
        assertEquals(_model.size(), model.size()); // the switch, its eight ports and the discovery plugs
        assertEquals("Isolated Switch", model.getManagedElement(FCNode.createKey("10000060690000A0")).getName());
    }

    @Test
    public void exportMailsTheFilesItWrote() throws Exception {
        SmtpSink sink = new SmtpSink();
        try {
            BradeRexMailHandler.getInstance().setEventNotificationInfo(new EventNotificationInfo("127.0.0.1", "", false, 1, 1));
            _export(Collections.singletonList("ops@example.com"));
            String mail = sink.awaitMail();
            File dir = _exportDirectory();
            // The recipient, subject and body text of the ExportInfo, and one attachment for each
            // file the export wrote: the reports zip, the device list and the universe zip.
            for (String line : new String[] {"RCPT TO:<ops@example.com>", "Subject: nightly export", "attached",
                "filename=" + _reportsZip(dir).getName(), "filename=DeviceList.txt", "filename=" + dir.getName() + ".zip"}) {
                assertTrue(line + " in\n" + mail, mail.contains(line));
            }
        } finally {
            sink.close();
        }
    }

    /** A 2.7 export: a plan and performance files, no manifest. */
    @Test
    public void importsPlanAndPerformanceFilesOfA27Export() throws Exception {
        File importDir = new File(BradeRexServerConstants.EXPORT, "Import" + _universe);
        importDir.mkdirs();
        new File(BradeRexServerConstants.PERFORMANCEDATA_DIR).mkdirs();
        File zip = new File(importDir, "old.zip");
        // The low eight bits of the clock in hex give one or two digits, so 60 gives
        // 100000606900003c.wk and the performance file name varies between runs.
        String perf = "10000060690000" + Long.toHexString(System.nanoTime() & 0xFF) + ".wk";
        _write27(zip, new String[] {"plan1.pln", perf, "notes.txt"});
        Manifest manifest = new Manifest(zip);
        assertEquals("SN2.7", manifest.getVersion());
        assertTrue(manifest.isValid() && !manifest.isSAN());

        ImportHandler.migrate2_7(true, manifest, zip, importDir, null, null, null, null);
        // The plan file lands in the import directory, the .wk file in the performance data
        // directory, and the text file is not extracted.
        assertEquals("plan1.pln", new String(Files.readAllBytes(new File(importDir, "plan1.pln").toPath())));
        File perfFile = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR, perf);
        // delete() returning true shows the file was written there, and it also removes it so
        // repeated runs do not pile up files.
        assertTrue(perfFile.delete());
        assertFalse(new File(importDir, "notes.txt").exists());

        // an entry that would land outside its directory stops the import
        _write27(zip, new String[] {"../../escape.wk"});
        try {
            ImportHandler.migrate2_7(true, manifest, zip, importDir, null, null, null, null);
            fail("imported ../../escape.wk");
        } catch (java.io.IOException expected) {
        }
        assertFalse(new File(BradeRexServerConstants.PERFORMANCEDATA_DIR, "../../escape.wk").exists());
    }

    /**
     * Each entry holds its own name as content, so an extracted file can be checked by reading it
     * back.
     */
    private static void _write27(File zip, String[] names) throws Exception {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        for (int i = 0; i < names.length; i++) {
            zos.putNextEntry(new ZipEntry(names[i]));
            zos.write(names[i].getBytes());
        }
        zos.close();
    }
}
