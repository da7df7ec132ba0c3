package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

/**
 * <p>
 * Represents a data structure used in communicating with lower layers
 * (JNI).It encapsulate the information related to the switch limitations.
 * </p>
 * 
 */
public class SwapiLimitations implements IPubliclyCloneable {

	//
	// Private storage variable within SwapiLimitations.
	//

	private int		_maxNumZones           = 0 ;
	private int		_maxNumZoneSets        = 0 ;
	private int		_minNumMembersInZone   = 0 ;
	private int		_maxNumMembersInZone   = 0 ;
	private int		_minNumZonesInZoneSet  = 0 ;
	private int		_maxNumZonesInZoneSet  = 0 ;
	private int		_maxNumMembersInZoneSet = 0 ;
	private int		_maxMemberNameLength = 0 ;
	private int		_maxZoneNameLength   = 0 ;
	private int		_maxZoneSetNameLength = 0 ;

	/**
	 * Per the documented format, this string lists invalid characters first, then valid ones,
	 * separated by '.'.
	 */
	private String	_validNameFirstCharacter = null ;
	/**
	 * Uses the same layout as _validNameFirstCharacter, applied to every character after the
	 * first.
	 */
	private String	_validNameOtherCharacters = null ;

	/**
	 * The numeric limits stay 0 and the strings null until one of the setters or the full
	 * constructor supplies values.
	 */
	private boolean _nameGroupUnique   = false ;
	private boolean _nameGlobalUnique  = false ;
	private boolean _nameCaseSensitive = false ;

	private boolean _portZoningSupported = false ;
	private boolean _fcidZoningSupported = false ;


	//
	// Default contructor of the class.
	//

	/**
	 * <p>
	 * This is a default contructor for this class.
	 * </p>
	 */
	public SwapiLimitations() { 
	}


	//
	// Constructor.
	//

	/**
	 * <p>
	 * This is a constructor for this class.
	 * </p>
	 *
	 * @param maxNumZones			The max number of zone.
	 * @param maxNumZoneSets		The max number of zonset.
	 * @param minNumMembersInZone	The min number of member in atleast one zone.
	 * @param maxNumMembersInZone	The max number of member in any one zone.
	 * @param minNumZonesInZoneSet	The min number of zone in a zoneset.
	 * @param maxNumZonesInZoneSet	The max number of zone in a zoneset.
	 * @param maxNumMembersInZoneSet The max number of member in a zoneset.
	 * @param maxMemberNameLength	The max lenght of a member name.
	 * @param maxZoneNameLength		the max length of a zone name.
	 * @param maxZoneSetNameLength	The max length of a zoneset name.
	 * @param validNameFirstCharacter The list of valid character in start
	 *                                of names (valid is  also defined as
	 *                                invalid). Represntatin order is:
	 *                                first, invalid characters, then
	 *                                valid characters, use '.'
	 *                                as seperator char.
	 * @param validNameOtherCharacters The list of valid character in
	 *                                other than first character
	 *                                (valid is defined as invalid).
	 *                                represntation and ordering as
	 *                                of validNameFirstCharacter.
	 * @param nameGroupUnique		TRUE if names in each group must be unique.
	 * @param nameGlobalUnique		TRUE if names in entire modular must be
	 * 								unique.
	 * @param nameCaseSensitive		TRUE if names are case sensitive.
	 * @param portZoningSupported	TRUE if port zoning is supported.
	 * @param fcidZoningSupported	TRUE if fcid zonning is supported.
	 */
	public SwapiLimitations(int		maxNumZones,
							int		maxNumZoneSets,
							int		minNumMembersInZone,
							int		maxNumMembersInZone,
							int		minNumZonesInZoneSet,
							int		maxNumZonesInZoneSet,
							int		maxNumMembersInZoneSet,
							int		maxMemberNameLength,
							int		maxZoneNameLength,
							int		maxZoneSetNameLength,
							String	validNameFirstCharacter,
							String	validNameOtherCharacters,
							boolean nameGroupUnique,
							boolean nameGlobalUnique,
							boolean nameCaseSensitive,
							boolean portZoningSupported,
							boolean fcidZoningSupported) {

		//
		// Initialize all member variables.
		//

		_maxNumZones = maxNumZones ;
		_maxNumZoneSets = maxNumZoneSets ;
		_minNumMembersInZone = minNumMembersInZone ;
		_maxNumMembersInZone = maxNumMembersInZone ;
		_minNumZonesInZoneSet = minNumZonesInZoneSet ;
		_maxNumZonesInZoneSet = maxNumZonesInZoneSet ;
		_maxNumMembersInZoneSet = maxNumMembersInZoneSet ;
		_maxMemberNameLength = maxMemberNameLength ;
		_maxZoneNameLength = maxZoneNameLength ;
		_maxZoneSetNameLength = maxZoneSetNameLength ;
		_validNameFirstCharacter = validNameFirstCharacter ;
		_validNameOtherCharacters = validNameOtherCharacters ;
		_nameGroupUnique = nameGroupUnique ;
		_nameGlobalUnique = nameGlobalUnique ;
		_nameCaseSensitive = nameCaseSensitive ;
		_portZoningSupported = portZoningSupported ;
		_fcidZoningSupported = fcidZoningSupported ;
	}


