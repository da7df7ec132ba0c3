package com.braderex.server;
import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.ChainedException;
import com.braderex.common.exception.FileNotWritableException;
import com.braderex.common.exception.FileTransferException;
import com.braderex.common.exception.InvalidFormatException;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseException;
import com.braderex.common.license.LicenseInfo;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.ServerPropertyBean;
import com.braderex.common.sanmgr.data.EventNotificationInfo;
import com.braderex.common.sanmgr.data.ServerInfo;
import com.braderex.common.sanmgr.data.TrapRecipientInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.sanmgr.data.export.ExportSetupInfo;
import com.braderex.common.sanmgr.data.export.ImportInfo;
import com.braderex.common.sanmgr.data.export.Manifest;
import com.braderex.common.sanmgr.data.export.PerformanceFileExtension;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.FileUtil;
import com.braderex.server.event.TrapEventDistributor;
import com.braderex.server.event.UserMailHandler;
import com.braderex.server.export.ExportHandler;
import com.braderex.server.export.ImportHandler;
import com.braderex.server.license.LicenseManager;
import com.braderex.server.performance.PerformanceHistoryManager;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.ClientSession;
import com.braderex.server.util.SanHandler;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jmgmt.snmp.io.SnmpException;

public class SANMgr implements
        ISanMgr,
        IPerformance,
        IPing,
        ILoginServerSide,
        IRemotePolicyEngine
{

    private static final DebugTag _TAG = DebugTag.createDebugTag(
            "SANMgr",
            BradeRexServerConstants.SERVER_TAG);

    private String _universeName = null;
    private TrapEventDistributor _trapEventDistributor = null;
    private ClientManager _clientManager = null;
    private SimpleDiscoveryManager _discoveryManager = null;
    private UserActionLoggingProxy _userActionLoggingProxy = null;
    private List _universeChangeListeners = new ArrayList();

    private _ServerPropertyBean _serverPropertyBean = null;

    private FileTransfer _fileTransfer = new FileTransfer(
            new _FileTransferBroker());

    private MEService _meService = null;

    private PerformanceHistoryManager _performanceManager = null;

    public TrapRecipientInfo getTrapRecipients(long clientToken)
            throws SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");

        TrapRecipientInfo info = null;
        try {

            info = new TrapRecipientInfo(
                    _trapEventDistributor.getTrapRecipients(),
                    _trapEventDistributor.isTrapForwardingFeatureOn(),
                    _trapEventDistributor.getSnmpTrapListenerPort());

        } catch (Throwable th) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "Failed " + methodName,
                    th);
            throw new SANMgrException("Failed " + methodName, th);
        }

        return info;
    }

    public boolean getTrapEventDitributorRunningStatus(
            long clientToken)
            throws RemoteException,
            SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");

        return _trapEventDistributor.isRunning();
    }

    public void startTrapEventDistributor(
            long clientToken,
            int port)
            throws RemoteException,
            SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");


        try {
            _trapEventDistributor.start(port);
        } catch (SnmpException snmpEx) {
            throw new SANMgrException(
                    "Failed to start SNMP Trap Event Distributor on port " + port,
                    snmpEx);
        }
    }

    public void stopTrapEventDistributor(
            long clientToken)
            throws RemoteException,
            SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");


        _trapEventDistributor.stop();
    }

    public void restartTrapEventDistributor(
            long clientToken,
            int port)
            throws RemoteException,
            SANMgrException {
        String methodName = "getTrapRecipients()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, "Failed to getTrapRecipients");

        _trapEventDistributor.stop();
        try {
            _trapEventDistributor.start(port);
        } catch (SnmpException snmpEx) {
            throw new SANMgrException(
                    "Failed to start SNMP Trap Event Distributor on port " + port,
                    snmpEx);
        }
    }

    public HashMap getServerProperties()
            throws SANMgrException {

        return _serverPropertyBean.getCurrentPropertyMap();

    }

    public ServerInfo getServerInfo() {
        Debug.printStackTrace(
                Debug.CRITICAL,
                _TAG,
                "%%%DEPRECATED%%%  Migrating to ServerProperties");

        return null;
    }

    public LicenseInfo getLicenseInfo(
            long clientToken,
            String licenseKey)
            throws LicenseException,
            SANMgrException {
        String methodName = "getLicenseInfo()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, methodName);

        LicenseInfo license = null;
        license = LicenseManager.getLicenseInfo(licenseKey);

        return license;
    }

    public String getServerName() {
        return (String) ((ServerPropertyBean) _serverPropertyBean).get(
                "Server Name");
    }

    public ILicense getLicense() {
        ILicense license =
                (ILicense) ((ServerPropertyBean) _serverPropertyBean).get(
                        "License");

        return license;
    }

    public LicenseInfo getLicenseInfoWithoutValidation()
            throws LicenseException {
        return LicenseManager.getInstance().getLicenseInfo();
    }

    public ArrayList getImagesInfo(
            long clientToken,
            String folderName)
            throws SANMgrException {

        String methodName = "getImagesInfo()";

        ArrayList metadataList = new ArrayList();
        FileTransfer.SessionMetadata metadata = null;


        try {

            File file = new File(
                    BradeRexServerConstants.REPORT_FOLDER
                            + BradeRexServerConstants.SEP
                            + folderName);

            if (file.exists()) {

                File[] fileList = file.listFiles();

                if (fileList != null) {

                    for (int i = 0; i < fileList.length; i++) {
                        metadataList.add(
                                _fileTransfer.createSendSession(
                                        fileList[i]));
                    }//for
                }
            }

        } catch (Throwable th) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "Failed " + methodName,
                    th);
            throw new SANMgrException(
                    "Failed " + methodName,
                    th);
        }

        return metadataList;
    }

    public ExportSetupInfo getExportSetupInfo(
            long clientToken,
            String viewName,
            boolean san)
            throws SANMgrException {
        String methodName = "getExportSetupInfo()";

        ClientSession cs = _clientCheck(clientToken, methodName);

        if (ImportInfo.isValidImportKey(cs.getLastViewName())) {
            throw new SANMgrException("Client was viewing an import");
        }

        ExportSetupInfo info = null;
        try {
            info = SanHandler.getInstance().getExportSetupInfo(
                    viewName,
                    san,
                    _meService.size());
        } catch (Throwable th) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "Failed " + methodName,
                    th);
            throw new SANMgrException(
                    "Failed " + methodName,
                    th);
        }

        return info;
    }

    public int exportToDatabase(
            long clientToken,
            ExportInfo info)
            throws SANMgrException {
        String methodName = "exportToDatabase()";

        ClientSession cs = _clientCheck(clientToken, methodName);

        long timestamp = System.currentTimeMillis();

        SimpleDateFormat newFormat = new SimpleDateFormat(
                "MMMddyy_HHmmss");

        String dbName = getServerName()
                + "_"
                + cs.getUser().getID()
                + "_"
                + newFormat.format(new Date(timestamp));

        int result = -1;

        try {
            result = executeDatabaseExport(
                    info,
                    dbName);
        } catch (Exception ex) {
            throw new SANMgrException(ex);
        }

        return result;

    }//exportToDatabase

    public int executeDatabaseExport(
            ExportInfo info,
            String dbName)
            throws SANMgrException {

        int result = -1;

        try {
            result = ExportHandler.exportToDatabase(
                    info,
                    dbName,
                    _meService,
                    _performanceManager);
        } catch (Exception ex) {
            throw new SANMgrException(ex);
        }

        return result;

    }//executeDatabaseExport


    public void exportToEmail(
            long clientToken,
            ExportInfo info)
            throws SANMgrException,
            FileNotWritableException,
            FileTransferException {
        String methodName = "exportToEmail()";

        ClientSession cs = _clientCheck(clientToken, methodName);

        try {
            executeExport(
                    cs,
                    info,
                    false);
        } catch (SANMgrException ex) {
            throw ex;
        } catch (FileNotWritableException ex) {
            throw ex;
        } catch (FileTransferException ex) {
            throw ex;
        }
    }

    public List exportToDisk(
            long clientToken,
            ExportInfo info)
            throws SANMgrException,
            FileNotWritableException,
            FileTransferException {

        String methodName = "exportToDisk()";

        ClientSession cs = _clientCheck(clientToken, methodName);

        List l = new ArrayList();
        try {
            l = executeExport(
                    cs,
                    info,
                    true);
        } catch (SANMgrException ex) {
            throw ex;
        } catch (FileNotWritableException ex) {
            throw ex;
        } catch (FileTransferException ex) {
            throw ex;
        }

        return l;

    }//exportToDisk


    public List executeExport(
            ClientSession cs,
            ExportInfo info,
            boolean buildList)
            throws SANMgrException,
            FileNotWritableException,
            FileTransferException {

        List l = new ArrayList();

        try {

            l = ExportHandler.export(
                    info,
                    cs,
                    buildList,
                    _discoveryManager,
                    _fileTransfer,
                    _performanceManager,
                    _universeChangeListeners);
        } catch (SANMgrException ex) {
            throw ex;
        } catch (FileNotWritableException ex) {
            throw ex;
        } catch (FileTransferException ex) {
            throw ex;
        }

        return l;

    }//executeExport

    public String importSAN(
            long clientToken,
            ImportInfo info)
            throws SANMgrException,
            FileNotFoundException,
            FileNotWritableException,
            FileTransferException,
            InvalidFormatException {
        String methodName = "import()";


        // get the client session using the client token
        ClientSession cs =
                _clientCheck(
                        clientToken,
                        methodName);

        String sanName = null;
        boolean isSAN = true;

        long timestamp = System.currentTimeMillis();
        SimpleDateFormat formatter =
                new SimpleDateFormat("yyMMddhhmmss");


        if (info.getZipFileTransferData() == null) {
            throw new SANMgrException(
                    methodName
                            + " failed, null file transfer session");
        }

        Manifest manifest = null;
        File zipFile = null;


        info.getZipFileTransferData();


        // create the import directory
        String importSuffix =
                "Import"
                        + formatter.format(new Date(timestamp));
        File importDirectory =
                new File(
                        BradeRexServerConstants.EXPORT
                                + BradeRexCommonConstants.SEP
                                + importSuffix);
        boolean success = importDirectory.mkdirs();
        if (!success) {
            throw new SANMgrException(
                    "Failed to create export directory (for import) "
                            + importDirectory.getAbsolutePath());
        }


        FileTransfer.FileTransferSession fileTransferSession = null;
        zipFile = new File(
                importDirectory.getAbsolutePath()
                        + BradeRexCommonConstants.SEP
                        + info.getZipFileTransferData().getOriginalName());
        _checkInsideDirectory(
                importDirectory,
                zipFile,
                info.getZipFileTransferData().getOriginalName());

        // Poll the session until the transfer is finished.
        fileTransferSession = _fileTransfer.beginFetch(
                clientToken,
                info.getZipFileTransferData(),
                zipFile);
        while (fileTransferSession.isActive()) {
            Debug.println("fetching " + zipFile.getName()
                    + "  "
                    + fileTransferSession.percentComplete());
            try {
                Thread.sleep(250);
            } catch (Exception ex) {
                String message =
                        "Interrupted sleep while fetching "
                                + zipFile.getName();
                Debug.printStackTrace(
                        Debug.CRITICAL,
                        _TAG,
                        message);
                FileTransferException fex =
                        new FileTransferException(message, ex);
                ((ChainedException) fex).snapshot();
                throw fex;
            }
        }//while


        try {
            manifest = new Manifest(zipFile);
        } catch (IOException ex) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "IOException while creating manifest of export file "
                            + zipFile,
                    ex);
            SANMgrException sex = new SANMgrException(
                    "Import zip file "
                            + zipFile.getName()
                            + " is not a valid BradeRex export file");
            ((ChainedException) sex).snapshot();
            throw sex;
        } catch (InvalidFormatException ex) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "InvalidFormatException while creating manifest of export file "
                            + zipFile,
                    ex);
            ((ChainedException) ex).snapshot();
            throw ex;
        }

        Debug.println(
                Debug.INFORMATIONAL,
                _TAG,
                "Import manifest - \n" + manifest);

        if (!manifest.isValid()) {
            SANMgrException ex = new SANMgrException(
                    "Import zip file "
                            + zipFile.getName()
                            + " is not a valid BradeRex export file");
            ((ChainedException) ex).snapshot();
            throw ex;
        }

        if (manifest.getVersion() == "SN2.7") {
            try {
                ImportHandler.migrate2_7(
                        info.shouldImportPerformanceData(),
                        manifest,
                        zipFile,
                        importDirectory,
                        _discoveryManager,
                        _clientManager,
                        _meService,
                        cs);

                if (manifest.isSAN()) {
                    _userActionLoggingProxy.logAction(
                            "migrateSAN",
                            new Object[]{zipFile.getName(),},
                            cs.getClientToken());
                } else {
                    _userActionLoggingProxy.logAction(
                            "migratePlan",
                            new Object[]{zipFile.getName(),},
                            cs.getClientToken());

                }
            } catch (IOException ex) {
                SANMgrException sex = new SANMgrException(
                        "Error while importing SAN",
                        ex);
                ((ChainedException) sex).snapshot();
                throw sex;
            }
        } else {
            //It's version 3.0+
            _import3_0(
                    info,
                    manifest,
                    cs,
                    zipFile,
                    importDirectory);
        }

        return "don'tneedakey";
    }//importSAN

    private void _import3_0(
            ImportInfo info,
            Manifest manifest,
            ClientSession cs,
            File zipFile,
            File importDirectory)
            throws FileNotFoundException,
            SANMgrException {

        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);
        File performanceDir =
                new File(BradeRexServerConstants.PERFORMANCEDATA_DIR);

        ZipEntry ze = null;
        try {
            ze = zis.getNextEntry();
        } catch (Exception ex) {
            SANMgrException sex = new SANMgrException(
                    "Failed to get next ZipEntry for import",
                    ex);
            ((ChainedException) sex).snapshot();
            throw sex;
        }

        File universeRoot = PersistenceEngine.getEngine().getUniverseRoot();
        Debug.println(
                Debug.INFORMATIONAL,
                _TAG,
                "Will place imported universe at universe root "
                        + universeRoot);

        while (ze != null) {
            String zeName = FileUtil.fixSeparatorsForPlatform(ze.getName());
            Debug.println(
                    Debug.INFORMATIONAL,
                    _TAG,
                    "ZipEntry: " + zeName);

            if (zeName.endsWith(".pln")) {
                FileUtil.baseName(zeName);
                File file = new File(
                        importDirectory.getAbsolutePath()
                                + BradeRexCommonConstants.SEP
                                + zeName);
                _checkInsideDirectory(importDirectory, file, zeName);

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    _copyStream(
                            zis,
                            fos);
                    fos.close();
                } catch (IOException ex) {
                    SANMgrException sex = new SANMgrException(
                            "Failed to copy from zip stream for ZipEntry "
                                    + zeName,
                            ex);
                    ((ChainedException) sex).snapshot();
                    throw sex;
                }

            } else if (zeName.startsWith("san0")) {
                Debug.println(
                        Debug.INFORMATIONAL,
                        _TAG,
                        "Attempting to reconstitue file " + zeName);
                if (zeName.endsWith("views.ser")) {
                    //Skipped: this is an older symbol file.
                } else {
                    //PersistenceEngine repository file
                    _checkInsideDirectory(
                            universeRoot,
                            new File(universeRoot, zeName),
                            zeName);
                    try {
                        FileUtil.unzipSingleZipEntry(
                                universeRoot,
                                zis,
                                ze);
                    } catch (IOException ex) {
                        SANMgrException sex = new SANMgrException(
                                "Failed to unzip ZipEntry "
                                        + zeName,
                                ex);
                        ((ChainedException) sex).snapshot();
                        throw sex;
                    }
                }
            } else if (info.shouldImportPerformanceData()
                    && PerformanceFileExtension.getInstance(
                    FileUtil.getExtension(zeName)) != null) {

                //PerfData
                File file = new File(
                        performanceDir.getAbsolutePath()
                                + BradeRexCommonConstants.SEP
                                + zeName);
                _checkInsideDirectory(performanceDir, file, zeName);

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    _copyStream(
                            zis,
                            fos);
                    fos.close();
                } catch (IOException ex) {
                    SANMgrException sex = new SANMgrException(
                            "Failed to copy from zip stream for ZipEntry "
                                    + zeName,
                            ex);
                    ((ChainedException) sex).snapshot();
                    throw sex;
                }
            }//if

            // close the current ZIP entry
            try {
                zis.closeEntry();
            } catch (IOException ex) {
                SANMgrException sex = new SANMgrException(
                        "Failed to close ZipEntry "
                                + zeName,
                        ex);
                ((ChainedException) sex).snapshot();
                throw sex;
            }

            // iterate to the next entry
            try {
                ze = zis.getNextEntry();
            } catch (IOException ex) {
                SANMgrException sex = new SANMgrException(
                        "Failed to get next ZipEntry for import",
                        ex);
                ((ChainedException) sex).snapshot();
                throw sex;
            }
        }//while

        try {
            zis.close();
        } catch (Exception ex) {
            SANMgrException sex = new SANMgrException(
                    "Failed to close ZipInputStream for import",
                    ex);
            ((ChainedException) sex).snapshot();
            throw sex;
        }

        if (manifest.isSAN()) {
            //Import will change the SAN universe.
            //Force other users to logout...no more changes are
            //allowed.
            _clientManager.logoutEveryoneBut(cs);

            _closeUniverse();

            try {
                Debug.println(Debug.INFORMATIONAL, _TAG, "Resetting universe from backup " + manifest.getUniverseName());
                PersistenceEngine.getEngine().resetFromBackup(manifest.getUniverseName(), _universeName);
            } catch (Exception ex) {
                String message = "Failed to reset from backup " + manifest.getUniverseName();
                Debug.printStackTrace(
                        Debug.CRITICAL,
                        _TAG,
                        message,
                        ex);

                SANMgrException sex = new SANMgrException(
                        "Failed to reset from backup " + manifest.getUniverseName(),
                        ex);
                ((ChainedException) sex).snapshot();
                throw sex;
            }//try

            Debug.println(
                    Debug.INFORMATIONAL,
                    _TAG,
                    "Opening universe " + _universeName);

            User currentUser = cs.getUser();
            _openUniverse(_universeName);

            //The imported universe may not know the current user:
            //add him if unknown, otherwise update him.
            try {
                User newUser = _clientManager.getUser(
                        currentUser.getID());
                if (newUser == null) {
                    _clientManager.addUser(currentUser);
                } else {
                    _clientManager.changeUser(currentUser);
                }
            } catch (Exception ex) {
                SANMgrException sex = new SANMgrException(
                        "Failed to set the current user "
                                + manifest.getUniverseName(),
                        ex);
                throw sex;
            }//try

        }//if manifest.isSan

        if (manifest.isSAN()) {
            _userActionLoggingProxy.logAction(
                    "importSAN",
                    new Object[]{zipFile.getName(),},
                    cs.getClientToken());
        } else {
            _userActionLoggingProxy.logAction(
                    "importPlan",
                    new Object[]{zipFile.getName(),},
                    cs.getClientToken());

        }

    }//import3_0


    private static void _checkInsideDirectory(
            File directory,
            File file,
            String name)
            throws SANMgrException {
        try {
            String base = directory.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (file.getCanonicalPath().startsWith(base)) {
                return;
            }
        } catch (IOException ex) {
            SANMgrException sex = new SANMgrException(
                    "Failed to resolve import file " + name,
                    ex);
            ((ChainedException) sex).snapshot();
            throw sex;
        }
        SANMgrException sex = new SANMgrException(
                "Import file " + name + " lies outside "
                        + directory.getAbsolutePath());
        ((ChainedException) sex).snapshot();
        throw sex;
    }//checkInsideDirectory


    private static void _copyStream(
            InputStream in,
            OutputStream out)
            throws IOException {
        byte[] buf = new byte[2048];
        int i = 0;
        while ((i = in.read(buf)) != -1) {
            out.write(buf, 0, i);
        }
    }//copyStream


    public EventNotificationInfo getEventNotificationInfo(long clientToken)
            throws SANMgrException {
        String methodName = "getEventNotificationInfo()";

        //check if token is valid..throws SANMgrException
        _clientCheck(clientToken, methodName);

        EventNotificationInfo info = null;
        try {
            info = UserMailHandler.getInstance(this).getEventNotificationInfo();
        } catch (Throwable th) {
            Debug.printStackTrace(
                    Debug.CRITICAL,
                    _TAG,
                    "Failed " + methodName,
                    th);
            throw new SANMgrException("Failed " + methodName, th);
        }

        return info;
    }
}//class SANMgr
