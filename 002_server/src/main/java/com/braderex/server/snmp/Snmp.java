/*
 * Wraps one shared SnmpSession in a lazily created instance and offers typed get, get-next and set
 * helpers over it. Each helper builds a request with createSnmpPDU from the address item's IP,
 * community string and timeout, adds var binds, sends it synchronously through the shared session,
 * and returns null (or false) when resolution fails, no response arrives or the agent reports an
 * error. checkMIBAvailability probes several OIDs at once with GET-NEXT, shrinking the request
 * after noSuchName errors. Static helpers convert between longs, byte arrays and hex text.
 * getInstance and closeInstance synchronize on the Snmp class object.
 */
package com.braderex.server.snmp;

import com.braderex.common.debug.StackInspector;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The <code>Snmp</code> class offers methods to simplify the SNMP
 * operations such as get and set methods. A singleton instance
 * is used by the BradeRex core.
 */
public class Snmp 
{
    private static Object          lock                   = "lock";	
	private static Snmp             s_instance              = null;
    /**
     * Fallback timeout used by createSnmpPDU when the address item reports a timeout of zero or
     * less.
     */
    public static int              DEFAULT_TIMEOUT         = 1500;
    public static int              DEFAULT_RETRY_COUNT     = 1;
    public static String           DEFAULT_READ_COMMUNITY_STRING  = "public";
    public static String           DEFAULT_WRITE_COMMUNITY_STRING = "private";    
	/**
	 * Hex digits indexed by nibble value 0 to 15; toHexString looks up each half byte here, so
	 * output is always uppercase.
	 */
	final static char[]            s_hexCharacters         = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    /**
     * Ends with a dot so instance suffixes append directly, e.g. sysNameID becomes
     * ".1.3.6.1.2.1.1.5.0".
     */
    public static final String	mib2					= ".1.3.6.1.2.1.";
	public static final String	sysDescriptionID	    = mib2 + "1.1.0";
	public static final String	sysObjectID			    = mib2 + "1.2.0";
	public static final String	sysNameID			    = mib2 + "1.5.0";	
private SnmpSession m_session ;
   
    
    /**
     * Shared by every caller of getThreadNameSuffix and advanced only inside that static
     * synchronized method, so each call sees a distinct number.
     */
    static int  s_instanceCounter = 0;
    /**
     * Monitor for getInstance and closeInstance, filled on first use through loadClass.
     */
    static Class snmpClassRef;


    /**
     * Create a thread name suffix as (~ . counter)
     */
    static synchronized String getThreadNameSuffix()
    {
        // Takes the trimmed text of stack frame 3 from StackInspector, i.e. a frame above this
        // method, so the suffix reflects who called in rather than this class.
        String pkgName = StackInspector.getLineInStackTrace(3);
        pkgName     = pkgName.trim();
        String suffix  = "";
        
        //Get suffix from caller's brief class name
        int index = pkgName.lastIndexOf('/');
        // With a '/', the suffix is "(" plus everything after the last slash; without one, it is
        // the text from the last '(' onward, e.g. a frame line ending in "(B.java:40)" gives
        // "(B.java:40)". With neither, the suffix stays empty.
        if (index >= 0)
        {                     
             suffix = new StringBuffer("(")
                             .append(pkgName.substring(index+1))
                             .toString();
        }
        else
        {
            index = pkgName.lastIndexOf('(');
            if (index >= 0) suffix = pkgName.substring(index);
        }
        // The counter goes after a dot, so the first call for that frame above would return
        // "(B.java:40).1".
        s_instanceCounter++;
        
        //Append an counter to make it unique
        return new StringBuffer(suffix)
                   .append(".")
                   .append(s_instanceCounter)
                   .toString();
    }
                    

    /**
     * Create a singleton instance to use by the BradeRex core.
     */
    private Snmp()
    {
    	try  { 	
                getThreadNameSuffix();
                // If opening the session throws SocketException, only the trace is printed and
                // m_session stays null for the life of the singleton.
                m_session = new SnmpSession();
		    }
		 	catch(SocketException se) { se.printStackTrace(); }			    				
    }
    
