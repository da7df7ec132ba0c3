package com.braderex.server.zoning;

import COM.mcdata.efcmecc.ConnUnit;
import COM.mcdata.efcmecc.EfcServer;
import COM.mcdata.efcmecc.EfcmControl;
import COM.mcdata.efcmecc.zoning.PortIdZoneMember;
import COM.mcdata.efcmecc.zoning.WwnZoneMember;

import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IZone;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.Zone;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.coremodel.ZoneMember;
import com.braderex.common.coremodel.ZoneSet;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.DiscoveryStatus;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.plugdiscovery.TestPlug;
import com.braderex.server.snmp.Snmp;
import com.braderex.server.snmp.SnmpSession;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.snmpagent.SnmpAgentStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * Zoning through the server's own path: a discovery plug (PlugBase) finds the management server
 * stand-in over SNMP, which publishes its ECC zoning capability in the Catalog; ZoneManager then
 * zones through it.
 */
public class ZoneManagerTest {
    /**
     * Name of the discovered fabric. Tests find its model element by the key of a Fabric built
     * from this name.
     */
    static final String FABRIC = "1000080088A00001";

    static SnmpAgentStandIn s_agent;
    static int s_oldPort;
    static TestPlug s_plug;
    static ZoneManagerRulesTest.Holder s_container = new ZoneManagerRulesTest.Holder();
    /**
     * Shared by all tests, so elements one test adds stay visible to the other.
     */
    static MEService s_me = new MEService(true);

