package com.braderex.server.users;

import com.braderex.common.debug.Debug;
import com.braderex.common.sanmgr.ISANMgrListener;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.util.listener.ListenerDispatcher;
import com.braderex.common.util.listener.ListenerObject;

import java.io.Serializable;

/**
 * Purpose of this class is to capture the important data
 * for a ISANMgrListener (ie. client) at the time of login.
 * Important data includes:
 *   1) client listener object
 *   2) unique id assigned to each client
 *   3) login time
 *   4) IP address of client that logged in
 *   5) user that logged in
 *   6) version of client software
 *   7) listener dispatcher
 */
public class ClientSession
    implements Serializable
{

    static final long serialVersionUID = 1;
    
    private ISANMgrListener  _client          = null;
    private String           _ipAddress       = null;
    private long             _loginTime       = -1;
    private long             _clientToken     = -1;
    ListenerDispatcher       _dispatcher      = null;
    private User             _user            = null;
    private int              _role            = 0;
    private String           _lastViewName    = null;
    private boolean          _lastViewIsSAN   = false;
    private String           _clientVersion   = null;
    private long             _pingedTime      = 0;
     
    public ClientSession (ISANMgrListener client, 
        String ipAddress, 
        long loginTime,
        User  user,
        int   role,
        long  clientToken,
        String clientVersion)
    {
        _client        = client;
        _ipAddress     = ipAddress;
        _loginTime     = loginTime;
        _user          = user;
        _role          = role;
        _clientToken   = clientToken;
        _clientVersion = clientVersion;
        // The ping time starts at creation, so a session that never pings still reports a real
        // time rather than 0.
        _pingedTime    = System.currentTimeMillis();
        
        // The thread name carries the client token so each session's dispatcher thread can be told
        // apart; flushDispatcher builds the same name.
        String dispatcherThreadName = "ClientManager" + ":" + "ListenerDispatcher" + ":" + _clientToken;
        _dispatcher = new ListenerDispatcher ( dispatcherThreadName ) ;
        // The dispatcher runs from construction onward, so every session must later call shutdown
        // or flushDispatcher to stop its thread.
        _dispatcher.startup ( ) ;
    }
    
    public String toString()
    {
    	StringBuffer sb = new StringBuffer(getClass().getName());    	
    	sb.append(" - ");
        
    	sb.append("clientToken: ").append(_clientToken);
    	// Throws NullPointerException if the user is null, since setUser accepts any value.
    	sb.append("  userID: ").append(_user.getID());
    	sb.append("  role: ").append(_role);
    	sb.append("  viewName: ").append(_lastViewName);
    	sb.append("  isSan: ").append(_lastViewIsSAN);
        sb.append("  loginTime: ").append(Debug.getDebugTimestamp(_loginTime));
        sb.append("  ipAddr: ").append(_ipAddress);
        sb.append("  clientVer: ").append(_clientVersion);
        
        return sb.toString();        
    }
    
    public ISANMgrListener getClient()
    {
      return _client;
    }
    
    public String getIP()
    {
        return _ipAddress;
    }
    
    public long getLoginTime()
    {
        return _loginTime;
    }
    
    public User getUser()
    {
        return _user;
    }
    public void setUser(User user)
    {
        _user = user;
    }
    
    public int getRole()
    {
        return _role;
    }
    
    public long getClientToken()
    {
        return _clientToken;
    }
    
    public String getClientVersion()
    {
        return(_clientVersion);
    }
    
    public String getLastViewName()
    {
    	return(_lastViewName);
    }
    public void setLastViewName(String lastViewName)
    {
    	_lastViewName = lastViewName;
    }
    
    public boolean isLastViewSAN()
    {
    	return(_lastViewIsSAN);
    }
    public void setLastViewIsSAN(boolean b)
    {
    	_lastViewIsSAN = b;
    }
  
    public void fire ( ListenerObject listenerObject )
    {
    	_getDispatcher ( ).fire ( listenerObject ) ;
    }
    
    public void shutdown ( )
    {
      _getDispatcher ( ).shutdown ( ) ;
    }
    
    private ListenerDispatcher _getDispatcher ( )
    {
      return ( _dispatcher ) ;
    }
    
    /**
     * Flushes the dispatch queue for this client session by shutting down the
     * existing dispatcher and creating and starting a new one.
     */
    public void flushDispatcher ( )
    {
    	// The old dispatcher is shut down before it is replaced, so events still queued on it are
    	// dropped instead of delivered; fire calls made meanwhile reach whichever dispatcher is
    	// current.
    	_getDispatcher ( ).shutdown ( ) ;
    	String dispatcherThreadName = "ClientManager" + ":" + "ListenerDispatcher" + ":" + _clientToken;
      _dispatcher = new ListenerDispatcher ( dispatcherThreadName ) ;
      _dispatcher.startup ( ) ;
    }

    /** 
     * Set the time of the last client ping
     * 
     * @param t  the time of the ping
     */
    public void setPingedTime(long t) { _pingedTime = t; }

    /** 
     * get the time of last client ping
     * 
     * @return  the time of the last ping, or the creation time if none was recorded.
     */
    public long getPingedTime() { return(_pingedTime); }

    /** 
     * Sessions are equal when their client tokens match.
     */
    public boolean equals(ClientSession cs)
    {
        boolean equals = false;
        if (_clientToken == cs.getClientToken())
        {
            equals = true;
        }
        return(equals);
    }
}
