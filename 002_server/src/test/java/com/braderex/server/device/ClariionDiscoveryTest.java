package com.braderex.server.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.braderex.common.coremodel.ComputerSystem;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.StorageVolume;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.snmp.SnmpSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import standin.snmpagent.SnmpAgentStandIn;

public class ClariionDiscoveryTest {

    /**
     * The server's discovery manager surveys 127.0.0.1, a Windows host (winhost.walk) that takes
     * connections at the array's discovery port; the array is then read through the navicli
     * stand-in on the PATH (pom.xml), from the records of stubs/standin/navicli/arrays.txt.
     */
    @Test
    public void arrayBehindWindowsHostIsDiscoveredIntoTheModel() throws Exception {
        SnmpAgentStandIn agent = new SnmpAgentStandIn(0, "stubs/standin/snmpagent/winhost.walk");
        agent.listen(6389);
        int defaultPort = SnmpSession.DEFAULT_PORT;
        SnmpSession.DEFAULT_PORT = agent.getPort();
        PersistenceEngine.getEngine().setUniversePointer("tclariion-discovery-" + System.nanoTime());
        MEService meService = new MEService(true);
        SimpleDiscoveryManager manager = new SimpleDiscoveryManager(null, meService, new EventManager());
        try {
            meService.universeOpened();
            manager.universeOpened();
            SimpleIPAddrItem host = new SimpleIPAddrItem("127.0.0.1", "255.255.255.255", false, true);
            List domains = new ArrayList();
            domains.add(host);
            DiscoveryInfo info = new DiscoveryInfo(domains, domains, new DiscoveryTimingInfo(1, 0, 0),
                new HBAInfo(new ArrayList()), true, false);
            info.setDiscoveryRunning(true);
            manager.setInfo(info);

            List systems = new ArrayList();
            for (long end = System.currentTimeMillis() + 15000; systems.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(100)) {
                systems = meService.getManagedElementsByIP("127.0.0.1", ElementType.COMPUTERSYSTEM);
            }
            assertFalse(systems.isEmpty());
            assertEquals("5006016000001000", ((ComputerSystem) systems.get(0)).getKey().getId());
            TreeSet ports = new TreeSet();
            TreeSet luns = new TreeSet();
            for (Iterator it = meService.getManagedElements().iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof FCPort) {
                    ports.add(((FCPort) element).getName() + " " + ((FCPort) element).getPortWWN());
                } else if (element instanceof StorageVolume) {
                    StorageVolume lun = (StorageVolume) element;
                    luns.add(lun.getLunId() + " " + lun.getName() + " " + lun.getKey().getId() + " "
                        + lun.getTotalSize() + " " + lun.getRAIDType() + " " + lun.getHotSpares());
                }
            }
            assertEquals("[A0 50060160000010A0, B0 50060168000010A0]", ports.toString());
            assertEquals("[0 Exchange 60060160000010000000000000000000 10737418240 RAID5 1, "
                + "1 Backup 60060160000010000000000000000001 21474836480 RAID5 1]", luns.toString());
        } finally {
            manager.stop();
            SnmpSession.DEFAULT_PORT = defaultPort;
            agent.close();
        }
    }
}
