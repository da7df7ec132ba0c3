package com.braderex.server.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import com.braderex.common.coremodel.MEService;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.IEventListener;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.server.BradeRexServerConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.snmpagent.SnmpAgentStandIn;

public class TrapEventDistributorTest {

    /**
     * The distributor built and started as the server does, listening on the port given on the
     * command line. Only the switch's known trap becomes an event: a datagram that is no trap, a
     * trap from this host and a trap of an unknown enterprise are passed over.
     */
    @Test
    public void switchTrapBecomesAnEvent() throws Exception {
        // the trap socket listens on the address of the host's name
        assumeTrue("127.0.0.1".equals(InetAddress.getLocalHost().getHostAddress()));
        // the dictionary the server ships
        File dictionary = new File(BradeRexServerConstants.TRAP_DICTIONARY_FILE);
        dictionary.getParentFile().mkdirs();
        Files.copy(Paths.get("Server/Config/Properties/TrapDictionary.txt"), dictionary.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        DatagramSocket sender = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        int port = free.getLocalPort();
        free.close();
        System.setProperty("braderex.server.edport", String.valueOf(port));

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
        eventManager.startup();
        TrapEventDistributor distributor = new TrapEventDistributor(null, eventManager, new MEService(true));
        SnmpAgentStandIn agent = new SnmpAgentStandIn(0, "stubs/standin/snmpagent/fcswitch.walk");
        try {
            distributor.start();
            sender.send(new DatagramPacket(new byte[] { 0x02, 0x01, 0x00 }, 3, InetAddress.getLoopbackAddress(), port));
            agent.sendTrap(port, ".1.3.6.1.3.94", 6, 1, new String[0]);
            agent.setTrapAgent(InetAddress.getByAddress(new byte[] { 127, 0, 0, 2 }));
            agent.sendTrap(port, ".1.3.6.1.4.1.32473.1.1", 6, 1, new String[0]);
            agent.sendTrap(port, ".1.3.6.1.3.94", 6, 1, new String[] { ".1.3.6.1.2.1.1.5.0" });

            Event event = (Event) events.poll(3, TimeUnit.SECONDS);
            assertNotNull(event);
            assertEquals(EventType.SNMP_TRAP, event.getType());
            assertEquals("127.0.0.2", event.getValue("IP"));
            assertEquals("Connectivity unit status change", event.getDescription());
            assertEquals(EventLevel.WARNING, event.getLevel());
            assertEquals(0, events.size());
        } finally {
            distributor.setTerminate(true);
            distributor.stop();
            agent.close();
            sender.close();
            System.clearProperty("braderex.server.edport");
        }
    }
}
