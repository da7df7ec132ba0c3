package com.braderex.server.discovery.ancor;

import com.braderex.common.debug.Debug;
import com.braderex.server.BradeRexServerConstants;

import java.util.Vector;

/**
 * Contains static methods that provide support for utility messages sent to 
 * Ancor Switch's.
 *
 */
public class AncorSupport {
    private static final com.braderex.common.debug.DebugTag _TAG = com.braderex.common.debug.DebugTag.createDebugTag("AncorSwitch", BradeRexServerConstants.DPLUG_TAG);
    /**
     * get the ip configuration
     * @param IPAddress the IP address
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorSwitchIpConfig getIpConfiguration(String IPAddress) throws SwitchOfflineException
    {
        AncorSwitchIpConfig ipConfig;
        // The fields are read as six consecutive ints at offsets 0 through 20.
        AncorUtilityMsg utilityMsg = AncorUtilityMsg.fetchUtilityMsg(IPAddress,(byte)0x84);
        int netAddress = utilityMsg.decodeInt(0);
        int netMask = utilityMsg.decodeInt(4);
        int broadcast = utilityMsg.decodeInt(8);
        int gateway = utilityMsg.decodeInt(12);
        int useBootp = utilityMsg.decodeInt(16);
        int arpTimeout = utilityMsg.decodeInt(20);
        ipConfig = new AncorSwitchIpConfig(netAddress, netMask, broadcast, gateway, useBootp, arpTimeout);
        ipConfig.setUtilityMessage(utilityMsg);
        return ipConfig;
    }

    /**
     * get the SNMP configuration
     * @param IPAddress the IP address
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorSwitchSnmpConfig getSnmpConfiguration(String IPAddress) throws SwitchOfflineException
    {
        AncorSwitchSnmpConfig snmpConfig;
        AncorUtilityMsg utilityMsg = AncorUtilityMsg.fetchUtilityMsg(IPAddress,(byte)0x86);
        // The three strings are fixed 64-byte fields, so the ints start at offset 192.
        String snmpName = utilityMsg.decodeString(0, 64);
        String snmpContact = utilityMsg.decodeString(64, 64);
        String snmpLocation = utilityMsg.decodeString(128, 64);
        int snmpDoAuthTrap = utilityMsg.decodeInt(192);
        int snmpTrapAddress = utilityMsg.decodeInt(196);
        snmpConfig = new AncorSwitchSnmpConfig(snmpName, snmpContact, snmpLocation, snmpDoAuthTrap, snmpTrapAddress);
        snmpConfig.setUtilityMessage(utilityMsg);
        return snmpConfig;
    }

    /**
     * get the port loop status
     * @param IPAddress the IP address
     * @param portNumber the port number
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorLoopStatus getLoopStatus(String IPAddress, int portNumber) throws SwitchOfflineException
    {
        AncorLoopStatus als;
        // create extra bytes
        byte[] extraBytes = new byte[8];
        // Byte 3 holds subcommand 0x57 and byte 4 holds the port number, truncated to one byte.
        extraBytes[3] = (byte)0x57;
        extraBytes[4] = (byte)portNumber;

        AncorUtilityMsg utilityMsg = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte)0x30, extraBytes);
        byte loopMap = utilityMsg.decodeByte(4);
        byte numberOfPorts = utilityMsg.decodeByte(5);
        boolean isInLogicalOrder = (utilityMsg.decodeByte(6) == 1);
        byte reserved = utilityMsg.decodeByte(7);
        int currentPortAddr = utilityMsg.decodeInt(8);
        // The port number is OR-ed into bits 8 to 15 of the address the switch returned; for
        // example port 3 ORs in 0x300.
        currentPortAddr |= (portNumber<<8);
        byte[] attachedAddresses = new byte[128];
        utilityMsg.decodeByteArray(attachedAddresses, 12, 128);
        byte[] portServiceStatus = new byte[128];
        utilityMsg.decodeByteArray(portServiceStatus, 140, 128);
        als = new AncorLoopStatus(
            (byte)portNumber, numberOfPorts, isInLogicalOrder, reserved,
            currentPortAddr, attachedAddresses, portServiceStatus);
        als.setUtilityMessage(utilityMsg);
        return als;
    }

    /**
     * get all of the entries in the name server database
     * @param IPAddress the IP address
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorNameServerEntry[] getAllNameServerEntries(String IPAddress) throws SwitchOfflineException
    {
        AncorNameServerEntry[] entryArray;

        AncorNameServerEntry nse = getNextNameServerEntry(IPAddress, 0);
        if(nse == null){
            return new AncorNameServerEntry[0];
        }

        Vector nameServerV = new Vector();
        nameServerV.add(nse);
        
        // The walk starts from the first entry returned for address 0 and stops once the returned
        // address is no longer above it, which is taken to mean the database has wrapped around to
        // its start.
        int firstFcAddress = nse.getFCAddress();
        int currFcAddress = firstFcAddress;
        do{
            nse = getNextNameServerEntry(IPAddress, currFcAddress);
            if(nse != null){
                // Only entries with a strictly higher address are kept, so a repeated or lower
                // address returned during the wrap is not added twice.
                if(nse.getFCAddress() > currFcAddress){
                    nameServerV.add(nse);
                }
                currFcAddress = nse.getFCAddress();
            }else{
                break;
            }
        }while(currFcAddress > firstFcAddress);

        entryArray = new AncorNameServerEntry[nameServerV.size()];
        nameServerV.copyInto(entryArray);
        // Rejected entries are requested once more.
        for(int i=0; i<entryArray.length; i++){
            // Entries with FC address 0 are not retried, and neither are entries that were
            // accepted.
            if((entryArray[i] == null) || (entryArray[i].isRejected() == false) || (entryArray[i].getFCAddress() == 0) ){
                // no, nothing to do
            }else{
                Debug.println(Debug.INFORMATIONAL, _TAG, "AncorSupport: retrying nameserver for "+Integer.toHexString(entryArray[i].getFCAddress()));
                // The retry uses the exact-address request (code 0x01) rather than the "next"
                // request (code 0x02). The slot can become null if that request returns null.
                entryArray[i] = getNameServerEntry(IPAddress, entryArray[i].getFCAddress());
                if(entryArray[i] != null && entryArray[i].isRejected()){
                    Debug.println(Debug.INFORMATIONAL, _TAG, "Got rejected again");
                }else{
                    Debug.println(Debug.INFORMATIONAL, _TAG, "Successful");
                }
            }
        }

        return entryArray;
    }

    /**
     * get a name server entry
     * @param IPAddress the IP address
     * @param FCAddress FCAddress of the requested port
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorNameServerEntry getNameServerEntry(String IPAddress, int FCAddress) throws SwitchOfflineException
    {
        return genericGetNameServerEntry(IPAddress, FCAddress, (byte)0x01);
    }

    /**
     * get the next entry in the name server database
     * @param IPAddress the IP address
     * @param FCAddress FCAddress of the requested port
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorNameServerEntry getNextNameServerEntry(String IPAddress, int FCAddress) throws SwitchOfflineException
    {
        return genericGetNameServerEntry(IPAddress, FCAddress, (byte)0x02);
    }

    public static AncorNameServerEntry genericGetNameServerEntry(String IPAddress, int FCAddress, byte nameServerRequestCode) throws SwitchOfflineException
    {
        boolean isRejected0,isRejected1,isRejected;
        AncorNameServerEntry nse;
        AncorUtilityMsg utilityMsg0,utilityMsg1;

        // create extra bytes
        byte[] extraBytes = new byte[16];
        // Byte 3 selects the request: 0x01 fetches the entry at FCAddress, 0x02 fetches the entry
        // after it.
        extraBytes[3] = nameServerRequestCode;
        extraBytes[9] = (byte)0;
        // FCAddress goes into bytes 12 to 15 big-endian; for example 0x010203 gives bytes 00 01 02
        // 03.
        extraBytes[12] = (byte)((FCAddress >> 24) & 0xff);
        extraBytes[13] = (byte)((FCAddress >> 16) & 0xff);
        extraBytes[14] = (byte)((FCAddress >> 8) & 0xff);;
        extraBytes[15] = (byte)(FCAddress & 0xff);

        utilityMsg0 = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte)0x33, extraBytes);
        // The same buffer is sent twice, first with byte 9 set to 0 and then with byte 9 set to 1.
        // The two replies carry the port half and the node half of the entry.
        extraBytes[9] = 1;
        utilityMsg1 = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte)0x33, extraBytes);
        
        // Returns null if either reply is missing, so callers must handle a null entry.
        if(utilityMsg0 == null || utilityMsg1 == null){
            return null;
        }

        int msgVersion = utilityMsg0.decodeInt(0);
        byte infoRevision = utilityMsg0.decodeByte(4);
        isRejected0 = (utilityMsg0.decodeByte(5) == 1);
        byte responseFormat = utilityMsg0.decodeByte(6);
        byte portObjectLength = utilityMsg0.decodeByte(7);
        short globalModuleId = utilityMsg0.decodeShort(8);
        byte switchIndex = utilityMsg0.decodeByte(10);
        byte portIndex = utilityMsg0.decodeByte(11);
        int temp = utilityMsg0.decodeInt(12);
        // The top byte of the word at offset 12 is the port type and the low 24 bits are the port
        // ID; for example 0x02010203 gives type 0x02 and ID 0x010203.
        byte portType = (byte)((temp>>24) & 0xff);
        int portId = temp & 0xffffff;
        long portWwn = utilityMsg0.decodeLong(16);
        int symPortNameLength = utilityMsg0.decodeByte(24);
        // The length byte is signed in Java, so 256 is added to recover the range 0 to 255; for
        // example -1 becomes 255.
        if(symPortNameLength < 0){
            symPortNameLength += 256;
        }
        String symPortName = "";
        if(symPortNameLength > 0){
            symPortName = utilityMsg0.decodeString(25, symPortNameLength);
        }

        msgVersion = utilityMsg1.decodeInt(0);
        infoRevision = utilityMsg1.decodeByte(4);
        isRejected1 = (utilityMsg1.decodeByte(5) == 1);
        responseFormat = utilityMsg1.decodeByte(6);
        portObjectLength = utilityMsg1.decodeByte(7);
        globalModuleId = utilityMsg1.decodeShort(8);
        switchIndex = utilityMsg1.decodeByte(10);
        portIndex = utilityMsg1.decodeByte(11);

        // The entry is flagged as rejected if either of the two replies was rejected.
        isRejected = isRejected0 || isRejected1;
        long nodeWwn = utilityMsg1.decodeLong(12);
        int symNodeNameLength = utilityMsg1.decodeByte(20);
        if(symNodeNameLength < 0){
            symNodeNameLength += 256;
        }
        String symNodeName = "";
        if(symNodeNameLength > 0){
            // The full 255-byte field is decoded here, not symNodeNameLength bytes. This is why
            // the next field begins at 21 + 255 = 276.
            symNodeName = utilityMsg1.decodeString(21, 255);
        }
        long initProcAssoc = utilityMsg1.decodeLong(276);
        int ip1 = utilityMsg1.decodeInt(284);
        int ip2 = utilityMsg1.decodeInt(288);
        int ip3 = utilityMsg1.decodeInt(292);
        int ip4 = utilityMsg1.decodeInt(296);
        // Each of the four ints becomes one dotted component of the address string.
        String newIPAddress = ""+ip1+"."+ip2+"."+ip3+"."+ip4;
        
        int classOfService = utilityMsg1.decodeInt(300);
        int[] fc4Types = new int[8];
        for(int i=0; i<fc4Types.length; i++){
            // The eight FC-4 type words sit back to back, from offset 304 through 335.
            fc4Types[i] = utilityMsg1.decodeInt(304 + (i * 4));
        }

        nse = new AncorNameServerEntry(isRejected, portType, portId, portWwn, symPortNameLength, symPortName, nodeWwn, symNodeNameLength, symNodeName, initProcAssoc, newIPAddress, classOfService, fc4Types);
        nse.setUtilityMessage(utilityMsg0);
        nse.setAuxUtilityMessage(utilityMsg1);

        return nse;
    }

    /**
     * get the port
     * @param IPAddress the IP address
     * @param portNumber the port number
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorPort getPort(String IPAddress, int portNumber) throws SwitchOfflineException
    {
        AncorPort port;
        // create extra bytes
        byte[] extraBytes = new byte[4];
        extraBytes[3] = (byte)portNumber;
        
        AncorUtilityMsg utilityMsg = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte)0x13, extraBytes);
        long nodeWWN = utilityMsg.decodeLong(56);
        int portAddress = utilityMsg.decodeInt(4);
        int portType = utilityMsg.decodeInt(16);
        int portLink = utilityMsg.decodeInt(24);
        int linkStage = utilityMsg.decodeInt(28);
        long portWWN = utilityMsg.decodeLong(48);
        port = new AncorPort(portNumber,portAddress,portType,portLink,linkStage,portWWN,nodeWWN);
        return port;

    }

    /**
     * get the number of Ancor Switch's ports
     * @param IPAddress the IP address
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static int getPortCount(String IPAddress) throws SwitchOfflineException
    {
        // 0xfffffd addresses the switch itself rather than one of its ports.
        return getPortCount(IPAddress, 0xfffffd);
    }

    /**
     * get the port count
     * @param IPAddress the IP address
     * @param fcAddress destination of utility message. Set to the FC address of the port of the switch, or to 0xfffffd to set to the switch
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static int getPortCount(String IPAddress, int fcAddress) throws SwitchOfflineException
    {
        AncorUtilityMsg utilityMsg = AncorUtilityMsg.fetchUtilityMsg(IPAddress, fcAddress, (byte)0x12);
        // Only one byte is read, so a reply byte above 127 comes back as a negative count.
        return utilityMsg.decodeByte(4);

    }


    /**
     * get the Ancor Switch's status
     * @param IPAddress the IP address
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorSwitchStatus getStatus(String IPAddress) throws SwitchOfflineException
    {
        AncorSwitchStatus switchStatus;
        AncorUtilityMsg utilityMsg = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte)0x12);
        int firstPortAddress = (int)utilityMsg.decodeUnsignedInt(0);
        int numOfPorts = utilityMsg.decodeByte(4);
        boolean powerSupplyFailed = (utilityMsg.decodeByte(5) == 1);
        boolean inOrderDeliveryOn = (utilityMsg.decodeByte(6) == 1);
        int boardHeatStatus = utilityMsg.decodeByte(7);
        int boardTemp = utilityMsg.decodeInt(8);
        boolean fan1Installed = (utilityMsg.decodeByte(12) == 1);
        boolean fan2Installed = (utilityMsg.decodeByte(13) == 1);
        boolean fan1Failed = (utilityMsg.decodeByte(14) == 1 );
        boolean fan2Failed = (utilityMsg.decodeByte(15) == 1);
        // The GBIC type array has one byte per port. The FC address words follow directly after
        // it, starting at offset 16 + numOfPorts, so a wrong port count shifts every address.
        byte[] gbicTypes = new byte[numOfPorts];
        utilityMsg.decodeByteArray(gbicTypes, 16, numOfPorts);
        int base = 16 + numOfPorts;
        int[] fcAddrs = new int[numOfPorts];
        for(int i=0; i<numOfPorts; i++){
            fcAddrs[i] = utilityMsg.decodeInt(base);
            base+= 4;
        }
        switchStatus = new AncorSwitchStatus(firstPortAddress, numOfPorts, powerSupplyFailed, inOrderDeliveryOn,
            boardHeatStatus, boardTemp, fan1Installed, fan2Installed, fan1Failed, fan2Failed, gbicTypes,
            fcAddrs);
        return switchStatus;
    }

    /**
     * get the Ancor Switch's version info
     * @param IPAddress the IP address
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorSwitchVersionInfo getVersionInfo(String IPAddress) throws SwitchOfflineException
    {
        return getVersionInfo(IPAddress, 0xfffffd);
    }

    /**
     * get the Ancor Switch's version info
     * @param IPAddress the IP address
     * @param fcAddress destination of utility message. Set to the FC address of the port of the switch, or to 0xfffffd to set to the switch
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static AncorSwitchVersionInfo getVersionInfo(String IPAddress, int fcAddress) throws SwitchOfflineException
    {
        AncorSwitchVersionInfo versionInfo;
        AncorUtilityMsg utilityMsg = AncorUtilityMsg.fetchUtilityMsg(IPAddress, fcAddress, (byte)0x07);
        // Returns null if no message was fetched; getWWN depends on this and returns null in turn.
        if(utilityMsg == null){
            return null;
        }
        int utilMsgVersion = utilityMsg.decodeInt(0);
        int flashRevision = utilityMsg.decodeInt(4);
        int promHwVersion = utilityMsg.decodeInt(8);
        int promSwVersion = utilityMsg.decodeInt(12);
        int flashSwVersion = utilityMsg.decodeInt(16);
        int numOfQuadrants = utilityMsg.decodeInt(20);
        int chassisType = utilityMsg.decodeInt(24);
        int chassisNumber = utilityMsg.decodeInt(28);
        int topology = utilityMsg.decodeInt(32);
        int fabricId = utilityMsg.decodeInt(36);
        int moduleAddr = utilityMsg.decodeInt(40);
        long wwn = utilityMsg.decodeLong(44);
        int sysConfigReg = utilityMsg.decodeInt(52);
        byte[] macAddress = new byte[6];
        utilityMsg.decodeByteArray(macAddress, 56, 6);
        short reserved = utilityMsg.decodeShort(62);
        int longHwVersion = utilityMsg.decodeInt(64);
        versionInfo = new AncorSwitchVersionInfo(utilMsgVersion, flashRevision, promHwVersion,
            promSwVersion, flashSwVersion, numOfQuadrants, chassisType, chassisNumber, topology, fabricId,
            moduleAddr,wwn,sysConfigReg,macAddress,reserved,longHwVersion);
        return versionInfo;
    }


    /**
     * get the Ancor Switch's WWN
     * @param IPAddress the IP address
     * @exception com.braderex.server.discovery.ancor.SwitchOfflineException Thrown if Utility Message cannot be retrieved
     */
    public static String getWWN(String IPAddress) throws SwitchOfflineException
    {
        String wwn = null;
        AncorSwitchVersionInfo versionInfo = getVersionInfo(IPAddress);
        if(versionInfo != null){
            // The hex string has no zero padding, so leading zero digits of the WWN are dropped.
            wwn = Long.toHexString(versionInfo.getWwn());
        }
        return wwn;
    }


}
