/*
 * Discovers a Fibre Channel switch over SNMP through the Fibre Alliance MIB, and reads and changes
 * its zoning through a telnet CLI. discover checks which MIB parts answer, then reads the
 * connection unit table to build nodes and physical elements, and picks the row that is the target
 * device. The inherited discoverPorts and the local discoverConnections then build that node's
 * ports and links, and QLogicCLIZoner may read zoning. Every model object is gathered in one
 * collection and set on the SnmpDiscoveryRecord, which gets null when discovery fails. zone sends
 * zoning requests through the same CLI zoner, and logs out in a finally block.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCLoop;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.IFCConnection;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IPhysicalElement;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.LogicalElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.NetworkPort;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.DiscoveryStatus;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.common.util.WWNDictionary;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningCapability;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;
import com.braderex.server.snmp.SnmpVarBind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as both the SNMP discovery handler and the IZoner; it has no fields beyond constants, so
 * each call works on local objects plus inherited helpers and _owner.
 */
public final class QLogicSANBox2 extends FibreAllianceDevice implements IZoner {

	/**
	 * The two sysObjectID values returned as this handler's keys by getHandlerKeys.
	 */
	private static final String _mySysOID1 = ".1.3.6.1.4.1.1663.1.1.1.1.11";
	private static final String _mySysOID2 = ".1.3.6.1.4.1.2021.250.10";

	/**
	 * Prompts and default account passed to QLogicCLIZoner.login by both discover and zone.
	 */
	private static final String LOGIN_PROMPT = "login:";
	private static final String TELNET_PROMPT = ">";
	private static final String DEFAULT_UID = "admin";
	private static final String DEFAULT_PASSWD = "password";

	public QLogicSANBox2() {
		super();
	}

	public String[] getHandlerKeys() {
		String[] results = {_mySysOID1, _mySysOID2};
		return results;
	}

	public void discover(IDiscoveryRecord param) {
		SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord) param;
		OID sysOid = snmpRecord.getSysOID();
		SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
		String ipAddress = snmpRecord.getIpAddress();
		
		// Fast mode is on when the caller's DiscoveryStatus has a positive charmTime; it later
		// lets zone discovery run without waiting for ZoneDiscoveryTimer.
		boolean fastMode = false;
		DiscoveryStatus ds = (DiscoveryStatus)param.getParameter();
		if ( ds != null && ds.charmTime > 0 ) {
			fastMode = true;
		}
		ds = null;
	
		String methodInfo = "FibreAllianceDevice.discover(" + ipAddress + "). ";
		try {
			// A sysOID already marked as lacking the FA MIB is rejected at once with a null
			// record, with no SNMP traffic.
			if(discoveryNotCapableSysOid(sysOid) ) {
				snmpRecord.setRecord(null);
				Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo +
							  " Past history says sysOid is not FA device.");
				return;
			}

			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Started.......");
			Snmp snmp = Snmp.getInstance();
			if (snmp == null) {
				snmpRecord.setRecord(null);
				return;
			}
		
			// The index lookups below depend on this array order: entries 0 to 2 are read as
			// values, and 3 to 6 only show whether a table answers.
			String[] oidStrings = {
				".1.3.6.1.2.1.1.2",
				".1.3.6.1.3.42.2.1.1.1",
				".1.3.6.1.3.42.2.1.1.2",
				".1.3.6.1.3.94.1.6.1",
				".1.3.6.1.3.94.1.12.1",
				".1.3.6.1.3.94.1.10.1",
				".1.3.6.1.3.94.4.5.1"
			};

			OID[] oids = new OID[oidStrings.length];
			for(int i = 0; i<oidStrings.length; i++) {
				oids[i] = new OID(oidStrings[i]);
			}
			
			HashMap results = Snmp.checkMIBAvailability(ipItem, oids);

			// A missing map key means that object or table did not answer; the three varbinds may
			// therefore be null.
			SnmpVarBind sysOidVarbind = (SnmpVarBind) results.get(oids[0]);
			SnmpVarBind fabricNameVarbind = (SnmpVarBind) results.get(oids[1]);
			SnmpVarBind elementNameVarbind = (SnmpVarBind) results.get(oids[2]);
			boolean faConnUnitTable = results.containsKey(oids[3]);
			boolean faLinkTable = results.containsKey(oids[4]);
			boolean faPortTable = results.containsKey(oids[5]);
			boolean faStatistics = results.containsKey(oids[6]);

