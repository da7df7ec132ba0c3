/*
 * Discovers a Fibre Channel switch reached over SNMP and turns what it reports into a list of
 * core-model objects stored on the discovery record. discover checks that the record is an SNMP
 * record and that an SNMP engine exists. It then reads the node WWN, the SNMP description and
 * name, the port count, version data, name server entries and per-port data through AncorSupport.
 * From these it builds the switch node and its physical element and one port per switch port. Each
 * port then gets either a link to an attached node or a loop holding the devices found on it. A
 * SwitchOfflineException raised anywhere in that sequence leaves the record null.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.FCLink;
import com.braderex.common.coremodel.FCLoop;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.LogicalElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.NetworkPort;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.WWNDictionary;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.discovery.ancor.AncorLoopStatus;
import com.braderex.server.discovery.ancor.AncorNameServerEntry;
import com.braderex.server.discovery.ancor.AncorPort;
import com.braderex.server.discovery.ancor.AncorSupport;
import com.braderex.server.discovery.ancor.AncorSwitchIpConfig;
import com.braderex.server.discovery.ancor.AncorSwitchSnmpConfig;
import com.braderex.server.discovery.ancor.AncorSwitchStatus;
import com.braderex.server.discovery.ancor.AncorSwitchVersionInfo;
import com.braderex.server.discovery.ancor.SwitchOfflineException;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpVar;

import java.util.ArrayList;
import java.util.List;

public class AncorSwitch implements IDiscoverer {

	/**
	 * DISCOVERY_DEBUG_TAG is not declared here, so it resolves from the IDiscoverer interface and
	 * becomes the parent of this class's tag.
	 */
	private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("AncorSwitch", DISCOVERY_DEBUG_TAG); 
	/**
	 * These SNMP object identifiers are the values this discoverer offers as handler keys in
	 * getHandlerKeys. OIDdesc and OIDsysName are the two values discover requests.
	 */
	private static final String ancorSysObjectID = "1.3.6.1.4.1.1663";
	private static final String sunSysObjectID = "1.3.6.1.4.1.42.2.28.3.4.1.1.2";
	private static final String OIDdesc = ".1.3.6.1.2.1.1.1.0";
	private static final String OIDcontact = ".1.3.6.1.2.1.1.4.0";
	private static final String OIDsysName = ".1.3.6.1.2.1.1.5.0";
	private static final String OIDlocation = ".1.3.6.1.2.1.1.6.0";

	/**
	 * Port type codes compared with AncorPort.getPortType(). Code 1 takes the point-to-point
	 * branch, and codes 2, 4 and 5 take the loop branch.
	 */
	private static final int  ANCOR_F_PORT = 0x01;
	private static final int  ANCOR_FL_PORT = 0x02;
	private static final int  ANCOR_SL_PORT = 0x04;
	private static final int  ANCOR_TL_PORT = 0x05;
    
	private IPlug _owner;

	/**
	 * Returns two keys: the first identifier with ".*" appended, and the second exactly as
	 * written.
	 */
	public String[] getHandlerKeys() {
	    return new String[] {
	        ancorSysObjectID + ".*", sunSysObjectID
	    };
	}
	
	public void setPlug(IPlug owner) {
	    _owner = owner;
	}
    	

	/**
	 * The record ends up holding one of three things. It is null on a wrong record type, a missing
	 * SNMP engine, a bad SNMP reply or an offline switch. It is an empty list when the switch
	 * reports no node WWN. Otherwise it is the full list of built elements.
	 */
	public void discover(IDiscoveryRecord param) {
    	SnmpDiscoveryRecord snmpRecord = null;
	    try {
	        // A record of any other type cannot carry the IP address needed below, so the record
	        // is cleared and discovery stops.
	        snmpRecord = (SnmpDiscoveryRecord) param;
	    } catch (ClassCastException cce) {
	        Debug.println(Debug.CRITICAL, DEBUG_TAG,
	         "SnmpDiscoveryRecord ClassCastException In AncorSwitch");
	        param.setRecord(null);
	        return;
	    }

		SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
		String  ipAddress = ipItem.getIP();
		String methodInfo = "AncorSwitch.discover(" + ipAddress + "). ";
	
	    Snmp snmp = Snmp.getInstance();
	    if (snmp == null) {
	        Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + "No SNMP engine ");
	        snmpRecord.setRecord(null);
	        return;
	    }
	    List elements = new ArrayList();

		int portCount = 0;
		int fcAddress = 0;
		try {
			String nodeWWN = AncorSupport.getWWN(ipAddress);
			if (nodeWWN != null) {

		        // Fetch sysDescr and sysName.
		        String OIDsysDescrFull = OIDdesc; // The description.
		        String OIDsysNameFull = OIDsysName;
				String[] reqOids = new String[] { OIDsysDescrFull, OIDsysNameFull };

        		// Exactly two values are expected, one per requested identifier. A null or short
        		// reply clears the record, because the code below indexes both entries.
        		SnmpVar[] responses = snmp.getSnmpVars(ipItem, reqOids, false);
        		if (responses == null || responses.length != reqOids.length) {
            		Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + 
                	"Did not get response for sysOid, fabricOid...");
            		snmpRecord.setRecord(null);
            		return;
        		}
        		String sysDescr = responses[0].toString();
        		String sysName = responses[1].toString();

			    // The model string is a fixed prefix followed by the port count. A 16-port switch,
			    // for example, gives a model ending in "-16".
			    portCount = AncorSupport.getPortCount(ipAddress);
			    String product = new StringBuffer("QLogic SANbox-").append(portCount).toString();

			    // get VersionInfo
			    AncorSwitchVersionInfo versionInfo = getVersionInfo(ipAddress);
			    int firmwareRev = 0;
			    if (versionInfo != null) {
				    int fabricId = versionInfo.getFabricId();
				    int chassisNumber = versionInfo.getChassisNumber();
				    firmwareRev= versionInfo.getFlashRevision();
			        // Packs the fabric id above bit 20 and the chassis number above bit 14. For
			        // example, fabric 1 and chassis 2 give 0x100000 | 0x8000 = 0x108000. fcAddress
			        // stays 0 when no version info is returned.
			        fcAddress = (fabricId << 20)
        					|(chassisNumber << 14);
				}
			    // NameServerEntries
			    AncorNameServerEntry[] nameServerEntries =
        				updateNameServerEntries(ipAddress);
			    // Ports
			    AncorPort[] ports = updatePorts(ipAddress, portCount);
			    // The switch node is realized by a physical element keyed by the node's own key.
			    // That element carries the description, model, maker and firmware.
			    FCNode fcNode = new FCNode(nodeWWN, FCNode.FCNodeType.SWITCH);
				  PhysicalElement pe = ((LogicalElement)fcNode).addRealizedBy(
        				((ManagedElement)fcNode).getKey().toString());
  				  if (sysDescr != null) {
                     ((ManagedElement)pe).setDescription(sysDescr);
                  }
				  if (product != null) {
					  pe.setModel(product);
				  }
				 
				 
				  pe.setManufacturer("Qlogic Corp.");
				  // A firmware revision of 0 means none was read, and it is left unset. Otherwise
				  // it is stored as lowercase hex, so 255 becomes "ff".
				  if ( firmwareRev != 0) {
					  pe.setFirmwareVersion("" + Integer.toHexString(firmwareRev));
				  }
				  elements.add(pe);

			if (sysName != null) {
                ((ManagedElement)fcNode).setName(sysName);
              }
              if (fcAddress != 0) {
                fcNode.setFabricAddress(new FabricAddress(
                               (byte)fcAddress, (byte)0, (byte)0));
              }
              ((LogicalElement)fcNode).addIPAddress(ipAddress);
              fcNode.setMaxNumOfPorts(portCount);
		      elements.add(fcNode);

			  // Log the Name Server entries.
			  AncorNameServerEntry nameServerEntry = null;
			  // The name server entries are only logged here. Attached devices are built from the
			  // port data and loop queries below.
			  for (int i = 0; i < nameServerEntries.length; i++) {
			  		nameServerEntry = nameServerEntries[i];
			  		Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                     	nameServerEntry.toString());
					int classOfService = nameServerEntry.getClassOfService();
					String fc4Types = nameServerEntry.getFc4TypeString();
					int fc4Type0 = (int)nameServerEntry.getFc4Type(0);
					int fc4Type1 = (int)nameServerEntry.getFc4Type(1);
					int fc4Type2 = (int)nameServerEntry.getFc4Type(2);
					int  fcAddressAttachedSwitch = nameServerEntry.getFCAddress();
					long nodeWWNAttachedLong = nameServerEntry.getNodeWwn();
					String nodeWWNString= Long.toHexString(nodeWWNAttachedLong);
					long portWWNAttachedLong = nameServerEntry.getPortWwn();
					String portWWNString= Long.toHexString(portWWNAttachedLong);
					int portType= nameServerEntry.getPortType();
			  		String symNodeName = nameServerEntry.getSymNodeName();
					String symPortName = nameServerEntry.getSymPortName();
			  }

			  //Port and Devices
			  AncorPort port = null;
              // ports[portIndex] is the port fetched with that same zero-based number in
              // updatePorts, so the array always has exactly portCount entries.
              for (int portIndex = 0; portIndex < portCount; portIndex++) {
				port = ports[portIndex];

				// need to build the portWWN here  
				// prefix is 200 then port number then the suffix from sysNodeWWN minus 1st 4 characters.
				if (nodeWWN.length() < 16) {
					Debug.println(Debug.CRITICAL, DEBUG_TAG, "PortWWN can not be built");
				}
				// The port WWN is "200", then the port index, then the node WWN without its first
				// four characters. Port 3 of node "100000c0dd00a1b2" gives "200300c0dd00a1b2".
				String portWWN = "200"+ portIndex+ nodeWWN.substring(4);

				// Port
				Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, 
                	port.toString());
				port.getPortAddress();
				long nWWNLong = port.getNodeWWN();
				long pWWNLong = port.getPortWWN();
				int portLinkState = port.getPortLink();
				int portTypeInt= port.getPortType();
				int portNumber= port.getPortNumber();
				int sequenceState= port.getLinkStage();
				String pWWN = Long.toHexString(pWWNLong);
				String nWWN = Long.toHexString(nWWNLong);
       			// Every switch port gets an FCPort on the switch node, but it reaches the element
       			// list only for the port types handled in the switch below. Any other type code
       			// adds nothing for that port.
       			FCPort  fcPort = fcNode.addPort(portWWN);
				fcPort.setConnection(null);
				// Port numbers start from 1, except for this firmware revision, which starts from 0
				int portBase = 1;
				if (firmwareRev == 14942768) {
					portBase = 0;
				}
				((NetworkPort)fcPort).setPortNumber((short)(port.getPortNumber()+portBase));

				int portType = port.getPortType();
				switch (portType) {
					case ANCOR_F_PORT: {
							((NetworkPort)fcPort).setPortType((short)305);
							elements.add(fcPort);

							// A zero port WWN means nothing is attached to the port, so only the
							// switch port itself is recorded.
							if (pWWNLong == 0L) {
								break;
							}
							// if pWWN = 0 then no other port to Port mapping
	                      	FCNode.FCNodeType nodeWWNType = FCNode.FCNodeType.OTHER;
	                      	// A nonzero link value marks the attached node as a switch and changes
	                      	// this port's type. The fcPort is already in the element list, but the
	                      	// list holds the same object, so the list sees the change.
	                      	if (port.getPortLink() != 0) {  //Is a switch
	                        	nodeWWNType = FCNode.FCNodeType.SWITCH;

								((NetworkPort)fcPort).setPortType((short)304);
	                         }

							FCNode fcNodeAttached = null;
	                            // A node WWN that the dictionary classes as a host adapter is
	                            // built with both node and port WWNs, and is typed OTHER.
	                            if (WWNDictionary.getDeviceType(nWWN) ==
    	                            FCNode.FCNodeType.HBA) {
        	                        fcNodeAttached = new FCNode(nWWN, pWWN, FCNode.FCNodeType.OTHER);
            	                } else {
                	                fcNodeAttached = new FCNode(nWWN, nodeWWNType);
                    	        }

  							FCPort fcPortAttached = fcNodeAttached.addPort(pWWN);
							// Once the link is created, the attached node, its port, the link and
							// the attached port's connection are all added to the element list.
							FCLink fcLink = fcPort.createFCLink(fcPortAttached, true);
							elements.add(fcNodeAttached);
							elements.add(fcPortAttached);
							elements.add(fcLink);
							elements.add(fcPortAttached.getConnection());
						}
						break;
					case ANCOR_FL_PORT:
					case ANCOR_SL_PORT:
					case ANCOR_TL_PORT:
						{
							// Only the three loop codes reach this inner switch, and each one sets
							// its own port type.
							switch(portType) {
								case ANCOR_FL_PORT:
									((NetworkPort)fcPort).setPortType((short)306);
									break;
								case ANCOR_TL_PORT:
									((NetworkPort)fcPort).setPortType((short)308);
									break;
								case ANCOR_SL_PORT:
									((NetworkPort)fcPort).setPortType((short)309);
									break;
								default:
									((NetworkPort)fcPort).setPortType((short)306);
									break;
							}
							elements.add(fcPort);

						// Loop status is queried with the port's self-reported number, not with
						// portIndex. A null status or a null address array means no devices are
						// added for this port.
						AncorLoopStatus loopStatus = getLoopStatus(ipAddress, portNumber);
							if (loopStatus == null) {
								break;
							}
							int[] portAddresses = loopStatus.getRealPortAddresses();
							if (portAddresses == null) {
								break;
							}

							FCLoop fcLoop = null;
        					for (int loopIndex = 0; loopIndex < portAddresses.length; loopIndex++) {
								AncorNameServerEntry loopNsEntry =
            						getNameServerEntry(ipAddress, portAddresses[loopIndex]);
								if (loopNsEntry != null) {
               	            		if (!loopNsEntry.isRejected()) {
										// The loop is created on the first device that is
										// accepted, so a port with no usable loop devices adds no
										// FCLoop to the list.
										if (fcLoop == null) {
											fcLoop = fcPort.createFCLoop();
											elements.add(fcLoop);
										}
										nWWNLong = loopNsEntry.getNodeWwn();
										pWWNLong = loopNsEntry.getPortWwn();
										nWWN = Long.toHexString(nWWNLong);
										pWWN = Long.toHexString(pWWNLong);
 			                        	FCNode fcNodeAttached = null;
            		                	if (WWNDictionary.getDeviceType(nWWN) ==
                   		                		FCNode.FCNodeType.HBA) {
                           		         	fcNodeAttached = new FCNode(nWWN, pWWN);
                                		} else {
                                   		fcNodeAttached = new FCNode(nWWN);
                                   	}
									FCPort fcPortAttached = fcNodeAttached.addPort(pWWN);
									fcLoop.addPort(fcPortAttached, true/*published*/);
									elements.add(fcNodeAttached);
									elements.add(fcPortAttached);
									elements.add(fcPortAttached.getConnection());
                                  } else {
									// On an SL port, a rejected entry still becomes a device. Its
									// WWNs are made by appending the decimal loop address to the
									// switch's node WWN and port WWN, so address 232 appends
									// "232", and the device is named "FC Device".
									if (portType == ANCOR_SL_PORT) {
										if (fcLoop == null) {
											fcLoop = fcPort.createFCLoop();
											elements.add(fcLoop);
										}
										nWWN = nodeWWN + portAddresses[loopIndex];
										pWWN = portWWN + portAddresses[loopIndex];
                                        FCNode fcNodeAttached = null;
           		                    	if (WWNDictionary.getDeviceType(nWWN) ==
           		                       		 FCNode.FCNodeType.HBA) {
       		                            fcNodeAttached =
   		                                   new FCNode(nWWN, portWWN);
	                                	} else {
                                    		fcNodeAttached =
                                        		new FCNode(nWWN);
                                    	}
										((ManagedElement)fcNodeAttached).setName("FC Device");
										FCPort fcPortAttached =
        									fcNodeAttached.addPort(pWWN);
										
										fcLoop.addPort(fcPortAttached, true);
										elements.add(fcNodeAttached);
										elements.add(fcPortAttached);										
										elements.add(fcPortAttached.getConnection());										
									} else {
										// A rejected entry on an FL or TL port is only logged, and
										// the device is skipped.
										Debug.println(Debug.CRITICAL, DEBUG_TAG,
                            				"ANCOR: WARNING: name server entry rejected for loop device");
									}
              		  				}
								} else {
									Debug.println(Debug.CRITICAL, DEBUG_TAG,
                        				"ANCOR: WARNING: no name server entry for loop device");
								}
							}
						}
						break; // case (TL/SL/FL/)_PORT:
					}// switch
				}// FOR
			}
		}
		catch (SwitchOfflineException soe) {
			// Any offline switch aborts the whole discovery, and the partly built list is
			// discarded in favour of a null record.
			elements = null;
		}
	   param.setRecord(elements);
	}//END discover()


