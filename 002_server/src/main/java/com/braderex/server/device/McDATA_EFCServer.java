/*
 * Discovers a fibre channel management server and the switches, ports, links and loops it reports
 * over SNMP, and passes zoning requests to a zoning API instance looked up by IP address. discover
 * first checks the device by comparing its reported object ID with the handler key. It then reads
 * three SNMP tables in a fixed order: switches, then ports, then attached devices. Each pass looks
 * up objects that the previous pass stored in local maps keyed by WWN strings. Between the switch
 * and port passes it can run API-based zoning discovery, which receives those maps and is the only
 * source of port statistics here. Every object built goes into one collection set on the discovery
 * record, and zoning capabilities are attached only when that API discovery reports success.
 */
package com.braderex.server.device;

import COM.mcdata.efcmecc.fc.PortStatistics;

import com.braderex.common.coremodel.Application;
import com.braderex.common.coremodel.FCLink;
import com.braderex.common.coremodel.FCLoop;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FCPortStatistics;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.IApplication;
import com.braderex.common.coremodel.IFCConnection;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.datatype.DiscoveryType;
import com.braderex.common.datatype.ManagedDeviceType;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.DiscoveryStatus;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.WWNDictionary;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningCapability;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;
import com.braderex.server.snmp.SnmpVar;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * McDATA_EFCServer performs EFC specific tasks such as discovery and
 * zoning.
 *
 */
