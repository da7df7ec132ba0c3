package com.braderex.server.device;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FCPortStatistics;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;
import com.braderex.server.snmp.SnmpVar;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

public class McDATA_ED5000 implements IDiscoverer,
                                      MIBII,
                                      FabricElementMIB
{
  /** Tag for DebugOutput. */
  private static final DebugTag DEBUG_TAG =
      DebugTag.createDebugTag("McDATA_ED5000", IDiscoverer.DISCOVERY_DEBUG_TAG);

	private static final String _mySysOID = ".1.3.6.1.4.1.289.2.1.1.1";

  private static final String OIDed5000SysOemSerialNum    = ".1.3.6.1.4.1.289.2.1.1.1.1.10";
  private static final String OIDed5000SysFirmwareVersion = ".1.3.6.1.4.1.289.2.1.1.1.1.3";

  private static final String OIDed5000PortTxWords          = ".1.3.6.1.4.1.289.2.1.1.1.3.1.1.11";
  private static final String OIDed5000PortRxWords          = ".1.3.6.1.4.1.289.2.1.1.1.3.1.1.12";

  private static String[] _oids = new String[]
  {
    ".1.3.6.1.2.1.1.5",
    ".1.3.6.1.3.42.2.1.1.1",
    ".1.3.6.1.3.42.2.1.1.2",
    OIDed5000SysOemSerialNum,
    OIDed5000SysFirmwareVersion
  };


  private IPlug   _owner;


  /////////////////////////////////////////////////////////////////////////////
  //
  // IDiscoverer INTERFACE
  //   This interface must be implemented by objects responsible for
  //   discovering fabrics and fabric elements from external resources such
  //   as FIs, switch, etc...
  //
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Obtains the list of Discovery strings which identify this discovery plug.
   * @return the list of identifying strings.
   * @see IDiscoverer#getHandlerKeys()
   */
  public String[] getHandlerKeys()
  {
    return(new String[]{_mySysOID});
  }

  /**
   * Sets the plug which owns this object.
   * @param owner   The plug which owns this object.
   * @see IDiscoverer#setPlug(IPlug)
   */
  public void setPlug(IPlug owner)
  {
    _owner = owner;
  }

  /**
   * Discovers the ED-5000 at the record's address and assigns the Collection
   * of discovered elements to the parameter which was passed in, or null if
   * the device could not be discovered.
   *
   * @param param   The discovery record to fill in.
   * @see IDiscoverer#discover(IDiscoveryRecord)
   */
  public void discover(IDiscoveryRecord param)
  {
    Snmp snmp = Snmp.getInstance();

    if (snmp ==  null)
    {
      param.setRecord(null);
      return;
    }

    SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord) param;
    SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
    String ipAddress = ipItem.getIP();

    // Check the sysObjectID
    if (!_mySysOID.equals(snmp.getSysObjectID(ipItem)))
    {
      Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
        "McDATA_ED5000: Device " + ipAddress + " is not an ED5000.");
      param.setRecord(null);
      return;
    }

    // Create the Collection of values which will be retrieved
    Collection mec = new ArrayList();

    // Query the IP Address
    SnmpVar[] values = snmp.getSnmpVars(ipItem, _oids, true);

    if ( values == null )
    {
      param.setRecord(null);
			return;
    }

    // Calculate FabricName
    String fabricName  = Snmp.toHexString(values[1].toBytes());
    // A fabric name or WWN starting with "00" is taken as unset, and the device is not reported.
    if (fabricName.startsWith("00"))
    {
      param.setRecord(null);
			return;
    }

    // Calculate WWN and verify that it is correct.
    byte[] wwnBytes = values[2].toBytes();
		String wwn = Snmp.toHexString( wwnBytes );
		// A WWN shorter than 16 hex digits (8 bytes) is rejected.
		if ((wwn.length() < 16) || wwn.startsWith("00"))
		{
			param.setRecord(null);
			return;
		}

    // Hard-code port count
    int    portCount = 32;
    String model = "ED-5000";

    // Determine serial number
    String serialNumber = values[3].toValue().toString();
    String name = values[0].toValue().toString();
    String firmware = values[4].toValue().toString();

    /*  Define Node and add attributes */
    FCNode ed5000 = new FCNode(wwn, FCNode.FCNodeType.SWITCH );
    mec.add(ed5000);

    // Add physical element
    PhysicalElement pe = ed5000.addRealizedBy(ed5000.getKey().toString());
    mec.add(pe);

    // Set values on the elements
    ed5000.setName(name);
    ed5000.setNameConfidence( ManagedElement.Confidence.HIGH );
    ed5000.addIPAddress(ipAddress);
    ed5000.setMaxNumOfPorts(portCount);
    pe.setManufacturer("MCD");
    pe.setModel(model);
    pe.setSerialNumber(serialNumber);
    pe.setFirmwareVersion(firmware);

    /*  Create the fabric and associate the switch with it */
    Fabric fabric = new Fabric(fabricName);
    mec.add(fabric);

    // Start figuring out the ports
    SnmpTable perfTable = new SnmpTable(ipItem);
    perfTable.addColumn(OIDed5000PortTxWords);
    perfTable.addColumn(OIDed5000PortRxWords);
    int perfRowCount = perfTable.getData();
    // The port loop below reads exactly portCount rows, so any other row count rejects the device.
    if ( perfRowCount != portCount )
    {
      param.setRecord(null);
      return;
    }

    // Retrieve the ED-5000 port table error information
    SnmpTable errTable = new SnmpTable(ipItem);
    errTable.addColumn(".1.3.6.1.3.42.2.1.3.1.1.1");
    errTable.addColumn(".1.3.6.1.3.42.2.1.3.1.1.2");
    errTable.addColumn(".1.3.6.1.3.42.2.1.3.1.1.4");
    errTable.addColumn(".1.3.6.1.3.42.2.1.3.1.1.5");
    errTable.addColumn(".1.3.6.1.3.42.2.1.3.1.1.8");
    int errRowCount = errTable.getData();
    // Replaces the hard-coded 32 with the error-table row count at HIGH confidence.
    ed5000.setMaxNumOfPorts(errRowCount, ManagedElement.Confidence.HIGH);

    /*  Process all of the ports */
    FCPort port = null;
    FCPortStatistics[] portStats = new FCPortStatistics[portCount];
    long value = -1L;
    long ts = System.currentTimeMillis();
    BigInteger bint = null;
    // The port WWN comes from the node WWN: the first byte is raised by 0x10, and the second byte
    // becomes port index + 4. This changes wwnBytes, whose hex form was already used for the node
    // WWN.
    wwnBytes[0] += 0x10;

    for (int i = 0; i < portCount; i++)
    {
      wwnBytes[1] = (byte)(i + 0x04);
      port = ed5000.addPort(Snmp.toHexString(wwnBytes));
      port.setPortNumber((short)i);

      port.setSpeed(100000L);
      portStats[i] = port.createStatistics();

      // Port transmitted
      // *4 to get bytes because returned information is in words.
      value = ((Number) perfTable.getValueAt(i, 0).toValue()).longValue();
      // The counters are in 4-byte words; 1000 words gives 4000 bytes.
      bint = BigInteger.valueOf(4L * value);
      portStats[i].setBytesTransmitted(bint, ts);

      // Port Received
      value = ((Number) perfTable.getValueAt(i, 1).toValue()).longValue();
      bint = BigInteger.valueOf(4L * value);
      portStats[i].setBytesReceived(bint, ts);

      // Add the port to the collection and also add the port to the fabric
      mec.add(port);
      mec.add(portStats[i]);
      fabric.addPort(port,true);
    }

    /*  Process the errors */
    int module = -1;
    int modulePort = -1;
    int externalPort = -1;

    // Statistics are indexed by externalPort; rows whose externalPort is outside the port range
    // are skipped.
    for (int i=0; i<errRowCount; i++)
    {
      module      = ((Number) errTable.getValueAt(i, 0).toValue()).intValue();
      modulePort  = ((Number) errTable.getValueAt(i, 1).toValue()).intValue();

      // Generate the port index by getting the module value, subtracting one
      // and multiply by four for this port range.  Then add the offset
      // (modulePort-1).
      externalPort = (((module-1) * 4) + (modulePort-1));
      if (externalPort < 0 || externalPort >= portCount)
      {
        continue;
      }

      // Port loss of sync
      value = ((Number) errTable.getValueAt(i, 2).toValue()).longValue();
      bint = BigInteger.valueOf(value);
      portStats[externalPort].setLossOfSyncCounter(bint, ts);

      // Port loss of signal
      value = ((Number) errTable.getValueAt(i, 3).toValue()).longValue();
      bint = BigInteger.valueOf(value);
      portStats[externalPort].setLossOfSignalCounter(bint, ts);

      // Port CRC errors
      value = ((Number) errTable.getValueAt(i, 4).toValue()).longValue();
      bint = BigInteger.valueOf(value);
      portStats[externalPort].setCRCErrors(bint, ts);
    }

    /*  return everything */
    param.setRecord(mec);
    return;
  }
}