private AncorNameServerEntry[] getAllNameServerEntries(String ipAddress)
	throws SwitchOfflineException {
	    return AncorSupport.getAllNameServerEntries(ipAddress);
	}

	/**
	 * Both name-server methods pass the query straight through to AncorSupport. Each call fetches
	 * the switch's current entries again.
	 */
	private AncorNameServerEntry[] updateNameServerEntries(String ipAddress)
	throws SwitchOfflineException {
    	return getAllNameServerEntries(ipAddress);
	}
	
	private AncorPort[] updatePorts(String ipAddress, int portCount)
	throws SwitchOfflineException {
		// Ports are fetched one at a time for numbers 0 to portCount - 1. A port count of 0 gives
		// an empty array, and an offline exception on any port aborts the whole fetch.
		AncorPort tempPorts[] = new AncorPort[portCount];
		for (int portNumber = 0; portNumber < portCount; portNumber++) {
			tempPorts[portNumber] = getPort(ipAddress, portNumber);
		}
		return tempPorts;
	}

	private AncorNameServerEntry getNameServerEntry(String ipAddress, int fcAddress)
	throws SwitchOfflineException {
    	return AncorSupport.getNameServerEntry(ipAddress, fcAddress);
	}

   public AncorSwitchVersionInfo getVersionInfo(String ipAddress)
    throws SwitchOfflineException {
        // Version data is always requested with the fixed address 0xFFFFFD.
        return AncorSupport.getVersionInfo(ipAddress, 0xFFFFFD);
    }

   public AncorSwitchStatus getStatus(String ipAddress)
    throws SwitchOfflineException {
        return AncorSupport.getStatus(ipAddress);
    }

   private AncorPort getPort(String ipAddress, int portNumber)
   	throws SwitchOfflineException {
      return AncorSupport.getPort(ipAddress, portNumber);
	}

	public AncorSwitchIpConfig getIpConfiguration(String ipAddress)
	throws SwitchOfflineException {
    	return AncorSupport.getIpConfiguration(ipAddress);
	}  

	public AncorSwitchSnmpConfig getSnmpConfiguration(String ipAddress)
	throws SwitchOfflineException {
    	return AncorSupport.getSnmpConfiguration(ipAddress);
	}

	/**
	 * portIndex is passed through unchanged. discover supplies the port's self-reported number
	 * here.
	 */
	public AncorLoopStatus getLoopStatus(String ipAddress, int portIndex)
	throws SwitchOfflineException {
    	return AncorSupport.getLoopStatus(ipAddress, portIndex);
	}

}//END class AncorSwitch.
