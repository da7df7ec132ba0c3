package com.braderex.server;

import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.FileTransferException;
import com.braderex.common.exception.ValidationException;
import com.braderex.common.heartbeat.HeartbeatData;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.ClientLimitException;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISANMgrListener;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.LoginInfo;
import com.braderex.common.sanmgr.data.SANInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.sanmgr.data.UserException;
import com.braderex.common.sanmgr.data.export.ExportInfo;
import com.braderex.common.util.FileTransfer;
import com.braderex.common.util.IPUtil;
import com.braderex.server.database.ConnectionMySQL;
import com.braderex.server.performance.PerformanceHistoryManager;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.ClientSession;
import com.braderex.server.util.SanHandler;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;

public class SANMgr implements ISanMgr, IRemotePolicyEngine, IPerformance,
		
		ILoginServerSide, IPing
{
	
	private static final DebugTag _TAG = DebugTag.createDebugTag("SANMgr", BradeRexServerConstants.SERVER_TAG);
	
	private static PrintStream _scmPrintStream = null;
	
	private ClientManager _clientManager = null;
	
	private SimpleDiscoveryManager _discoveryManager = null;
	
	private UserActionLoggingProxy _userActionLoggingProxy = null;
	
	private _ServerPropertyBean _serverPropertyBean = null;
	
	private FileTransfer _fileTransfer = new FileTransfer(new _FileTransferBroker());
	
	private MEService _meService = null;
	
	private PerformanceHistoryManager _performanceManager = null;
	
	/**
	 * Get list of users
	 */
	
	public List getUsers(long clientToken) throws SANMgrException
	{
		String methodName="getUsers()";

		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);
		
		List users = null;
		try
		{
			users = getClientManager().getUsers();
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		return users;
	}

	/**
	 * Get list of users
	 */	
	public List getUsersWithoutValidation()
	{
		return getClientManager().getUsers();
	}

	// --------------------------------------------------------------------
	// FUNCTION: getSANInfo
	// --------------------------------------------------------------------
	// Get information about the SAN
	// --------------------------------------------------------------------
	public SANInfo getSANInfo() throws SANMgrException
	{
		String methodName = "getSANInfo()";
		SANInfo saninfo = null;
		try
		{
			saninfo = new SANInfo(getSANs(),getPlans(), "UniverseView", 
					
					_clientManager.getClientSessionCount(),
					_clientManager.getAdminUserCount());
			
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		return saninfo;
	}

	/**
	 * Get the list of available epm plans
	 * 
	 * @return String[] list of plan names
	 */	
	public String[] getPlans(long clientToken)
	{
		return SanHandler.getInstance().getPlans();
	}

	/**
	 * Get the operating system name 
	 * 
	 * @return String	name of the operating system
	 */	
	public String getOS_Name()
	{
		return  System.getProperty("os.name");
	}
		
	/**
	 * enable/disable persistence 
	 * 
	 * @param state	true to enable, false to disable
	 * @throws SANMgrException if anything goes wrong
	 */
 	public void enablePersistence(long clientToken, boolean state) throws SANMgrException
	{
		String methodName = "enablePersistence()";
		
		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);

		try
		{
			_performanceManager.storeData(state);
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		finally
		{
			try
			{
				_serverPropertyBean.set("PerformancePersistencePaused", new Boolean(!state));
			}
			catch(Exception ex)
			{
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Trouble setting property PerformancePersistencePaused");
			}
		}
	}

	//--------------------------------------------------------------------------------------------
	// SAN Related API 
	//--------------------------------------------------------------------------------------------
	public IMEService.IMemento selectView(long clientToken, String viewName) throws SANMgrException
	{
		String methodName="selectView()";
		ClientSession cs = _clientCheck(clientToken, methodName);
		cs.setLastViewIsSAN(true);
		byte[] meServiceSerializedBuffer = null;

		Debug.println(Debug.INFORMATIONAL, _TAG, 
                "Serving up view " + viewName + 
                " to " + cs.getUser().getID());			
		
        CodeTimer ct = new CodeTimer ("MEService.getMemento()", _TAG);	

        _userActionLoggingProxy.logAction("selectView", new Object[] {"", cs.getUser().getID()} , clientToken);		
		
		IMEService.IMemento memento = _meService.getMemento(); 
		
		ct.printElapsedTime("Got memento");
			
		return memento;			
	}
	

	/**
	 * Not implemented; only logs a stub message
	 * 
	 * @param sanname
	 *            the name of the san
	 */
	public void monitorSAN(long clientToken, String sanname)
			throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%%  monitorSAN");	
	}

	/**
	 * refresh discovery
	 */	
	
	public void refreshDiscovery(long clientToken) throws SANMgrException
	{
		_discoveryManager.refresh();
	}
	
	// --------------------------------------------------------------------
	// FUNCTION: charmDiscovery
	// --------------------------------------------------------------------
	// Charm discovery for charmMillis milliseconds
	// --------------------------------------------------------------------
	public long charmDiscovery(long clientToken, int charmMillis) throws RemoteException, SANMgrException
	{
		_clientCheck(clientToken,"charmDiscovery()");	
		return _discoveryManager.charm(charmMillis);
	}
			
	/**
	 * Add a new user to the system
	 *
	 * @param User the user to be added
	 * @throws SANMgrException or UserException if anything goes wrong
	 */
	public void addUser(long clientToken, User user) throws UserException, SANMgrException
	{
		String methodName = "addUser()";

		_clientCheck(clientToken,methodName);	
		try
		{
			addUserWithoutValidation(user);
		}
		catch(Throwable th)
		{
			throw new SANMgrException("Failed " + methodName, th);
		}
		
		_userActionLoggingProxy.logAction("addUser", new Object[] {user.getID()} , clientToken);		
		
		_serverPropertyBean.set("UserCount", new Integer(_clientManager.getUserCount() ) );		
	}

	/**
	 * Change the user data
	 * 
	 * @param User the user to be changed
	 * @throws SANMgrException or UserException if anything goes wrong 
	 */
	public void changeUser(long clientToken, User user) throws UserException, SANMgrException
	{
		String methodName = "changeUser()";	

		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);
		
		try
		{
			ClientSession cs = getClientManager().getClientSession(clientToken);
			if(cs==null)
			{
				throw new UserException("Client does not have valid session to remove user: " + user);					
			}

			// restrict browse user from modifying their access levels or modifying another user 
			if(cs.getUser().equals(user) &&  user.getRole() < cs.getUser().getRole())
			{
				throw new UserException("Client cannot reduce own access level: " + user);
			}
				
			// role 1 is the browse user
			if(cs.getUser().getRole() == 1)
			{
				User localUser = cs.getUser();
				if( !localUser.equals(user))
				{
					throw new  UserException("Browse users cannot modify other users:" + user);
				}
				else if(user.getRole() != 1)
				{
					throw new  UserException("Browse users cannot increase their access level: " + user);
				}
			}
			
			getClientManager().changeUser(user);
		}
		catch(UserException e)
		{
			e.snapshot();
			throw e;
		}

		_userActionLoggingProxy.logAction("changeUser", new Object[] {user.getID()} , clientToken);		
	}

	
	private PrintStream _getSCMPrintStream()
    {	    
	    
        if(_scmPrintStream == null && 
            System.getProperty("braderex.scm.log") != null)
        {
            File f = new File("SANMgrService.log");
            
            try
            {
                FileOutputStream fo = new FileOutputStream(f.getAbsolutePath(), true);
                _scmPrintStream = new PrintStream(fo);
            }
            catch(Exception ex)
            {
                Debug.printStackTrace(
                        Debug.CRITICAL, 
                        _TAG, 
                        "Failed to open SCM log file: " + f.getAbsolutePath(), ex);
            }
        }
        
        return _scmPrintStream;
    }
	
	/**
	 * Get the # of unique logged in user Ids
	 */	
	
	public synchronized int getUniqueUserClientSessionCount()
	{
		return _clientManager.getUniqueUserClientSessionCount();
	}
	
	/**
	 * Get the # of registered users 
	 */	
	
	public int getUserCount()
	{
		return _clientManager.getUserCount();
	}
	
	/**
	 * Get a user from the server
	 */	
	
	public User getUser(String userID)
	{
		return _clientManager.getUser(userID);
	}
	
	/**
	 * Gets a user property
	 */	
	public Object getUserProperty(long clientToken, Serializable key) throws SANMgrException
	{
		String methodName="getUserProperty()";
		ClientSession cs = _clientCheck(clientToken, methodName);
		return cs.getUser().getUserProperty(key);
	}
	
	/**
	 * Sets a user property
	 */	
	public void setUserProperty(long clientToken, Serializable key, Serializable property) throws SANMgrException
	{
		
		String methodName="putUserProperty()";
		ClientSession cs = _clientCheck(clientToken, methodName);
		cs.getUser().putUserProperty(key, property);			
	}
	
	/**
	 * Remove an existing user from the system
	 * 
	 * @param User the user to be removed
	 * @throws SANMgrException or UserException if anything goes wrong
	 */
	public void removeUser(long clientToken, User user) throws UserException, SANMgrException
	{
		String methodName = "removeUser()";
		_clientCheck(clientToken,methodName);	
		try
		{
			getClientManager().removeUser(clientToken, user);
		}
		catch(Throwable th)
		{
			throw new SANMgrException("Failed " + methodName, th);
		}
		
		_userActionLoggingProxy.logAction("removeUser", new Object[] {user.getID()} , clientToken);		
		
		_serverPropertyBean.set("UserCount", new Integer(_clientManager.getUserCount() ) );		
	}

	/**
	 * Get next available file packet
	 * 
	 * @return a packet
	 * @throws SANMgrException
	 *             if anything goes wrong
	 */
	public FileTransfer.Packet getNextFileTransferPacket(long clientToken, long sessionKey)  throws RemoteException, FileTransferException, SANMgrException
	{
		String methodName="getNextPacket()";
		_clientCheck(clientToken,methodName);	
		
		FileTransfer.Packet packet = null;
		
		try
		{
			packet = _fileTransfer.getPacket(sessionKey);
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		
		return packet;
	}
	
	/**
	 * Cancel a file transfer session
	 * 
	 * @exception SANMgrException
	 *                If any error occurs while cancelling, including a missing session
	 */
	public void cancelFileTransferSession(long clientToken, long sessionKey) throws RemoteException, FileTransferException, SANMgrException
	{
		String methodName="cancel()";
		_clientCheck(clientToken,methodName);	
		
		try
		{
			FileTransfer.FileTransferSession session = _fileTransfer.getFileTransferSession(sessionKey);
			
			if(session == null)
				throw new FileTransferException("Can't cancel file transfer, session not found for " + sessionKey);
			session.cancel();
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
	}
	
	/**
	 * Logs entries in the user action log
	 * 
	 * @param logKey
	 * @param data
	 * @throws SANMgrException if anything goes wrong
	 */
	public void logUserActionEvent(long clientToken, String logKey, Object[] data)
		throws RemoteException, SANMgrException
	{
		String methodName="logUserActionEvent()";
		_clientCheck(clientToken, methodName);	
		
		try
		{
			_userActionLoggingProxy.logAction(logKey, data, clientToken);
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		
	}

//--------------------------------------------------------------------------------------------
// Implementation of IPing
//--------------------------------------------------------------------------------------------	
	
	public HeartbeatData pingServer()  
	{
		// 
		// Nothing yet
		//
		HeartbeatData hd = null;
		return hd;
	} 
	
	public HeartbeatData pingSession(long clientToken) throws SANMgrException
	{
		SANInfo info = null;
		
		ClientSession cs = _clientManager.getClientSession(clientToken);
		HeartbeatData hd = new HeartbeatData();

		if(cs == null)           
		{
			Debug.println(Debug.CRITICAL, _TAG, "HeartBeat Ping: ClientSession not valid for token " + clientToken);			
			throw new SANMgrException(); // client doesn't  have a valid session
		}
		
		try
		{
			// Record the last time of the ping
			cs.setPingedTime(System.currentTimeMillis());			
		}
		catch(Exception ex)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to getSANInfo() in ping()", ex);
		}
		
		return hd;

	}
	
	public String ipEcho()
	{
		String ip = null;
		return ip;
	}	
	
	/**
	 * Get the server version
	 * 
	 * @return String
	 */
	public String getServerVersion()
	{
		return  "3.1";
	}

	/**
	 * Not supported; always throws a SANMgrException.
	 *
	 * @param loginID Identifies the desired user ID
	 * @param password Identifies the desired user password
	 */
	public LoginInfo login(
		String loginID, 
		String password, 
		ISANMgrListener client) throws ValidationException, SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "This method should never be called");
		throw new SANMgrException("This login method is not supported");
	}

	/**
	 * Login to SAN manager with ID and Password.
	 *
	 * @param loginID Identifies the desired user ID
	 * @param password Identifies the desired user password
	 * @return login information for the session
	 */
	public LoginInfo login(
		String loginID, 
		String password, 
		ISANMgrListener client, String clientIP)
		throws
			ValidationException, SANMgrException
	{
		String methodName="login()";
		LoginInfo loginInfo = null;
		ILicense license = getLicense();

		try
		{
			loginInfo = _clientManager.login(loginID, password, client, license, getServerName(), clientIP,  IPUtil.getHostAddress());
		}
		catch(SANMgrException ex)
		{
			// Rethrow as is so it is not wrapped by the generic Throwable handler below
			throw ex;
		}
		catch(ClientLimitException ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG, 
					
					"Client " + loginID + " from " + clientIP + " attempted to log in but exceeded the client limit");

			throw new SANMgrException(ex);
		}
		catch(ValidationException ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG,  ex.getMessage());			
			
			// Allow Validation Exceptions to be passed to the Client
			throw ex;  
			
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
		
		return loginInfo;
	}
	
	/**
	 * Update the necessary login information 
	 *
	 * @return LoginInfo
	 * @throws SANMgrException
	 * an error has occurred and some sort of error message will be included
	*/
	
	public LoginInfo getLoginInfo(long clientToken) throws SANMgrException
	{
		String methodName="getLoginInfo()";
		
		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);		
		
		LoginInfo info = null;
		
		ILicense license = getLicense();
		
		try
		{
			info = _clientManager.getLoginInfo(clientToken, getServerName(), license );
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);
			throw new SANMgrException("Failed " + methodName, th);
		}
				
		return info;
	}

	// --------------------------------------------------------------------
	// FUNCTION: logout
	// --------------------------------------------------------------------
	// This is a client-sent logoff request.  It logs the action and asks
	// the client manager to log the session out.
	// --------------------------------------------------------------------

	/**
	 * Logoff from SAN manager. Removes the ClientSession
	 * identified by the token
	 *
	 * @param clientToken Identifies the Session to Logoff
	 */

	public void logout(long clientToken) throws SANMgrException
	{
		String methodName="logout()";
        
		ClientSession cs = _clientCheck(clientToken, methodName);
		
		_userActionLoggingProxy.logAction("logout", new Object[] {cs.getUser().getID()} , clientToken);		
		
        try
		{
			_clientManager.logout(clientToken); 
		}
		catch(Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed " + methodName, th);			
			throw new SANMgrException("Failed " + methodName, th);			
		}
        
	}

	/**
	 * Save the export plan data for client <br>
	 * 
	 * @param clientToken
	 *            identifier of the client
	 * @param planName
	 *            the name of the epm plan
	 * @param data
	 *            the object the client wants to save
	 * @throws SANMgrException if anything goes wrong
	 */
	public void savePlan(long clientToken, String planName, Object data) throws SANMgrException
	{
		Debug.println(Debug.INFORMATIONAL, _TAG, "savePlan " + planName);
		Debug.println(Debug.INFORMATIONAL, _TAG, data.toString());
		String methodName="savePlan()";
		ClientSession cs = _clientCheck(clientToken, "savePlan()");
		
		SanHandler.getInstance().savePlan(planName,data);
		cs.setLastViewIsSAN(false);
		cs.setLastViewName(planName);
		
		_clientManager.cleanupImportSession(cs);
	}
	
