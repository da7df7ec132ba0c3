/*
 * Models an SNMPv1 trap PDU holding an enterprise OID, an agent address kept as text, generic and
 * specific trap codes, an uptime and an ordered list of Varbind objects. decode reads the six
 * parts of an incoming Asn1Value in a fixed order and converts each one with the static helpers
 * toStringOID, toString, toInt and toLong. encode rebuilds the same six parts in the same order.
 * The static toString overloads turn Asn1Value trees, byte arrays, epoch times and padded integers
 * into text for debug output and for the instance toString. A single static Calendar is reused by
 * every call to toString(long).
 */
package com.braderex.server.snmp;

import com.braderex.common.coremodel.IPAddress;
import com.braderex.common.debug.Debug;

import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import jmgmt.asn1.Asn1Value;
import jmgmt.asn1.OID;
import jmgmt.snmp.io.SMI;
import jmgmt.snmp.io.SnmpDecodeException;
import jmgmt.snmp.io.Varbind;

public class SnmpV1TrapPdu {

  public static String ANEW_LINE = "\n";
  public static String ACOMMA = ",";
  public static String ACOMMA_SPACE = ", ";


  public static String ACOLON = ":";

// set to false for product
  public static boolean debugSnmpV1TrapPdu = false;

    public static final int SNMP_V1 = 0;

    /*
     * Error status values in error-status field
     */
    public static final int NO_ERROR = 0, 
      TOO_BIG = 1,
      NO_SUCH_NAME = 2,
      BAD_VALUE = 3,
      READ_ONLY = 4, 
      GEN_ERR = 5;

    /*
     * Generic trap codes of a trap PDU
     */
    public static final int COLD_START = 0, 
      WARM_START = 1,
      LINK_DOWN = 2, 
      LINK_UP = 3, 
      AUTHENTICATION_FAILURE = 4,
      EGP_NEIGHBOR_LOSS = 5,
      ENTERPRISE_SPECIFIC = 6;

    /**
     * The constructor always overwrites this default; decode passes in the identifier of the
     * incoming value, and encode uses it as the outer tag.
     */
    private int _id = SMI.TRAP_ID;
    private String _enterprise = null;
    /**
     * Kept as text and turned into bytes only in encode, where an unresolvable value makes encode
     * return null.
     */
    private String _agentIpAddress = null;
    private int _genericTrap = 0;
    private int _specificTrap = 0;
    private long _timeStamp = 0;
    /**
     * Holds Varbind wrappers rather than raw values, and is non-null once the constructor has run.
     */
    private Vector _varbinds = null;

    /**
     * Constructs trap pdu.
     */
    public SnmpV1TrapPdu(int inId, String inEnterprise, String inAgentIpAddress, 
			 int inGenericTrap, int inSpecificTrap, long inTimeStamp, 
			 Vector inVarbinds) {
      _id = inId;
      _enterprise = inEnterprise;
      _agentIpAddress = inAgentIpAddress;
      _genericTrap = inGenericTrap;
      _specificTrap = inSpecificTrap;
      _timeStamp = inTimeStamp;
      // The Vector must exist before addVarbinds runs, because every add goes through _varbinds. A
      // null inVarbinds leaves the list empty.
      _varbinds = new Vector();
      addVarbinds(inVarbinds);
    }

    /**
     * Enterprise object ID.
     */
    public final String getEnterpriseOID() {
        return _enterprise;
    }

    /**
     * Agent address.
     */
    public final String getAgentIpAddress() {
        return _agentIpAddress;
    }

    /*
     * Generic trap code
     */
    public final int getGenericTrapCode() {
        return _genericTrap;
    }

    /*
     * Trap code local to enterprise MIB
     */
    public final int getSpecificTrapCode() {
        return _specificTrap;
    }

    /**
     * Time stamp of the trap, as agent up time.
     */
    public final long getUpTime() {
        return _timeStamp;
    }

    /**
     * Appends a variable binding.
     */
    public void addVarbind(Object v) {
      // Null entries are skipped silently, so the stored count can be smaller than the input
      // count.
      if (v != null) {
	_varbinds.addElement(new Varbind(v));
      }
    }

    /**
     * Appends a variable bindings from array.
     */
    public void addVarbinds(Object[] v) {
      if (v != null) {
	for (int i = 0; i < v.length; i++) {
	  addVarbind(v[i]);
	}
      }
    }

