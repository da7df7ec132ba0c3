/*
 * Checks that a TrapEventDistributor turns SNMP traps arriving on a UDP port into events and
 * passes over other datagrams. setUp copies the shipped trap dictionary into place, finds a free
 * loopback port, publishes it in the braderex.server.edport property and starts an EventManager
 * whose listener copies each event into _events. Tests send traps with the SNMP agent and poll
 * _events with a timeout, since the traps are read on the distributor's own thread. Each test
 * stops its distributor in a finally block.
 */
package com.braderex.server.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.braderex.common.coremodel.MEService;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.IEventListener;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.sanmgr.data.TrapRecipient;
import com.braderex.server.BradeRexServerConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.snmpagent.SnmpAgentStandIn;

public class TrapEventDistributorTest {
    /**
     * Unbounded and thread-safe, so the manager's listener can add from another thread while a
     * test blocks in poll; a test that expects no further events checks that size() is 0 after the
     * one it waited for.
     */
    private final LinkedBlockingQueue _events = new LinkedBlockingQueue();
    private EventManager _eventManager;
    private SnmpAgentStandIn _agent;
    private int _port;

    /** The dictionary the server ships, an event manager, the agent and a free port for the traps. */
    @Before
    public void setUp() throws Exception {
        // the trap socket listens on the address of the host's name
        assumeTrue("127.0.0.1".equals(InetAddress.getLocalHost().getHostAddress()));
        File dictionary = new File(BradeRexServerConstants.TRAP_DICTIONARY_FILE);
        dictionary.getParentFile().mkdirs();
        Files.copy(Paths.get("Server/Config/Properties/TrapDictionary.txt"), dictionary.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Binding to port 0 lets the system pick an unused port; the socket is closed at once so
        // the distributor can bind the same port later.
        DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        _port = free.getLocalPort();
        free.close();
        // The no-argument start() in the tests then receives traps sent to _port, so the tests
        // rely on it taking its port from this property.
        System.setProperty("braderex.server.edport", String.valueOf(_port));
        _eventManager = new EventManager();
        _eventManager.addEventListener(new IEventListener() {
            public void eventOccurred(Event event) {
                _events.add(event);
            }

            public void eventsOccurred(List list) {
                _events.addAll(list);
            }
        });
        _eventManager.startup();
        _agent = new SnmpAgentStandIn(0, "stubs/standin/snmpagent/fcswitch.walk");
        // An agent address other than the host's own, so traps seem to come from another host; the
        // first test switches to loopback for one trap to show that such traps are passed over.
        _agent.setTrapAgent(InetAddress.getByAddress(new byte[] { 127, 0, 0, 2 }));
    }

    @After
    public void tearDown() {
        // assumeTrue in setUp can end it before the agent is made, and @After still runs then, so
        // _agent may be null here.
        if (_agent != null) {
            _agent.close();
        }
        System.clearProperty("braderex.server.edport");
    }

    /**
     * The distributor built and started as the server does, listening on the port given on the
     * command line. Only the switch's known trap becomes an event: a datagram that is no trap, a
     * trap from this host and a trap of an unknown enterprise are passed over.
     */
    @Test
    public void switchTrapBecomesAnEvent() throws Exception {
        DatagramSocket sender = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        TrapEventDistributor distributor = new TrapEventDistributor(null, _eventManager, new MEService(true));
        try {
            distributor.start();
            sender.send(new DatagramPacket(new byte[] { 0x02, 0x01, 0x00 }, 3, InetAddress.getLoopbackAddress(), _port));
            _agent.setTrapAgent(InetAddress.getLoopbackAddress());
            _agent.sendTrap(_port, ".1.3.6.1.3.94", 6, 1, new String[0]);
            _agent.setTrapAgent(InetAddress.getByAddress(new byte[] { 127, 0, 0, 2 }));
            _agent.sendTrap(_port, ".1.3.6.1.4.1.32473.1.1", 6, 1, new String[0]);
            _agent.sendTrap(_port, ".1.3.6.1.3.94", 6, 1, new String[] { ".1.3.6.1.2.1.1.5.0" });

            // The wait is bounded at three seconds; the event must carry the address set in setUp
            // and the known description, so it comes from the last trap, and the empty queue after
            // it shows the three earlier datagrams gave none.
            Event event = (Event) _events.poll(3, TimeUnit.SECONDS);
            assertNotNull(event);
            assertEquals(EventType.SNMP_TRAP, event.getType());
            assertEquals("127.0.0.2", event.getValue("IP"));
            assertEquals("Connectivity unit status change", event.getDescription());
            assertEquals(EventLevel.WARNING, event.getLevel());
            assertEquals(0, _events.size());
        } finally {
            // Stopped even when an assertion fails, so its thread and port do not carry over into
            // the next test.
            distributor.stop();
            sender.close();
        }
    }

    /**
     * SANMgr.stopTrapEventDistributor, startTrapEventDistributor, then restartTrapEventDistributor:
     * a stop ends the distributor's thread, and after the start every trap becomes an event.
     */
    @Test(timeout = 20000)
    public void trapsBecomeEventsAfterStopAndStart() throws Exception {
        TrapEventDistributor distributor = new TrapEventDistributor(null, _eventManager, new MEService(true));
        try {
            distributor.start();
            _agent.sendTrap(_port, ".1.3.6.1.3.94", 6, 1, new String[0]);
            assertNotNull(_events.poll(3, TimeUnit.SECONDS));
            distributor.stop();
            // Counted right after stop() returns, so stop must not leave a live thread of that
            // name behind.
            assertEquals(0, distributorThreads());
            assertFalse(distributor.isRunning());
            distributor.start(_port);
            distributor.stop();
            distributor.start(_port);
            // After start, stop and start again, exactly one such thread is alive, so the stop in
            // between left no second listener running.
            assertEquals(1, distributorThreads());
            // Each trap is polled for before the next is sent, so every trap is matched by its own
            // event, and a distributor that quit after one trap would fail here.
            for (int i = 0; i < 5; i++) {
                _agent.sendTrap(_port, ".1.3.6.1.3.94", 6, 1, new String[0]);
                Event event = (Event) _events.poll(3, TimeUnit.SECONDS);
                assertNotNull("trap " + i, event);
                assertEquals("Connectivity unit status change", event.getDescription());
            }
            assertTrue(distributor.isRunning());
        } finally {
            distributor.stop();
        }
    }

    /**
     * Counts live threads named TrapEventDistributor in the whole JVM, so a thread left by any
     * other distributor still running would be counted too.
     */
    private static int distributorThreads() {
        int n = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && "TrapEventDistributor".equals(thread.getName())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Recipients and forwarding set as SANMgr._setTrapRecipients sets them: a distributor made
     * after a restart forwards the next trap to the recipient.
     */
    @Test
    public void forwardingIsKeptAcrossARestart() throws Exception {
        DatagramSocket recipient = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        recipient.setSoTimeout(3000);
        TrapEventDistributor before = new TrapEventDistributor(null, _eventManager, new MEService(true));
        before.setTrapRecipients(Collections.singletonList(new TrapRecipient(InetAddress.getLoopbackAddress(), recipient.getLocalPort(), true)));
        before.setTrapForwarding(true);
        TrapEventDistributor distributor = new TrapEventDistributor(null, _eventManager, new MEService(true));
        try {
            // The new instance already reports forwarding on, so the setting outlives the instance
            // that set it.
            assertTrue(distributor.isTrapForwardingFeatureOn());
            distributor.start();
            _agent.sendTrap(_port, ".1.3.6.1.3.94", 6, 1, new String[0]);
            DatagramPacket forwarded = new DatagramPacket(new byte[1500], 1500);
            recipient.receive(forwarded);
            assertTrue(forwarded.getLength() > 0);
        } finally {
            distributor.stop();
            // Forwarding and recipients are reset here because they carry over to distributors
            // made later, as this test shows.
            distributor.setTrapForwarding(false);
            distributor.setTrapRecipients(Collections.EMPTY_LIST);
            recipient.close();
        }
    }

    /** A start on another port than the one the server was given listens on the port asked for. */
    @Test(timeout = 20000)
    public void startListensOnThePortAskedFor() throws Exception {
        DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        int port = free.getLocalPort();
        free.close();
        TrapEventDistributor distributor = new TrapEventDistributor(null, _eventManager, new MEService(true));
        try {
            distributor.start(port);
            _agent.sendTrap(port, ".1.3.6.1.3.94", 6, 1, new String[0]);
            Event event = (Event) _events.poll(3, TimeUnit.SECONDS);
            assertNotNull(event);
            assertEquals("Connectivity unit status change", event.getDescription());
        } finally {
            distributor.stop();
        }
    }
}
