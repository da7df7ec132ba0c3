/*
 * Turns the attribute tables and fabric map filled by SHAImplementation into core-model objects
 * and hands them to an InBandDiscoveryRecord. These objects are switches, HBAs, ports, links,
 * loops, SCSI controllers, storage volumes, local OS volumes, the local host and zoning. update
 * has the implementation fill fresh property collections and the shared _fabricMap, then builds
 * the fabric and switch topology from that map. It then walks adapters, ports, discovered ports
 * and LUNs through indexed keys such as "PA_PWWN_A0P1DP2", copying each slice into a small
 * collection whose keys have the index suffix stripped. For zoning, populateZoning reads an active
 * zone set from a fabric map into zone objects, and buildFabricList flattens a zone set into
 * nested lists that setActiveZoneSet sends to the implementation. getAdapters and update are
 * synchronized because they share _fabricMap and the attribute fields; the two zone-set setters
 * are not.
 */
package com.braderex.server.discovery.snia.hbaapi;

import com.braderex.common.coremodel.ComputerSystem;
import com.braderex.common.coremodel.DomainPort;
import com.braderex.common.coremodel.FCLink;
import com.braderex.common.coremodel.FCLoop;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.Host;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZone;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.NetworkPort;
import com.braderex.common.coremodel.OSVolume;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.coremodel.SCSIController;
import com.braderex.common.coremodel.SCSIInterface;
import com.braderex.common.coremodel.StorageVolume;
import com.braderex.common.coremodel.Zone;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.coremodel.ZoneMember;
import com.braderex.common.coremodel.ZoneSet;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.platform.Platform;
import com.braderex.common.platform.UnknownPlatformException;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.PropertyCollection;
import com.braderex.common.util.StringUtil;
import com.braderex.common.util.WWNDictionary;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.ZoningCapability;
import com.braderex.server.device.IDiscoverer;
import com.braderex.server.plugdiscovery.InBandDiscoveryRecord;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Implements a SHA facade.
 * 
 * Packages up talking to the SHAImplementation class.
 * 
 */