    /**
     * Appends a variable bindings from vector.
     */
    public void addVarbinds(Vector v) {
      if (v != null) {
        Enumeration e = v.elements();
        while (e.hasMoreElements()) {
  	  addVarbind(e.nextElement());
        }
      }
    }

    /**
     * Appends variable bindings from Object that can be Vector or Object Array.
     */
    public void addVarbinds(Object v) {
      // The overload is chosen at run time. A null argument matches neither instanceof test, so it
      // throws ClassCastException rather than adding nothing.
      if (v instanceof Vector) addVarbinds((Vector)v);
      else if (v instanceof Object[]) addVarbinds((Object[])v);
      else throw new ClassCastException("trap pdu varbinds");
    }
			       
    /*
     * Returns BER encoding
     */
    public Asn1Value encode() {
      // Varbinds are encoded in insertion order, each one through its own Varbind.encode.
      Asn1Value[] vb = new Asn1Value[_varbinds.size()];
      for (int i = 0; i < vb.length; i++) {
        vb[i] = ((Varbind)_varbinds.elementAt(i)).encode();
      }
      byte[] address = null;
      try {
        address = IPAddress.toByteArray(_agentIpAddress);
      }
      catch (UnknownHostException uhe) {
        // An address that cannot be converted yields null instead of an exception, so callers must
        // check the result.
        return null;
      }
      // create Asn1 Value for unsigned time
      Asn1Value timeStampAsn1Value = new Asn1Value(_timeStamp);
      // Retags the long so it is written with the TimeTicks tag instead of the tag the plain long
      // constructor gives.
      timeStampAsn1Value.identifier = SMI.TIME_TICKS_ID;
      
      // The order here (enterprise, address, generic, specific, time stamp, varbinds) must match
      // the indexes 0 to 5 that decode reads.
      Asn1Value[] content = { new Asn1Value(_enterprise),
			      new Asn1Value(SMI.IP_ADDRESS_ID, address),
			      new Asn1Value(_genericTrap),
			      new Asn1Value(_specificTrap),
			      timeStampAsn1Value,
			      new Asn1Value(vb) }; 
      return new Asn1Value(_id, content);
    }

    /*
     * Get variable bindings
     */
    public Varbind[] getVarbindArray() {
      if (_varbinds == null) {
	return null;
      }
      // Returns a new array, so resizing it does not change the PDU, but the Varbind objects
      // inside it are shared.
      Varbind[] result = new Varbind[_varbinds.size()];
      _varbinds.copyInto(result);
      return result;
    }

    /*
     * Get individual Varbind
     */
    public Varbind getVarbind(int index) {
      // An index at or past the end gives null. A negative index reaches elementAt, which throws
      // ArrayIndexOutOfBoundsException.
      if (_varbinds == null || _varbinds.size() <= index) {
	return null;
      } else {
	return (Varbind)_varbinds.elementAt(index);
      }
    }

    /**
     * Writes two uppercase hex digits per byte, high nibble first, with no separator. For example,
     * byte 10 gives "0A", byte -1 gives "FF", and an empty array gives "".
     */
    public static String toHexString(byte[] coded) {
	String hexDigits = "0123456789ABCDEF";
	String rc = new String("");
    	    for(int i=0;i<coded.length;i++) {
		int c =  (int) coded[i]; 
		// Java bytes are signed. Adding 256 maps -128..-1 onto 128..255, so c >> 4 stays within
		// 0..15 and can index hexDigits.
		if(c<0) c+=256;
		int hex1 = c & 0xF;
		int hex2 = c >> 4;
		rc += hexDigits.substring(hex2, hex2+1);
    	    	rc += hexDigits.substring(hex1, hex1+1);
	}
	return rc;
    }
    /*
     * Converts an ASN.1 value to int.
     */
    public static int toInt(Asn1Value asn1) {
      // The cast keeps only the low 32 bits, so a counter of 4294967295 comes back as -1.
      return (int) toLong(asn1);
    }

    public static long toLong(Asn1Value v) {

        // Null content counts as 0 rather than an error.
        if (v.content == null) {
            return 0;
        }

        // Counter, Gauge and TimeTicks content that is not yet a Long is passed to
        // Varbind.decodeSNMPSyntax first, then the text form of v.content is parsed. This call can
        // change v itself.
        if (v.identifier == SMI.TIME_TICKS_ID ||
            v.identifier == SMI.COUNTER_ID ||
            v.identifier == SMI.GAUGE_ID) {


            if (!(v.content instanceof Long)) {
              Varbind.decodeSNMPSyntax(v);
            }
            return Long.parseLong(v.content.toString());

        }
        else if (v.content instanceof Integer) {
            return ((Integer)v.content).longValue();
        }
        else if (v.content instanceof Long) {
            return ((Long)v.content).longValue();
        }

      return 0;

    }

