/*
 * Tests read and activate zoning over a switch's command line. In the main test, each of three
 * vendors gets its own copy of a zoning file, a command line on port 23 that serves that file, and
 * an SNMP agent on a free port. TestPlug in the Catalog discovers the switch over SNMP and reads
 * its zoning into the model. A backup zone set is then activated through ZoneManager, and the test
 * checks the change in both the model and the zoning file. The two shorter tests call BrocadeZoner
 * and QLogicSANBox2 directly against the command line for a single case each.
 */
package com.braderex.server.zoning;

import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.coremodel.ZoneSet;
import com.braderex.common.sanmgr.data.DiscoveryStatus;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningAction;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.device.BrocadeZoner;
import com.braderex.server.device.QLogicSANBox2;
import com.braderex.server.plugdiscovery.TestPlug;
import com.braderex.server.snmp.SnmpSession;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;

import standin.snmpagent.SnmpAgentStandIn;
import standin.switchcli.SwitchCliStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Zoning over a switch's command line, for each vendor whose zoner drives one: the switch,
 * discovered through the SNMP agent stand-in by the server's discovery plug, has its zoning read
 * from the command line stand-in on port 23 into the model; a zone set activated through
 * ZoneManager changes the stand-in's zoning.
 */
public class CommandLineZoningTest {

    @Test
    public void zoningIsReadAndActivatedOverTheCommandLine() throws Exception {
        // the Brocade switch's firmware must be listed for zoning over its command line
        File support = new File(BradeRexServerConstants.DEVICE_SUPPORT_PROPERTIES);
        // The directory of the server's device support file may not exist yet, so it is created
        // before the copy.
        support.getParentFile().mkdirs();
        Files.copy(Paths.get("Server/Config/Properties/DeviceSupport.properties"), support.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Each row holds the vendor name the command line and walk file are chosen by, the OID
        // given to discovery, and the WWN of the fabric expected in the model.
        String[][] switches = {
            {"mcdata", ".1.3.6.1.4.1.289.2.1.1.2", "1000080088A10001"},
            {"qlogic", ".1.3.6.1.4.1.1663.1.1.1.1.11", "1000080088A20001"},
            {"brocade", ".1.3.6.1.4.1.1588.2.1.1.1", "1000080088A30001"}};
        for (int v = 0; v < switches.length; v++) {
            String vendor = switches[v][0];
            // Each vendor gets its own copy of the zoning file, so an activation for one vendor
            // does not change what the next one reads.
            File zoning = File.createTempFile(vendor, ".zoning");
            zoning.deleteOnExit();
            Files.copy(Paths.get("stubs/standin/switchcli/switch.zoning"), zoning.toPath(), StandardCopyOption.REPLACE_EXISTING);
            SwitchCliStandIn cli = new SwitchCliStandIn(vendor, zoning.getPath(), 23);
            // Port 0 lets the agent take any free port, which is then read back with getPort.
            SnmpAgentStandIn agent = new SnmpAgentStandIn(0, "stubs/standin/snmpagent/cli-" + vendor + ".walk");
            int oldPort = SnmpSession.DEFAULT_PORT;
            // SnmpSession.DEFAULT_PORT is a static shared by all sessions. It is pointed at this
            // agent so discovery reaches it, and restored in finally.
            SnmpSession.DEFAULT_PORT = agent.getPort();
            TestPlug plug = new TestPlug();
            ZoneManagerRulesTest.Holder container = new ZoneManagerRulesTest.Holder();
            plug.setContainer(container);
            container.plugs = new IPlug[] {plug};
            // The plug is added to the Catalog inside a container so that ZoneManager can find it
            // for the activation below.
            Catalog.getInstance().add(container);
            MEService me = new MEService(true);
            try {
                SimpleIPAddrItem ip = new SimpleIPAddrItem("127.0.0.1", "255.255.255.255");
                // Zoning must be enabled on the address, or discovery would not read the switch's
                // zoning.
                ip.setZoningEnabled(true);
                // the SNMP timeout the discovery manager hands its specialists with the range
                ip.setSNMPTimeOut(1000);
                DiscoverySpecialistCapability want = new DiscoverySpecialistCapability(new OID(switches[v][1]), ip);
                DiscoveryStatus fast = new DiscoveryStatus();
                fast.charmTime = 1;
                PlugResponseRecord r = null;
                // update answers "Soon" while discovery is still working, so it is asked again
                // every 50 ms for up to 20 s, and the last answer is kept.
                for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                    r = plug.update(want, 60000, fast);
                    if (!"Soon".equals(r.getStatus()))
                        break;
                }
                assertEquals(vendor, "OK", r.getStatus());
                me.updateManagedElements((Collection) r.getResult());
                // The fabric is looked up by a key built from a new Fabric with the expected WWN,
                // so the lookup fails if discovery put the fabric under any other WWN.
                Fabric fabric = (Fabric) me.getManagedElement(new Fabric(switches[v][2]).getKey());
                assertEquals(vendor, "production hosts_a[210000E08B0A0001, 500604801D0A0002] tape[1,4, 2,1]",
                        ZoneManagerTest.describe(fabric.getDiscoveredActiveZoneSet()));

                Fabric f = new Fabric(switches[v][2]);
                ZoneSet zs = ZoneManagerTest.addBackupZoneSet(me, f);
                new ZoneManager(me, Catalog.getInstance()).activateZoneSet(
                        (IFabric) me.getManagedElement(f.getKey()), (IZoneSet) me.getManagedElement(zs.getKey()));
                // The same model Fabric read before activation now describes the backup set, so
                // activation updates the model in place.
                assertEquals(vendor, "backup tape2[210000E08B0A0003, 1,5]", ZoneManagerTest.describe(fabric.getDiscoveredActiveZoneSet()));
                String data = new String(Files.readAllBytes(zoning.toPath()));
                // In the zoning file, WWNs are written in colon-separated form and ports as
                // domain,port pairs, under the new active set's name.
                assertTrue(vendor + ":\n" + data, data.contains("\nactive SANav_backup\nactive-zone SANav_tape2 21:00:00:E0:8B:0A:00:03 1,5\n"));
            } finally {
                // The container keeps its place in the Catalog but is emptied, so the next
                // vendor's plug is the only one ZoneManager finds.
                container.plugs = new IPlug[0];
                plug.done();
                SnmpSession.DEFAULT_PORT = oldPort;
                agent.close();
                cli.close();
            }
        }
    }

