package com.braderex.server.discovery.ancor;

import com.braderex.common.debug.Debug;

import java.util.BitSet;
import java.util.List;

/**
 * AncorSwitchNameServerZoningParameters represents the subset of the UTIL_MSG h_sysrzp data structure for which we care.
 */
public class AncorSwitchNameServerZoningParameters extends AncorInformationMessage
{

    /**
     * The flag indicating whether NZA is enabled (2) or disabled (1).
     */
    private int _nameServerZoneEnable;

    /**
     * The number of name server zones defined on the switch.
     */
    private int _numberOfNameServerZones;

    /**
     * The number of ports.
     */
    private int _numberOfPorts;

    /**
     * The offset of the first name server zone.
     */
    private int _offset;

    /**
     * The highest name server zone used, i.e., the maximum.
     */
    private int _highestZoneUsed;

    /**
     * The name server zones (per port name server zones where each port is named by WWN). Space for 256 Ipformatdef
     */
    private byte[] _nameServerZones;


    /**
     * Constructor for AncorSwitchNameServerZoningParameters.
     *
     * @param nameServerZoneEnable    the flag indicating whether NZA is enabled (2) or disabled (1).
     * @param numberOfNameServerZones the number of name server zones defined on the switch.
     * @param numberOfPorts           the number of ports.
     * @param offset                  the offset of the first name server zone.
     * @param highestZoneUsed         the highest name server zone used, i.e., the maximum.
     * @param nameServerZones         the name server zones (per port name server zones where each port is named by WWN).
     */
    public AncorSwitchNameServerZoningParameters(int nameServerZoneEnable, int numberOfNameServerZones, int numberOfPorts,
                                                 int offset, int highestZoneUsed, byte[] nameServerZones)
    {
        _nameServerZoneEnable = nameServerZoneEnable;
        _numberOfNameServerZones = numberOfNameServerZones;
        _numberOfPorts = numberOfPorts;
        _offset = offset;
        _highestZoneUsed = highestZoneUsed;
        _nameServerZones = nameServerZones;
    }

    /**
     * Get method for the nzt_enable field.
     *
     * @return the nzt_enable field.
     */
    public final int getNameServerZoneEnable()
    {
        return _nameServerZoneEnable;
    }

    /**
     * Get method for the num_zones field.
     *
     * @return the num_zones field.
     */
    public final int getNumberOfNameServerZones()
    {
        return _numberOfNameServerZones;
    }

    /**
     * Get method for the number of ports.
     *
     * @return the number of ports.
     */
    public final int getNumberOfPorts()
    {
        return _numberOfPorts;
    }

    /**
     * Get method for the sys_nzat field.
     *
     * @return the sys_nzat field.
     */
    public final byte[] getNameServerZones()
    {
        return _nameServerZones;
    }

    /**
     * Get method for the highest zone used.
     *
     * @return the highest zone used.
     */
    public final int getHighestZoneUsed()
    {
        return _highestZoneUsed;
    }

