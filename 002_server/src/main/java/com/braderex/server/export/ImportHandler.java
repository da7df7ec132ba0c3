/*
 * Unpacks a BradeRex export zip and loads it into a core model, which is either the live model or
 * a fresh one built only for migration. migrate2_7 streams each zip entry to disk according to its
 * suffix: .pln, .log and .xml entries go to the import directory, and recognized performance files
 * go to the performance data directory when asked. Every target path is checked by _entryFile and
 * written by _copyStream. When the manifest marks a SAN export, it then stops discovery, logs out
 * other clients and rebuilds the model from the last .xml entry seen. transmogrify2_7 creates a
 * timestamped import directory, validates the manifest, runs migrate2_7 against new MEService and
 * discovery manager instances, closes both, and then marks the init file.
 */
package com.braderex.server.export;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.InvalidFormatException;
import com.braderex.common.sanmgr.InitFileReader;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.export.Manifest;
import com.braderex.common.sanmgr.data.export.PerformanceFileExtension;
import com.braderex.common.sanml.sanmlDOM;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.FileUtil;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.ClientSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Holds static helpers only; the private constructor keeps it from being instantiated.
 */
public class ImportHandler
{
    private static final DebugTag _TAG =
        DebugTag.createDebugTag(
            "ImportHandler",
            BradeRexServerConstants.SERVER_TAG);

    private ImportHandler()
    {}

    /**
     * Extracts the whole archive first and changes the model only afterwards, so a failed
     * extraction leaves the model as it was. importDirectory must already exist, because
     * FileOutputStream does not create parent directories; an entry inside a subfolder also needs
     * that folder to exist. clientManager and clientSession may be null, as transmogrify2_7 passes
     * them, and then no one is logged out. Stream, copy and entry failures are wrapped in
     * SANMgrException after snapshot(), while a path rejected by _entryFile propagates as a plain
     * IOException.
     */
    public static void migrate2_7(boolean shouldImportPerformanceData,
                                  Manifest manifest,
                                  File zipFile,
                                  File importDirectory,
                                  SimpleDiscoveryManager discoveryManager,
                                  ClientManager clientManager,
                                  MEService meService,
                                  ClientSession clientSession)
        throws FileNotFoundException, SANMgrException, IOException
    {
        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);

        // Performance entries are resolved against this server-wide directory, not against the
        // per-import directory.
        File performanceDir = new File(BradeRexServerConstants.PERFORMANCEDATA_DIR);
        
        // Extract archive contents to disk
        ZipEntry ze = null;
        try
        {
            // The first entry is read before the loop so that the loop can test for null; an
            // archive with no entries skips the loop entirely.
            ze = zis.getNextEntry();
        }
        catch (Exception ex)
        {
            SANMgrException sex = new SANMgrException("Failed to get next ZipEntry for import", ex);
            sex.snapshot();
            throw sex;
        }
        
