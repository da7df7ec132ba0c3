/*
 * Carries the result of a login to the client in one serializable object: the role and User it
 * logged in as, the server name, the client token and login time, and the remote interfaces for
 * the SAN manager, performance, policy engine, login, ping and license.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISanMgr;

import java.io.Serializable;

/**
 * What a client gets at login: its role, user and token, and the remote interfaces of the
 * server it talks to from then on.
 */
public class LoginInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private int _role;
    private User _user;
    private String _serverName;
    private ISanMgr _sanMgr;
    private IPerformance _performance;
    private IRemotePolicyEngine _policyEngine;
    private ILogin _login;
    private IPing _ping;
    private long _clientToken;
    private ILicense _license;
    private long _loginTime;

    /**
     * Stores each argument as given; nothing is checked or copied, so a null interface stays null.
     */
    public LoginInfo(int role, User user, String serverName, ISanMgr sanMgr,
                     IPerformance performance, IRemotePolicyEngine policyEngine, ILogin login,
                     IPing ping, long clientToken, ILicense license, long loginTime) {
        _role = role;
        _user = user;
        _serverName = serverName;
        _sanMgr = sanMgr;
        _performance = performance;
        _policyEngine = policyEngine;
        _login = login;
        _ping = ping;
        _clientToken = clientToken;
        _license = license;
        _loginTime = loginTime;
    }
}
