package com.braderex.server;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugState;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.discovery.IDiscoveryConstants;
import com.braderex.common.event.EventFilter;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.TestEventGenerator;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.exception.ChainedException;
import com.braderex.common.exception.DataPersistenceException;
import com.braderex.common.gui.dialog.DebugFrame;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.platform.Platform;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISANMgrListener;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.InitFileReader;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.sanmgr.data.UserException;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.util.IPUtil;
import com.braderex.common.util.StringUtil;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.event.TrapEventDistributor;
import com.braderex.server.event.UserMailHandler;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.ClientSession;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import jmgmt.snmp.io.SnmpException;

public class SANMgr implements ISanMgr, IPerformance, IPing, ILoginServerSide, IRemotePolicyEngine
{
	private static final DebugTag _TAG = DebugTag.createDebugTag("SANMgr", BradeRexServerConstants.SERVER_TAG);
	private static boolean _shutdown = false;
	private _SystemContainer _systemContainer = null;
	private IEventManager _eventManager = null;
	private UserMailHandler _userMailHandler = null;
	private TrapEventDistributor _trapEventDistributor = null;
	private TestEventGenerator _testEventGenerator = null;
	private ClientManager _clientManager = null;
	private SimpleDiscoveryManager _discoveryManager = null;
	private ISanMgr _delegateISanMgr = null;
	private UserActionLoggingProxy _userActionLoggingProxy = null;
	private _ServerPropertyBean _serverPropertyBean = null;
	private java.util.Properties _applicationProperties = null;
	private boolean _autoDiscovery = false;

	public Capability[] getActionCapabilities(long clientToken)
		throws RemoteException, SANMgrException
	{
		String methodName = "getActionCapabilities()";
		_clientCheck(clientToken, methodName);

		IPlug[] plugs = null;
		plugs = Catalog.getInstance().listCapabilities(ActionCapability.class).plugs;

		List ul = new ArrayList();

		ArrayList l = new ArrayList();
		// A plug can be listed once per action capability it offers, so repeated plugs are skipped
		// to keep each plug's capabilities from being copied more than once.
		for (int i = 0; i < plugs.length; i++)
		{
			//check all unique plugs
			if (ul.contains(plugs[i])) continue;

			ul.add(plugs[i]);
			// Every capability of the plug is returned, not just the action ones that got it
			// listed.
			Capability[] plugCaps = plugs[i].capabilities();
			for (int j = 0; j < plugCaps.length; j++)
			{
				l.add(plugCaps[j]);

			}
		}
		Capability [] capas= new Capability[l.size()];
		for(int i = 0; i < l.size(); i ++)
		{
			capas[i] = (Capability) l.get(i);
		}


		return capas;
	}

	public void addContainedDeviceMapping(long clientToken, IGuid serverGuid, List containedDeviceList, String name) throws SANMgrException
	{
		String methodName = "addContainedDeviceMapping()";
		_clientCheck(clientToken, methodName);
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% addContainedDeviceMapping");

	}