    /**
     * Returns a PDU with no var binds; callers add them. SET requests carry the write community
     * and every other type the read community. On UnknownHostException the trace is printed and
     * null is returned instead of throwing, so callers must expect a null PDU.
     */
    public SnmpPDU createSnmpPDU(SimpleIPAddrItem ipInfo, int command) throws UnknownHostException
    {	 
		try
		{
            InetAddress.getByName(ipInfo.getIP()); 
            SnmpPDU pdu = new SnmpPDU();
            pdu.setAgentAddress(InetAddress.getByName(ipInfo.getIP()));
            pdu.setPDUType(command);
            if (command == SnmpPDU.SET_REQUEST_ID)
            {
                 pdu.setCommunityString(ipInfo.getWriteCommunityString());
            }
            else
            {
                 pdu.setCommunityString(ipInfo.getReadCommunityString());
            }
            int timeout = ipInfo.getSNMPTimeOut();
            // Zero or negative item timeouts mean "not configured", so DEFAULT_TIMEOUT is used
            // instead.
            if (timeout > 0)
            {
                pdu.setTimeout(timeout);
            }
            else
            {
                pdu.setTimeout(Snmp.DEFAULT_TIMEOUT);
            }
            return pdu;
        }
        catch(UnknownHostException uhe)
        {
        	uhe.printStackTrace();
        }
        return null;
    }
    
    public static Snmp getInstance()
    {
        // The unsynchronized check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each building a session.
        if (s_instance == null)
        {
        	synchronized (snmpClassRef == null? 
        	    snmpClassRef = loadClass("com.braderex.server.snmp.Snmp"): 
        	    snmpClassRef)
            {
            	if (s_instance == null)
                {
                	s_instance = new Snmp();
                }
            }
        }
        return s_instance;
    }

    /**
     * Closes the shared session under the same monitor as getInstance but leaves s_instance set,
     * so a later getInstance returns this same object with its closed session.
     */
    public static void closeInstance()
    {
    	synchronized (snmpClassRef == null? 
    		snmpClassRef = loadClass("com.braderex.server.snmp.Snmp"): 
            snmpClassRef) 
        {
            if (s_instance != null)
            {
                s_instance.close();
            }
        }
    }
    
    synchronized void close()
    {
        m_session.close();
    }
    
    public SnmpSession getSnmpSession()
    {
        return m_session;
    }

    /**
     * An IOException from the session is printed and turned into a null result, the same signal
     * used for no response.
     */
    public SnmpPDU syncSend(SnmpPDU request)
    {
        SnmpPDU pdu = null;
        try { pdu = m_session.syncSend(request); }
        catch(IOException ie) { ie.printStackTrace(); }
        return pdu;
    }

    public SnmpVar getSnmpVar(SimpleIPAddrItem ipInfo, String oid, boolean getNext)
    {
         SnmpVarBind result = getSnmpVarBind(ipInfo, oid, getNext);
         if (result != null)
         {
             return result.getVariable();
         }
         return null;
    }

