package com.braderex.server.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.HashMap;

import jmgmt.snmp.io.SnmpDecodeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.snmpagent.SnmpAgentStandIn;

/**
 * The server's SNMP facade against the switch stand-in on 127.0.0.1; the agent's port is the
 * default port of the session's PDUs.
 */
public class SnmpTest {
    private static final String UNIT = ".16.0.8.0.136.160.0.1.0.0.0.0.0.0.0.0"; // the connUnitId as an OID
    private SnmpAgentStandIn _agent;
    private int _defaultPort;
    private SimpleIPAddrItem _ip = new SimpleIPAddrItem("127.0.0.1", null, false, false, 1000, null, "public", "private");

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the agent pick a free port. The walk file supplies its answers.
        _agent = new SnmpAgentStandIn(0, "stubs/standin/snmpagent/fcswitch.walk");
        _defaultPort = SnmpSession.DEFAULT_PORT;
        // DEFAULT_PORT is static and shared, so tearDown puts it back, or later tests would send
        // to a closed port.
        SnmpSession.DEFAULT_PORT = _agent.getPort();
    }

    @After
    public void tearDown() {
        SnmpSession.DEFAULT_PORT = _defaultPort;
        _agent.close();
    }

    @Test
    public void getReadsTheAgentsValue() {
        assertEquals("fcsw01", Snmp.getInstance().getSysName(_ip));
    }

    /** noSuchName: a get of a missing name gives null; a probe drops what lies past the agent's last name and retries. */
    @Test
    public void noSuchNameAnswers() {
        Snmp snmp = Snmp.getInstance();
        assertNull(snmp.getString(_ip, ".1.3.6.1.2.1.1.9.0"));
        // One missing name in a multi-get nulls the whole answer, with no partial result.
        assertNull(snmp.getSnmpVars(_ip, new String[] { Snmp.sysNameID, ".1.3.6.1.2.1.1.9.0" }, false));
        OID[] oids = { new OID(".1.3.6.1.9"), new OID(".1.3.6.1.3.94.1.12.1"), new OID(".1.3.6.1.3.94.4.5.1"),
            new OID(".1.3.6.1.2.1.1.5") };
        // Only oids[2] and oids[3] are found. The map is keyed by the OID objects passed in and
        // holds their var binds.
        HashMap found = Snmp.checkMIBAvailability(_ip, oids);
        assertEquals(2, found.size());
        assertEquals("fcsw01", ((SnmpVarBind) found.get(oids[3])).getVariable().toString());
        assertTrue(found.containsKey(oids[2]));
    }

    /** A table walk follows get-next row by row and stops where the first column leaves the table; a base instance makes the row instances relative to it. */
    @Test
    public void tableWalkStopsAtTheEndOfTheTable() {
        SnmpTable table = new SnmpTable(_ip, new String[] { ".1.3.6.1.3.94.1.10.1.1", ".1.3.6.1.3.94.1.10.1.18" });
        // getData returns the row count. Rows and columns count from 0.
        assertEquals(2, table.getData());
        assertEquals(new OID(UNIT + ".2"), table.getRowInstanceOID(1));
        assertEquals(new Integer(1), table.getValueAt(1, 1).toValue());
        assertEquals("1000080088A00001", Snmp.toHexString(table.getValueAt(0, 0).toBytes(), 8));

        // After setting the base, the same two rows are read, and their instances lose the UNIT
        // prefix.
        table.setBaseInstance(UNIT);
        assertEquals(2, table.getData());
        assertEquals(new OID(".2"), table.getRowInstanceOID(1));
    }

    /** A handler key ".x.*" serves every OID below x; the longest such key wins, an exact key wins over all. */
    @Test
    public void oidMapPicksTheMostSpecificKey() {
        OIDMap map = new OIDMap();
        map.put(".1.3.6.1.4.1.*", "Fibre Alliance");
        map.put(".1.3.6.1.4.1.1588.*", "Brocade");
        map.put(".1.3.6.1.4.1.1588.2.1.1.1", "Brocade 1000");
        assertEquals("Brocade", map.get(".1.3.6.1.4.1.1588.2.1.1.4"));
        assertEquals("Brocade 1000", map.get(".1.3.6.1.4.1.1588.2.1.1.1"));
        // With no longer key matching, the shorter wildcard serves.
        assertEquals("Fibre Alliance", map.get(".1.3.6.1.4.1.32473.1.1"));
        // A ".x.*" key covers only OIDs below x, not x itself.
        assertNull(map.get(".1.3.6.1.4.1"));
    }

    /** Datagrams that are no v1 trap are refused with SnmpDecodeException; an empty one gives no message. */
    @Test
    public void malformedTrapsAreRefused() throws Exception {
        // An empty datagram gives null rather than an exception.
        assertNull(SnmpTrapSocket.toSnmpTrapMessage(_packet(new byte[0])));
        byte[][] bad = {
            { 0x02, 0x01, 0x00 },                                 // an INTEGER, no message
            { 0x30, 0x03, 0x02, 0x01, 0x01 },                     // version 2c
            { 0x30, 0x03, 0x02, 0x01, 0x00 },                     // no community
            { 0x30, 0x0A, 0x02, 0x01, 0x00, 0x04, 0x00, (byte) 0xA4, 0x03, 0x02, 0x01, 0x00 }, // a short trap pdu
        };
        for (int i = 0; i < bad.length; i++) {
            try {
                SnmpTrapSocket.toSnmpTrapMessage(_packet(bad[i]));
                fail("decoded datagram " + i);
            } catch (SnmpDecodeException expected) {
            }
        }
    }

    private static DatagramPacket _packet(byte[] data) throws Exception {
        return new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 162);
    }
}