public final class McDATA_EFCServer
    implements IDiscoverer, IZoner, MIBII, MCDFA31, FabricElementMIB
{
    /**
     * Debug tag for this handler's log lines, created under the shared discovery debug tag.
     */
    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag
        ("McDATA_EFCServer", IDiscoverer.DISCOVERY_DEBUG_TAG);
    /**
     * The single handler key this discoverer registers, and also the exact value the device's
     * second queried object must return before discovery continues.
     */
    private static final String _mySysOID = ".1.3.6.1.4.1.289";
    /**
     * Multiplier applied to the two raw traffic counters before they are stored as byte counts.
     */
    private static final BigInteger FOUR = BigInteger.valueOf(4L);

    /**
     * Objects fetched in one request at the start of discover; the results keep this order, so
     * index 0 supplies the description text used for the model and index 1 supplies the object ID
     * checked against the handler key.
     */
    private static final String[] _oids =
    {
        ".1.3.6.1.2.1.1.1", ".1.3.6.1.2.1.1.2"
    };

    /**
     * Plug used as the source of zone-discovery failure events; while it is null, a failed login
     * raises no event.
     */
    private IPlug _owner;

    /**
     * @see IDiscoverer#getHandlerKeys()
     */
    public String[] getHandlerKeys()
    {
        // Returns one key, so this handler is chosen only for devices whose object ID matches it.
        return new String[]{_mySysOID};
    }

    /**
     * Set the plug that will be used as the source of generated discovery
     * failed event.
     * @param owner the plug whose IDiscoverer side owns this handler.
     * @see IDiscoverer#setPlug(IPlug)
     */
    public void setPlug(IPlug owner)
    {
        _owner = owner;
    }

    /**
     * @see IDiscoverer#discover(IDiscoveryRecord)
     */
    public void discover(IDiscoveryRecord discoveryRecord)
    {
        // Every early exit in this method sets a null record, which marks the device as not
        // handled here.
        Snmp snmp = Snmp.getInstance();
        if (snmp == null)
        {
            discoveryRecord.setRecord(null);
            return;
        }

        SimpleIPAddrItem ipItem
            = ((IP_Connection)discoveryRecord.getConnection()).getIpAddr();
        String ipAddress = ipItem.getIP();
        boolean fastMode = false;

        DiscoveryStatus ds = (DiscoveryStatus)discoveryRecord.getParameter();
        // A positive time on the discovery status parameter turns on fast mode, which is used only
        // as the last argument of the zoning API discovery.
        if (ds != null && ds.charmTime > 0) fastMode = true;
        ds = null;

        // If the device does not answer the two-object query, the method stops here before any
        // model objects are built.
        SnmpVar[] values = snmp.getSnmpVars(ipItem, _oids, true);
        if (values == null)
        {
            discoveryRecord.setRecord(null);
            return;
        }

        // The object ID is compared as a string, so a device that returns a different or longer ID
        // is rejected.
        String value = values[1].toValue().toString();
        if (!_mySysOID.equals(value))
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                          "McDATA_EFCServer: Device " + ipAddress +
                          " is not an EFC Server.");
            discoveryRecord.setRecord(null);
            return;
        }

        // Local lookup state shared by the three table passes: allDevice maps WWN keys to nodes
        // (and later to loops), node2Fabric and zonableFabric map switch WWNs to their fabric,
        // allFabric holds each fabric by ID, and index2Port maps "nodeWWN:portNumber" keys to
        // ports.
        Collection elements = new ArrayList();
        Map allDevice = new HashMap();
        Map node2Fabric = new HashMap();
        Map allFabric = new HashMap();
        Map zonableFabric = new HashMap();
        Map index2Port = new HashMap();
        // Nothing in this method adds to this map; any entries come from the zoning API discovery
        // and are read back by port key during the port pass.
        Map index2PortStat = new HashMap();

        Application efc = new Application("EFC " + ipAddress, 1);
        efc.addIPAddress(ipAddress);
        efc.setName("McDATA EFC");

        PhysicalElement efcpe = efc.addRealizedBy(ipAddress);
        efcpe.setManufacturer("McDATA Corp.");
        // The model is the text 8 characters after the start of "version", which also skips the
        // following space; for "Mgmt version 8.1", "version" starts at index 5, so the substring
        // starts at 13 and gives "8.1". If "version" is missing, indexOf returns -1 and only the
        // first 7 characters are dropped.
        value = values[0].toValue().toString();
        value = value.substring(value.indexOf("version") + 8);
        efcpe.setModel(value);

        elements.add(efc);
        elements.add(efcpe);

        // Switch table; the column order set here fixes the indexes read in the loop below, from 0
        // for the node WWN to 9 for the maximum port count.
        SnmpTable table = new SnmpTable(ipItem);
        table.addColumn(".1.3.6.1.2.1.8888.1.1.3.1.2");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.3.1.3");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.3.1.7");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.3.1.8");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.3.1.10");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.3.1.13");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.3.1.11");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.3.1.17");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.4.1.2");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.3.1.4");

        // getData performs the fetch and returns the row count; with zero rows no switches or
        // fabrics are built, and the later passes find no matches.
        int rowCount = table.getData();
        String nodeWWN = null;
        int deviceType = -1;
        String url = null;
        int isPrincipal = -1;
        String ip = null;
        FCNode device = null;
        PhysicalElement pe = null;
        Fabric fabric = null;
        Object existing = null;
        for (int i = 0; i < rowCount; i++)
        {
            nodeWWN = Snmp.toHexString(table.getValueAt(i, 0).toBytes());
            // Keeps the first 16 hex characters, which is the first 8 bytes of the value, so keys
            // match the 16-character WWNs used in the later passes.
            nodeWWN = nodeWWN.substring(0, 16);
            // Rows whose WWN begins with "00" are skipped and get no node.
            if (nodeWWN != null && !nodeWWN.startsWith("00"))
            {
                device = new FCNode(nodeWWN, FCNode.FCNodeType.SWITCH);
                elements.add(device);
                allDevice.put(nodeWWN, device);

                url = table.getValueAt(i, 4).toValue().toString();
                // Keeps the text after the first "?" of the URL column; a value such as
                // "prefix?host" gives "host", and with no "?" the index is -1 + 1 = 0, so the
                // whole URL is kept.
                ip = url.substring(url.indexOf("?") + 1);
                pe = device.addRealizedBy(device.getKey().toString());
                elements.add(pe);
                device.setName(table.getValueAt(i, 7).toValue().toString());
                device.setNameConfidence(ManagedElement.Confidence.HIGH);

                // Only the third byte of column 6 is used, as the first part of the fabric
                // address, and the other two parts are zero; bytes {0x61, 0x00, 0x05} give the
                // address (0x05, 0, 0).
                device.setFabricAddress
                    (new FabricAddress
                     (table.getValueAt(i, 6).toBytes()[2], (byte)0, (byte)0));
                device.addIPAddress(ip);
                device.setMaxNumOfPorts
                    (((Number)table.getValueAt(i, 9).toValue()).intValue());

                pe.setManufacturer("McDATA Corp.");
                pe.setModel(table.getValueAt(i, 2).toValue().toString());
                pe.setSerialNumber(table.getValueAt(i, 3).toValue().toString());
                pe.setFirmwareVersion
                    (table.getValueAt(i, 8).toValue().toString());

                isPrincipal=((Number)table.getValueAt(i, 5).toValue()).intValue();
                deviceType =((Number)table.getValueAt(i, 1).toValue()).intValue();

                // Only rows with value 3 in column 5 and type 4 in column 1 create or reuse a
                // fabric, keyed by that switch's node WWN; switches in other rows stay out of
                // node2Fabric, so their ports and links are never added to a fabric.
                if (isPrincipal == 3 && deviceType == 4)
                {
                    existing = allFabric.get(nodeWWN); //same as fabric ID
                    if (existing == null)
                    {
                        fabric = new Fabric(nodeWWN);
                        allFabric.put(nodeWWN, fabric);
                        elements.add(fabric);
                    }
                    else fabric = (Fabric)existing;

                    // Every fabric found here is marked zonable and later receives a zoning
                    // capability if the API discovery succeeds.
                    node2Fabric.put(nodeWWN, fabric);
                    zonableFabric.put(nodeWWN, fabric);
                }
            }
        }

        boolean success = false;
        long timestamp = System.currentTimeMillis();

        // Zoning discovery runs unless the system property "Zoning" is exactly "Off" (it defaults
        // to "On") and only when zoning is enabled on the address item.
        if (!System.getProperty("Zoning", "On").equals("Off") &&
            ipItem.isZoningEnabled())
        {
            McDATA_ECCAPI eccapi = McDATA_ECCAPI.getInstance(ipAddress);
            try
            {
                // The API call gets the same collection and maps as this method, so whatever it
                // adds (elements, fabrics, port statistics) is visible to the passes that follow.
                success = eccapi.discover
                    (discoveryRecord.getConnection(), elements, zonableFabric,
                     node2Fabric, allFabric, index2PortStat, efc, fastMode);
                ZoneDiscoveryEventGenerator.zoneDiscoverySucceeded(ipItem);
            }
            catch (ZoningException e)
            {
                // A failed login leaves success false, so discovery continues with SNMP data alone
                // and no zoning capabilities are attached at the end.
                success = false;

                if (_owner != null)
                {
                    ZoneResponse zr = e.getZoneResponse();
                    if (zr != null)
                    {
                        // Only the four listed error codes raise a failure event, each with its
                        // own message; any other code, or a null response, is dropped silently.
                        switch (zr.getErrorCode())
                        {
                          case -256:
                              ZoneDiscoveryEventGenerator.zoneDiscoveryFailed
                                  (_owner, ipItem, "Failed to login to EFCM", efc.getName(),
                                   efc.getKey(), null);
                              break;

                          case 1024:
                              ZoneDiscoveryEventGenerator.zoneDiscoveryFailed
                                  (_owner, ipItem,
                                   "Could not login to EFCM; Check connection",
                                   efc.getName(), efc.getKey(), null);
                              break;

                          case 1026:
                              ZoneDiscoveryEventGenerator.zoneDiscoveryFailed
                                  (_owner, ipItem,
                                   "Could not login to EFCM; Need to specify " +
                                   "userID/password", efc.getName(), efc.getKey(), null);
                              break;

                          case 259:
                              ZoneDiscoveryEventGenerator.zoneDiscoveryFailed
                                  (_owner, ipItem,
                                   "Could not login to EFCM; Check compatibility " +
                                   "with your current version of EFCM",
                                   efc.getName(), efc.getKey(), null);
                              break;
                        }
                    }
                }
            }
        }

        // Port table; column 6 holds the owning switch's WWN, and rows whose WWN is not a key in
        // allDevice are ignored.
        table = new SnmpTable(ipItem);
        table.addColumn(".1.3.6.1.2.1.8888.1.1.6.1.2");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.6.1.5");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.6.1.6");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.6.1.9");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.6.1.14");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.6.1.17");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.6.1.20");

        rowCount = table.getData();
        short portType = -1;
        String portWWN = null;
        long mbw = -1;
        short portNum = -1;
        FCPort port = null;
        byte[] bytes = null;
        FCPortStatistics perf = null;
        PortStatistics portStat = null;
        String portKey = null;
        int portstate = -1;
        int portstatus = -1;
        BigInteger bint = null;
        for (int i = 0; i < rowCount; i++)
        {
            bytes = table.getValueAt(i, 6).toBytes();
            if (bytes != null)
            {
                nodeWWN = Snmp.toHexString(bytes);
                // The lookup uses the full hex string without cutting it to 16 characters, so it
                // matches only when that column gives exactly the 16-character key stored in the
                // switch pass.
                existing = allDevice.get(nodeWWN);
                if (existing != null)
                {
                    device = (FCNode)existing;

                    portType=((Number)table.getValueAt(i, 0).toValue()).shortValue();
                    portstate =((Number)table.getValueAt(i, 1).toValue()).intValue();
                    portstatus=((Number)table.getValueAt(i, 2).toValue()).intValue();
                    portWWN = Snmp.toHexString(table.getValueAt(i, 3).toBytes());
                    mbw = ((Number)table.getValueAt(i, 4).toValue()).longValue();
                    // Values above 999999 are divided by ten before being stored as the speed;
                    // 1062500 becomes 106250, while 999999 is kept as it is.
                    if (mbw > 999999L) mbw /= 10;
                    portNum = ((Number)table.getValueAt(i, 5).toValue()).shortValue();

                    // map the reported port type onto the internal port type codes
                    switch (portType)
                    {
                      // Codes 1 and 2 map to 0 and 1, the other listed codes map to 3xx values,
                      // and anything unlisted becomes 0; later branches depend on 304, 305, 306
                      // and 351.
                      case 1:
                          portType = 0;
                          break;

                      case 2:
                          portType = 1;
                          break;

                      case 3:
                          portType = 350;
                          break;

                      case 4:
                          portType = 351;
                          break;

                      case 7:
                          portType = 306;
                          break;

                      case 8:
                          portType = 305;
                          break;

                      case 9:
                          portType = 304;
                          break;

                      case 10:
                          portType = 352;
                          break;

                      case 13:
                          portType = 355;
                          break;

                      case 14:
                          portType = 356;
                          break;

                      default:
                          portType = 0;
                          break;
                    }

                    // For type 351 the port key also carries the port number, so two such ports
                    // reporting the same WWN get separate keys.
                    if (portType == 351)
                        port = device.addPort(portWWN + ":" + portNum);
                    else
                        port = device.addPort(portWWN);

                    port.setPortNumber(portNum);
                    port.setPortType(portType);
                    port.setPortState
                        (FibreAllianceDevice.faPortState(portstate, portstatus));
                    port.setFabricAddress(device.getFabricAddress());
                    // Clears any connection on the port; the attached-device pass below then
                    // builds a new link or loop for it.
                    port.setConnection(null);
                    port.setSpeed(mbw);
                    elements.add(port);

                    // The same "nodeWWN:portNumber" key is used for the statistics lookup and, in
                    // the next pass, to find the local end of each connection.
                    portKey = nodeWWN + ':' + portNum;
                    index2Port.put(portKey, port);

                    portStat = (PortStatistics)index2PortStat.get(portKey);
                    if (portStat != null)
                    {
                        perf = port.createStatistics();
                        // Counters 1 and 0 are multiplied by four before being stored as bytes
                        // transmitted and received, so a raw 250 is stored as 1000; counters 12,
                        // 19 and 20 are stored unchanged, all with the single timestamp taken
                        // before zoning discovery.
                        long stat = portStat.getStatistic(1);
                        bint = BigInteger.valueOf(stat).multiply(FOUR);
                        perf.setBytesTransmitted(bint, timestamp);
                        stat = portStat.getStatistic(0);
                        bint = BigInteger.valueOf(stat).multiply(FOUR);
                        perf.setBytesReceived(bint, timestamp);
                        stat = portStat.getStatistic(12);
                        bint = BigInteger.valueOf(stat);
                        perf.setCRCErrors(bint, timestamp);
                        stat = portStat.getStatistic(19);
                        bint = BigInteger.valueOf(stat);
                        perf.setLossOfSignalCounter(bint, timestamp);
                        stat = portStat.getStatistic(20);
                        bint = BigInteger.valueOf(stat);
                        perf.setLossOfSyncCounter(bint, timestamp);
                        elements.add(perf);
                    }

                    // Ports of switches that own a fabric are added to that fabric.
                    existing = node2Fabric.get(nodeWWN);
                    if (existing != null)
                    {
                        fabric = (Fabric)existing;
                        fabric.addPort(port, true);
                    }
                }
            }
        }

        // Attached-device table: columns 0 and 1 find the local port through index2Port, columns 2
        // to 4 describe the remote end, and column 5 is the remote port number.
        table = new SnmpTable(ipItem);
        table.addColumn(".1.3.6.1.2.1.8888.1.1.8.1.2");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.8.1.3");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.8.1.5");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.8.1.7");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.8.1.12");
        table.addColumn(".1.3.6.1.2.1.8888.1.1.8.1.6");

        rowCount = table.getData();
        String targetNodeWWN = null;
        String targetPortWWN = null;
        byte[] targetFCAddr = null;
        FCNode targetNode = null;
        FCPort targetPort = null;
        int targetPortNum = -1;
        IFCConnection conn = null;
        FCLink link = null;
        FCLoop loop = null;
        for (int i = 0; i < rowCount; i++)
        {
            bytes = table.getValueAt(i, 0).toBytes();
            if (bytes != null)
            {
                nodeWWN = Snmp.toHexString(bytes).substring(0, 16);
                portNum = ((Number)table.getValueAt(i, 1).toValue()).shortValue();
                // Rows whose local port was not built in the port pass are ignored.
                existing = index2Port.get(nodeWWN + ":" + portNum);
                if (existing != null)
                {
                    port = (FCPort)existing;
                    targetNodeWWN = Snmp.toHexString(table.getValueAt(i, 2).toBytes())
                                        .substring(0, 16);
                    targetPortWWN = Snmp.toHexString(table.getValueAt(i, 3).toBytes())
                                        .substring(0, 16);
                    targetFCAddr = table.getValueAt(i, 4).toBytes();

                    // A remote node WWN starting with "00" is logged and no connection is built.
                    if (targetNodeWWN.startsWith("00"))
                    {
                        Debug.println(Debug.CRITICAL, DEBUG_TAG,
                                      "McDATA_EFCServer " + ipAddress + ": Will not " +
                                      "build connection with invalid target node WWN " +
                                      targetNodeWWN + " on port " + portNum);
                    }
                    else
                    {
                        existing = allDevice.get(targetNodeWWN);
                        if (existing == null)
                        {
                            // Remote nodes that are not HBAs are stored in allDevice and shared
                            // across rows; HBA nodes are not stored, so each row with an HBA
                            // target creates a new node.
                            if (WWNDictionary.getDeviceType(targetNodeWWN)==FCNode.FCNodeType.HBA)
                            {
                                targetNode = new FCNode(targetNodeWWN, targetPortWWN);
                            }
                            else // not HBA
                            {
                                targetNode = new FCNode(targetNodeWWN);
                                allDevice.put(targetNodeWWN, targetNode);
                            }
                            elements.add(targetNode);
                        }
                        else targetNode = (FCNode)existing;

                        // The local port's mapped type picks the remote port type: 304 links to a
                        // switch port, 305 links to a port of type 300, 306 and 351 join a loop,
                        // and any other type is logged and linked with type 0.
                        switch (port.getPortType())
                        {
                          case 304:
                              targetNode.setSwitch();
                              // When the reported remote port WWN starts with "00", one is built
                              // from the remote node WWN and the remote port number in column 5.
                              if (targetPortWWN.startsWith("00"))
                              {
                                  targetPortNum = ((Number)table.getValueAt(i, 5).toValue()).intValue();
                                  targetPortWWN = _buildPortWWN(targetNodeWWN, targetPortNum);
                              }

                              targetPort = targetNode.addPort(targetPortWWN);
                              targetPort.setPortType((short)304);
                              // The remote fabric address uses all three bytes of column 4, unlike
                              // the switch address, which uses only one byte.
                              targetPort.setFabricAddress
                                  (new FabricAddress
                                   (targetFCAddr[0], targetFCAddr[1], targetFCAddr[2]));
                              link = port.createFCLink(targetPort, true);
                              elements.add(targetPort);
                              elements.add(link);
                              elements.add(targetPort.getConnection());

                              break;

                          case 305:
                              targetPort = targetNode.addPort(targetPortWWN);
                              targetPort.setPortType((short)300);
                              targetPort.setFabricAddress
                                  (new FabricAddress
                                   (targetFCAddr[0], targetFCAddr[1], targetFCAddr[2]));
                              link = port.createFCLink(targetPort, true);
                              elements.add(targetPort);
                              elements.add(link);
                              elements.add(targetPort.getConnection());

                              break;

                          case 306:
                              targetPort = targetNode.addPort(targetPortWWN);
                              targetPort.setPortType((short)301);
                              targetPort.setFabricAddress
                                  (new FabricAddress
                                   (targetFCAddr[0], targetFCAddr[1], targetFCAddr[2]));
                              loop = port.createFCLoop();
                              targetPort.addToLoop(loop);
                              elements.add(targetPort);
                              // The loop is stored in allDevice under the local port's WWN, so the
                              // loop object goes into the collection only the first time that port
                              // is seen.
                              if (allDevice.get(port.getPortWWN()) == null)
                              {
                                  elements.add(loop);
                                  allDevice.put(port.getPortWWN(), loop);
                              }
                              elements.add(targetPort.getConnection());

                              break;

                          case 351:
                              targetPort = targetNode.addPort(targetPortWWN);
                              targetPort.setPortType((short)351);
                              targetPort.setFabricAddress
                                  (new FabricAddress
                                   (targetFCAddr[0], targetFCAddr[1], targetFCAddr[2]));
                              loop = port.createFCLoop();
                              targetPort.addToLoop(loop);
                              elements.add(targetPort);
                              if (allDevice.get(port.getPortWWN()) == null)
                              {
                                  elements.add(loop);
                                  allDevice.put(port.getPortWWN(), loop);
                              }
                              elements.add(targetPort.getConnection());

                              break;

                          default:
                              Debug.println(Debug.CRITICAL, DEBUG_TAG,
                                            "McDATA_EFCServer " + ipAddress + ": Encountered " +
                                            "unsupported port type on port " + port.getPortWWN());
                              targetPort = targetNode.addPort(targetPortWWN);
                              targetPort.setPortType((short)0);
                              targetPort.setFabricAddress
                                  (new FabricAddress
                                   (targetFCAddr[0], targetFCAddr[1], targetFCAddr[2]));
                              link = port.createFCLink(targetPort, true);
                              elements.add(targetPort);
                              elements.add(link);
                              elements.add(targetPort.getConnection());

                              break;
                        }

                        // If the local switch owns a fabric, the remote port also joins it, so
                        // fabric membership covers both ends of each connection.
                        existing = node2Fabric.get(nodeWWN);
                        if (existing != null)
                        {
                            fabric = (Fabric)existing;
                            fabric.addPort(targetPort, true);
                        }
                    }
                }
            }
        }

        // The record is set before capabilities are attached, so the elements stay in place even
        // when zoning discovery failed.
        discoveryRecord.setRecord(elements);

        // set up a zoning capability for each zonable fabric
        if (success)
        {
            // An array is always allocated, but it is attached only when at least one zonable
            // fabric exists.
            int size = zonableFabric.size();
            Capability[] allcaps = new Capability[size];
            if (size != 0)
            {
                Iterator itr = zonableFabric.values().iterator();
                boolean defaultZoneCapable = false;
                for (int i = 0; i < size; i++)
                {
                    fabric = (Fabric)itr.next();
                    defaultZoneCapable = fabric.isDefaultZoneCapable();
                    // Each capability gets a new Fabric holding only the fabric name, not the
                    // fabric object the elements refer to, and the fabric's default-zone flag is
                    // passed in two places.
                    allcaps[i] =
                        ZoningCapability.createECCZoningCapability
                            ((IFabric)new Fabric(fabric.getFabricName()),
                             discoveryRecord.getConnection(),
                             defaultZoneCapable,
                             false,
                             true,
                             defaultZoneCapable);
                }
                discoveryRecord.setCapabilities(allcaps);
            }
        }
    }

    /**
     * @see IZoner#zone(String, String, Connection, IFabric, IZoneSet)
     */
    public PlugResponseRecord zone
        (String zoningAction, String defaultZoneAction, Connection connection,
         IFabric fabric, IZoneSet zoneSet)
    {
        // A null connection or fabric gives FAILED without contacting the API; otherwise the
        // connection must be an IP_Connection, since its address picks the API instance.
        if (connection != null && fabric != null)
        {
            McDATA_ECCAPI eccapi = McDATA_ECCAPI.getInstance
                (((IP_Connection)connection).getIpAddr().getIP());
            try
            {
                return eccapi.zone
                    (zoningAction, defaultZoneAction, connection, fabric, zoneSet);
            }
            catch (ZoningException e)
            {
                // A zoning error becomes an "Incapable" record carrying the zone response from the
                // exception.
                return new PlugResponseRecord
                    ("Incapable", 0L,
                     e.getZoneResponse());
            }
        }

        return PlugResponseRecord.FAILED;
    }

    /*------------------------ Private Operations ------------------------*/

    /**
     * Try to build a port WWN from node WWN and port number, must be used
     * when port WWN is clone (00's).
     */
    private String _buildPortWWN(String targetNodeWWN, int targetPortNum)
    {
        String targetPortWWN = null;
        // The vendor ID read from the node WWN selects how the port WWN is derived; each supported
        // scheme adds 0x10 to the first byte and writes a port-based value into the second byte.
        String vendorID = WWNDictionary.getVendorID(targetNodeWWN);
        byte[] wwnBytes = Snmp.hexStringToByteArray(targetNodeWWN);

        // derive the port WWN from the node WWN using the vendor's numbering scheme
        if (vendorID.equals("080088"))
        {
            // The byte arithmetic wraps, so a first byte of 0xF8 becomes 0x08; with vendor
            // "006069" and port 5, node WWN 10000060690012AB gives 20050060690012AB.
            wwnBytes[0] += 0x10;
            wwnBytes[1] = (byte)(targetPortNum + 4);
        }
        else if (vendorID.equals("006069") || vendorID.equals("00C0DD"))
        {
            wwnBytes[0] += 0x10;
            wwnBytes[1] = (byte)(targetPortNum);
        }
        else if (vendorID.equals("00E024"))
        {
            wwnBytes[0] += 0x10;
            wwnBytes[1] = (byte)(targetPortNum+1);
        }
        else if (vendorID.equals("00109B"))
        {
            wwnBytes[0] += 0x10;
            wwnBytes[1] = (byte)(targetPortNum+1);
            // This vendor also adds one to the last byte, so a node WWN ending in AB gives a port
            // WWN ending in AC.
            wwnBytes[7] += 1;
        }
        else
        {
            Debug.println(Debug.CRITICAL, DEBUG_TAG,
                          "McDATA_EFCServer: " + targetNodeWWN + " is from " +
                          "an unsupported vendor.  Failed to build a port WWN");
            //fall back to node WWN and port number
            targetPortWWN = targetNodeWWN + ":" + targetPortNum;
            return targetPortWWN;
        }

        return Snmp.toHexString(wwnBytes);
   }

    /**
     * Generate a ZoneDiscoveryFailed Event.
     */
    private void _generateEvent
        (IEventManager eventManager, String ipAddress, IApplication efc,
         String description)
    {
        // Builds the event fields in a fixed order, marking the status as zone discovery failed
        // and the discovery as out of band, and taking the source name and key from the
        // application element.
        FieldBuffer fb = new FieldBuffer();
        fb.append(new Field("Status", DeviceStatus.ZONE_DISCOVERY_FAILED));
        fb.append(new Field("DiscoveryType", DiscoveryType.OUT_OF_BAND));
        fb.append(new Field("ManagedDeviceType", ManagedDeviceType.DEVICE));
        fb.append(new Field("Source", ((IManagedElement)efc).getName()));
        fb.append(new Field("IP", ipAddress));
        fb.append(new Field("Key", ((IManagedElement)efc).getKey()));

        // The event goes to the given manager as an application/device communication event at
        // warning level, using the given description.
        eventManager.eventOccurred
            (new Event(EventType.APP_DEV_COMM, "SAN Event", description,
                       fb.toList(), EventLevel.WARNING));
    }
}
