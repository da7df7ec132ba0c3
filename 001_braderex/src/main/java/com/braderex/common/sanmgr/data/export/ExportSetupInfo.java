package com.braderex.common.sanmgr.data.export;

import java.io.Serializable;

/**
 * What a client needs to set up an export of a view: the view, whether it is the SAN or a plan,
 * and how many managed elements the export covers.
 */
public class ExportSetupInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private String _viewName;
    private boolean _san;
    private int _elementCount;

    /**
     * Values are stored as given. elementCount is not checked, so zero or a negative count passes
     * through.
     */
    public ExportSetupInfo(String viewName, boolean san, int elementCount) {
        _viewName = viewName;
        _san = san;
        _elementCount = elementCount;
    }
}
