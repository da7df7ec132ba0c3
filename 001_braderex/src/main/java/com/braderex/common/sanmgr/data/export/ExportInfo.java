package com.braderex.common.sanmgr.data.export;

import com.braderex.common.util.FileTransfer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A request to export data to disk, e-mail or a database: what to export (the SAN universe or
 * a plan, performance data, reports, a device list, a topology picture) and where it goes.
 */
public class ExportInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private String _sanName;
    /**
     * True for the SAN universe; false when _sanName names a plan.
     */
    private boolean _san;
    private HashMap _performanceMap;
    private List _mailRecipients;
    private String _mailFrom;
    private String _subject;
    private String _message;
    private FileTransfer.SessionMetadata _topologyImageFileTransferData;
    private String _deviceListString;
    private boolean _exportSANFile;
    private String[] _reportsList;
    private String _planData;
    private FileTransfer.SessionMetadata _databaseDriverFileTransferData;
    /** host, port, driver, user, password */
    private String[] _connectionParameters;

    /**
     * @param sanName the SAN or, if <i>san</i> is false, the plan to export
     * @param performanceMap the guids (node WWNs) of the switches whose performance data goes
     *                       along, or null for none
     * @param mailRecipients the addresses to mail the export to, or null
     * @param deviceListString a device list to add as a file, or null
     * @param exportSANFile whether the SAN universe or plan file goes along
     * @param reportsList names of report files to add
     * @param databaseDriverFileTransferData the client's database driver jar, or null
     */
    public ExportInfo(String sanName, boolean san, HashMap performanceMap, List mailRecipients,
                      String mailFrom, String subject, String message,
                      FileTransfer.SessionMetadata topologyImageFileTransferData,
                      String deviceListString, boolean exportSANFile, String[] reportsList,
                      String planData,
                      FileTransfer.SessionMetadata databaseDriverFileTransferData) {
        // Connection parameters are not taken here; they stay null until setConnectionParameters
        // is called.
        _sanName = sanName;
        _san = san;
        // Stored as given, not copied, so later changes by the caller show through
        // getPerformanceMap.
        _performanceMap = performanceMap;
        _mailRecipients = mailRecipients;
        _mailFrom = mailFrom;
        _subject = subject;
        _message = message;
        _topologyImageFileTransferData = topologyImageFileTransferData;
        _deviceListString = deviceListString;
        _exportSANFile = exportSANFile;
        _reportsList = reportsList;
        _planData = planData;
        _databaseDriverFileTransferData = databaseDriverFileTransferData;
    }

    public String getSANName() {
        return _sanName;
    }

    /**
     * False means getSANName names a plan, not the SAN.
     */
    public boolean isSAN() {
        return _san;
    }

    public HashMap getPerformanceMap() {
        return _performanceMap;
    }

    public List getMailRecipients() {
        return _mailRecipients;
    }

    public String getMailFrom() {
        return _mailFrom;
    }

    public String getSubject() {
        return _subject;
    }

    public String getMessage() {
        return _message;
    }

    public FileTransfer.SessionMetadata getTopologyImageFileTransferData() {
        return _topologyImageFileTransferData;
    }

    public String getDeviceListString() {
        return _deviceListString;
    }

    public boolean shouldExportSANFile() {
        return _exportSANFile;
    }

    public String[] getReportsList() {
        return _reportsList;
    }

    public String getPlanData() {
        return _planData;
    }

    public FileTransfer.SessionMetadata getDatabaseDriverFileTransferData() {
        return _databaseDriverFileTransferData;
    }

    public void setConnectionParameters(String host, String port, String driver, String user,
                                        String password) {
        // Callers of getConnectionParameters index by this fixed order. Each call replaces all
        // five values.
        _connectionParameters = new String[] {host, port, driver, user, password};
    }

    /**
     * The database connection as {host, port, driver, user, password}, or null if not set.
     */
    public String[] getConnectionParameters() {
        // Returns the stored array itself, so a caller changing it changes this request.
        return _connectionParameters;
    }
}
