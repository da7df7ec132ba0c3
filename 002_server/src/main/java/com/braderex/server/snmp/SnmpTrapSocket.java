package com.braderex.server.snmp;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import jmgmt.asn1.Asn1Value;
import jmgmt.asn1.OID;
import jmgmt.snmp.io.SnmpDecodeException;

/**
 * A class representing a Snmp Trap socket connection to an Snmp agent.
 *
 *
 */

public class SnmpTrapSocket
	{
		public boolean debugSnmpTrapSocket = false;

		public String community = "public";
		/**
		 * A buffer of this size holds any UDP payload, which is at most 65507 bytes.
		 */
		public int DEFAULT_MTU = 65536;

		private DatagramSocket _socket;
		private DatagramPacket _trapMsg = null;
		/**
		 * 162 is the standard SNMP trap port.
		 */
		private int _port = 162;
		private InetAddress _localhost = null;
		/**
		 * Passed to setSoTimeout, where 0 means receive blocks indefinitely.
		 */
		private int _timeout = 0;

		// internal buffer
		private byte _buf[];
		/**
		 * Datagrams longer than the buffer are truncated by DatagramSocket, and the excess is
		 * discarded.
		 */
		private int _mtu = DEFAULT_MTU;

		// constructors for trap listener

		/**
		 * Creates a trap socket connection to specified port and InetAddress,
		 * with specified maximum transfer unit and timeout length.
		 *
		 * @param port Port on listening host to which this connection should attach.
		 * @param localhost Host machine for this connection to pick up a port (local one)
		 * @param mtu Value of the maximum transfer unit length
		 * @param timeout Length of timeout in ms (0 = none.)
		 */
		public SnmpTrapSocket(int port, InetAddress localhost, int mtu, int timeout)
			throws Exception
		{
			_port = port;
			_localhost = localhost;
			_mtu = mtu;
			_timeout = timeout;
			_buf = new byte[_mtu];

			try
			{
				_socket = new DatagramSocket(_port, _localhost);
				// A nonzero timeout makes receive throw SocketTimeoutException when nothing
				// arrives in time.
				_socket.setSoTimeout(_timeout);

			}
			catch (SocketException se)
			{
				Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.EVENT_TAG,
					"Exception in SnmpTrapSocket port "+port+
					"  host "+ localhost + ": "+se);

				throw se;
			}

		}

		/**
		 * Creates a trap socket connection to specified port and InetAddress,
		 * with specified maximum transfer unit length and no timeout.
		 *
		 * @param port Port on listening host to which this connection should attach.
		 * @param localhost Host machine for this connection to pick up a port (local one)
		 * @param mtu Value of the maximum transfer unit length
		 */
		public SnmpTrapSocket(int port, InetAddress localhost, int mtu)
			throws Exception
		{
			_port = port;
			_localhost = localhost;
			_mtu = mtu;
			_buf = new byte[_mtu];

			try
			{
				_socket = new DatagramSocket(_port, _localhost);
				_socket.setSoTimeout(_timeout);
			}
			catch (SocketException se)
			{
				Debug.println(Debug.CRITICAL,
					"Exception in SnmpTrapSocket port "+port+
					"  host "+ localhost + ": "+se);

				throw se;
			}
		}


		/**
		 * Creates a trap socket connection to specified port and InetAddress,
		 * with the default maximum transfer unit length and no timeout.
		 *
		 * @param port  Port on listening host to which this connection should attach.
		 * @param localhost Host machine for this connection to pick up a port (local one)
		 */
		public SnmpTrapSocket(int port, InetAddress localhost)
			throws Exception
		{
			_port = port;
			_localhost = localhost;
			_buf = new byte[_mtu];
			try
			{
				_socket = new DatagramSocket(_port, _localhost);
				_socket.setSoTimeout(_timeout);
			}
			catch (SocketException se)
			{
				Debug.println(Debug.CRITICAL,
					"Exception in SnmpTrapSocket port "+port+
					"  host "+ localhost + ": "+se);

				throw se;
			}
		}


		/**
		 * Creates a trap socket connection to specified port on the local host,
		 * with the default maximum transfer unit length and no timeout.
		 *
		 * @param port  Port on listening host to which this connection should attach.
		 */
		public SnmpTrapSocket(int port)
			throws Exception
		{
			_port = port;
			_buf = new byte[_mtu];

			try
			{
				// Binds to the address returned for the local host name, not to all interfaces.
				_localhost = InetAddress.getLocalHost();
				_socket = new DatagramSocket(_port, _localhost);
				_socket.setSoTimeout(_timeout);
			}
			catch (UnknownHostException uhe)
			{
				Debug.println(Debug.CRITICAL, BradeRexCommonConstants.EVENT_TAG,
					"Exception in SnmpTrapSocket port "+port+
					" host "+ _localhost + ": "+uhe);

				throw uhe;
			}
			catch (SocketException se)
			{
				Debug.println(Debug.CRITICAL, BradeRexCommonConstants.EVENT_TAG,
					"Exception in SnmpTrapSocket port "+port+
					" host "+ _localhost + ": "+se);

				throw se;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// transmit stuff
		public void connect( InetAddress host, int port)
			throws SecurityException, IllegalArgumentException
		{
			// Drops any earlier peer first. While connected, the socket exchanges datagrams only
			// with that host and port.
			_socket.disconnect();
			_socket.connect(host, port);
		}

		/**
		 * Connects this trap socket connection to specified port on the local host
		 *
		 * @param port Port on listening host to which this connection should attach.
		 */
		public void connect(int port)
			throws UnknownHostException, SecurityException, IllegalArgumentException
		{
			connect( InetAddress.getLocalHost(), port);
		}


		/**
		 * Get the timeout delay for receipt of a datagram packet in ms.
		 * @return Returns current timeout delay in ms. If 0, then no timeout.
		 */
		public final int getTimeout()
		{
			return _timeout;
		}

		/**
		 * Set the value for the timeout delay for receipt of a datagram packet in ms.
		 * @param timeout Set timeout delay in ms. If 0, then no timeout.
		 */
		public final void setTimeout(int timeout)
		{
			// Only the stored value changes; the socket keeps the timeout applied at construction.
			_timeout = timeout;
		}

		/**
		 * Get the port that this connection has picked up on the local host machine.
		 * (from which this connection is sending)
		 * @return Port number of the port on the host.
		 */
		public final int getPort()
		{
			return _port;
		}

		/**
		 * Set the port number stored for this connection.
		 * @param port Port number of the port on the host.
		 */
		public final void setPort(int port)
		{
			// Only the stored number changes; the socket stays bound to its original port.
			_port = port;
		}

		/**
		 * Get current MTU value for this connection.
		 * @return Value of the MTU.
		 */
		public final int getMtuLength()
		{
			return _mtu;
		}


		/**
		 * Set the value of this socket's maximum transfer unit length.
		 * @param mtu Length of maximum transfer unit.
		 */
		public final void setMtuLength(int mtu)
		{
			// Only the stored value changes; the receive buffer keeps the size set at
			// construction.
			_mtu = mtu;
		}


		/**
		 * Get InetAddress of the local host
		 * @return Host address
		 */
		public final InetAddress getLocalHost()
		{
			return _localhost;
		}


		/**
		 * Receive incoming NMS packets.
		 * @return The received datagram packet.
		 */
		public DatagramPacket receiveDatagramPacket()
			throws IOException
		{
			// Every packet shares _buf, so its data is overwritten by the next receive; copy it
			// before calling again.
			_trapMsg = new DatagramPacket(_buf, _buf.length);
			if (debugSnmpTrapSocket)
				Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.EVENT_TAG, "receiveDatagramPacket: entry");
			_socket.receive(_trapMsg);

			return _trapMsg;
		}


		public static SnmpTrapMessage toSnmpTrapMessage(DatagramPacket d)
			throws IOException, SnmpDecodeException
		{
			String senderIP = null; // IP of host who sent the trap

			// An empty datagram yields null rather than a decode error.
			if (d.getLength() <= 0)
				return null;

			// Decodes only the received length from offset 0, which matches packets built over the
			// start of a buffer, as receiveDatagramPacket does.
			ByteArrayInputStream in = new ByteArrayInputStream(d.getData(), 0, d.getLength());
			Asn1Value trap = Asn1Value.decode(in);
			// This is the datagram's source address, which can differ from the agent address
			// inside the PDU when a trap is forwarded.
			senderIP = d.getAddress().getHostAddress();
			return SnmpTrapMessage.decode(senderIP,trap);
		}


		public void close()
		{
			_socket.close();
		}

		/**
	    * Send a packet to the entity received in the DatagramPacket.
		* @param p Datagram packet containing datagram this connection is to send.
		*/
		public void send(DatagramPacket p)
			throws IOException
		{
			_socket.send(p);
		}


		/**
		 *  Receive incoming NMS packets.
		 */
		public Asn1Value receiveAsn1()
			throws IOException
		{
			Asn1Value trap = null;
			_trapMsg = new DatagramPacket(_buf, _buf.length);
			if (debugSnmpTrapSocket)
				Debug.println(Debug.INFORMATIONAL, "receiveAsn1: entry");
			_socket.receive(_trapMsg);
			ByteArrayInputStream in = new ByteArrayInputStream(_trapMsg.getData(), 0, _trapMsg.getLength());
			trap = Asn1Value.decode(in);

			return trap;
		}

		/**
		 * Prints an ASN1 value and its nested contents.
		 * @param v  Value to print.
		 */
		public void print(Asn1Value v)
			throws IOException
		{
			// The ASN.1 class is two bits, so it is always within 0 to 3 and indexes the four
			// labels below.
			int ans1class = Asn1Value.identifierClass(v.identifier);
			String[] className = new String[] {"[UNIVERSAL ", "[APPLICATION ", "[CONTEXT ",
								"[PRIVATE "};

			Debug.print(Debug.TEMPORARY, className[ans1class]);
			Debug.print(Debug.TEMPORARY, String.valueOf(Asn1Value.identifierTag(v.identifier)));
			Debug.print(Debug.TEMPORARY, "] ");

			if (v.content == null)
				Debug.print(Debug.TEMPORARY, "NULL");
			else if (v.content instanceof Integer)
				Debug.print(Debug.TEMPORARY, String.valueOf(((Integer)v.content).intValue()));
			else if (v.content instanceof Long)
				Debug.print(Debug.TEMPORARY, String.valueOf(((Long)v.content).longValue()));
			else if (v.content instanceof String)
				Debug.print(Debug.TEMPORARY, "\""+(String)v.content+"\"");
			else if (v.content instanceof byte[])
			{
				Debug.print(Debug.TEMPORARY, "OCTET STRING:");
				printHex((byte[])v.content);
			}
			else if (v.content instanceof OID)
				Debug.print(Debug.TEMPORARY, ((OID)v.content).toString());

			else if (v.content instanceof Vector)
			{
				Debug.print(Debug.TEMPORARY, "{ ");
				// Nested sequences are printed recursively, and a separator follows every element,
				// including the last.
				for (Enumeration e = ((Vector)v.content).elements(); e.hasMoreElements(); )
				{
					print((Asn1Value)e.nextElement());
					Debug.print(Debug.TEMPORARY, ", ");
				}

				Debug.print(Debug.TEMPORARY, "}");
			}
			else if (v.content instanceof Asn1Value[])
			{
				Asn1Value[] e = (Asn1Value[])v.content;
				Debug.print(Debug.TEMPORARY, "{ ");
				for (int i = 0; i < e.length; ++i)
				{
					print(e[i]);
					Debug.print(Debug.TEMPORARY, ", ");
				}

				Debug.print(Debug.TEMPORARY, "}");
			}
			else
				Debug.print(Debug.TEMPORARY, "<UNKNOWN>");

		}

		/**
		 * Print in Hex.
		 */
		public static void printHex(byte[] coded)
		{
			final String hexDigits = "0123456789ABCDEF";

			for (int i = 0; i < coded.length; ++i)
			{
				int c = coded[i];

				// Maps a signed byte to 0 to 255; for example, -1 becomes 255 and prints as "FF".
				if (c < 0) c += 256;

				int hex1 = c & 0x0F;
				// The high nibble prints first; for example, 0x3C gives hex2 3 and hex1 12,
				// printed as "3C".
				int hex2 = c >> 4;
				Debug.print(Debug.TEMPORARY, hexDigits.substring(hex2, hex2+1));
				Debug.print(Debug.TEMPORARY, hexDigits.substring(hex1, hex1+1));
			}
		}

	}
