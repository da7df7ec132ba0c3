package com.braderex.server.device;

import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.HBA_Connection;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningAction;
import com.braderex.server.discovery.snia.hbaapi.ISHAFacade;
import com.braderex.server.discovery.snia.hbaapi.SHAFacade;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.InBandDiscoveryRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Class SHA_Handler
 * This class contains method for SAN elements which contain SHA
 * library and can be easily soliciated for its SHA data.
 * <p>
 * It implements IInBandDiscoverer, meaning it is capable of discovering a fabric
 * elements using an in-band connection.
 * <p>
 * Since this is also an IZoner, it can set a zoneset.
 */
public class SHA_Handler implements IInBandDiscoverer, IZoner {
	private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag(
		"SHA_Handler",
		IDiscoverer.DISCOVERY_DEBUG_TAG);

	private static final DebugTag DUMP_TAG = DebugTag.createDebugTag( "DumpElements", 
		IDiscoverer.DISCOVERY_DEBUG_TAG);

	private static final String SYSTEM_PROPERTY_DISCOVERY_DEBUG = "braderex.discovery.debug";
	private ISHAFacade _shaFacade;
	private CodeTimer _testTimer = null;

	/** connections that this specialist is sponsoring */
	HBA_Connection[] _connections;

	/** a lock to control access to _shaFacade */
	private Object _shaFacadeAccessLock = new Object();

	private IPlug _owner;

	
	/** Construct an SHA_Handler.
	 */
	public SHA_Handler() {
        String debugReport = null;
		boolean debug = false;

		// Any value of the property, even an empty one, turns debugging on; the value itself is
		// then used as the package filter.
		debugReport = System.getProperty(SYSTEM_PROPERTY_DISCOVERY_DEBUG);
		if (debugReport != null) {
			debug = true;
		}

		if (debug) {
			Debug.setEnabled(true);
			Debug.setAssertEnabled(true);
			// The empty package is removed before the requested one is added, so only the named
			// package is traced at full level.
			Debug.removePackage("");
			Debug.setLevel(Debug.FULL);
			Debug.addPackage(debugReport);

			// Failure to open the file or stdout output is swallowed on purpose, including Errors,
			// so construction never fails because of debug setup.
			try {
				Debug.addOutput(System.out);
				Debug.addOutput(new FileOutputStream(new File("SN_Debug.txt")));
			} catch (Error err) {
				// Ignore this
			} catch (Exception ex) {
				// Ignore this
			}
		}

		_testTimer = new CodeTimer( "DiscoveryTimer", true, "Discovery_CodeTimer");

		_shaFacade = new SHAFacade();

		// One connection slot per reported adapter; a null list leaves _connections null, which
		// makes discover() return early on every call.
		List adapters = _shaFacade.getAdapters();
        /* If no adapters are installed, this can be null */
        if(adapters != null) {
			int numAdapters = adapters.size();
			_connections = new HBA_Connection[numAdapters];
			for(int a=0; a < numAdapters; a++) {
				String adapter = (String)adapters.get(a);
				/* An adapter key can be null if the adapters hostname isnt known */
				if(adapter != null) {
					// A null adapter key leaves its slot null, so _connections may hold null
					// entries and callers must check each one.
					HBA_Connection con = new HBA_Connection().fromParamString(adapter);
					con.setTag(HBA_Connection.TAG_SHA);
					_connections[a] = con;
				}
			}
		}
	}

	// implements IDiscoverer

	/** Return keys to other objects in the plugs and peers framework.
	 * @return keys to other objects
	 */
	public String[] getHandlerKeys() {
		return new String[] { HBA_Connection.TAG_SHA };
	}

    /** Set the plug it is instantiated by.
     * @param owner the parent plug of this Peer
     */
    public void setPlug(IPlug owner) {
        _owner = owner;
    }



