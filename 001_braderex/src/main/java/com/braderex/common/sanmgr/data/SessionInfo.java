/*
 * Describes one logged-in client session for listing: the User, its IP address, login time and
 * client token.
 */
package com.braderex.common.sanmgr.data;

import java.io.Serializable;

/**
 * One active client session, as listed to clients.
 */
public class SessionInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private User _user;
    private String _ip;
    private long _loginTime;
    private long _clientToken;

    /**
     * Stores the arguments as given, unchecked.
     */
    public SessionInfo(User user, String ip, long loginTime, long clientToken) {
        _user = user;
        _ip = ip;
        _loginTime = loginTime;
        _clientToken = clientToken;
    }
}
