/*
 * Builds a SAN model of a storage array by running four CLI queries against its IP address (ports,
 * LUNs, disks, then storage groups) and linking their results. The port pass creates one FC node,
 * its computer system and a physical element, then an FC port and SCSI controller per port,
 * grouping the controllers by storage-processor name. The LUN pass creates storage volumes and
 * gives each controller of the owning processor a unit access. The disk pass counts hot spares per
 * LUN, and the storage-group pass adds unit accesses tied to HBA port WWNs and HLU numbers. Later
 * passes find earlier results through maps keyed by processor name and LUN number, so the order of
 * the passes matters.
 */
package com.braderex.server.device;

import com.braderex.common.coremodel.ComputerSystem;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.LogicalElement;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.coremodel.SCSIController;
import com.braderex.common.coremodel.StorageVolume;
import com.braderex.common.coremodel.UnitAccess;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.InvalidDeviceException;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.lun.clariion.ClariionCLIExecutor;
import com.braderex.server.lun.clariion.Disk;
import com.braderex.server.lun.clariion.LUN;
import com.braderex.server.lun.clariion.Port;
import com.braderex.server.lun.clariion.StorageGroup;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Discoverer for EMC Clariion storage arrays.
 */
public class Clariion implements IDiscoverer {
    /**
     ***************************************************************************
     * DebugTag object for Clariion class
     ***************************************************************************
     */
    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag(
        "Clariion", IDiscoverer.DISCOVERY_DEBUG_TAG);

    /**
     ***************************************************************************
     * Constant which converts size in MB to storage device LUN size.
     ***************************************************************************
     */
    private static long LUN_SIZE_UNITS = 1048576;
	

    public String[] getHandlerKeys() {

    	// Returns null instead of a key array, so this discoverer names no handler keys.
    	return null;       
    }
    
    public static boolean isCLIAvailable() {
    	// Delegates to the same CLI executor that runs every query in discover.
    	return ClariionCLIExecutor.isCliAvailable();    	
    }
    
    /**
     ***************************************************************************
     * Strip a character from a character array and return the number
     * of chars left in the array.
     * 
     * @param   chArray     Input character buffer.
     * @param   stripChar   character to strip.
     *
     * @return  number of characters left after removing the specified chars. 
     ***************************************************************************
     */
    public static final int stripChar(char[] chArray, char stripChar) {
        // Compacts the array in place: kept characters shift left in their original order, and the
        // returned count is the new logical length, while slots past it keep stale characters.
        // Example: "a:b" leaves ['a','b','b'] and returns 2; an empty array returns 0.
        int keepIndex   = 0;
        char currentChar = 0;
        for (int i = 0; i < chArray.length; i++) {
            currentChar = chArray[i];
            if (currentChar != stripChar) {
                // Skips the self-copy while nothing has been removed yet.
                if (keepIndex != i) {
                    chArray[keepIndex] = currentChar;
                }

                keepIndex++;
            }
        }

        return keepIndex;
    }
    
    /**
     ***************************************************************************
     * Strip ':' from the input string and return the wwnString if valid.
     * 
     * @param   wwnString   WWN string with ':'
     * 
     * @return  String in easy to compare format.
     ***************************************************************************
     */
    public static final String getWWNString(String wwnString) {
        char[] chArray = wwnString.toCharArray();
        // Accepts only 23-character input, the length of each half cut from a 47-character UID in
        // discover; any other length yields null.
        if (chArray.length != 23) {
            return null;
        }
        
        int begin = stripChar(chArray, ':');
        // A stripped result under 11 characters is rejected with null; e.g. 23 characters holding
        // 7 colons leave 16 and are returned.
        if (begin < 11) {
            return null;
        }
        // Only the first begin characters are valid; the rest of the buffer holds leftovers from
        // stripChar.
        return new String(chArray,0,begin);
    } 
    
    /**
     ***************************************************************************
     * Strip ':' from the input string.
     * 
     * @param   stringWithColons   string with ':'
     * 
     * @return  String without ':'.
     ***************************************************************************
     */
    public static final String stripColons(String stringWithColons) {
        // Unlike getWWNString there is no length check, so any length is accepted and an empty
        // string returns an empty string.
        char[] chArray = stringWithColons.toCharArray();
        int begin = stripChar(chArray, ':');
        return new String(chArray,0,begin);
    } 

