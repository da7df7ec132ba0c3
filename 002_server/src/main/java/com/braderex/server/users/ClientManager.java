package com.braderex.server.users;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.IEventListener;
import com.braderex.common.exception.ChainedException;
import com.braderex.common.exception.ValidationException;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.ClientLimitException;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISANMgrListener;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.SANavClientException;
import com.braderex.common.sanmgr.data.LoginInfo;
import com.braderex.common.sanmgr.data.MessageInfo;
import com.braderex.common.sanmgr.data.RemoteAccessInfo;
import com.braderex.common.sanmgr.data.SessionInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.sanmgr.data.UserException;
import com.braderex.common.util.FileUtil;
import com.braderex.common.util.IPUtil;
import com.braderex.common.util.PropertiesUtil;
import com.braderex.common.util.listener.IListenerDispatcher;
import com.braderex.common.util.listener.IListenerList;
import com.braderex.common.util.listener.ListenerException;
import com.braderex.common.util.listener.ListenerObject;
import com.braderex.server.SANMgr;
import com.braderex.server.UserActionLoggingProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Timer;

/**
 * The centralized facility for all BradeRex client work.  Manages the connected client sessions, the users
 * and access.
 * <p>
 * <b>User Management</b><br/>
 * It wraps the UserManager and provides access to the users through it.
 * <p>
 * <b>Handling Client Logins</b><br/>
 * The main job of the ClientManager is to manage the client sessions.  When clients connect to the server,
 * they log in.  The ClientManager handles this authentication and tracks the active connections.
 * <p>
 * <b>Remote Access Limit<br>
 * Remote access restrictions are enforced by this class at login.
 */

