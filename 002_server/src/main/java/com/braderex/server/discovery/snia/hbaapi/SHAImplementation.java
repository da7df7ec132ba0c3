package com.braderex.server.discovery.snia.hbaapi;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.platform.Platform;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.server.device.IDiscoverer;

import java.util.List;
import java.util.Map;

/**
 * This routes requests to the native SNIA library, both for in-band discovery (getAdapters and update)
 * and ib "plumbing" operations (zoning and setInbandOption).
 */
public class SHAImplementation
{
	// Debugging
	private final static DebugTag DEBUG_TAG = DebugTag.createDebugTag(
        "SHAImplementation", IDiscoverer.DISCOVERY_DEBUG_TAG);
    
	/** Runs the snsniahba.dll in MSW, libsnsniahba.so in *nix
	* Used to load the native library.
	 */
	private final static String SNIA_HBA_API_LIBRARY_NAME = "snsniahba";

	private static boolean sniaLibrarySupported = false;
    		
	public static final int ibReturnGood = 0;
    
	public static final int ibReturnFail = -1;
	
    /** Range of In-Band debug levels that can be requested */
    private static final int ibMinDebug = 0;
    
    private static final int ibMaxDebug = 10;
	
    /** Default value of "debug off" for invocation parms too */
    private static final int ibDebugOff = -99;

	// Static initializer for loading the native code
	static
	{
		try
		{
			// Sun and Windows load the same base name; the JVM maps it to the platform file name.
			// Linux loads a separate build named with an "_l" suffix.
			if(Platform.getPlatform().isSunPlatform())
				System.loadLibrary(SNIA_HBA_API_LIBRARY_NAME);
			if(Platform.getPlatform().isWindowsPlatform())
				System.loadLibrary(SNIA_HBA_API_LIBRARY_NAME);
			if(Platform.getPlatform().isLinuxPlatform())
				System.loadLibrary(SNIA_HBA_API_LIBRARY_NAME + "_l");
			// Reached only if no loadLibrary call above threw.
			sniaLibrarySupported = true;
		}
		catch(UnsatisfiedLinkError e)
		{
			Debug.println(Debug.CRITICAL, DEBUG_TAG, "Home : " +
			System.getProperty("user.home"));
			Debug.println(Debug.CRITICAL, DEBUG_TAG, "Dir : " +
			System.getProperty("user.dir"));
			Debug.println(Debug.CRITICAL, DEBUG_TAG, 
				"UnsatisfiedLinkError on loadLibrary(" + 
					"SNIA_HBA_API_LIBRARY_NAME: " + SNIA_HBA_API_LIBRARY_NAME + ")");
			sniaLibrarySupported = false;
		}
		catch(Throwable e)
		{
			sniaLibrarySupported = false;
		}
    }

	  /** Used to set in-band debug level */
	  private static int ibDebugLevel = ibDebugOff; //-99

