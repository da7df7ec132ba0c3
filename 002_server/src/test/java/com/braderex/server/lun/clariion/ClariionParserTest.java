/*
 * Feeds ClariionParser text shaped like command output for ports, LUNs, disks and storage groups,
 * and checks the objects it builds, their getters and their toString forms. Each test asks for one
 * list first and then for isValidDevice, which the well-formed cases expect true; text of another
 * shape gives a null list and an invalid device.
 */
package com.braderex.server.lun.clariion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

/**
 * ClariionParser on made-up navicli output, as ClariionCLIExecutor hands it the command's output.
 */
public class ClariionParserTest {
    private static ClariionParser parser(String output) {
        return new ClariionParser(new ByteArrayInputStream(output.getBytes()));
    }

    @Test
    public void portsOfTheStorageProcessors() {
        // The HBA section comes first but gives no port: only the two SP entries of the SPPORT
        // section count, and the second has only name, ID and link status.
        ClariionParser p = parser(
              "Information about each HBA:\n\nHBA UID:     20:00:00:00:C9:2A:11:22\nSP Name:     SP A\n\n"
            + "Information about each SPPORT:\n\n"
            + "SP Name:             SP A\nSP Port ID:          0\n"
            + "SP UID:              50:06:01:60:90:20:1E:4A\nLink Status:         Up\n"
            + "Port Status:         Online\nSwitch Present:      YES\n"
            + "Switch UID:          10:00:00:60:69:00:00:A0\nSP Source ID:        6558739\n\n"
            + "SP Name:             SP B\nSP Port ID:          1\nLink Status:         Down\n");
        List ports = p.getPortList();
        assertTrue(p.isValidDevice());
        assertEquals(2, ports.size());
        // toString renames fields, so Switch Present shows as Switch Status and SP Source ID as SP
        // ID, and the padding after each colon collapses to one space.
        assertEquals("SP Name: SP A\nPort ID: 0\nUID: 50:06:01:60:90:20:1E:4A\nLink Status: Up\n"
            + "Port Status: Online\nSwitch Status: YES\nSwitch UID: 10:00:00:60:69:00:00:A0\nSP ID: 6558739",
            ports.get(0).toString());
        assertEquals("SP B", ((Port) ports.get(1)).getSPName());
        assertEquals(1, ((Port) ports.get(1)).getPortID());
        assertEquals("Down", ((Port) ports.get(1)).getLinkStatus());
    }

    @Test
    public void lunsWithTheirDisks() {
        // A LUN's name comes from the Name line, which has no colon, and each Bus/Enclosure/Disk
        // line inside the block adds a disk to that LUN.
        ClariionParser p = parser(
              "LOGICAL UNIT NUMBER 0\nName                        LUN 0\n"
            + "UID:                        60:06:01:60:F1:2B:00:00\nCurrent owner:              SP A\n"
            + "RAIDGroup ID:               0\nRAID Type:                  RAID5\nState:                      Bound\n"
            + "Lun Capacity: 20480\nElement Size: 128\nPrct Bound: 100\n"
            + "Bus 0 Enclosure 0 Disk 0  State: Enabled\nBus 0 Enclosure 1 Disk 3  State: Rebuilding\n\n"
            + "LOGICAL UNIT NUMBER 1\nName                        logs\nState:                      Faulted\n");
        List luns = p.getLunList();
        assertTrue(p.isValidDevice());
        assertEquals(2, luns.size());
        LUN lun = (LUN) luns.get(0);
        // The name is not part of toString; the other fields print in a fixed order that differs
        // from the input's.
        assertEquals("LUN Number: 0\nUID: 60:06:01:60:F1:2B:00:00\nCapacity: 20480\nRAID Group ID: 0\n"
            + "State: Bound\nRAID Type: RAID5\nElement Size: 128\nOwner: SP A\nPrct Bound: 100", lun.toString());
        assertEquals("LUN 0", lun.getName());
        assertEquals(2, lun.getDiskCount());
        Disk disk = (Disk) lun.getDisks().get(1);
        // getEnclosureId and getDiskId take an argument; with 0 they give enclosure 1 and disk 3
        // from the second disk line.
        assertEquals(1, disk.getEnclosureId(0));
        assertEquals(3, disk.getDiskId(0));
        assertEquals("Rebuilding", disk.getState());
        assertEquals("logs", ((LUN) luns.get(1)).getName());
        assertEquals(LUN.FAULTED_STATE, ((LUN) luns.get(1)).getState());
        // A block with only a name and a state is still a LUN, with no disks.
        assertEquals(0, ((LUN) luns.get(1)).getDiskCount());
    }

