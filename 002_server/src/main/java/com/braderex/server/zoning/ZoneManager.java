package com.braderex.server.zoning;

import com.braderex.common.coremodel.CoreModelUtil;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZoneAlias;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.ZoneAlias;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.coremodel.ZoneMember;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.common.sanmgr.data.ZoningInfo;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningAction;
import com.braderex.plugsnpeers.plugs.ZoningCapability;
import com.braderex.server.BradeRexServerConstants;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * ZoneManager is a PlugNPeer actionPlug that listens for zone action evnets and executes 
 * the action on the devices in one or across the multiple fabrics.
 *
 * It uses the Zoning capability of the plugs 
 *
 */
public class  ZoneManager implements IPlug {

	/**
	 * Debug Tag for Zone Manager
	 */
	public static DebugTag DEBUG_TAG = DebugTag.createDebugTag("ZoneManager",BradeRexServerConstants.SERVER_TAG);

	public static String ZONE_MANAGER_PLUG_NAME = "Zone Manager Action Plug";
	public static String ZONE_MANAGER_ACTION_CATEGORY = "Zone";

	private IContainer _container;

	private Capability[] _capabilities;

	private Identification _identification = new Identification(ZONE_MANAGER_PLUG_NAME, "BradeRex", 0, null);

	private Catalog _catalog;
    private MEService _meService;

	// Constructors

	/** 
	 * Constructor
	 */
	public ZoneManager(MEService meService, Catalog catalog) {
	    _catalog = catalog;
	    _meService = meService;
	    // Capabilities are built once here, one ActionCapability per zoning action, so
	    // capabilities() always returns the same array.
	    initialize();
	}

	private void initialize() {
		FieldDefinitionGroup[] actions = ZoningAction.createAllActions();
		_capabilities = new ActionCapability[actions.length];
		for (int i=0;i < actions.length;i++) {
			_capabilities[i] = new ActionCapability(ZONE_MANAGER_ACTION_CATEGORY,actions[i]);
		}
	}

	protected TreeMap lookupMatchingCapabilitiesAndPlugs(String action, String defaultZoneAction, IFabric fabric) {
        _catalog.rebuild();
        Catalog.CapasAndPlugs cp = _catalog.listCapabilities(ZoningCapability.class);
        IPlug[] zplugs = cp.plugs;
        ZoningCapability[] zoners = (ZoningCapability[])cp.capas;
        // cp.plugs[i] must belong to cp.capas[i]. Capabilities that the priority comparator finds
        // equal share one map entry, so only one of them is kept.
        TreeMap<ZoningCapability, IPlug> matchingZoners = new TreeMap(ZoningCapability.getPriorityComparator());
        for (int i = zoners.length;--i >= 0;) {
            if (zoners[i].isCapable(action, defaultZoneAction,fabric)) {
                matchingZoners.put(zoners[i],zplugs[i]);
            }
        }
		return matchingZoners;
	}

	/**
	 * Walks nested aliases depth first. Members are map keys, so a member reached through several
	 * aliases is stored once.
	 */
	protected static void expandZoneAlias(IZoneAlias zoneAlias, HashMap aliasMembers) {
		IZoneAlias[] zoneAliases = zoneAlias.getAliases();
		ZoneMember[] zoneMembers = zoneAlias.getMembers();
		
		for (int i = 0; i< zoneMembers.length; i++) {
			aliasMembers.put(zoneMembers[i],zoneMembers[i]);
		}
		
		for (int i = 0; i< zoneAliases.length; i++) {
		    expandZoneAlias(zoneAliases[i],aliasMembers);
		}
	}
	
	/**
	 * The result is the key set view of a new HashMap, so its order is not defined.
	 */
	public static Collection expandZoneAlias(ZoneAlias zoneAlias) {
		HashMap map = new HashMap();
		
		expandZoneAlias(zoneAlias, map);
		
		return map.keySet();
	}
	
	/**
	 * Creates a new fabric that carries only the fabric name and no reference to the ME service.
	 */
	protected static IFabric removeReferenceToMEService(IFabric fabric) {
	    return new Fabric(fabric.getFabricName());
	}
	
	/**
	 * Copies a zone set that is bound to an ME service into a new zone library of the given fabric.
	 */
	protected static IZoneSet removeReferenceToMEService(IZoneSet zoneSet, Fabric fabric) {		
	    // A null zone set, or one without an ME service, is returned as is. Any other value must
	    // be an IManagedElement or the cast fails.
	    if (zoneSet != null && ((IManagedElement)zoneSet).getMEService()!=null) {
    	    ZoneLibrary library = fabric.createSanavZoneLibrary();
    	    return CoreModelUtil.makeCopy(zoneSet,library);
	    }
	    return zoneSet;
	}	

	// Plug interface

	/**
	 * Identifies this plug.
	 */
	public Identification about() {
		return _identification;
	}

