package com.braderex.server.plugdiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.server.snmp.SnmpSession;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import standin.snmpagent.SnmpAgentStandIn;

public class SnmpDiscoveryTest {

    /**
     * The server's discovery manager, with the deployed discovery plugs, surveys 127.0.0.1, hands
     * the switch to its specialist and puts it in the model as a switch with its two ports. The
     * specialist's first answer asks to be called again in 5 s, so this takes that long.
     */
    @Test
    public void switchIsDiscoveredIntoTheModel() throws Exception {
        SnmpAgentStandIn agent = new SnmpAgentStandIn(0, "stubs/standin/snmpagent/fcswitch.walk");
        int defaultPort = SnmpSession.DEFAULT_PORT;
        SnmpSession.DEFAULT_PORT = agent.getPort();
        PersistenceEngine.getEngine().setUniversePointer("tsnmp-discovery-" + System.nanoTime());
        MEService meService = new MEService(true);
        EventManager eventManager = new EventManager();
        SimpleDiscoveryManager manager = new SimpleDiscoveryManager(null, meService, eventManager);
        try {
            meService.universeOpened();
            manager.universeOpened();
            SimpleIPAddrItem switchAddress = new SimpleIPAddrItem("127.0.0.1", "255.255.255.255", false, true);
            List domains = new ArrayList();
            domains.add(switchAddress);
            DiscoveryInfo info = new DiscoveryInfo(domains, domains, new DiscoveryTimingInfo(1, 0, 0),
                new HBAInfo(new ArrayList()), true, false);
            info.setDiscoveryRunning(true);
            manager.setInfo(info);

            FCNode node = null;
            for (long end = System.currentTimeMillis() + 10000; node == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
                List found = meService.getManagedElementsByIP("127.0.0.1", ElementType.FCSWITCH);
                node = found.isEmpty() ? null : (FCNode) found.get(0);
            }
            assertNotNull(node);
            assertEquals("1000080088A00001", node.getNodeWWN());
            assertEquals("fcsw01", node.getName());
            IFCPort[] ports = node.getPorts();
            TreeSet wwns = new TreeSet();
            for (int i = 0; i < ports.length; i++) {
                wwns.add(((FCPort) ports[i]).getPortWWN());
            }
            assertEquals("[200100080088A001, 200200080088A001]", wwns.toString());
        } finally {
            manager.stop();
            SnmpSession.DEFAULT_PORT = defaultPort;
            agent.close();
        }
    }
}