    /**
     * Content that is not an OID, null included, gives an empty string rather than null.
     */
    public static String toStringOID(Asn1Value v) {
        if (v.content instanceof OID) {
    	    return ((OID)v.content).toString();
        }	else {
	            return "";
        }
    }
    /**
     * Picks a rendering by tag first and then by the Java class of the content. Null content gives
     * the text "NULL".
     */
    public static String toString(Asn1Value v) {
        if (v.content == null) {
            return new String("NULL");
        }
        else if (v.identifier == SMI.TIME_TICKS_ID ||
            v.identifier == SMI.COUNTER_ID ||
            v.identifier == SMI.GAUGE_ID) {

            if (!(v.content instanceof Long)) {
              Varbind.decodeSNMPSyntax(v);
            }
            // This cast relies on decodeSNMPSyntax leaving a Long in v.content; anything else
            // throws ClassCastException.
            return ((Long)v.content).toString();

        } else if (v.identifier == SMI.IP_ADDRESS_ID) {

	    // Raw address bytes are decoded before v.getString() renders them.
	    if (v.content instanceof byte[]) {
		Varbind.decodeSNMPSyntax(v);
	    }	
	    return v.getString();

	}
	if (v.content instanceof Integer) {
            return ((Integer)v.content).toString();
        }
        else if (v.content instanceof Long) {
            return ((Long)v.content).toString();
        }
        else if (v.content instanceof String) {
            return (String)v.content;
        }
        else if (v.content instanceof byte[]) {
	    return toHexString((byte[])v.content);
        }
        else if (v.content instanceof OID) {
    	    return ((OID)v.content).toString();
        }
        else if (v.content instanceof Vector) {
            // Each element is followed by ", ", the last one included. Elements 1 and 2 give "{ 1,
            // 2, }", and an empty Vector gives "{ }".
            String rc = new String("{ ");
            Enumeration e = ((Vector)v.content).elements();
            while (e.hasMoreElements()) {
    		rc += toString((Asn1Value) e.nextElement());
                rc += ", ";
            }
            rc += "}";
            return rc;
        }
        else if (v.content instanceof Asn1Value[]) {
            // Same layout as the Vector case, recursing into each element.
            Asn1Value[] e = (Asn1Value[])v.content;
            String rc = new String("{ ");
            for (int i = 0;i < e.length;i++) {
    		rc += toString(e[i]);
                rc += ", ";
            }
            rc += "}";
            return rc;
        }
        // Content of any class not matched above is shown as "<UNKNOWN>".
        return new String("<UNKNOWN>");    
    }

    /*
     * Decode trap pdu.
     */
    public static SnmpV1TrapPdu decode(Asn1Value v) throws SnmpDecodeException {
	// Expects the content to be a Vector of at least six Asn1Values. Non-Vector content gives
	// "trap pdu content". Fewer than six parts makes elementAt throw, which is turned into "trap
	// pdu structure".
	try { 
	  if (v.content instanceof Vector) {

            if (debugSnmpV1TrapPdu)
	      Debug.println(Debug.TEMPORARY, "SnmpV1TrapPdu decode() entry");

            Vector pduParts = (Vector)v.content;
	    Asn1Value enterprise = (Asn1Value)pduParts.elementAt(0); 
	    Asn1Value agentIpAddress = (Asn1Value)pduParts.elementAt(1);
	    Asn1Value genericTrap = (Asn1Value)pduParts.elementAt(2);
	    Asn1Value specificTrap = (Asn1Value)pduParts.elementAt(3);
	    Asn1Value timeStamp = (Asn1Value)pduParts.elementAt(4);
	    Asn1Value varbinds = (Asn1Value)pduParts.elementAt(5);

            // Debug text is built only when the flag is set, so the recursive toString calls cost
            // nothing otherwise.
            if (debugSnmpV1TrapPdu) {
  	       Debug.println(Debug.TEMPORARY, "SnmpV1TrapPdu: method decode: 0 - enterprise = " + toString(enterprise));
  	       Debug.println(Debug.TEMPORARY, "SnmpV1TrapPdu decode: 1 - agent_address = " + toString(agentIpAddress));
  	       Debug.println(Debug.TEMPORARY, "SnmpV1TrapPdu decode: 2 - generic_trap = " + toString(genericTrap));
  	       Debug.println(Debug.TEMPORARY, "SnmpV1TrapPdu decode: 3 - specific_trap = " + toString(specificTrap));
  	       Debug.println(Debug.TEMPORARY, "SnmpV1TrapPdu decode: 4 - time_tamp =" + toString(timeStamp));
	       String the_rest_vb = toString(varbinds);
  	       Debug.println(Debug.TEMPORARY, "SnmpV1TrapPdu decode: 4 - varbind List = " + the_rest_vb);
            }

	    // Passing v.identifier through means that re-encoding this PDU reuses the tag it was
	    // decoded with. The agent address goes through the IP-address branch of toString.
	    return new SnmpV1TrapPdu(v.identifier, toStringOID(enterprise), 
				     toString(agentIpAddress),
				     toInt(genericTrap), 
				     toInt(specificTrap),
				     toLong(timeStamp),
				     Varbind.decodeSequence(varbinds));
	  } 
	  else throw new SnmpDecodeException("trap pdu content");
        } 
  	catch (ArrayIndexOutOfBoundsException e) {
	  throw new SnmpDecodeException("trap pdu structure");
	}
    }
 