			// The sysOID read live from the device replaces the record's value, so the vendor
			// lookup and the not-capable marking use it.
			if (sysOidVarbind != null) {
				sysOid = (OID) sysOidVarbind.getVariable().toValue();
			}
			
			if (!faConnUnitTable) {
				// Device failed to return ConnUnitTable - which means device is not FA compliant							
				Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. FA MIB is not available.");
				// record that this sysOID is not capable of returning the required MIB
				setDiscoveryNotCapableSysOid(sysOid);
				snmpRecord.setRecord(null);
				return;
			}

			Collection meObjects = new ArrayList();
			HashMap allNodes = new HashMap();
			// Stays -1 until the target row supplies its principal value; 3 is treated as the
			// principal switch below.
			int isPrincipal = -1;
			Fabric fabric = null;

			// The connection wwn, obtained from fw and en tags, is matched against nodeWwns obtained 
			// from the ConnUnit table to find the hba/switch node instance that represents our 
			// current target device.
			String nodeWwn = null;
			FCNode node = null;

			String connUnitInstance = null;
			byte connUnitId[] = null;
			int numberOfPorts = 0;

			// process fibre alliance fw tag - fabric name
			byte b[];
			if (fabricNameVarbind != null) {
				b = fabricNameVarbind.getVariable().toBytes();

				// Only the first 8 bytes form the fabric name; a shorter value leaves fabric null,
				// so a principal target can name it later.
				if (b != null && b.length >= 8) {
					// fw name can not begin with 0
					if ( b[0] == 0 ) {
						snmpRecord.setRecord(null);
						Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. Fabric Address starts with '0'.");
						return;
					}
					String fabricName = Snmp.toHexString(b, 8);
					fabric = new Fabric(fabricName);
					meObjects.add(fabric);
				}
			}

			// process fibre alliance en tag - node wwn (connection wwn)
			if (elementNameVarbind != null) {
				b = elementNameVarbind.getVariable().toBytes();

				// A present en tag shorter than 8 bytes or starting with 0 aborts with a null
				// record, while an absent tag leaves nodeWwn null and matching falls back to the
				// URL.
				if (b == null || b.length < 8 || b[0] == 0) {
					// we must be able to identify the node
					// which the ip connection maps to
					snmpRecord.setRecord(null);
					Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. Node WWN (< 16 || startsWith('0')).");
					return;
				}
				
				nodeWwn = Snmp.toHexString(b, 8);
			}

			String[] connUnitTableOids = {
				".1.3.6.1.3.94.1.6.1.1",			//0: connUnitId
				".1.3.6.1.3.94.1.6.1.2",			//1: connUnitGlobalId (WWN)
				".1.3.6.1.3.94.1.6.1.3",			//2: connUnitType
				".1.3.6.1.3.94.1.6.1.4",			//3: connUnitNumPorts
				".1.3.6.1.3.94.1.6.1.7",			//4: connUnitModel
				".1.3.6.1.3.94.1.6.1.8",			//5: connUnitSerialNumber
				".1.3.6.1.3.94.1.6.1.10",			//6: connUnitUrl
				".1.3.6.1.3.94.1.6.1.11",			//7: connUnitDomainId
				".1.3.6.1.3.94.1.6.1.20",			//8: connUnitName
				".1.3.6.1.3.94.1.6.1.13"			//9: connUnitPrincipal
			};
			// getData returns the row count; zero rows ends discovery with a null record.
			SnmpTable connUnitTable = new SnmpTable(ipItem, connUnitTableOids);
			int rowCount = connUnitTable.getData();

			if (rowCount == 0) {
				// Device failed to return ConnUnitTable - which means device is not FA compliant							
				snmpRecord.setRecord(null);
				Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. ConnUnitTable returned 0 rows.");
				return;
			}

