package com.braderex.server.swapi;

import com.braderex.common.platform.Platform;
import com.braderex.common.platform.UnknownPlatformException;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * A Singleton encapsulates the first reference to the SWAPI dynamic library
 * from the JVM.
 * </p>
 */
public class SwapiLibraryManager {

	//
	// Private members which keep tracks of library (dll or .so) loading
	// process.
	//

	private Map   _libInfoHashMap    = null;
	private Map   _productInfoHashMap = null;
	private Map   _libCapsHashMap    = null;
	private Platform   _platform          = null;

	//
	// Static reference to the singleton.
	//

	static SwapiLibraryManager  lm = new SwapiLibraryManager();


	//
	// No instantiation convention is respected. The only way to obtain
	// an instance of this class is by the use of getSwapiLibraryManager
	// static method.
	//

	/**
	 * These is a default constructor (not publicly accessible) for
	 * this class. The private nature of this constructor has been
	 * by design. This implies a restriction that there will only be
	 * one instance of this class a.k.a Singleton.
	 * Additionally this constructor creates/initializes all private
	 * member variables used by this class.
	 */
	private SwapiLibraryManager() {
		super() ;
		_libInfoHashMap = new HashMap();
		_productInfoHashMap = new HashMap();
		_libCapsHashMap = new HashMap() ;

		try {
			// A failed detection is tolerated here so the static singleton can still be built;
			// loadLibrary reports it later.
			_platform = Platform.getPlatform() ;
		}
		catch (UnknownPlatformException upfe) { }
	}


	//
	// Returns a reference to the only instance of this singleton class.
	//

	/**
	 * <p>
	 * Returns the singleton instance of this class.
	 * </p>
	 * @return A singleton instance of this class.
	 */
	public static SwapiLibraryManager  getSwapiLibraryManager() {
		return lm ;
	}


	//
	// Loads the library 
	//

	/**
	 * <p/>
	 * Loads the library with the specified vendor id through an invocation
	 * of System.loadLibrary. Only Windows is supported.
	 * <p/>
	 * @param vendorCode The vendor id.
	 */
	public void loadLibrary(int vendorCode) throws SwapiException {

		// A platform the detection could not identify leaves _platform null, since the constructor
		// swallows UnknownPlatformException; every load attempt then fails here.
		if (_platform == null) {
			throw new SwapiException("Unkown platform") ;
		}

		try {
			if (Platform.isWindowsPlatform()) {
				if (vendorCode == SwapiConst.VENDOR_CODE_QLOGIC) {
					// The map records which library names already went through System.loadLibrary,
					// so a repeat call for the same vendor skips the load.
					Boolean   isLoaded = (Boolean)_libInfoHashMap.get("swapi_qlogic_win") ;

					if (isLoaded == null || !(isLoaded.booleanValue())) {
						System.loadLibrary("swapi_qlogic_win") ;
						// The flag is recorded only after loadLibrary returns; if loading throws,
						// the entry stays absent and the next call tries again.
						_libInfoHashMap.put("swapi_qlogic_win", new Boolean(true)) ;
					}
				}
				else if (vendorCode == SwapiConst.VENDOR_CODE_MCDATA) {
					Boolean   isLoaded = (Boolean)_libInfoHashMap.get("swapi_mcdata_win") ;

					if (isLoaded == null || !(isLoaded.booleanValue())) {
						System.loadLibrary("swapi_mcdata_win") ;
						_libInfoHashMap.put("swapi_mcdata_win", new Boolean(true)) ;
					}
				}
				else {
					// Only vendor codes 1 and 2 map to a library; any other value, zero or
					// negative included, ends here.
					throw new SwapiException("Un-supported vendor code: " + vendorCode) ;
				}
			}
			else if (Platform.isLinuxPlatform()) {
				throw new SwapiException("SWAPI is not yet supported on: " + _platform.getPlatformKey()) ;
			}
			else if (Platform.isSunPlatform()) {
				throw new SwapiException("SWAPI is not yet supported on: " + _platform.getPlatformKey()) ;
			}
			else if (Platform.isHPUXPlatform()) {
				throw new SwapiException("SWAPI is not yet supported on: " + _platform.getPlatformKey()) ;
			}
			else {
				throw new SwapiException("SWAPI is not yet supported on: " + _platform.getPlatformKey()) ;
			}
		}
		catch (Exception e) {
			// Every failure, including the SwapiExceptions thrown above and errors from
			// loadLibrary that are Exceptions, leaves wrapped in a new SwapiException.
			throw new SwapiException(e) ;
		}
	}
}
