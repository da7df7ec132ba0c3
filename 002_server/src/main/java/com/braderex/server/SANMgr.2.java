package com.braderex.server;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.exception.FileNotWritableException;
import com.braderex.common.gui.dialog.DebugFrame;
import com.braderex.common.gui.dialog.coremodel.CoreModelBrowser;
import com.braderex.common.heartbeat.IPing;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseException;
import com.braderex.common.license.LicenseInfo;
import com.braderex.common.log.EventLog;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.policyengine.IRemotePolicyEngine;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.EventNotificationInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanmgr.data.RemoteAccessInfo;
import com.braderex.common.sanmgr.data.TrapRecipientInfo;
import com.braderex.common.sanutil.IGuid;
import com.braderex.server.event.TrapEventDistributor;
import com.braderex.server.event.UserMailHandler;
import com.braderex.server.license.LicenseManager;
import com.braderex.server.mail.BradeRexMailHandler;
import com.braderex.server.performance.PerformanceHistoryManager;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.ClientSession;
import com.braderex.server.util.SanHandler;
import java.io.File;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SANMgr implements ISanMgr, IPerformance, IPing, ILoginServerSide, IRemotePolicyEngine
{
	private static final DebugTag _TAG = DebugTag.createDebugTag( "SANMgr",
			BradeRexServerConstants.SERVER_TAG );

	private TrapEventDistributor _trapEventDistributor = null;

	private ClientManager _clientManager = null;
	private SimpleDiscoveryManager _discoveryManager = null;
	private UserActionLoggingProxy _userActionLoggingProxy = null;

	private _ServerPropertyBean _serverPropertyBean = null;

	private DiscoveryTimingInfo _defaultDiscoveryTimingInfo = new DiscoveryTimingInfo();

	private List _domainUniverse = new ArrayList();

	private MEService _meService = null;

	private PerformanceHistoryManager _performanceManager = null;

	/**
	 * Clients may change only "Server Name"; any other key is rejected with an exception after the
	 * token check passes.
	 */
	public void setServerProperty( long clientToken, Serializable key, Serializable value ) throws SANMgrException
	{
		String methodName = "setServerProperty()";
		_clientCheck( clientToken, methodName );
		String propertyName = key.toString();
		if( propertyName.equals( "Server Name" ) )
		{
			setServerProperty( propertyName, value );
			return;
		}
		throw new SANMgrException( "Property " + propertyName + " is not settable" );
	}

	public void setServerProperty( String propertyName, Serializable value ) throws SANMgrException
	{
		try
		{
			// A null value is stored as an empty string, so both the property bean and the
			// persisted server name never receive null.
			if( value == null )
				value = "";
			_serverPropertyBean.set( propertyName, value );
			// Only the server name is also persisted, under the key "servername"; every other
			// property lives only in the property bean.
			if( propertyName.equals( "Server Name" ) )
			{
				PersistenceEngine.getEngine().save( "servername", value.toString(), false );
			}
		} catch( Exception ex )
		{
			throw new SANMgrException( "Failed to set property " + propertyName, ex );
		}
	}

	public void deleteDevices( long clientToken, List deviceList )
	{
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%% deleteDevices" );
		Iterator iter = deviceList.iterator();
		while( iter.hasNext() )
		{
			Debug.println( Debug.INFORMATIONAL, _TAG, "  deleting " + iter.next() );
		}
	}

	public void clearModel( long clientToken ) throws SANMgrException
	{
		String methodName = "clearModel()";
		_clientCheck( clientToken, methodName );

		// The model is cleared before the plugs are fetched again, so the fetch runs against an
		// empty model.
		getMEService().clearModel();
		_discoveryManager.fetchCMPlugs();
	}

	/**
	 * Simulate adding an autodiscovery array of managed elements to the server
	 *
	 */
	public void fakeUpdateModel( long clientToken ) throws SANMgrException
	{
		String methodName = "fakeUpdateModel()";
		_clientCheck( clientToken, methodName );

		// Replaces autodiscovery with a fixed test model; failures are logged and not reported to
		// the caller.
		Collection fakeManagedElements = MEService.getTestModelIsolatedSwitch();
		try
		{
			Debug.println( Debug.INFORMATIONAL, _TAG,
					"Adding fake managed elements in place of autodiscovery" );
			getMEService().updateManagedElements( fakeManagedElements );
		} catch( Exception ex )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Failed to add fake autodiscovery data", ex );
		}
	}

	/**
	 * @param clientToken token unique to client session
	 * @throws SANMgrException if the accesss is not allowed
	 */
	public void showServerDebugGUI( long clientToken ) throws SANMgrException
	{
		String methodName = "showServerDebugGUI()";
		_clientCheck( clientToken, methodName );

		// Force initialize Debug from property file
		_initializeDebug( true );

		Debug.println( Debug.INFORMATIONAL, _TAG, "Showing server debug GUI" );

		// Shows SwingUI stuff
		String filterFilename = "server_debug.ini";
		// The relative name resolves against the server's working directory.
		File filterFile = new File( filterFilename );

		DebugFrame.showDebugControl( "Server", filterFile );

		CoreModelBrowser.showCoreModelBrowser( "Server", _meService );
	}

	public void setPersistedThresholdData( long clientToken, IKey key, PerformanceThresholds pt )
			throws SANMgrException
	{
		String methodName = "setPersistedThresholdData()";
		_clientCheck( clientToken, methodName );
		try
		{
			// A null key makes this call a silent no-op.
			if( key != null )
			{
				_performanceManager.setPersistedThresholdData( key, pt );
			}
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
	}

	public int setDataPathConnection( long clientToken, IGuid startGuid, IGuid endGuid,
			List guidList, boolean enableDataPath ) throws SANMgrException
	{
		String methodName = "setDataPathConnection()";
		int retVal = 0;
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  setDataPathConnection()" );

		_clientCheck( clientToken, methodName );

		try
		{
			return retVal;
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
	}

	public void suspendDiscovery( long clientToken ) throws SANMgrException
	{
		String methodName = "suspendDiscovery()";
		_clientCheck( clientToken, methodName );

		// Stop and start are issued straight to the discovery manager; these methods keep no
		// suspended state of their own.
		_discoveryManager.stop();
	}

	public void resumeDiscovery( long clientToken ) throws SANMgrException
	{
		String methodName = "resumeDiscovery()";
		_clientCheck( clientToken, methodName );

		_discoveryManager.start();
	}

	public void setDiscoveryInfo( long clientToken, DiscoveryInfo discoveryInfo )
			throws SANMgrException
	{
		String methodName = "setDiscoveryInfo()";
		_clientCheck( clientToken, methodName );

		if( discoveryInfo == null )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Can't set discovery info with null discovery info" );
			throw new SANMgrException( "Can't set discovery info with null discovery info" );
		}

		// The action log records the action name only, with a null argument, so the discovery
		// settings themselves are not written to it.
		_discoveryManager.setInfo( discoveryInfo );

		_userActionLoggingProxy.logAction( "setDiscoveryInfo", new Object[]
		{null }, clientToken );
	}

	public void setTrapRecipients( long clientToken, TrapRecipientInfo info )
			throws SANMgrException
	{
		_clientCheck( clientToken, "Failed to setTrapRecipients" );
		_setTrapRecipients( info );
	}

	/**
	 * Passes the trap recipients and the forwarding flag to the trap event distributor
	 * and records the forwarding state as a server property.
	 *
	 * @param info
	 * @throws SANMgrException
	 */
	private void _setTrapRecipients( TrapRecipientInfo info ) throws SANMgrException
	{
		String methodName = "_setTrapRecipients()";
		// Recipients are set before the forwarding flag, so forwarding is never switched on while
		// the old recipient list is still in place.
		try
		{
			_trapEventDistributor.setTrapRecipients( info.getTrapRecipients() );
			_trapEventDistributor.setTrapForwarding( info.isTrapForwardingEnabled() );
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		} finally
		{
			// Runs even when the distributor calls fail, so the "Trap Forwarding Off" property
			// always mirrors the flag requested in info, not what the distributor accepted; a
			// failure here is only logged.
			try
			{
				// Stored inverted: forwarding enabled gives false, forwarding disabled gives true.
				_serverPropertyBean.set( "Trap Forwarding Off",
						new Boolean( !info.isTrapForwardingEnabled() ) );
			} catch( Exception ex )
			{
				Debug.printStackTrace( Debug.CRITICAL, _TAG,
						"Trouble setting property Trap Forwarding Off" );
			}
		}
	}

	public void setDefaultDiscoveryTiming( long clientToken,
			DiscoveryTimingInfo discoveryTimingInfo ) throws SANMgrException
	{
		String methodName = "setHBAInfo()";
		_clientCheck( clientToken, methodName );

		if( discoveryTimingInfo == null )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Can't set default discovery timing info with null info" );
			throw new SANMgrException( "Can't set default discovery timing info with null info" );
		}
		try
		{
			// A clone is stored so later changes to the caller's object do not alter the server
			// default; a failed clone leaves the previous default in place.
			_defaultDiscoveryTimingInfo = ( DiscoveryTimingInfo ) discoveryTimingInfo.clone();
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
	}

	public List getEvents( long clientToken, long since, int maxResults ) throws SANMgrException
	{
		String methodName = "getEvents()";
		_clientCheck( clientToken, methodName );
		List resultList = null;
		try
		{
			// Any failure, including a runtime one, reaches the caller as SANMgrException.
			resultList = getEvents( since, maxResults );
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return resultList;
	}

	/**
	 * This overload performs no client check; the token-checked overload above delegates here and
	 * wraps any failure in SANMgrException.
	 */
	public List getEvents( long since, int maxResults )
	{
		// restore may return null; the result is then an empty list and the case is logged as
		// critical instead of raising an error.
		Event[] eventA = new Event[0];
		CodeTimer ct = new CodeTimer(
				"SANMgr.getEvents since " + Debug.getDebugTimestamp( since ) + " maxResults: "
						+ maxResults, _TAG );
		eventA = ( Event[] ) PersistenceEngine.getEngine().restore(
				BradeRexEventStorageProvider.getQueryByTimeKey( since, maxResults ),
				Event[].class, true );
		if( eventA != null )
		{
			ct.printElapsedTime( "Got " + eventA.length + " events" );
		}
		// Convert the array to a list
		List l = new ArrayList();
		if( eventA != null )
		{
			for( int i = 0, len = eventA.length; i < len; ++i )
			{
				l.add( eventA[ i ] );
			}
		} else
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"I got a null event array, I expected some" );
		}

		ct.printElapsedTime( "Converted event array to List, returning" );
		return l;
	}

	public LicenseInfo setLicense( long clientToken, String licenseKey )
			throws RemoteException, LicenseException, SANMgrException, FileNotWritableException
	{
		String methodName = "setLicense()";
		_clientCheck( clientToken, methodName );
		// Stays null if setLicense throws; the finally block below still runs, so the "License"
		// property is refreshed from the manager even when the new key is rejected, and the
		// exception then propagates to the caller.
		LicenseInfo li = null;
		try
		{
			li = LicenseManager.getInstance().setLicense( licenseKey );
		} finally
		{
			try
			{
				// The license info is re-read from the manager rather than taken from setLicense,
				// so the property and the return value reflect whatever license the manager
				// actually holds; if that read fails, the property is set to null.
				try
				{
					li = LicenseManager.getInstance().getLicenseInfo();
				} catch( Exception ex )
				{
					li = null;
				}
				_serverPropertyBean.set( "License", li );
			} catch( Exception ex )
			{
				Debug.printStackTrace( Debug.CRITICAL, _TAG, "Trouble setting property License" );
			}
		}
		Debug.println( Debug.INFORMATIONAL, _TAG,
				"Just set license key.   license: " + li );

		return li;
	}

	public void setEventNotificationInfo( long clientToken,
			EventNotificationInfo eventNotificationInfo ) throws SANMgrException
	{
		String methodName = "setEventNotificationInfo()";
		_clientCheck( clientToken, methodName );
		_setEventNotificationInfo( eventNotificationInfo );

		_userActionLoggingProxy.logAction( "setEventNotificationInfo", new Object[]
		{null }, clientToken );
	}

	public boolean isEmailServerRunning( long clientToken, String emailServer )
			throws RemoteException, SANMgrException
	{
		String methodName = "isEmailServerRunning()";
		_clientCheck( clientToken, methodName );

		boolean rc = BradeRexMailHandler.isMailServerRunning( emailServer );
		return rc;
	}

	private void _setEventNotificationInfo( EventNotificationInfo eventNotificationInfo )
			throws SANMgrException
	{
		String methodName = "_setEventNotificationInfo()";

		if( eventNotificationInfo == null )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Can't set event notification info with null info" );
			throw new SANMgrException( "Can't set event notification info with null info" );
		}
		// The current settings are read first so that a failure to reach the user mail handler
		// aborts before any handler has been changed.
		EventNotificationInfo oldInfo = null;
		try
		{
			oldInfo = UserMailHandler.getInstance( this ).getEventNotificationInfo();
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}

		// This first call is outside the try block, so an exception from it propagates unwrapped
		// and skips the property update in the finally block below; it is repeated inside the try
		// after the user mail handler is updated.
		BradeRexMailHandler.getInstance().setEventNotificationInfo( eventNotificationInfo );

		try
		{
			UserMailHandler.getInstance( this ).setEventNotificationInfo( eventNotificationInfo );
			BradeRexMailHandler.getInstance().setEventNotificationInfo( eventNotificationInfo );
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		} finally
		{
			// Runs whether or not the handlers accepted the new info, so "Event Notification Off"
			// follows the requested active flag; for example, an inactive info stores true.
			try
			{
				_serverPropertyBean.set( "Event Notification Off",
						new Boolean( !eventNotificationInfo.isActive() ) );
			} catch( Exception ex )
			{
				Debug.printStackTrace( Debug.CRITICAL, _TAG,
						"Trouble setting property Event Notification Off" );
			}
		}
	}

	public void setPropertyCollection( long clientToken, String guid, String[] propertynames,
			String[] propertyvalues ) throws SANMgrException
	{
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  setPropertyCollection" );

	}

	public ClientManager getClientManager()
	{
		return _clientManager;
	}

	public String[] getSANs()
	{
		Debug.println( Debug.INFORMATIONAL, _TAG, "getSANs() should be deprecated" );
		return new String[]
		{"UniverseView" };
	}

	public List getLastEventEntries( long clientToken, int number ) throws SANMgrException
	{
		String methodName = "getLastEventEntries()";
		_clientCheck( clientToken, methodName );

		List entries = null;
		try
		{
			// A missing active event log raises an exception that the catch below wraps again, so
			// the caller sees "Failed getLastEventEntries()" with the inner message as its cause.
			EventLog el = SanHandler.getInstance().getActiveSANEventLog();
			if( el == null )
			{
				throw new SANMgrException( "No current event log" );
			}
			entries = el.getLastEntries( number );
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return entries;
	}

	/**
	 * Returns a list of sans plans
	 *
	 * @return A string array that includes strings that display all available SAN Plans w/ parenthesized
	 *         descriptions if any
	 */
	public String[] getPlans()
	{
		return SanHandler.getInstance().getPlans();
	}

	public PerformanceThresholds getPersistedThresholdData( long clientToken, IKey key )
			throws SANMgrException
	{
		String methodName = "getPersistedThresholdData()";
		_clientCheck( clientToken, methodName );
		PerformanceThresholds data = null;
		try
		{
			// A null key is not an error; the method returns null without consulting the
			// performance manager.
			if( key != null )
			{
				data = _performanceManager.getPersistedThresholdData( key );
			}
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return data;
	}

	public String[] getPersistedPerformanceData( long clientToken, IKey key, int portIndex,
			int timeRange ) throws SANMgrException
	{
		String methodName = "getPersistedPerformanceData()";
		_clientCheck( clientToken, methodName );
		String[] data = null;

		try
		{
			if( key != null )
			{
				data = _performanceManager.getPersistedPerformanceData( key, portIndex, timeRange );
			}
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return data;
	}

	public PerformanceData[] getHourlyPersistedPerformanceData( long clientToken, IKey key )
			throws SANMgrException
	{
		String methodName = "getHourlyPersistedPerformanceData()";
		_clientCheck( clientToken, methodName );
		PerformanceData[] data = null;

		try
		{
			if( key != null )
			{
				// A token that passes the client check but has no session returns null rather than
				// throwing.
				ClientSession cs = _clientManager.getClientSession( clientToken );
				if( cs == null )
				{
					return data;
				}
				data = _performanceManager.getHourlyPersistedPerformanceData( key );
			}
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return data;
	}

	public int isDataPathModifiable( long clientToken, IGuid startGuid, IGuid endGuid,
			List guidList, boolean enableDataPath ) throws SANMgrException
	{
		String methodName = "isDataPathModifi()";
		_clientCheck( clientToken, methodName );

		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  isDataPathModifiable" );

		return 0;
	}

	public boolean[] getDatapathStates( long clientToken, List datapath ) throws SANMgrException
	{
		String methodName = "getDatapathStates()";
		_clientCheck( clientToken, methodName );
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  " + methodName );

		boolean[] data = null;

		return data;
	}

	public List getActiveSessions( long clientToken ) throws SANMgrException
	{
		String methodName = "getActiveSessions()";
		_clientCheck( clientToken, methodName );
		return _clientManager.getActiveSessions();
	}

	public RemoteAccessInfo getRemoteAccessInfo( long clientToken ) throws SANMgrException
	{
		String methodName = "getRemoteAccessInfo()";
		_clientCheck( clientToken, methodName );
		return _clientManager.getRemoteAccessInfo();
	}

	public void setRemoteAccessInfo( long clientToken, RemoteAccessInfo remoteAccessInfo )
			throws SANMgrException
	{
		String methodName = "setRemoteAccessInfo()";
		_clientCheck( clientToken, methodName );

		ILicense license = null;
		try
		{
			// A missing or failed license lookup is only logged, and the client manager then
			// receives a null license.
			license = getLicenseInfoWithoutValidation();
		} catch( Exception ex )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG,
					"Tried to set the RemoteAccessInfo of ClientManager but there is no license available" );
		}

		_clientManager.setRemoteAccessInfo( remoteAccessInfo, license );
	}

	public void terminateActiveSession( long clientToken, long terminalClientToken )
			throws SANMgrException
	{
		String methodName = "terminateActiveSession()";
		_clientCheck( clientToken, methodName );
		_clientManager.terminateActiveSession( clientToken, terminalClientToken );
	}

	public DiscoveryInfo getDiscoveryInfo( long clientToken ) throws SANMgrException
	{
		String methodName = "getDiscoveryInfo()";
		DiscoveryInfo dinfo;
		_clientCheck( clientToken, methodName );

		try
		{
			dinfo = _discoveryManager.getInfo();
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return dinfo;
	}

	public DiscoveryInfo getDefaultDiscoveryInfo( long clientToken )
	{
		Debug.printStackTrace( Debug.CRITICAL, _TAG, "%%%STUB%%%  getDefaultDiscoveryInfo" );

		// Built fresh on each call from the shared domain list and the current default timing,
		// with empty lists for the remaining collections.
		DiscoveryInfo dinfo = new DiscoveryInfo( _domainUniverse, new ArrayList(),
				_defaultDiscoveryTimingInfo, new HBAInfo( new ArrayList() ), true, false );

		return dinfo;
	}

	public HBAInfo getHBAInfo( long clientToken ) throws SANMgrException
	{
		String methodName = "getHBAInfo()";
		HBAInfo info;
		_clientCheck( clientToken, methodName );

		try
		{
			// Fails, and is wrapped as SANMgrException, if the discovery manager returns no info.
			info = _discoveryManager.getInfo().getHBAInfo();
		} catch( Throwable th )
		{
			Debug.printStackTrace( Debug.CRITICAL, _TAG, "Failed " + methodName, th );
			throw new SANMgrException( "Failed " + methodName, th );
		}
		return info;
	}

}
