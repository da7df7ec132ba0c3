package com.braderex.common.sanmgr.data;

import com.braderex.common.util.FileTransfer;
import com.braderex.common.view.ViewDefinition;

import java.io.Serializable;
import java.util.List;

/**
 * A request for reports: the names of the report templates to run, and what to run them on -
 * the SAN, seen through a view, or a plan given as plan data.
 */
public class ReportInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private List _selectedList;
    private String _reportName;
    /**
     * This is true by default, so the two-argument constructor reports on the SAN.
     */
    private boolean _san = true;
    private ViewDefinition _view;
    private String _planData;
    /**
     * This is null when the client sends no picture.
     */
    private FileTransfer.SessionMetadata _imageFileTransferData;

    /**
     * Reports on the whole SAN.
     */
    public ReportInfo(List selectedList, String reportName) {
        _selectedList = selectedList;
        _reportName = reportName;
    }

    /**
     * @param view the view of the SAN to report on, null for all of it
     * @param planData the plan to report on when <i>san</i> is false
     * @param imageFileTransferData the client's picture of the topology, or null
     */
    public ReportInfo(List selectedList, String reportName, boolean san, ViewDefinition view,
                      String planData, FileTransfer.SessionMetadata imageFileTransferData) {
        // This chains to the short form first, so _san's default is replaced only after the names
        // are set.
        this(selectedList, reportName);
        _san = san;
        _view = view;
        _planData = planData;
        _imageFileTransferData = imageFileTransferData;
    }

    /** The template names, as ReportsTemplate.toString() gives them. */
    public List getSelectedList() {
        // This is the list as given, not a copy.
        return _selectedList;
    }

    public String getReportName() {
        return _reportName;
    }

    public boolean isSAN() {
        return _san;
    }

    public ViewDefinition getView() {
        return _view;
    }

    public String getPlanData() {
        return _planData;
    }

    public FileTransfer.SessionMetadata getImageFileTransferData() {
        return _imageFileTransferData;
    }
}