	/**
	 * The capabilities of this plug.
	 */
	public Capability[] capabilities() {
		return _capabilities;
	}

	/**
	 * Sets the container of this plug
	 */
	public void setContainer(IContainer newContainer) {
		_container = newContainer;
	}

	/**
	 * Gets the container of this plug
	 */
	public IContainer getContainer() {
		return _container;
	}

	/**
	 * Updates the Plug.
	 */
	public PlugResponseRecord[] update(Capability[] requirements, long freshness) {
		// There is one response per requirement, in the same order, and each is called with null
		// parameters.
		int len = requirements.length;
		PlugResponseRecord[] responses = new PlugResponseRecord[len];
		for (int i=0;i < len;i++) {
			responses[i] = update(requirements[i],freshness, null);
		}
		return responses;
	}

	/** 
	 * Updates the plug with a single requirement
	 */
	public PlugResponseRecord update(Capability requirement, long freshness, Object parameters) {
		try {
			// A requirement that is not an ActionCapability gives FAILED instead of an exception.
			ActionCapability action = (ActionCapability)requirement;
			FieldDefinitionGroup request = action.getDefinition();
			return update(request);
		} catch (ClassCastException cce) {
		} 
		return PlugResponseRecord.FAILED;
	}

	/**
	 * Update is where the action is taken for a specific action.
	 * In the case of zone manager it searches for all available zoning plugs that can 
	 * deal with this action and the detected fabrics.
	 */
	public PlugResponseRecord update(FieldDefinitionGroup request) {
		IZoneSet zoneSet = null;

		String zoneAction = request.getName();
		FieldDefinition fd = request.getFieldDefinition(ZoningAction.FABRIC_DEFINITION_NAME);
		// The fabric field is required; without it fd is null and this throws.
		IFabric fabric = (IFabric)fd.getValue();
		// The zone set and default zone fields are optional. A missing default zone field means
		// NO_CHANGE.
		fd = request.getFieldDefinition(ZoningAction.ZONE_SET_DEFINITION_NAME);
		if (fd != null) {
			zoneSet = (IZoneSet)fd.getValue();
		}
		String defaultZoneAction = ZoningAction.NO_CHANGE;
		if ((fd = request.getFieldDefinition(ZoningAction.DEFAULT_ZONE_DEFINITION_NAME)) != null) {
			defaultZoneAction = (String)fd.getValue();
		}	
		return executeZoneAction(zoneAction,defaultZoneAction, fabric,zoneSet);
	}
	
	public PlugResponseRecord executeZoneAction(String zoneAction, String defaultZoneAction, IFabric fabric,
			IZoneSet zoneSet) {
		TreeMap zoners = lookupMatchingCapabilitiesAndPlugs(zoneAction, defaultZoneAction, fabric);
		PlugResponseRecord response = PlugResponseRecord.FAILED;
		String previousZoningType = null;

		if (zoners.size() > 0) {
			// create a new fabric and zoneSet without the reference to meService
			fabric = removeReferenceToMEService(fabric);
			
			if (zoneSet != null) {
				zoneSet = removeReferenceToMEService(zoneSet, (Fabric)fabric);
			}
			
			// Plugs are tried in the priority comparator's order, and the first "OK" response ends
			// the search.
			Iterator itr = zoners.keySet().iterator();
			while (itr.hasNext()) {
				ZoningCapability zoningCapability = (ZoningCapability)itr.next();
		          
				// Skip capabilities of a zoning type that has already failed
				if(previousZoningType == null || !(previousZoningType.equals(zoningCapability.getZoningType())))
				{
					IPlug plug = (IPlug)zoners.get(zoningCapability);
					ZoningCapability requirements = zoningCapability.copyCapabilityWithSingleAction(zoneAction,defaultZoneAction,
							fabric, zoneSet);
		            
					Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Execute Zone Action {Zone Action : " + zoneAction +
							", Default Zone Action : " + defaultZoneAction + ", Fabric : " +
							fabric.getFabricName() + ", Capability : " + zoningCapability + "}");
					response = plug.update(requirements,0, null);
					if (response.getStatus().equals("OK")) 
					{
						return response;
					}		    
					else if(response.getStatus().equals("Failed")) 
					{
						previousZoningType = requirements.getZoningType();
					}
				}
			}
			// When no plug answers "OK", the last response received is returned. The first
			// capability is never skipped, so this is always a plug's answer.
			return response;
		}

		Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "ZoningCapability not available for {Zone Action : " + zoneAction +
				", Default Zone Action : " + defaultZoneAction + ", Fabric : " +
				fabric.getFabricName() + "}");

		// Status "Incapable" tells callers that no plug claimed this action for this fabric, which
		// differs from a plug that tried and failed.
		response = new PlugResponseRecord("Incapable", 0, new ZoneResponse(258,"Zoning capable plug not available"));

