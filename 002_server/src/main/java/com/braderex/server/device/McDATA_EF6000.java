/*
 * Discovers a Fibre Channel switch over SNMP and, when allowed, reads its zoning over a CLI
 * session; it also applies zoning changes to the same switch. discover checks the system object
 * ID, reads identity scalars, and builds the switch node, its physical element and its fabric. It
 * then reads port tables to build local ports with statistics, and reads the attached-device table
 * to build remote nodes, ports, links and loops. All of these go into one list set on the
 * discovery record. Zone reading and zone changes each log in with McDATA_CLIZoner and log out in
 * a finally block, even when login throws.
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
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.LogicalElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.NetworkPort;
import com.braderex.common.coremodel.NetworkPortStatistics;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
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
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpTable;
import com.braderex.server.snmp.SnmpVar;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class McDATA_EF6000 implements IDiscoverer, IZoner, MCDFA31, FabricElementMIB
{
    private static final DebugTag   DEBUG_TAG      = DebugTag.createDebugTag( "McDATA_EF6000",
                                                                              IDiscoverer.DISCOVERY_DEBUG_TAG );
    /**
     * Prompt text waited for at login; it is passed with the other CLI constants to the same login
     * call in both discover and zone.
     */
    private static final String     LOGIN_PROMPT   = "sername:";
    private static final String     TELNET_PROMPT  = ">";
    private static final String     DEFAULT_UID    = "Administrator";
    private static final String     DEFAULT_PASSWD = "password";
    private static final String     LOGOUT_CMD     = "logout";

    /**
     * The only system object ID this handler accepts: getHandlerKeys returns it and discover
     * rejects any device reporting another.
     */
    private static final String     _mySysOID      = ".1.3.6.1.4.1.289.2.1.1.2";
    /**
     * Column of per-port physical states; discover counts its rows against the port count and
     * compares each value with PSINACTIVE.
     */
    private static final String     OIDef6000PortPhyState = ".1.3.6.1.4.1.289.2.1.1.2.3.1.1.2";
    /**
     * A port whose physical state equals this value is subtracted from the active port count.
     */
    private static final int        PSINACTIVE     = 13;

    /**
     * discover reads these results by position 0 to 8, so inserting or reordering an entry shifts
     * every index used there.
     */
    private static String[]         _oids = new String[] {
        ".1.3.6.1.3.42.2.1.1.1",         // fabric name

        ".1.3.6.1.2.1.8888.1.1.3.1.2",   // node WWN
        ".1.3.6.1.2.1.8888.1.1.3.1.4",   // number of ports
        ".1.3.6.1.2.1.8888.1.1.3.1.7",   // model
        ".1.3.6.1.2.1.8888.1.1.3.1.8",   // serial number
        ".1.3.6.1.2.1.8888.1.1.3.1.11",  // domain ID
        ".1.3.6.1.2.1.8888.1.1.3.1.13",  // principal
        ".1.3.6.1.2.1.8888.1.1.3.1.17",  // name
        ".1.3.6.1.2.1.8888.1.1.4.1.2",   // firmware
    };
    /**
     * Set through setPlug and used only to raise zone discovery failure events; while it is null,
     * zoning failures raise no event.
     */
    private IPlug _owner;

    public String[]  getHandlerKeys()  { return new String[] { _mySysOID }; }

    public void      setPlug(IPlug owner)  { _owner = owner; }

    /**
     * Every early exit sets a null record; only a fully read switch reaches the line that sets the
     * element list, so callers can treat null as not discovered.
     */
    public void      discover(IDiscoveryRecord param)
    {
        Snmp           snmp             = Snmp.getInstance();
        if (snmp == null) {
            param.setRecord(null);
            return;
        }
        SnmpDiscoveryRecord snmprec   = (SnmpDiscoveryRecord) param;
        SimpleIPAddrItem    sipRecord = snmprec.getSimpleIPAddr();
        String              ipAddr    = sipRecord.getIP();
        boolean             fastMode  = false;

        // A positive charmTime turns on fast mode, which later skips the per-fabric zone discovery
        // timer.
        DiscoveryStatus ds = (DiscoveryStatus)param.getParameter();
        if ( ds != null && ds.charmTime > 0 ) {
            fastMode = true;
        }
        ds = null;

        // Checked before any other SNMP reads, so a device of another type costs only this one
        // query.
        if (! _mySysOID.equals(snmp.getSysObjectID(sipRecord))) {
            Debug.println( Debug.CRITICAL, DEBUG_TAG, "McDATA_EF6000: Device " + ipAddr + " is not an EF6000." );
            param.setRecord(null);
            return;
        }

        // Collects every element created below, in creation order; it becomes the discovery
        // record.
        Collection            mec     = new ArrayList();

        // The array is indexed like _oids; a null result means the read failed and nothing is
        // recorded.
        SnmpVar[]          values     = snmp.getSnmpVars( sipRecord, _oids, true );
        if (values == null) {
            param.setRecord(null);
            return;
        }

        // The fabric name is kept as a hex string; a value beginning with a zero byte ("00")
        // counts as no fabric.
        String          fabricName    = Snmp.toHexString( values[0].toBytes() );
        if (fabricName.startsWith("00")) {
            param.setRecord(null);
            return;
        }

        String          wwn            = Snmp.toHexString( values[1].toBytes() );
        // The node WWN must give at least 16 hex characters and must not begin with a zero byte;
        // for example, a 10-byte value gives 20 characters and only the first 16 are kept.
        if (wwn.length() < 16 || wwn.startsWith("00")) {
            param.setRecord(null);
            return;
        }
        wwn                            = wwn.substring( 0, 16 );

        int portCount                  = ((Number)values[2 ].toValue()).intValue();
        String          model          = values[3].toValue().toString();
        String          sn             = values[4].toValue().toString();
        // The domain ID is taken from the third byte of the value, so the value must be at least 3
        // bytes long.
        byte            domainID       = values[5].toBytes()[2];
        // Read here but used only at the end, when the Zoning property is "Principal".
        int             isPrincipal    = ((Number)values[6].toValue()).intValue();
        String          name           = values[7].toValue().toString();
        String          firmware       = values[8].toValue().toString();

        FCNode          ef6000         = new FCNode( wwn, FCNode.FCNodeType.SWITCH );
        mec.add( ef6000 );

        // The physical element is keyed by the node's key string and gets the vendor, model,
        // serial and firmware fields below.
        PhysicalElement pe             = ((LogicalElement)ef6000).addRealizedBy( ef6000.getKey().toString());
        mec.add( pe );

        ef6000.setName( name );
        ef6000.setNameConfidence( ManagedElement.Confidence.HIGH );
        ef6000.addIPAddress( ipAddr );

        // A first value taken straight from the switch; it is replaced with the active port count
        // and HIGH confidence further down.
        ef6000.setMaxNumOfPorts( portCount );

        pe.setManufacturer( "McDATA Corp." );
        pe.setModel( model );
        pe.setSerialNumber( sn );
        pe.setFirmwareVersion( firmware );

        // Every local port, and every remote port found later, is added to this fabric.
        Fabric fab   = new Fabric( fabricName );
        mec.add( fab );

        // Adds up the first column over all rows of this table to get the starting active port
        // count.
        SnmpTable table;
        table = new SnmpTable( sipRecord );
        table.addColumn( ".1.3.6.1.3.42.2.1.1.4.1.6" );
        int rows      = table.getData();
        int cells;
        int activePortCount = 0;
        for (int r = 0; r < rows; r++) {
            cells = ((Number)table.getValueAt( r, 0 ).toValue()).intValue();
            activePortCount = activePortCount + cells; 
        }
        
        // This table must have exactly one row per reported port, or discovery stops with a null
        // record. Each PSINACTIVE row then lowers the count: a sum of 16 with 2 inactive ports
        // gives 14.
        table = new SnmpTable( sipRecord );
        table.addColumn( OIDef6000PortPhyState );
        cells = table.getData();
        if (cells != portCount) {
          param.setRecord(null);
          return;
        }
        int state;
        for (int c = 0; c < portCount; c++) {
          state = ((Number)table.getValueAt( c, 0 ).toValue()).intValue();
          if( state == PSINACTIVE )
            activePortCount--;
        }
        
        ef6000.setMaxNumOfPorts( activePortCount,
                                 ManagedElement.Confidence.HIGH );

        // Columns are read by index below: 0 type, 1 state, 2 status, 3 port WWN, 4 speed, 5 port
        // number, and 6 to 10 the five counters.
        table = new SnmpTable( sipRecord );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.6.1.2" );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.6.1.5" );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.6.1.6" );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.6.1.9" );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.6.1.14" );

        table.addColumn( ".1.3.6.1.2.1.8888.1.1.6.1.17" );

        table.addColumn( ".1.3.6.1.2.1.8888.1.3.1.1.5" );
        table.addColumn( ".1.3.6.1.2.1.8888.1.3.1.1.6" );
        table.addColumn( ".1.3.6.1.2.1.8888.1.3.1.1.39" );
        table.addColumn( ".1.3.6.1.2.1.8888.1.3.1.1.42" );
        table.addColumn( ".1.3.6.1.2.1.8888.1.3.1.1.43" );
        rows = table.getData();
        // Rows are matched to ports by position, so any row count other than portCount stops
        // discovery with a null record.
        if (rows != portCount) {
            param.setRecord(null);
            return;
        }

        // One timestamp is shared by every counter sample taken in this pass.
        long                   now  = System.currentTimeMillis();
        Number                 nval = null;
        FCPortStatistics       perf = null;
        byte[]                 stat = null;
        BigInteger             bint = null;
        // Maps each local port's hex WWN to its port object so that attached-device rows can find
        // their local port.
        Map                    ports   = new HashMap();
        FCPort                 portX   = null;
        String                 portWWN = null;
        short                  moduleNum   = -1;
        int                    portstate   = -1;
        int                    portstatus  = -1;
        long                   portSpeed   = -1;
        short                  pt          = 0;
        for (int r = 0; r < portCount; r++) {
            moduleNum   = ((Number)table.getValueAt( r, 5 ).toValue()).shortValue();
            portstate   = ((Number)table.getValueAt( r, 1 ).toValue()).intValue();
            portstatus  = ((Number)table.getValueAt( r, 2 ).toValue()).intValue();
            portWWN     = Snmp.toHexString( table.getValueAt( r, 3 ).toBytes());

            portX       = ef6000.addPort( portWWN );
            ports.put(portWWN,portX);

            // map the MIB port type onto the model's port type
            cells = ((Number)table.getValueAt( r, 0 ).toValue()).intValue();
            // Translates the table's port type code into the model's type code, and any unlisted
            // code becomes 0. The attached-device loop branches only on 304, 305 and 306, so a row
            // with code 9, for example, becomes 304 and later takes the switch branch.
            switch (cells) {
                case 1:  pt =  0;     break;
                case 2:  pt =  1;     break;
                case 3:  pt =  350;   break;
                case 7:  pt =  306;   break;
                case 8:  pt =  305;   break;
                case 9:  pt =  304;   break;
                case 10: pt =  352;   break;
                case 13: pt =  355;   break;
                case 14: pt =  356;   break;
                default: pt =  0;     break;
            }

            portX.setPortNumber(  moduleNum   );
            // The model state is worked out from both the state and the status columns together.
            portX.setPortState(  FibreAllianceDevice.faPortState( portstate, portstatus ) );
            portX.setPortType(   pt              );
            // Each local port gets the switch's domain ID with zero area and port bytes.
            portX.setFabricAddress( new FabricAddress( domainID, (byte)0, (byte)0 ) ); // A portX has a fabric address

            // A missing speed leaves the port's speed unset. A value above 999999 is divided by
            // 10, so 10000000 becomes 1000000, while 999999 is kept as it is.
            nval        = (Number)table.getValueAt( r, 4 ).toValue();
            portSpeed   = 0;
            if (nval == null) {
                // leave it 0 until we're told otherwise
            }
            else {
                portSpeed = nval.longValue();
                if (portSpeed > 999999) {
                    portSpeed /= 10;
                }
                portX.setSpeed(portSpeed);
            }

            // Each counter arrives as an octet string, and new BigInteger(byte[]) reads it as a
            // big-endian two's-complement number.
            perf        = portX.createStatistics();
            stat        = table.getValueAt( r, 6 ).toBytes(); // xmt
            bint        = new BigInteger( stat );
            perf.setBytesTransmitted( bint, now );

            stat        = table.getValueAt( r, 7 ).toBytes(); // rcv
            bint        = new BigInteger( stat );
            perf.setBytesReceived(  bint, now );

            stat        = table.getValueAt( r, 8 ).toBytes(); // CRCErrors
            bint        = new BigInteger( stat );
            perf.setCRCErrors(  bint, now );

            stat        = table.getValueAt( r, 9 ).toBytes(); // Signal Loss
            bint        = new BigInteger( stat );
            perf.setLossOfSignalCounter(  bint, now );

            stat        = table.getValueAt( r,10 ).toBytes(); // SYNC Loss
            bint        = new BigInteger( stat );
            perf.setLossOfSyncCounter(  bint, now );

            mec.add( portX );
            mec.add( perf );

            // The port is added to the element list and to the fabric only after all its fields
            // and statistics are set.
            fab.addPort( portX, true );
        }

        // Rows describe devices attached to local ports; the loop below reads column 0 (local port
        // WWN), 1 (node WWN), 3 (port WWN) and 6 (fabric address bytes).
        table = new SnmpTable( sipRecord );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.8.1.4"  );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.8.1.5"  );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.8.1.6"  );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.8.1.7"  );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.8.1.8"  );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.8.1.9"  );
        table.addColumn( ".1.3.6.1.2.1.8888.1.1.8.1.12" ); 
        cells = table.getData();
        // With no attached devices this block is skipped, and the record still holds the switch,
        // its ports and the fabric.
        if( cells != 0 ) {
        
        String           nodeWwnY      = null;
        String           portWwnY      = null;
        byte[]           fcAddrY       = null;
        FCNode           nodeY         = null;
        FCPort           portY         = null;
        FCLoop           loop          = null;
        FCLink           link          = null;
        IFCConnection    conn          = null;
        Object           o             = null;
        // Holds cached remote nodes keyed by node WWN and, in the same map, the loops already
        // recorded, keyed by local port WWN.
        Map              allDevice     = new HashMap();

        for (int c = 0; c < cells; c++) {

            portWWN     = Snmp.toHexString( table.getValueAt( c, 0 ).toBytes());
            // All three WWNs are cut to their first 16 hex characters.
            portWWN     = portWWN.substring(0, 16);

            nodeWwnY    = Snmp.toHexString( table.getValueAt( c, 1 ).toBytes());
            nodeWwnY    = nodeWwnY.substring(0, 16);
            portWwnY    = Snmp.toHexString( table.getValueAt( c, 3 ).toBytes());
            portWwnY    = portWwnY.substring(0, 16);

            // Its first three bytes become the remote port's fabric address in every branch.
            fcAddrY     = table.getValueAt( c, 6 ).toBytes();

            // Rows where either remote WWN begins with a zero byte are logged and skipped.
            if (!(nodeWwnY.startsWith("00") || portWwnY.startsWith("00"))) { // catch not valid WWNs


                o = allDevice.get( nodeWwnY );
                if (o == null) {
                	// A node of HBA type is built from both WWNs and is not cached, so every row
                	// for it creates and records a new node; other node types are reused across
                	// rows.
                	if (WWNDictionary.getDeviceType(nodeWwnY) == FCNode.FCNodeType.HBA)
                		nodeY = new FCNode( nodeWwnY, portWwnY);
                	else{
                		nodeY = new FCNode( nodeWwnY );
                		allDevice.put( nodeWwnY, nodeY );
                	}
                    mec.add( nodeY );
                }
                else {
                    nodeY = (FCNode) o;
                }


                // The remote node has already been added to the element list before this check,
                // even when no local port matches and the row is skipped.
                portX       = (FCPort) ports.get( portWWN );
                if (portX == null) {
                  continue;
                }
                // The branch depends on the local port's model type set in the port loop, not on
                // anything read from this row.
                switch (portX.getPortType()) {

                    case 304:
                        // Only this branch marks the remote node as a switch; the remote port
                        // keeps type 304 and is joined to the local port by a link.
                        nodeY.setSwitch();
                        portY = nodeY.addPort( portWwnY );
                        portY.setPortType(  (short) 304 );
                        portY.setFabricAddress( new FabricAddress( fcAddrY[0], fcAddrY[1], fcAddrY[2] ) );
                        link = portX.createFCLink( portY, true );
                        fab.addPort( portY, true );
                        mec.add( portY );
                        mec.add( link );
                        mec.add(portY.getConnection());

                        break;

                    case 305:
                        portY = nodeY.addPort( portWwnY );
                        // The remote port gets type 300 and a link to the local port.
                        portY.setPortType(  (short) 300 );
                        portY.setFabricAddress( new FabricAddress( fcAddrY[0], fcAddrY[1], fcAddrY[2] ) );
                        link = portX.createFCLink( portY, true );
                        fab.addPort( portY, true );
                        mec.add( portY );
                        mec.add( link );
                        mec.add(portY.getConnection());

                        break;

                    case 306:
                        portY = nodeY.addPort( portWwnY );
                        portY.setPortType(  (short) 301 );
                        portY.setFabricAddress( new FabricAddress( fcAddrY[0], fcAddrY[1], fcAddrY[2] ) );

                        // The remote port joins a loop from the local port rather than a link. The
                        // loop goes into the list only the first time its local port WWN shows up
                        // in allDevice.
                        loop = portX.createFCLoop();
                        portY.addToLoop( loop );
                        fab.addPort( portY, true );

                        mec.add( portY );
                        if (allDevice.get(portX.getPortWWN())==null){
                        	mec.add(loop);
                        	allDevice.put(portX.getPortWWN(),loop);
                        }
                        mec.add(portY.getConnection());

                        break;
                    default:
                        // Unlisted local types still get a link, with remote port type 0, after an
                        // informational log entry.
                        Debug.println( Debug.INFORMATIONAL, DEBUG_TAG, "McDATA_EF6000: " + ipAddr + " encountered unsupported port type on port " + portX.getPortNumber() );

                        portY = nodeY.addPort( portWwnY );
                        portY.setPortType(  (short) 0 );
                        portY.setFabricAddress( new FabricAddress( fcAddrY[0], fcAddrY[1], fcAddrY[2] ) );
                        link = portX.createFCLink( portY, true );
                        fab.addPort( portY, true );
                        mec.add( portY );
                        mec.add( link );
                        mec.add(portY.getConnection());

                        break;
                }
            }
            else {
                Debug.println( Debug.CRITICAL, DEBUG_TAG, "McDATA_EF6000: " + ipAddr + " encountered invalid target WWNs " + nodeWwnY + " : " + portWwnY );
            }
        }
        }

        // The inventory is set before any zoning work, so a zoning failure afterward does not
        // remove discovered elements.
        param.setRecord(mec); // record discovered; zoning follows if config allows
        
        // The Zoning system property defaults to "On". "Off" skips zoning, "Principal" allows it
        // only when the principal value equals 3, and any other value allows it; the record's own
        // zoning flag is checked first.
        String zoningParam = System.getProperty("Zoning", "On");
        
        if(!sipRecord.isZoningEnabled())        	
        	return ;
        
        if (!zoningParam.equals("Off")) {
        	
			if (zoningParam.equals("Principal")) {
				// Check if principal switch, if not return
				if (isPrincipal != 3) {
					return;
				}
			}
		} else {
			return;
		}
        
		// Outside fast mode, only discover zones when the timer allows it
		if (fastMode == false) {
			// The timer is checked per fabric name, so a switch in a fabric whose turn has not
			// come skips zone reading.
			if (ZoneDiscoveryTimer.isTimeToDiscover(fabricName) == false) {
				return;
			}
		}
        // Stays true unless a ZoningException is thrown or getAllZoneInfo returns false; the
        // zoning capability is published only while it is true.
        boolean _status = true;
        McDATA_CLIZoner mcdCLIZoner = new McDATA_CLIZoner();

        try {
            // Login must come first; getAllZoneInfo then gets the same connection, the fabric and
            // the element list. The success event fires only when neither call throws.
            mcdCLIZoner.login(param.getConnection(), LOGIN_PROMPT, TELNET_PROMPT, DEFAULT_UID, DEFAULT_PASSWD);
            _status = mcdCLIZoner.getAllZoneInfo(param.getConnection(),fab,mec);
            ZoneDiscoveryEventGenerator.zoneDiscoverySucceeded(sipRecord);
        } catch (ZoningException ze) {
            _status = false;
            if (_owner != null) {
                ZoneResponse zr = ze.getZoneResponse();
                if (zr != null) {
                    // Three error codes each raise a failure event with their own message; any
                    // other code, or a missing response, raises none.
                    switch (zr.getErrorCode()) {
                        case -256:
                            ZoneDiscoveryEventGenerator.zoneDiscoveryFailed(_owner, sipRecord,
                                    "Failed to telnet to switch", ef6000.getName(), ef6000.getKey(), ef6000.getNodeWWN());
                            break;
                        case 1024:
                            ZoneDiscoveryEventGenerator.zoneDiscoveryFailed(_owner, sipRecord,
                                    "Could not telnet to switch; Check connection", ef6000.getName(), ef6000.getKey(), ef6000.getNodeWWN());
                            break;
                        case 1025:
                            ZoneDiscoveryEventGenerator.zoneDiscoveryFailed(_owner, sipRecord,
                                    "Could not telnet to switch; Check userID/password", ef6000.getName(), ef6000.getKey(), ef6000.getNodeWWN());
                            break;
                    }
                }
            }
        } finally {
            // Runs whether login, zone reading or neither failed.
            mcdCLIZoner.logout(LOGOUT_CMD);
        }
        if(_status){
            // The capability is built on a new Fabric carrying the same name, with two of its
            // flags taken from the fabric's default-zone support.
            Capability zcap = ZoningCapability.createOpenFabricZoningCapability(new Fabric(fab.getFabricName()),
                    param.getConnection(),fab.isDefaultZoneCapable(),false,true,fab.isDefaultZoneCapable());
            param.setCapabilities(new Capability[]{zcap});
        }
    }

    /**
     * Returns FAILED for a null connection or fabric, a failure record when the switch has left
     * the fabric, and otherwise the CLI zoner's result or a failure record wrapping its exception.
     */
    public PlugResponseRecord zone(String zoningAction, String defaultZoneAction, Connection connection, IFabric fabric, IZoneSet zoneSet)
    {
        if (connection == null || fabric == null) {
            return PlugResponseRecord.FAILED;
        }

        // The connection is expected to be an IP_Connection, because the SNMP address is taken
        // from it.
        SimpleIPAddrItem   sipRec = ((IP_Connection)connection).getIpAddr();
        String             ipAddr = sipRec.getIP();

        String           fabname  = fabric.getFabricName();
        // The fabric name is read again and compared in the same hex form discover used. No answer
        // or a different name fails with error code 769 before any login.
        SnmpVar            var    = Snmp.getInstance().getSnmpVar( sipRec, ".1.3.6.1.3.42.2.1.1.1", true );
        if (var == null || (!fabname.equals( Snmp.toHexString( var.toBytes() )))) {
            Debug.println( Debug.CRITICAL,
                           DEBUG_TAG,
                           "McDATA_EF6000: " + ipAddr + " is no longer in fabric " + fabname + ".  Zone request"
                           + " failed." );

            ZoneResponse zr = new ZoneResponse         ( fabname,
                                                         "",
                                                         769,
                                                         ipAddr + " is no longer in fabric " + fabname );
            return new PlugResponseRecord( "Failed", 0, zr );
        }

        McDATA_CLIZoner      zoner  = new McDATA_CLIZoner();
        PlugResponseRecord   pres   = null;
        try {
            // Login and the zoning call share one try, so a ZoningException from either becomes a
            // failure record carrying its zone response.
            zoner.login(connection,LOGIN_PROMPT,TELNET_PROMPT,DEFAULT_UID,DEFAULT_PASSWD);
            pres = zoner.zone(zoningAction,defaultZoneAction,connection,fabric,zoneSet);
        }
        catch( ZoningException ze ) {
            pres = new PlugResponseRecord( "Failed", 0, ze.getZoneResponse() );
        }
        finally {
           // Logout runs even when login or zoning threw.
           zoner.logout( LOGOUT_CMD );
        }

        return pres;
    }
}