	//
	// Getter methods of this class.
	//

	/**
	 * <p>
	 * Returns the max number of zone.
	 * </p>
	 * @return the max number of zone.
	 */
	public int getMaxNumZones() {
		return _maxNumZones ;
	}
	/**
	 * <p>
	 * Returns the max number of zonset.
	 * </p>
	 * @return the max number of zonset.
	 */
	public int getMaxNumZoneSets() {
		return _maxNumZoneSets ;
	}
	/**
	 * <p>
	 * Returns the min number of member in atleast one zone.
	 * </p>
	 * @return The min number of member in atleast one zone.
	 */
	public int getMinNumMembersInZone() {
		return _minNumMembersInZone ;
	}
	/**
	 * <p>
	 * Returns the max number of member in any one zone.
	 * </p>
	 * @return the max number of member in any one zone.
	 */
	public int getMaxNumMembersInZone() {
		return _maxNumMembersInZone ;
	}
	/**
	 * <p>
	 * Returns the min number of zone in a zoneset.
	 * </p>
	 * @return the min number of zone in a zoneset.
	 */
	public int getMinNumZonesInZoneSet() {
		return _minNumZonesInZoneSet ;
	}
	/**
	 * <p>
	 * Returns the max number of zone in a zoneset.
	 * </p>
	 * @return the max number of zone in a zoneset.
	 */
	public int getMaxNumZonesInZoneSet() {
		return _maxNumZonesInZoneSet ;
	}
	/**
	 * <p>
	 * Returns the max number of member in a zoneset.
	 * </p>
	 * @return the max number of member in a zoneset.
	 */
	public int getMaxNumMembersInZoneSet() {
		return _maxNumMembersInZoneSet ;
	}
	/**
	 * <p>
	 * Returns the max lenght of a member name.
	 * </p>
	 * @return the max lenght of a member name.
	 */
	public int getMaxMemberNameLength() {
		return _maxMemberNameLength ;
	}
	/**
	 * <p>
	 * Returns the max length of a zone name.
	 * </p>
	 * @return the max length of a zone name.
	 */
	public int getMaxZoneNameLength() {
		return _maxZoneNameLength ;
	}
	/**
	 * <p>
	 * Returns the max length of a zoneset name.
	 * </p>
	 * @return the max length of a zoneset name.
	 */
	public int getMaxZoneSetNameLength() {
		return _maxZoneSetNameLength ;
	}
	/**
	 * <p>
	 * Returns the list of valid character in start of names (valid is
	 * also defined as invalid). Represntatin order is: first,
	 * invalid characters, then valid characters,
	 * use '.' as seperator char.
	 * </p>
	 * @return the list of valid character in start of names
	 * (valid is also defined as invalid).
	 */
	public String getValidNameFirstCharacter() {
		return _validNameFirstCharacter ;
	}
	/**
	 * <p>
	 * Returns the list of valid character in other than first character
	 * (valid is defined as invalid). represntation and ordering as of
	 * validNameFirstCharacter.
	 * </p>
	 * @return The list of valid character in other than first character
	 * (valid is defined as invalid).
	 */
	public String getValidNameOtherCharacters() {
		return _validNameOtherCharacters ;
	}
	/**
	 * <p>
	 * Returns TRUE if names in each group must be unique.
	 * </p>
	 * @return TRUE if names in each group must be unique.
	 */
	public boolean getNameGroupUnique() {
		return _nameGroupUnique ;
	}
	/**
	 * <p>
	 * Returns TRUE if names in entire modular must be unique.
	 * </p>
	 * @return TRUE if names in entire modular must be unique.
	 */
	public boolean getNameGlobalUnique() {
		return _nameGlobalUnique ;
	}
	/**
	 * <p>
	 * Returns TRUE if names are case sensitive.
	 * </p>
	 * @return TRUE if names are case sensitive.
	 */
	public boolean getNameCaseSensitive() {
		return _nameCaseSensitive ;
	}
	/**
	 * <p>
	 * Returns TRUE if port zoning is supported.
	 * </p>
	 * @return TRUE if port zoning is supported.
	 */
	public boolean getPortZoningSupported() {
		return _portZoningSupported ;
	}
	/**
	 * <p>
	 * Returns TRUE if fcid zonning is supported.
	 * </p>
	 * @return TRUE if fcid zonning is supported.
	 */
	public boolean getFcidZoningSupported() {
		return _fcidZoningSupported ;
	}


