package com.braderex.server.snmp;

import com.braderex.common.snmp.OID;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The is a map based data structure where OIDs are used as keys 
 * and can have wildcard characters ,e.g. '.1.3.4.5.*'. Strings are converted
 * into OID before lookup or parsing.
 *
 * By design
 *    1) wild card (*) does not support recursive OIDs and
 *    2) OIDs with wildcard are stored in a seperate map.   
 */
public class OIDMap
{
    /**
     * Exact OIDs, looked up by equality; wildcard keys never go here.
     */
    private HashMap  _regularOidMap = new HashMap();
    /**
     * Wildcard OIDs, iterated longest first, so the first parent found during lookup is the most
     * specific match.
     */
    private TreeMap _starOidMap   = new TreeMap(s_reverseLengthComparator); 
    
    /**
     * Orders by decreasing OID length, and by reverse compareTo when lengths tie, so distinct keys
     * of equal length are not collapsed into one TreeMap entry.
     */
    static Comparator s_reverseLengthComparator = new Comparator()
    {
        public int  compare(Object oidObj, Object oidObj1)
        {
               // Sort by decreasing length
        	if (oidObj == oidObj1) return 0;
        	// A null key is placed after every non-null key.
        	if (oidObj == null) return Integer.MAX_VALUE;
            try
            {
	               OID oid1 = (OID)oidObj1;
	               OID oid  = (OID)oidObj;
	               int lengthDiff = oid1.length() - oid.length();
	               if (lengthDiff == 0) return oid1.compareTo(oid);
	               return lengthDiff;	
            }
            catch(ClassCastException cce)
            {
            	// Fallback order by hash for keys that are not OIDs; two distinct objects with
            	// equal hashes compare equal here.
            	return oidObj1.hashCode() - oidObj.hashCode();
            }
         }
     };
	/**
	 * Constructor.(Does nothing)	
	 */
	public OIDMap() {}

    /**
     * Associates the specified value with the specified key in this map. 
     * If the map previously contained a mapping for this key,the old 
     * value is replaced.
     */
    public void put(String key, Object value)
    {
        put(new OID(key), value); 
    }
    
    /** 
     * Returns the value to which this map maps the specified key. 
     * Returns null if the map contains no mapping for this key.
     */
    public Object get(String key)
    {
        return get(new OID(key));
    }


    /** 
     * Associates the specified value with the specified key in this map. 
     * Wildcard OIDs are stored separately from regular OIDs.
     */
    public void put(OID key, Object value)
    {
    	// isBaseOid selects the wildcard map; the same key put again replaces the earlier value in
    	// that map.
    	if (key.isBaseOid()) _starOidMap.put(key, value);
        else                   _regularOidMap.put(key, value);
    }
    
    /** 
     * Returns the value to which this map maps the specified key. 
     * Returns null if the map contains no mapping for this key. 
     * If no exact match is found, the longest matching wildcard OID is used. 
     */
    public Object get(OID key)
    {
    	Object value = null;
        // A wildcard key is matched only exactly against other wildcard keys, never against a more
        // general wildcard.
        if (key.isBaseOid())
        {
        	value = _starOidMap.get(key);
        }
        else
        {
            value = _regularOidMap.get(key);
            // A stored null value is treated like a missing key and falls through to the wildcard
            // search.
            if (value == null)
            {
                   Iterator itr = _starOidMap.keySet().iterator();
                   for(;itr.hasNext();)
                   {
                   	  OID starKey = (OID)itr.next();
                   	  // Longest-first order means for ".1.3.4.5.7.8" the ".1.3.4.5.*" entry wins
                   	  // over ".1.3.4.*" and ".1.3.*".
                   	  if (starKey.isParentOf(key))
                   	  {
                   	  	 value = _starOidMap.get(starKey);
                   	  	 break;
                   	  }
                   }
            }
       }
       return value;        
    }

    // //////////////////////////////////////////////
    // Test Cases
    // ///////////////////////////////////////////// 
    public static void main(String[] args)
    { 
    	OIDMap map = new OIDMap();
        map.put(new OID(".1.3.*"), ".1.3.*");
        map.put(".1.3.4.*", ".1.3.4.*");
        map.put(".1.3.4.5.*", ".1.3.4.5.*");
        map.put(".1.3.4.6.7", ".1.3.4.6.7");
        map.put(new OID(".1.3.4"),   new OID(".1.3.4"));
        System.out.println(".1.3 : " + map.get(".1.3"));
        System.out.println(".1.3.4 : " + map.get(".1.3.4"));
        System.out.println(".1.3.4.* : " + map.get(".1.3.4.*"));
        System.out.println(".1.3.4.5 : " + map.get(".1.3.4.5"));        
        System.out.println(".1.3.4.6.7 : " + map.get(".1.3.4.6.7"));
        System.out.println(".1.3.4.6.7.8 : " + map.get(".1.3.4.6.7.8"));
        System.out.println(".1.3.4.5.7.8 : " + map.get(".1.3.4.5.7.8"));
    } 
}