	/**
	 * Refreshes the connections and updates the record through the SHA facade.
	 * @param para an InBandDiscoveryRecord
	 */
	public void discover(IDiscoveryRecord para) {
		if(para == null) {
			return;
		}

		List adapters = _shaFacade.getAdapters();
		/** A SH_A provider might be present, but without any HBAs */
		if(adapters == null || adapters.size() < 1) {
			return;
		}
		/** Quick check to see that a SHA provider has returned the same adapters */
		if((_connections == null) || (adapters.size() != _connections.length)) {
			/** We didnt expect this type of initialization */
			return;
		}

		/** Refresh Connections */
		int numAdapters = adapters.size();
		// The array is rebuilt fresh on each pass, so references handed out earlier by
		// reportConnections() keep the previous set.
		_connections = new HBA_Connection[numAdapters];

		// Entries stay null where an adapter key is null, matching the gaps in _connections.
		DiscoverySpecialistCapability[] dscs = new DiscoverySpecialistCapability[numAdapters];
		for(int a=0; a < numAdapters; a++) {
			String adapter = (String)adapters.get(a);
			if(adapter != null) {
				HBA_Connection con = new HBA_Connection().fromParamString(adapter);
				con.setTag(HBA_Connection.TAG_SHA);
				_connections[a] = con;
				dscs[a] = new DiscoverySpecialistCapability(0);
				dscs[a].setConnection(con);
			}
		}
		/** Set capabilities ot parameter */
		para.setCapabilities(dscs);

		List rRecords = new ArrayList();

		// Get Connections
		InBandDiscoveryRecord rec = null;
		// Throws ClassCastException unless the record is an InBandDiscoveryRecord; capabilities
		// have already been set on it by then.
		rec = (InBandDiscoveryRecord)para;

		HBA_Connection c = (HBA_Connection)rec.getConnection();
		if(c == null) {
			return;
		}
		String wwn = c.getPortWWN();
		if(wwn == null) {
			return;
		}

		// Facade calls are serialized with zone() through the same lock.
		synchronized( _shaFacadeAccessLock ) {
			_shaFacade.update( rec, wwn);
		}
		return;
	}

	/**
	 * Should return a copy or a read-only instance.
	 * @return HBA connection objects
	 */
	public HBA_Connection[] reportConnections() {
		// Returns the internal array itself, so callers see and can alter the live state.
		return _connections;
	}

	public PlugResponseRecord zone(String action, String unused, Connection connection, IFabric fabric, IZoneSet zonePara) {

		// The whole zoning request runs under the facade lock, so it cannot interleave with a
		// discover() update.
		synchronized( _shaFacadeAccessLock ) {
			final String METHOD_NAME = "SHA_Handler.zone";
			Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, METHOD_NAME + " Entry" );

			if (ZoningAction.ACTIVATE_ZONE_SET.equals(action)) {
				// do validation
				if (fabric == null || zonePara == null) {
					Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, METHOD_NAME + " Parameter null" );
					Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, METHOD_NAME + " returning PlugResponseRecord.FAILED" );
					// Validation failures report code -512; facade failures below report -256.
					return new PlugResponseRecord("Failed", 0L, new ZoneResponse( -512, "Parameter null" ));
				}
				// validate any incoming zoningParameter's fabric name
				String fabricName = fabric.getFabricName();

				if (fabricName == null) {
					Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, METHOD_NAME + " FabricName null" );
					Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, METHOD_NAME + " returning PlugResponseRecord.FAILED" );
					return new PlugResponseRecord("Failed", 0L, new ZoneResponse( -512, "FabricName null" ));
				}

				List outObjs = new ArrayList();

				int result = this._shaFacade.setActiveZoneSet(fabric, zonePara, outObjs);

				// Only -1 is treated as failure; any other result counts as success.
				if (result == -1) {
					Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, METHOD_NAME + " returning PlugResponseRecord.FAILED" );
					return new PlugResponseRecord("Failed", 0L, new ZoneResponse( -256, "Fabric Zone Server returned failure" ));
				}
				Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, METHOD_NAME + " returning PlugResponseRecord.OK" );
				for(int i=0; i < outObjs.size(); i++) {
					if(outObjs.get(i) instanceof ManagedElement) {
						// Dumped at CRITICAL on the dump tag so it prints whenever that tag is
						// enabled, whatever the level filter.
						Debug.println( Debug.CRITICAL, DUMP_TAG, ((ManagedElement)outObjs.get(i)).prettyPrint() );
					}
				}
				return new PlugResponseRecord("OK", 0L, outObjs);
			} else if (ZoningAction.DISABLE_ZONING.equals(action)) {

				// Unlike activation, fabric is not checked for null here; a null fabric reaches
				// the facade and then getFabricName() below.
				int result = this._shaFacade.setDeactiveZoneSet(fabric);

				if (result == -1) {
					Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, METHOD_NAME + " returning PlugResponseRecord.FAILED" );
					return new PlugResponseRecord("Failed", 0L, new ZoneResponse( -256, "Fabric Zone Server returned failure" ));
				}

				Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, METHOD_NAME + " returning PlugResponseRecord.OK" );
				List outObjs = new ArrayList();
				// A new Fabric with an empty discovered zone library and no active zone set tells
				// the caller zoning is now off.
				Fabric f1 = new Fabric(fabric.getFabricName()); 
				outObjs.add(f1);
				ZoneLibrary svc = f1.createDiscoveredZoneLibrary();
				outObjs.add(svc);
				f1.setDiscoveredActiveZoneSet(null);
				return new PlugResponseRecord("OK", 0L, outObjs);
			} else {
				return PlugResponseRecord.INCAPABLE;
			}
		}
	}
}