			// Stays 0xFF unless the target row carries a 3-byte domain id; the value is passed to
			// discoverPorts.
			byte domain = (byte)0xFF;
			for (int index=0; index<rowCount; index++) {
				b = connUnitTable.getValueAt(index, 1).toBytes();
				if ( b == null || b.length < 8 ) {
					continue;
				}

				// skip WWNs that are all zero
				int i = b.length;
				while (i-- > 0) {
					if (b[i] != 0) {
						break;
					}
				}
				if (i > 0) {
					int type = ((Number) connUnitTable.getValueAt(index, 2).toValue()).intValue();
					int ports = ((Number) connUnitTable.getValueAt(index, 3).toValue()).intValue();
					String product = connUnitTable.getValueAt(index, 4).toString();
					String serialNumber = connUnitTable.getValueAt(index, 5).toString();
					String url = connUnitTable.getValueAt(index, 6).toString();
					String name = connUnitTable.getValueAt(index, 8).toString();
					int principal = ((Number) connUnitTable.getValueAt(index, 9).toValue()).intValue();
					String wwn = Snmp.toHexString(b, 8);

					// Every usable row becomes a node with its own physical element, target or
					// not, and is stored in allNodes by node WWN so link peers can reuse it.
					FCNode otherNode = new FCNode(wwn, faDeviceTypeToFCNodeType(type));
					otherNode.setName(name);
					otherNode.setMaxNumOfPorts(ports);
					meObjects.add(otherNode);

					PhysicalElement pe = ((LogicalElement) otherNode).addRealizedBy(otherNode.getKey().toString());
					pe.setSerialNumber(serialNumber);
					meObjects.add(pe);
					pe.setModel(product);

					allNodes.put(wwn, otherNode);

					// An en-tag WWN match always wins; the URL test, which looks for the device IP
					// inside connUnitUrl, applies only while no node is chosen, so a later en-tag
					// match can replace a URL match.
					if ((nodeWwn != null && wwn.equals(nodeWwn)) || 
						(node == null && url.indexOf(ipAddress) >= 0)) {

						// found an HBA or switch node for our target device
						node = otherNode;
						isPrincipal = principal;
						numberOfPorts = ports;
						b = connUnitTable.getValueAt(index, 0).toBytes();
						// connUnitInstance is the unit id as OID sub-identifiers, appended to
						// column OIDs by getFirmware; connUnitId keeps the raw bytes for matching
						// link rows.
						connUnitInstance = OID.bytesToOid(b, -1, 0).toString();
						connUnitId = b;
						b = connUnitTable.getValueAt(index, 7).toBytes();
						// The first byte is used unless it is 0xFF or 0x00: bytes 01 00 00 give
						// domain 0x01, while 00 00 05 give 0x05.
						if (b != null && b.length == 3) {
							if (b[0] != (byte)0xFF && b[0] != (byte)0x00) {
								domain = b[0];
							} else {
								domain = b[2];
							}
						}

						// With no usable fw tag, a principal target (value 3) names the fabric
						// after its own WWN.
						if (fabric == null && isPrincipal == 3) {
							// the principal switch names the fabric
							fabric = new Fabric(wwn);
							meObjects.add(fabric);
						}
					}
				}
			}

			// Without a target node the other units found are still reported, but ports, links and
			// zoning are skipped.
			if (node == null) {
				// did not find node to match on connUnitId
				snmpRecord.setRecord(meObjects);
				Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. Could not match connUnitId for target device.");
				return;
			}

			// Retrieve the instances of PhysicalElement realized by MANAGED ELEMENT
			IPhysicalElement[] physicalElements = ((LogicalElement) node).getRealizedBy();
			// The vendor comes from the sysOID lookup and the firmware from getFirmware; either
			// one is left unset when its lookup returns null.
			if (physicalElements != null && physicalElements.length > 0) {

				// vendor and fw version are set only on the first indexed element
				PhysicalElement pe = (PhysicalElement) physicalElements[0];

				// Get currently configured vendor for vendor oid
				String vendor = VendorOIDDictionary.getVendorName(sysOid);
				if (vendor != null) {
					pe.setManufacturer(vendor);
				}

				// get firmware version post connunit.
				String revision = getFirmware(ipItem, connUnitInstance);
				if (revision != null) {
					pe.setFirmwareVersion(revision);
				}
			}

			//add ip address and assign name confidence level
			((LogicalElement) node).addIPAddress(ipAddress);
			if (((ManagedElement) node).isNameSet()) {
				((ManagedElement) node).setNameConfidence(ManagedElement.Confidence.HIGH);
		    }