        File logFile = null;
        File sanmlFile = null;
        // Each pass handles one entry: it writes the entry out if its suffix is recognized, then
        // closes it and advances. An entry that matches no branch is never read, and closeEntry
        // discards its bytes.
        while (ze != null)
        {
            Debug.println(Debug.INFORMATIONAL, _TAG, "ZipEntry: " + ze.getName());
            
            String sanName;
            // .pln entries are copied to the import directory and not used further in this method.
            if (ze.getName().endsWith(".pln"))
            {
                sanName = FileUtil.baseName(ze.getName());

                // _entryFile throws when the entry name resolves outside importDirectory, and that
                // ends the whole import.
                File file = _entryFile(importDirectory, ze.getName());

                FileOutputStream fos = new FileOutputStream(file);
                try
                {
                    // _copyStream stops at the end of the current entry, not at the end of the
                    // archive, because ZipInputStream returns -1 at each entry boundary.
                    _copyStream(zis, fos);
                    fos.close();
                }
                catch (IOException ex)
                {
                    SANMgrException sex =
                        new SANMgrException("Failed to copy from zip stream for ZipEntry " +
                                            ze.getName(),
                                            ex);
                    sex.snapshot();
                    throw sex;
                }
            }
            else if(   ze.getName().endsWith(".log")
                    || ze.getName().endsWith(".xml"))
            {
                sanName = FileUtil.baseName(ze.getName());

                File file = _entryFile(importDirectory, ze.getName());

                // Only one SANML file and one log file are remembered, so a later .xml entry
                // replaces the reference to an earlier one.
                if (ze.getName().endsWith(".xml"))
                {
                    sanmlFile = file;
                }
                else
                {
                    logFile = file;
                }

                FileOutputStream fos = new FileOutputStream(file);
                _copyStream(zis, fos);
                fos.close();
            }
            else if (shouldImportPerformanceData &&
                     PerformanceFileExtension.getInstance(FileUtil.getExtension(ze.getName())) != null)
            {
                // FileOutputStream truncates by default, so an entry whose name matches an
                // existing performance file replaces it.
                File file = _entryFile(performanceDir, ze.getName());

                FileOutputStream fos = new FileOutputStream(file);
                try
                {
                    _copyStream(zis, fos);
                    fos.close();
                }
                catch (IOException ex)
                {
                    SANMgrException sex =
                        new SANMgrException("Failed to copy from zip stream for ZipEntry " +
                                            ze.getName(),
                                            ex);
                    sex.snapshot();
                    throw sex;
                }
            }

            try
            {
                // Closes the current entry and skips any unread bytes before the stream advances
                // to the next entry.
                zis.closeEntry();
            }
            catch (IOException ex)
            {
                SANMgrException sex = new SANMgrException("Failed to close ZipEntry " + ze.getName(), ex);
                sex.snapshot();
                throw sex;
            }

            try
            {
                ze = zis.getNextEntry();
            }
            catch (IOException ex)
            {
                SANMgrException sex = new SANMgrException("Failed to get next ZipEntry for import", ex);
                sex.snapshot();
                throw sex;
            }
        }

        try
        {
            // Closing the ZipInputStream also closes the FileInputStream it wraps.
            zis.close();

        }
        catch (Exception ex)
        {
            SANMgrException sex = new SANMgrException("Failed to close ZipInputStream for import", ex);
            sex.snapshot();
            throw sex;
        }