public class SHAFacade
    implements ISHAFacade
{

    //
    // ************************* Constants 
    //

    /** Private static debug tag for this class.     */
    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag(
        "SHAFacade", IDiscoverer.DISCOVERY_DEBUG_TAG);

    //
    // ************************* Member variables 
    //
    private Map _fabricMap = new HashMap();
    
    // The SHA implementation
    private SHAImplementation _shaIpml = new SHAImplementation();
    
    /**
     * These collections are replaced by new, empty ones at the start of every update and filled by
     * the SHA implementation during that call, so they only ever describe the latest pass. Most of
     * their keys carry an index suffix, such as "_A0" for adapter 0 or "_A0P1" for port 1 of
     * adapter 0, which the copy helpers below strip off.
     */
    IPropertyCollection _adapterAttributes;
    IPropertyCollection _portAttributes;
    IPropertyCollection _statisticsAttributes;
    IPropertyCollection _scsiAttributes;
    /**
     * Filled separately by updateVolAttrs, ahead of the main update call, with per-volume keys
     * ending in "_V" plus the volume index and a "V_TOTALVOLS" count that the host-volume loop in
     * update reads.
     */
    IPropertyCollection _volumeAttributes;

    //
    // ************************* SHAFacade methods
    //

    /**
     * Return the name of all of the local SHA adapters (HBAs).
     * 
     * @return  The local adapters.
     */
    public synchronized List getAdapters()
    {
        // A new list is built on each call, so callers get their own list and never share one with
        // the facade.
        List adapterList = new ArrayList();

        // The implementation appends one entry per local adapter to the list it is given and
        // reports -1 when the query fails.
        int status = _shaIpml.getAdapters(adapterList);
        
        // On failure, anything already appended is discarded, so callers see an empty list rather
        // than a partial one. Any status other than -1 returns the list exactly as the
        // implementation left it.
        if (status == -1) // we failed
        {
            adapterList.clear();
        }

        return adapterList;
    }
    

    /**
     * Discover all of the new devices and update the physical
     * and logical topology of the cached SAN model.
     * 
     * @param inbandDiscoveryRecord Where new plugs will end up.
     * @param portWWNSelected The selected port WWN passed to the SHA implementation.
     */
    public synchronized void update(
        InBandDiscoveryRecord inbandDiscoveryRecord,
        String portWWNSelected)
    {
        // Every model object created in this pass is appended here in creation order. The list is
        // handed to the record only at the very end, so a pass that stops early leaves the
        // record's previous contents alone.
        List elements = new ArrayList();
        
        // New collections are created rather than reusing the old ones, so keys from an earlier
        // pass, for example an adapter that has since disappeared, cannot carry over into this
        // one.
        _adapterAttributes = new PropertyCollection();
        _portAttributes = new PropertyCollection();
        _statisticsAttributes = new PropertyCollection();
        _scsiAttributes = new PropertyCollection();
        _volumeAttributes = new PropertyCollection();
        
        
        // The map is cleared instead of replaced because the same instance is passed to the
        // implementation below to be filled, and the topology code then reads it back.
        _fabricMap.clear();
        
        // First, get and store the property collections from the SHAImplementation.
        // This will put all the possible property keys into these 4 property collections.
        IPropertyCollection[] pcs =
        {
            _adapterAttributes, _portAttributes, _statisticsAttributes, _scsiAttributes
        };
        
        
        // The volume collection gets its own one-element array because it is filled by a separate
        // call, updateVolAttrs, and is read only when the local host's volumes are built.
        IPropertyCollection[] pcVol =
        {
        		_volumeAttributes
        };
        
        

       	// The volume pass runs first. Its status is overwritten by the next call, so only the main
       	// update's status decides whether discovery goes on.
       	int status = _shaIpml.updateVolAttrs(pcVol);

       	   
        // The implementation fills pcs in the order adapter, port, statistics, SCSI; indices 0 to
        // 3 of pcs refer to them in that order below. It also stores fabric data in _fabricMap
        // under keys such as "GS3_FABRICNAME", "GS3_TOPOLOGY", "GS3_ZONINGCAPABLE" and
        // "GS3_ACTIVEZONING". portWWNSelected is passed through unchanged.
        status = _shaIpml.update(pcs, _fabricMap, portWWNSelected);

        // Returning here skips setRecord at the end of the method, so the discovery record keeps
        // whatever it held before this call.
        if (status == -1) // we failed
        {

            return; // We're all done.
        }

        
        
        //
        // Create the Fabric, Zone, Zone Library, Zone Set Hierarchy.
        //
        
        Fabric fabric = null;

        if (_fabricMap != null) // Fabric Found!
        {
            // The fabric name decides whether a Fabric object exists for this pass; everything
            // that attaches ports to a fabric below checks the resulting reference for null first.
            String fabricName = (String)_fabricMap.get("GS3_FABRICNAME");

            // An empty or missing name leaves fabric null. Switch, HBA and discovered ports are
            // then still modelled, but not attached to any fabric, and populateZoning does
            // nothing.
            if (fabricName != null && fabricName.length() != 0)
            {

                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "FabricName: "+fabricName);
                
                fabric = new Fabric(fabricName);
                elements.add(fabric);
            }
            
            // In-band zoning is opt-in through a JVM system property whose value must be exactly
            // "true", which is case-sensitive. Any other value, or no property, skips both the
            // zoning objects and the extra capability.
            String inbandZoning = System.getProperty("braderex.inband.zoning");
            if ((inbandZoning != null) && 
            		(inbandZoning.equals("true")))
            {
	            try
	            {
	            	

	            	// Only the presence of this key matters; its value is never inspected.
	            	String zoningCapable = (String)_fabricMap.get("GS3_ZONINGCAPABLE");
	            	if (zoningCapable != null)
	            	{
		            	// Zoning objects are built in a separate list and then appended as a
		            	// block, so they follow the fabric in elements.
		            	List temp = new ArrayList();
		            	
		            	// If fabric is null here because no name was reported, populateZoning
		            	// returns without adding anything, but the capability below is still
		            	// appended.
		            	populateZoning(temp, _fabricMap, fabric);
		            	
		            	elements.addAll(temp);
		            	
		
		                // The record's capabilities are copied into an array one slot longer, and
		                // the in-band zoning capability goes in the last slot. For example, 2
		                // existing capabilities give a new array of length 3 with the zoning
		                // capability at index 2.
		                Capability[] capabilities = inbandDiscoveryRecord.getCapabilities();
		                int capLength = capabilities.length;
		                Capability[] capabilitiesNew = new Capability[capLength + 1];
		                for (int capIndex = 0; capIndex < capLength; capIndex++)
		                {
		                    capabilitiesNew[capIndex] = capabilities[capIndex];
		                }
		                // The capability is tied to this pass's fabric object and to the record's
		                // connection; the four boolean flags are passed as they stand.
		                capabilitiesNew[capLength] = ZoningCapability.createInBandZoningCapability(
		                    fabric, inbandDiscoveryRecord.getConnection(), false, true, true, true);
		                inbandDiscoveryRecord.setCapabilities(capabilitiesNew);
	            	}
	            }
	            catch (IllegalArgumentException iae)
	            {
	                // If building the zoning objects or the capability raises
	                // IllegalArgumentException, the local reference now points to a new Fabric
	                // with the same name. The ports added further down are attached to that new
	                // object.
	                fabric = new Fabric(fabricName);
	            }
            }

            // Setup a map to quickly map the ports from the FabricMap.
            // by the ports WWN to their corresponding FCPort.
            // This will help while the ports are in a loop and are attached to one another.
            Map portMap = new HashMap();
            
            // GS3_TOPOLOGY is a list of switch entries, each positional: [switch node WWN, domain
            // ID, list of port entries]. Each port entry is itself a list starting with the port
            // WWN. portMap, declared just above, collects every switch port by WWN across all
            // switches so that later entries can link to earlier ones.
            List topologyList = (List)_fabricMap.get("GS3_TOPOLOGY");
            if (topologyList != null) // Switches Found!
            {

                // Switches are processed in list order, and that order decides which
                // point-to-point links can be resolved through portMap.
                for (int ieIndex = 0; ieIndex < topologyList.size(); ieIndex++)
                {
                    // A null switch entry is skipped without creating anything.
                    List ieEntry = (List)topologyList.get(ieIndex);

                    if (ieEntry == null)
                    {
                        continue; // To next Switch
                    }

                    // The domain ID at position 1 is read alongside the node WWN; only the node
                    // WWN and port list go into the model here.
                    String ieNodeWWN = (String)ieEntry.get(0);
                    String ieDomainID = (String)ieEntry.get(1);

                    List iePortList = (List)ieEntry.get(2);
                    
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, ieNodeWWN);
                    // The switch node is created and added before the null checks below, so a
                    // switch with a missing WWN or port list still appears in elements, just
                    // without ports.
                    FCNode fcNode = new FCNode(ieNodeWWN, FCNode.FCNodeType.SWITCH);
                    elements.add(fcNode);

                    if (ieNodeWWN == null || iePortList == null)
                    {
                        continue; // To next Switch
                    }

                    // Each non-null port entry becomes a port on this switch. What else the entry
                    // creates depends only on its size: 2, 4, or more than 4 items; other sizes
                    // add the port alone.
                    for (int pIndex = 0; pIndex < iePortList.size(); pIndex++)
                    {
                        List pEntryList = (List)iePortList.get(pIndex);
                        // Null port entries are skipped; the remaining ports of the same switch
                        // are still processed.
                        if (pEntryList == null)
                        {
                            continue; // To next Port.
                        }

                        String iePortWWN = (String)pEntryList.get(0);
                        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, iePortWWN);
                        // The port is created on the switch node before the connection handling
                        // below, which uses it as one end of a link or as the owner of a loop.
                        FCPort fcPort = fcNode.addPort(iePortWWN);
                        // Add the port to the elements vector.
                        elements.add(fcPort);

                        // TODO: Is it true that every attached (or detached) port would have
                        // a link on this port??. SHA API provides the fabric address of the
                        // attached port.
                        
                        if (fabric != null)
                        {
                            // Every switch port joins the fabric when one exists.
                            fabric.addPort(fcPort, true);
                        }
                        
                        // The port is registered before its own entry is examined, so the map
                        // holds this port and every switch port handled earlier, across all
                        // switches.
                        portMap.put(iePortWWN, fcPort);

                        // If any other ports are in the pEntryList then they represent
                        // port -> other port connections.
                        // This connection list looks like:
                        // [0] = current port wwn
                        // [1] = connect port #0's WWN
                        // [2] = connect port #0's fabric address
                        // [3] = connect port #0's Node WWN
                        // [4] = connect port #1's WWN
                        // [5] = and so on
                        if (pEntryList.size() == 2)
                        {
                            // A size-2 entry names one other switch port, usually an inter-switch
                            // connection. The link is made only if that port is already in
                            // portMap. When two switch ports point at each other, the link is
                            // therefore created while the second of the pair is processed; an
                            // entry naming a port that never appears produces no link.
                            String attachedPortWWN = (String)pEntryList.get(1);
                            FCPort fcPortAttached = (FCPort)portMap.get(attachedPortWWN);
                            if (fcPortAttached != null)
                            {
                                FCLink fcLink = fcPort.createFCLink(fcPortAttached, true);
                                elements.add(fcLink);
                                // The connection object returned for the attached port is added
                                // too, so both the link and its cable connection appear in
                                // elements.
                                elements.add(fcPortAttached.getConnection());
                            }
                        }
                        else if (pEntryList.size() == 4)
                        {
                            // A size-4 entry describes one directly attached device: [this port
                            // WWN, attached port WWN, attached fabric address, attached node WWN].
                            // The attached node and port are created here as new objects and are
                            // not looked up in portMap.
                            FCNode fcNodeAttached = null;
                            FCPort fcPortAttached = null;

                            String attachedPortWWN = (String)pEntryList.get(1);
                            String attachedFabricAddress = (String)pEntryList.get(2);
                            String attachedNodeWWN = (String)pEntryList.get(3);
                            // WWNDictionary classifies the attached node by its WWN. An HBA is
                            // built with its port WWN as part of its identity, and any other
                            // device only with its node WWN. Either way the node type recorded
                            // here is OTHER.
                            if (WWNDictionary.getDeviceType(attachedNodeWWN) == FCNode.FCNodeType.HBA)
                            {
                                fcNodeAttached = new FCNode(attachedNodeWWN, attachedPortWWN,
                                    FCNode.FCNodeType.OTHER);

                            }
                            else
                            {
                                fcNodeAttached = new FCNode(attachedNodeWWN, FCNode.FCNodeType.OTHER);
                            }
                            // The attached port is created on the new node, then linked to the
                            // switch port just below.
                            fcPortAttached = fcNodeAttached.addPort(attachedPortWWN);

                            // Create the link and add the attached port to the fabric.
                            FCLink fcLink = fcPort.createFCLink(fcPortAttached, true);

                            // Add Node, Port, Link & Cable connection to the element list
                            elements.add(fcNodeAttached);
                            // The attached port is added to elements and to the fabric if one
                            // exists, followed by the link and its connection.
                            elements.add(fcPortAttached);
                            if (fabric != null)
                            {
                                fabric.addPort(fcPortAttached, true);
                            }
                            elements.add(fcLink);
                            elements.add(fcPortAttached.getConnection());

                            // The attached port's fabric address from position 2 is only logged;
                            // no FabricAddress is built from it here.
                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, attachedPortWWN);
                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, attachedNodeWWN);
                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, attachedFabricAddress);
                        }
                        else if (pEntryList.size() > 4)
                        {
                            // This is the case where the port is in a loop.
                            // There are ( ( pEntryList.size() - 1 ) / 3 ) number of attached ports.
                            int attachedCount = ( ( pEntryList.size() - 1 ) / 3 );

                            // Create an FCLoop on the currently created FCPort.
                            FCLoop attachedLoop = fcPort.createFCLoop();
                            // A loop entry holds one triple of (port WWN, fabric address, node
                            // WWN) per attached device after the switch port's own WWN. For
                            // example, size 7 gives (7 - 1) / 3 = 2 devices at positions 1-3 and
                            // 4-6. For size 5, integer division gives 1 device and the single
                            // trailing item is never read.
                            elements.add(attachedLoop);

                            // For device k the triple is read from positions 3k+1, 3k+2 and 3k+3,
                            // so k = 1 uses positions 4, 5 and 6.
                            for (int attachedIndex = 0; attachedIndex < attachedCount; attachedIndex++)
                            {
                                FCNode fcNodeAttached = null;
                                FCPort fcPortAttached = null;

                                // The port WWN, fabric address and node WWN of each loop member
                                // come in that fixed order within its triple.
                                String attachedPortWWN = (String)pEntryList
                                    .get(3 * attachedIndex + 1);
                                String attachedFabricAddress = (String)pEntryList
                                    .get(3 * attachedIndex + 2);
                                String attachedNodeWWN = (String)pEntryList.get(3 * attachedIndex
                                    + 3);
                                // Loop members are classified the same way as a single attached
                                // device: only HBAs get their port WWN as part of their node
                                // identity.
                                if (WWNDictionary.getDeviceType(attachedNodeWWN) == FCNode.FCNodeType.HBA)
                                {
                                    fcNodeAttached = new FCNode(attachedNodeWWN, attachedPortWWN,
                                        FCNode.FCNodeType.OTHER);

                                }
                                else
                                {
                                    fcNodeAttached = new FCNode(attachedNodeWWN, FCNode.FCNodeType.OTHER);
                                }
                                // The member's port is created on its own new node before it is
                                // put on the loop.
                                fcPortAttached = fcNodeAttached.addPort(attachedPortWWN);

                                // Add the attached port to the loop.
                              attachedLoop.addPort(fcPortAttached, true);

                                // Add Node & Port to the element list and the port to the fabric
                                elements.add(fcNodeAttached);
                                // Unlike the size-4 case, loop members get no FCLink; they are
                                // connected only through the switch port's loop.
                                elements.add(fcPortAttached);
                                if (fabric != null)
                                {
                                    fabric.addPort(fcPortAttached, true);
                                }

                                // As with single attached devices, the fabric address is only
                                // logged.
                                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, attachedPortWWN);
                                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, attachedNodeWWN);
                                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, attachedFabricAddress);
                            }

                        } // End of - if (pEntryList.size() > 4)?
                    } // End of - for - looping thru the port list.
                } // End of - for - looping thru the topology list.
            } //End of if - topologyList not null.
        } // End of if - fabricMap not null.


        // The four collections filled by the main update call are dumped at informational level,
        // one line per collection.
        if (pcs[0] != null)
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, pcs[0].toString());
        }
        if (pcs[1] != null)
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, pcs[1].toString());
        }
        if (pcs[2] != null)
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, pcs[2].toString());
        }
        if (pcs[3] != null)
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, pcs[3].toString());
        }

        //
        // Based on the property value, create the elements of IManagedElement type.
        // 


       
        	if (pcs[0] != null) // Adapter property collection not null.
            {
                // Get the total number of adapters.
                String numAdapters = pcs[0].getPropertyValue("NOA");
                // "NOA" holds the adapter count as a decimal string. If it is missing or
                // StringUtil.getInteger gives null, no adapter, port, host, volume or SCSI objects
                // are created in this pass.
                if (numAdapters != null)
                {
                    Integer intValue = StringUtil.getInteger(numAdapters);
                    if (intValue != null)
                    {
                        // The adapter index is used as the suffix in every adapter, port,
                        // discovered-port and LUN key below. For example, adapter 1 reads
                        // "A_NWWN_A1" and "PA_PWWN_A1P0".
                        for (int adapterIndex = 0; adapterIndex < intValue.intValue(); adapterIndex++)
                        {
                            //
                            // Look into A_NWWN, A_NOP, PA_PWWN
                            //
                            IPropertyCollection pcAdapter = new PropertyCollection();
                            // After this call pcAdapter holds unsuffixed keys such as "A_NWWN",
                            // "A_SN" and "A_MF" for this adapter only, because each adapter gets a
                            // new collection.
                            copyAdapterAttributes(pcs[0], pcAdapter, adapterIndex);
                            
                            // An adapter without a node WWN is skipped completely, including its
                            // ports and the host and volume work nested below.
                            String wwn = pcAdapter.getPropertyValue("A_NWWN");                           
                            if (wwn != null)
                            {
                            	// The WWN of port 0 is read directly from the full port collection
                            	// and is needed to build the HBA node. An adapter whose port 0 has
                            	// no WWN is skipped as a whole.
                            	String portWWN = pcs[1]
                                     .getPropertyValue("PA_PWWN_A" + adapterIndex + "P0");
                                 if (portWWN != null)
                                 {
                                     
                                     // The HBA node is identified by its node WWN together with
                                     // its first port WWN.
                                     FCNode fcNode = new FCNode(wwn, portWWN, FCNode.FCNodeType.HBA);
                                     
                                     
                                 	
                                     // A PhysicalElement realizing the HBA, keyed by the node's
                                     // key string, receives the adapter's inventory attributes
                                     // below.
                                     PhysicalElement pe = fcNode.addRealizedBy(fcNode.getKey().toString());
                                     
                                     // Each inventory attribute is applied only when the
                                     // implementation reported it; absent keys leave the physical
                                     // element's values as they were.
                                     String sysSerialNumber = pcAdapter.getPropertyValue("A_SN");
                                     if (sysSerialNumber != null)
                                     {
                                       pe.setSerialNumberInband(sysSerialNumber);
                                     }
                                    
                                     String sysModel = pcAdapter.getPropertyValue("A_MOD");
                                     if (sysModel != null)
                                     {
                                         pe.setModelInband(sysModel);
                                     }
                                                                     
                                     String sysManufacturer = pcAdapter.getPropertyValue("A_MF");
                                     if (sysManufacturer != null)
                                     {
                                         pe.setManufacturerInband(sysManufacturer);
                                     }
                                     
                                     String vendorID = pcAdapter.getPropertyValue("A_VS");
                                     if (vendorID != null)
                                     {
                                         pe.setVendorId(vendorID);
                                     }
                                     
                                     String driverName = pcAdapter.getPropertyValue("A_DN");
                                     if (driverName != null)
                                     {
                                       pe.setDriverName(driverName);
                                     }

                                     String sysVersion = pcAdapter.getPropertyValue("A_FV");
                                     if (sysVersion != null)
                                     {
                                       pe.setFirmwareVersionInband(sysVersion);
                                     }
                                     // The hardware version is kept in its own variable because
                                     // the naming step below depends on it.
                                     String hwVersion = pcAdapter.getPropertyValue("A_HV");
                                     if (hwVersion != null)
                                     {
                                       pe.setVersion(hwVersion);
                                     }
                                     
                                     // sysVersion is reused here for the driver version and then
                                     // for the option ROM version; the firmware version has
                                     // already been applied from it.
                                     sysVersion = pcAdapter.getPropertyValue("A_DV");
                                     if (sysVersion != null)
                                     {
                                       pe.setDriverVersion(sysVersion);
                                     }
                                     
                                     sysVersion = pcAdapter.getPropertyValue("A_ORV");
                                     if (sysVersion != null)
                                     {
                                       pe.setOptionRomVersion(sysVersion);
                                     }                                    
                                     
                                     
                                     
                                     // The physical element is added before the node itself.
                                     elements.add(pe);

                                     
                                     
                                     //TODO Clean up/make conditional on OS.
                                     if (hwVersion != null)
                                     {
                                         // The name is chosen from the hardware version. A version
                                         // containing one of the three listed identifiers gives
                                         // the fixed name with high confidence. A version that
                                         // contains none of them sets no name, even when a
                                         // manufacturer is known. The manufacturer is used as the
                                         // name only when no hardware version was reported.
                                         if (!StringUtil.isStringEmpty(hwVersion))
                                         {	
	                                       	  if (hwVersion.indexOf("FC0310406-12") != -1)
	                                       	  {
	                                       		  fcNode.setName("IBM FAStT HBA");
	                                       		  fcNode.setNameConfidence(ManagedElement.Confidence.HIGH);
	                                       		  
	                                       	  }
	                                       	  else if (hwVersion.indexOf("FC2310405-21") != -1) 
	                                       	  {
	                                       		  fcNode.setName("IBM FAStT HBA");
	                                       		  fcNode.setNameConfidence(ManagedElement.Confidence.HIGH);
	                                       		  
	                                       	}
	                                       	else if (hwVersion.indexOf("FC5010409-22") != -1) 
	                                       	{
	                                       		fcNode.setName("IBM FAStT HBA");
	                                       		fcNode.setNameConfidence(ManagedElement.Confidence.HIGH);
	                                       	
	                                       	}
                                         }
                                     }
                                     else if (sysManufacturer != null)
                                     {
                                    	 fcNode.setName(sysManufacturer);
                                     }
                                     
                                     // A reported description is stored on the HBA node whatever
                                     // name was chosen.
                                     String sysDescr = pcAdapter.getPropertyValue("A_DES");
                                     if (sysDescr != null)
                                     {
                                       fcNode.setDescription(sysDescr);
                                     }                                    
                                     
                                     
                                     // The HBA node goes into elements before its ports, which are
                                     // created further down in this adapter's iteration.
                                     elements.add(fcNode);


                                    // The host is built inside the adapter loop, once for every
                                    // adapter that has a node WWN and a port-0 WWN. With two such
                                    // adapters, two Host objects with the same name are built,
                                    // each holding its own HBA, and the volume pass below runs for
                                    // each.
                                    String localHostName = null;
                                    String ipAddress = null;
                                    

                                    //
                                    // Create the Host that represents this local server.
                                    //
                                    try
                                    {
                                        // The host name and the address come from two separate
                                        // getLocalHost lookups.
                                        localHostName = InetAddress.getLocalHost().getHostName();
                                        ipAddress = InetAddress.getLocalHost().getHostAddress();
                                    }
                                    catch (UnknownHostException uhe)
                                    {
                                        // When the local host cannot be resolved, the loopback
                                        // name and address are used so that a Host object is still
                                        // built.
                                        Debug.println(Debug.CRITICAL, DEBUG_TAG,
                                            "SHAFacade: UnknownHostException");
                                        localHostName = "localhost";
                                        ipAddress = "127.0.0.1";
                                    }    
                                    
                                    if ((localHostName != null) && (ipAddress != null))
                                    {
                                    	// The host is named after the local host name; the address
                                    	// and the HBA are added to it below.
                                    	Host localServer = new Host(localHostName);
                                        
                                        try
                                        {
                                            // The platform key is stored as the version of a
                                            // PhysicalElement realizing the host. An
                                            // UnknownPlatformException is only logged, and the
                                            // host is still built without that element.
                                            Platform platform = Platform.getPlatform();
                                            if (platform != null)
                                            {
                                                // update OS version string
                                                String os = platform.getPlatformKey();
                                                PhysicalElement peHost = 
                                                    localServer.addRealizedBy(localServer.getKey().toString());	
                                                if (os != null)
                                                {
                                                    peHost.setVersion(os);
                                                }
                                                elements.add(peHost);
                                            }
                                        }
                                        catch (UnknownPlatformException upe)
                                        {
                                            Debug.println(Debug.CRITICAL, DEBUG_TAG,
                                                "SHAFacade: UnknownPlatformException");
                                        }                                   
                                        
                                        // The address and name are set after the platform step, so
                                        // they are applied whether or not the platform lookup
                                        // succeeded.
                                        localServer.addIPAddress(ipAddress);
                                        localServer.setName(localHostName);

                                      
                                        // This ties the HBA node to the host before the host is
                                        // added to elements.
                                        localServer.addHBA(fcNode, true);
                                        elements.add(localServer);

                                    
                                        
                                        // The volume collection is logged here once per host
                                        // built, so it appears once per qualifying adapter.
                                        if (pcVol[0] != null)
                                        {
                                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, pcVol[0].toString());
                                        }
                                       
                                        	if (pcVol[0] != null) // Volume property collection not null.
                                        	{
                                        	// Get the total number of volumes.
                                        	String numVols = pcVol[0].getPropertyValue("V_TOTALVOLS");
                         	                	// "V_TOTALVOLS" gives the number of local volumes.
                         	                	// If it is missing or not an integer, the host gets
                         	                	// no OS volumes.
                         	                	if (numVols != null)
                        	                   	{
                                        		    Integer intVolValue = StringUtil.getInteger(numVols);
                                        		    if (intVolValue != null)
                                        		    {
                                        		    	int volSize = intVolValue.intValue();
						                             
                                        		    	// The volume index is the "_V" suffix, so volume 2
                                        		    	// is read from keys such as "V_ONAME_V2".
                                        		    	for (int volIndex = 0; volIndex < volSize; volIndex++)
                                        		    	{
                           					                             //
                           					                             // Create the OSVolume object for this volume
                           					                             //
                           					                             IPropertyCollection pcVolume =
                           					                                 new PropertyCollection();
                           					                             // After the copy, pcVolume holds unsuffixed keys
                           					                             // "V_PATH", "V_LABEL", "V_ONAME", "V_FSNAME" and
                           					                             // "V_DRVS" for this volume.
                           					                             copyVolumeAttributes(pcVol[0], pcVolume,
                           					                                 volIndex);

                              					                             // Path, label, OS name, file-system name and drive
                              					                             // list are read together; only the OS name is
                              					                             // required to create the volume.
                              					                             String volumeAccessPath = pcVolume.getPropertyValue("V_PATH");
                              					                             String volumeLabel = pcVolume.getPropertyValue("V_LABEL");
                              					                             String volumeOSName = pcVolume.getPropertyValue("V_ONAME");
                              					                             String  volumeFSName = pcVolume.getPropertyValue("V_FSNAME");
                              					                             String  volumePhysDrives = pcVolume.getPropertyValue("V_DRVS");

                              					                             
                              					                           

                	                             // Create an OSVolume representing
                	                             // the volume.

                						    		        if ( (volumeOSName != null) &&
                						    		        	 	(localServer != null))
                						    		        	{
                						    		        		// A volume with no OS name is skipped. Otherwise the
                						    		        		// host creates the volume under that name, and the
                						    		        		// optional attributes are applied only when present.
                						    		        		OSVolume OSVolumeDiscovered =
                						    		        	 		localServer.createLocalVolume(volumeOSName);
                						    		        		
                						    		        		if (volumeLabel != null)
                						    		        		{
                						    		        			OSVolumeDiscovered.setUserLabel(volumeLabel);
                						    		        		}
                						    		        		
                						    		        		if (volumeFSName != null)
                						    		        		{
                						    		        			OSVolumeDiscovered.setFileSystemName(volumeFSName);
                						    		        		}
                						    		        		
                						    		        		if (volumeAccessPath != null)
                						    		        		{
                						    		        			OSVolumeDiscovered.setAccessPath(volumeAccessPath);
                						    		        		}
                						    		        		
                						    		        		
                						    		        		elements.add(OSVolumeDiscovered);
                						    		        		
                						    		        		
                						    		        		// "V_DRVS" is a comma-separated list of OS device
                						    		        		// names. For example, "d1,d2" results in two
                						    		        		// addOSDeviceName calls, one with "d1" and one with
                						    		        		// "d2".
                						    		        		if (volumePhysDrives != null)
                						    		        		{
                						    		        			String tempstr;
                						    		        			StringTokenizer st = new StringTokenizer(volumePhysDrives, ",");
                						    		        			
                						    		        			if (st != null)
                						    		        			{
                						    		        				try {
                						    		        					   // The loop has no exit test of its own; it ends when
                						    		        					   // nextToken throws NoSuchElementException after the
                						    		        					   // last token. The catch then adds the volume, and
                						    		        					   // continue moves on to the next volume, skipping the
                						    		        					   // add after this block. That later add is therefore
                						    		        					   // reached only when "V_DRVS" was not reported.
                						    		        					   while (true) {
                						    		        						   tempstr =st.nextToken();
                						    		        						   if (tempstr !=null) 
                						    		        							   OSVolumeDiscovered.addOSDeviceName(tempstr);
                						    		        					   }
                						    		        					} catch(NoSuchElementException nse) {
                						    		        						elements.add(OSVolumeDiscovered);
                						    		        						continue;
                						    		        					}
                						    		        			}
                						    		        			
                						    		        		}
                						    		        		
                						    		        		elements.add(OSVolumeDiscovered);
                						    		        		
                 					                           }
                						    		        	}
                                        		    	}
                                        	}
                                     }

                                    }
                                    
                                    
                                    

                                    
                                    //
                                    // Loop through the ports of the current adapter
                                    //
                                    if (pcs[1] != null) // Ports property collection not null.
                                    {
                                        // The port count comes from the adapter collection under
                                        // the suffixed key "A_NOP_A" plus the adapter index, not
                                        // from pcAdapter.
                                        String numPorts = pcs[0].getPropertyValue("A_NOP_A"
                                            + adapterIndex);
                                        if (numPorts != null)
                                        {
                                            Integer intPortValue = StringUtil
                                                .getInteger(numPorts);
                                            if (intPortValue != null)
                                            {
                                                // Port indices run from 0, and port 0 is the port
                                                // whose WWN already identified the HBA node above.
                                                for (int portIndex = 0; portIndex < intPortValue
                                                    .intValue(); portIndex++)
                                                {
                                                    // The direct-connect loop is reset for each local
                                                    // port, so discovered ports only join a loop created
                                                    // on their own local port.
                                                    FCLoop directConnectLoop = null;

                                                    // portWWN, which held the port-0 WWN, is reassigned
                                                    // here for each port and later again for each
                                                    // discovered port.
                                                    portWWN = pcs[1].getPropertyValue("PA_PWWN_A"
                                                        + adapterIndex + "P" + portIndex);
                                                    // A port with a missing or empty WWN is skipped
                                                    // together with all of its discovered ports and
                                                    // LUNs.
                                                    if (portWWN != null && portWWN.length() != 0)
                                                    {
                                                        // Retrieve the Port Properties for
                                                        // this port.
                                                        IPropertyCollection pcPort = new PropertyCollection();
                                                        // pcPort now holds unsuffixed keys such as "PA_PT",
                                                        // "PA_PFCID" and "PA_PSPD" for this port.
                                                        copyPortAttributes(pcs[1], pcPort,
                                                            adapterIndex, portIndex);

                                                        // Create local FCPort object.
                                                        FCPort fcPort = fcNode.addPort(portWWN);
                                                        // Each local port is created on the HBA node and
                                                        // added right away, ahead of its controller.
                                                        elements.add(fcPort);

                                                        // Create the local SCSIController.
                                                        // Indicate that this is the Initiator
                                                        // SCSIController for the local port.
                                                        SCSIController fcPortController = fcPort.createSCSIController(true);
                                                        // The local port gets an initiator controller marked
                                                        // as having accessed storage. This same controller
                                                        // is linked to every LUN found behind the port's
                                                        // discovered ports.
                                                        fcPortController.markAccessedStorageSet(true);
                                                        elements.add(fcPortController);
                                                        
                                                        // "PA_PFCID" is read as hex: the first six
                                                        // characters form three two-digit fields passed to
                                                        // FabricAddress in order. For example, "010A1F"
                                                        // gives 1, 10 and 31. A shorter string is ignored,
                                                        // characters after the sixth are not read, and a
                                                        // parse error leaves the address unset.
                                                        String fabricAddressString = pcPort.getPropertyValue("PA_PFCID");
                                                        if (fabricAddressString != null)
                                                        {
                                                        	try
                                                        	{
                                                        		if (fabricAddressString.length() >= 6)
                                                        		{
                                                        			String subString = fabricAddressString.substring(0, 2);
                                                        			short d = Short.parseShort(subString, 16);
                                                        			subString = fabricAddressString.substring(2, 4);
                                                        			short a = Short.parseShort(subString, 16);
                                                        			subString = fabricAddressString.substring(4, 6);
                                                        			short p = Short.parseShort(subString, 16);
                                                        			FabricAddress fabricAddress = new FabricAddress(d, a, p);
                                                        			fcPort.setFabricAddress(fabricAddress);
                                                        		}
                                                        	}
                                                        	catch (Exception e)
                                                        	{
                                                        	}
                                                        }
                                                        
                                                        // The port type text is expected to be present here,
                                                        // because both setPortType and the equality test
                                                        // below call methods on it.
                                                        String portTypeString = pcPort.getPropertyValue("PA_PT");
                                                        setPortType(fcPort, portTypeString);
                                                        
                                                        // Only the exact text "NLPORT" creates a loop,
                                                        // unlike setPortType, which matches substrings.
                                                        // Discovered ports of this local port are then added
                                                        // to the loop.
                                                        if (portTypeString.equals("NLPORT"))
                                                        {
                                                        	// create the loop.
                                                        	directConnectLoop = fcPort.createFCLoop();
                                                        	elements.add(directConnectLoop);
                                                        }
                                                        
                                                        
                                                        // The current speed and the supported maximum speed
                                                        // are each mapped from text such as "2Gbps" to a
                                                        // number by their own helper; unrecognized text
                                                        // leaves the value unset.
                                                        String portSpeedString = pcPort.getPropertyValue("PA_PSPD");
                                                        setPortSpeed(fcPort, portSpeedString);
                                                        
                                                        String portMaxSpeedString = pcPort.getPropertyValue("PA_SSPD");
                                                        setPortMaxSpeed(fcPort, portMaxSpeedString);
                                                        
                                                        
                                                        ((NetworkPort)fcPort).setPortNumber((short) 0);
                                                        
                                                        String symbolicNameString = pcPort.getPropertyValue("PA_SN");
                                                        // The symbolic name and OS device name are set as
                                                        // reported, including null when the key was absent.
                                                        fcPort.setSymbolicName(symbolicNameString);
                                                        
                                                        String osDeviceNameString = pcPort.getPropertyValue("PA_OSDN");
                                                        fcPort.setOSDeviceName(osDeviceNameString);
                                                        
                                                        String portStateString = pcPort.getPropertyValue("PA_PS");
                                                        // "PA_PS" is decimal text. Integer.parseInt throws
                                                        // NumberFormatException for null or non-numeric
                                                        // input, which leaves the state unset. The cast to
                                                        // byte keeps only the low 8 bits, so 300 becomes 44.
                                                        int portState = 0;
                                                        try
                                                        {
                                                        portState = Integer.parseInt(portStateString);
                                                        fcPort.setPortState((byte)portState);
                                                        }
                                                        catch (NumberFormatException nfe)
                                                        {
                                                        }
                                                        
                                                        String maxFrameSizeString = pcPort.getPropertyValue("PA_MFS");                                                        
                                                        // The maximum frame size is parsed the same way; a
                                                        // missing or non-numeric value leaves the port's
                                                        // maximum transfer unit unset.
                                                        long maxFrameSize = 0;
                                                        try
                                                        {
                                                        	maxFrameSize = Long.parseLong(maxFrameSizeString);
                                                        	((NetworkPort)fcPort).setActiveMaximumTU(maxFrameSize);
                                                        }
                                                        catch (NumberFormatException nfe)
                                                        {
                                                        }
                                                        
                                                        // The class-of-service text and the two FC4 type
                                                        // strings are decoded character by character by the
                                                        // helpers further down.
                                                        String supportedCOSString = pcPort.getPropertyValue("PA_SCOS");
                                                        setSupportCOS(fcPort, supportedCOSString);
                                                        
                                                        String activeFC4String = pcPort.getPropertyValue("PA_AFC4T");
                                                        setActiveFC4(fcPort, activeFC4String);
                                                        
                                                        String supportedFC4TypesString = pcPort.getPropertyValue("PA_SFC4T");
                                                        setSupportedFC4(fcPort, supportedFC4TypesString);
                                                        
                                                        pcPort.getPropertyValue("PA_FN");
                                                        
                                                        //Add the port to the fabric.
                                                        if (fabric != null)
                                                        {
                                                        	// Without a fabric the port is explicitly given a
                                                        	// null fabric, so no fabric association is left from
                                                        	// elsewhere.
                                                        	fabric.addPort(fcPort, true);
                                                        }
                                                        else
                                                        {
                                                        	fcPort.setFabric(null, false);
                                                        }
                                                        
                                                        
                                                        

                                                        

                                                        //
                                                        // Loop through the Discovered Ports of
                                                        // the current Port.
                                                        // 
                                                        String numDiscoveredPorts = pcs[1]
                                                            .getPropertyValue("PA_NODP_A"
                                                                + adapterIndex + "P"
                                                                + portIndex);
                                                        // "PA_NODP" plus the adapter and port suffix gives
                                                        // the number of ports seen behind this local port;
                                                        // if it is missing or not an integer, no discovered
                                                        // ports or LUNs are built.
                                                        if (numDiscoveredPorts != null)
                                                        {
                                                            Integer intDiscoveredPortValue = StringUtil
                                                                .getInteger(numDiscoveredPorts);
                                                            if (intDiscoveredPortValue != null)
                                                            {
                                                                for (int discoveredPortIndex = 0; discoveredPortIndex < intDiscoveredPortValue
                                                                    .intValue(); discoveredPortIndex++)
                                                                {
                                                                    // Discovered-port keys add "DP" and the discovered
                                                                    // index to the port suffix. For example, adapter 0,
                                                                    // port 1, discovered port 2 reads "PA_PWWN_A0P1DP2".
                                                                    portWWN = pcs[1]
                                                                        .getPropertyValue("PA_PWWN_A"
                                                                            + adapterIndex
                                                                            + "P"
                                                                            + portIndex
                                                                            + "DP"
                                                                            + discoveredPortIndex);
                                                                    // A discovered port with a missing or empty WWN is
                                                                    // skipped together with its LUNs.
                                                                    if (portWWN != null
                                                                        && portWWN.length() != 0)
                                                                    {
                                                                        // Retrieve the Discovered
                                                                        // Port
                                                                        // Properties for this port.
                                                                        IPropertyCollection pcDiscoveredPort = new PropertyCollection();
                                                                        // pcDiscoveredPort now holds unsuffixed keys such as
                                                                        // "PA_NWWN" and "PA_PT" for this discovered port,
                                                                        // copied from the full port collection.
                                                                        copyDiscoveredPortAttributes(
                                                                            pcs[1],
                                                                            pcDiscoveredPort,
                                                                            adapterIndex,
                                                                            portIndex,
                                                                            discoveredPortIndex);
                                                                        
                                                                        // Create the FCNode to represent the discovered device.
                                                                        // If found.
                                                                        String discoveredNodeWWN = pcDiscoveredPort.getPropertyValue("PA_NWWN");
                                                                        // Without a node WWN the discovered port is skipped
                                                                        // entirely, including its LUNs.
                                                                        if (discoveredNodeWWN != null)
                                                                        {
                                                                            FCNode fcNodeDiscovered = null;
                                                                            
                                                                            // The same WWNDictionary rule as in the switch
                                                                            // topology applies: an HBA is identified by node and
                                                                            // port WWN, anything else by node WWN alone, and
                                                                            // both are typed OTHER.
                                                                            if (WWNDictionary.getDeviceType(discoveredNodeWWN) == FCNode.FCNodeType.HBA)
                                                                            {
                                                                                fcNodeDiscovered = new FCNode(discoveredNodeWWN, portWWN,
                                                                                    FCNode.FCNodeType.OTHER);

                                                                            }
                                                                            else
                                                                            {
                                                                                fcNodeDiscovered = new FCNode(discoveredNodeWWN, FCNode.FCNodeType.OTHER);
                                                                            }
                                                                            // The discovered node is added before its port, and
                                                                            // its port is added only after all its attributes
                                                                            // are set.
                                                                            elements.add(fcNodeDiscovered);
                                                                            
                                                                            FCPort fcPortDiscovered = fcNodeDiscovered.addPort(portWWN);
                                                                            
                                                                            // The target controller and the ComputerSystem are
                                                                            // created lazily on the first LUN below. A
                                                                            // discovered port that reports no LUNs therefore
                                                                            // gets neither.
                                                                            SCSIController fcPortDiscoveredController = null;
                                                                            ComputerSystem discoveredSystem = null;
                                                                            
                                                                            
                                                                            
                                                                            // The fabric address is decoded exactly as for the
                                                                            // local port, from the first six hex characters in
                                                                            // three pairs.
                                                                            fabricAddressString = pcDiscoveredPort.getPropertyValue("PA_PFCID");
                                                                            if (fabricAddressString != null)
                                                                            {
                                                                            	try
                                                                            	{
                                                                            		if (fabricAddressString.length() >= 6)
                                                                            		{
                                                                            			String subString = fabricAddressString.substring(0, 2);
                                                                            			short d = Short.parseShort(subString, 16);
                                                                            			subString = fabricAddressString.substring(2, 4);
                                                                            			short a = Short.parseShort(subString, 16);
                                                                            			subString = fabricAddressString.substring(4, 6);
                                                                            			short p = Short.parseShort(subString, 16);
                                                                            			FabricAddress fabricAddress = new FabricAddress(d, a, p);
                                                                            			fcPortDiscovered.setFabricAddress(fabricAddress);
                                                                            		}
                                                                            	}
                                                                            	catch (Exception e)
                                                                            	{
                                                                            	}
                                                                            }
                                                                            
                                                                            // The discovered port's type text is expected to be
                                                                            // present, since setPortType calls methods on it.
                                                                            portTypeString = pcDiscoveredPort.getPropertyValue("PA_PT");
                                                                            setPortType(fcPortDiscovered, portTypeString);
                                                                            
                                                                            
                                                                            portSpeedString = pcDiscoveredPort.getPropertyValue("PA_PSPD");
                                                                            setPortSpeed(fcPortDiscovered, portSpeedString);
                                                                            

                                                                            portMaxSpeedString = pcDiscoveredPort.getPropertyValue("PA_SSPD");
                                                                            setPortMaxSpeed(fcPortDiscovered, portMaxSpeedString);
                                                                            
                                                                                                                                                
                                                                            
                                                                            symbolicNameString = pcDiscoveredPort.getPropertyValue("PA_SN");
                                                                            fcPortDiscovered.setSymbolicName(symbolicNameString);
                                                                            
                                                                            osDeviceNameString = pcDiscoveredPort.getPropertyValue("PA_OSDN");
                                                                            fcPortDiscovered.setOSDeviceName(osDeviceNameString);
                                                                            
                                                                            
                                                                            portStateString = pcDiscoveredPort.getPropertyValue("PA_PS");
                                                                            portState = 0;
                                                                            try
                                                                            {
                                                                            portState = Integer.parseInt(portStateString);
                                                                            fcPortDiscovered.setPortState((byte)portState);
                                                                            }
                                                                            catch (NumberFormatException nfe)
                                                                            {
                                                                            }
                                                                            
                                                                            maxFrameSizeString = pcDiscoveredPort.getPropertyValue("PA_MFS");                                                        
                                                                            maxFrameSize = 0;
                                                                            try
                                                                            {
                                                                            	maxFrameSize = Long.parseLong(maxFrameSizeString);
                                                                            	((NetworkPort)fcPortDiscovered).setActiveMaximumTU(maxFrameSize);
                                                                            }
                                                                            catch (NumberFormatException nfe)
                                                                            {
                                                                            }
                                                                            
                                                                            supportedCOSString = pcDiscoveredPort.getPropertyValue("PA_SCOS");
                                                                            setSupportCOS(fcPortDiscovered, supportedCOSString);
                                                                            
                                                                            activeFC4String = pcDiscoveredPort.getPropertyValue("PA_AFC4T");
                                                                            setActiveFC4(fcPortDiscovered, activeFC4String);
                                                                            
                                                                            supportedFC4TypesString = pcDiscoveredPort.getPropertyValue("PA_SFC4T");
                                                                            setSupportedFC4(fcPortDiscovered, supportedFC4TypesString);
                                                                            
                                                                            // The discovered port joins the fabric when there is
                                                                            // one, and the direct-connect loop when its local
                                                                            // port is "NLPORT".
                                                                            elements.add(fcPortDiscovered);
                                                                            
                                                                            
                                                                            
                                                                            if (fabric != null)
                                                                            {
                                                                            	fabric.addPort(fcPortDiscovered, true);
                                                                            }
                                                                            
                                                                            //Add the discovered port to the direct attached.
                                                                            //loop as well.
                                                                            if (directConnectLoop != null)
                                                                            {
                                                                            	directConnectLoop.addPort(fcPortDiscovered, true);
                                                                            }
                                                                            
                                                                            

                                                                            //
                                                                            // Look into each of the LUNS for the discovered node
                                                                            //
                                                                            String numLUNs = pcs[1]
                                                                                .getPropertyValue("NOL_A"
                                                                                    + adapterIndex
                                                                                    + "P"
                                                                                    + portIndex
                                                                                    + "DP"
                                                                                    + discoveredPortIndex);
                                                                            // "NOL" plus the full discovered-port suffix gives
                                                                            // the LUN count; if it is missing or not an integer,
                                                                            // no volumes are built for this discovered port.
                                                                            if (numLUNs != null)
                                                                            {
                                                                                Integer intDiscoveredPortLunValue = StringUtil
                                                                                    .getInteger(numLUNs);
                                                                                if (intDiscoveredPortLunValue != null)
                                                                                {
                                                                                    // One SCSIController is created per Discovered
                                                                                    // Port, so the SCSI Property Collection is
                                                                                    // kept at this level, one per Discovered Port.

                                                                                    IPropertyCollection pcSCSI = new PropertyCollection();

                                                                                    
                                                                                    
                                                                                    
                                                                                    // LUN keys in the SCSI collection add "L" and the
                                                                                    // LUN index to the discovered-port suffix. For
                                                                                    // example, "S_LUN_A0P1DP2L3" is LUN 3.
                                                                                    for (int discoveredPortLunIndex = 0; discoveredPortLunIndex < intDiscoveredPortLunValue
                                                                                        .intValue(); discoveredPortLunIndex++)
                                                                                    {
                                                                                        StorageVolume sv;
                                                                                        
                                                                                        // The SCSI attributes come from pcs[3]; the copy
                                                                                        // also writes "S_TIMSTP" with the current time.
                                                                                        copySCSIAttributes(
                                                                                                pcs[3],
                                                                                                pcSCSI,
                                                                                                adapterIndex,
                                                                                                portIndex,
                                                                                                discoveredPortIndex,
                                                                                            discoveredPortLunIndex);

                                                                                        // S_LUN has the form bus:target:lun
                                                                                        String lunString = pcSCSI.getPropertyValue("S_LUN");
                                                                                        // Each of the three ids stays -1 unless its token
                                                                                        // parses. For example, "0:2:5" gives bus 0, target 2
                                                                                        // and lun 5, while "0:x:5" gives bus 0 and leaves
                                                                                        // target and lun at -1.
                                                                                        int lun = -1;
                                                                                        int bus = -1;
                                                                                        int target = -1;
                                                                                        if (lunString != null)
                                                                                        {
                                                                                            String tempstr;
                                                                                            StringTokenizer st = new StringTokenizer(lunString, ":");
                                                                                            if (st != null)
                                                                                            {
                                                                                            	try
                                                                                            	{
                                                                                            		// The tokens are read in the order bus, target, lun.
                                                                                            		// A non-numeric or missing token stops parsing and
                                                                                            		// leaves that field and the later ones at -1.
                                                                                            		tempstr =st.nextToken();
                                                                                            		bus = Integer.parseInt(tempstr, 10);
                                                                                            		tempstr =st.nextToken();
                                                                                            		target = Integer.parseInt(tempstr, 10);
                                                                                            		tempstr =st.nextToken();
                                                                                            		lun = Integer.parseInt(tempstr, 10);
                                                                                            	}
                                                                                            	catch(NumberFormatException nfe)
                                                                                            	{}
                                                                                            	catch(NoSuchElementException nsee)
                                                                                            	{}
                                                                                            }
                                                                                        }
                                                                                        
                                                                                        
                                                                                        // The first LUN creates a ComputerSystem keyed by
                                                                                        // the discovered node WWN, attaches the node to it,
                                                                                        // and creates the target controller on the
                                                                                        // discovered port. Later LUNs reuse both.
                                                                                        if (fcPortDiscoveredController == null)
                                                                                        {
                                                                                        	// Create an system object representing the SCSI node.
                                                                                        	discoveredSystem = new ComputerSystem(fcNodeDiscovered.getNodeWWN());
                                                                                        	elements.add(discoveredSystem);
                                                                                        	discoveredSystem.setNode(fcNodeDiscovered, true);
                                                                                        	
                                                                                        	// Create a controller to represent the connection
                                                                                        	// from the FCNode to the Discovered FCPort.
                                                                                        	fcPortDiscoveredController = fcPortDiscovered.createSCSIController(false);
                                                                                        	elements.add(fcPortDiscoveredController);   
                                                                                        }
                                                                                        
                                                                                        
                                                                                        // Create the storage volume that
                                                                                        // represents the
                                                                                        // storage unit in the manual discovery tree under the
                                                                                        // routed storage.
                                                                                        // TODO: We really need a key for this volume,
                                                                                        // but this key is not always provided by the SHA.
                                                                                        String LunUniqueID = pcSCSI.getPropertyValue("S_SN");
                                                                                        // The "S_SN" value is used as the volume key when
                                                                                        // present. Otherwise the key joins the local port
                                                                                        // WWN, the discovered port WWN and the parsed lun
                                                                                        // with underscores, such as "<local>_<remote>_3".
                                                                                        // When the lun did not parse, the key ends in "_-1".
                                                                                        if (LunUniqueID != null)
                                                                                        {
                                                                                        	sv = discoveredSystem.createStorageVolume(LunUniqueID);
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                        	sv = discoveredSystem.createStorageVolume(fcPort
                                                                                        			.getPortWWN() + "_"
                                                                                                    + fcPortDiscovered.getPortWWN() + "_"
                                                                                                    + lun);
                                                                                        }
                                                                                        
                                                                                        // The storage interface links the local initiator
                                                                                        // controller to this discovered port's target
                                                                                        // controller and the volume.
                                                                                        SCSIInterface intfc = fcPortController
                                                                                                .createAccessedStorage(fcPortDiscoveredController, sv);
			                                                                            elements.add(sv);
			                                                                            elements.add(intfc);
                                                                                        
			                                                                           
			                                                                       
			                                                                            
			                                                                            // The ids come from the S_LUN tokens; the initiator
			                                                                            // id receives the bus value.
			                                                                            intfc.setLunId(lun);
			                                                                            intfc.setTargetId(target);
			                                                                            intfc.setInitiatorId(bus);

                                                                                        
                                                                                        // "S_DT" is decimal text parsed as a long and cast
                                                                                        // to byte, so only its low 8 bits are kept; missing
                                                                                        // or non-numeric text leaves the device type unset.
                                                                                        String deviceTypeString = pcSCSI.getPropertyValue("S_DT");
                                                                                        try
	                                                                                    	{
	                                                                                    	long deviceType = Long.parseLong(deviceTypeString, 10);
	                                                                                    	sv.setLunDeviceType((byte)deviceType);
	                                                                                    	}
                                                                                        catch (NumberFormatException nfe)
	                                                                                    	{
	                                                                                    	}
                                                                                        
                                                                                        String blocksizeString = pcSCSI.getPropertyValue("S_BS");
                                                                                        String logicalblockaddressString = pcSCSI.getPropertyValue("S_LBA");
                                                                                        
                                                                                        // Both values are parsed in one try block. If the
                                                                                        // block size parses but the LBA does not, the block
                                                                                        // size is set without LBA or total size; if the
                                                                                        // block size fails, nothing is set. For example, 512
                                                                                        // × 2097152 gives a total of 1073741824; the product
                                                                                        // is a plain long multiplication.
                                                                                        try
                                                                                        {
                                                                                        	long blockSize = Long.parseLong(blocksizeString, 10);
			                                                                            	sv.setBlockSize(blockSize);
			                                                                            	long logicalBlockAddress = Long.parseLong(logicalblockaddressString, 10);
			                                                                            	sv.setLogicalBlockAddress(logicalBlockAddress);
			                                                                            	
			                                                                            	// Update the Total Volume Size (BlockSize * # blocks)
			                                                                            	long totalSize = logicalBlockAddress * blockSize;
			                                                                            	sv.setTotalSize(totalSize);
                                                                                        }
		                                                                            	catch (NumberFormatException nfe)
                                                                                        {
                                                                                        }
                                                                                        
                                                                                        // "S_TIMSTP" is always written by
                                                                                        // copySCSIAttributes, so this timestamp is the time
                                                                                        // of the copy in milliseconds, not a value from the
                                                                                        // implementation.
                                                                                        String timestampString = pcSCSI.getPropertyValue("S_TIMSTP");
                                                                                        try
                                                                                        {
                                                                                        	long timeStamp = Long.parseLong(timestampString, 10);
                                                                                        	intfc.setTimestamp(timeStamp);
                                                                                        }
                                                                                        catch (NumberFormatException nfe)
                                                                                        {
                                                                                        }
                                                                                        
                                                                                        // "S_TIM" is parsed as a decimal long and stored
                                                                                        // only when it parses.
                                                                                        String timingString = pcSCSI.getPropertyValue("S_TIM");
                                                                                        try
                                                                                        {
                                                                                        	long timing = Long.parseLong(timingString, 10);
                                                                                        	intfc.setTiming(timing);
                                                                                        }
                                                                                        catch (NumberFormatException nfe)
                                                                                        {
                                                                                        }
                                                                                        
                                                                                        // The OS device name is applied only when reported.
                                                                                        String OsDeviceName = pcSCSI.getPropertyValue("S_OSNAME");
                                                                                        if (OsDeviceName != null)
                                                                                        {
                                                                                        	try
                                                                                        	{
                                                                                        		intfc.setOSDeviceName(OsDeviceName);
                                                                                        	}
                                                                                        	catch (NumberFormatException nfe)
                                                                                        	{
                                                                                        	}
                                                                                        }
                                                                                        
                                                                                        // The whole S_LUN text is also parsed as one number.
                                                                                        // This succeeds only for a plain value. For example,
                                                                                        // "5" tokenizes as bus 5 with target and lun left at
                                                                                        // -1, and this step then sets the lun id to 5.
                                                                                        // "0:2:5" fails to parse and keeps the lun id 5 set
                                                                                        // from its tokens.
                                                                                        try
                                                                                        {
                                                                                        	int osLun = Integer.parseInt(lunString, 10);
                                                                                        	intfc.setLunId(osLun);
                                                                                        }
                                                                                        catch (NumberFormatException nfe)
                                                                                        {
                                                                                        }

                                                                                        // Each storage volume gets its own PhysicalElement
                                                                                        // keyed by the volume's key string.
                                                                                        PhysicalElement peSCSI = sv.addRealizedBy(sv
                                                                                                    .getKey().toString());
                                                                                        elements.add(peSCSI);
                                                                                        
                                                                                        // "S_SN" serves both as the volume key above and as
                                                                                        // this element's serial number.
                                                                                        String scsiSerialNumber = pcSCSI.getPropertyValue("S_SN");
                                                                                        if (scsiSerialNumber != null)
                                                                                        {
                                                                                        	peSCSI.setSerialNumber(scsiSerialNumber);
                                                                                        }
                                                                                        
                                                                                        String scsiFWVersion = pcSCSI.getPropertyValue("S_FWR");
                                                                                        if (scsiFWVersion != null)
                                                                                        {
                                                                                        	peSCSI.setFirmwareVersion(scsiFWVersion);
                                                                                        }

                                                                                        String scsiVendorName = pcSCSI.getPropertyValue("S_VN");
                                                                                        String scsiProductID = pcSCSI.getPropertyValue("S_PID");
                                                                                        String UnitSrno = pcSCSI.getPropertyValue("S_UNITSN");
                                                                                        
                                                                                        // A PhysicalElement for the discovered system is
                                                                                        // created and added for each LUN that reports a
                                                                                        // vendor, product ID or unit serial number. Vendor
                                                                                        // and product go to both the volume and system
                                                                                        // elements; the unit serial goes to the system only.
                                                                                        if ((scsiVendorName != null) ||
                                                                                        		(scsiProductID != null) ||
                                                                                        		(UnitSrno != null))
                                                                                        {
                                                                                        	PhysicalElement peDiscStorageSystem = discoveredSystem.addRealizedBy(discoveredSystem.getKey().toString());
                                                                                        	elements.add(peDiscStorageSystem);

                                                                                        	if (scsiVendorName != null)
                                                                                        	{
                                                                                        		peSCSI.setManufacturerInband(scsiVendorName);
                                                                                        		peDiscStorageSystem.setManufacturerInband(scsiVendorName);
                                                                                        	}

                                                                                        	if (scsiProductID != null)
                                                                                        	{
                                                                                        		peSCSI.setModelInband(scsiProductID);
                                                                                        		peDiscStorageSystem.setModelInband(scsiProductID);
                                                                                        	}

                                                                                        	if (UnitSrno != null)
                                                                                        	{
                                                                                        		peDiscStorageSystem.setSerialNumberInband(UnitSrno);
                                                                                        	}
                                                                                        	
                                                                                        }
                                                                                        
                                                                                        // The discovered node is named by joining vendor,
                                                                                        // product ID and firmware with no separator, so "V",
                                                                                        // "P" and "1.0" give "VP1.0". Each later LUN with
                                                                                        // all three values sets the name again, so the last
                                                                                        // one processed decides it.
                                                                                        if ((scsiVendorName != null) &&
                                                                                        		(scsiProductID != null) &&
                                                                                        		(scsiFWVersion != null))
                                                                                        {
                                                                                        	fcNodeDiscovered.setName(scsiVendorName + 
                                                                                        			scsiProductID + scsiFWVersion);
                                                                                        }
                                                                                    }
                                                                                }

                                                                            } // End of if numLUNs != null

                                                                        } // End of if discoveredNodeWWN != null
                                                                    } // End of if portWWN != null (discovered port)
                                                                } // End of for - Handling of Discovered Ports of current FCPort.
                                                            } // End of if intDiscoveredPortValue != null

                                                        } // End of if numDiscoveredPorts != null
                                                    } // End of if portWWN != null
                                                } // End of for - Handling of Ports.
                                            } // End of if intPortValue != null
                                        } // End of if numPorts != null
                                    } // End of if pcs[1] (ports pc) not null.
                                }
                            } // End of if adapterWWN != null
                        } // End of for - Handling of Adapters
                    } // End of if intValue != null
                } // End of if numAdapters != null
            } // End of if pc[0] (adapter pc) not null.
        
                
        // The whole pass reaches the record in this single call, which runs only when the main
        // update did not fail.
        inbandDiscoveryRecord.setRecord(elements);
    }


	/**
	 * Maps port type text to a numeric code by substring tests in a fixed order, where the first
	 * match wins. Order matters because "NLPORT" and "FLPORT" both contain "LPORT", so they are
	 * tested before the LPORT branch. Text that matches no test leaves the port type unchanged.
	 */
	private void setPortType(FCPort fcPort, String portType) 
    {
		// Descriptive texts are tested first, then the short port names; "NPORT" does not match
		// "NLPORT", and "FPORT" does not match "FLPORT".
		if (portType.indexOf("Other Port Type") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 1);
		}
		else if (portType.indexOf("Port Not Present") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 0);
		}
		else if (portType.indexOf("NPORT") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 300);
		}
		else if (portType.indexOf("NLPORT") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 301);
		}
		else if (portType.indexOf("FLPORT") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 306);
		}
		else if (portType.indexOf("FPORT") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 305);
		}
		else if (portType.indexOf("EPORT") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 304);
		}
		else if (portType.indexOf("GPORT") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 352);
		}
		// The following 2 are mapped to the "other" port type.
		else if (portType.indexOf("LPORT") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 1);
		}
		else if (portType.indexOf("PTP") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 1);
		}
		else if (portType.indexOf("Unrecognized") != -1)
		{
			((NetworkPort)fcPort).setPortType((short) 0);
		}
	}

	/**
	 * Maps speed text to a number; 1073741824 is 2 to the power 30, and the other two values are 2
	 * and 10 times that. "10Gbps" does not contain "1Gbps", because its "1" is followed by "0", so
	 * the test order cannot misclassify it. Unmatched text leaves the speed unset.
	 */
	private void setPortSpeed(FCPort fcPort, String portSpeed) 
	{
		// The text is expected to be non-null, since indexOf is called on it directly.
		if (portSpeed.indexOf("1Gbps") != -1)
		{
			((NetworkPort)fcPort).setSpeed(1073741824L);
		}
		else if (portSpeed.indexOf("2Gbps") != -1)
		{
			((NetworkPort)fcPort).setSpeed(2147483648L);
		}
		else if (portSpeed.indexOf("10Gbps") != -1)
		{
			((NetworkPort)fcPort).setSpeed(10737418240L);
		}
	}

	/**
	 * Same mapping and same order rule as setPortSpeed, applied to the supported maximum speed.
	 */
	private void setPortMaxSpeed(FCPort fcPort, String portMaxSpeed) 
	{
		if (portMaxSpeed.indexOf("1Gbps") != -1)
		{
			((NetworkPort)fcPort).setMaxSpeed(1073741824L);
		}
		else if (portMaxSpeed.indexOf("2Gbps") != -1)
		{
			((NetworkPort)fcPort).setMaxSpeed(2147483648L);
		}
		else if (portMaxSpeed.indexOf("10Gbps") != -1)
		{
			((NetworkPort)fcPort).setMaxSpeed(10737418240L);
		}
	}
	
	

	/**
	 * Every matching character adds one class of service through independent tests, so several can
	 * be added. For example, "23" adds 2 and 3, and "F" adds 7; characters such as "5" are
	 * ignored.
	 */
	private void setSupportCOS(FCPort fcPort, String cos) 
	{		
		// "F" is tested first and adds 7; the digit tests that follow each add their own value.
		if (cos.indexOf("F") != -1)
		{
			fcPort.addSupportedCOS((short) 7);
		}
		if (cos.indexOf("1") != -1)
		{
			fcPort.addSupportedCOS((short) 1);
		}
		if (cos.indexOf("2") != -1)
		{
			fcPort.addSupportedCOS((short) 2);
		}
		if (cos.indexOf("3") != -1)
		{
			fcPort.addSupportedCOS((short) 3);
		}
		if (cos.indexOf("4") != -1)
		{
			fcPort.addSupportedCOS((short) 4);
		}
		if (cos.indexOf("6") != -1)
		{
			fcPort.addSupportedCOS((short) 6);
		}
	}
	
	/**
	 * Each character found in the text adds one active FC4 type through independent tests. Several
	 * characters map to the same code: "1" and "2" both add 4, and "E" and "F" both add 1. For
	 * example, "12" calls addActiveFC4Types(4) twice.
	 */
	private void setActiveFC4(FCPort fcport, String fc4) 
	{		
		if (fc4.indexOf("1") != -1)
		{
			fcport.addActiveFC4Types((short) 4);
		}
		if (fc4.indexOf("2") != -1)
		{
			fcport.addActiveFC4Types((short) 4);
		}
		if (fc4.indexOf("3") != -1)
		{
			fcport.addActiveFC4Types((short) 8);
		}
		if (fc4.indexOf("4") != -1)
		{
			fcport.addActiveFC4Types((short) 9);
		}
		if (fc4.indexOf("5") != -1)
		{
			fcport.addActiveFC4Types((short) 17);
		}
		if (fc4.indexOf("6") != -1)
		{
			fcport.addActiveFC4Types((short) 18);
		}
		if (fc4.indexOf("7") != -1)
		{
			fcport.addActiveFC4Types((short) 19);
		}
		if (fc4.indexOf("8") != -1)
		{
			fcport.addActiveFC4Types((short) 21);
		}
		if (fc4.indexOf("9") != -1)
		{
			fcport.addActiveFC4Types((short) 23);
		}
		if (fc4.indexOf("A") != -1)
		{
			fcport.addActiveFC4Types((short) 22);
		}
		if (fc4.indexOf("B") != -1)
		{
			fcport.addActiveFC4Types((short) 25);
		}
		if (fc4.indexOf("C") != -1)
		{
			fcport.addActiveFC4Types((short) 26);
		}
		if (fc4.indexOf("D") != -1)
		{
			fcport.addActiveFC4Types((short) 32);
		}
		if (fc4.indexOf("E") != -1)
		{
			fcport.addActiveFC4Types((short) 1);
		}
		if (fc4.indexOf("F") != -1)
		{
			fcport.addActiveFC4Types((short) 1);
		}
		if (fc4.indexOf("G") != -1)
		{
			fcport.addActiveFC4Types((short) 36);
		}
		if (fc4.indexOf("H") != -1)
		{
			fcport.addActiveFC4Types((short) 64);
		}
		// "0" is tested last and adds code 0 whenever a zero appears anywhere in the text,
		// including inside a longer value such as "10".
		if (fc4.indexOf("0") != -1)
		{
			fcport.addActiveFC4Types((short) 0);
		}
	}
	
	/**
	 * Same character table as setActiveFC4, applied to the supported FC4 types.
	 */
	private void setSupportedFC4(FCPort fcport, String fc4) 
	{		
		if (fc4.indexOf("1") != -1)
		{
			fcport.addSupportedFC4Types((short) 4);
		}
		if (fc4.indexOf("2") != -1)
		{
			fcport.addSupportedFC4Types((short) 4);
		}
		if (fc4.indexOf("3") != -1)
		{
			fcport.addSupportedFC4Types((short) 8);
		}
		if (fc4.indexOf("4") != -1)
		{
			fcport.addSupportedFC4Types((short) 9);
		}
		if (fc4.indexOf("5") != -1)
		{
			fcport.addSupportedFC4Types((short) 17);
		}
		if (fc4.indexOf("6") != -1)
		{
			fcport.addSupportedFC4Types((short) 18);
		}
		if (fc4.indexOf("7") != -1)
		{
			fcport.addSupportedFC4Types((short) 19);
		}
		if (fc4.indexOf("8") != -1)
		{
			fcport.addSupportedFC4Types((short) 21);
		}
		if (fc4.indexOf("9") != -1)
		{
			fcport.addSupportedFC4Types((short) 23);
		}
		if (fc4.indexOf("A") != -1)
		{
			fcport.addSupportedFC4Types((short) 22);
		}
		if (fc4.indexOf("B") != -1)
		{
			fcport.addSupportedFC4Types((short) 25);
		}
		if (fc4.indexOf("C") != -1)
		{
			fcport.addSupportedFC4Types((short) 26);
		}
		if (fc4.indexOf("D") != -1)
		{
			fcport.addSupportedFC4Types((short) 32);
		}
		if (fc4.indexOf("E") != -1)
		{
			fcport.addSupportedFC4Types((short) 1);
		}
		if (fc4.indexOf("F") != -1)
		{
			fcport.addSupportedFC4Types((short) 1);
		}
		if (fc4.indexOf("G") != -1)
		{
			fcport.addSupportedFC4Types((short) 36);
		}
		if (fc4.indexOf("H") != -1)
		{
			fcport.addSupportedFC4Types((short) 64);
		}
		// As in setActiveFC4, any "0" in the text adds code 0 whatever other characters are
		// present.
		if (fc4.indexOf("0") != -1)
		{
			fcport.addSupportedFC4Types((short) 0);
		}
	}

	/**
     * Populate the adapter attributes property collection with the relevant
     * picked out attributes.
     * 
     * @param in the incoming property collection.
     * @param out the outgoing property collection.
     * @param adapterIndex which adapter to grab the attributes from.
     */
    private void copyAdapterAttributes(
        IPropertyCollection in,
        IPropertyCollection out,
        int adapterIndex)
    {
        // The outgoing key is the incoming key without its
        // last '_' suffix (e.g. "A_MF_A0" becomes "A_MF").
        // Value is copied as is.

        copyToProperyCollection(in, out, "A_MF_A" + adapterIndex);
        // Only keys that the implementation reported are copied; each new out collection therefore
        // holds just this adapter's available values.
        copyToProperyCollection(in, out, "A_SN_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_MOD_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_DES_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_NWWN_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_NSN_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_HV_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_DV_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_ORV_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_FV_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_VS_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_NOP_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_DN_A" + adapterIndex);
        copyToProperyCollection(in, out, "A_TIM_A" + adapterIndex);        
    }

    /**
     * Populate the port attributes property collection with relevant attributes.
     * 
     * @param in the incoming property collection
     * @param out the outgoing property collection
     * @param adapterIndex which adapter to get this port from
     * @param portNo which port number to get these values from
     */
    private void copyPortAttributes(
        IPropertyCollection in,
        IPropertyCollection out,
        int adapterIndex,
        int portNo)
    {
        // The outgoing key is the incoming key without its
        // last '_' suffix (e.g. "PA_PT_A0P1" becomes "PA_PT").
        // Value is copied as is.

        copyToProperyCollection(in, out, "PA_NWWN_A" + adapterIndex + "P" + portNo);
        // The port WWN is copied here too, although update reads it straight from the full port
        // collection before calling this.
        copyToProperyCollection(in, out, "PA_PWWN_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_PFCID_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_PT_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_PS_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_SCOS_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_SFC4T_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_AFC4T_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_SN_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_OSDN_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_SSPD_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_PSPD_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_MFS_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_FN_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_NODP_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_TIM_A" + adapterIndex + "P" + portNo);
        copyToProperyCollection(in, out, "PA_ALT_A" + adapterIndex + "P" + portNo);
        // The LUN count key "NOL" is copied with the same suffix rule, giving "NOL" in the output.
        copyToProperyCollection(in, out, "NOL_A" + adapterIndex + "P" + portNo);

        
    }

    /**
     * Populate the property collection with attributes for the attached node.
     * 
     * @param in the incoming property collection
     * @param out the outgoing property collection
     * @param adapterIndex which adapter on the local machine to look on
     * @param portIndex which port on the local machine to look on
     * @param discoveredPortIndex which port on the attached loop to look at
     */
    private void copyDiscoveredPortAttributes(
        IPropertyCollection in,
        IPropertyCollection out,
        int adapterIndex,
        int portIndex,
        int discoveredPortIndex)
    {
        // The outgoing key is the incoming key without its
        // last '_' suffix (e.g. "PA_PT_A0P1DP2" becomes "PA_PT").
        // Value is copied as is.

        copyToProperyCollection(in, out, "PA_NWWN_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        // The same attribute set as for a local port, keyed with the extra "DP" index; the output
        // keys are identical to a local port's, so the same reading code applies.
        copyToProperyCollection(in, out, "PA_PWWN_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_PFCID_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_PT_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_PS_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_SCOS_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_SFC4T_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_AFC4T_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_SN_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_OSDN_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_SSPD_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_PSPD_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_MFS_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_FN_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_NODP_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_TIM_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "PA_ALT_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
        copyToProperyCollection(in, out, "NOL_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex);
    }

    /**
     *  Copy the volume related attributes, like access path, label and
     *  file system name, into the outgoing property collection.
     * @param in the incoming property collection
     * @param out the outgoing property collection
     * @param volumeIndex which volume to look at
     */
    private void copyVolumeAttributes(
    	        IPropertyCollection in,
    	        IPropertyCollection out,
    	        int volumeIndex)
    {
    	
        // Volume keys end in "_V" and the index, so "V_PATH_V2" becomes "V_PATH" in the output.
        copyToProperyCollection(in, out, "V_PATH_V" + volumeIndex);
        copyToProperyCollection(in, out, "V_LABEL_V" + volumeIndex);
        copyToProperyCollection(in, out, "V_ONAME_V" + volumeIndex);
        copyToProperyCollection(in, out, "V_FSNAME_V" + volumeIndex);
        copyToProperyCollection(in, out, "V_DRVS_V" + volumeIndex);
        
    }


    /**
     * Populate the property collection with the SCSI attributes for a LUN of
     * the attached node, and stamp it with the current time (S_TIMSTP).
     * 
     * @param in the incoming property collection
     * @param out the outgoing property collection
     * @param adapterIndex which adapter on the local machine to look on
     * @param portIndex which port on the local machine to look on
     * @param discoveredPortIndex which port on the attached loop to look at
     * @param discoveredPortLunIndex which storage device to look at
     */
    private void copySCSIAttributes(
        IPropertyCollection in,
        IPropertyCollection out,
        int adapterIndex,
        int portIndex,
        int discoveredPortIndex,
        int discoveredPortLunIndex)
    {
        // SCSI keys end in the full adapter, port, discovered-port and LUN suffix; for example,
        // "S_LUN_A0P1DP2L3" becomes "S_LUN".
        copyToProperyCollection(in, out, "S_LUN_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_DT_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_VN_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_PID_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_FWR_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_UNITSN_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_SN_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_LBA_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_BS_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_TS_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_TIM_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        copyToProperyCollection(in, out, "S_OSNAME_A" + adapterIndex + "P" + portIndex + "DP"
            + discoveredPortIndex + "L" + discoveredPortLunIndex);
        // The timestamp is taken when the copy is made, not when the implementation gathered the
        // data.
        long timeStamp = System.currentTimeMillis();
        
        // The value is stored as a decimal string, which update parses back with Long.parseLong.
        out.setPropertyValue("S_TIMSTP", "" + timeStamp);
    }

    /**
     * Print out a property value from a collection.
     * 
     * @param pc The Property Collection.
     * @param key The property key.
     */
    private void printProperty(
        IPropertyCollection pc,
        String key)
    {
        // Nothing is logged when the key is absent.
        String property = pc.getPropertyValue(key);
        if (property != null)
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG , key+" : "+property);
        }
    }
    
    /**
     * Copy a value from an incoming property collection to an outgoing property
     * collection. The outgoing key is the incoming key with everything from its
     * last '_' on removed, and it is marked read-only.
     * 
     * @param pcIn The incoming property collection.
     * @param pcOut the outgoing property collection.
     * @param key The key to use for the copy.
     */
    private void copyToProperyCollection(
        IPropertyCollection pcIn,
        IPropertyCollection pcOut,
        String key)
    {
        // Absent keys are skipped, so out keeps any value it already had for that subkey.
        String property = pcIn.getPropertyValue(key);
        if (property != null)
        {
        	// The key must contain an underscore; every key built in this class does. For example,
        	// "PA_PWWN_A0P0DP1" is cut at its last underscore to "PA_PWWN".
        	int index = key.lastIndexOf("_");
        	String subkey = key.substring(0, index);

        	pcOut.setPropertyValue(subkey, property);
            // The copied property is marked read-only right after its value is set.
            pcOut.setWritable(subkey, false);
        }
    }

    /**
     * Build a structure so that the SHA implementation can understand the fabric, zone set, zones, etc.
     * @param  fabric The logical fabric.
     * @param  zoneSet The active set of zones.
     * @return List Returns a list. First member of list is fabricname, 
     *               second member is zoneset name, third (and last) member is a list of zones.
     *               Each zone in the list of zones is followed by a list of zone members.
     *               Each zone member is a FCNode/FCPort WWN or DomainPort or FabricAddress.
     *               Returns null if an argument or a name is missing.
     */
    private List buildFabricList(IFabric fabric, IZoneSet zoneSet)
    {
        // If fabric or zoneSet is null, the list stays null and setActiveZoneSet then sends
        // nothing.
        List fabricList = null;
        
        if (fabric != null && zoneSet != null)
        {
            String fabricName = fabric.getFabricName();
            if (fabricName == null)
            {
                Debug.println(Debug.CRITICAL, DEBUG_TAG , "buildFabricList: fabricName is null");
                return null;
            }
            
            // The zone set's label is preferred; its zone set name is the fallback, and a set with
            // neither aborts the whole build. The cast assumes the zone set object also implements
            // IManagedElement.
            String zoneSetName = ((IManagedElement)zoneSet).getLabel();
            if (zoneSetName == null)
            {
                zoneSetName = zoneSet.getZoneSetName();
                if (zoneSetName == null)
                {
                    Debug.println(Debug.CRITICAL, DEBUG_TAG , "buildFabricList: zoneSetName is null");
                    return null;
                }
            }
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG , "ZoneSETName: "+zoneSetName);
            
            // The finished structure looks like [fabric name, "SANav_" + set name, zone list]. The
            // zone list alternates a prefixed zone name with that zone's member list, for example
            // ["SANav_Z1", [wwnA, "3~7"], "SANav_Z2", [...]].
            fabricList = new ArrayList();
            fabricList.add(fabricName);
            
            // Prepend SANav_ for Zone Set names
            fabricList.add("SANav_" + zoneSetName);
            
            List zoneList = new ArrayList();
            // The zone list is added to fabricList before it is filled; the zones below are
            // appended to the same list object.
            fabricList.add(zoneList);
            
            // Zones are visited in the order the zone set returns them, and that order is kept in
            // the list.
            IZone[] zones = zoneSet.getZones();
            for (int zoneIndex = 0; zoneIndex < zones.length; zoneIndex++)
            {
                ZoneMember[] zoneMembers = zones[zoneIndex].getMembers();

                // Zone names follow the same rule as the set name: label first, then zone name.
                String zoneName = ((IManagedElement)zones[zoneIndex]).getLabel();
                if (zoneName == null)
                {
                    zoneName = zones[zoneIndex].getZoneName();
                    if (zoneName == null)
                    {
                        Debug.println(Debug.CRITICAL, DEBUG_TAG , "buildFabricList: zoneName is null");
                        // A single zone with no name discards everything built so far and returns
                        // null, so setActiveZoneSet returns -1 without contacting the
                        // implementation.
                        return null;
                    }
                }
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG , "ZoneName: "+zoneName);
                
                // Prepend SANav_ for Zone names
                zoneList.add("SANav_" + zoneName);
                
                // Each zone's member list directly follows its name in the zone list.
                List zoneMemberList = new ArrayList();
                zoneList.add(zoneMemberList);
                
                for (int zoneMemberIndex = 0; zoneMemberIndex < zoneMembers.length; zoneMemberIndex++)
                {
                    // Only the three member types below are encoded; a member of any other type is
                    // left out of the list.
                    int zoneMemberType = zoneMembers[zoneMemberIndex].getType();
                    switch (zoneMemberType)
                    {
                        // Domain and port are joined with "~", so domain 3 and port 7 become
                        // "3~7"; populateZoning splits on the same character.
                        case ZoneMember.DOMAIN_PORT: // domain/port member
                            DomainPort domainPort = zoneMembers[zoneMemberIndex].getDomainPort();
                            short domain = domainPort.getDomain();
                            short port = domainPort.getPort();
                            // Domain to port separator is ~
                            zoneMemberList.add(domain + "~" + port);
                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG ,
                                "Domain: "+domain+" port: "+port);
                            break;

                        case ZoneMember.FABRIC_ADDRESS: // fabric address member
                            FabricAddress fabricAddress = zoneMembers[zoneMemberIndex].getFabricAddress();
                            // A fabric-address member is marked with a leading "^" followed by its
                            // hex form, which populateZoning recognizes.
                            zoneMemberList.add("^" + fabricAddress.toHexString());
                            break;

                        case ZoneMember.WWN: // WWN member
                            String wwn = zoneMembers[zoneMemberIndex].getWWN();
                            // A WWN member is added with no marker; populateZoning treats any
                            // member without "~" or "^" as a WWN.
                            zoneMemberList.add(wwn);
                            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG , "WWN: "+wwn);
                            break;
                    }
                }
            }
        }
        
        return fabricList;
    }

    private void populateZoning(List element, Map fabricMap, IFabric ifabric)
    {
    	
    	// The interface is cast to the concrete Fabric because zone library creation and
    	// active-set updates are called on Fabric.
    	Fabric fabric =(Fabric) ifabric;
        // Nothing happens without a non-empty map and a fabric, so a pass whose fabric had no name
        // produces no zoning objects.
        if (fabricMap != null && fabricMap.size() != 0 && fabric != null)
        {
            // "GS3_ACTIVEZONING" is expected to be present as a list whose first entry describes
            // the active zone set.
            List zoneManagerList = (List)fabricMap.get("GS3_ACTIVEZONING");
            // With no active zoning, an empty zone library marked for replacement is still added,
            // and the fabric's active zone set is cleared, so the record states that there is no
            // active zoning.
            if (zoneManagerList.size() <= 0)
            {
                Debug.println(Debug.CRITICAL, DEBUG_TAG , "zoneManagerList is empty");

                // Zone Library always goes with zone configuration record.
                ZoneLibrary zoneLibrary = fabric.createDiscoveredZoneLibrary();
                zoneLibrary.setZoneSetsUT(ManagedElement.UpdateType.REPLACE);
                zoneLibrary.setZonesUT(ManagedElement.UpdateType.REPLACE);
                element.add(zoneLibrary);

                fabric.setDiscoveredActiveZoneSet(null);
                return;
            }

            // A null first entry stops here, before any zone library is created, and the fabric's
            // active set is left untouched.
            List zoneSetList = (List)zoneManagerList.get(0);
            if (zoneSetList == null)
            {
                Debug.println(Debug.CRITICAL, DEBUG_TAG , "no zoneSetList");
                return;
            }

            // The zone set entry is [set name, zone 1, zone 2, ...], and each zone is [zone name,
            // member, ...]. A leading "SANav_" is removed, so "SANav_Prod" becomes "Prod"; names
            // without the prefix are kept as they are.
            String zoneSetName = (String)zoneSetList.get(0);
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG , "ZoneSet: "+zoneSetName);
            // Remove SANav_ prefix for Zone Set names
            if (zoneSetName.startsWith("SANav_"))
            {
                zoneSetName = zoneSetName.substring("SANav_".length());
            }
            
            // Zone Library always goes with zone configuration record.
            ZoneLibrary zoneLibrary = fabric.createDiscoveredZoneLibrary();
            // Both update types are REPLACE, so the discovered zone sets and zones replace earlier
            // ones rather than merging with them.
            zoneLibrary.setZoneSetsUT(ManagedElement.UpdateType.REPLACE);
            zoneLibrary.setZonesUT(ManagedElement.UpdateType.REPLACE);
            element.add(zoneLibrary);
            
            // The zone set is created in the library under the unprefixed name and added right
            // after the library.
            ZoneSet zoneSet = zoneLibrary.createZoneSet(zoneSetName);
            element.add(zoneSet);
            
            
            // Index 0 holds the set name, so zones start at index 1; null zone entries are
            // skipped.
            for (int zoneIndex = 1; zoneIndex < zoneSetList.size(); zoneIndex++)
            {
                List zoneMemberList = (List)zoneSetList.get(zoneIndex);
                if (zoneMemberList != null)
                {
                    // The zone name is at index 0 of its entry and has the same prefix removed.
                    String zoneName = (String)zoneMemberList.get(0);
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG , "   Zone: "+zoneName);
                    // Remove SANav_ prefix for Zone names
                    if (zoneName.startsWith("SANav_"))
                    {
                        zoneName = zoneName.substring("SANav_".length());
                    }
                    // Each zone is created in the library and also added to the active set.
                    Zone zone = zoneLibrary.createZone(zoneName);
                    //TODO: To Check -- Since this is a discovered element -- typically added to
                    // zoneset.
                    zoneSet.addZone(zone);
                    element.add(zone);

                    // Members start at index 1 because index 0 is the zone name; null members are
                    // skipped.
                    for (int zoneMemberIndex = 1; zoneMemberIndex < zoneMemberList.size(); zoneMemberIndex++)
                    {
                        String zoneMember = (String)zoneMemberList.get(zoneMemberIndex);
                        if (zoneMember != null)
                        {
                            // "~" is checked before "^", so a member containing both is treated as
                            // domain/port; a member with neither is a WWN.
                            int indexDomainPort = zoneMember.indexOf("~");
                            int indexFabricAddress = zoneMember.indexOf("^");
                            String domainString = "";
                            String portString = "";
                            String fabricAddressString = "";
                            if (indexDomainPort != -1)
                            {
                                domainString = zoneMember.substring(0, indexDomainPort);
                                portString = zoneMember.substring(indexDomainPort + 1);

                                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG ,
                                    "      ZoneMember: " + domainString + " " + portString);
                                
                                int domain = -1;
                                int port = -1;
                                try
                                {
                                	// A non-numeric domain or port skips only this member;
                                	// continue moves on to the next member of the same zone.
                                	domain = Integer.parseInt(domainString);
                                	port = Integer.parseInt(portString);
                                }
                                catch (NumberFormatException nfe)
                                {
                                	continue;
                                }
                                //create zone member for domain port
                                ZoneMember zoneMemberDP = ZoneMember.create((short)domain, (short)port);
                                // The parsed ints are narrowed to short for ZoneMember.create; for
                                // example, "3~7" gives domain 3 and port 7.
                                zone.addMember(zoneMemberDP);
                            }
                            else if (indexFabricAddress != -1)
                            {
                                // Everything after "^" is parsed as one hex number; a parse
                                // failure skips just this member.
                                fabricAddressString = zoneMember.substring(indexFabricAddress + 1);

                                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG ,
                                    "      ZoneMember: " + fabricAddressString);

                                int fabricAddressInt = 0;
                                try
                                {
                                	fabricAddressInt = Integer.parseInt(fabricAddressString, 16);
                                }
                                catch(NumberFormatException nfe)
                                {
                                	continue;
                                }
                                
                                // The three bytes are taken from bits 16-23, 8-15 and 0-7, so
                                // "^010A1F" gives 0x01, 0x0A and 0x1F in that order.
                                byte d = (byte)((fabricAddressInt & 0x00FF0000) >> 16);
                                byte a = (byte)((fabricAddressInt & 0x0000FF00) >> 8);
                                byte p = (byte)(fabricAddressInt & 0x000000FF);
                                FabricAddress fabricAddress = new FabricAddress(d, a, p);
                                ZoneMember zoneMemberFA = new ZoneMember(fabricAddress);
                                zone.addMember(zoneMemberFA);
                            }
                            else
                            {
                                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG , "      ZoneMember: "+zoneMember);
                                // Any other member text becomes a WWN member exactly as written.
                                ZoneMember zoneMemberWWN = ZoneMember.create(zoneMember);
                                zone.addMember(zoneMemberWWN);
                            }
                        }
                    }
                }
            }

            // The active zone set is assigned to the fabric only after all its zones and members
            // are filled in.
            fabric.setDiscoveredActiveZoneSet(zoneSet);
        }
    }
    
    /**
     * Set the zone deactive for a fabric in the system.
     * 
     * @param  fabric The logical fabric.
     * @return STATUS the status returned by the SHA implementation.
     */
    public int setDeactiveZoneSet(IFabric fabric)
    {
        // Only the fabric name reaches the implementation, and its status is returned as is. A
        // null fabric is not checked for here.
        String fabricName = fabric.getFabricName();          
        return _shaIpml.setDeactiveZoneSet(fabricName);
    }

    /**
     * Set the active zone set for a fabric in the system.
     * 
     * @param  fabric The logical fabric.
     * @param  zoneSet The active set of zones.
     * @param  elements The elements for the zoning configuration that was activated.
     * @return STATUS 0 on success, -1 on failure.
     */
    public int setActiveZoneSet(IFabric fabric, IZoneSet zoneSet, List elements)
    {
        // A null list means a missing argument or name, and then nothing is sent.
        List fabricList  = buildFabricList(fabric, zoneSet);
        
        if (fabricList != null)
        {        
            // A new map is used rather than _fabricMap, so activation does not disturb the state
            // that update fills.
            Map fabricMap = new HashMap();            
            // The implementation activates the flattened zone set and reports the resulting fabric
            // and zoning back through fabricMap.
            int status = _shaIpml.setActiveZoneSet(fabricList, fabricMap);
            
            // On failure, no objects are added to the caller's list.
            if (status == -1) // we failed
            {
                return status;
            }
            
            // The caller's fabric reference is dropped; a new Fabric built from the name the
            // implementation returned owns the zoning objects. If no name comes back,
            // populateZoning adds nothing, and 0 is still returned.
            fabric = null;
            String fabricName = (String)fabricMap.get("GS3_FABRICNAME");

            if (fabricName != null && fabricName.length() != 0)
            {

                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "FabricName: "+fabricName);
                
                fabric = new Fabric(fabricName);
                elements.add(fabric);
            }
            
            // Zoning read back from the implementation is appended to the caller's list after the
            // fabric, in the same form update uses.
            populateZoning(elements, fabricMap, fabric);            
        }

        // When buildFabricList yields null nothing is sent to the SHA implementation, so nothing
        // was activated and -1 is returned.
        return fabricList == null ? -1 : 0;
    }

}