public class ClientManager 
implements IEventListener, IUniverseChangeListener {

    /**
     * Debug tag for this class.
     */
    private static final DebugTag _TAG = DebugTag.createDebugTag("server.clientManager", null);

    private UserManager         _userManager                   = null;
    private ISanMgr             _remoteISanMgr                 = null;
    private SANMgr              _sanMgr                        = null;
    private IPerformance        _remoteIPerformance            = null;
    private IRemotePolicyEngine _remoteIRemotePolicyEngine     = null;
    private ILogin              _remoteILogin                  = null;
    private IPing			    _remoteIPing                   = null;
    private RemoteAccessInfo    _remoteAccessInfo              = null;
    private MessageInfo		    _msgInfo                       = null;

    /**
     * Map of active client sessions.  Maps Long to ClientSession.
     */
    private Map						_clientSessions                = new HashMap();
    private long                    _highestClientToken            = -1;
    private final SecureRandom      _tokenRandom                   = new SecureRandom();

    private ISANMgrListener         _clientMulticastProxy          = null;
    private ISANMgrListener         _permanentClientMulticastProxy = null;
    private static final boolean    ALL_CLIENTS                    = true;
    private static final boolean    PERMANENT_CLIENTS              = false;

    static private final String     _ENCRYPTION_KEY                = "SEPARATOR";

    private Map						_importSessionMap             = new HashMap();
    private Timer					_pingTrackTimer                = null;

    // Ping tracking period and timeout.  Initialized to defaults,
    // are configurable.  Both of these values are in seconds.
    private final int		       _DEFAULT_STALE_CLIENT_CHECK_INTERVAL = 10 * 60;
    private final int		       _DEFAULT_STALE_CLIENT_TIMEOUT        = 10 * 60;
    private int                    _staleClientCheckInterval            = _DEFAULT_STALE_CLIENT_CHECK_INTERVAL;
    private int                    _staleClientTimeout                  = _DEFAULT_STALE_CLIENT_TIMEOUT;
    private UserActionLoggingProxy _userActionLoggingProxy              = null;

    /**
     * Constructor which stores the server delegates and starts the stale client tracking.
     */
    public ClientManager (SANMgr              sanMgr,
                          UserManager         userManager,
                          ISanMgr             remoteISanMgr,
                          IPerformance        remoteIPerformance,
                          IRemotePolicyEngine remoteIRemotePolicyEngine,
                          ILogin              remoteILogin,
                          IPing               remoteIPing,
                          UserActionLoggingProxy userActionLoggingProxy) {
        _sanMgr                    = sanMgr;
        _userManager               = userManager;
        _remoteISanMgr             = remoteISanMgr;
        _remoteIPerformance        = remoteIPerformance;
        _remoteIRemotePolicyEngine = remoteIRemotePolicyEngine;
        _remoteILogin              = remoteILogin;
        _remoteIPing               = remoteIPing;
        _userActionLoggingProxy    = userActionLoggingProxy;

        // Read system properties for ping settings
        _staleClientCheckInterval  = PropertiesUtil.getInt
                                         (System.getProperties (),
                                          "braderex.server.clientReaperPeriod",
                                          _staleClientCheckInterval);
        _staleClientTimeout        = PropertiesUtil.getInt
                                         (System.getProperties (),
                                          "braderex.server.clientStaleTimeout",
                                          _staleClientTimeout);

        Debug.println ( Debug.INFORMATIONAL, _TAG, 
                        "Stale client reaper period (in seconds): "
                        + _staleClientCheckInterval );
        Debug.println ( Debug.INFORMATIONAL, _TAG, 
                        "Stale client timeout (in seconds): "
                        + _staleClientTimeout );

        // Start Ping tracking process
        _pingTrackTimer =
            new Timer ( _staleClientCheckInterval * 1000, new _PingTracker() );
        _pingTrackTimer.start();
    }

    /**
     * Retrieve the UserManager delegate.
     */
    private UserManager _getUserManager() {
        return _userManager;
    }

    /**
     * Proxy that forwards listener calls to every connected client.
     */
    public ISANMgrListener getClientMulticastProxy () {
        if ( _clientMulticastProxy == null ) {
            _clientMulticastProxy =
                (ISANMgrListener) Proxy.newProxyInstance
                    ( Thread.currentThread().getContextClassLoader(),
                      new Class [] { ISANMgrListener.class },
                      new _ClientMulticastProxy () );
        }

        return _clientMulticastProxy;
    }

    /**
     * Convert the client sessions to info objects list.
     */
    public synchronized List getActiveSessions() throws SANMgrException {

        List sessionInfoList = new ArrayList();
        ClientSession [] csA = getClientSessions();
        
        int len = csA.length;

        for ( int i = 0; i < len; i++ ) {
            ClientSession cs = csA[i];
            SessionInfo si = new SessionInfo ( cs.getUser(),
                                               cs.getIP(),
                                               cs.getLoginTime(),
                                               cs.getClientToken() );
            sessionInfoList.add(si);

        }

        return sessionInfoList;
    }


    /**
     * Retrieve the settings for remote access.
     */
    public synchronized RemoteAccessInfo getRemoteAccessInfo() throws SANMgrException {

        // Returns a copy, so callers cannot change the stored settings without going through
        // setRemoteAccessInfo.
        RemoteAccessInfo info = (RemoteAccessInfo) _remoteAccessInfo.clone ();
        Debug.println ( Debug.INFORMATIONAL, _TAG, "getRemoteAccessInfo() returning: " + info );
        return info;
    }


    /**
     * Set the new remote access info.  Validates that the new client
     * limit isn't greater than the license limit.
     */
    synchronized public void setRemoteAccessInfo (RemoteAccessInfo remoteAccessInfo,
                                                  ILicense license) throws SANMgrException {

        // A limit above the license's client limit is refused before anything is stored or
        // persisted.
        if ( remoteAccessInfo.getMaxRemoteSessions() > license.getClientLimit() ) {
            throw new SANMgrException ( "Tried to set remote access client limit to " +
                                        remoteAccessInfo.getMaxRemoteSessions() + " when licensed client limit is " +
                                        license.getClientLimit() );
        }

		// A copy is stored, so later changes to the caller's object don't alter the active
		// settings.
		_remoteAccessInfo = (RemoteAccessInfo) remoteAccessInfo.clone();
        _persist ( "setRemoteAccessInfo()" );
    }


    /**
     * Retrieve the total client session count.
     */
    public int getClientSessionCount() {
        return _clientSessions.size();
    }

    /**
     * Retrieve the count of unique user IDs in our active client sessions.
     */
    public synchronized int getUniqueUserClientSessionCount() {
        Set userIDs = new HashSet();
        Set keySet = _clientSessions.keySet();
        for ( Iterator iter = keySet.iterator(); iter.hasNext(); ) {
            ClientSession cs = (ClientSession) _clientSessions.get(iter.next());
            // Sessions are counted by user ID, so one user with three sessions counts once.
            userIDs.add(cs.getUser().getID());
        }
        return userIDs.size();
    }

    /**
     * Retrieve the client session with the specified token.
     */
    public synchronized ClientSession getClientSession ( long clientToken ) {
        return (ClientSession) _clientSessions.get(new Long(clientToken));
    }

    /**
     * Number of connected administrative users.
     */
    public synchronized short getAdminUserCount() {
        short count = 0;
        if (_clientSessions != null) {
            Set keys = _clientSessions.keySet();
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                ClientSession cs = (ClientSession) _clientSessions.get (i.next());
                if (cs != null) {
                    User u = cs.getUser();
                    // role 2 is the administrator role
                    if ((u != null) && (u.getRole() == 2)) {
                        ++count;
                    }
                }
            }
            return count;
        } else {
            return count;
        }
    }

    /**
     * Check a username password combination for validity.
     */
    public boolean validateCredentials(String loginID, String password) throws ValidationException {
        return _userManager.validateCredentials(loginID, password) != null;
    }

    /**
     * Check to see if we have too many clients currently connected.
     * Checking to see if the client count matches or exceeds the client limit
     * specified in the license.
     *
     * @return true if client count is greater than or equal to client limit
     */
    public boolean atClientLimit(ILicense license) {
        if (license == null) { return false; }
        // A license client limit of 0 means no limit is enforced.
        if (license.getClientLimit() == 0) { return false; }

        // Uses >=, so the check also reports true when the count has reached the limit exactly.
        // With a limit of 5 and 5 open sessions, the next login is refused.
        if (getClientSessionCount() >= license.getClientLimit()) { 
            Debug.println ( Debug.INFORMATIONAL, _TAG, "Server thinks there are this many sessions: " + getClientSessionCount() );            
            return true;
        }

        return false;
    }
    
    /**
     * Log in a client and register its session.
     *
     * @param loginID The login ID of the user trying to log in.
     * @param encryptedPassword The encrypted password of the user trying to log in.
     * @param client The listener of the client.
     * @param clientIP The IP address string of the calling client.
     * @return A LoginInfo for the logged in user, or null if the login was rejected.
     * @throws SANMgrException If remote access rules reject the client.
     * @throws ValidationException If the client won't validate.
     * @throws ClientLimitException if the client limit has been exceeded.
     */
    synchronized public LoginInfo login (String loginID,
                                         String encryptedPassword,
                                         ISANMgrListener client,
                                         ILicense license,
                                         String serverName,
                                         String clientIP,
                                         String serverIP) throws SANMgrException, ClientLimitException, ValidationException {
        Debug.println ( Debug.INFORMATIONAL, _TAG, "Attempting to log in client: loginID: " + loginID + " password: " + 
                        (encryptedPassword == null ? "<no password>" : "<hidden>") + " from " + clientIP );

        // The license limit is checked before anything else, so a client that is at the limit is
        // refused before the remote access rules or its credentials are looked at.
        if (atClientLimit(license)) {
            throw new ClientLimitException ( license.getClientLimit(), getClientSessionCount(),
                    "Exceeded client limit: " + license.getClientLimit() );
        }

        // Determine if this is a client that is not on the same IP address as the server.
        String _ip = IPUtil.getHostAddress();
        // A client counts as local when its address is a local address or equals this host's
        // address. Only non-local clients are checked against the remote access rules below.
        if ( ! ( IPUtil.isLocal(clientIP) || _ip.equals(clientIP) ) ) {
            // This session won't be locally connected.

            if (! _remoteAccessInfo.isAllowRemoteSessions()) {
                throw new SANMgrException ( "Remote sessions are not allowed" );
            }

            // Is there room to add this client?
            if (getClientSessionCount() >= _remoteAccessInfo.getMaxRemoteSessions()) {
                throw new ClientLimitException ( _remoteAccessInfo.getMaxRemoteSessions(),
                        getClientSessionCount(), "Exceeded remote client limit: " +
                        _remoteAccessInfo.getMaxRemoteSessions() );
            }


            if (! _remoteAccessInfo.isAllowAnyRemoteClient()) {
                Iterator itr = _remoteAccessInfo.getAccessControlList().iterator();
                boolean hit = false;

                while (itr.hasNext()) {
                    RemoteAccessInfo.AccessElement ae = (RemoteAccessInfo.AccessElement) itr.next();

                    // Matching is an exact string comparison between the entry's host address and
                    // clientIP as sent. The loop keeps scanning after a hit, so the outcome
                    // depends only on whether any entry matched.
                    if (ae.getIPAddress().getHostAddress().equals(clientIP)) {
                        hit = true;
                    }
                }

                // The same list works as an allow list or a deny list depending on
                // isAccessListAllow(). As an allow list, an empty list rejects every remote
                // client; as a deny list, it rejects none.
                if (_remoteAccessInfo.isAccessListAllow()) {
                    if (! hit) {
                        throw new SANMgrException ( "Client is not on allowed list of remote clients" );
                    }
                } else { // List is actually a DISALLOW list
                    if (hit) {
                        throw new SANMgrException ( "Client is disallowed by access control list of remote clients" );
                    }
                }

            }
        }

        // Without a UserManager the login returns null without throwing, and the server properties
        // below are not refreshed.
        if (_userManager == null) {
            Debug.println ( Debug.INFORMATIONAL, _TAG, "Failed to log on, UserManager was null" );
            return null;
        }

        User user = _userManager.validateCredentials(loginID, encryptedPassword);
        LoginInfo li = null;
        // A failed validation and an inactive user both leave li null. The server properties are
        // still refreshed, and the caller receives null.
        if (user == null) {
            Debug.println ( Debug.INFORMATIONAL, _TAG, "User " + loginID + " rejected, not validated " );
        } else if (user.getRole() == 0) { // role 0 is an inactive user
			Debug.println ( Debug.INFORMATIONAL, _TAG, "User is inactive, can't log in" );
		} else {

			// See if we should inhibit this login based on user type.  Note
			// that we do the validation FIRST, so that we don't restrict knowledge
			// or results of validity, just application access.
			long clientToken;

			// maintain uniqueness for the token
			do {
				// Masking with Long.MAX_VALUE clears the sign bit, so every token is non-negative.
				// The loop draws again when the token is 0 or already belongs to a session, so
				// each live session keeps a unique, non-zero key.
				clientToken = _tokenRandom.nextLong() & Long.MAX_VALUE;
			} while ( clientToken == 0 || _clientSessions.containsKey ( new Long ( clientToken ) ) );

			int role = user.getRole();

			// an administrator (2) not allowed in is limited to role 1
			if ((role == 2) && (! _isAdminLoginAllowed())) {
				role = 1;
				Debug.println ( Debug.INFORMATIONAL, _TAG, "User's role limited: " + role );
			}


			String clientVersion = null;
			try {
				// The client is a remote listener and the call can fail. The session is still
				// created, with "Unknown" as its version.
				clientVersion = client.getClientVersion();
			} catch ( Exception ex ) {
				Debug.printStackTrace ( Debug.INFORMATIONAL, _TAG, "Failed to get client version", ex );
				clientVersion = "Unknown";
			}

			ClientSession cs = new ClientSession ( client, clientIP, 
												   System.currentTimeMillis(), user, 
												   role, clientToken, clientVersion);

			// The session is registered only after the token has been checked for uniqueness; both
			// steps happen under this object's lock.
			_clientSessions.put(new Long(clientToken), cs);

			li = new LoginInfo ( role, user, serverName, _remoteISanMgr,
								 _remoteIPerformance, _remoteIRemotePolicyEngine, 
								 _remoteILogin, _remoteIPing, clientToken, 
								 license, cs.getLoginTime()
			);
		}

		// Now update the server bean
		_sanMgr.setServerProperty ( "ClientCount", 	 new Integer ( getClientSessionCount() ) );
		_sanMgr.setServerProperty ( "AdminClientCount",  new Integer ( getAdminUserCount() ) );

		Debug.println ( Debug.INFORMATIONAL, _TAG, "Clients: " + getAdminUserCount() + " Admin out of " +
						getClientSessionCount() + " total number sessions, there are " + getUserCount() + " total users" );

		return li;
	}

	public LoginInfo getLoginInfo ( long clientToken, String serverName,
									ILicense license )
		throws SANMgrException {

		synchronized ( this ) {
			// Assumes the token belongs to a live session; an unknown token makes cs null here.
			ClientSession cs = getClientSession(clientToken);

			return new LoginInfo ( cs.getRole(), cs.getUser(), serverName,
								   _remoteISanMgr, _remoteIPerformance, 
								   _remoteIRemotePolicyEngine, _remoteILogin,
								   _remoteIPing, clientToken, license, 
								   cs.getLoginTime() );
		}
	}

	/**
	 * Returns a snapshot array, so callers can log out or remove sessions while they loop over it.
	 */
	private synchronized ClientSession [] getClientSessions() {
		Set keySet              = _clientSessions.keySet();

		List l = new ArrayList();

		for ( Iterator iter = keySet.iterator (); iter.hasNext (); ) {
			Long clientToken = (Long) iter.next();
			ClientSession cs = (ClientSession) _clientSessions.get ( clientToken );

			l.add ( cs );
		}
        ClientSession [] csA = new ClientSession [ l.size() ];

        for ( int i = 0; i < csA.length; i++ ) { csA[i] = (ClientSession) l.get(i); }

		return csA;
	}

	/**
	 * Logout all sessions but the specified client session.
	 */
	synchronized public void logoutEveryoneBut ( ClientSession cs ) {

		ClientSession [] csA = getClientSessions();
        int len = csA.length;

        for ( int i = 0; i < len; i++ ) {
			ClientSession cs2 = csA [ i ];

			// Compares references, so only the exact session object passed in survives. A null
			// argument logs everyone out.
			if ( cs2 != cs ) { logout ( cs2.getClientToken() ); }
		}
	}

	/**
	 * Log out a client session and remove it from the active sessions.
	 */
	synchronized public void logout ( long clientToken ) {

		ClientSession cs = getClientSession ( clientToken );

		if ( cs != null ) {
			// The session is shut down and its import directory deleted while it is still
			// registered. It is removed from the map last, and the counts published afterwards
			// already exclude it.
			cs.shutdown ();

			// Clean up any import directories
			cleanupImportSession ( cs );

			Debug.println ( Debug.INFORMATIONAL, _TAG, "# sessions before: " + _clientSessions.size() );

			_removeClientSession ( clientToken, "logout" );

			Debug.println ( Debug.INFORMATIONAL, _TAG, "# sessions after: " + _clientSessions.size() );

			// A failure to publish the counts is only logged; the session has already been removed
			// at this point.
			try {
				_sanMgr.setServerProperty ( "ClientCount",      new Integer ( getClientSessionCount() ) );
				_sanMgr.setServerProperty ( "AdminClientCount", new Integer ( getAdminUserCount() ) );

				Debug.println ( Debug.INFORMATIONAL, _TAG, "Clients: " + getAdminUserCount() + " Admin out of " +
								getClientSessionCount() + " total number users." );
			} catch ( Exception e ) {
				Debug.println ( Debug.INFORMATIONAL, _TAG, "Failed to update the server bean with the client counts: " +
								getClientSessionCount() );
			}
		}
	}

	/**
	 * Clean up the import session files for the specific client session
	 */
	synchronized public void cleanupImportSession ( ClientSession cs ) {
		if ( cs == null ) { return; }

		ImportSession is = getImportSession ( cs );
		if ( is == null ) { return; }

		File dir = new File ( is.getDirectoryName () );

		if ( ! FileUtil.deleteDirectory ( dir ) ) {
			Debug.println ( Debug.CRITICAL, _TAG, "Failed to clean up import directory " + dir.getAbsolutePath() +
							" of import session " + is.getSessionKey() );
		} else {
			Debug.println ( Debug.CRITICAL, _TAG, "cleaned up import directory " + dir.getAbsolutePath() +
							" of import session " + is.getSessionKey() );
		}

		// Import sessions are keyed by the ClientSession object, so the lookup needs that same
		// session instance. The entry is removed whether or not the directory was deleted.
		_importSessionMap.remove ( cs );
	}

	synchronized public void addImportSession ( ClientSession cs, ImportSession is ) {
		_importSessionMap.put ( cs, is );

		Debug.println ( Debug.INFORMATIONAL, _TAG, "Just added import session: " + is );
	}

	synchronized public ImportSession getImportSession ( ClientSession cs ) {
		return (ImportSession) _importSessionMap.get ( cs );
	}

	/**
	 * Linear scan over all import sessions; returns the first one with a matching key, or null.
	 */
	synchronized public ImportSession getImportSession ( long importSessionKey ) {
		Collection values = _importSessionMap.values ();

		for ( Iterator iter = values.iterator (); iter.hasNext (); ) {
			ImportSession is = (ImportSession) iter.next ();

			if ( is.getSessionKey () == importSessionKey ) { return is; }
		}

		return null;
	}

	/**
	 * Add a user to the system.
	 * @param user The user to add.
	 * @throws UserException if there is no UserManager or the user can't be added.
	 */
	public void addUser(User user) throws UserException {
		if (_getUserManager() == null) {
			throw new UserException("Can't add user to null UserManager");
		}
		_getUserManager().addUser(user);
	}

	/**
	 * Change a user in the system.
	 * @param user The changed user.
	 * @throws UserException if the user can't be changed.
	 */
	public void changeUser(User user) throws UserException {
		// Unlike addUser and removeUser, this does not check for a null UserManager.
		_getUserManager().changeUser ( user );

		// Now, notify any interested clients of change
		_notifyClientsOfUserChange ( user );
	}

	/**
	 * Remove a user from the system.
	 * @param clientToken Token of the client session requesting the removal.
	 * @param user User object for the provided user ID.
	 * @throws UserException If the user can't be removed.
	 */
	public void removeUser(long clientToken, User user) throws UserException {
		if (_getUserManager() == null) {
			throw new UserException("Can't remove user from null UserManager");
		}

        ClientSession cs = getClientSession(clientToken);
		if (cs == null) {
			throw new UserException("Client does not have valid session to remove user: " + user);
		}

        // A user cannot remove their own account through their own session. This is checked before
        // the UserManager is changed.
        if (cs.getUser().equals(user)) {
            throw new UserException("Client cannot remove self: " + user);
        }

		_getUserManager().removeUser(user);
		// After the user is deleted, every open session belonging to that user is logged out.
		_removeUser(user);
	}

	/**
	 * Notify all clients that a user has been changed
	 */
	private void _notifyClientsOfUserChange ( final User user ) {

		Runnable notifyClients = new Runnable () {
				public void run () {
					// Takes an unmodifiable snapshot under the lock; the remote calls are then
					// made without holding it.
					List sessions = _getClientSessions();

					Iterator iter = sessions.iterator();

					while ( iter.hasNext() ) {
						ClientSession cs = (ClientSession) iter.next();

						// Sessions are matched by user ID, not by User equality, so every session
						// of the changed user is told about the change.
						if ( cs.getUser().getID().equals(user.getID()) ) {
							try {
								cs.getClient().userChanged ( user );
							} catch ( Exception ex ) {
								Debug.printStackTrace ( Debug.CRITICAL, _TAG, "Failed while contacting client at " + cs.getIP() +
														"about changed user " + user.getID(), ex );
							}
						}
					}
				}
			};

		// Clients are notified on a new thread, so slow or unreachable clients do not hold up the
		// caller. Each client failure is logged and the loop moves on to the next session.
		Thread t = new Thread ( notifyClients );
		t.start ();
	}

	/**
	 * Get a specific user based on name.
	 */
	public User getUser(String id) {
		if (_getUserManager() == null) { return null; }
		return _getUserManager().getUser(id);
	}

	/**
	 * Get the list of all users.
	 */
	public List getUsers() {
		if (_getUserManager() == null) {
			return new ArrayList();
		}
		return _getUserManager().getUsers();
	}

	public int getUserCount() {
		return getUsers().size();
	}

	public synchronized int getSessionCount(String userID) {
		int count = 0;
		// A null user ID matches no session and gives 0.
		if(userID == null) { return count; }

		Set keySet = _clientSessions.keySet();
		for ( Iterator iter = keySet.iterator(); iter.hasNext(); ) {
			ClientSession cs = (ClientSession) _clientSessions.get(iter.next());

			if(userID.equals(cs.getUser().getID())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Retrieve the client session with the specified user name.
	 */
	public synchronized ClientSession getClientSession ( String userID )
	{
		Set keySet = _clientSessions.keySet();
		for ( Iterator iter = keySet.iterator(); iter.hasNext(); ) {
			ClientSession cs = (ClientSession) _clientSessions.get(iter.next());

			// Returns the first matching session; a user with several sessions has the others
			// ignored.
			if(cs.getUser().getID().equals(userID)) {
				return cs;
			}
		}
		return null;
	}

	private synchronized void _removeUser(User user) {
		ClientSession[] csA = getClientSessions();

		for (int i = 0; i < csA.length; i++) {
			ClientSession cs = csA[i];
			if (cs.getUser().equals(user)) {
				logout(cs.getClientToken());
			}
		}
	}

	private boolean _isAdminLoginAllowed () {
		return true;
	}


    /**
     * Event callback for an occurring event.
     */
    public void eventOccurred(Event event) {

        List l = new ArrayList();
        // A single event is wrapped in a list so that every client receives it through the same
        // eventsOccurred call.
        l.add(event);
        try { getClientMulticastProxy().eventsOccurred(l); }
        catch ( RemoteException ex ) { Debug.printStackTrace ( Debug.CRITICAL, _TAG, "Failed in call to eventOccurred()", ex ); }
		catch ( SANavClientException ex ) { Debug.printStackTrace ( Debug.CRITICAL, _TAG, "Failed in call to eventOccurred()", ex ); }
    }

    /**
     * Event callback for occurring events.
     */
    public void eventsOccurred(List events) {

        try { getClientMulticastProxy().eventsOccurred(events); }
        catch ( RemoteException ex ) {
           Debug.printStackTrace ( Debug.CRITICAL, _TAG, "Failed in call to eventsOccurred()", ex );
        } catch ( SANavClientException ex ) {
           Debug.printStackTrace ( Debug.CRITICAL, _TAG, "Failed in call to eventsOccurred()", ex );
        }
    }

    /**
     * Does nothing; universeClosing still calls it after persisting.
     */
    public void shutdown () {}

    /**
     * Callback for universe closing.
     */
    public void universeClosing () {
        // The settings are saved before shutdown so they survive closing the universe.
        _persist ( "universeClosing()" );
        shutdown ();
    }

    /**
     * Callback for universe opened.
     */
    public void universeOpened () {
        // Restores the settings saved by _persist under the same key.
        _remoteAccessInfo = (RemoteAccessInfo) PersistenceEngine.getEngine().restore ( "remoteAccessSettings", RemoteAccessInfo.class, true );

        if (_remoteAccessInfo == null) {
            ILicense license = null;

            try { license = _sanMgr.getLicenseInfoWithoutValidation (); } catch ( Exception ex ) { Debug.printStackTrace ( Debug.CRITICAL, _TAG, "" ); }

            // With nothing persisted, remote access defaults to allowed for any client. The remote
            // limit is the license's client limit, or 1 when the license could not be read.
            _remoteAccessInfo = new RemoteAccessInfo ( true, true, true, license == null ? 1 : license.getClientLimit(),
                                                       new ArrayList() );
            Debug.println ( Debug.INFORMATIONAL, _TAG, "Had no prior remote access info, using defaults: " + _remoteAccessInfo );
        } else {
            Debug.println ( Debug.INFORMATIONAL, _TAG, "Restored remote access info: " + _remoteAccessInfo );
        }
    }

    private void _persist ( String methodName ) {
        PersistenceEngine.getEngine().save ( "remoteAccessSettings", _remoteAccessInfo, true );

        // The save's outcome is read back through status(); a failure is only logged and is not
        // thrown.
        PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status("remoteAccessSettings");

        if (ex != null) {
            Debug.printStackTrace ( Debug.CRITICAL, _TAG, "Failed to persist remote access settings on " + methodName + ", settings were: " + _remoteAccessInfo, ex );
        } else {
            Debug.println ( Debug.INFORMATIONAL, _TAG, "Persisted remote access info on " + methodName + ": " + _remoteAccessInfo );
        }
    }


    /**
     * Callback for universe exporting.
     */
    public void universeExporting () {
        _persist ( "universeExporting()" );
    }

    /**
     * Handles the appropriate logic to send the event to all the active clients.
     */
    private class _ClientMulticastProxy implements InvocationHandler, IListenerList {

        _ClientMulticastProxy () {}

        /**
         * Invoked by the callback proxy mechanism.
         */
        public Object invoke ( Object proxy, java.lang.reflect.Method method, Object [] args )
        throws Throwable {

            fire ( method, args );

            return null;
        }

        public void add             ( EventListener listener ) {}
        public boolean remove       ( EventListener listener ) { return false; }
        public void clear           () {}
        public void flush           () {}
        public int size             () { return _clientSessions.size(); }

        public IListenerDispatcher getListenerDispatcher () { return null; }
        public void setListenerDispatcher ( IListenerDispatcher listenerDispatcher ) {}

        public void fire ( java.lang.reflect.Method listenerMethod, Object[] args )
        throws Exception {
            // Iterates over a shallow copy of the session map. A failing callback can reach
            // handleException, which calls logout and removes entries from _clientSessions;
            // walking the copy means those removals don't disturb this loop. The copy is taken
            // under the manager's lock before the proxy's own lock: login and logout hold the
            // manager's lock while their client count update fires through here.
            HashMap mapClone;
            synchronized ( ClientManager.this ) {
                mapClone = (HashMap) ((HashMap) _clientSessions).clone();
            }
            synchronized ( this ) {

                Set keys = mapClone.keySet();

                for ( Iterator iter = keys.iterator(); iter.hasNext(); ) {
                    Object key = iter.next();
                    ClientSession cs = (ClientSession) mapClone.get(key);

					if ( cs == null ) {
						Debug.printStackTrace ( Debug.CRITICAL, _TAG, "Should not have null client session for key " + key );
						continue;
					}

                    // The session token is attached as the listener data. handleException reads it
                    // back with getData() to find which session failed.
                    ListenerObject lo = new ListenerObject ( args, cs.getClient(), listenerMethod, this, new Long(cs.getClientToken()) );
                    cs.fire(lo);

                }

            }
        }

        public void handleException ( ListenerException exception ) {
            // This is the Long attached in fire(). If it is null, or the session has already gone,
            // the message is logged without any client details and nothing is logged out.
            Long clientToken = (Long) exception.getData();

            ClientSession cs = null;
            if (clientToken != null) {
                cs = getClientSession(clientToken.longValue());
            }

            String message = "Exception in client callback (";
            message += Debug.getDebugTimestamp() + ") - " + exception.getMessage() + "\n";
            if (cs != null) {
                message += "client ID: " + cs.getUser().getID() + "   client token: " + clientToken + "   client IP: " + cs.getIP() + '\n';
            }
            message += "Occurred at " + Debug.getDebugTimestamp(System.currentTimeMillis()) + '\n';
            // Assumes every ListenerException delivered here is a ChainedException; any other kind
            // would fail with a ClassCastException.
            Throwable chainedThrowable = ((ChainedException) exception).getChainedThrowable();

            if (chainedThrowable != null) {
                StringWriter sw = new StringWriter();
                chainedThrowable.printStackTrace(new PrintWriter(sw));
                message += "Actual exception stack: \n" + sw.toString();
            }

            message += '\n';
            message += "Exception in call to client: " + exception.getListener().getClass().getName() + '\n';
            message += exception.getStack();

            message += "Exceptions in client callbacks are typical when clients disappear\n";
            if ( cs == null ) {
                Debug.println ( Debug.INFORMATIONAL, _TAG, message );
                Debug.printStackTrace ( Debug.CRITICAL, _TAG,
                                        "Could not find client session for key " + clientToken +
                                        ", can't remove client" );

            } else {
                message += cs.toString();

                Debug.println ( Debug.INFORMATIONAL, _TAG, message );
                try {
                    // A callback failure is treated as a lost client, so its session is logged
                    // out. Failures during logout are only logged, so the failure handler itself
                    // never throws.
                    logout( cs.getClientToken() );
                } catch (Exception ex) {
                    Debug.printStackTrace ( Debug.CRITICAL, _TAG, "Failure logging out client after exception", ex );
                }
            }
        }
    }


    private synchronized List _getClientSessions () {
        Set keySet = _clientSessions.keySet();

        List l = new ArrayList();

        for ( Iterator iter = keySet.iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            ClientSession cs = (ClientSession) _clientSessions.get(key);

            l.add(cs);
        }

        // The list is a snapshot that cannot be modified; sessions added or removed later don't
        // show up in it.
        return Collections.unmodifiableList(l);
    }


	synchronized private void _removeClientSession ( long clientToken, String message ) {

		Debug.println ( Debug.CRITICAL, _TAG, "Removing clientToken " + clientToken + " - " + message );

		Object o = _clientSessions.remove ( new Long ( clientToken ) );

		if ( o == null ) {
			Debug.println ( Debug.CRITICAL, _TAG, "Session not found for " +
							clientToken + ", failed to remove" );
		}
	}

	public void terminateActiveSession ( long clientToken, long terminalClientToken )
		throws SANMgrException {

		ClientSession cs = getClientSession ( clientToken );

		// Terminating your own session is refused on equal tokens before any lookup. The equals
		// check below covers the same case for two different tokens that map to one session.
		if ( clientToken == terminalClientToken )
		{
			throw new SANMgrException ( "Can't terminate own session - " +
			"client token: " + clientToken + "  terminal client token: " + terminalClientToken );
		}

		if ( cs == null )
		{
			throw new SANMgrException ( "Call to terminateActiveSession() from client token " +
			clientToken + ", token does not correspond to a session" );
		}

		ClientSession cs2 = getClientSession ( terminalClientToken );

		if ( cs2 == null )
		{
			throw new SANMgrException ( "Call to terminateActiveSession() for client token " + clientToken + ", " +
			"token does not correspond to a session" );
		}

		if ( cs2.equals(cs) )
		{
			throw new SANMgrException ( "Call to terminateActiveSession() from client token " + clientToken +
			" to terminate session for client token " + terminalClientToken + ", can't terminate own session" );
		}

		// Get user info for the log
		Object data[] = { new String( cs2.getUser().getID() ),
			new String( cs2.getIP() ) };



		// The notice names the IP of the session that requested the termination.
		_msgInfo = new MessageInfo ( new String [] {"Your BradeRex Client was disconnected by Admin from " + cs.getIP() },
						EventLevel.INFORMATIONAL ,
						-1,
						-1,
						" "
		);

		// The target is logged out first; the notifications below go through the cs2 reference,
		// which is kept after its session has been removed.
		logout ( cs2.getClientToken() );

		// Log the disconnect action
		Event event = _userActionLoggingProxy.logAction ( "terminateSession", data, clientToken );


		List l = new ArrayList();
		l.add ( event );

		// Send out the events and log the message
		try {
		   // Any one of these calls failing is logged and skips the notifications after it; the
		   // logout has already happened.
		   cs2.getClient().sessionTerminated();
		   cs2.getClient().eventsOccurred ( l );
		   cs2.getClient().message ( _msgInfo );
		} catch ( Exception ex ) {
		   Debug.printStackTrace ( Debug.CRITICAL, _TAG,
								   "Failed in notifying terminated client " + cs2.getUser().getID(), 
								   ex );
		}
	}


	private class _PingTracker implements ActionListener
	{
		public void actionPerformed ( ActionEvent e )
		{
			// Determine if any sessions have no recent pings
			ClientSession[] clientSessionA = getClientSessions();

			for ( int i = 0; i < clientSessionA.length; i++ )
			{
				ClientSession cs = clientSessionA[i];

				// Determine if client is stale
				long time = System.currentTimeMillis();

				long staleTime = time - cs.getPingedTime();

				// staleTime is in milliseconds and the timeout is in seconds, so the timeout is
				// scaled by 1000. With the default 600 s, a session last pinged more than 600000
				// ms ago is stale.
				if ( staleTime > ( _staleClientTimeout * 1000 ) )
				{
					//
					// The client is stale...
					//

					StringBuffer sb = new StringBuffer ( "PingTracker found stale client, " );
					sb.append( "time: " + time );
					sb.append( "  pingedTime: " + cs.getPingedTime() );
					sb.append( "  timeout: " + _staleClientTimeout + " seconds" );
					sb.append( "  stale for " + (staleTime/1000) + " seconds" );

					// The stale session is logged out, which shuts it down, cleans up its import
					// session and refreshes the ClientCount/AdminClientCount server properties.
					Debug.println ( Debug.CRITICAL, _TAG, sb.toString() );
					logout ( cs.getClientToken() );
				}
			}
		}
	}
}
