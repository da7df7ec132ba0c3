package com.braderex.server.event;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.EventLevel;
import com.braderex.common.exception.EOLException;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.TextFileReader;
import com.braderex.server.BradeRexServerConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The TrapEventCatalog maintains a mapping from the vendor specific
 * information to a specifed event description. The information consists
 * of a vendor and numeric trap codes to a englisth description of what
 * the trap means.
 *
**/

public class TrapEventCatalog
{
    /**
     * Lazily created without synchronization, so concurrent first calls may build more than one
     * instance.
     */
    public static TrapEventCatalog _instance = null;
    private Map _map = null;
    private static final char[] DELIM = { ';' };
    private final static String _delimiter = new String(DELIM);

    /**
     * constructor
     * loads the trap dictionary into the hash table
     */

    private TrapEventCatalog()
    {
	_map = new HashMap();
	// A failed load only logs; the instance is still returned, with an empty or partly filled map.
	if ( ! initHashTable() )
	    Debug.println(Debug.INFORMATIONAL, "TE>>> Trap Event Table not initailize");
    }

    public static TrapEventCatalog getInstance()
    {
	if ( _instance == null )
	    _instance = new TrapEventCatalog();
        return _instance;
    }

    /**
     * getValue - shall return detailed information from
     * passing in host vendor string and not matching OID into
     * hashtable
     *
     * @param key - vendor and trap info in this format: vendor.genericCode.specificCode
     * @return detail_information
     */

    public EventInfo getValue(String key)
    {
	// Key format is vendor.generic.specific, e.g. "McDataES1000.6.1"; returns null when there is
	// no entry.
	return (EventInfo) _map.get(key);
    }

    /**
     * initHashTable - shall load hashtable with all trap info
     * from the trap dictionary file. When load the hashtable it
     * makes sure the file is valid info.
     *
     * returns true, if file load correctly
     * returns false, if file does not exist or bad info in file
     *
     * @return boolean
     */

    public boolean initHashTable()
    {
	// Clears before reloading, so a reload that fails partway leaves only the lines read so far.
	_map.clear();
	TextFileReader fp = null;

	try
	{
	    fp = new TextFileReader(BradeRexServerConstants.TRAP_DICTIONARY_FILE, _delimiter);
	    fp.setLineMode(true);
	}
	catch ( Exception e )
	{
	    Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.EVENT_TAG, e.toString());
	    // On open failure the map is left empty, so lookups simply find no entry.
	    _map = new HashMap();
	    return false;
	}

	while (fp.hasMoreData())
	{
	    String vendor = null;
	    String description = null;
	    String detail = null;
	    String key = null;
	    String severityString = null;
	    EventLevel level = EventLevel.NO_EVENT_LEVEL;
	    int genericCode = 0;
	    int specificCode = 0;
	     
	    try
	    {
		vendor = fp.readString();
		genericCode = fp.readInt();
		specificCode = fp.readInt();

		severityString = fp.readString();
		level = EventLevel.NO_EVENT_LEVEL;

		// Any severity text other than these three stays NO_EVENT_LEVEL.
		if (severityString.equals("FATAL"))
		   level = EventLevel.FATAL;
		else if (severityString.equals("WARNING"))
		   level = EventLevel.WARNING;
		else if (severityString.equals("INFORMATIONAL"))
		   level = EventLevel.INFORMATIONAL;

		description = fp.readString();
		detail = fp.readString();
	    } 
	    catch ( ParseException pe )
	    {  
		Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.EVENT_TAG," Parsing error, " + pe);
		// A parse error stops the whole load and returns false, keeping entries already added. The
		// finally block still runs first and stores the partly read line.
		return false;
	    }
	    catch ( IOException ioe )
	    {
		// do nothing
	    }
	    catch ( EOLException ex )
	    {
		// do nothing
	    }
	    finally
	    {
		// add key/value to hashtable
		key = vendor + "." + genericCode + "." + specificCode;
		// Runs after every read attempt, including IO or end-of-line errors, so short lines are
		// stored with null fields and zero codes. A later line with the same key replaces an
		// earlier one.
		_map.put(key, new EventInfo(vendor, level, description, detail));
	    }
	    
	    try
	    {
		// Advances to the next line whatever happened above, so one short line does not shift the
		// fields of the next.
		fp.nextLine();
	    }
	    catch ( IOException ex )
	    {
		// do nothing
	    }
	}
	return true;
    }

    /**
     * toString - returns vendor string and detailed
     * information. Mainly for debugging
     *
     * @return vendor information and detailed information
     */

    public String toString()
    {
        String s = new String(getClass().getName() + "Size: " + _map.size() + "\n");
        Set set = _map.keySet();
	
	Iterator itr = set.iterator();

	while (itr.hasNext())
	{
	    String key = itr.next().toString();
	    Object value = _map.get(key);
	    // Each value is non-null here, since every stored entry is a new EventInfo.
	    s += key + ": " + value.toString() + "\n";
	}
	return s;
    }

    public int getSize() { return _map.size(); }
}