    @BeforeClass
    public static void discover() throws Exception {
        File walk = File.createTempFile("efcserver", ".walk");
        walk.deleteOnExit();
        FileWriter w = new FileWriter(walk);
        // The walk holds only the standard system description and system object id. The discovery
        // request below asks for that same object id.
        w.write(".1.3.6.1.2.1.1.1.0 = STRING: \"EFC Server version 8.0\"\n.1.3.6.1.2.1.1.2.0 = OID: .1.3.6.1.4.1.289\n");
        w.close();
        // Port 0, with the real port read back through getPort.
        s_agent = new SnmpAgentStandIn(0, walk.getPath());
        s_oldPort = SnmpSession.DEFAULT_PORT;
        SnmpSession.DEFAULT_PORT = s_agent.getPort();

        s_plug = new TestPlug();
        // The plug's container is the holder registered in the Catalog just below.
        s_plug.setContainer(s_container);
        s_container.plugs = new IPlug[] {s_plug};
        Catalog.getInstance().add(s_container);

        SimpleIPAddrItem ip = new SimpleIPAddrItem("127.0.0.1", "255.255.255.255");
        ip.setZoningEnabled(true);
        DiscoveryStatus fast = new DiscoveryStatus();
        // This status is passed as the parameters of each update call.
        fast.charmTime = 1;
        DiscoverySpecialistCapability want = new DiscoverySpecialistCapability(new OID(".1.3.6.1.4.1.289"), ip);
        PlugResponseRecord r = null;
        // Retries for up to ten seconds, sleeping 50 ms between tries. It stops at the first
        // answer other than "Soon", and the assertion then needs that answer to be OK.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            r = s_plug.update(want, 60000, fast);
            if (!"Soon".equals(r.getStatus()))
                break;
        }
        assertEquals("OK", r.getStatus());
        // The OK result is a collection of managed elements, which now become the shared model.
        s_me.updateManagedElements((Collection) r.getResult());
    }

    @AfterClass
    public static void close() {
        // Tear-down empties the holder, stops the plug, restores the port, then closes the agent.
        s_container.plugs = new IPlug[0];
        s_plug.done();
        SnmpSession.DEFAULT_PORT = s_oldPort;
        s_agent.close();
    }

    @Test
    public void discoveredZoningThenActivation() throws Exception {
        // the zoning discovered from the server, as the zoner builds it under the fabric
        Fabric fabric = (Fabric) s_me.getManagedElement(new Fabric(FABRIC).getKey());
        assertEquals("production hosts_a[210000E08B0A0001, 500604801D0A0002] tape[1,4, 2,1]",
                describe(fabric.getDiscoveredActiveZoneSet()));
        // fast discovery reads the server's whole library as well
        Fabric library = (Fabric) s_me.getManagedElement(new Fabric("EFC Server 127.0.0.1 Zone Library").getKey());
        assertEquals("production hosts_a[210000E08B0A0001, 500604801D0A0002] tape[1,4, 2,1]",
                describe(library.getDiscoveredZoneLibrary().getZoneSets()[0]));

        Fabric f = new Fabric(FABRIC);
        ZoneSet zs = addBackupZoneSet(s_me, f);

        // A direct session, used only to read and restore switch and library state.
        EfcmControl ecc = EfcServer.login("127.0.0.1", "Administrator", "password");
        try {
            ZoneManager zm = new ZoneManager(s_me, Catalog.getInstance());
            // Both arguments come from the MEService, so ZoneManager works on the bound elements,
            // not on the unbound f and zs.
            zm.activateZoneSet(
                    (IFabric) s_me.getManagedElement(f.getKey()), (IZoneSet) s_me.getManagedElement(zs.getKey()));
            // every switch of the fabric runs the new zone set; the server's library keeps no leftovers
            for (int i = 0; i < 2; i++)
                assertEquals("SANav_backup SANav_tape2[210000E08B0A0003, 1,5]", describe(ecc.getConnUnits().get(i)));
            assertNull(ecc.getZoningLibrary().getZoneSet("SANav_backup"));
            assertNull(ecc.getZoningLibrary().getZone("SANav_tape2"));
            // The fabric object fetched before the activation now reports backup, so activation
            // also updates the model.
            assertEquals("backup tape2[210000E08B0A0003, 1,5]", describe(fabric.getDiscoveredActiveZoneSet()));

            // disabling zoning, default zone on, leaves no active zone set on the fabric or in the model
            zm.disableZoning(fabric, true);
            assertFalse(ecc.getConnUnits().get(1).isZoneSetActive());
            assertTrue(ecc.getConnUnits().get(1).isDefaultZoneEnabled());
            assertNull(fabric.getDiscoveredActiveZoneSet());
            assertTrue(fabric.isDefaultZoneEnabled());
        } finally {
            // Puts switch 0 back to production with the default zone off, the state the other test
            // expects on that switch.
            ecc.getConnUnits().get(0).enableZoneSet("production");
            ecc.getConnUnits().get(0).setDefaultZoneEnabled(false);
            ecc.logout();
        }
    }

    @Test
    public void refusedOrUnzonableGivesZoningException() throws Exception {
        // Here the zone set hangs off an unbound Fabric, not an element of the shared model.
        ZoneManager zm = new ZoneManager(s_me, Catalog.getInstance());
        Fabric f = new Fabric(FABRIC);
        ZoneLibrary lib = f.createSanavZoneLibrary();
        ZoneSet zs = lib.createZoneSet("bad");
        // A zone with no members, which the server refuses.
        zs.addZone(lib.createZone("empty"));
        EfcmControl ecc = EfcServer.login("127.0.0.1", "Administrator", "password");
        try {
            zm.activateZoneSet(f, zs);
            fail("the server refuses an empty zone");
        } catch (ZoningException e) {
            assertEquals(-256, e.getZoneResponse().getErrorCode());
            assertEquals("Zone SANav_empty has no members (EFCM error code 2)", e.getZoneResponse().getErrorDescription());
            // After the refusal, production stays active and the server's library lists only its
            // own two zones.
            assertEquals("production hosts_a[210000E08B0A0001, 500604801D0A0002] tape[1,4, 2,1]",
                    describe(ecc.getConnUnits().get(0)));
            assertEquals(Arrays.asList(new String[] {"hosts_a", "tape"}), Arrays.asList(ecc.getZoningLibrary().getZoneNames()));
        } finally {
            ecc.logout();
        }
        try {
            // No plug in the Catalog zones this fabric, which yields a different error code.
            zm.activateZoneSet(new Fabric("2000000000000099"), zs);
            fail("no plug zones that fabric");
        } catch (ZoningException e) {
            assertEquals(258, e.getZoneResponse().getErrorCode());
        }
    }

    /** The zone set backup, its zone tape2 holding a WWN and a port, put in the fabric's library in the model. */
    static ZoneSet addBackupZoneSet(MEService me, Fabric f) throws Exception {
        ZoneLibrary lib = f.createSanavZoneLibrary();
        ZoneSet zs = lib.createZoneSet("backup");
        Zone z = lib.createZone("tape2");
        z.addMember(ZoneMember.create("210000E08B0A0003"));
        z.addMember(ZoneMember.create((short) 1, (short) 5));
        zs.addZone(z);
        // Registers all four elements so callers can fetch the bound fabric and zone set by key.
        me.updateManagedElements(Arrays.asList(new Object[] {f, lib, z, zs}));
        return zs;
    }

    static String describe(IZoneSet zoneSet) {
        // Format: zone set name, then each zone's name followed by its members in List.toString
        // form, for example "zs z[210000E08B0A0003, 1,5]".
        StringBuffer sb = new StringBuffer(zoneSet.getZoneSetName());
        IZone[] zones = zoneSet.getZones();
        for (int i = 0; i < zones.length; i++)
            sb.append(' ').append(zones[i].getZoneName()).append(Arrays.asList(zones[i].getMembers()));
        return sb.toString();
    }

    /** The switch's active zone set in the same form. */
    static String describe(ConnUnit unit) {
        // Builds the same form from the switch's active zone set, so it can be compared with the
        // model's describe.
        StringBuffer sb = new StringBuffer(unit.getActiveZoneSet().getName());
        COM.mcdata.efcmecc.zoning.Zone[] zones = unit.getActiveZoneSet().getZones();
        for (int i = 0; i < zones.length; i++) {
            sb.append(' ').append(zones[i].getName()).append('[');
            COM.mcdata.efcmecc.zoning.ZoneMember[] members = zones[i].getMembers();
            for (int m = 0; m < members.length; m++) {
                // WWN members print as hex bytes and port members as "domain,port", separated by
                // ", " to match List.toString.
                sb.append(m == 0 ? "" : ", ").append(members[m] instanceof WwnZoneMember
                        ? Snmp.toHexString(((WwnZoneMember) members[m]).getWwn().getWwnBytes())
                        : ((PortIdZoneMember) members[m]).getDomainId() + "," + ((PortIdZoneMember) members[m]).getPortId());
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
