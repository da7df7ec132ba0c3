package com.braderex.server.swapi;

import com.braderex.common.debug.DebugTag;
import com.braderex.server.device.IDiscoverer;

/**
 * Constants are shared by implementing or qualifying this interface; the values must match the
 * native SWAPI library's codes.
 */
public interface SwapiConst
{
	public static final DebugTag DEBUG_TAG = DebugTag.createDebugTag( "SWAPI", IDiscoverer.DISCOVERY_DEBUG_TAG );
	
	/**		
	values/mappings of vendor ids
	*/
	public static final int VENDOR_CODE_QLOGIC		= 1;
	/**
	 * Vendor codes and library codes are separate numbering spaces: value 2 is MCDATA as a vendor
	 * but MCDATA_WIN as a library.
	 */
	public static final int VENDOR_CODE_MCDATA		= 2;
	public static final int LIBRARY_CODE_QLOGIC_WIN			= 1;
	public static final int LIBRARY_CODE_MCDATA_WIN         = 2;
	public static final int LIBRARY_CODE_QLOGIC_LINUX       = 3;
	public static final int LIBRARY_CODE_MCDATA_LINUX       = 4;
	public static final int LIBRARY_CODE_QLOGIC_SOLARIS	    = 5;
	public static final int LIBRARY_CODE_MCDATA_SOLARIS	    = 6;
		
	/**
	 * Base names of native libraries; each pairs with the LIBRARY_CODE_* of the same vendor and
	 * platform.
	 */
	public static final String LIBRARY_NAME_QLOGIC_WIN          = "swapi_qlogic_win";
    public static final String LIBRARY_NAME_MCDATA_WIN          = "swapi_mcdata_win";
    public static final String LIBRARY_NAME_QLOGIC_LINUX        = "swapi_qlogic_linux";
    public static final String LIBRARY_NAME_MCDATA_LINUX        = "swapi_mcdata_linux";
    public static final String LIBRARY_NAME_QLOGIC_SOLARIS      = "swapi_qlogic_solaris";
    public static final String LIBRARY_NAME_MCDATA_SOLARIS      = "swapi_mcdata_solaris";
    public static final String NO_DEV_CONNECTED                 = "No device connected";
		
	// SWAPI Connection Unit Capabilities Constants
	/**		
	These values are used in the capabilities bit mask
	to specify which SWAPI capabilities are supported on a switch
	or director. 
	*/
    // Zoning support
	public static final int SWAPI_CAP_SET_ZONE  =  0x00000001;    		
	// Routing support
	public static final int SWAPI_CAP_SET_ROUT  =  0x00000002;    		
	// Discovery support
	public static final int SWAPI_CAP_SET_DISC  =  0x00000004;    		
	// Statistics reporting support
	public static final int SWAPI_CAP_SET_STAT  =  0x00000008;    		 
	// Health monitoring support
	public static final int SWAPI_CAP_SET_HLTH  =  0x00000010;    		  
	// Unit control support
	public static final int SWAPI_CAP_SET_CTRL  =  0x00000100;          
	// Thresholding support
	public static final int SWAPI_CAP_SET_TSHD  =  0x00000020;          
	// Diagnostics support
	public static final int SWAPI_CAP_SET_DIAG  =  0x00000040;        	
	// Event handling support
	public static final int SWAPI_CAP_SET_EVNT  =  0x00000080;        
	
		    
	/** 
	These values are used to specify the connection data type
	*/           	
	public static final int SWAPI_CD_TARGET_IP    =          1;  /* target switch IP address */
	/**
	 * Connection data type tags, 1 through 7; they identify which field a connection data item
	 * carries.
	 */
	public static final int SWAPI_CD_PROXY_IP     =          2;  /* proxy IP address */
	public static final int SWAPI_CD_TARGET_ID    =          3;  /* target ID */
	public static final int SWAPI_CD_TARGET_WWN   =          4;  /* target switch WWN */
	public static final int SWAPI_CD_LOGIN	=          5;  /* login name */
	public static final int SWAPI_CD_PASSWORD     =          6;  /* login password */	
	public static final int SWAPI_CD_PORT_NUM     =          7;  /* port number */	
	
