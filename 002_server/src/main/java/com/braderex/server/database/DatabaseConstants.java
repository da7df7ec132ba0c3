/*
 * Holds the table and column names of the server's inventory database as string fields, grouped by
 * table: device, connection, port attributes, historical and realtime performance, port, fabric,
 * host adapter, LUN and host-LUN columns, with the table names last. The fields are
 * package-private instance fields, neither static nor final. Code in this package therefore reads
 * them through an instance of the class. Several tables reuse the same column name, so queries
 * that join them must qualify the column with its table.
 */
package com.braderex.server.database;

public class DatabaseConstants
{
  /**
   * Shared key columns: the same "DEVICEGUID" value is given again as Lun_DeviceKey, and "PWWN" is
   * given again as PortAttributes_PAPWWN.
   */
  String GUID 			 = "DEVICEGUID";
  String PWWN 			 = "PWWN";  

//DEVICE table cols   
  String Device_IBSTAT        	  = "IBSTAT";
  /**
   * "NAME" is also the value of Fabric_Name and Lun_Name, so a join across these tables needs a
   * table qualifier on it.
   */
  String Device_NAME        	  = "NAME";
  String Device_OBSTAT    		  = "OBSTAT";	
  String Device_DEVICETYPE    	  = "DEVICETYPE";
  String Device_PORTCOUNT		  = "PORTCOUNT";
  String Device_PORTNAME		  = "PORTNAME";
  String Device_SERIALNUMBER      = "SERIALNUMBER";
  String Device_VENDOR		      = "VENDOR"; 
  String Device_MODEL 	          = "MODEL";
  String Device_IPADDRESS         = "IPADDRESS";
  String Device_FCADDRESS         = "FCADDRESS";
  String Device_WWN               = "WWN";
  String Device_FIRMWARE          = "FIRMWARE";
  /**
   * The field name does not match the column it holds: the column is DEVICEAVAILABLE.
   */
  String Device_AVAILABLE		  = "DEVICEAVAILABLE";

  //CONNECTION table cols
  
  String Connection_SRCGUID                = "SRCGUID";
  /**
   * A connection row identifies each end by a device GUID column together with a port-number
   * column.
   */
  String Connection_SRCPORTNUMBER          = "SRCPORTNUMBER";
  String Connection_TARGETGUID             = "TARGETGUID";
  String Connection_TARGETPORTNUMBER       = "TARGETPORTNUMBER";

  // Port Attributes table columns
  String PortAttributes_PAPWWN   = "PWWN";    // port wwn
  /**
   * The value column holds the short column name actually stored in the table, and the trailing
   * comment gives its meaning.
   */
  String PortAttributes_PAPFCID  = "PFCID";   // port fc id
  String PortAttributes_PAPT     = "PT";      // port type
  String PortAttributes_PAPS     = "PS";      // port speed
  String PortAttributes_PASCOS   = "SCOS";    // supp cos
  String PortAttributes_PASFC4T  = "SFC4T";   // supp fc4 type
  String PortAttributes_PAAFC4T  = "AFC4T";   // active fc4 types
  String PortAttributes_PASN     = "SN";      // symbolic node name
  String PortAttributes_PAOSDN   = "OSDN";    // os device name
  String PortAttributes_PASSPD   = "SSPD";    // supp sup speed
  String PortAttributes_PAPSPD   = "PSPD";    // port sup speed
  String PortAttributes_PAMFS    = "MFS";     // max frame size
  String PortAttributes_PAFN     = "FN";      // fabric node
  String PortAttributes_PANODP   = "NODP";    // no of disc ports
  String PortAttributes_PATIM    = "PATIM";   // time-stamp
  String PortAttributes_PAALT    = "ALT";     // active loopback type
  String PortAttributes_PANOL    = "NOL";     // no of lips

  //HISTORICALPERFORMANCE table columns
  
  String HistoricalPerformance_PRPORTNUMBER		= "PORTNUMBER";
  String HistoricalPerformance_PRTYPE				= "TYPE";
  String HistoricalPerformance_PRBIN				= "BIN";
  String HistoricalPerformance_PRTX					= "TX";
  String HistoricalPerformance_PRRX					= "RX";
  String HistoricalPerformance_PRCRC				= "CRC";
  String HistoricalPerformance_PRLOS				= "LOS";
  String HistoricalPerformance_PROOS				= "OOS";
  String HistoricalPerformance_PRMBW                = "MBW";

  //REALTIMEPERFORMANCE table columns
   
  String RealtimePerformance_TIMESTAMP = "TSTAMP";
  
  //PORT table columns
  String Port_Fabric_Name			  = "FABRICNAME";
  
  //FABRIC table columns
  String Fabric_Name				  = "NAME";
  String Fabric_Label			      = "LABEL";
   
  //HOSTADAPTERS table columns
  String Adapter_ATIM           = "ATIM";
  String Adapter_AVS            = "AVS";
  String Adapter_ANSN           = "ANSN";
  String Adapter_ADV            = "ADV";
  String Adapter_ASN            = "ASN";
  String Adapter_AORV           = "AORV";
  String Adapter_ANOP           = "ANOP";
  String Adapter_AFV            = "AFV";
  String Adapter_ADN            = "ADN";
  String Adapter_ADES           = "ADES";
  String Adapter_AMOD           = "AMOD";
  String Adapter_AMF            = "AMF";
  String Adapter_AHV            = "AHV";
	
  //LUN table columns
  String Lun_Key		              = "LUNGUID";
  /**
   * Holds the same value as GUID, which lets LUN rows be matched to device rows on a column with
   * the same name.
   */
  String Lun_DeviceKey                = "DEVICEGUID";  
  String Lun_Name                     = "NAME";
  String Lun_Id                       = "ID";
  String Lun_UniqueId                 = "UNIQUEID";
  String Lun_Assigned                 = "ASSIGNED";
  String Lun_State                    = "STATE";
  String Lun_HotSpares                = "HOTSPARES";
  String Lun_RaidType                 = "RAIDTYPE";
  String Lun_TotalSize                = "TOTALSIZE";
  String Lun_BlockSize                = "BLOCKSIZE";
  String Lun_DiskCount                = "DISKCOUNT";  
			    
  //HOSTLUN table columns
  String HostLuns_PortKey      = "PORTGUID";
  /**
   * Holds the same value as Lun_Key, so host-LUN rows join to LUN rows on LUNGUID.
   */
  String HostLuns_LunKey       = "LUNGUID";
  String HostLuns_TargetPortKey= "TARGETPORTGUID";
  String HostLuns_Id           = "ID";
  String HostLuns_BusId        = "BUSID";
  String HostLuns_TargetId     = "TARGETID";
  String HostLuns_Latency      = "LATENCY";
  String HostLuns_OSDeviceName = "OSDEVICENAME";
  String HostLuns_Volume       = "VOLUME";
  String HostLuns_VolumeLabel  = "VOLUMELABEL";
  String HostLuns_MountPath    = "MOUNTPATH";


        //DATABASE TABLE NAMES    
  String Device_Table            = "Device";
  String Connection_Table        = "Connection";
  String HistPerf_Table			 = "HistoricalPerformance";
  String RealtimePerf_Table		 = "RealtimePerformance";
  String PortAttributes_Table	 = "PortAttributes";
  String Port_Table				 = "Port";
  String Fabric_Table			 = "Fabric";
  String Lun_Table 		         = "Lun";
  String HostLun_Table 	         = "HostLuns";
  String Adapter_Table			 = "Adapter";	
}