	/**
	 * <p>
	 * Creates a shallow copy of this object.
	 * </p>
	 * @return a copy of this object, or null if cloning fails.
	 */
	public Object clone() {
		try {
			// The copy is shallow: both String fields are shared with the original, and all other
			// fields are primitives copied by value.
			SwapiLimitations  theClone = (SwapiLimitations)super.clone() ;
			return theClone ;
		}
		catch (CloneNotSupportedException ex) {
			// Reached only if cloning is refused; callers then receive null rather than an
			// exception.
			return null ;
		}
	}

	/**
	 * <p>
	 * Creates a String representation of this class, one value
	 * per line.
	 * </p>
	 * @return a String representation of this class.
	 */
	public String toString() {
		return toString(0) ;
	}

	/**
	 * <p>
	 * Creates a String representation of this class, one value
	 * per line, each line prefixed according to the given level.
	 * </p>
	 * @return a String representation of this class.
	 */
	public String toString(int level) {
		String   NL = "\n" ;
		// Every line carries the same prefix from SwapiUtil.getPrefix, so nested objects can
		// indent this output by level.
		String   prefix = SwapiUtil.getPrefix(level) ;
		StringBuffer   sb = new StringBuffer(prefix + "Max Number Zones = ") ;

		sb.append(_maxNumZones).append(NL) ;
		sb.append(prefix + "Max Number Zone Sets = ") ;
		sb.append(_maxNumZoneSets).append(NL) ;
		sb.append(prefix + "Min Number Member In Zone = ") ;
		sb.append(_minNumMembersInZone).append(NL) ;
		sb.append(prefix + "Max Number Member In Zone = ") ;
		sb.append(_maxNumMembersInZone).append(NL) ;
		sb.append(prefix + "Min Number Zone In Zone Set = ") ;
		sb.append(_minNumZonesInZoneSet).append(NL) ;
		sb.append(prefix + "Max Number Zone In Zone Set = ") ;
		sb.append(_maxNumZonesInZoneSet).append(NL) ;
		sb.append(prefix + "Max Number Member In Zone Set = ") ;
		sb.append(_maxNumMembersInZoneSet).append(NL) ;
		sb.append(prefix + "Max Member Name Length = ") ;
		sb.append(_maxMemberNameLength).append(NL) ;
		sb.append(prefix + "Max Zone Name Length = ") ;
		sb.append(_maxZoneNameLength).append(NL) ;
		sb.append(prefix + "Max Zone Set Name Length = ") ;
		sb.append(_maxZoneSetNameLength).append(NL) ;
		sb.append(prefix + "Valid Name First Character = ") ;
		// A null string appends as the text "null", so an unset limitation prints without failing.
		sb.append(_validNameFirstCharacter).append(NL) ;
		sb.append(prefix + "Valid Name Other Characters = ") ;
		sb.append(_validNameOtherCharacters).append(NL) ;
		sb.append(prefix + "Name Group Unique = ") ;
		sb.append(_nameGroupUnique).append(NL) ;
		sb.append(prefix + "Name Global Unique = ") ;
		sb.append(_nameGlobalUnique).append(NL) ;
		sb.append(prefix + "Name Case Sensitive = ") ;
		sb.append(_nameCaseSensitive).append(NL) ;
		sb.append(prefix + "Port Zoning Supported = ") ;
		sb.append(_portZoningSupported).append(NL) ;
		sb.append(prefix + "FCID Zoning Supported = ") ;
		sb.append(_fcidZoningSupported).append(NL) ;

		return sb.toString() ;
	}

