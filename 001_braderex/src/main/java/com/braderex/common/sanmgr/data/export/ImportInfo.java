package com.braderex.common.sanmgr.data.export;

import com.braderex.common.util.FileTransfer;

import java.io.Serializable;

/**
 * A request to import an export zip file that the client sends.
 */
public class ImportInfo implements Serializable {
    static final long serialVersionUID = 1L;

    /** Import keys are this prefix and a yyMMddhhmmss time stamp. */
    private static final String _IMPORT_KEY_PREFIX = "Import";

    private FileTransfer.SessionMetadata _zipFileTransferData;
    private boolean _importPerformanceData;

    public ImportInfo(FileTransfer.SessionMetadata zipFileTransferData,
                      boolean importPerformanceData) {
        _zipFileTransferData = zipFileTransferData;
        _importPerformanceData = importPerformanceData;
    }

    /**
     * True if <i>key</i> names an import rather than a SAN or plan.
     */
    public static boolean isValidImportKey(String key) {
        // Null gives false. After the prefix there must be exactly twelve digits, and only the
        // count is checked, not whether they form a real time; "Import123456789012" passes, while
        // "Import" alone or a shorter stamp fails.
        return key != null && key.startsWith(_IMPORT_KEY_PREFIX) &&
            key.substring(_IMPORT_KEY_PREFIX.length()).matches("\\d{12}");
    }

    public FileTransfer.SessionMetadata getZipFileTransferData() {
        return _zipFileTransferData;
    }

    public boolean shouldImportPerformanceData() {
        return _importPerformanceData;
    }
}
