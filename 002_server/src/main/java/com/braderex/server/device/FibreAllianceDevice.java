/*
 * Discovers a Fibre Channel device and its neighbours over SNMP using the Fibre Alliance MIB,
 * turning the tables it reads into model objects (fabric, nodes, physical elements, ports,
 * statistics, links and loops). discover() first checks which tables the device offers, then scans
 * the connectivity-unit table to build a node for every unit and to pick out the target unit. Only
 * after that does it call discoverPorts() to build the target's ports, and discoverConnections()
 * to link those ports to remote nodes, since connections look up ports and nodes built by the
 * earlier steps. Everything is collected in one shared collection that becomes the discovery
 * record's result. System OIDs found to lack the MIB are cached in a static map shared by all
 * instances, so later discoveries of the same system OID return at once.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.FCLink;
import com.braderex.common.coremodel.FCLoop;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FCPortStatistics;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.IFCConnection;
import com.braderex.common.coremodel.IPhysicalElement;
import com.braderex.common.coremodel.LogicalElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.NetworkPort;
import com.braderex.common.coremodel.NetworkPortStatistics;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.common.util.StringUtil;
import com.braderex.common.util.WWNDictionary;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.discovery.ancor.AncorSupport;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;
import com.braderex.server.snmp.SnmpVarBind;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 *
 * Discovers devices through the Fibre Alliance MIB.
 *
 */
public class FibreAllianceDevice implements FibreAllianceMIB, IDiscoverer
{

  public static final String BASE_SYS_OID				= ".1.3.6.1.4.1";
  public static final String OIDfcFabricName = ".1.3.6.1.3.42.2.1.1.1";
  public static final String OIDfcElementName = ".1.3.6.1.3.42.2.1.1.2";
  /**
   * Used as a set: each system OID is stored as its own value, and only the presence of a key is
   * checked. Every access is synchronized on the map because it is static and shared by all
   * discoverer instances.
   */
  private static HashMap     s_notCapableSysOids = new HashMap ();

  /**
   * Holds the plug passed to setPlug().
   */
  protected IPlug _owner;

  /**
   * Debug tag for this class, created under the shared discovery debug tag so its messages can be
   * filtered with other discovery output.
   */
  static DebugTag DEBUG_TAG = DebugTag.createDebugTag(
                    "FibreAllianceDevice", IDiscoverer.DISCOVERY_DEBUG_TAG);

  // maps FA MIB port type codes to network port type codes
  public static final short faPortTypeToINetworkPortType( int portType )
  {
    // FA codes 1 to 19 map to fixed model codes, and any other code falls back to 0, as code 1
    // does. For example, code 9 becomes 304, 8 becomes 305 and 7 becomes 306, which are the three
    // local port types that discoverConnections() treats specially.
    switch (portType)
    {
      case  1:
        return 0;

      case  2:
        return 1;

      case  3:
        return 350;

      case  4:
        return 351;

      case  5:
        return 300;

      case  6:
        return 301;

      case  7:
        return 306;

      case  8:
        return 305;

      case  9:
        return 304;

      case  10:
        return 352;

      case  11:
        return 353;

      case  12:
        return 354;

      case  13:
        return 355;

      case  14:
        return 356;

      case  15:
        return 357;

      case  16:
        return 358;

      case  17:
        return 359;

      case  18:
        return 360;

      case  19:
        return 361;

      default:
        return 0;
    }
  }

  public static FCNode.FCNodeType faDeviceTypeToFCNodeType( int connUnitType )
  {
    // Only five unit type codes have a specific node type; any other code, including an unknown
    // one, gives OTHER. For example, 4 gives SWITCH.
    switch (connUnitType)
    {
      case 3:
        return FCNode.FCNodeType.HUB;
      case 4:
        return FCNode.FCNodeType.SWITCH;
      case 5:
        return FCNode.FCNodeType.BRIDGE;
      case 7:
        return FCNode.FCNodeType.HBA;
      case 9:
        return FCNode.FCNodeType.STORAGE;
      default:
        return FCNode.FCNodeType.OTHER;
    }
  }

  // combines the FA port state and protocol status into a port state code
  public static byte faPortState( int selectedState, int protocolStatus )
  {
    // The protocol status matters only when the selected state is 2; states 3, 4 and 5 pass
    // through unchanged and any other state gives 1. For example, (2, 5) gives 7, (2, 8) gives 4,
    // (2, 9) hits the inner default and gives 2, and (3, 5) gives 3.
    switch ( selectedState )
    {
      case 2:
        switch ( protocolStatus )
        {
          case 1:
            return 1;
          case 2:
          case 6:
          case 7:
            return 2;
          case 3:
            return 2;
          case 4:
            return 1;
          case 5:
            return 7;
          case 8:
            return 4;
          default:
            return 2;
        }
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      default:
        return 1;
    }
  } // faPortState()

