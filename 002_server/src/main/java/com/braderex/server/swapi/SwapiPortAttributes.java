package com.braderex.server.swapi;

/**
 * <p>
 * Represents a data structure used in communicating with lower layers
 * (JNI).It encapsulate the information related to the switch port attributes.
 * </p>
 * 
 */
public class SwapiPortAttributes {


	//
	// Private storage variables within SwapiPortAttributes.
	//

	private int           _portNumber ;

	private SwapiWwn      _portWwn ;

	private SwapiPortType _portType ;
	private String        _portDescription ;

	private SwapiPortState _portState ;

	private SwapiPortSpeed _portSpeed ;
	private SwapiPortSpeed _supportedPortSpeed ;
	private SwapiPortSpeed _configuredPortSpeed ;


	//
	// Constructors.
	//

	/**
	 * <p>
	 * This is a constructor to SwapiPortAttributes.
	 * </p>
	 *
	 * @param portNumber          The index no of this port.
	 * @param portWwn             The WWN of this port.
	 * @param portType            The port type of this port.
	 * @param portDescription     The description about this port.
	 * @param portState           The port state if this port.
	 * @param portSpeed           The curent speed of this port.
	 * @param supportedPortSpeed  The maximum supported speed by this port.
	 * @param configuredPortSpeed The configured port speed of this port.
	 */
	public SwapiPortAttributes(
							   int           portNumber,
							   SwapiWwn      portWwn,
							   SwapiPortType portType,
							   String        portDescription,
							   SwapiPortState portState,
							   SwapiPortSpeed portSpeed,
							   SwapiPortSpeed supportedPortSpeed,
							   SwapiPortSpeed configuredPortSpeed
							  ) {

		//
		// Initialize all member variables.
		//

		_portNumber = portNumber ;
		// The references are kept as given, without copies or null checks; toString later
		// dereferences most of them.
		_portWwn = portWwn ;

		_portType = portType ;
		_portDescription = portDescription ;

		_portState = portState ;

		_portSpeed = portSpeed ;
		_supportedPortSpeed = supportedPortSpeed ;
		_configuredPortSpeed = configuredPortSpeed ;

	}


	//
	// Various getter methods of this class. The use of these methods is
	// evident from their name itself.
	//

	/**
	 * <p>
	 * Returns the index number for this port.
	 * </p>
	 *
	 * @return The index number for this port.
	 */
	public int  getPortNumber() {
		return _portNumber ;
	}

	/**
	 * <p>
	 * Returns the WWN for this port.
	 * </p>
	 *
	 * @return The WWN for this port.
	 */
	public SwapiWwn  getPortWwn() {
		return _portWwn ;
	}

	/**
	 * <p>
	 * Returns the port type for this port.
	 * </p>
	 *
	 * @return The port type for this port.
	 */
	public SwapiPortType  getPortType() {
		return _portType ;
	}

	/**
	 * <p>
	 * Returns the port description for this port.
	 * </p>
	 *
	 * @return The port description for this port.
	 */
	public String         getPortDescription() {
		return _portDescription ;
	}

	/**
	 * <p>
	 * Returns the port state for this port.
	 * </p>
	 *
	 * @return The port state for this port.
	 */
	public SwapiPortState getPortState() {
		return _portState ;
	}

	/**
	 * <p>
	 * Returns the port speed for this port.
	 * </p>
	 *
	 * @return The port speed for this port.
	 */
	public SwapiPortSpeed getPortSpeed() {
		return _portSpeed ;
	}

	/**
	 * <p>
	 * Returns the supported port speeds for this port.
	 * </p>
	 *
	 * @return The supported port speeds for this port.
	 */
	public SwapiPortSpeed getSupportedPortSpeed() {
		return _supportedPortSpeed ;
	}

	/**
	 * <p>
	 * Returns the configured port speeds for this port.
	 * </p>
	 *
	 * @return The configured port speeds for this port.
	 */
	public SwapiPortSpeed getConfiguredPortSpeed() {
		return _configuredPortSpeed ;
	}

	/**
	 * <p>
	 * Returns the String representation of this class.
	 * </p>
	 *
	 * @return The String representation of this class.
	 */
	public String  toString() {
		return toString(0) ;
	}

	/**
	 * <p>
	 * Returns the String representation of this class, each line
	 * prefixed according to the given level.
	 * </p>
	 *
	 * @return The String representation of this class.
	 */
	public String  toString(int level) {
		String   NL = "\n" ;
		String   prefix = SwapiUtil.getPrefix(level) ;
		StringBuffer   sb = new StringBuffer(prefix + "Port Number: ") ;

		sb.append(getPortNumber()).append(NL) ;
		// The type, state and three speed fields must be non-null here, or toString throws
		// NullPointerException; only the description may be null.
		sb.append(prefix + "Port Type: ").append(getPortType().toString()).append(NL) ;
		sb.append(prefix + "Description: ").append(getPortDescription()).append(NL) ;
		sb.append(prefix + "Port State: ").append(getPortState().getName()).append(NL) ;
		// The three speed fields describe current, maximal supported and configured speed, printed
		// in that order.
		sb.append(prefix + "Port Cuurent Speed: ").append(getPortSpeed().getName()).append(NL);
		sb.append(prefix + "Maximal Supported Port Speed: ").append(getSupportedPortSpeed().getName()).append(NL) ;
		sb.append(prefix + "Configured Speed Of Port: ").append(getConfiguredPortSpeed().getName()).append(NL) ;

		return sb.toString() ;
	}
}
