package com.braderex.server.discovery.ancor;

/**
 * AncorSwitchVersionInfo represents the subset of the UTIL_MSG h_version data structure for which we care.
 */
public class AncorSwitchVersionInfo
{

/*   The following are defined in UTIL_MSG.h:

       typedef struct {
                int board_inserted;
                char adm_pasw[16+1];                         
                char usr_pasw[16+1];                         
        } h_auth;
        typedef struct {
                char emails[64][30+1];
        } h_emails;

        typedef struct {
                i4   vers;
                i4   flash_version;
                i4   board_mask;
                i4   sdram_size;
                i4   free_sdram;
                char ifa[8];
                ui8  swapper_wwn;
                i4   millisec;
                i4   slotid;
                i4   slots;
                i4   commserver_port;
                char systemclock [32];
                char boot_date   [32];
                i4   sem_states[32]; // not used in Navi
                char prom_1[16];          // bootcode version or empty if unknown
                char prom_2[16];          // flash burner version (unused) 
                i4   wsda_size;     // -1 if unknown else in kb
                i4   dlog_size;     // -1 if unknown else in kb 
        } h_archives;

        typedef struct {
                i4   utilmsg_version; 
                i4   flash_revision;                   
                i4   prom_hw_rev;         // Current PROM HW revision (flash access mask in 1.x)
                i4   prom_sw_rev;         // Current PROM SW revision
                i4   flash_sw_rev;        // Flash software version
                i4   chassis_quadrants;   // 1=1F/1E, 2=2F/2E, 4=4F
                i4   chassis_type;        // 0=1F, others unused
                i4   chassis_num;         // always 0
                i4   topology_level;      // Topology level for configured topology
                i4   f_id;                // Current Fabric ID
                i4   module_addr;         // Unique address of this switch
                ui8  wwn;                 // Universally unique ID of this switch
                i4   config_sysregs;      
                char mac_addr[8];
                h_auth auth;              // auth data
                h_emails emails;          // e-mail data
                ui4  capabilities;        // For foreign features, see below
                i4   hardware_rev;        
                h_archives arch;
        } h_version;

*/


    /**
     * The utility message version number (UTIL_MSG_Vn_n_nn...not used).
     */
    private int _utilMsgVersion;

    /**
     * The flash version (which is the same as the utility message version).
     */
    private int _flashRevision;

    /**
     * Current PROM HW revision (flash access mask).
     */
    private int _promHwVersion;

    /**
     * The current PROM SW revision.
     */
    private int _promSwVersion;

    /**
     * The flash software version.
     */
    private int _flashSwVersion;

    /**
     * The number of chassis quadrants: 1=1F/1E, 2=2F/2E, 4=4F.
     */
    private int _numOfQuadrants;

    /**
     * The type of chassis: 0=1F, others unused.
     */
    private int _chassisType;

    /**
     * The chasis number (typically 0).
     */
    private int _chassisNumber;

    /**
     * Topology level for configured topology (TOPO_CASCADE, TOPO_MESH, TOPO_CAYMAN).
     */
    private int _topology;

    /**
     * The current fabric ID.
     */
    private int _fabricId;

    /**
     * Unique address of this switch.
     */
    private int _moduleAddr;

    /**
     * Universally unique ID of this switch.
     */
    private long _wwn;

    /**
     * Configuration system registers.
     */
    private int _sysConfigReg;

    /**
     * The MAC address of the switch.
     */
    private byte[] _macAddress;

    /**
     * The MAC address of the switch - long.
     */
    private long macAddressLong;

    /**
     * Padding for EPC board.
     */
    private short _reserved;

    /**
     * The long hardware version of the Ancor switch.
     */
    private int _longHwVersion;