        // Non-SAN manifests end here after extraction. For SAN exports, discovery is stopped and
        // other sessions are ended before the model is cleared below.
        if (manifest.isSAN())
        {
            // Disable discovery and logout all clients
            discoveryManager.stop();
            // This is null when called from transmogrify2_7, so the logout step is skipped there.
            if (clientManager != null)
            {
                clientManager.logoutEveryoneBut(clientSession);
            }

            // Import from SANML file
            if (sanmlFile != null)
            {
                // This point is reached only when an .xml entry was extracted; otherwise discovery
                // stays stopped and the model is left unchanged.
                sanmlDOM dom = new sanmlDOM(sanmlFile);

                if (dom != null)
                {
                    // The timestamp is used only for the log line.
                    long timestamp = dom.getTimeStamp();
                    Debug.println(Debug.INFORMATIONAL, _TAG,
                                  "Importing SANML file " +
                                  sanmlFile.getAbsolutePath() +
                                  " with timestamp " + Debug.getDebugTimestamp(timestamp));
                }

                DiscoveryInfo discinfo = dom.getDiscoveryInfo();
                // The imported info is stored as not running, which matches the discovery manager
                // having been stopped above.
                discinfo.setDiscoveryRunning(false);

                Debug.println(Debug.INFORMATIONAL, _TAG, "Reading discovery info: " + discinfo);
                discoveryManager.setInfo(discinfo);

                // Clear the model and import the saved ManagedElements
                meService.clearModel(true);
                // The model is cleared before the imported elements are added, so they replace the
                // existing elements rather than merge with them; CM plugs are fetched before the
                // elements are built.
                discoveryManager.fetchCMPlugs();
                List meList = dom.buildManagedElements();

                Debug.println(Debug.INFORMATIONAL, _TAG, "Importing " + meList.size() +
                              " ManagedElements from " + sanmlFile.getName());
                try
                {
                    // On failure the model has already been cleared, so the error is logged at
                    // CRITICAL, wrapped and rethrown with the model left empty.
                    meService.updateManagedElements(meList);
                }
                catch (Exception ex)
                {
                    String message = "Failed to add imorted elements to core model";
                    Debug.printStackTrace(Debug.CRITICAL, _TAG, message, ex);

                    SANMgrException sex = new SANMgrException(message, ex);
                    sex.snapshot();
                    throw sex;
                }
            }
        }
    }

    /**
     * Builds baseDir/entryName and accepts it only if its canonical path lies inside baseDir. A
     * separator is appended to the base path so that, for base /data/Import1, a sibling such as
     * /data/Import1x is rejected, while a name such as ../x canonicalizes to /data/x and throws
     * IOException. Only the path is checked; no file is created here.
     */
    private static File _entryFile(File baseDir,
                                   String entryName)
        throws IOException
    {
        File file = new File(baseDir.getAbsolutePath() +
                             BradeRexCommonConstants.SEP +
                             entryName);
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath))
        {
            throw new IOException("ZipEntry " + entryName +
                                  " is outside of directory " + baseDir.getAbsolutePath());
        }
        return file;
    }

    private static void _copyStream(InputStream in,
                                    OutputStream out)
        throws IOException
    {
        // read may fill less than the 2048-byte buffer, so only the i bytes returned are written
        // each time. Neither stream is closed here; the caller closes them.
        byte[] buf = new byte[2048];
        int i = 0;
        while((i = in.read(buf))!=-1)
        {
            out.write(buf, 0, i);
        }
    }

    /**
     * Migrates an export zip into a fresh model, always importing performance data and with no
     * client sessions involved. It throws SANMgrException if the import directory cannot be
     * created, if the manifest cannot be read, or if the manifest is not valid; an
     * InvalidFormatException from the manifest is rethrown after snapshot().
     */
    public static void transmogrify2_7(File zipFile)
        throws SANMgrException,
               InvalidFormatException,
               FileNotFoundException,
               IOException
    {
        long timestamp = System.currentTimeMillis();
        // hh is the 12-hour hour with no AM/PM marker, so 13:05:09 gives 010509 as the time part,
        // the same as 01:05:09.
        SimpleDateFormat formatter =
            new SimpleDateFormat("yyMMddhhmmss");
        String importSuffix = "Import" + formatter.format(new Date(timestamp));
        File importDirectory = new File(BradeRexServerConstants.EXPORT +
                                     BradeRexCommonConstants.SEP +
                                     importSuffix);
        
        // mkdirs returns false when the directory already exists, so a second run that produces
        // the same name throws here.
        if (!importDirectory.mkdirs())
        {
            throw new SANMgrException("Failed to create export directory (for import) " +
                                      importDirectory.getAbsolutePath());
        }

        FileTransfer.FileTransferSession fileTransferSession = null;
        Manifest manifest = null;
        try
        {
            // An IOException while reading the manifest becomes a SANMgrException saying the file
            // is not a valid export; the cause is logged but not attached to the new exception.
            manifest = new Manifest(zipFile);
        }
        catch (IOException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, _TAG,
                                  "IOException while creating manifest of export file " +
                                  zipFile,
                                  ex);

            SANMgrException sex =
                new SANMgrException("Import zip file " + zipFile.getName() +
                                    " is not a valid BradeRex export file");
            sex.snapshot();
            throw sex;
        }
        catch (InvalidFormatException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, _TAG,
                                  "InvalidFormatException while creating manifest of export file " +
                                  zipFile,
                                  ex);

            ex.snapshot();
            throw ex;
        }

        Debug.println(Debug.INFORMATIONAL, _TAG, "Import manifest - \n" + manifest);
        // A manifest that parses but reports itself invalid is rejected with the same message.
        if (!manifest.isValid())
        {
            SANMgrException ex =
                new SANMgrException("Import zip file " + zipFile.getName() +
                                    " is not a valid BradeRex export file");
            ex.snapshot();
            throw ex;
        }

        // Builds a separate MEService and discovery manager for this run; passing a null
        // ClientManager to migrate2_7 means no logout takes place.
        MEService meService = new MEService(true);
        SimpleDiscoveryManager sdm = new SimpleDiscoveryManager(null, meService, null);
        migrate2_7(true, manifest, zipFile, importDirectory, sdm, null, meService, null);

        DiscoveryInfo info = sdm.getInfo();
        Debug.println(Debug.INFORMATIONAL, _TAG, "Migrated discovery manager has info: " + info);
        sdm.universeClosing();

        Debug.println(Debug.INFORMATIONAL, _TAG,
                      "Migrated meService has " + meService.getManagedElements().size() +
                      " managed elements");
        meService.universeClosing();

        // Mark that first-time init has occurred
        try
        {
            // A failure to mark the init file is only logged, so the migration still completes
            // without an exception.
            InitFileReader.markInitFile();
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, _TAG,
                                  "Failed to mark 'not first time' in " +
                                  InitFileReader.getInitFile().getAbsolutePath(), ex);
        }
    }
}