			// Connections
			if (faPortTable) {
				
				// discoverPorts returns the target's ports keyed by port WWN, which
				// discoverConnections uses to find the local end of each link.
				HashMap fcPorts = discoverPorts(ipItem, connUnitId, node, domain, 
								  numberOfPorts, faStatistics, meObjects);
				if (fcPorts != null && fcPorts.size() > 0) {

					// clear existing connections before rediscovering links
					Iterator itr = fcPorts.values().iterator();
					FCPort fcPort = null;
					while (itr.hasNext()) {
						// just set the fabric to null, do not try to clear fabric ports
						// for each port that we massage, since that has to be done at a  
						// fabric level.
						fcPort = (FCPort) itr.next();
						fcPort.setConnection(null);
						fcPort.setFabric(null, true);
					}

					if (faLinkTable) {
						discoverConnections(ipItem, connUnitId, node, allNodes, fcPorts, meObjects);
					}
				}
			}

			// if we have a fabric, add ports of various nodes to it
			if (allNodes != null) {
				// With a fabric, the ports of every known node join it, including peers added by
				// discoverConnections.
				if (fabric != null) {
					Iterator itr = allNodes.values().iterator();
					while (itr.hasNext()) {
						fabric.addPorts((FCNode) itr.next(), true);
					}
				} else {
					// Do not show ports - unless the device is behind a switch
					Iterator itr = allNodes.values().iterator();
					FCNode n = null;
					IFCPort[] ps = null;
					int pc = -1;
					while (itr.hasNext()) {
						n = (FCNode) itr.next();
						// Switch ports keep their fabric; only the ports of non-switch nodes are
						// detached.
						if (n.getElementType() != ElementType.FCSWITCH) {
							ps = n.getPorts();
							if (ps != null ) {
								pc = ps.length;

								for (int i=0; i<pc; ++i) {
									((FCPort) ps[i]).setFabric(null, true);
								}
							}
						}
					}
				}
			}

			// discover zoning through the switch CLI when zoning is enabled and due
			String zoningParam = System.getProperty("Zoning", "On");
			// The Zoning system property defaults to On: Off disables CLI zoning, Principal limits
			// it to a principal target, and any other value acts like On. Fast mode skips the
			// timer check.
			if (fabric != null && ipItem.isZoningEnabled() &&
				!zoningParam.equals("Off") &&
				!(zoningParam.equals("Principal") && isPrincipal !=3) &&
				(fastMode || ZoneDiscoveryTimer.isTimeToDiscover(fabric.getFabricName()))) {

				boolean success = false;
				Collection mec = new ArrayList();
				QLogicCLIZoner clizoner = new QLogicCLIZoner();
				try {
					// Both calls use param's connection; whatever getAllZoneInfo put in mec is
					// added to meObjects, whatever it returns.
					clizoner.login(param.getConnection(), LOGIN_PROMPT, TELNET_PROMPT, DEFAULT_UID, DEFAULT_PASSWD);
					success = clizoner.getAllZoneInfo(param.getConnection(), fabric, mec);
					meObjects.addAll(mec);
					ZoneDiscoveryEventGenerator.zoneDiscoverySucceeded(ipItem);
				} catch (ZoningException e) {
					success = false;
					// Failure events are raised only when an owner is set and the response has one
					// of the three listed codes; other codes are only logged.
					if(_owner != null) {
						ZoneResponse zr = e.getZoneResponse();
						if (zr != null) {
							Debug.println(Debug.CRITICAL, DEBUG_TAG, "QLogicSANBox2 " + ipAddress + ": " + zr.getErrorDescription());
							switch(zr.getErrorCode()) {
								case -256:
									ZoneDiscoveryEventGenerator.zoneDiscoveryFailed(_owner, ipItem, 
													"Failed to telnet to switch",
													node.getName(), node.getKey(), node.getNodeWWN());
									break;
								case 1024:
									ZoneDiscoveryEventGenerator.zoneDiscoveryFailed(_owner, ipItem, 
													"Could not telnet to switch; Check connection",
													node.getName(), node.getKey(), node.getNodeWWN());
									break;
								case 1025:
									ZoneDiscoveryEventGenerator.zoneDiscoveryFailed(_owner, ipItem, 
													"Could not telnet to switch; Check userID/password",
													node.getName(), node.getKey(), node.getNodeWWN());
									break;
							}
						}

					}
				} finally {
					// logout runs on every path, including after a failed login.
					clizoner.logout();
				}

				// Only a successful zone read sets the zoning capability, built on a new Fabric
				// that carries just the fabric name.
				if (success == true) {
					Capability zcap = 
						ZoningCapability.createOpenFabricZoningCapability(
							new Fabric(fabric.getFabricName()), 
							param.getConnection(),
							false,
							true,
							true,
							true
						);
					param.setCapabilities(new Capability[]{zcap});
				}
			}
		
