package com.braderex.common.sanmgr.data;

import java.io.Serializable;

/**
 * What the server holds: its SANs and plans, the SAN in use, and the client counts.
 */
public class SANInfo implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * The arrays are kept as given, not copied. Only the current SAN has a getter.
     */
    private String[] _sans;
    private String[] _plans;
    private String _currentSAN;
    private int _clientCount;
    private int _adminClientCount;

    public SANInfo(String[] sans, String[] plans, String currentSAN, int clientCount,
                   int adminClientCount) {
        _sans = sans;
        _plans = plans;
        _currentSAN = currentSAN;
        _clientCount = clientCount;
        _adminClientCount = adminClientCount;
    }

    public String getCurrentSAN() {
        return _currentSAN;
    }
}
