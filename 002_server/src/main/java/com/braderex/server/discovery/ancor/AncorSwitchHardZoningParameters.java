package com.braderex.server.discovery.ancor;

import com.braderex.common.debug.Debug;

/**
 * For decoding the ancor UTMESS_GET_HARD_ZONING_PARAMETERS
 */
public class AncorSwitchHardZoningParameters extends AncorInformationMessage
{
	private int _hardZoneEnable;
	private int _numberOfHardZones;
	private int _numberOfPorts;
	private short _reserved;
	private byte[] _hardZones;


    /**
     * Constructs a AncorSwitchHardZoningParameters object
     */
    public AncorSwitchHardZoningParameters(int hardZoneEnable, int numberOfHardZones, int numberOfPorts,short reserved, byte[] hardZones
            )
    {
        _hardZoneEnable = hardZoneEnable;
        _numberOfHardZones = numberOfHardZones;
        _numberOfPorts = numberOfPorts;
        _reserved = reserved;
        _hardZones = hardZones;
    }



    /**
     * get the hard zoning enable
     */
    public final int getHardZoneEnable()
    {
			return _hardZoneEnable;
		}

    /**
     * get the number of hard zones
     */
    public final int getNumberOfHardZones()
    {
			return _numberOfHardZones;
		}

    /**
     * get the number of ports
     */
    public final int getNumberOfPorts()
    {
			return _numberOfPorts;
		}

    /**
     * get the hard zones
     */
    public final byte[] getHardZones()
    {
			// Returns the internal array itself, so changes made by a caller are seen by this
			// object.
			return _hardZones;
		}

    /**
     * Requests the hard zoning parameters (GET_HARD_ZONING_PARAMETERS) from
     * an Ancor switch
     */
    public static AncorSwitchHardZoningParameters AncorGetHardZoningParameters(String IPAddress)
    {
        try
        {
            // Verbose output is turned off before the request and again on both the success and
            // failure paths.
            AncorUtilityMsg.setVerbose(false);
            //
            // Build the request data:
            // bytes 0-2 are not relevant.
            // Byte 3 tells us which subcommand to send
            //
            final int HCODE_OFFSET = 0;
            final int LEN_OFFSET = 4;

            final int POS_STARTPORT = 8;
            final int POS_NUMPORTS = 9;

            final int POS_CURRENTHZ = 10;
            final int POS_HZS = 12;

            final byte GET_HARD_ZONING_PARAMETERS = 0x26;

            byte[] extraBytes = new byte[4];

            // The zoning subcommand goes in byte 3 and is sent under utility code 0x30, the same
            // code that getLoopStatus uses with a different subcommand.
            extraBytes[3] = GET_HARD_ZONING_PARAMETERS;

            AncorUtilityMsg utilityMsg;

            // send a "Hard Zoning Parameter Request" and receive response.
            utilityMsg = AncorUtilityMsg.fetchUtilityMsg(IPAddress,(byte)0x30,extraBytes);

            // Problem fetching request, so return null.
            if(utilityMsg == null)
            {
                Debug.println(Debug.INFORMATIONAL,"DISC>>> Warning: returning null AncorSwitchHardZoningParameters");
                return null;
            }

            // Decode data in utilityMsg:

            int hCode = utilityMsg.decodeInt(HCODE_OFFSET);
            int hzEnable = utilityMsg.decodeInt(LEN_OFFSET);
            // Despite the constant names, offset 8 holds the zone count and offset 9 holds the
            // port count, each one signed byte.
            int numZones = utilityMsg.decodeByte(POS_STARTPORT);
            int numPorts = utilityMsg.decodeByte(POS_NUMPORTS);

            short x = utilityMsg.decodeShort(POS_CURRENTHZ);

            byte[] bytedata = new byte[64];

            // Exactly 64 bytes of zone data are copied. At 8 bytes per zone, that is room for 8
            // zones.
            utilityMsg.decodeByteArray(bytedata,POS_HZS,bytedata.length);


            AncorSwitchHardZoningParameters hardZoningParams = new AncorSwitchHardZoningParameters(
            hzEnable,
            numZones,
            numPorts,
            x,
            bytedata);

            hardZoningParams.setUtilityMessage(utilityMsg);

            AncorUtilityMsg.setVerbose(false);
            return hardZoningParams;
        }

        // Catch Exceptions:
        catch(Exception exc)
        {
            Debug.println(Debug.INFORMATIONAL,"Exception while reading Ancor hard zone parameters data:");
            exc.printStackTrace();

            AncorUtilityMsg.setVerbose(false);
            return null;
        }
    }

    /**
     * get the eight bytes of a single hard zone
     */
    public byte[] getZone(int index)
    {
        // Each zone occupies 8 bytes, so zone 2 starts at byte 16. An index outside the stored
        // array makes arraycopy throw.
        int start = index * 8;

        byte[] returnVal = new byte[8];

        System.arraycopy(_hardZones,start,returnVal,0,8);

        return returnVal;
    }

}