  /**
   * Compares the first length bytes of two arrays, or the whole arrays when length is negative.
   * The same reference, including both null, is equal, and a null b1 with another b2 is not. With
   * length 8 and two 12-byte arrays, only indices 7 down to 0 are compared, so differing tail
   * bytes are ignored; if either array is shorter than length, the result is false.
   */
  public static final boolean byteArrayEquals( byte b1[], byte b2[], int length )
  {
    if (b1 == b2)
      return true;
    if (b1 == null)
      return false;
    if (length < 0)
    {
      length = b1.length;
      if (length != b2.length)
        return false;
    }
    else
    {
      if (b1.length < length || b2.length < length)
        return false;
    }
    // Compares from the last index down to index 0, decrementing the count as it goes.
    while (length-- > 0)
    {
      if (b1[length] != b2[length])
        return false;
    }
    return true;
  } // byteArrayEquals()

  public static FabricAddress createFabricAddress( byte faBytes[] )
  {
    // A missing or short value, or a first byte of 0 or 255, means there is no usable fabric
    // address, so null is returned and the caller keeps the existing address.
    if ((faBytes == null) || (faBytes.length < 3) || (faBytes[0] == (byte) 255) || (faBytes[0] == 0))
      return null;

    return new FabricAddress( faBytes[0], faBytes[1], faBytes[2] );
  }

  /**
   * True once setDiscoveryNotCapableSysOid() has recorded this OID. The entry stays for as long as
   * the class is loaded, because nothing in this class removes entries.
   */
  static boolean discoveryNotCapableSysOid( OID sysOid )
  {
    synchronized (s_notCapableSysOids )
    {
      return s_notCapableSysOids.get( sysOid ) != null;
    }
  }

  /**
   * Records an OID whose device lacks the connectivity-unit table or caused a ClassCastException,
   * so discover() skips it from then on.
   */
  static void setDiscoveryNotCapableSysOid( OID sysOid )
  {
    synchronized (s_notCapableSysOids)
    {
      s_notCapableSysOids.put( sysOid, sysOid );
    }
  }

  /**
   * Returns one key pattern covering every OID under the enterprise prefix, so this discoverer is
   * offered any device whose system OID falls there.
   */
  public String[] getHandlerKeys ()
  {
    return new String[]{ BASE_SYS_OID + ".*" };
  }

  public void setPlug( IPlug owner )
  {
    _owner = owner;
  }

  /**
   * Same as the full overload with the SANBox1 handling turned off.
   */
  protected HashMap discoverPorts( SimpleIPAddrItem ipItem, byte connUnitId[], FCNode node, byte nodeDomain, int maxPortCount, boolean faStatistics, Collection meObjects)
  {
    return discoverPorts(ipItem, connUnitId, node, nodeDomain, maxPortCount, faStatistics, meObjects, false);
  }
  
  /**
   * Builds an FCPort on node for each row of the FA port table that belongs to connUnitId, adding
   * each port (and its statistics when faStatistics is set) to meObjects. Returns the new ports
   * keyed by hex port WWN, or null when the number of rows for this unit differs from
   * maxPortCount. nodeDomain of 0 or -1 leaves port fabric addresses as they are.
   */
  protected HashMap discoverPorts( SimpleIPAddrItem ipItem, byte connUnitId[], FCNode node, byte nodeDomain, int maxPortCount, boolean faStatistics, Collection meObjects, boolean SANBox1)
  {
    Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, "FibreAllianceDevice.discoverPorts(" + ipItem.getIP () + "). Started........." );

    // Column order fixes the indices used below: 0 owning unit id, 1 port type, 2 state, 3 status,
    // 4 port WWN, 5 speed, 6 port number; the statistics columns, when added, take indices 7 to
    // 13.
    SnmpTable table = new SnmpTable( ipItem );
    table.addColumn( ".1.3.6.1.3.94.1.10.1.1" );
    table.addColumn( ".1.3.6.1.3.94.1.10.1.3" );
    table.addColumn( ".1.3.6.1.3.94.1.10.1.6" );
    table.addColumn( ".1.3.6.1.3.94.1.10.1.7" );
    table.addColumn( ".1.3.6.1.3.94.1.10.1.10" );
    table.addColumn( ".1.3.6.1.3.94.1.10.1.15" );
    table.addColumn( ".1.3.6.1.3.94.1.10.1.18" );

    if ( faStatistics )
    {
      table.addColumn( ".1.3.6.1.3.94.4.5.1.4" );
      table.addColumn( ".1.3.6.1.3.94.4.5.1.5" );
      table.addColumn( ".1.3.6.1.3.94.4.5.1.6" );
      table.addColumn( ".1.3.6.1.3.94.4.5.1.7" );
      table.addColumn( ".1.3.6.1.3.94.4.5.1.40" );
      table.addColumn( ".1.3.6.1.3.94.4.5.1.43" );
      table.addColumn( ".1.3.6.1.3.94.4.5.1.44" );
    }

    // getData() fills the table and returns its row count, which can include ports of other units
    // on the same agent.
    int rowCount = table.getData();
    int thisNodeRowCount;
    long timestamp = System.currentTimeMillis();
    FCPortStatistics perf = null;
    String portWwn;
    String stat = null;
    BigInteger bint = null;
    HashMap ports = new HashMap();
    byte wwnBytes[];
    short portNum = -1;