	  /**
	   * Constructs a new instance of this class
	   */
	  public SHAImplementation() {
	
          //Read the requested in-band debug level from the system properties.
		  String ibDebugLevel = System.getProperty("braderex.inband.debug");
		  
		  //Prop was found to be != null!  Parse the string value found for the int ibDebugLevel.
		if (ibDebugLevel!=null) {
              
              //Start from the known invalid value
              int value=SHAImplementation.ibDebugOff;  //(-99)
              
              //Try to parse to int ibDebugLevel string value
              try { value= Integer.parseInt (ibDebugLevel);
              }
                                
              //Prop key's value was not an Integer
              catch (NumberFormatException nfex) {
                          
                  //Show message and stack trace, and init value to indicate badness
                  Debug.printStackTrace (Debug.CRITICAL, "In-Band debug level not an Integer: " + 
                  ibDebugLevel + ";  " + 
                  "Valid range[0.." + SHAImplementation.ibMaxDebug +"]", nfex);
                  
                  //Reset to known invalid value
                  value=SHAImplementation.ibDebugOff;  //(-99)
              }
                  
              //Attempt range validation
              if(value >=SHAImplementation.ibMinDebug && value <=SHAImplementation.ibMaxDebug) {
                      
                Debug.println (Debug.CRITICAL, DEBUG_TAG, 
                    "Requested In-Band Debug Level Received From Runstring: " + value);
          
                //Value for debug will be set thru SNIA native
                if(sniaLibrarySupported) {
                    
                    String ibOptStr= new String("DEBUGLEVEL="+value);
                    Debug.println(Debug.CRITICAL, DEBUG_TAG, "Calling setInbandOption("+ibOptStr+")...");
                    // Sends an option of the form "DEBUGLEVEL=3". Only a 0 return counts as
                    // success.
                    int retCode=setInbandOption(ibOptStr);
                    if (retCode==SHAImplementation.ibReturnGood) {
                        Debug.println (Debug.CRITICAL, DEBUG_TAG, 
                            "SUCCESS: Set Inband Debug Level to: " + value);
                    }
                    else {
                        Debug.println (Debug.CRITICAL, DEBUG_TAG, 
                            "FAILED: Could not Set Inband Debug Level to: " + value);                        
                    }
                } else {
                    Debug.println (Debug.CRITICAL, DEBUG_TAG,  "SNIA Library not yet loaded.");
                }
              }
              else {                  
                  //Outside valid range; setInbandOption was not rqstd
                  Debug.println (Debug.CRITICAL, DEBUG_TAG, 
                       "Requested In-Band Debug Level (" + ibDebugLevel + ")" +
                       " Not in Valid range[0..10]");
                   //Reset to known invalid value
                   value=SHAImplementation.ibDebugOff;  //(-99)
              }
		}//end if ibDebugLevel 
		  
	  }
	/**
	 * Update volumes
	 * 
	 * @param pcVol volume property collections
	 * @return  int
	 */
	public int updateVolAttrs(IPropertyCollection[] pcVol)
	{
		// Stays -1 when the library is absent or the native call throws, so callers cannot tell
		// those cases apart from a native failure.
		int nRC = ibReturnFail;
		if(sniaLibrarySupported)
		{
			try	{
                // Only the first element is passed to the native call; any others are ignored. An
                // empty array is caught below, and a null first element returns -1 without a
                // native call.
                if(pcVol[0]!=null) {
                     nRC= getVolumeAttrs(pcVol[0]);
                }                 
            } catch(ArrayIndexOutOfBoundsException arrayEx) {
                Debug.println(Debug.CRITICAL, DEBUG_TAG,
                    "ArrayIndexOutOfBoundsException in SHAImplementation.updateVolAttrs()");

			} catch(UnsatisfiedLinkError e) {
				 Debug.println(Debug.CRITICAL, DEBUG_TAG,
					"UnsatisfiedLinkError on SHAImplementation.updateVolAttrs()");

			} catch(Throwable err) {
				 Debug.println(Debug.CRITICAL, DEBUG_TAG,
					"Throwable in SHAImplementation.updateVolAttrs()");
				err.printStackTrace();
			}
		}

		 return nRC;
	}    
    
	/**
	 * Update the properties of objects on the system.  This is broken
	 * up into different calls to allow a common behavior to persist for
	 * populating the objects.
	 *
     * @param pcs adapter, port, target and LUN property collections
	 * @return result of the native call, -1 (SHAImplementation.ibReturnFail) if it was not made
	 */
	public int update(IPropertyCollection[] pcs, Map fzsMap, String portWWN)
	{
		int nRC = ibReturnFail;
		if(sniaLibrarySupported) {
			try	{
                //Check if adapter, port, target, and LUN property collections have been discovered.                
                if(pcs.length==4 && pcs[0]!=null && pcs[1]!=null && pcs[2]!=null && pcs[3]!=null 
                    && fzsMap != null) 
                {
                    nRC= updateNative(pcs[0], pcs[1], pcs[2], pcs[3], fzsMap, portWWN);
                }
            } catch(ArrayIndexOutOfBoundsException arrayEx) {
                Debug.println(Debug.CRITICAL, DEBUG_TAG, "ArrayIndexOutOfBoundsException in SHAImplementation.update()");

			} catch(UnsatisfiedLinkError e) {
				 Debug.println(Debug.CRITICAL, DEBUG_TAG,
					"UnsatisfiedLinkError on SHAImplementation.update()");

			} catch(Throwable err) {
				Debug.println(Debug.CRITICAL, DEBUG_TAG, "Throwable in SHAImplementation.update()");
				err.printStackTrace();
			}
		}
		return nRC;
	}