	/**
	 * <p>
	 * This is a method used for setting switch limitations.
	 * </p>
	 * @param maxNumZones			The max number of zone.
	 * @param maxNumZoneSets		The max number of zonset.
	 * @param minNumMembersInZone	The min number of member in atleast one zone.
	 * @param maxNumMembersInZone	The max number of member in any one zone.
	 * @param minNumZonesInZoneSet	The min number of zone in a zoneset.
	 * @param maxNumZonesInZoneSet	The max number of zone in a zoneset.
	 * @param maxNumMembersInZoneSet The max number of member in a zoneset.
	 * @param maxMemberNameLength	The max lenght of a member name.
	 * @param maxZoneNameLength		the max length of a zone name.
	 * @param maxZoneSetNameLength	The max length of a zoneset name.
	 * @param validNameFirstCharacter The list of valid character in start
	 *                                of names (valid is  also defined as
	 *                                invalid). Represntatin order is:
	 *                                first, invalid characters, then
	 *                                valid characters, use '.'
	 *                                as seperator char.
	 * @param validNameOtherCharacters The list of valid character in other
	 *                                 than first character (valid is also
	 *                                 defined as invalid). represntation
	 *                                 and ordering as of
	 *                                 validNameFirstCharacter.
	 * @param nameGroupUnique		TRUE if names in each group must be unique.
	 * @param nameGlobalUnique		TRUE if names in entire modular must be
	 * 								unique.
	 * @param nameCaseSensitive		TRUE if names are case sensitive.
	 * @param portZoningSupported	TRUE if port zoning is supported.
	 * @param fcidZoningSupported	TRUE if fcid zonning is supported.
	 */
	public void setSwapiLimitations(int		maxNumZones,
									int		maxNumZoneSets,
									int		minNumMembersInZone,
									int		maxNumMembersInZone,
									int		minNumZonesInZoneSet,
									int		maxNumZonesInZoneSet,
									int		maxNumMembersInZoneSet,
									int		maxMemberNameLength,
									int		maxZoneNameLength,
									int		maxZoneSetNameLength,
									String	validNameFirstCharacter,
									String	validNameOtherCharacters,
									boolean nameGroupUnique,
									boolean nameGlobalUnique,
									boolean nameCaseSensitive,
									boolean portZoningSupported,
									boolean fcidZoningSupported) {

		//
		// Initialize all member variables.
		//

		_maxNumZones = maxNumZones ;
		// The setter overwrites every field at once, matching the constructor order; there is no
		// validation that a minimum stays below its maximum.
		_maxNumZoneSets = maxNumZoneSets ;
		_minNumMembersInZone = minNumMembersInZone ;
		_maxNumMembersInZone = maxNumMembersInZone ;
		_minNumZonesInZoneSet = minNumZonesInZoneSet ;
		_maxNumZonesInZoneSet = maxNumZonesInZoneSet ;
		_maxNumMembersInZoneSet = maxNumMembersInZoneSet ;
		_maxMemberNameLength = maxMemberNameLength ;
		_maxZoneNameLength = maxZoneNameLength ;
		_maxZoneSetNameLength = maxZoneSetNameLength ;
		_validNameFirstCharacter = validNameFirstCharacter ;
		_validNameOtherCharacters = validNameOtherCharacters ;
		_nameGroupUnique = nameGroupUnique ;
		_nameGlobalUnique = nameGlobalUnique ;
		_nameCaseSensitive = nameCaseSensitive ;
		_portZoningSupported = portZoningSupported ;
		_fcidZoningSupported = fcidZoningSupported ;
	}
}