    /** A Brocade zone member with a port number above 127 is read as it is, not as a negative byte. */
    @Test
    public void aBrocadePortAbove127IsReadAsItIs() throws Exception {
        File zoning = File.createTempFile("brocade", ".zoning");
        zoning.deleteOnExit();
        // The second tape member's port is raised from 1 to 200, which is above the 127 that a
        // signed byte can hold.
        String data = new String(Files.readAllBytes(Paths.get("stubs/standin/switchcli/switch.zoning")))
                .replace("active-zone tape 1,4 2,1", "active-zone tape 1,4 2,200");
        Files.write(zoning.toPath(), data.getBytes());
        SwitchCliStandIn cli = new SwitchCliStandIn("brocade", zoning.getPath(), 23);
        BrocadeZoner zoner = BrocadeZoner.getBrocadeZoner("127.0.0.1", "admin", "password");
        try {
            Fabric fabric = new Fabric("1000080088A30001");
            // The zoner reads the active zoning straight from the command line, with no SNMP
            // discovery before it.
            zoner.collectZoningInfo(fabric, new ArrayList());
            assertEquals("production hosts_a[210000E08B0A0001, 500604801D0A0002] tape[1,4, 2,200]",
                    ZoneManagerTest.describe(fabric.getDiscoveredActiveZoneSet()));
        } finally {
            // The zoner is released in finally, so a failed assertion does not leave it held.
            BrocadeZoner.releaseBrocadeZoner(zoner);
            cli.close();
        }
    }

    /** A zone set that the QLogic switch never reports active (one of its zones is empty) fails. */
    @Test
    public void aQLogicZoneSetThatDoesNotBecomeActiveFails() throws Exception {
        File zoning = File.createTempFile("qlogic", ".zoning");
        zoning.deleteOnExit();
        Files.copy(Paths.get("stubs/standin/switchcli/switch.zoning"), zoning.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SwitchCliStandIn cli = new SwitchCliStandIn("qlogic", zoning.getPath(), 23);
        try {
            Fabric fabric = new Fabric("1000080088A20001");
            ZoneLibrary lib = fabric.createSanavZoneLibrary();
            ZoneSet zs = lib.createZoneSet("backup");
            // The set's one zone has no members, which the QLogic command line never reports as
            // active.
            zs.addZone(lib.createZone("empty"));
            PlugResponseRecord r = new QLogicSANBox2().zone(ZoningAction.ACTIVATE_ZONE_SET, ZoningAction.NO_CHANGE,
                    new IP_Connection(new SimpleIPAddrItem("127.0.0.1", "255.255.255.255")), fabric, zs);
            // Activation fails with status "Failed" when the switch does not report the set as
            // active.
            assertEquals("Failed", r.getStatus());
        } finally {
            cli.close();
        }
    }
}
