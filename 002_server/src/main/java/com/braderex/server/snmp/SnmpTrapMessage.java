package com.braderex.server.snmp;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.util.Vector;

import jmgmt.asn1.Asn1Value;
import jmgmt.snmp.io.SnmpDecodeException;

/**
 * An Snmp Trap message. An RFC1157 SnmpTrapMessage
 * is composed of a version number
 * (currently v1) an Snmp community
 * an Snmp Trap protocol data unit.
 *
 */
public class SnmpTrapMessage
{
	public static String ANEW_LINE = "\n";
	public static String ACOMMA = ",";
	public static String ACOMMA_SPACE = ", ";
	public static String ACOLON = ":";
	public boolean debugSnmpTrapMessage = false;

	/**
	 * SNMPv1 messages carry 0 in the version field.
	 */
	public static final int VERSION_1 = 0;	// snmp trap messages have version = 0

	private String _community;
	private String _senderIP = null;
	private SnmpV1TrapPdu _pdu;
	public static Asn1Value ASN1_VERSION_1 = new Asn1Value(VERSION_1);


	public SnmpTrapMessage(String inSenderIP, String inCommunity, SnmpV1TrapPdu inPdu)
	{
		_senderIP = inSenderIP;
		_community = inCommunity;
		_pdu = inPdu;
	}


	/**
	 * Encodes this message as an ASN1 sequence of version, community and trap PDU.
	 */
	public Asn1Value encode()
	{
		Asn1Value community = new Asn1Value(_community);
		Asn1Value pdu = _pdu.encode();

		// The element order must stay version, community, PDU, because decode reads them at
		// positions 0, 1 and 2.
		Asn1Value[] content = {ASN1_VERSION_1, community, pdu};
		Asn1Value message = new Asn1Value(content);

		return message;
	}



	/**
	 * Get an string representing the IP address of the host which sent this message.
	 * @return An string representing the IP address of the sending host.
	 */

	public String getSenderIpAddress()
	{
		return _senderIP;
	}

	/**
      * Will return the agent IP used to send the traps.
	  * The agent field provides the IP
      * address of the sending SNMP agent.  It is impossible to know if this
      * is a forwarder or the origin of the trap.
      */
 	public String getAgentIpAddress() {
		return _pdu.getAgentIpAddress();
	}

	/**
      * Will return the enterprise OID of the trap.
      */
 	public String getEnterpriseOID() {
		return _pdu.getEnterpriseOID();
	}


	/**
	*
	*
	* Generic Trap codes using the following parameters:
	*  0 coldStart
	*  1 warmStart
	*  2 linkDown
	*  3 linkUp
	*  4 authenticationFailure
	*  5 egpNeighborLoss
	*  6 enterpriseSpecific
	*
	*/
	public int getGenericTrapCode()
	{
		return _pdu.getGenericTrapCode();
	}

	/**
	* information specific to the type of event.
	*
	*/
	public int getSpecificTrapCode()
	{
		return _pdu.getSpecificTrapCode();
	}

	/**
	* The enterprise OID of the trap, identifying the kind of
	* managed entity that generated it.
	*/
	public String getEnterprise()
	{
		return _pdu.getEnterpriseOID();
	}


	/**
	* The SysUpTime contains the value of sysUpTime at the time
      * that the event was generated. A time stamp.
	*
	*/
	public long getUpTime()
	{
		return _pdu.getUpTime();
	}


	/**
	*
	* Get the PDU
	*
	*/
	public final SnmpV1TrapPdu getTrapPDU()
	{
		return _pdu;
	}


	/**
	 * Decodes an ASN1 encoded value into this object
	 */
	public static SnmpTrapMessage decode(String inSenderIP, Asn1Value value)
		throws SnmpDecodeException
	{
		String msg;

		// An SNMP message must be a sequence; any other content is rejected as "message".
		if (value.content instanceof Vector)
		{
			Vector pduParts = (Vector)value.content;
			Asn1Value version;

			try
			{
				// elementAt throws ArrayIndexOutOfBoundsException on a short sequence, and this is
				// turned into a decode error naming the missing part.
				version = (Asn1Value)pduParts.elementAt(0);
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				throw new SnmpDecodeException("version");
			}
			// The version is checked before the rest is read, so non-v1 traps are logged with the
			// sender IP and rejected early.
			if (version.getInt() != VERSION_1)
			{
				msg = "illegal version: "+version.getInt() +", sender IP: "+inSenderIP;
				Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.SNMP_TRAP_TAG, msg);
				throw new SnmpDecodeException(msg);
			}

			Asn1Value community;

			try
			{
				community = (Asn1Value)pduParts.elementAt(1);
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				throw new SnmpDecodeException("community");
			}

			Asn1Value pdu;

			try
			{
				pdu = (Asn1Value)pduParts.elementAt(2);
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				throw new SnmpDecodeException("trap pdu missing");
			}

			// Any elements after the third are ignored.
			return new SnmpTrapMessage(inSenderIP, community.getString(),
				SnmpV1TrapPdu.decode(pdu));

		}
		else
		{
			throw new SnmpDecodeException("message");
		}
	}


	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append(_senderIP).append(ACOMMA_SPACE);
		buff.append(_community).append(ACOMMA_SPACE);
		// A failure formatting the PDU is only printed, so the sender and community still appear
		// in the result.
		try
		{
			buff.append(_pdu.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return buff.toString();
	}





}