    // Example: maxPortCount 16 and 32 rows covering two units with 16 rows each counts 16 matching
    // rows and goes on. 12 rows for 16 expected ports is taken as is and fails. When rowCount
    // equals maxPortCount, no count is made, and the loop below still skips rows of other units.
    if (rowCount != maxPortCount)
    {
      if (rowCount > maxPortCount)
      {
        thisNodeRowCount = 0;
        for (int p = 0; p < rowCount; ++p)
        {
          wwnBytes = table.getValueAt( p, 0 ).toBytes();
          if (FibreAllianceDevice.byteArrayEquals( connUnitId, wwnBytes, 8 ))
            ++thisNodeRowCount;
        }
      }
      else
        thisNodeRowCount = rowCount;
      
      if (thisNodeRowCount != maxPortCount)
      {
        Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, "FibreAllianceDevice.discoverPorts(" + ipItem.getIP () + "). Unable to get all ports." );
        return null;
      }
    }

    // Each row must pass three filters: it belongs to this unit, it has an 8-byte port WWN and
    // that WWN's first byte is non-zero. Only rows that pass become ports.
    for ( int p = 0; p < rowCount; ++p )
    {
      wwnBytes = table.getValueAt( p, 0 ).toBytes();
      if (!FibreAllianceDevice.byteArrayEquals( connUnitId, wwnBytes, 8 ))
        continue;

      // The port number is read before the WWN check, so it is taken even from rows that are then
      // skipped.
      portNum = ( (Number)table.getValueAt( p, 6 ).toValue() ).shortValue();

      wwnBytes = table.getValueAt( p, 4 ).toBytes();
      if ( wwnBytes == null || wwnBytes.length < 8 || wwnBytes[0] == 0 )
        continue;

      portWwn = Snmp.toHexString( wwnBytes, 8 );
      FCPort fcPort = node.addPort( portWwn );
      int portType = ( (Number)table.getValueAt( p, 1 ).toValue() ).intValue();
      // Reuses the same variable, which now holds the model port type rather than the FA code.
      portType = FibreAllianceDevice.faPortTypeToINetworkPortType( portType );
      ( (NetworkPort)fcPort ).setPortNumber( portNum );

      int portState = ( (Number)table.getValueAt( p, 2 ).toValue() ).intValue();
      int portStatus = ( (Number)table.getValueAt( p, 3 ).toValue() ).intValue();
      // get out port status.
      fcPort.setPortState( FibreAllianceDevice.faPortState( portState, portStatus ) );
      // replace port address with node address.
      if ( nodeDomain != 0 && nodeDomain != -1 )
      {
        // The port gets the node's domain with area and port bytes 0. For example, domain 10 gives
        // address 10.0.0.
        fcPort.setFabricAddress( new FabricAddress( nodeDomain, (byte)0, (byte)0 ) );
      }
      ( (NetworkPort)fcPort ).setPortType( (short)portType );

      ( (NetworkPort)fcPort ).setSpeed( ( (Number)table.getValueAt( p, 5 ).toValue() ).intValue() );

      meObjects.add( fcPort );
      ports.put( portWwn, fcPort );

      // A statistics object is created for every added port. Each counter below is set only when
      // its value is present and non-empty.
      if ( faStatistics )
      {
        perf = fcPort.createStatistics();

        byte data[] = table.getValueAt( p, 9 ).toBytes();
        // BigInteger(byte[]) reads the bytes as two's complement, so a first byte with its top bit
        // set would give a negative count; such values are skipped. For example, bytes 0x00 0x10
        // give 16, while bytes starting with 0x80 are ignored.
        if ( data != null && data.length > 0 && (data[0] & 0x80) == 0x00 )
        {
          bint = new BigInteger( data );
          ( (NetworkPortStatistics)perf ).setBytesTransmitted(bint, timestamp);
        }

        data = table.getValueAt( p, 10 ).toBytes();
        if ( data != null && data.length > 0 && (data[0] & 0x80) == 0x00 )
        {
          bint = new BigInteger( data );
          ( (NetworkPortStatistics)perf ).setBytesReceived(bint, timestamp);
        }

        data = table.getValueAt( p, 11 ).toBytes();
        if ( data != null && data.length > 0 && (data[0] & 0x80) == 0x00 )
        {
          bint = new BigInteger( data );
          perf.setCRCErrors(bint, timestamp);
        }

        data = table.getValueAt( p, 12 ).toBytes();
        if ( data != null && data.length > 0 && (data[0] & 0x80) == 0x00 )
        {
          bint = new BigInteger( data );
          perf.setLossOfSignalCounter(bint, timestamp);
        }

        data = table.getValueAt( p, 13 ).toBytes();
        if ( data != null && data.length > 0 && (data[0] & 0x80) == 0x00 )
        {
          bint = new BigInteger( data );
          perf.setLossOfSyncCounter(bint, timestamp);
        }
        
        // For SANBox1 devices, columns 7 and 8 are scaled and replace the transmitted and received
        // byte counts set above from columns 9 and 10, but only when the system property holds an
        // integer.
        if (SANBox1) {
        	String objectsFactor  = System.getProperty("braderex.device.fa.object_factor");
        	Integer factor = StringUtil.getInteger(objectsFactor);
        	if (factor != null) {
                // Example: a factor of 4 and a raw value of 1000 give 4000.
                data = table.getValueAt( p, 7).toBytes();
                if ( data != null && data.length > 0 && (data[0] & 0x80) == 0x00 )
                {
                  bint = new BigInteger( data );
                  bint = bint.multiply(BigInteger.valueOf(factor.longValue()));
                  ( (NetworkPortStatistics)perf ).setBytesTransmitted(bint, timestamp);
                }

                data = table.getValueAt( p, 8 ).toBytes();
                if ( data != null && data.length > 0 && (data[0] & 0x80) == 0x00 )
                {
                  bint = new BigInteger( data );
                  bint = bint.multiply(BigInteger.valueOf(factor.longValue()));
                  ( (NetworkPortStatistics)perf ).setBytesReceived(bint, timestamp);
                }
        	}
          }

        // The statistics object joins meObjects even when none of its counters was set.
        meObjects.add( perf );
      }
    }

    Debug.println( Debug.INFORMATIONAL, DEBUG_TAG,
                   "FibreAllianceDevice.discoverPorts(" + ipItem.getIP () + "). Completed. Port Count : " + ports.size() );
    // Callers treat a null or empty map as no ports; discover() skips connection discovery in that
    // case.
    return ports;
  }

  /**
   * Same as the full overload with the SANBox1 handling turned off.
   */
  protected void discoverConnections( SimpleIPAddrItem ipItem, byte connUnitId[], FCNode nodeX, HashMap allNodes, HashMap nodeXPorts, Collection meObjects )
  {
    discoverConnections(ipItem, connUnitId, nodeX, allNodes, nodeXPorts, meObjects, false);
  }
  
  /**
   * Reads the FA link table and, for each row whose local unit is connUnitId, joins a local port
   * from nodeXPorts (built by discoverPorts) to a remote port on a node looked up in, or added to,
   * allNodes. New nodes, remote ports and the created links, loops and connections go into
   * meObjects.
   */
  protected void discoverConnections( SimpleIPAddrItem ipItem, byte connUnitId[], FCNode nodeX, HashMap allNodes, HashMap nodeXPorts, Collection meObjects, boolean SANBox1 )
  {
    final String methodInfo = "FibreAllianceDevice.discoverConnections(" + ipItem.getIP () + "). ";
    Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Started. ME Object count : " + meObjects.size() );

    SnmpTable table = new SnmpTable( ipItem );
    table.addColumn( ".1.3.6.1.3.94.1.12.1.1" );
    table.addColumn( ".1.3.6.1.3.94.1.12.1.5" );
    table.addColumn( ".1.3.6.1.3.94.1.12.1.6" );
    table.addColumn( ".1.3.6.1.3.94.1.12.1.7" );
    table.addColumn( ".1.3.6.1.3.94.1.12.1.8" );
    table.addColumn( ".1.3.6.1.3.94.1.12.1.13" );

    int rowCount = table.getData();
    short remotePortNum;
    FCPort portX = null;
    FCPort portY = null;
    FCLoop loop = null;
    IFCConnection conn = null;
    String portWwnX;
    String portWwnY;
    byte wwnBytes[];
    HashMap allLoops = new HashMap();

    // Column indices: 0 local unit id, 1 local port WWN, 2 remote node WWN, 3 remote port number,
    // 4 remote port WWN, 5 remote fabric address.
    for ( int c = 0; c < rowCount; ++c )
    {
      wwnBytes = table.getValueAt( c, 0 ).toBytes();
      // Rows of other units or with a short id are skipped.
      if ( wwnBytes == null || wwnBytes.length < 8 || !byteArrayEquals( wwnBytes, connUnitId, 8 ) )
      {
        continue;
      }

      wwnBytes = table.getValueAt( c, 2 ).toBytes();
      if ( wwnBytes == null || wwnBytes.length < 8 || wwnBytes[0] == 0 )
      {
        continue;
      }

      String nodeWwnY = Snmp.toHexString( wwnBytes, 8 );
      // SANBox1 remote node WWNs have their first four hex characters replaced with "1000". For
      // example, "2000abcdef012345" becomes "1000abcdef012345".
      if (SANBox1 && nodeWwnY.length() >= 16)
      {
      	nodeWwnY = "1000" + nodeWwnY.substring(4);
        System.out.println("nodeWwnY: " + nodeWwnY);
      }
      
      // The local port must already exist in nodeXPorts; a WWN that discoverPorts() did not add,
      // for example one it skipped, is logged and the row ignored.
      wwnBytes = table.getValueAt( c, 1 ).toBytes();
      if ( wwnBytes == null || wwnBytes.length < 8 || wwnBytes[0] == 0 )
      {
        continue;
      }

      portWwnX = Snmp.toHexString( wwnBytes, 8 );
      portX = (FCPort)nodeXPorts.get( portWwnX );
      if ( portX == null )
      {
        Debug.println( Debug.CRITICAL, DEBUG_TAG, methodInfo + " Could not get FCPort for portWWNX : " + portWwnX );
        continue;
      }

      wwnBytes = table.getValueAt( c, 4 ).toBytes();
      if ( wwnBytes == null || wwnBytes.length < 8 || wwnBytes[0] == 0 )
      {
        continue;
      }

      portWwnY = Snmp.toHexString( wwnBytes, 8 );
      remotePortNum = ( (Number)table.getValueAt( c, 3 ).toValue() ).shortValue();

      // This may be null or short; createFabricAddress() then returns null and the remote port
      // keeps its address.
      byte fcAddrY[] = table.getValueAt( c, 5 ).toBytes();

      FCNode nodeY;
      // A remote node the WWN dictionary reports as an HBA gets a new node for every link, keyed
      // in allNodes by port WWN. Two links to ports of the same HBA node WWN therefore produce two
      // nodes. Other node types are shared by node WWN.
      if (WWNDictionary.getDeviceType(nodeWwnY) == FCNode.FCNodeType.HBA)
      {
    	  nodeY = new FCNode(nodeWwnY, portWwnY);
    	  allNodes.put(portWwnY, nodeY);
    	  meObjects.add(nodeY);
      }
      else
      {
    	  nodeY = (FCNode) allNodes.get(nodeWwnY);
      }

      // Reached only for non-HBA nodes not yet in allNodes; the node is then created and keyed by
      // node WWN.
      if (nodeY == null)
      {
        nodeY = new FCNode( nodeWwnY );
        allNodes.put( nodeWwnY, nodeY );
        meObjects.add( nodeY );
      }


      // The remote port is added to meObjects on every row, even when another row already produced
      // it.
      portY = nodeY.addPort( portWwnY );
      meObjects.add( portY );


      FabricAddress faAddress = createFabricAddress( fcAddrY );
      if (faAddress != null)
      {
        portY.setFabricAddress( faAddress );
      }

      // The link kind follows the local port's model type set by discoverPorts(): 304 (FA code 9)
      // makes a switch-to-switch link, 305 (FA code 8) a link to a remote port of type 300, and
      // 306 (FA code 7) puts the remote port on the local port's loop.
      switch ( ( (NetworkPort)portX ).getPortType() )
      {
        // The remote node is marked as a switch and its port given the same type as the local
        // port.
        case 304:
          nodeY.setSwitch();
          ( (NetworkPort)portY ).setPortType( (short)304 );
          FCLink link=portX.createFCLink( portY, true );
          System.out.println("createFCLink: " + portWwnY);
          meObjects.add( link );
          meObjects.add( portY.getConnection() );
          break;
        case 305:
          ( (NetworkPort)portY ).setPortType( (short)300 );
          meObjects.add( portX.createFCLink( portY, true ) );
          meObjects.add( portY.getConnection() );
          break;
        // Several remote ports on one local loop port share its loop.
        case 306:
          ( (NetworkPort)portY ).setPortType( (short)301 );

          loop = portX.createFCLoop();
          portY.addToLoop( loop );
          // allLoops is keyed by local port WWN and is local to this call, so each local port's
          // loop enters meObjects only once.
          if ( allLoops.get( portX.getPortWWN() ) == null )
          {
            meObjects.add( loop );
            allLoops.put( portX.getPortWWN(), loop );
          }

          meObjects.add( portY.getConnection() );
          break;
        // Any other local type still gets a link, with the remote port type set to 0.
        default:
          Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, "FibreAllianceDevice encountered invalid port type" );
          ( (NetworkPort)portY ).setPortType( (short)0 );
          meObjects.add( portX.createFCLink( portY, true ) );
          meObjects.add( portY.getConnection() );
      }
    }

    Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, 
                   "FibreAllianceDevice.discoverConnections(" + ipItem.getIP () + "). Completed. ME Object count : " + meObjects.size() );
  } // discoverConnections()

  /**
   * Reads the firmware string with an SNMP get-next on the column prefix followed by the unit's
   * instance suffix. Returns null when no Snmp instance exists.
   */
  protected String getFirmware( SimpleIPAddrItem ipItem, String connUnitInstance )
  {
    Snmp snmp = Snmp.getInstance();
    if (snmp == null)
      return null;
    return snmp.getNextString( ipItem, ".1.3.6.1.3.94.1.7.1.3" + connUnitInstance );
  }

  /**
   * Call to discover according fibre alliance
   * state of a device.
   */
  public void discover( IDiscoveryRecord param )
  {
    // The record is cast to the SNMP record type; a ClassCastException anywhere in the try block
    // marks the system OID as not capable. Every exit path sets the record's result, to null when
    // discovery is abandoned and to the collected objects otherwise.
    SnmpDiscoveryRecord snmpRecord = (SnmpDiscoveryRecord)param;
    OID sysOid = snmpRecord.getSysOID();
    SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();
    final String ipAddress = snmpRecord.getIpAddress();
    final String methodInfo = "FibreAllianceDevice.discover(" + ipAddress + "). ";

    Snmp snmp;

    try
    {
      // The cache check uses the system OID from the record, before the device is queried.
      if ( discoveryNotCapableSysOid( sysOid ) )
      {
        snmpRecord.setRecord( null );
        Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Past history says sysOid is not FA device." );
        return;
      }

      Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "Started......." );

      snmp = Snmp.getInstance();
      if ( snmp == null )
      {
        snmpRecord.setRecord( null );
        return;
      }

      // Indices into this array are fixed: 0 to 2 are scalar values read from the results, 3 to 6
      // are tables whose presence alone is checked.
      String oidStrings[] =
      { 
        ".1.3.6.1.2.1.1.2",	      		// sysOid
        OIDfcFabricName,	        		    // fabric name
        OIDfcElementName, 				      // element name
        ".1.3.6.1.3.94.1.6.1", 			        // connUnitTable
        ".1.3.6.1.3.94.1.12.1", 			        // link table
        ".1.3.6.1.3.94.1.10.1",			        // port table
        ".1.3.6.1.3.94.4.5.1"		        // port statistics
      };

      OID oids[] = new OID[ oidStrings.length ];
      for ( int i = 0; i < oidStrings.length; ++i )
      {
        oids[i] = new OID( oidStrings[i] );
      }

      // The results map holds a varbind for each OID the device answered; a missing key means that
      // object or table is unavailable.
      HashMap results = Snmp.checkMIBAvailability( ipItem, oids );
      SnmpVarBind sysOidVarbind = (SnmpVarBind)results.get( oids[0] );
      SnmpVarBind fabricNameVarbind = (SnmpVarBind)results.get( oids[1] );
      SnmpVarBind elementNameVarbind = (SnmpVarBind)results.get( oids[2] );
      boolean faConnUnitTable = results.containsKey( oids[3] );
      boolean faLinkTable = results.containsKey( oids[4] );
      boolean faPortTable = results.containsKey( oids[5] );
      boolean faStatistics = results.containsKey( oids[6] );

      // The OID reported by the device replaces the record's OID, so the cache and the SANBox1
      // check below use the device's own value.
      if ( sysOidVarbind != null )
      {
        sysOid = (OID)sysOidVarbind.getVariable().toValue();
      }
       
      // Without the connectivity-unit table nothing can be found, so this system OID is cached and
      // later discoveries skip it.
      if ( !faConnUnitTable )
      {
        Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. FA MIB is not available." );
        setDiscoveryNotCapableSysOid( sysOid );
        snmpRecord.setRecord( null );
        return;
      }

      Collection meObjects = new ArrayList(); // Used to hold objects to return.
      HashMap allNodes = new HashMap();
      Fabric fabric = null;
      String nodeWwn = null;
      FCNode node = null;
      String connUnitInstance = null;
      int portCount = 0;
      byte connUnitId[] = null;
      int numberOfPorts = 0;
      byte wwnBytes[];   // used to hold the contents of bytes returned from varbind.bindValue.toBytes()...
      String attribute;   // used to hold the attribute value.
      int attributeInt;   // used to hold the attribute value where it is an integer.

      // A fabric name shorter than 8 bytes is ignored and no fabric is created here; one starting
      // with a zero byte abandons discovery.
      if ( fabricNameVarbind != null )
      {
        wwnBytes = fabricNameVarbind.getVariable().toBytes();
        if ( wwnBytes != null && wwnBytes.length >= 8 )
        {
          if ( wwnBytes[0] == 0 )
          {
            snmpRecord.setRecord( null );
            Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. Fabric Address starts with '0'." );
            return;
          }

          String fabricName = Snmp.toHexString( wwnBytes, 8 );
          fabric = new Fabric( fabricName );
          meObjects.add( fabric );
        }
      }

      // When an element name is reported it must be a usable 8-byte WWN, or discovery is
      // abandoned; when it is absent, nodeWwn stays null and the target is matched by other means.
      if ( elementNameVarbind != null )
      {
        wwnBytes = elementNameVarbind.getVariable().toBytes();
        if ( wwnBytes == null || wwnBytes.length < 8 || wwnBytes[0] == 0 )
        {
          snmpRecord.setRecord( null );
          Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. Node WWN (< 16 || startsWith('0'))." );
          return;
        }

        nodeWwn = Snmp.toHexString( wwnBytes, 8 );
      }

      // Column indices used below: 0 unit id, 1 unit WWN, 2 type, 3 port count, 4 product, 5
      // serial number, 6 URL, 7 fabric address, 8 name, 9 principal flag.
      String oidStrings1[] =
      {
       ".1.3.6.1.3.94.1.6.1.1",         // connUnitTable index.
       ".1.3.6.1.3.94.1.6.1.2",
       ".1.3.6.1.3.94.1.6.1.3",
       ".1.3.6.1.3.94.1.6.1.4",
       ".1.3.6.1.3.94.1.6.1.7",
       ".1.3.6.1.3.94.1.6.1.8",
       ".1.3.6.1.3.94.1.6.1.10",
       ".1.3.6.1.3.94.1.6.1.11",
       ".1.3.6.1.3.94.1.6.1.20",
       ".1.3.6.1.3.94.1.6.1.13",
       ".1.3.6.1.3.94.1.6.1.12"
      };

      SnmpTable connUnitTable = new SnmpTable( ipItem, oidStrings1 );

      int rowCount = connUnitTable.getData();
      if ( rowCount == 0 )
      {
        snmpRecord.setRecord( null );
        Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. ConnUnitTable returned 0 rows." );
        return;
      }
      
      SnmpTable connUnitTable_pm = null;
      // The SANBox1 check is a substring test on the system OID. For such devices a second
      // one-column table is read, and an empty one abandons discovery.
      boolean SANBox1 = sysOid.toString().indexOf("1.3.6.1.4.1.1663.1.1.1.1") != -1;
      if (SANBox1)
      {
        String oidStrings_pm[] =
        {
         ".1.3.6.1.3.94.1.6.1.12"
        };        
        connUnitTable_pm = new SnmpTable(ipItem, oidStrings_pm);
        int rowCount_pm = connUnitTable_pm.getData();
        if ( rowCount_pm == 0 )
        {
          snmpRecord.setRecord( null );
          Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. ConnUnitTable returned 0 rows." );
          return;
        }
      }
      
      int index;
      byte domain = (byte)-1;
      String wwn, serialNumber, name, url, product;
      /* add physical element info */
      PhysicalElement pe;
      int isPrincipal;
      byte[] id;
      int type;
      String proxyMaster = null;
      
      // Every unit with a usable WWN becomes a node in meObjects and allNodes; one of them is also
      // chosen as the target node whose ports and links are discovered.
      for  (index = 0; index < rowCount; index++)
      {
        wwnBytes = connUnitTable.getValueAt( index, 1 ).toBytes();
        if ( wwnBytes != null && wwnBytes.length >= 8 )
        {
          // skip trailing zero bytes; an all-zero id is ignored
          int byteIndex;
          // After this loop byteIndex is the index of the last non-zero byte. The test below needs
          // it above 0, so a WWN whose only non-zero byte is the first is skipped too.
          for ( byteIndex = wwnBytes.length; byteIndex-- > 0; )
            if ( wwnBytes[byteIndex] != 0 )
              break;
          if ( byteIndex > 0 )
          {
            type = ( (Number)connUnitTable.getValueAt( index, 2 ).toValue() ).intValue();

            attributeInt = ( (Number)connUnitTable.getValueAt( index, 3 ).toValue() ).intValue();
            numberOfPorts = attributeInt;

            product = connUnitTable.getValueAt( index, 4 ).toString();

            serialNumber = connUnitTable.getValueAt( index, 5 ).toString();

            url = connUnitTable.getValueAt( index, 6 ).toString();

            name = connUnitTable.getValueAt( index, 8 ).toString();

            wwn = Snmp.toHexString( wwnBytes, 8 );
            
            // Read by row index, so it assumes this table's rows line up with the main table's
            // rows. The value is assigned here and not read later in this method.
            if (SANBox1)
              proxyMaster = connUnitTable_pm.getValueAt( index, 0 ).toString();

            FCNode otherNode = new FCNode( wwn,
                                           faDeviceTypeToFCNodeType(type) );
            ((ManagedElement)otherNode).setName( name );
            otherNode.setMaxNumOfPorts( numberOfPorts );

            meObjects.add(otherNode);

            // The physical element is keyed by the node's key and becomes the node's first
            // realized-by element, which receives the vendor and firmware later.
            pe = ((LogicalElement)otherNode).addRealizedBy(
            ((ManagedElement)otherNode).getKey().toString() );
            pe.setSerialNumber( serialNumber );
            meObjects.add(pe);

            pe.setModel( product );

            allNodes.put( wwn, otherNode );
            
            // SANBox1 targets are matched by the WWN obtained for the IP address, other devices by
            // their URL containing the IP address. Either way, a match on the reported element
            // name takes precedence.
            if (SANBox1)
            {
              String umsNodeWWN = AncorSupport.getWWN(ipAddress);
              System.out.println("umsNodeWWN: " + umsNodeWWN);
              System.out.println("wwn: " + wwn);
              // The fallback applies only while no target is set, but an element-name match on a
              // later row still replaces an earlier fallback match.
              if ((nodeWwn != null && wwn.equals( nodeWwn )) ||
                  (node == null && umsNodeWWN.equalsIgnoreCase(wwn)))
              {
                node = otherNode;
                id = connUnitTable.getValueAt( index, 0 ).toBytes();
                connUnitInstance = OID.bytesToOid( id, 0xFFFFFFFF, 0 ).toString();
                connUnitId = id;
                portCount = numberOfPorts;

                // A 3-byte fabric address gives the domain: from the third byte when the first
                // byte is 255 or 0, otherwise from the first byte. For example, 0A 01 00 gives
                // domain 10, and FF FC 05 gives domain 5.
                id = connUnitTable.getValueAt( index, 7 ).toBytes();
                if (id != null && id.length == 3 )
                {
                  if ( id[0] == (byte)255 || id[0] == 0 )
                    domain = id[2];
                  else
                    domain = id[0];
                }

                // With no fabric name from the device, a fabric named after the target's WWN is
                // created only when the principal column equals 3.
                if ( fabric == null )
                {
                  isPrincipal = ( (Number)connUnitTable.getValueAt( index, 9 ).toValue() ).intValue();
                  if (isPrincipal == 3)
                  {
                    fabric = new Fabric( wwn );
                    meObjects.add( fabric );
                  }
                }
              }
            }
            else
            {
              // Same target selection as the SANBox1 branch, matching the URL against the IP
              // address instead of a looked-up WWN.
              if ((nodeWwn != null && wwn.equals( nodeWwn )) ||
                  (node == null && url.indexOf(ipAddress) >= 0))
              {
                node = otherNode;
                id = connUnitTable.getValueAt( index, 0 ).toBytes();
                connUnitInstance = OID.bytesToOid( id, 0xFFFFFFFF, 0 ).toString();
                connUnitId = id;
                portCount = numberOfPorts;

                id = connUnitTable.getValueAt( index, 7 ).toBytes();
                if (id != null && id.length == 3 )
                {
                  if ( id[0] == (byte)255 || id[0] == 0 )
                    domain = id[2];
                  else
                    domain = id[0];
                }

                if ( fabric == null )
                {
                  isPrincipal = ( (Number)connUnitTable.getValueAt( index, 9 ).toValue() ).intValue();
                  if (isPrincipal == 3)
                  {
                    fabric = new Fabric( wwn );
                    meObjects.add( fabric );
                  }
                }
              }
            }
          }
        }
      } // for ()

      // With no target, the nodes already built are still returned, not null, but no ports or
      // links are discovered.
      if ( node == null )
      {
        snmpRecord.setRecord( meObjects );
        Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Completed. Could not match connUnitId for target device." );
        return;
      }

      // Vendor and firmware go on the target's first realized-by element; the vendor name comes
      // from the system OID.
      IPhysicalElement physicalElements[] = ((LogicalElement)node).getRealizedBy();
      if (physicalElements != null && physicalElements.length > 0)
      {
        pe = (PhysicalElement) physicalElements[0];

        String vendor = VendorOIDDictionary.getVendorName( sysOid );

        if ( vendor != null )
          pe.setManufacturer( vendor );

        attribute = getFirmware( ipItem, connUnitInstance );
        if (attribute != null)
          pe.setFirmwareVersion( attribute );
      }

      /* add ip address */
      ((LogicalElement)node).addIPAddress( ipAddress );

      if (((ManagedElement)node).isNameSet())
        ((ManagedElement)node).setNameConfidence( ManagedElement.Confidence.HIGH );

      // The domain, id and port count saved with the target are passed on; domain stays -1 when no
      // 3-byte address was read, so ports keep their addresses.
      if ( faPortTable )
      {
        HashMap fcPorts = discoverPorts( ipItem, connUnitId, node, domain, portCount, faStatistics, meObjects, SANBox1);
        if ( fcPorts != null && fcPorts.size() > 0 && faLinkTable )
        {
          // Every port's connection is cleared before links are rebuilt, so each connection in the
          // result comes from the link table just read.
          Iterator itr = fcPorts.values().iterator();
          while (itr.hasNext())
          {
            FCPort fcPort = (FCPort)itr.next();
            fcPort.setConnection( null );
          }
          discoverConnections( ipItem, connUnitId, node, allNodes, fcPorts, meObjects, SANBox1 );
        }
      }

      // Every node, including remote ones added by discoverConnections(), has its ports added to
      // the fabric.
      if ( fabric != null && allNodes != null )
      {
        Iterator itr = allNodes.values().iterator();
        while (itr.hasNext())
        {
          fabric.addPorts( (FCNode)itr.next(), true );
        }
      }

      snmpRecord.setRecord( meObjects );
      Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + node + ", " + meObjects.size() + " ME objects created" );
      return;
    }
    catch ( ClassCastException cce )
    {
      // Marks the system OID as not capable, then falls through to return a null record.
      setDiscoveryNotCapableSysOid( sysOid );
    }
    catch ( Exception e )
    {
      // Any other exception is logged with its stack trace and the system OID is not cached, so a
      // later discovery tries again.
      Debug.printStackTrace( Debug.CRITICAL, DEBUG_TAG,
                             methodInfo + " Exception : " + e.getClass().toString() + ", Message : " + e.getMessage(), e );
    }

    // Reached only after an exception, since every other path sets the record and returns inside
    // the try block.
    snmpRecord.setRecord( null );
  }

}