	/**		
	These status values are used for SWAPI function calls
	and callbacks
	*/
	public static final int SWAPI_SUCCESS 			   = 	0;			// Successful Operation
	/**
	 * Failure codes are negative and SWAPI_SUCCESS is zero, so callers can test status == 0 for
	 * success.
	 */
	public static final int SWAPI_ERR_INVALID_CONNDATA = 	(-1);		// Specified connection data is not valid
	public static final int SWAPI_ERR_NOT_REACHABLE 		= (-2);		// Operation could not be performed due to
																		// unreachable switch host
	public static final int SWAPI_ERR_NO_CONNECTION 		= (-3);		// Switch connection has not been established
	public static final int SWAPI_ERR_NOT_SUPPORTED 		= (-4);		// Operation not supported
	public static final int SWAPI_ERR_NOT_SUPPORTED_BY_SWITCH   =(-5);		// Operation not supported by switch    
	public static final int SWAPI_ERR_INVALID_HANDLE 		= (-6);		// Specified input SWAPI handle is not valid 
	public static final int SWAPI_ERR_INVALID_PARAMETER 	= (-7);		// Invalid input parameter passed to function call
	public static final int SWAPI_ERR_MEMORY_ALLOC_ERROR 	= (-8);		// Problem allocating a memory instance
	public static final int SWAPI_ERR_NAME_TOO_LONG 		= (-9);		// Specified name exceeds the name length requirements 
	public static final int SWAPI_ERR_ILLEGAL_CONFIGURATION = (-10);	//  The configuration is invalid
	public static final int SWAPI_ERR_ILLEGAL_NAME 			= (-11);	//  The name is invalid
	public static final int SWAPI_ERR_ILLEGAL_NUM_ZONES 	= (-12);	//  Invalid number of zones.
	public static final int SWAPI_ERR_ILLEGAL_NUM_MEMBERS 	= (-13);	//  Invalid number of member in a zone.
	public static final int SWAPI_ERR_DUPLICATE_NAME 		= (-14);	//  The zoning element name already exists
	public static final int SWAPI_ERR_DUPLICATE_MEMBER 		= (-15);	//  The member already exists
	public static final int SWAPI_ERR_DUPLICATE_ZONE		= (-16);	//   Zone name already in use.
	public static final int SWAPI_ERR_ILLEGAL_ZONESET 		= (-17);	//  Illegal zone set.
	public static final int SWAPI_ERR_ZONESET_NOT_FOUND 	= (-18);	//  The zone set could not be found
	public static final int SWAPI_ERR_ZONE_NOT_FOUND 		= (-19);	// The zone could not be found
	public static final int SWAPI_ERR_MEMBER_NOT_FOUND 		= (-20);	// The member could not be found
	public static final int SWAPI_ERR_TOO_MANY_ZONES 		= (-21);	// The maximum number of zones already exist
	public static final int SWAPI_ERR_TOO_MANY_ZONESETS 	= (-22);	// The maximum number of zone sets already exist
	public static final int SWAPI_ERR_ZONING_INACTIVE 		= (-23);	// Zoning is not currently active
	public static final int SWAPI_ERR_IN_USE 				= (-24);	// The element is currently in use
	public static final int SWAPI_ERR_NOT_MANAGEABLE 		= (-25);	// The switch cannot be managed
	/**
	 * A catch-all value set apart from the -1 to -25 range, so it does not collide with new codes
	 * appended there.
	 */
	public static final int SWAPI_ERR_UNKNOWN 				= (-99);	// An Unknown error occurred	

	

	/** 
	These values are used to specify the zone member type 
	for a logical switch zoning element.
	*/
	public static final int SWAPI_MBR_WWN  =  1;   	    	             
	/**
	 * Zone member kinds: by WWN, by domain.port, or by FC address.
	 */
	public static final int SWAPI_MBR_PORT =  2;  	    	             
	public static final int SWAPI_MBR_FCID =  3;   	    	 	         

	/**
	These values are used to represent the default
	zone state when zoning is enabled on a switch.
	*/
	public static final int SWAPI_DEF_ZONE_ENABLED  = 1;               
	/**
	 * Only 1 and 2 are defined; zero is not a valid state.
	 */
	public static final int SWAPI_DEF_ZONE_DISABLED = 2;               

	/*
	These values are used to represent the possible
	statistics categories, these values can be 
	bitwise "OR'ed" to select the statistics categories
	desired when getting port statistics. 
	*/
	public static final int SWAPI_STATS_CATEGORY_PERF_RATES = 0x00000001;
	/**
	 * Categories are single bits that can be OR'ed together; PERF_RATES | ERRORS is 0x5.
	 */
	public static final int SWAPI_STATS_CATEGORY_PERF_CNTRS = 0x00000002;
	public static final int SWAPI_STATS_CATEGORY_ERRORS     = 0x00000004;
	/**
	 * ALL sets the whole low byte, so it also covers category bits not yet defined.
	 */
	public static final int SWAPI_STATS_CATEGORY_ALL        = 0x000000FF;
	
	
}