    /**
     * Sends all OIDs in one GET or GET-NEXT request and returns the values in request order. Null
     * is returned if the agent reports any error, no response arrives, or the response holds a
     * different number of var binds than OIDs requested; a partial answer is never returned.
     */
    public SnmpVar[] getSnmpVars(SimpleIPAddrItem ipInfo, String[] oids, boolean getnext)
    {
        try
        {
            int i = 0;
            SnmpPDU pdu = createSnmpPDU(ipInfo, (getnext) ? SnmpPDU.GET_NEXT_REQUEST_ID : SnmpPDU.GET_REQUEST_ID);            
            for(i = 0; i < oids.length; i++)
            {
                pdu.addNullVarBind(new OID(oids[i]));
            }
            SnmpPDU response = m_session.syncSend(pdu);            
            if (response != null && response.getErrorStatus() == SnmpPDU.NO_ERROR)
            {
                int size = response.getVarBindCount();
                if (size == oids.length)
                {
        		    SnmpVar[] values = new SnmpVar[size];
        		    for(i=0; i < size; i++)
        		    {
                        values[i] =  response.getVarBind(i).getVariable();
                    }
                    return values;
                }
            }			
        }
        catch(UnknownHostException uhe)
        {
        	uhe.printStackTrace();
        }
        catch(Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Only the first var bind of the response is returned. With getnext true its object ID is the
     * agent's next OID, not the one requested, which getNextOID relies on.
     */
    public SnmpVarBind getSnmpVarBind(SimpleIPAddrItem ipInfo, String oidString, boolean getnext)
    {
        try
        {
            SnmpPDU pdu = createSnmpPDU(ipInfo, (getnext) ? SnmpPDU.GET_NEXT_REQUEST_ID : SnmpPDU.GET_REQUEST_ID);            
            pdu.addNullVarBind(new OID(oidString));
            SnmpPDU response = m_session.syncSend(pdu);
            if (response != null && response.getErrorStatus() == SnmpPDU.NO_ERROR)
            {
                return response.getVarBind(0);
            }
        }
        catch(UnknownHostException uhe)
        {
        	uhe.printStackTrace();
        }
        catch(Exception e) { e.printStackTrace(); }
        return null;
    }
    
    /**
     * Get the next available OID object ID after the specified OID.
     */
    public String getNextOID(SimpleIPAddrItem ipInfo, String oidString)
    {
        // Null means the request failed; otherwise the text is the OID the agent reported as
        // following oidString.
        SnmpVarBind vb = getSnmpVarBind(ipInfo, oidString, true);
        if (vb == null) return null;
        return vb.getObjectID().toString();
    }

    /**
     * Set the value associated with the specified OID.
     */
     public boolean set(SimpleIPAddrItem ipInfo, String oid, SnmpVar value)
     {
        try
        {
            SnmpPDU pdu = createSnmpPDU(ipInfo, SnmpPDU.SET_REQUEST_ID);
            SnmpVarBind varbind = new SnmpVarBind(new OID(oid), value);
            pdu.addVarBind(varbind);
            SnmpPDU response = m_session.syncSend(pdu);
            if (response != null && response.getErrorStatus() == SnmpPDU.NO_ERROR)
            {
                return true;
            }
        }
        catch(UnknownHostException uhe)
        {
        	uhe.printStackTrace();
        }
        catch(Exception e) { e.printStackTrace(); }
        return false;
     }

    /**
     * Get the data associated with the specified OID.
     */
     public String getString(SimpleIPAddrItem ipInfo, String oidString)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, oidString, false);
        if (varbind != null)
        {
            return varbind.getVariable().toString();
        }
        return null;
     }

