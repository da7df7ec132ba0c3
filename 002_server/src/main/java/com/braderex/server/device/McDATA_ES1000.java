/*
 * Builds an inventory of one nine-port switch from SNMP. It first confirms that the device's
 * sysObjectID equals the handler key. It then reads five scalar values and two counter tables: one
 * backplane row and eight host rows. From these it creates a switch node with its physical
 * element, a fabric, and nine ports, each with a statistics object, all collected into one list
 * given to discoveryRecord.setRecord. Every failed check sets the record to null and returns, so
 * the caller gets either the full set or nothing.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FCPortStatistics;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.LogicalElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.NetworkPort;
import com.braderex.common.coremodel.NetworkPortStatistics;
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

public class McDATA_ES1000 implements IDiscoverer, MIBII, FabricElementMIB {

   private final static DebugTag DEBUG_TAG = DebugTag.createDebugTag("McDATA_ES1000",
         IDiscoverer.DISCOVERY_DEBUG_TAG);

   /**
    * Serves both as the handler key and as the exact value the device's sysObjectID must equal;
    * the device-specific OIDs below are built by appending suffixes to it.
    */
   private static final String _mySysOID = ".1.3.6.1.4.1.289.2.1.1.3";
   private static final String OIDes1000SysOemSerialNum = _mySysOID + ".1.10";
   private static final String OIDes1000SysFirmwareVersion = _mySysOID + ".1.3";

   /**
    * Columns of the backplane-port counter table; discover reads only row 0 of it.
    */
   private static final String OIDes1000AcctBportSyncLosses = _mySysOID + ".5.1.1.4";
   private static final String OIDes1000AcctBportSigLosses = _mySysOID + ".5.1.1.5";
   private static final String OIDes1000AcctBportInvalidCrcs = _mySysOID + ".5.1.1.8";
   private static final String OIDes1000AcctBportRxWords = _mySysOID + ".5.1.1.23";
   private static final String OIDes1000AcctBportTxWords = _mySysOID + ".5.1.1.24";

   /**
    * Columns of the host-port counter table; discover reads rows 0 to 7, one for each host port.
    */
   private static final String OIDes1000AcctHportSyncLosses = _mySysOID + ".5.2.1.4";
   private static final String OIDes1000AcctHportSigLosses = _mySysOID + ".5.2.1.5";
   private static final String OIDes1000AcctHportInvalidCrcs = _mySysOID + ".5.2.1.7";
   private static final String OIDes1000AcctHportRxWords = _mySysOID + ".5.2.1.16";
   private static final String OIDes1000AcctHportTxWords = _mySysOID + ".5.2.1.17";

   /**
    * Position matters: discover reads the results by index, using 0 as the node name, 1 as the
    * fabric name, 2 as the node WWN, 3 as the serial number and 4 as the firmware version.
    */
   private static String[] _oids = {
      ".1.3.6.1.2.1.1.5", ".1.3.6.1.3.42.2.1.1.1", ".1.3.6.1.3.42.2.1.1.2",
      OIDes1000SysOemSerialNum, OIDes1000SysFirmwareVersion
   };

   private IPlug _owner;

   /**
    * A single exact key with no ".*" suffix, so it matches only this one sysObjectID, unlike
    * wildcard keys.
    */
   public String[] getHandlerKeys() {
      return new String[] { _mySysOID };
   }

   public void setPlug(IPlug owner) {
      _owner = owner;
   }

   public void discover(IDiscoveryRecord discoveryRecord) {
      Snmp snmp = Snmp.getInstance();
      // Without a shared Snmp instance nothing can be queried, so a null record is reported.
      if (null == snmp) {
         discoveryRecord.setRecord(null);
         return;
      }

      SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord)discoveryRecord;
      SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
      String ipAddress = ipItem.getIP();

      // Plain string equality, so a sysObjectID that merely starts with this prefix is still
      // rejected.
      if (!(_mySysOID.equals(snmp.getSysObjectID(ipItem)))) {
         Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
               "McDATA_ES1000: Device " + ipAddress + " is not an ES1000.");
         discoveryRecord.setRecord(null);
         return;
      }

      Collection mec = new ArrayList();

      SnmpVar[] values = snmp.getSnmpVars(ipItem, _oids, true);
      if (values == null) {
         discoveryRecord.setRecord(null);
         return;
      }

      // The fabric name is the hex form of the raw bytes; a value whose hex starts with "00" is
      // treated as unusable and discovery stops.
      String fabricName = Snmp.toHexString(values[1].toBytes());
      if (fabricName.startsWith("00")) {
         discoveryRecord.setRecord(null);
         return;
      }
      String wwn = Snmp.toHexString(values[2].toBytes());
      // The node WWN must be at least 16 hex characters and must not start with "00"; otherwise no
      // record is produced.
      if ((wwn.length() < 16) || (wwn.startsWith("00"))) {
         discoveryRecord.setRecord(null);
         return;
      }
      // Replaces only the first hex digit with "2", for example "1000abcdef012345" becomes
      // "2000abcdef012345"; the backplane port uses this key directly, and host ports append ":"
      // and their number.
      String portWWN = "2" + wwn.substring(1);
      int portCount = 9; //1 backplane port plus 8 host ports

      String model = "ES-1000";
      String serialNumber = values[3].toValue().toString();
      String name = values[0].toValue().toString();
      String firmware = values[4].toValue().toString();

      FCNode es1000 = new FCNode(wwn, FCNode.FCNodeType.SWITCH);
      mec.add(es1000);
      // The physical element is keyed by the node's own key, tying the hardware facts set below to
      // this switch.
      PhysicalElement pe = ((LogicalElement)es1000).addRealizedBy(es1000.getKey().toString());
      mec.add(pe);

      es1000.setName(name);
      es1000.setNameConfidence(ManagedElement.Confidence.HIGH);
      ((LogicalElement)es1000).addIPAddress(ipAddress);
      es1000.setMaxNumOfPorts(portCount);

      pe.setManufacturer("McDATA Corp.");
      pe.setModel(model);
      pe.setSerialNumber(serialNumber);
      pe.setFirmwareVersion(firmware);

      Fabric fabric = new Fabric(fabricName);
      mec.add(fabric);

      // Scratch variables reused for every counter of every port, so each assignment overwrites
      // the previous port's values.
      long stat = -1;
      FCPort port = null;
      // One timestamp is taken before any table is read and stamped on every counter, so all
      // samples of this pass line up.
      long ts = System.currentTimeMillis();
      FCPortStatistics portStat = null;
      BigInteger bint = null;

      SnmpTable bportTable = new SnmpTable(ipItem);
      bportTable.addColumn(OIDes1000AcctBportSyncLosses);
      bportTable.addColumn(OIDes1000AcctBportSigLosses);
      bportTable.addColumn(OIDes1000AcctBportInvalidCrcs);
      bportTable.addColumn(OIDes1000AcctBportRxWords);
      bportTable.addColumn(OIDes1000AcctBportTxWords);
      // getData returns the number of rows fetched, which the check below depends on.
      int bportRowCount = bportTable.getData();

      SnmpTable hportTable = new SnmpTable(ipItem);
      hportTable.addColumn(OIDes1000AcctHportSyncLosses);
      hportTable.addColumn(OIDes1000AcctHportSigLosses);
      hportTable.addColumn(OIDes1000AcctHportInvalidCrcs);
      hportTable.addColumn(OIDes1000AcctHportRxWords);
      hportTable.addColumn(OIDes1000AcctHportTxWords);
      int hportRowCount = hportTable.getData();

      // Requires exactly one backplane row and eight host rows, so the fixed row indexes read
      // below match the data; any other shape yields a null record.
      if (bportRowCount != 1 || hportRowCount != 8) {
         discoveryRecord.setRecord(null);
         return;
      }

      //add and populate the backplane port
      port = es1000.addPort(portWWN);
      ((NetworkPort)port).setPortNumber((short)0);
      ((NetworkPort)port).setSpeed(100000L);
      // Port number 0 is the backplane port, filled from row 0 of the backplane table.
      portStat = port.createStatistics();

      // Each cell is cast to Number; a cell holding any other type would throw ClassCastException
      // out of discover.
      stat = ((Number)bportTable.getValueAt(0, 0).toValue()).longValue();
      bint = BigInteger.valueOf(stat);
      portStat.setLossOfSyncCounter(bint, ts);

      stat = ((Number)bportTable.getValueAt(0, 1).toValue()).longValue();
      bint = BigInteger.valueOf(stat);
      portStat.setLossOfSignalCounter(bint, ts);

      stat = ((Number)bportTable.getValueAt(0, 2).toValue()).longValue();
      bint = BigInteger.valueOf(stat);
      portStat.setCRCErrors(bint, ts);

      //word counters are converted to bytes
      stat = ((Number)bportTable.getValueAt(0, 3).toValue()).longValue();
      // Each word is counted as 4 bytes, for example 1000 received words become 4000 bytes; the
      // multiplication is done in long before boxing.
      bint = BigInteger.valueOf(4 * stat);
      ((NetworkPortStatistics)portStat).setBytesReceived(bint, ts);

      stat = ((Number)bportTable.getValueAt(0, 4).toValue()).longValue();
      bint = BigInteger.valueOf(4 * stat);
      ((NetworkPortStatistics)portStat).setBytesTransmitted(bint, ts);

      // The port and its statistics are added as separate entries, so the list grows by two items
      // per port.
      mec.add(port);
      mec.add(portStat);
      fabric.addPort(port, true);

      int index = -1;
      // i runs from 1 to 8, giving host ports the numbers 1 to 8 after backplane port 0.
      for (int i = 1; i < portCount; i++) {
         // Host port keys append the port number, for example port 3 becomes portWWN + ":3".
         port = es1000.addPort(portWWN + ":" + i);
         ((NetworkPort)port).setPortNumber((short)i);
         ((NetworkPort)port).setSpeed(100000L);
         portStat = port.createStatistics();

         //---- populate statistics
         index = i-1;

         stat = ((Number)hportTable.getValueAt(index, 0).toValue()).longValue();
         bint = BigInteger.valueOf(stat);
         portStat.setLossOfSyncCounter(bint, ts);

         stat = ((Number)hportTable.getValueAt(index, 1).toValue()).longValue();
         bint = BigInteger.valueOf(stat);
         portStat.setLossOfSignalCounter(bint, ts);

         stat = ((Number)hportTable.getValueAt(index, 2).toValue()).longValue();
         bint = BigInteger.valueOf(stat);
         portStat.setCRCErrors(bint, ts);

         stat = ((Number)hportTable.getValueAt(index, 3).toValue()).longValue();
         bint = BigInteger.valueOf(4 * stat);
         ((NetworkPortStatistics)portStat).setBytesReceived(bint, ts);

         stat = ((Number)hportTable.getValueAt(index, 4).toValue()).longValue();
         bint = BigInteger.valueOf(4 * stat);
         ((NetworkPortStatistics)portStat).setBytesTransmitted(bint, ts);

         mec.add(port);
         mec.add(portStat);
         fabric.addPort(port, true);
      }

      // Reached only when every check has passed, so the list then holds the node, physical
      // element, fabric, nine ports and nine statistics objects.
      discoveryRecord.setRecord(mec);

   }

}