//	 --------------------------------------------------------------------------------------------
	//	 Export Plan Related API 
	//	 --------------------------------------------------------------------------------------------
		/**
		 * Get the data for the indicated plan <br>
		 * 
		 * @param planName
		 *            name of the selected plan
		 * @return the plan object for the named plan
		 * @throws SANMgrException
		 *             if anything goes wrong
		 */
		public Object selectPlanView(long clientToken, String planName) throws SANMgrException
		{
			ClientSession cs = _clientCheck(clientToken, "openPlan()");
			
			getClientManager().getClientSession(clientToken).getClient();
			
	        Object planObject = SanHandler.getInstance().getPlan(planName);
	        		
			cs.setLastViewIsSAN(false);
			cs.setLastViewName(planName);
			return planObject;
		}						
		/**
		 * Remove the requested plan 
		 *
		 */
		public void removePlan(long clientToken, String planname)
		{
			SanHandler.getInstance().removePlan(planname);
		}				
		
		public void removeSAN(long clientToken, String sanname) throws SANMgrException
		{
			if(!SanHandler.getInstance().getActiveSAN().equals(sanname))
			{
				SanHandler.getInstance().removeSAN(sanname);
			}
			else
			{
				throw new SANMgrException("Can not remove the active SAN");
			}
			
		}	
	/**
	 * Check the connection for the database server
	 * 
	 * @param info a ExportInfo object 
	 * @throws SANMgrException if anything goes wrong
	 */
	public boolean checkDatabaseConnection(long clientToken, ExportInfo info) throws SANMgrException
	{
		boolean result=false;

		String methodName = "checkDatabaseConnection()";

		// Be sure the client still has a valid session
		_clientCheck(clientToken, methodName);
		try
		{
				String[] parameters = info.getConnectionParameters(); 					
				result = ConnectionMySQL.checkConnection(parameters[0],parameters[1],parameters[3],parameters[4]);
		}
		catch(Exception ex)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Exception in checkDatabaseConnection ", ex);
			throw new SANMgrException("Exception in checkDatabaseConnection ", ex);			
		}		
			
		return result;
	}
}
