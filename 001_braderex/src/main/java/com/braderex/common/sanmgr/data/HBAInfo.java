package com.braderex.common.sanmgr.data;

import java.io.Serializable;
import java.util.List;

/**
 * The host bus adapters in-band discovery can use.
 */
public class HBAInfo implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * The list is kept as given, not copied, and may be null.
     */
    private List _hbaBuffers;

    public HBAInfo(List hbaBuffers) {
        _hbaBuffers = hbaBuffers;
    }

    public List getHBABuffers() {
        return _hbaBuffers;
    }
}
