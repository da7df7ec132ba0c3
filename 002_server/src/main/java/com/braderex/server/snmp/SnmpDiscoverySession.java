package com.braderex.server.snmp;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.snmp.OID;
import com.braderex.server.BradeRexServerConstants;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * 
 * <P>
 * This class uses a UDP socket to send an SNMP request and collect the
 * responses from one or more agents, e.g. for a broadcast discovery.
 * </P>
 * 
 * <P>
 * PDUs are encoded and decoded with SnmpSession.fromSnmpPDU(SnmpPDU pdu) and
 * SnmpSession.toSnmpPDU(DatagramPacket packet).
 * </P>
 * 
 * <PRE>
 * SnmpDiscoverySession session = null;
 * try
 * {
 * 	session = new SnmpDiscoverySession();
 * 	SnmpPDU pdu = new SnmpPDU(SnmpPDU.GET_REQUEST_ID, agentAddr, community,
 *                            maxRetries, timeoutMillis);
 * 	SnmpVarBind varBind = new SnmpVarBind(new OID(oidString), null);
 * 	pdu.addVarBind(varBind);
 * 
 * 	ArrayList responses = session.syncSend(pdu, broadcast);
 * }
 * finally
 * {
 * 	if (session != null)
 * 		session.close();
 * }
 * </PRE>
 * 
 * 
 */
public class SnmpDiscoverySession
{
	/**
	 * Debug tag for Snmp class.
	 */
	private DebugTag DEBUG_TAG = DebugTag.createDebugTag("Snmp",
		BradeRexServerConstants.SERVER_TAG);

	/**
	 * Underlying UDP socket.
	 */
	private DatagramSocket _socket;

	/**
	 * Unique Request Id. Class protects the access of this using synchronized
	 * method.
	 */
	private int _uniqueId = 0;
	/**
	 * Every receive overwrites this one buffer, so a decoded PDU must not keep a reference to it;
	 * the method's synchronization keeps concurrent receives from sharing it.
	 */
	private byte[] _buffer = new byte[8192];

	private boolean _closed = false;

	private static String REQUEST_PENDING = "Request Pending";

	/**
	 * Default port used for sending SNMP requests.
	 */
	public static int DEFAULT_PORT = 161;

	public SnmpDiscoverySession() throws SocketException
	{
		_socket = new DatagramSocket();
	}

	/**
	 * Sends an SNMP v1 PDU once on the underlying UDP socket and collects the
	 * responses carrying its request ID until the timeout expires. Unless
	 * broadcasting, returns as soon as the first matching response arrives.
	 * 
	 * @param pdu
	 *            SNMP v1 PDU.
	 * @param broadcast
	 *            true to keep collecting responses until the timeout.
	 * @return Responses received; empty if none.
	 */
	public synchronized ArrayList syncSend(SnmpPDU pdu, boolean broadcast)
			throws IOException
	{
		int timeout = pdu.getTimeout();

		int requestId = pdu.getRequestId();

		// Zero means no ID has been assigned yet. The new ID is written into the PDU so it is
		// encoded in the request and can be matched against replies.
		if (requestId == 0)
		{
			// Get a request ID.
			//
			requestId = getUniqueId();
			pdu.setRequestId(requestId);
		}

		int retries = pdu.getRetries();

		if (retries < 0)
		{
			retries = 0;
		}

		// Retries are counted and normalized here, but the request is sent only once.
		retries++;

		SnmpPDU response = null;
		ArrayList allResponses = new ArrayList();

		try
		{
			// Send the SNMP request to the agent.
			//
			DatagramPacket packet = SnmpSession.fromSnmpPDU(pdu);
			if (packet != null)
			{
				_socket.send(packet);

				long currentTime = System.currentTimeMillis();
				long endTime = currentTime + timeout;
				// Wait for a response or a timeout.
				//
				while (endTime > currentTime)
				{
					// The wait is the time left before the deadline, so late or unrelated packets
					// cannot stretch the total wait past the timeout.
					response = recvSnmpPDU((int) (endTime - currentTime));

					// Packets that fail to decode or carry another request ID are dropped, and the
					// loop keeps waiting.
					if ((null != response)
						&& (response.getRequestId() == requestId))
					{
						allResponses.add(response);
						if (!broadcast)
						{
							return allResponses;
						}
					}
					// The clock is read again after each receive so the loop ends once the
					// deadline passes, even if packets keep arriving.
					currentTime = System.currentTimeMillis();
				}
			}

		}
		catch (Exception exc)
		{
			Debug
				.printStackTrace(
					Debug.CRITICAL,
					DEBUG_TAG,
					"SnmpDiscoverySession - Unable to peform SNMP Survey discovery.",
					exc);
		}

		// Any failure is logged, and the caller gets whatever responses arrived before it,
		// possibly none.
		return allResponses;
	}

	/**
	 * Returns a unique RequestId to use for SNMP requests.
	 * 
	 * @return Unique RequestId to use for SNMP.
	 */
	public synchronized int getUniqueId()
	{
		return ++_uniqueId;
	}

	private SnmpPDU recvSnmpPDU(int timeout)
	{
		try
		{
			DatagramPacket response = new DatagramPacket(_buffer,
				_buffer.length);
			// The timeout must be positive here, because zero would make receive block with no
			// limit. The caller's loop only calls with a positive value.
			_socket.setSoTimeout(timeout);
			_socket.receive(response);
			return SnmpSession.toSnmpPDU(response);

		}
		catch (IOException ioe)
		{
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}

		return null;
	}

	/**
	 * Closes the underlying socket.
	 */
	public void close()
	{
		_socket.close();
		_closed = true;
	}

	public static void main(String[] args)
	{
		try
		{
			SnmpDiscoverySession session = new SnmpDiscoverySession();

			SnmpPDU pdu = new SnmpPDU(SnmpPDU.GET_REQUEST_ID, InetAddress
				.getByName("172.31.1.6"), "public", 2, 2000);

			SnmpVarBind varBind = new SnmpVarBind(new OID(".1.3.6.1.2.1.1.2"),
				null);
			pdu.addVarBind(varBind);

			System.out.println("Request : " + pdu);
			// Changing the address after the PDU is built redirects the request, here to a
			// broadcast address.
			pdu.setAgentAddress(InetAddress.getByName("172.31.255.255"));

			ArrayList allResponses = session.syncSend(pdu, true);

			for (int i = 0; i < allResponses.size(); i++)
			{
				System.out.println("Response : " + allResponses.get(i));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