    /**
     * Constructor for AncorSwitchVersionInfo.
     * 
     * @param utilMsgVersion the utility message version number (UTIL_MSG_Vn_n_nn...not used).
     * @param flashRevision the flash version.
     * @param promHwVersion current PROM HW revision.
     * @param promSwVersion the current PROM SW revision.
     * @param flashSwVersion the flash software version.
     * @param numOfQuadrants the number of chassis quadrants.
     * @param chassisType the type of chassis.
     * @param chassisNumber the chasis number.
     * @param topology topology level for configured topology.
     * @param fabricId the current fabric ID.
     * @param moduleAddr unique address of this switch.
     * @param wwn universally unique ID of this switch.
     * @param sysConfigReg configuration system registers.
     * @param macAddress the MAC address of the switch.
     * @param reserved padding for EPC board.
     * @param longHwVersion the long hardware version of the Ancor switch.
     */
    public AncorSwitchVersionInfo(int utilMsgVersion,
                                  int flashRevision,
                                  int promHwVersion,
                                  int promSwVersion,
				  int flashSwVersion,
				  int numOfQuadrants,
				  int chassisType,
				  int chassisNumber,
				  int topology,
				  int fabricId,
				  int moduleAddr,
				  long wwn,
                                  int sysConfigReg,
                                  byte[] macAddress,
				  short reserved,
				  int longHwVersion
    )
    {
        _utilMsgVersion = utilMsgVersion;
        _flashRevision = flashRevision;
        _promHwVersion = promHwVersion;
        _promSwVersion = promSwVersion;
        _flashSwVersion = flashSwVersion;
        _numOfQuadrants = numOfQuadrants;
        _chassisType = chassisType;
        _chassisNumber = chassisNumber;
        _topology = topology;
        _fabricId = fabricId;
        _moduleAddr = moduleAddr;
        _wwn = wwn;
        _sysConfigReg = sysConfigReg;
        // The array is copied, so the caller can reuse its buffer. If macAddress is null, the
        // address becomes empty and macAddressLong stays 0.
        if (macAddress != null)
        {
            _macAddress = new byte[macAddress.length];
            System.arraycopy(macAddress, 0, _macAddress, 0, macAddress.length);
            // pack the first (up to) 6 bytes into a long, most significant first
            macAddressLong = 0;
            // Only the first 6 bytes are packed; a shorter array yields a smaller value.
            int len = Math.min(6,macAddress.length);
            for (int i=0; i<len; i++)
		{
		macAddressLong <<= 8;
		// Masking with 0xff stops sign extension of negative bytes. For example, bytes 00 11 22 33
		// 44 55 give 0x001122334455.
		macAddressLong |= (macAddress[i] & 0x00ff);
		}
        }
        else
        {
            _macAddress = new byte[0];
        }
	_reserved = reserved;
	_longHwVersion = longHwVersion;
    }

    /**
     * Get method for the utilmsg_version field.
     * 
     * @return the utilmsg_version field.
     */
    public final int getUtilMsgVersion()
    {
        return _utilMsgVersion;
    }

    /**
     * Get method for the flash_revision field.
     * 
     * @return the flash_revision field.
     */
    public final int getFlashRevision()
    {
        return _flashRevision;
    }

    /**
     * Get method for the prom_hw_rev field.
     * 
     * @return the prom_hw_rev field.
     */
    public final int getPromHwVersion()
    {
        return _promHwVersion;
    }

    /**
     * Get method for the prom_sw_rev field.
     * 
     * @return the prom_sw_rev field.
     */
    public final int getPromSwVersion()
    {
        return _promSwVersion;
    }

    /**
     * Get method for the flash_sw_rev field.
     * 
     * @return the flash_sw_rev field.
     */
    public final int getFlashSwVersion()
    {
        return _flashSwVersion;
    }

    /**
     * Get method for the chassis_quadrants field.
     * 
     * @return the chassis_quadrants field.
     */
    public final int getNumOfQuadrants()
    {
        return _numOfQuadrants;
    }

    /**
     * Get method for the chassis_type field.
     * 
     * @return the chassis_type field.
     */
    public final int getChassisType()
    {
        return _chassisType;
    }

    /**
     * Get method for the chassis_num field.
     * 
     * @return the chassis_num field.
     */
    public final int getChassisNumber()
    {
        return _chassisNumber;
    }

    /**
     * Get method for the topology_level field.
     * 
     * @return the topology_level field.
     */
    public final int getTopology()
    {
        return _topology;
    }

    /**
     * Get method for the f_id field.
     * 
     * @return the f_id field.
     */
    public final int getFabricId()
    {
        return _fabricId;
    }

    /**
     * Get method for the module_addr field.
     * 
     * @return the module_addr field.
     */
    public final int getModuleAddr()
    {
        return _moduleAddr;
    }

    /**
     * Get method for the wwn field.
     * 
     * @return the wwn field.
     */
    public final long getWwn()
    {
        return _wwn;
    }

    /**
     * Get method for the config_sysregs field.
     * 
     * @return the config_sysregs field.
     */
    public final int getSysConfigReg()
    {
        return _sysConfigReg;
    }

    /**
     * Get method for the mac_addr field.
     * 
     * @return a copy of the mac_addr field.
     */
    public byte[] getMacAddress()
    {
        // Returns a copy, so callers cannot change the stored address.
        byte[] retBytes = new byte[_macAddress.length];
        System.arraycopy(_macAddress, 0, retBytes, 0, _macAddress.length);
        return retBytes;
    }

    /**
     * Get method for the macAddressLong field.
     * 
     * @return the macAddressLong field.
     */
    public final long getMacAddressLong()
    {
      return macAddressLong;
    }

    /**
     * Get method for the reserved field.
     * 
     * @return the reserved field.
     */
    public final short getReserved()
    {
      return _reserved;
    }

    /**
     * Get method for the hardware_rev field.
     * 
     * @return the hardware_rev field.
     */
    public final int getLongHwVersion()
    {
      return _longHwVersion;
    }

}