		return response;
	}

	// get the zoning info object populated from the plugs implementing the Zoning Capaibility
	public ZoningInfo getZoningInfo() {
		ZoningInfo zoningInfo = new ZoningInfo();

        _catalog.rebuild();
        Catalog.CapasAndPlugs cp = _catalog.listCapabilities(ZoningCapability.class);
        ZoningCapability[] capaArr = (ZoningCapability[])cp.capas;
		// Arrays.asList writes through, so this sort reorders cp.capas itself.
		List capas = Arrays.asList(capaArr);
		Collections.sort(capas, ZoningCapability.getPriorityComparator());
		// Process the capabilities in reverse order of the priority sort
		for (int i=capas.size();--i >= 0;) {
			ZoningCapability capability = (ZoningCapability)capas.get(i);
			zoningInfo.addFabric(capability.getFabric(),true,capability.isDefaultZoneCapable(),
					capability.isSupportsFabricAddressMembers(),
					capability.isSupportsWWNMembers(),
					capability.isSupportsDomainPortMembers());
		}
		return zoningInfo;
	}

	/**
	 * API method for external use - activate a zone set - without changing the default zone
	 * @param fabric - The fabric to activate 
	 * @param zoneSet - The Zone Set to activate
	 * @throws ZoningException - If the operation failed.
	 */
	public void activateZoneSet(IFabric fabric, IZoneSet zoneSet) throws ZoningException {
		PlugResponseRecord response = executeZoneAction(ZoningAction.ACTIVATE_ZONE_SET, ZoningAction.NO_CHANGE, fabric, zoneSet);
		handleZonePlugResponseRecord(response);
	}


	/**
	 * API method for external use - activate a zone set - optional to disable the default zone
	 * @param fabric - The Fabric to activate
	 * @param zoneSet - The Zone Set to activate
	 * @param enableDefaultZone - true if the default zone must be enabled during the activation
	 * @throws ZoningException - If the operation failed.
	 */
	public void activateZoneSet(IFabric fabric, IZoneSet zoneSet, boolean enableDefaultZone) throws ZoningException {
		// The default zone is disabled unless enableDefaultZone is set; the overload without the
		// flag leaves it unchanged.
		String defaultZoneAction = ZoningAction.DISABLE_DEFAULT_ZONE;
		if (enableDefaultZone) {
			defaultZoneAction = ZoningAction.ENABLE_DEFAULT_ZONE;
		}
		PlugResponseRecord response = executeZoneAction(ZoningAction.ACTIVATE_ZONE_SET, defaultZoneAction, fabric, zoneSet);
		handleZonePlugResponseRecord(response);
	}

	/**
	 * API method for external use - disable zoning 
	 * @param fabric - The fabric to disable zoning
	 * @param enableDefaultZone - true if the default zone must be enabled during the disable zoning operation
	 * @throws ZoningException - If the operation failed.
	 */
	public void disableZoning(IFabric fabric, boolean enableDefaultZone) throws ZoningException {
		String defaultZoneAction = ZoningAction.DISABLE_DEFAULT_ZONE;
		if (enableDefaultZone) {
			defaultZoneAction = ZoningAction.ENABLE_DEFAULT_ZONE;
		}
		PlugResponseRecord response = executeZoneAction(ZoningAction.DISABLE_ZONING, defaultZoneAction, fabric, null);
		handleZonePlugResponseRecord(response);
	}	

	/**
	 * API method for external use - disable zoning - does Not Change default zoning state
	 * @param fabric - The fabric to disable zoning
	 * @throws ZoningException - If the operation failed.
	 */
	public void disableZoning(IFabric fabric) throws ZoningException {
		PlugResponseRecord response = executeZoneAction(ZoningAction.DISABLE_ZONING, ZoningAction.NO_CHANGE, fabric, null);
		handleZonePlugResponseRecord(response);
	}

	/**
	 * An "OK" response pushes any returned collection into the ME service, and failures there are
	 * only logged. Any other status throws with the plug's ZoneResponse. A null status or a
	 * missing ZoneResponse throws the generic error.
	 */
	private void handleZonePlugResponseRecord(PlugResponseRecord response) throws ZoningException {
		String status = response.getStatus();
		if (status != null) {
			if (status.equals("OK")) {
				Collection data = (Collection) response.getResult();
				if (data != null) {
					try
					{
						// The result is copied into a new list before it is handed to the ME
						// service.
						_meService.updateManagedElements(new LinkedList(data));
					} 
					catch (Exception e) {
						Debug.printStackTrace(Debug.CRITICAL,DEBUG_TAG, "ZoneManager. Unable to update coremodel with latest discovered zone library.",e);
					}
				}	
				return;	
			} else {
				ZoneResponse zoneResponse = (ZoneResponse) response.getResult();
				if (zoneResponse!=null) {
					throw new ZoningException(zoneResponse);
				}	
			}
		}
		throw new ZoningException("Unexpected Error Occured");
	}
}