    /**
     * Writes zone membership to the switch at IPAddress in 16 request messages of up to 16 zones
     * each, then sends a save request. Entries of zoneList from index 8 onward are the zone member
     * BitSets; the first 8 entries are skipped. If any request returns null, the method returns
     * early and the save is never sent. Exceptions are logged and swallowed.
     */
    public static void AncorSetNameServerZoningParameters(String IPAddress, List zoneList)
    {
        try
        {
            int numZones;
            AncorSwitchNameServerZoningParameters asnzp = null;

            AncorUtilityMsg.setVerbose(false);

            // Request layout: a 12-byte header followed by 16 zone slots of 8 bytes each (12 + 16
            // * 8 = 140).
            byte[] data = new byte[140];

            // number of 16-zone messages needed beyond the first (not used)
            int totalMessageCircuits = (zoneList.size() - 8 - 1) / 16;

            // 16 messages of 16 zones cover 256 zone slots. That matches the 256 * 8 byte buffer
            // filled by AncorGetNameServerZoningParameters.
            for (int zoneMsgCtr = 0; zoneMsgCtr < 16; zoneMsgCtr++)
            {
                // Initialize to 0s
                for (int i = 0; i < 140; i++)
                {
                    // The buffer is reused, so it must be cleared. Otherwise zones from the
                    // previous message would stay in slots this message leaves empty.
                    data[i] = 0;
                }

                // fcode
                data[3] = 0x2f; // 47 is the utility function

                // determine enabled zones and limit  number of zones  to a max of 16 as each message can only handle that much
                int enableZone = 0;
                numZones = zoneList.size() - 8;


                if (zoneList != null)
                {
                    // Example with 40 list entries (32 zones): message 0 gives 40 - 0 - 8 = 32,
                    // capped to 16; message 1 gives 16; message 2 gives 0. Later messages give a
                    // negative count, so no slots are filled, but the message is still sent with
                    // an empty mask.
                    int startIndex = zoneMsgCtr * 16;
                    int stopIndex = zoneList.size() - startIndex - 8;

                    if (stopIndex > 16) stopIndex = 16; // max of 16 zones in one array

                    for (int zoneCtr = 0; zoneCtr < stopIndex; zoneCtr++)
                    {
                        // Slot n starts at byte 12 + 8n, so slot 15 occupies bytes 132..139, the
                        // end of the buffer.
                        int subarrayIndex = 12 + (8 * zoneCtr);

                        BitSet memberBitField = (BitSet) zoneList.get(8 + zoneCtr + startIndex);
                        if (memberBitField != null)
                        {
                            // Bit zoneCtr marks the slot as present. A null entry leaves its bit
                            // clear and its slot all zeros.
                            enableZone = enableZone | (1 << zoneCtr);
                            AncorUtilityMsg.encodeBitSet(memberBitField, data, subarrayIndex);
                        }
                        else
                        {
                            Debug.println(Debug.CRITICAL, "Switch List member Guid is null in AncorSetNameServerZoningParameters");
                        }
                    }
                }
                else
                {
                    Debug.println(Debug.CRITICAL, "Switch List is null in AncorSetNameServerZoningParameters");
                }

                // bit mask of the zones set in this message
                AncorUtilityMsg.encodeInt(enableZone, data, 4);

                // number of zones total
                AncorUtilityMsg.encodeByte((byte) numZones, data, 8);

                // offset of the first zone in this set of 16
                AncorUtilityMsg.encodeByte((byte) (zoneMsgCtr * 16), data, 10);

                // Message type 48 is used for every set, clear, save and get request in this
                // class.
                AncorUtilityMsg request = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte) 48, data);

                if (request == null)
                {
                    Debug.println(Debug.INFORMATIONAL, "DISC>>> Warning: returning null AncorSwitchNameServerZoningParameters");
                    return;
                }
            }

            // At the end all the name server zones are saved (persisted to flash) as fcode 51 (decimal) or 33 (hex) UTIL_MSG_F_SYSRZPSAV
            data = new byte[4];
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            data[3] = 0x33; // 51 in decimal indicates UTIL_MSG_F_SYSRZPSAV