    // Maps the LUN state text reported by the CLI to a storage volume state code.
    private static byte getStorageVolumeState(String stateString) {
        // Matching is exact and case-sensitive; any text not listed here, such as "bound" in lower
        // case, falls through to 3.
        if ("Bound".equals(stateString)) {
            return 5;
        }
        
        if ("Defragmenting".equals(stateString)) {
            return 2;
        }
        
        if ("Expanding".equals(stateString)) {
            return 1;
        }
        
        if ("Transitioning".equals(stateString)) {
            return 4;
        }
        
        return 3;        
    }
    
    /**
     ***************************************************************************
     * Discover returns ManagedElement objects describing the Clariion array.
     * @param   discoveryRecord  the discovery record to be populated with the 
     * devices discovered by this discovery 
     ***************************************************************************
     */
    public void discover(IDiscoveryRecord discoveryRecord) {

        // The cast assumes an SNMP record, and the IP address it carries is the target of every
        // CLI query below.
        SimpleIPAddrItem ipAddrItem = ((SnmpDiscoveryRecord)discoveryRecord).getSimpleIPAddr();
        String ipAddress = ipAddrItem.getIP();
      
        
        String methodInfo = "Clariion.discover(" + ipAddress + ") ";

        // Only InvalidDeviceException is caught; it is logged and the method returns without
        // calling setRecord, so the record keeps its previous contents.
        try {
           // Port query
           List storagePorts = ClariionCLIExecutor.executePortCommand(ipAddress);
           FCNode fcNode = null;
           Iterator itr = storagePorts.iterator();
           ArrayList physicalElements = new ArrayList();
           // Maps a storage-processor name to the SCSI controllers created for that processor's
           // ports; the LUN and storage-group passes look up each LUN's owner here.
           HashMap spToSCSIControllers = new HashMap(8);
           ComputerSystem computerSystem = null;
           
           while (itr.hasNext()) {
               Port storagePort = (Port)itr.next();
               String portWwnString = storagePort.getUID();
               // A port UID must be exactly 47 characters: a 23-character node WWN, a separator at
               // index 23 and a 23-character port WWN; other ports are skipped.
               if (portWwnString.length() != 47) {
                   continue;
               }
               
               String nodeWwnStr = getWWNString(
                   portWwnString.substring(0, 23));
               String portWwnStr = getWWNString(
                   portWwnString.substring(24, 47));
               Debug.println(
                   Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + 
                   " NodeWWN : " + nodeWwnStr + ", PortWWN : " + portWwnStr);
               
               // The first accepted port fixes the node WWN and creates the node, computer system
               // and physical element once; the computer system is needed later to create storage
               // volumes.
               if (fcNode == null) {
                   fcNode = new FCNode(nodeWwnStr, FCNode.FCNodeType.STORAGE);
                   fcNode.setName(
                       "Clariion FC4700", ManagedElement.Confidence.HIGH);
                   physicalElements.add(fcNode);
                   
                   computerSystem = new ComputerSystem(fcNode.getNodeWWN());
                   computerSystem.setNode(fcNode, true);
                   computerSystem.setName(
                       "Clariion FC4700", ManagedElement.Confidence.HIGH);
                   
                   PhysicalElement pe = computerSystem.addRealizedBy(
                       fcNode.getKey().toString());
                   pe.setName("Clariion FC4700", ManagedElement.Confidence.HIGH);
                   pe.setModel("Clariion FC4700");
                   pe.setManufacturer("EMC");
                   computerSystem.addIPAddress(ipAddress);
                   physicalElements.add(computerSystem);
                   physicalElements.add(pe);
               } else if (!fcNode.getNodeWWN().equals(nodeWwnStr)) {
                   // Discover only one node per array.
                   continue;
               }
               
               FCPort fcPort = fcNode.addPort(portWwnStr);
               String SPName = storagePort.getSPName();
               // Names the port from the processor name without its "SP " prefix plus the port ID,
               // e.g. "SP A" with port ID 0 gives "A0"; other names leave the port unnamed.
               if (SPName.startsWith("SP ") && SPName.length() > 3) {
                   fcPort.setName(
                       SPName.substring(3) + storagePort.getPortID());
               }
               SCSIController scsiController = fcPort.createSCSIController(false);
               // Read and stored under the same processor name, so all ports of one processor
               // share one list.
               ArrayList scsiContList = (ArrayList)spToSCSIControllers.get(
                   storagePort.getSPName());
               if (scsiContList == null) {
                   scsiContList = new ArrayList(2);
                   spToSCSIControllers.put(SPName, scsiContList);
               }
               scsiContList.add(scsiController);
                       
               // Only online ports are given state 2 here; other ports are left as created.
               if (Port.PORT_ONLINE.equals(storagePort.getPortStatus())) {
                   fcPort.setPortState((byte) 2);
               }
               
               physicalElements.add(fcPort);
               physicalElements.add(scsiController);
           }

           // No port had a 47-character UID, so there is nothing to attach LUNs to and the record
           // is left unset.
           if (fcNode == null) {
               return;
           }

           // LUN query
           List lunList = ClariionCLIExecutor.executeLunCommand(ipAddress);
           itr = lunList.iterator();
           HashMap storageVolumeMap = new HashMap();
           HashMap lunIdToLUNMap = new HashMap();
           while (itr.hasNext()) {
               LUN lunInfo = (LUN)itr.next();
               String lunUid = lunInfo.getUID();
               // The LUN UID without colons is the storage volume key; e.g. "ab:cd" becomes
               // "abcd".
               lunUid = stripColons(lunUid);
               StorageVolume lun = computerSystem.createStorageVolume(lunUid);
               Integer lunId = new Integer(lunInfo.getLunNumber());
               // Both maps are keyed by LUN number, which the disk pass matches against hot-spare
               // entries and the storage-group pass matches against getAlu().
               lunIdToLUNMap.put(lunId, lunInfo);
               storageVolumeMap.put(lunId, lun);
               String lunState = lunInfo.getState();
               if (lunState != null) {
                   lun.setLunState(getStorageVolumeState(lunState));
               }
               lun.setName(lunInfo.getName());
               lun.setLunId(lunInfo.getLunNumber());
               // Capacity is multiplied by LUN_SIZE_UNITS (1048576), so a capacity of 10 becomes
               // 10485760.
               lun.setTotalSize(lunInfo.getCapacity() * LUN_SIZE_UNITS);
               lun.setRAIDType(lunInfo.getRAIDType());
               lun.setNumOfDisks(lunInfo.getDiskCount());
               // Starts at zero so the disk pass can count hot spares upward.
               lun.setHotSpares(0);
               ArrayList unitAccessList = (ArrayList)spToSCSIControllers.get(
                   lunInfo.getOwner());
               // When the owner matches no port's processor name, the LUN gets no unit access and
               // is not added to the element list, though it stays in both maps and in the
               // computer system.
               if (unitAccessList == null) {
                   Debug.println(
                       Debug.INFORMATIONAL, DEBUG_TAG,
                       methodInfo + " Could not get Storage Processor SCSI " + 
                       "Controllers.");
                   
                   continue;
               }
               
               // Walks the owning processor's controllers from last to first, giving each one a
               // unit access for this LUN.
               for (int i = unitAccessList.size(); i-- > 0;) {
                   SCSIController scsiController =
                       (SCSIController)unitAccessList.get(i);
                   UnitAccess unitAccess =
                       scsiController.createUnitAccess(lun);
                   physicalElements.add(unitAccess);
               }
               
               physicalElements.add(lun);
           }
           
           // Make sure Volumes in computer system are replaced.
           computerSystem.setStorageVolumesUT(
               ManagedElement.UpdateType.REPLACE);
           
           // Disk query
           List diskList = ClariionCLIExecutor.executeDiskCommand(ipAddress);
           itr = diskList.iterator();
           while (itr.hasNext()) {
               Disk disk = (Disk)itr.next();
               // Each LUN number in a disk's hot-spare list adds one to that LUN's count; numbers
               // with no matching volume are ignored.
               Iterator hotSpareItr = disk.getHotSpareList().iterator();
               while (hotSpareItr.hasNext()) {
                   Integer lunId = (Integer)hotSpareItr.next();
                   StorageVolume spareLun =
                       (StorageVolume)storageVolumeMap.get(lunId);
                   if (spareLun != null) {
                       spareLun.setHotSpares(
                           spareLun.getHotSpares() + 1);
                   }
               }
           }
           
           // Storage group query
           List storageGroupList =
               ClariionCLIExecutor.executeStorageGroupCommand(ipAddress);
           itr = storageGroupList.iterator();
           HashMap tempHashMap = new HashMap();
           while (itr.hasNext()) {
               StorageGroup sg = (StorageGroup)itr.next();
               List hbaSpList = sg.getHBASPList();
               List hluAluList = sg.getHLUALUList();
               // A group lacking either list adds nothing.
               if ((hbaSpList == null) || (hluAluList == null)) {
                   continue;
               }

               Iterator hbaSpItr = hbaSpList.iterator();
               // Cleared for each group so duplicate detection does not carry over between groups.
               tempHashMap.clear();
               
               // Keep only the first entry for each HBA UID.
               while (hbaSpItr.hasNext()) {
                   StorageGroup.HbaSpMap map =
                       (StorageGroup.HbaSpMap)hbaSpItr.next();
                   final String uid = map.getUid();
                   // Keeps the first mapping seen for a UID, so two entries with the same UID
                   // produce one set of unit accesses.
                   if (tempHashMap.get(uid) != null) {
                       continue;
                   }
                   tempHashMap.put(uid, map);
               }

               // HashMap values come back in no defined order, so the unit accesses are not added
               // in list order.
               hbaSpItr = tempHashMap.values().iterator();
               
               // Add UnitAccess entries for each HBA to the SCSI controllers
               // of the owning SP, based on the HLU to ALU map.
               while (hbaSpItr.hasNext()) {
                   StorageGroup.HbaSpMap map =
                       (StorageGroup.HbaSpMap)hbaSpItr.next();
                   final String uid = map.getUid();
                   // UIDs shorter than 47 characters are skipped; longer ones pass and only their
                   // first 47 characters are read, split as port UIDs are.
                   if ((uid == null) || (uid.length() < 47)) {
                       continue;
                   }

                   String nodeWwnStr = getWWNString(
                       uid.substring(0, 23));
                   String portWwnStr = getWWNString(
                       uid.substring(24, 47));
                   
                   Iterator luItr = hluAluList.iterator();
                   while (luItr.hasNext()) {
                       StorageGroup.HluAluMap alu =
                           (StorageGroup.HluAluMap)luItr.next();
                       Integer aluInt = new Integer(alu.getAlu());
                       StorageVolume lun =
                           (StorageVolume)storageVolumeMap.get(aluInt);
                       LUN lunInfo = (LUN)lunIdToLUNMap.get(aluInt);
                       // Skips mappings whose ALU is not a LUN number returned by the LUN query.
                       if ((lunInfo == null) || (lun == null)) {
                           continue;
                       }
                       
                       ArrayList unitAccessList =
                           (ArrayList)spToSCSIControllers.get(lunInfo.getOwner());
                       if (unitAccessList == null) {
                           continue;
                       }
                       
                       // Each controller of the owning processor gets a unit access bound to this
                       // HBA port WWN that exposes the LUN under the group's HLU number.
                       for (int i = unitAccessList.size(); i-- > 0;) {
                           SCSIController scsiController =
                               (SCSIController)unitAccessList.get(i);
                           UnitAccess unitAccess = scsiController.createUnitAccess(
                               lun, portWwnStr);
                           unitAccess.setExposedLunId(alu.getHlu());
                           physicalElements.add(unitAccess);
                       }
                   }
               }
           }
           
           // The record is set only here, after all four queries have succeeded.
           discoveryRecord.setRecord(physicalElements);
       } catch (InvalidDeviceException ide) {
           Debug.printStackTrace(Debug.INFORMATIONAL, DEBUG_TAG,
               methodInfo + " exception occured.", ide);
       }
   }

    /**
     * 
     * @see com.braderex.server.device.IDiscoverer#setPlug(com.braderex.plugsnpeers.plugs.IPlug)
     */
    public void setPlug(IPlug plug) {
        // Nothing to do here as of now.
    }

    /**
     ***************************************************************************
     * Local testing of the discovery mechanism.
     ***************************************************************************
     */

    public static void main(String[] args) {
        String ipAddress = "172.31.2.3";
        String snmpRead = "public";
        String snmpWrite = "public";
        String userName = "admin";
        String password = "password";
        
        Clariion tester = new Clariion();
    }
}