	public void deleteServer(long clientToken, IGuid serverGuid) throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% deleteServer");
	}

	public void updateContainedNodes(long clientToken, String cnodeSanml) throws RemoteException, SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% updateContainedNodes");
	}

	public void updateContainedNodesPropertyCollection(long clientToken, IGuid guid, String name, String value) throws RemoteException, SANMgrException
	{
		String methodName = "updateContainedNodesPropertyCollection()";
		_clientCheck(clientToken, methodName);
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%%  updateContainedNodesPropertyCollection");
	}

	public void addLoopToHubMapping(long clientToken, IGuid loop, IGuid hub) throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% addLoopToHubMapping");
	}

	public void deleteLoopToHubMapping(long clientToken, IGuid guid) throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% deleteLoopToHubMapping");
	}

	public void deleteConnection(long clientToken, IGuid srcguid, int srcport, IGuid targetguid, int tport) throws RemoteException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%% deleteConnection");
	}

	public void shutdown(long clientToken)
		throws RemoteException, SANMgrException
	{
		String methodName = "shutdown()";
		ClientSession clientSession = null;
		String message = null;

		_clientCheck(clientToken, methodName);

		// The returned address is discarded; only the call itself happens here.
		IPUtil.getHostAddress();
		try
		{
			_userActionLoggingProxy.logAction("shutdown",
				new Object[]
				{getServerName()}, clientToken, EventLevel.FATAL);
			message = "Server Shutdown initiated by: ";
			clientSession = _clientManager.getClientSession(clientToken);
			if (clientSession != null)
			{
				message = message.concat(clientSession.getUser().getName());
			}
			message = message.concat("-");
			message = message.concat(new Date().toString());
		}
		catch (Throwable th)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed ".concat(methodName), th);
			throw new SANMgrException("Failed ".concat(methodName), th);
		}
		finally
		{
			// Runs from finally, so the server shuts down even when logging the action or building
			// the message throws; in that case message may be null or partly built, and _shutdown
			// substitutes a default for null.
			shutdown(message);
		}
	}

	/**
	 * Local means the session IP equals this host's address; an unknown token or an unknown host
	 * address gives false. The method name logged on a failed check reads "shutdown()".
	 */
	boolean isClientLocal(long clientToken)
	{
		String methodName = "shutdown()";
		String serverIP = null;
		ClientSession session = null;
		try
		{
			session = _clientCheck(clientToken, methodName);
			serverIP = IPUtil.getHostAddress();
		}
		catch (SANMgrException ex)
		{
			return false;
		}

		if (serverIP != null)
		{
			if (serverIP.equals(session.getIP()))
			{
				return true;
			}
		}
		else
		{
			return false;
		}
		return false;
	}

	ILoginServerSide getDelegateILoginServerSide()
	{
		return this;
	}

	ISanMgr getDelegateISanMgr()
	{
		return _delegateISanMgr;
	}

	IPerformance getDelegateIPerformance()
	{
		return this;
	}

	IRemotePolicyEngine getDelegateIRemotePolicyEngine()
	{
		return this;
	}

	IPing getDelegateIPing()
	{
		return this;
	}

	public IEventManager getEventManager()
	{
		return _eventManager;
	}

	void newSANWithoutValidation(ISANMgrListener client, String sanName, DiscoveryInfo di, long clientToken)
		throws SANMgrException
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%%  newSANWithoutValidation");
	}

	void addUserWithoutValidation(User user)
		throws UserException
	{
		getClientManager().addUser(user);
	}

	private void _autoDiscovery(String ipAddress, String subnetMask)
	{
		Debug.println(Debug.CRITICAL, _TAG, "_autoDiscovery -- Just start Discovery manager");

		if (ipAddress == null || ipAddress.length() == 0)
		{
			ipAddress = IPUtil.getHostAddress();
			Debug.println(Debug.CRITICAL, _TAG, "_autoDiscovery got empty ipAddress, using: ".concat(String.valueOf(ipAddress)));
		}

		if (subnetMask == null || subnetMask.length() == 0)
		{
			try
			{
				subnetMask = IPUtil.subnetMask();
			}
			catch (Exception ex)
			{
				Debug.println(Debug.CRITICAL, _TAG, "Ooops! ".concat(String.valueOf(ex)));

				subnetMask = "255.255.255.0";
			}

			Debug.println(Debug.CRITICAL, _TAG, "_autoDiscovery got empty subnetMask, using: ".concat(String.valueOf(subnetMask)));
		}

		// The discovery info is read, changed and written back, so the manager only sees the new
		// address and mask after setInfo.
		DiscoveryInfo info = _discoveryManager.getInfo();

		SimpleDiscoveryManager.testDoThat(info, ipAddress, subnetMask);

		_discoveryManager.setInfo(info);

	}

	/**
	 * Debug output is set up only when forceDebug is true or the "debug" system property exists at
	 * all, whatever its value. The sanavAssert setting is overwritten by the later
	 * setAssertEnabled(true).
	 */
	private void _initializeDebug(boolean forceDebug)
	{
		String s = System.getProperty("debug");
		if ((forceDebug)||(s != null))
		{
			Debug.setAssertEnabled(StringUtil.isTrue(System.getProperty("debug.sanavAssert")));
			Debug.addOutput(System.out);
			Debug.addPackage("");
			Debug.setLevel(Debug.FULL);
			Debug.setEnabled(true);
			Debug.setShowLegacyCalls(true);
			Debug.setAssertEnabled(true);
			DebugTag.ROOT.setDebugState(DebugState.ON);
			String filterFilename = "server_debug.ini";
			File filterFile = new File(filterFilename);
			// A missing or unreadable server_debug.ini leaves the default settings from above in
			// place; its errors go to System.out because the filter may not be usable yet.
			if (filterFile.exists())
			{
				try
				{
					Debug.readFilterFile(filterFilename);
					Debug.println(Debug.INFORMATIONAL, _TAG, "Debug initialized with file "
						.concat(filterFile.getAbsolutePath()));
				}
				catch (Exception ex)
				{
					System.out.println("Error with Debug ini file: ".concat(filterFilename)
						.concat("  ").concat(String.valueOf(ex.getMessage())));
				}
			}
			else
			{
				System.out.println("No Debug ini file: ".concat(filterFile.getAbsolutePath())
					.concat(", using default Debug settings"));
			}

			if (Debug.isEnabled() && Debug.isShowDebugControl())
			{
				DebugFrame.showDebugControl("Server", filterFile);
			}

		}
	}


	private void _startup()
	{
		_eventManager.startup();
		// A failed trap distributor start is not fatal: an SnmpException is ignored and a
		// NullPointerException is only printed, so event manager startup still stands.
		try {
			_trapEventDistributor.start();
		} catch (SnmpException snmpe) {
		} catch (java.lang.NullPointerException npe) {
			npe.printStackTrace();
		}
		// The event simulator is created only when this system property is true; _shutdown checks
		// for null before stopping it.
		if (StringUtil.isTrue(System.getProperty("braderex.events.simulate")))
		{
			_testEventGenerator = new TestEventGenerator(_eventManager);
			Debug.println(Debug.INFORMATIONAL, _TAG, "Created event simulator");
		}
	}

	public void shutdown(String message)
	{
		_shutdown(message);
	}

	final void _shutdown(String message)
	{
		if (_getSCMPrintStream() != null)
		{
			_getSCMPrintStream().println("Entered _shutdown: ".concat(String.valueOf(message)));
		}

		// The flag is static, so only the first call in the process runs the shutdown sequence;
		// later calls, including ones from other instances, return here after the SCM log line.
		if (_shutdown)
		{
			return;
		}
		_shutdown = true;
		if (message == null || message.equals(""))
		{
			message = "Server Shutdown";
		}
		Debug.println(Debug.CRITICAL, _TAG, "Shutting down server: ".concat(message));

		try
		{

			if (Platform.getPlatform().isUnixPlatform())
			{
				File file = new File("/var/sadm/san/log/SAN_Mgr.pid");

				if (file.exists())
				{
					if (file.delete())
					{
						Debug.println(Debug.INFORMATIONAL, _TAG
							, "Deleted PID file: /var/sadm/san/log/SAN_Mgr.pid");
					}
					else
					{
						Debug.println(Debug.INFORMATIONAL, _TAG
							, "Failed to delet PID file: /var/sadm/san/log/SAN_Mgr.pid");
					}
				}
				else
				{
					Debug.println(Debug.INFORMATIONAL, _TAG
						, "Did not find PID file: /var/sadm/san/log/SAN_Mgr.pid");
				}

				// The PID file is deleted a second time regardless of the outcome above; this has
				// no effect when the first delete succeeded.
				file.delete();
			}
		}
		catch (Exception ex)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to determine platform", ex);
		}

		if (_getSCMPrintStream() != null)
		{
			_getSCMPrintStream().println("Beginning to shut down stuff");
		}

		// The end-of-logging event is saved before any subsystem is stopped, while the persistence
		// engine and event system are still up.
		PersistenceEngine.getEngine().save(BradeRexEventStorageProvider.getEndLoggingKey(), BradeRexEventStorageProvider.getCommandEvent(), true);

		// Order matters here: discovery, clients and events stop before the containers exit, so no
		// subsystem is left calling into a container that has already exited.
		_closeUniverse();
		_discoveryManager.end();
		_clientManager.shutdown();
		_eventManager.shutdown();
		_trapEventDistributor.stop();
		_userMailHandler.shutdown();
		if (_testEventGenerator != null)
		{
			_testEventGenerator.shutdown();
		}
		if (_getSCMPrintStream() != null)
		{
			_getSCMPrintStream().println("Main elements are shut down");
		}

		// The system container exits first, then every deployed container, then every added one; a
		// container on both lists gets exit() twice.
		_systemContainer.exit();
		IContainer[] containers = Catalog.getInstance().getDeployedContainers();
		for (int i = 0; i < containers.length; i++)
		{
			containers[i].exit();
		}
		containers = Catalog.getInstance().getAddedContainers();
		for (int i = 0; i < containers.length; i++)
		{
			containers[i].exit();
		}

		if (_getSCMPrintStream() != null)
		{
			_getSCMPrintStream().println("Containers are shut down");
		}
	}

	/**
	 * A persisted name wins over the local host name. If neither exists, serverName stays null and
	 * null is saved back. In every case the chosen value is saved, so the next start restores it.
	 */
	private void _restorePersistedSettings()
	{
		String serverName = null;

		try
		{
			serverName = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException ex)
		{
			Debug.println(Debug.CRITICAL, _TAG, "Couldn't determine my own name: ".concat(ex.toString()));
		}

		PersistenceEngine.PersistenceException pex = null;
		String name = (String) PersistenceEngine.getEngine()
			.restore("servername", String.class, false);

		pex = PersistenceEngine.getEngine().status("servername");

		if (name != null) //success
		{
			serverName = name;
			try
			{
				_serverPropertyBean.set("Server Name", serverName);
			}
			catch (Exception ex)
			{
				Debug.printStackTrace(Debug.CRITICAL, _TAG
					, "Failed to set server name: ".concat(serverName));
			}

			Debug.println(Debug.INFORMATIONAL, _TAG, "Server name is: ".concat(serverName));
		}
		else
		{

			// A chained FileNotFoundException is logged with its stack trace; any other restore
			// failure gets only an informational line.
			if (pex != null && ((ChainedException) pex)
				.getChainedThrowable(FileNotFoundException.class) != null)
			{
				Debug.printStackTrace(Debug.CRITICAL, _TAG
					, "Failed to restore server name, got: ".concat(String.valueOf(name)).concat("    using default: ").concat(String.valueOf(serverName))
					, pex);
			}
			else
			{
				Debug.println(Debug.INFORMATIONAL, _TAG
					, "Did not restore server name, got: ".concat(String.valueOf(name)).concat("    using default: ").concat(String.valueOf(serverName)));
			}
		}

		PersistenceEngine.getEngine().save("servername", serverName, false);
	}

	/**
	 * Properties are loaded once and cached. A missing or unreadable file still yields the cached,
	 * possibly empty, object, so later calls do not retry the read.
	 */
	private java.util.Properties _getApplicationProperties()
	{
		if (_applicationProperties != null)
		{
			return _applicationProperties;
		}

		_applicationProperties = new java.util.Properties();

		InputStream in = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(_getPropertyFileName()));

		}
		catch (FileNotFoundException ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG, "Server property file "
				.concat(_getPropertyFileName())
					.concat(" not found, can't load properties"));
			return _applicationProperties;
		}
		try
		{
			_applicationProperties.load(in);
		}
		catch (IOException ex)
		{
			Debug.println(Debug.INFORMATIONAL, _TAG
				, "Failed to read server property file ".concat(_getPropertyFileName()));
			return _applicationProperties;
		}
		try
		{
			in.close();
		}
		catch (IOException ex)
		{
			Debug.println(Debug.CRITICAL, _TAG
				, "Failed to close server property file "
					.concat(_getPropertyFileName())
					.concat(" after read"));
			Debug.printStackTrace(Debug.CRITICAL, _TAG
				, "Failure in _getApplicationProperties()", ex);
			return _applicationProperties;
		}

		return _applicationProperties;
	}

	private void _saveApplicationProperties()
		throws DataPersistenceException
	{
		// Nothing is written until the properties have been loaded at least once.
		if (_applicationProperties == null)
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Can't save null server app Properties");
			return;
		}

		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(_getPropertyFileName());
		}
		catch (FileNotFoundException ex)
		{
			throw new DataPersistenceException("Server property file ".concat(_getPropertyFileName()).concat(" can't be saved."), ex);
		}
		try
		{
			_getApplicationProperties().store(out, _getPropertyFileHeader());
		}
		catch (IOException ex)
		{
			throw new DataPersistenceException("Failed to store client property file "
				.concat(_getPropertyFileName()), ex);
		}

		try
		{
			out.close();
		}
		catch (IOException ex)
		{
			throw new DataPersistenceException("Failed to close client property file "
				.concat(_getPropertyFileName())
					.concat(" after write"), ex);
		}

		Debug.println(Debug.INFORMATIONAL, _TAG, "Saved property file ".concat(_getPropertyFileName()));
	}

	private String _getPropertyFileName()
	{
		return BradeRexServerConstants.PROPERTY_FILE_NAME;
	}

	private String _getPropertyFileHeader()
	{
		return "BradeRex server properties";
	}

	private DiscoveryInfo _getDefaultDiscoveryInfo()
	{
		return null;
	}

	/**
	 * Every client-facing method that calls this fails with SANMgrException for an unknown token
	 * before doing any work; the exception is snapshotted before it is thrown.
	 */
	private ClientSession _clientCheck(long clientToken, String methodName)
		throws SANMgrException
	{
		ClientSession cs = getClientManager().getClientSession(clientToken);

		if (cs == null)
		{
			Debug.println(Debug.CRITICAL, _TAG, "Failed to find client ".concat(String.valueOf(clientToken)));
			Debug.println(Debug.CRITICAL, _TAG, "Can't perform method ".concat(String.valueOf(methodName)));

			SANMgrException ex = new SANMgrException("Can't verify client with token "
				.concat(String.valueOf(clientToken))
					.concat(", failure of ").concat(String.valueOf(methodName)));

			ex.snapshot();

			throw ex;
		}

		return cs;
	}

	private DiscoveryInfo _clearInBandDiscovery(DiscoveryInfo info)
	{
		Debug.printStackTrace(Debug.CRITICAL, _TAG, "%%%STUB%%%  _clearInBandDiscovery()");
		List adapterStrings = new ArrayList();
		List clearedAdapterStrings = new ArrayList();
		for (Iterator iter = adapterStrings.iterator(); iter.hasNext();)
		{
			String adapterString = iter.next().toString();
			IDiscoveryConstants d = null;
			int offset = 3;
			StringBuffer sb = new StringBuffer(adapterString);
			sb.setCharAt(offset, '2');
			clearedAdapterStrings.add(sb.toString());
		}
		info = new DiscoveryInfo(info.getDomainUniverse(),
			info.getDiscoveryDomains(),
			info.getDiscoveryTimingInfo(),
			new HBAInfo(clearedAdapterStrings),
			info.isOOBEnabled(),
			info.isInBandEnabled());
		return info;
	}

	/**
	 * Any failure here, including a missing or blank server name in the init file, logs the reason
	 * and ends the process with System.exit(0).
	 */
	private void _installInitialUser()
	{
		InitFileReader.InitFileContents contents = null;
		try
		{
			contents = InitFileReader.readInitFile();
			String serverName = contents.getServerName();

			// The length check is covered by the trim check; a name of only whitespace is rejected
			// too.
			if (serverName == null || serverName.length() < 1 || serverName.trim().equals(""))
			{
				throw new Exception("no server name in init file");
			}

			setServerProperty("Server Name", serverName);

			// A user is created only when both the name and the password are present. An existing
			// user gets a new password only on the first start after installation, so later
			// password changes are kept.
			if (contents.getUserName() != null && contents.getEncryptedPassword() != null)
			{
				User user = getClientManager().getUser(contents.getUserName());

				if (user == null)
				{
					addUserWithoutValidation(new User(contents.getUserName()
						, InitFileReader.InitFileContents.decryptPassword(contents.getEncryptedPassword())
						, 2
						, "Default Admin"
						, false
						, ""
						, new EventFilter(false)));
				}
				else
				{
					if (InitFileReader.isFirstTimeAfterInstallation())
					{
						user.setPassword(InitFileReader.InitFileContents.decryptPassword(contents.getEncryptedPassword()));
						getClientManager().changeUser(user);
					}
				}
			}
		}
		catch (Exception ex)
		{
			System.out.println("Failed to read the server init file: ".concat(String.valueOf(ex)));
			System.out.println("Please reinstall.");
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to parse server init file", ex);
			_userActionLoggingProxy.writeServerComment("Server did not start because: ".concat(String.valueOf(ex.getMessage())));
			System.exit(0);
		}
	}
}