    @Test
    public void disksAndTheLunsTheyAreHotSparesFor() {
        // Each Bus, Enclosure and Disk header starts a new disk; the header may carry two spaces
        // before Disk.
        ClariionParser p = parser(
              "Bus 0 Enclosure 0  Disk 0\nVendor Id:               SEAGATE\n"
            + "Product Id:              ST336607 CLAR36\nSerial Number:           3JA0XYZ1\n"
            + "State:                   Enabled\nCapacity:                34732\nNumber of Luns:          2\n"
            + "Raid Group ID:           4\nPrct Bound:              100\nHot Spare:               NO\n\n"
            + "Bus 1 Enclosure 0  Disk 14\nState:                   Hot Spare Ready\nHot Spare:               0 1\n");
        List disks = p.getDiskList();
        assertTrue(p.isValidDevice());
        assertEquals(2, disks.size());
        Disk disk = (Disk) disks.get(0);
        // Number of Luns and Raid Group ID are left out of toString but read by the getters below,
        // and Hot Spare NO gives an empty hot spare list.
        assertEquals("Disk: 0\nEnclosure: 0\nBus: 0\nState: Enabled\nCapacity: 34732\nVendorId: SEAGATE\n"
            + "SerialNumber: 3JA0XYZ1\nProductId: ST336607 CLAR36\nPrctBound: 100\nHotSpareList: ", disk.toString());
        assertEquals(2, disk.getNumLuns());
        assertEquals(4, disk.getGroupId());
        disk = (Disk) disks.get(1);
        assertEquals(1, disk.getBusId());
        assertEquals(14, disk.getDiskId(0));
        assertEquals("Hot Spare Ready", disk.getState());
        // A value of 0 1 after Hot Spare becomes the list of LUN numbers [0, 1].
        assertEquals("[0, 1]", disk.getHotSpareList().toString());
    }

    @Test
    public void storageGroupsWithTheirHostsAndLuns() {
        // Each row of the HBA/SP table becomes a host entry with UID, SP name and port, and each
        // HLU/ALU row becomes a pair; the dashed header lines give nothing.
        ClariionParser p = parser(
              "Storage Group Name:    host7_group\n"
            + "Storage Group UID:     8A:2B:3C:4D:5E:6F:70:81\n"
            + "HBA/SP Pairs:\n\n"
            + "  HBA UID                              SP Name     SPPort\n"
            + "  -------                              -------     ------\n"
            + "  20:00:00:00:C9:2A:11:22:10:00:00:00   SP A         0\n"
            + "  20:00:00:00:C9:2A:11:22:10:00:00:00   SP B         1\n\n"
            + "HLU/ALU Pairs:\n\n  HLU Number     ALU Number\n  ----------     ----------\n"
            + "    0               5\n    1               7\n"
            + "Shareable:             YES\n\n"
            + "Storage Group Name:    spare\nStorage Group UID:     11:22:33:44\nShareable:             YES\n");
        List groups = p.getStorageGroupList();
        assertTrue(p.isValidDevice());
        assertEquals(2, groups.size());
        assertEquals("Group ID: 8A:2B:3C:4D:5E:6F:70:81\nGroup Name: host7_groupHlu: 0 Alu: 5\nHlu: 1 Alu: 7\n"
            + "UID: 20:00:00:00:C9:2A:11:22:10:00:00:00 SpId: SP A PortId: 0\n"
            + "UID: 20:00:00:00:C9:2A:11:22:10:00:00:00 SpId: SP B PortId: 1\n", groups.get(0).toString());
        // A group with no pairs prints only its ID and name.
        assertEquals("Group ID: 11:22:33:44\nGroup Name: spare", groups.get(1).toString());
    }

    /** ClariionCLIExecutor takes such output for a device that is no Clariion. */
    @Test
    public void outputOfAnotherFormMarksTheDeviceInvalid() {
        ClariionParser p = parser("navicli: unknown host 127.0.0.1\n");
        // The list is null, not empty, when the text matches no section.
        assertNull(p.getPortList());
        assertFalse(p.isValidDevice());
    }
}