    /**
     * Get the data associated with the OID following the specified OID.
     */
     public String getNextString(SimpleIPAddrItem ipInfo, String oidString)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, oidString, true);
        if (varbind != null)
        {
            return varbind.getVariable().toString();
        }
        return null;
     }

    /**
     * Get the hex string of the value represented by the specified OID.
     */
     public String getHexString(SimpleIPAddrItem ipInfo, String oidString)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, oidString, false);
        if (varbind != null)
        {
            // toHexString gives null for an empty value, so an empty octet string and a failed
            // request look the same to the caller.
            return toHexString(varbind.getVariable().toBytes());
        }
        return null;
     }

    /**
     * Get the hex string of the value represented by the OID following the specified OID.
     */
     public String getNextHexString(SimpleIPAddrItem ipInfo, String oidString)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, oidString, true);
        if (varbind != null)
        {
            return toHexString(varbind.getVariable().toBytes());
        }
        return null;
     }

    /**
     * Get the integer data associated with the specified OID.
     */
     public Number getInteger(SimpleIPAddrItem ipInfo, String objectID)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, objectID, false);
        if (varbind != null)
        {
            try
            {
               // The cast succeeds only if toValue returns a Number for this variable type;
               // otherwise the trace is printed and null returned, as for a failed request.
               return (Number)varbind.getVariable().toValue();
            }
            catch(ClassCastException cce) { cce.printStackTrace(); }
        }
        return null;
     }

    /**
     * Get the integer data associated with the OID following the specified OID.
     */
     public Number getNextInteger(SimpleIPAddrItem ipInfo, String objectID)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, objectID, true);
        if (varbind != null)
        {
            try
            {
               return (Number)varbind.getVariable().toValue();
            }
            catch(ClassCastException cce) { cce.printStackTrace(); }
        }
        return null;
     }

     /**
     * Get the 64 bit counter data associated with the specified OID.
     */
     public BigInteger getCounter64(SimpleIPAddrItem ipInfo, String objectID)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, objectID, false);
        if (varbind != null)
        {
            try
            {
                // Succeeds only when the variable's value is a BigInteger; any other type falls
                // into the ClassCastException branch and yields null.
                return (BigInteger)varbind.getVariable().toValue();
            }
            catch(ClassCastException cce) { cce.printStackTrace(); }
        }
        return null;
     }

    /**
     * Get the 64 bit counter data associated with the OID following the specified OID.
     */
     public BigInteger getNextCounter64(SimpleIPAddrItem ipInfo, String objectID)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, objectID, true);
        if (varbind != null)
        {
            try
            {
               return (BigInteger)varbind.getVariable().toValue();
            }
            catch(ClassCastException cce) { cce.printStackTrace(); }
        }
        return null;
     }

    /**
     * Get the unsigned integer data associated with the specified OID.
     */
     public Long getUnsignedInt(SimpleIPAddrItem ipInfo, String objectID)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, objectID, false);
        if (varbind != null)
        {
            try
            { 
               // Requires toValue to return a Long, which distinguishes this from getInteger's
               // looser Number cast.
               return (Long)varbind.getVariable().toValue();
            }
            catch(ClassCastException cce) { cce.printStackTrace(); }
        }
        return null;
     }

    /**
     * Get the unsigned integer data associated with the OID following the specified OID.
     */
     public Long getNextUnsignedInt(SimpleIPAddrItem ipInfo, String objectID)
     {
        SnmpVarBind varbind = getSnmpVarBind(ipInfo, objectID, true);
        if (varbind != null)
        {
            try
            {
               return (Long)varbind.getVariable().toValue();
            }
            catch(ClassCastException cce) { cce.printStackTrace(); }
        }
        return null;
     }

    /**
     * Check which of the given OIDs have data on the agent, using GET-NEXT
     * requests and retrying with fewer OIDs on a noSuchName error.
     *
     * @return HashMap
     *         key is the requested OID object, value is the returned var bind.
     */
    public static HashMap  checkMIBAvailability(SimpleIPAddrItem ipInfo, OID[] oids)
    {
           	 
        // The OIDs are copied and sorted so that shrinking the request after an error always drops
        // the highest OIDs, and the same order maps response var binds back by index. Result keys
        // are the caller's OID objects.
        int reqLength = oids.length;
        ArrayList requests = new ArrayList(reqLength);
		int index;
		for(index=0;index< reqLength;index++) 
		{
		     requests.add(oids[index]);
		}
		Collections.sort(requests);
        HashMap results  = new HashMap();
        Snmp snmp = getInstance();
        InetAddress address = null;
        try { address = InetAddress.getByName(ipInfo.getIP()); }
        catch(UnknownHostException uhe) { }
		while(reqLength > 0)
		{
		    SnmpPDU pdu = new SnmpPDU();
		    for(index=0;index < reqLength;index++)
		    {
		        pdu.addNullVarBind((OID)requests.get(index));
		    }
        	pdu.setPDUType(SnmpPDU.GET_NEXT_REQUEST_ID);
        	pdu.setAgentAddress(address);
        	pdu.setCommunityString(ipInfo.getReadCommunityString());
        	// Uses the item's timeout as is, without the DEFAULT_TIMEOUT fallback that
        	// createSnmpPDU applies.
        	pdu.setTimeout(ipInfo.getSNMPTimeOut());
        	SnmpPDU response = snmp.syncSend(pdu);
        	SnmpVarBind varbind;
            // results is filled only in the success branch, which returns at once, so every other
            // exit, including this one, returns an empty map.
            if (response == null) return results;
            
        	int errStat = response.getErrorStatus();
		    if (errStat == SnmpPDU.NO_ERROR)
		    {
                for(index=0;index < reqLength;index++)
                {
        	    	OID reqOid = (OID)requests.get(index);
        	    	varbind  = response.getVarBind(index);
        	  	    OID respOid = new OID(varbind.getObjectID().toIntArray());
        	  	    // A GET-NEXT answer below the requested OID means the agent holds data in that
        	  	    // subtree; an answer outside it means the subtree is empty there, so that OID
        	  	    // is left out.
        	  	    if (reqOid.isParentOf(respOid)) results.put(reqOid, varbind);
        	  }
		    	return results;
		    }
		    // 2 is the SNMP noSuchName error status
		    else if (errStat != SnmpPDU.NO_SUCH_NAME)
		    {
			   return results;
	    }
		    // The error index picks the new request length. With five OIDs and index 3, three is
		    // less than five, so the next request carries the first three; if the agent again
		    // reports index 3, the lengths are equal and the request drops to two. An index of 0
		    // ends the loop with an empty map.
		    int newLength = response.getErrorIndex();
            if (newLength < reqLength)
		    {
                reqLength = newLength;
            }
            else
            {
                 reqLength = newLength-1;
            }
        }
        return results;
    }

    /**
     * Convert a long value into fixed length byte array.
     */
    public static byte[] toByteArray(long longValue)
    {
        // Writes big-endian from index 7 down, eight bytes whatever the value: 258 gives six zero
        // bytes followed by 1 and 2. The arithmetic shift fills negative values with 0xFF bytes,
        // so -1 gives all eight bytes as 0xFF.
        int index=8;
        byte[] data = new byte[8];
        while(index-- > 0)
        {
            data[index] = (byte)(longValue & 0xFF);
            longValue >>= 8;
        }
        return data;
    }


    /**
     * Convert a hex string into a byte array.
     */
    public static byte[] hexStringToByteArray(String hexString) 
    {
       // Two characters form each byte, high nibble first, after trimming whitespace; an odd
       // trailing character is ignored, so "0115F" gives the bytes 0x01 and 0x15.
       char[] hexArray = hexString.trim().toCharArray();
       int  length    = hexArray.length / 2;
       byte[] value   = new byte[length];
       
       int index  = 0;
       int hexIndex = 0;
       while(index < length)
       {
           value[index] = (byte)((Character.digit(hexArray[hexIndex++],16)<<4) | 
                                    (Character.digit(hexArray[hexIndex++],16)));
           index++;
       }
       return value;
    }
    
    /**
     * Convert a byte array into hex format.
     */
    public static String toHexString(byte[] bArray)
    {
        // Null or empty input returns null rather than an empty string.
        if (bArray != null && bArray.length != 0)
        {
            return toHexString(bArray, bArray.length);
        }
        return null;
    }

    /**
     * Convert a byte array into hex format.
     */
    public static String toHexString(byte[] bArray, int length) 
    { 
        // Masking after the sign-extending read keeps negative bytes correct: -1 gives "FF" and 10
        // gives "0A". The digits carry no separators, and length must not exceed the array length.
        StringBuffer hString = new StringBuffer();
        int c = 0; 
        for (int i = 0; i < length; i++)
        { 
            c = bArray[i]; 
            int lsb = c & 0xF;
            int msb = (c >> 4) & 0xF; 
            hString.append(s_hexCharacters[msb]);
            hString.append(s_hexCharacters[lsb]);
        }
        return hString.toString();
    }
    
    /**
     * Print the byte array as comma separated values.
     */
    private static void printbArray(byte[] bArray) 
    { 
        // Prints the signed decimal value of each byte, comma separated with a newline after the
        // last, e.g. {1, -1} prints "1,-1".
        int c = 0; 
        for (int i = 0; i < bArray.length; i++)
        { 
            c = bArray[i]; 
            if (i<bArray.length-1) System.out.print(c+",");
            else                   System.out.println(c+"");
        }
    }
    
    
	/**
	 * Plain GET of the instance OID ".1.3.6.1.2.1.1.1.0"; null if the agent cannot be reached or
	 * reports an error.
	 */
	public String getSysDescription ( SimpleIPAddrItem  ipInfo)
	{
		return getString(ipInfo,sysDescriptionID);
	}

	public String getSysName (SimpleIPAddrItem ipInfo)
	{
		return getString(ipInfo,sysNameID);
	}		

	public String getSysObjectID (SimpleIPAddrItem ipInfo)
	{
		return getString(ipInfo,sysObjectID);
	
	}  

    
    // /////////////////////////////////////////
    // Test Cases
    // /////////////////////////////////////////
    public static void main(String[] args)
    {
        try
        {
            // Round-trips a fixed hex string through both converters, so the printed value should
            // match the input text.
            System.out.println("Value : " + toHexString(hexStringToByteArray("0115FC1000AA")));
	        // Needs an agent address as the first argument and reads a second argument, so fewer
	        // than two arguments end in an exception caught below.
	        SimpleIPAddrItem ip = new SimpleIPAddrItem(args[0], null);

            String community = args[1];
            Snmp snmp = getInstance();
            {
                System.out.println("Sys OID : " + snmp.getSysObjectID(ip));
                // GET-NEXT on the object without its instance suffix returns whatever the agent
                // reports as following it.
                System.out.println("Sys Description : " + snmp.getNextString(ip, ".1.3.6.1.2.1.1.1"));
                System.out.println("System uptime : " + snmp.getNextUnsignedInt(ip, ".1.3.6.1.2.1.1.3"));
                System.out.println("Sys Location : " + snmp.getString(ip, ".1.3.6.1.2.1.1.6.0"));
                System.out.println("Sys Location : " + snmp.getString(ip, ".1.3.6.1.2.1.1.6.0"));

	            String[] oidStrings = { 
	                  ".1.3.6.1.2.1.1.5",
	                  ".1.3.6.1.3.94.1.6.1",
	                  ".1.3.6.1.3.94.1.12.1",
	                  ".1.3.6.1.3.94.1.10.1",
	                  ".1.3.6.1.3.94.4.5.1"
	                    };
                OID[] oids = new OID[oidStrings.length];
                for(int i=0; i < oidStrings.length; i++)
                {
                    oids[i] = new OID(oidStrings[i]);
                }
	                
	            // Only the first four probe results are printed; each flag is true when the agent
	            // returned data under that subtree.
	            HashMap results  = checkMIBAvailability(ip, oids);
				boolean faMib           = results.containsKey(oids[0]);
				boolean faLinkTable     = results.containsKey(oids[1]);  
				boolean faPortTable     = results.containsKey(oids[2]); 
				boolean faStatistics    = results.containsKey(oids[3]); 
		        System.out.println("MIB Availability.");
                System.out.println("FA MIB : " + faMib);
                System.out.println("FA Link Table : " + faLinkTable);
                System.out.println("FA Port Table : " + faPortTable);
                System.out.println("FA Statistics : " + faStatistics);
            }
        }
        
        catch(Exception e) { e.printStackTrace(); }
    }
    
    // //////////////////////////////////////
    // loadClass
    // //////////////////////////////////////
    static Class loadClass(String className)
    {
         try
         {
              // Turns the checked ClassNotFoundException into an unchecked error so the
              // synchronized expressions in getInstance and closeInstance can call this inline.
              return Class.forName(className);
         }
         catch(ClassNotFoundException e)
         {
              throw new NoClassDefFoundError(e.getMessage());
         }
    }
}