            AncorUtilityMsg request = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte) 48, data);

            if (request == null)
            {
                Debug.println(Debug.INFORMATIONAL, "DISC>>> Warning: returning null AncorSwitchNameServerZoningParameters");
                return;
            }

            AncorUtilityMsg.setVerbose(false);

        }
        catch (Exception e)
        {
            Debug.println(Debug.INFORMATIONAL, "Exception while writing Ancor name server zone parameters data:");
            AncorUtilityMsg.setVerbose(false);
        }
    }

    /**
     * Writes all 16 groups with mask 1 and zone count 1, leaving every zone slot zeroed, then
     * sends the same save request as the set operation. Returns early without saving if any
     * request returns null.
     */
    public static void AncorClearNameServerZoningParameters(String IPAddress)
    {
        try
        {

            AncorSwitchNameServerZoningParameters asnzp = null;

            AncorUtilityMsg.setVerbose(false);

            byte[] data = new byte[140];

            for (int zoneMsgCtr = 0; zoneMsgCtr < 16; zoneMsgCtr++)
            {
                // Initialize to 0s
                for (int i = 0; i < 140; i++)
                {
                    data[i] = 0;
                }

                // fcode
                data[3] = 0x2f ; // 47 is the utility function

                // a single enabled zone without members
                int enableZone = 1;
                int numZones = 1;

                AncorUtilityMsg.encodeInt(enableZone,data,4);

                // number of zones total
                AncorUtilityMsg.encodeByte((byte)numZones,data,8);

                // offset of the first zone in this set of 16
                AncorUtilityMsg.encodeByte((byte)(zoneMsgCtr*16),data,10);
                AncorUtilityMsg request = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte) 48, data);

                if (request == null)
                {
                    Debug.println(Debug.INFORMATIONAL, "DISC>>> Warning: returning null AncorSwitchNameServerZoningParameters");
                    return;
                }
             }

            // At the end all the name server zones are saved (persisted to flash) as fcode 51 (decimal) or 33 (hex) UTIL_MSG_F_SYSRZPSAV
            data = new byte[4];
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            data[3] = 0x33 ; // 51 in decimal indicates UTIL_MSG_F_SYSRZPSAV
            AncorUtilityMsg request = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte) 48, data);

            if (request == null)
            {
                Debug.println(Debug.INFORMATIONAL,"DISC>>> Warning: returning null AncorSwitchNameServerZoningParameters");
                return ;
            }

        AncorUtilityMsg.setVerbose(false);

        } catch (Exception e) {
            Debug.println(Debug.INFORMATIONAL, "Exception while writing Ancor name server zone parameters data:");
            AncorUtilityMsg.setVerbose(false);
        }
    }


    /**
     * Reads 16 groups of 16 zones and concatenates their 128-byte zone areas into one 2048-byte
     * array. The header fields come from the last response only. Returns null if any request
     * returns null or an exception occurs.
     */
    public static AncorSwitchNameServerZoningParameters AncorGetNameServerZoningParameters(String IPAddress) {
        try {
            int nameServerZoneEnable, numberOfNameServerZones, numberOfPorts,
                    offset, highestZoneUsed;
            AncorSwitchNameServerZoningParameters asnzp = null;

            // Disable verbose logging
            AncorUtilityMsg.setVerbose(false);
            AncorUtilityMsg request = null;

            // Initialize return vars
            nameServerZoneEnable = 0;
            numberOfNameServerZones = 0;
            numberOfPorts = 0;
            offset = 0;
            highestZoneUsed = 0;
            byte[] nameServerZonesMaster = new byte[256 * 8];    //256 Ipformatdef
            for (int i = 0; i < 256 * 8; i++) {
                nameServerZonesMaster[i] = 0;
            }

            byte[] nameServerZones = new byte[140];

            for (int cntr = 0; cntr < 16; cntr++) {

                // Initialize to 0s
                for (int i = 0; i < 140; i++) {
                    nameServerZones[i] = 0;
                }

                // Request data, initialized to 0s
                byte[] data = new byte[12];
                for (int i = 0; i < 12; i++) {
                    data[i] = 0;
                }
                data[3] = 0x2D; // 45 is the utility function
                // Group offsets run 0..240 and fit an unsigned byte. Values of 128 and above
                // become negative Java bytes, but the bit pattern sent is the same.
                data[10] = (byte) (cntr * 16);

                request = AncorUtilityMsg.fetchUtilityMsg(IPAddress, (byte) 48, data);

                if (request == null) {
                    Debug.println(Debug.INFORMATIONAL, "DISC>>> Warning: returning null AncorSwitchNameServerZoningParameters");
                    return null;
                } else {
                    request.decodeInt(0);
                    nameServerZoneEnable = request.decodeInt(4);
                    numberOfNameServerZones = request.decodeByte(8);
                    numberOfPorts = request.decodeByte(9);
                    offset = request.decodeByte(10);
                    highestZoneUsed = request.decodeByte(11);

                    // starting place for decode is pos 12 for all things
                    request.decodeByteArray(nameServerZones, 12, 128, 0);

                    // Response cntr fills bytes cntr * 128 .. cntr * 128 + 127, so 16 responses
                    // fill exactly 2048 bytes.
                    System.arraycopy(nameServerZones, 0, nameServerZonesMaster, cntr * 128, 128);
                }
            }   // for

            // determine highest zone used;
            highestZoneUsed = 0;
            // The switch-reported value is replaced by the one-based number of the last zone with
            // any nonzero byte. For example, if the last nonzero byte is byte 17, the result is 17
            // / 8 + 1 = 3. If all bytes are zero, the result is 0.
            for (int x = 0; x < 256 * 8; x++) {
                if (nameServerZonesMaster[x] != 0) highestZoneUsed = (x / 8) + 1;
            }

            // Create zoning parameters
            asnzp = new AncorSwitchNameServerZoningParameters(
                    nameServerZoneEnable,
                    numberOfNameServerZones,
                    numberOfPorts,
                    offset,
                    highestZoneUsed,
                    nameServerZonesMaster);
            // Only the last of the 16 responses is kept.
            asnzp.setUtilityMessage(request);

            // Disable logging
            AncorUtilityMsg.setVerbose(false);
            return asnzp;

        } catch (Exception ex) {
            Debug.println(Debug.INFORMATIONAL, "Exception while reading Ancor name server zone parameters data:");
            AncorUtilityMsg.setVerbose(false);
            return null;
        }

    }

    /**
     * zoneNumber is zero-based; for example, zone 3 is bytes 24..31. A zone outside the stored
     * array throws IndexOutOfBoundsException.
     */
    public byte[] getZone(int zoneNumber) {
        int offset = zoneNumber*8;       // 0 based
        byte[] bw = new byte[8];
        System.arraycopy(_nameServerZones,offset,bw,0,8);
        return bw;
    }

}
