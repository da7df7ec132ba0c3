/*
 * A test drives in-band HBA discovery end to end through SimpleDiscoveryManager. Opening a fresh
 * universe on both MEService and the manager makes the manager list the adapters it finds. The
 * test then hands the single listed HBA back in a DiscoveryInfo marked as running, which starts
 * discovery through it. It polls the model until a Fabric appears and checks the HBA node, the
 * fabric, the target port's speeds and the count of storage volumes. The order matters:
 * meService.universeOpened, then manager.universeOpened, then setInfo.
 */
package com.braderex.server.plugdiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.StorageVolume;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.plugsnpeers.plugs.HBA_Connection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class HBADiscoveryTest {

    /**
     * The discovery manager lists the adapter of the HBA API library stand-in's file as
     * getHBAInfo answers it; discovering through it in-band puts the HBA, its fabric and the LUNs
     * it reaches in the model.
     */
    @Test
    public void hbaAndItsFabricAreDiscoveredInBand() throws Exception {
        // The universe name carries System.nanoTime, so each run persists its model under a name
        // no earlier run used.
        PersistenceEngine.getEngine().setUniversePointer("thba-discovery-" + System.nanoTime());
        MEService meService = new MEService(true);
        EventManager eventManager = new EventManager();
        SimpleDiscoveryManager manager = new SimpleDiscoveryManager(null, meService, eventManager);
        try {
            meService.universeOpened();
            manager.universeOpened();
            // The manager fills this list during universeOpened, so it can only be read after that
            // call.
            List hbas = manager.getInfo().getHBAInfo().getHBABuffers();
            System.out.println("getHBAInfo: " + hbas);
            assertEquals(1, hbas.size());
            HBA_Connection hba = (HBA_Connection) hbas.get(0);
            assertEquals("com.emulex-LP9002-0", hba.getHbaName());
            assertEquals("10000000C9A00001", hba.getPortWWN());

            // The HBA is marked active before it is wrapped in the HBAInfo that is handed back, so
            // discovery runs through it.
            hba.setActive(true);
            DiscoveryInfo info = new DiscoveryInfo(new ArrayList(), new ArrayList(), new DiscoveryTimingInfo(1, 0, 0),
                new HBAInfo(hbas), false, true);
            info.setDiscoveryRunning(true);
            // Handing the manager an info whose discovery-running flag is already set is the step
            // that starts in-band discovery; the elements then arrive in meService asynchronously.
            manager.setInfo(info);

            FCNode node = null;
            FCPort target = null;
            Fabric fabric = null;
            int volumes = 0;
            // Polls every 100 ms for up to 15 s and stops on the first pass that finds a Fabric,
            // so the other elements are checked as that pass saw them.
            for (long end = System.currentTimeMillis() + 15000; fabric == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
                // The volume count restarts on each pass so it is not summed across passes, while
                // node and target keep whatever an earlier pass found.
                volumes = 0;
                for (Iterator it = meService.getManagedElements().iterator(); it.hasNext();) {
                    Object element = it.next();
                    if (element instanceof FCNode && ((FCNode) element).getElementType() == ElementType.FCHBA) {
                        node = (FCNode) element;
                    } else if (element instanceof Fabric) {
                        fabric = (Fabric) element;
                    } else if (element instanceof FCPort && "5006016100A00001".equals(((FCPort) element).getPortWWN())) {
                        target = (FCPort) element;
                    } else if (element instanceof StorageVolume) {
                        volumes++;
                    }
                }
            }
            assertNotNull(node);
            assertEquals("20000000C9A00001", node.getNodeWWN());
            assertNotNull(fabric);
            assertEquals("100000051E000001", fabric.getFabricName());
            // both LUNs of the target port, the second given as the LUN alone
            assertEquals(2, volumes);
            assertEquals(1073741824L, target.getSpeed());
            assertEquals(2147483648L, target.getMaxSpeed());
        } finally {
            // Stopping in finally ends the manager's discovery even when an assertion fails or the
            // poll times out.
            manager.stop();
        }
    }
}