    /**
     * Joins the fields with ", ". A null enterprise or address prints as "null". The uptime goes
     * through toString(long), which reads it as milliseconds since the epoch.
     */
    public String toString() {
      String s = null;
      StringBuffer buff = new StringBuffer();
     
      buff.append(_enterprise).append(ACOMMA_SPACE);
      buff.append(_agentIpAddress).append(ACOMMA_SPACE);
      buff.append(_genericTrap).append(ACOMMA_SPACE);
      buff.append(_specificTrap).append(ACOMMA_SPACE);
      buff.append(toString(_timeStamp)).append(ACOMMA_SPACE);
 
      s = getVarbindsString();

      if (s != null) {
        buff.append(s);
      }
      return buff.toString();

    }
 
    /**
     * Renders each binding as name:value and puts ", " only between entries, so an empty list
     * gives "".
     */
    public String getVarbindsString() {
      Varbind v = null;
      StringBuffer buff = new StringBuffer();

      // get number of variable binds
      if (_varbinds == null) return null;

      // display all variable binds
      Enumeration e = _varbinds.elements();
      while (e.hasMoreElements()) {
        v = (Varbind)e.nextElement();
 
        buff.append(toString(v.name)).append(ACOLON);
        buff.append(toString(v.value)).append(e.hasMoreElements() ? ACOMMA_SPACE : ""); 
      }
      return buff.toString();
    }

    /**
     * A single instance in the default time zone and locale, shared by every call to
     * toString(long).
     */
    private static java.util.Calendar _calendar = 
      java.util.Calendar.getInstance();

    /**
     * Produces "YYYY/MM/DD HH:MM:SS". One is added to the month because Calendar months start at
     * 0.
     */
    public static String toString(long date)
    {
        _calendar.setTime(new java.util.Date(date));
        StringBuffer sb = (new StringBuffer())
            .append(String.valueOf(_calendar.get(Calendar.YEAR)))
            .append('/')
            .append(toString(_calendar.get(Calendar.MONTH) + 1, 2))
            .append('/')
            .append(toString(_calendar.get(Calendar.DATE), 2))
            .append(' ')
            .append(toString(_calendar.get(Calendar.HOUR_OF_DAY), 2))
            .append(':')
            .append(toString(_calendar.get(Calendar.MINUTE), 2))
            .append(':')
            .append(toString(_calendar.get(Calendar.SECOND), 2));
        return new String(sb);
    }

    /**
     * The index is the number of zeros to prepend, so at most six can be added.
     */
    private static final String [] _LEADING_ZEROES =
    {
        "", "0", "00", "000", "0000", "00000", "000000"
    };

    /**
     * Left-pads with zeros. toString(7, 2) gives len 1, so "0" is prepended to make "07". A value
     * already as wide as columns is returned unchanged. columns minus the digit count must not
     * exceed 6, or the table lookup throws.
     */
    public static String toString(int value, int columns) {
	    StringBuffer sb = new StringBuffer(String.valueOf(value));
	    int len = columns - sb.length();

	    if (len > 0)
	        sb.insert(0, _LEADING_ZEROES[len]);
	    return sb.toString();
    }




}
