/*
 * Builds the elements that a first discovery round might report. The list starts with the fabric
 * and the switch, followed by each device with its switch port, its device port and the link
 * between them: ten elements in all.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Made-up discovery data for tests.
 */
public class test {
    /**
     * The private constructor leaves only the static method usable.
     */
    private test() {
    }

    /**
     * What a first discovery round reports of a small fabric: a switch linking an HBA and a
     * storage device.
     */
    public static Collection simulateFirstRound() {
        List elements = new ArrayList();
        Fabric fabric = new Fabric("1000006069000001");
        FCNode fcSwitch = new FCNode("1000006069000001", FCNode.FCNodeType.SWITCH);
        fcSwitch.setName("Test Switch");
        FCNode[] devices = {
            new FCNode("20000000C9000001", FCNode.FCNodeType.HBA),
            new FCNode("2000002037000001", FCNode.FCNodeType.STORAGE)
        };
        elements.add(fabric);
        elements.add(fcSwitch);
        for (short i = 0; i < devices.length; i++) {
            // This builds the switch port WWN from the loop index: i=0 gives 2000006069000001 and
            // i=1 gives 2001006069000001.
            FCPort switchPort = fcSwitch.addPort("200" + i + "006069000001");
            switchPort.setPortNumber(i);
            // The node WWN's first two characters are replaced with 21, so 20000000C9000001 gives
            // 21000000C9000001.
            FCPort devicePort = devices[i].addPort("21" + devices[i].getNodeWWN().substring(2));
            fabric.addPort(switchPort, true);
            fabric.addPort(devicePort, true);
            elements.add(devices[i]);
            elements.add(switchPort);
            elements.add(devicePort);
            // The link is added after both of its ports in the list.
            elements.add(switchPort.createFCLink(devicePort, true));
        }
        return elements;
    }
}