			snmpRecord.setRecord(meObjects);
			Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + node + ", " + meObjects.size() + " ME objects created");
			return;
		} catch(ClassCastException cce) {
			setDiscoveryNotCapableSysOid(sysOid);
		} catch(Exception e) {
			Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG, methodInfo + " Exception : " + e.getClass().toString() + ", Message : " + e.getMessage(), e);
		}
		snmpRecord.setRecord(null);
		return;
	}

	/**
	 * Builds the OID from a fixed column prefix, the unit instance and a fixed index, and returns
	 * the string read there; returns null when no Snmp instance exists.
	 */
	protected String getFirmware(SimpleIPAddrItem ipItem, String connUnitInstance) {
		Snmp snmp = Snmp.getInstance();

		if (snmp == null) {
			return null;
		}

		return (snmp.getString(ipItem, ".1.3.6.1.3.94.1.7.1.3" + connUnitInstance + ".4"));
	}

	/**
	 * Walks the link table and, for each row whose local unit is the target, finds or creates the
	 * remote node and port, then joins both ends by the local port's type. New objects go into
	 * meObjects, and allNodes is updated in place so the caller's fabric pass sees new peers.
	 */
	protected void discoverConnections(SimpleIPAddrItem ipItem, byte[] connUnitId, FCNode nodeX, HashMap allNodes, 
									   HashMap nodeXPorts, Collection meObjects) {
		String methodInfo = "QLogicSANBox2.discoverConnections(" + ipItem.getIP() + "). ";
		Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Started. ME Object count : " + meObjects.size());

		SnmpTable table = new SnmpTable(ipItem);

		table.addColumn(".1.3.6.1.3.94.1.12.1.1");	//0: unit id of the link's local end
		table.addColumn(".1.3.6.1.3.94.1.12.1.5");	//1: portX: port WWN
		table.addColumn(".1.3.6.1.3.94.1.12.1.6");	//2: portY: node WWN
		table.addColumn(".1.3.6.1.3.94.1.12.1.7");	//3: unused
		table.addColumn(".1.3.6.1.3.94.1.12.1.8");	//4: portY: port WWN
		table.addColumn(".1.3.6.1.3.94.1.12.1.13");	//5: portY: fabric address

		int rowCount = table.getData();

		byte b[];
		FCPort portY = null;
		FCPort portX = null;
		FCLoop loop = null;
		IFCConnection conn = null;
		HashMap allLoops = new HashMap();
		for (int c=0; c<rowCount; c++) {

			// process only links that belong to this unit
			b = table.getValueAt(c, 0).toBytes();
			// byteArrayEquals compares the first 8 bytes with the target's connUnitId; rows of
			// other units are skipped.
			if(b == null || b.length < 8 || !byteArrayEquals(b, connUnitId, 8)) {
				continue;
			}
		
			String nodeWwnY = null;
			byte nodeYBytes[] = table.getValueAt(c, 2).toBytes();
			if(nodeYBytes == null || nodeYBytes.length < 8 || nodeYBytes[0] == 0) {
				continue;
			} else {
				nodeWwnY = Snmp.toHexString(nodeYBytes, 8);
			}

			String portWwnX = null;
			b = table.getValueAt(c, 1).toBytes();
			if (b == null || b.length < 8 || b[0] == 0) {
				continue;
			} else {
				portWwnX = Snmp.toHexString(b, 8);
			}

			// The local end must be one of the target's discovered ports; otherwise the row is
			// logged and skipped.
			portX = (FCPort) nodeXPorts.get(portWwnX);
			if (portX == null) {
				Debug.println(Debug.CRITICAL, DEBUG_TAG, methodInfo + " Could not get FCPort for portWWNX : " + portWwnX);
				continue;
			}

			String portWwnY = null;
			b = table.getValueAt(c, 4).toBytes();
			if (b == null || b.length < 8 || b[0] == 0) {
				continue;
			}

			// take the low four bytes of the port WWN from the node WWN when they differ
			if (b[4] != nodeYBytes[4]) {
				System.arraycopy(nodeYBytes, 4, b, 4, 4);				
			}

			portWwnY = Snmp.toHexString(b, 8);

			byte fcAddrY[] = table.getValueAt(c, 5).toBytes();

			FCNode nodeY = null;
			// Peers that WWNDictionary classes as HBA are keyed by port WWN, so each HBA port gets
			// a node built from both WWNs; other peers are keyed and created by node WWN only.
			if (WWNDictionary.getDeviceType(nodeWwnY) == FCNode.FCNodeType.HBA) {
				nodeY = (FCNode) allNodes.get(portWwnY);
				if (nodeY == null) {
					nodeY = new FCNode(nodeWwnY, portWwnY);
					allNodes.put(portWwnY, nodeY);
					meObjects.add(nodeY);
				}
			} else {
				nodeY = (FCNode) allNodes.get(nodeWwnY);
			}
			if (nodeY == null) {
				nodeY = new FCNode(nodeWwnY);
				allNodes.put(nodeWwnY, nodeY);
				meObjects.add(nodeY);
			}

			// The peer port is added to meObjects for every matching row.
			portY = nodeY.addPort(portWwnY);
			meObjects.add(portY);

			// set fabric address on FCPort
			FabricAddress faAddress = createFabricAddress(fcAddrY);
			if (faAddress != null) {
				portY.setFabricAddress(faAddress);
			}

			// The local port type picks the join: 304 marks the peer a switch with port type 304,
			// and 305 gives the peer port 300, both linked point to point; 306 gives 301 and joins
			// the loop; any other type sets 0 and still links.
			switch (((NetworkPort) portX).getPortType()) {
				case 304:
				{
					// the peer node is a switch; link the two ports
					nodeY.setSwitch();
					((NetworkPort) portY).setPortType((short) 304);
					meObjects.add(portX.createFCLink(portY, true));
					meObjects.add(portY.getConnection());
				}
				break;
				case 305:
				{
					// a host connected directly to switch device forms
					// an FCP link between the two nodes
					((NetworkPort) portY).setPortType((short) 300);
					meObjects.add(portX.createFCLink(portY, true));
					meObjects.add(portY.getConnection());
				}
				break;
				case 306:
				{
					// the peer port joins the loop on portX
					((NetworkPort) portY).setPortType((short) 301);
					loop = portX.createFCLoop();
					portY.addToLoop(loop);
					// allLoops keeps the first loop per local port WWN, so a loop is added to
					// meObjects once however many peers share that port.
					if (allLoops.get(portX.getPortWWN()) == null) {
						meObjects.add(loop);
						allLoops.put(portX.getPortWWN(), loop);
					}
				}
				break;
				default:
				{	
					Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "QLogicSANBox2 encountered invalid port type");
					((NetworkPort) portY).setPortType((short) 0);
					meObjects.add(portX.createFCLink(portY, true));
					meObjects.add(portY.getConnection());
				}
				break;
			}
		}

		Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Completed. ME Object count : " + meObjects.size());
		return;
	}

	/**
	 * Applies a zoning request through a CLI session on the connection's switch, returning the
	 * zoner's record; the connection must be an IP_Connection, or the cast fails.
	 */
	public PlugResponseRecord zone(String zoningAction, String defaultZoneAction, Connection connection, IFabric fabric, IZoneSet zoneSet) {
		if( connection != null && fabric != null ) {
			SimpleIPAddrItem ipItem = ((IP_Connection)connection).getIpAddr();
			ipItem.getIP();
			QLogicCLIZoner clizoner = new QLogicCLIZoner(); 

			try {
				clizoner.login(connection, LOGIN_PROMPT, TELNET_PROMPT, DEFAULT_UID, DEFAULT_PASSWD);
				return clizoner.zone(zoningAction, defaultZoneAction, connection, fabric, zoneSet);
			} catch (ZoningException e) {
				// A ZoningException becomes a Failed record carrying its zone response, and logout
				// still runs in finally.
				return new PlugResponseRecord("Failed", 0L, e.getZoneResponse());
			} finally {
				clizoner.logout();
			}
		} else {
			// A null connection or fabric returns the shared FAILED record without opening a
			// session.
			return PlugResponseRecord.FAILED;
		}
	}

}
