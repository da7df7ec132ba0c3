/*
 * Runs the server's SimpleDiscoveryManager against SnmpAgentStandIn, which is given a walk file,
 * and checks what reaches the model or the event stream. Each test writes a copy of fcswitch.walk
 * with a chosen sysObjectID, starts the agent, and sets SnmpSession.DEFAULT_PORT to the agent's
 * port, because discovery names only 127.0.0.1. startDiscovery opens a fresh universe and gives
 * the manager a DiscoveryInfo covering that one address. Results arrive on other threads, so each
 * test polls the model or waits on a queue up to a deadline. Every finally block stops the
 * manager, restores the static port and closes the agent.
 */
package com.braderex.server.plugdiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IPhysicalElement;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.IEventListener;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.snmp.SnmpSession;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.snmpagent.SnmpAgentStandIn;

public class SnmpDiscoveryTest {

    /** The vendor dictionary the server ships, where the server reads it. */
    @BeforeClass
    public static void shipVendorDictionary() throws Exception {
        // REPLACE_EXISTING makes the server read the shipped dictionary even when an older copy is
        // already in place.
        File dictionary = new File(BradeRexServerConstants.VENDOR_OID_DICTIONARY_FILE);
        dictionary.getParentFile().mkdirs();
        Files.copy(Paths.get("Server/Config/Properties/VendorOIDDictionary.properties"), dictionary.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * The server's discovery manager, with the deployed discovery plugs, surveys 127.0.0.1, hands
     * the switch to its specialist and puts it in the model as a switch with its two ports. The
     * switch is a model of a vendor in the dictionary that no class of its own handles, so its
     * manufacturer comes from the dictionary. The specialist's first answer asks to be called again
     * in 5 s, so this takes that long.
     */
    @Test
    public void switchIsDiscoveredIntoTheModel() throws Exception {
        // The agent's actual port is read back with getPort.
        SnmpAgentStandIn agent = new SnmpAgentStandIn(0, switchWalk(".1.3.6.1.4.1.289.2.1.1.4"));
        int defaultPort = SnmpSession.DEFAULT_PORT;
        // DEFAULT_PORT is a static field shared by every test. The old value is kept so finally
        // can restore it.
        SnmpSession.DEFAULT_PORT = agent.getPort();
        MEService meService = new MEService(true);
        SimpleDiscoveryManager manager = startDiscovery(meService, new EventManager());
        try {
            FCNode node = null;
            // This checks every 100 ms for up to ten seconds. The specialist's 5 s re-call means
            // the switch only appears partway through that window.
            for (long end = System.currentTimeMillis() + 10000; node == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
                List found = meService.getManagedElementsByIP("127.0.0.1", ElementType.FCSWITCH);
                node = found.isEmpty() ? null : (FCNode) found.get(0);
            }
            // A null node here means the deadline passed without the switch appearing.
            assertNotNull(node);
            // The expected WWNs, name and firmware are the values held in fcswitch.walk.
            assertEquals("1000080088A00001", node.getNodeWWN());
            assertEquals("fcsw01", node.getName());
            IFCPort[] ports = node.getPorts();
            // A TreeSet sorts the port WWNs, so the check does not depend on the order getPorts
            // returns.
            TreeSet wwns = new TreeSet();
            for (int i = 0; i < ports.length; i++) {
                wwns.add(((FCPort) ports[i]).getPortWWN());
            }
            assertEquals("[200100080088A001, 200200080088A001]", wwns.toString());
            // The manufacturer and firmware are read from the physical element that realizes the
            // node, not from the node itself.
            IPhysicalElement switchBox = node.getRealizedBy()[0];
            assertEquals("McDATA Corp.", switchBox.getManufacturer());
            assertEquals("1.0", switchBox.getFirmwareVersion());
        } finally {
            manager.stop();
            SnmpSession.DEFAULT_PORT = defaultPort;
            agent.close();
        }
    }

    /**
     * A device whose sysObjectID no discovery plug handles is surveyed and raises the
     * unknown-device event, with the text the discovery settings give it and its address.
     */
    @Test
    public void unknownDeviceRaisesItsEvent() throws Exception {
        // The ".0.0" sysObjectID replaces the walk's own, so no discovery plug claims the device.
        SnmpAgentStandIn agent = new SnmpAgentStandIn(0, switchWalk(".0.0"));
        int defaultPort = SnmpSession.DEFAULT_PORT;
        SnmpSession.DEFAULT_PORT = agent.getPort();
        // The queue passes events from the event manager's thread to the test thread. Single and
        // batched deliveries both land in it.
        final LinkedBlockingQueue events = new LinkedBlockingQueue();
        EventManager eventManager = new EventManager();
        eventManager.addEventListener(new IEventListener() {
            public void eventOccurred(Event event) {
                events.add(event);
            }

            public void eventsOccurred(List list) {
                events.addAll(list);
            }
        });
        // The listener is registered and the manager started before discovery begins.
        eventManager.startup();
        SimpleDiscoveryManager manager = startDiscovery(new MEService(true), eventManager);
        try {
            // poll returns null after ten seconds, which the next assertion reports. Only the
            // first event is checked.
            Event event = (Event) events.poll(10, TimeUnit.SECONDS);
            assertNotNull(event);
            assertEquals(EventType.SOFTWARE_EXCEPTION, event.getType());
            assertEquals(EventLevel.WARNING, event.getLevel());
            assertEquals("Unknown device: no discovery plug handles this address", event.getDescription());
            // The "Source" field carries the surveyed address.
            assertEquals("127.0.0.1", event.getValue("Source"));
        } finally {
            manager.stop();
            eventManager.shutdown();
            SnmpSession.DEFAULT_PORT = defaultPort;
            agent.close();
        }
    }

    /** A link whose remote port has no fabric address (an empty connUnitLinkConnIdY) keeps the switch. */
    @Test
    public void aLinkWithoutRemoteAddressKeepsTheSwitch() throws Exception {
        // These are the index and separator shared by each link-table row below. Every row is
        // appended as ".1.3.6.1.3.94.1.12.1.<column><index> = <value>".
        String unit = ".16.0.8.0.136.160.0.1.0.0.0.0.0.0.0.0.1 = ";
        String link = "\n.1.3.6.1.3.94.1.12.1.1" + unit + "Hex-STRING: 10 00 08 00 88 A0 00 01 00 00 00 00 00 00 00 00"
                + "\n.1.3.6.1.3.94.1.12.1.5" + unit + "Hex-STRING: 20 01 00 08 00 88 A0 01"
                + "\n.1.3.6.1.3.94.1.12.1.6" + unit + "Hex-STRING: 20 00 00 E0 8B 0A 00 01"
                + "\n.1.3.6.1.3.94.1.12.1.7" + unit + "INTEGER: 0"
                + "\n.1.3.6.1.3.94.1.12.1.8" + unit + "Hex-STRING: 21 00 00 E0 8B 0A 00 01"
                + "\n.1.3.6.1.3.94.1.12.1.13" + unit + "Hex-STRING:\n";
        String walk = switchWalk(".1.3.6.1.4.1.289.2.1.1.4");
        // The link rows are appended after the copy's existing content, so the rest of the walk
        // still describes the same switch.
        Files.write(Paths.get(walk), (new String(Files.readAllBytes(Paths.get(walk)), "UTF-8") + link).getBytes("UTF-8"));
        SnmpAgentStandIn agent = new SnmpAgentStandIn(0, walk);
        int defaultPort = SnmpSession.DEFAULT_PORT;
        SnmpSession.DEFAULT_PORT = agent.getPort();
        MEService meService = new MEService(true);
        SimpleDiscoveryManager manager = startDiscovery(meService, new EventManager());
        try {
            List found = new ArrayList();
            // This polls like the first test, every 100 ms for at most ten seconds, until a switch
            // shows up.
            for (long end = System.currentTimeMillis() + 10000; found.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(100)) {
                found = meService.getManagedElementsByIP("127.0.0.1", ElementType.FCSWITCH);
            }
            // Exactly one switch with the walk's WWN must be present; the empty remote address
            // must not make discovery drop it.
            assertEquals(1, found.size());
            assertEquals("1000080088A00001", ((FCNode) found.get(0)).getNodeWWN());
        } finally {
            manager.stop();
            SnmpSession.DEFAULT_PORT = defaultPort;
            agent.close();
        }
    }

    /** fcswitch.walk with the given sysObjectID, in a file of its own. */
    private static String switchWalk(String sysObjectId) throws Exception {
        // The path is relative to the working directory the tests run in.
        String walk = new String(Files.readAllBytes(Paths.get("stubs/standin/snmpagent/fcswitch.walk")), "UTF-8");
        File file = File.createTempFile("switch", ".walk");
        file.deleteOnExit();
        // "(?m)" makes ^ and $ match at each line, so only the line for .1.3.6.1.2.1.1.2.0 is
        // rewritten. replaceFirst changes just its first occurrence.
        Files.write(file.toPath(), walk.replaceFirst("(?m)^\\.1\\.3\\.6\\.1\\.2\\.1\\.1\\.2\\.0 = .*$",
                ".1.3.6.1.2.1.1.2.0 = OID: " + sysObjectId).getBytes("UTF-8"));
        return file.getPath();
    }

    /** The server's discovery manager in a new universe, discovering 127.0.0.1 out of band. */
    private static SimpleDiscoveryManager startDiscovery(MEService meService, EventManager eventManager) throws Exception {
        // A nanoTime name gives each test a universe of its own.
        PersistenceEngine.getEngine().setUniversePointer("tsnmp-discovery-" + System.nanoTime());
        SimpleDiscoveryManager manager = new SimpleDiscoveryManager(null, meService, eventManager);
        // The model and then the manager are told the universe is open before any DiscoveryInfo is
        // handed over.
        meService.universeOpened();
        manager.universeOpened();
        // The all-ones mask limits the range to the one address.
        SimpleIPAddrItem switchAddress = new SimpleIPAddrItem("127.0.0.1", "255.255.255.255", false, true);
        List domains = new ArrayList();
        domains.add(switchAddress);
        // The same one-address list is passed for both address lists DiscoveryInfo takes.
        DiscoveryInfo info = new DiscoveryInfo(domains, domains, new DiscoveryTimingInfo(1, 0, 0),
            new HBAInfo(new ArrayList()), true, false);
        // The info is marked as running before setInfo passes it to the manager.
        info.setDiscoveryRunning(true);
        manager.setInfo(info);
        return manager;
    }
}