	/**
	 * Get a list of the adapters on the system.  The returned objects
	 * conform to the JDMK Interoperability "Adapter Interface" from the SNIA API.
	 *
     * @param adapterList list that receives the discovered adapters
	 * @return 0 if the method succeeded, -1 (SHAImplementation.ibReturnFail) if it failed
	 */
	public int getAdapters(List adapterList) {
		int nRC = ibReturnFail;

		if(sniaLibrarySupported) {
			try	{
				// Failures other than a link error are dropped silently and leave -1.
				nRC = getAdaptersNative(adapterList);
			} catch(UnsatisfiedLinkError e) {
				Debug.println(Debug.CRITICAL, DEBUG_TAG,
					"UnsatisfiedLinkError on getAdaptersNative()");
			} catch(Throwable t) {
				// doesn't matter.
			}
		}

		return nRC;
    }
  
    /**
	 * setInbandOption for plumbing.
	 *
     *@param optionString list of options to be set on the SNIA library
	 * @return 0 if the method succeeded, -1 (SHAImplementation.ibReturnFail) if it failed
	 */
	public int setInbandOption(String optionString) {
 		int nRC = ibReturnFail;

		if(sniaLibrarySupported) {
			try	{
 				nRC = setInbandOptionNative(optionString);
			} catch(UnsatisfiedLinkError e) {
				Debug.println(Debug.CRITICAL, DEBUG_TAG,
					"UnsatisfiedLinkError on setInbandOptionNative()");
			} catch(Throwable t) {
				// doesn't matter.
			}
		}

 		return nRC;
	}

    /**
     * Activate a zone set.
     * @param fabricList  the fabric list
     * @param fzsMap      the fabric name/zone set name map
     * 
     */
    public int setActiveZoneSet(List fabricList, Map fzsMap) {
       int nRC = ibReturnFail;

		if(sniaLibrarySupported) {
			try	{
 				nRC = setActiveZoneSetNative(fabricList, fzsMap);
			} catch(UnsatisfiedLinkError e) {
				Debug.println(Debug.CRITICAL, DEBUG_TAG,
					"UnsatisfiedLinkError on setActiveZoneSet()");
			} catch(Throwable t) {
				// doesn't matter.
			}
		}

 		return nRC;
    }

    /**
     * Deactivate a zone set.
     *
     *@param fabricName    the fabric name for which its zone set is deactivated
     */
    public int setDeactiveZoneSet(String fabricName) {
		int nRC = ibReturnFail;

		if(sniaLibrarySupported) {
			try	{
 				nRC = setDeactiveZoneSetNative(fabricName);
			} catch(UnsatisfiedLinkError e) {
				Debug.println(Debug.CRITICAL, DEBUG_TAG,
					"UnsatisfiedLinkError on setActiveZoneSet()");
			} catch(Throwable t) {
				// doesn't matter.
			}
		}

 		return nRC;
	}

	/**
	 * Activate a zone set.
	 * 
	 * @param fabricList  the fabric list
	 * @param fzsMap      map of fabric and zone set
	 * @return int        result code of the native library
	 */
	private native int setActiveZoneSetNative(List fabricList, Map fzsMap);

	/**
	 * Deactive a zone set.
	 *
	 * @param fabricName  the name of the fabric for which its zone set will be deactivated.
	 * @return int        result code of the native library
	 */
	private native int setDeactiveZoneSetNative(String fabricName);

	// Native method headers follow
	
	/**
	 * Updates the adapter, port, target and LUN property collections
	 * for the given port.
	 *
	 * @return result code of the native library
	 */

	 private native int updateNative(IPropertyCollection adapterProps, IPropertyCollection portProps, IPropertyCollection targetProps, IPropertyCollection lunProps, Map fzsMap, String portWWN);

	 /**
	  * Update volumes
	  * 
      * @param pcVolume vol prop collection
	  * @return int result code of the native library
	  */
	 private native int getVolumeAttrs(IPropertyCollection pcVolume); 
	 
	 /**
	 * Get a list of the adapters on the system.  The returned objects
	 *conform to the JDMK Interoperability "Adapter Interface" from the SNIA API.
	 *
     * @param adapterList list that receives the discovered adapters
	 * @return result code of the native library
	 */
	private native int getAdaptersNative(List adapterList);

	/** setInbandOption for plumbing.
	 *
	 * @param optionString set options on the SNIA library such as "DEBUGLEVEL=1"
	 * @return result code of the native library
	 */
	private native int setInbandOptionNative(String optionString);
}
