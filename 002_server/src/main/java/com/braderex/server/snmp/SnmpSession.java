package com.braderex.server.snmp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Vector;

import jmgmt.asn1.Asn1Value;
import jmgmt.asn1.OID;
import jmgmt.snmp.io.SnmpMessage;
import jmgmt.snmp.io.SnmpPdu;
import jmgmt.snmp.io.Varbind;

/**
 * 
 * <P>
 * This class uses a UDP socket to send and receive SNMP messages from the
 * agent. A background thread receives the responses and hands them to the
 * waiting requests.
 * </P>
 * 
 * <P>
 * The static method fromSnmpPDU(SnmpPDU pdu) transforms an SnmpPDU object
 * into an instance of DatagramPacket.
 * </P>
 * 
 * <PRE>
 * SnmpSession session = null;
 * try
 * {
 * 	session = new SnmpSession();
 * 	SnmpPDU pdu = new SnmpPDU(SnmpPDU.GET_REQUEST_ID, agentAddr, community,
 *                            maxRetries, timeoutMillis);
 * 	SnmpVarBind varBind = new SnmpVarBind(new OID(oidString));
 * 	pdu.addVarBind(varBind);
 * 
 * 	SnmpPDU response = session.syncSend(pdu);
 * }
 * finally
 * {
 * 	if (session != null)
 * 		session.close();
 * }
 * </PRE>
 * 
 * <P>
 * The static method toSnmpPDU(DatagramPacket packet) converts a
 * DatagramPacket to an SNMP PDU.
 * </P>
 * 
 * 
 */
public class SnmpSession implements Runnable
{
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
     * Nothing in this class waits on this flag alone. The receiver thread only stops after close,
     * when the socket is also closed.
     */
    private boolean _closed = false;

    /**
     * Maps each request ID to REQUEST_PENDING while a caller waits, or to the response once it
     * arrives. Entries are removed when syncSend finishes.
     */
    private HashMap _pduMap;

    private static String REQUEST_PENDING = "Request Pending";

    private static int BUFFER_LENGTH = 8 * 1024;

    /**
     * Default port used for sending SNMP requests.
     */
    public static int DEFAULT_PORT = 161;

    public SnmpSession() throws SocketException
    {
        _socket = new DatagramSocket();

        _pduMap = new HashMap();

        // create thread for receiving responses.
        //
        new Thread(this).start();
    }

    static SnmpVar toSnmpVar(Asn1Value jValue)
    {
        // jValue is read here before it is checked for null, so a null value throws first.
        if (jValue.identifier != Asn1Value.OBJECT_IDENTIFIER_ID)
        {
            return new SnmpVar(jValue.identifier, jValue.content,
                    jValue.byteArray);
        }

        if (jValue != null && jValue.content instanceof OID)
        {
            OID jOid = (OID) jValue.content;

            return new SnmpVar(jValue.identifier, new com.braderex.common.snmp.OID(jOid
                    .getIntArray()));
        }

        return SnmpVar.NULL_VAR;
    }

    static Asn1Value fromSnmpVar(SnmpVar var)
    {
        // Set requests are unsupported, so any varbind with a non-null value fails to encode.
        throw new IllegalAccessError("SNMP Set request is not supported for 3.0 release.");
    }

    static SnmpVarBind toSnmpVarBind(Varbind jVarbind)
    {
        OID jOid = (OID) jVarbind.name.content;
        com.braderex.common.snmp.OID oid = new com.braderex.common.snmp.OID(
                jOid.getIntArray());

        Asn1Value jValue = jVarbind.value;
        SnmpVar var = toSnmpVar(jValue);

        return new SnmpVarBind(oid, var);
    }

    static Varbind fromSnmpVarBind(SnmpVarBind varbind)
    {
        OID jOid = new OID(varbind.getObjectID().toIntArray());
        SnmpVar value = varbind.getVariable();
        Asn1Value jValue;
        if (value != null)
        {
            jValue = fromSnmpVar(value);
        }
        else
        {
            // Get requests encode each varbind value as ASN.1 NULL.
            jValue = Asn1Value.Null;
        }
        return new Varbind(jOid, jValue);
    }

    /**
     * Converts a DatagramPacket instance to an SNMP v1 PDU.
     * 
     * @param packet
     *            DatagramPacket to be converted into an SNMP PDU.
     * @return Corresponding SNMP v1 PDU.
     */
    static SnmpPDU toSnmpPDU(DatagramPacket packet)
    {
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(packet
                    .getData(), 0, packet.getLength());
            Asn1Value jValue = Asn1Value.decode(bis);
            SnmpMessage msg = SnmpMessage.decode(jValue);
            SnmpPdu jPdu = msg.pdu;

            SnmpPDU pdu = new SnmpPDU(packet.getAddress(), jPdu.requestId,
                    jPdu.errorStatus, jPdu.errorIndex);

            Vector jVarbinds = jPdu.varbinds;

            int size = jVarbinds.size();

            for (int index = 0; index < size; index++)
            {
                pdu.addVarBind(toSnmpVarBind((Varbind) jVarbinds.get(index)));
            }
            return pdu;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts an SNMP PDU to an DatagramPacket instance.
     * 
     * @param pdu
     *            Corresponding SNMP v1 PDU to be converted to DatagramPacket.
     * @return DatagramPacket to be sent across the network.
     */
    static DatagramPacket fromSnmpPDU(SnmpPDU pdu) throws UnknownHostException
    {

        // The encoding is cached, so retries send identical bytes with the same request ID. Set
        // the request ID before the first call.
        if (pdu._encodedPacket == null)
        {
            SnmpPdu jPdu = new SnmpPdu(pdu.getPDUType(), pdu.getRequestId());

            int count = pdu.getVarBindCount();
            for (int index = 0; index < count; index++)
            {
                SnmpVarBind varbind = pdu.getVarBind(index);
                jPdu.addVarbind(fromSnmpVarBind(varbind));
            }
            SnmpMessage msg = new SnmpMessage(pdu.getCommunityString(), jPdu);
            Asn1Value encodedMsg = msg.encode();
            byte[] data = encodedMsg.encode();

            pdu._encodedPacket = new DatagramPacket(data, data.length, pdu
                    .getAgentAddress(), pdu.getAgentPort());
        }
        return pdu._encodedPacket;
    }

    /**
     * Sends an SNMP v1 PDU on the underlying UDP socket and waits for a
     * response. If a response is not received within the timeout interval, the
     * request is retried with the specified number of retries, doubling the
     * timeout each time.
     * 
     * @param pdu
     *            SNMP v1 PDU.
     * @return Response if received successfully, null otherwise.
     */
    public SnmpPDU syncSend(SnmpPDU pdu) throws IOException
    {
        int timeout = pdu.getTimeout();

        int requestId = pdu.getRequestId();
        int retries = pdu.getRetries();

        if (retries < 0)
        {
            retries = 0;
        }

        retries++;

        SnmpPDU response = null;

        // Holding the monitor while the request is registered means the receiver thread cannot
        // record a response before the pending marker exists.
        synchronized (this)
        {
            if (requestId == 0)
            {
                // Get a request ID.
                //
                requestId = getUniqueId();
                pdu.setRequestId(requestId);
            }

            Integer reqId = new Integer(pdu.getRequestId());
            _pduMap.put(reqId, REQUEST_PENDING);

            try
            {
                while (retries-- > 0 && response == null)
                {
                    // Send the SNMP request to the agent.
                    //
                    DatagramPacket packet = fromSnmpPDU(pdu);
                    _socket.send(packet);

                    // Wait for a response or a timeout.
                    //
                    response = getResponsePDU(reqId, System.currentTimeMillis()
                            + timeout);
                    // Each attempt doubles the wait. For example, with a 200 ms timeout and 2
                    // retries, the three attempts wait 200, 400 and 800 ms.
                    timeout = timeout * 2;
                }
            }
            catch (IOException ioe)
            {
                // The pending entry is removed before rethrowing so later responses with this ID
                // are ignored.
                _pduMap.remove(reqId);
                throw ioe;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            _pduMap.remove(reqId);
        }
        return response;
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

    private synchronized SnmpPDU getResponsePDU(Integer reqId, long timeOutAt)
    {
        // Wait for the response.
        //
        int timeout = (int) (timeOutAt - System.currentTimeMillis());
        while (timeout > 0)
        {
            Object response = _pduMap.get(reqId);
            // Compared by identity with the marker; any other value is the stored response.
            if (response != REQUEST_PENDING)
            {
                return (SnmpPDU) response;
            }
            try
            {
                // wait releases the monitor so the receiver thread can store the response and call
                // notifyAll.
                wait(timeout);
            }
            catch (InterruptedException ie)
            {
            }
            // Adjust timeout.
            timeout = (int) (timeOutAt - System.currentTimeMillis());
        }
        return null;
    }

    public void run()
    {
        // This value is never used, and receive blocks without a timeout.
        int timeout = 200;
        while (!_closed)
        {
            try
            {
                // A fresh buffer for each packet, because the decoded PDU is handed to another
                // thread.
                DatagramPacket responsePacket = new DatagramPacket(
                        new byte[BUFFER_LENGTH], BUFFER_LENGTH);
                _socket.receive(responsePacket);
                SnmpPDU respPdu = toSnmpPDU(responsePacket);
                if (respPdu != null)
                {
                    synchronized (this)
                    {
                        Integer reqId = new Integer(respPdu.getRequestId());
                        // Only store the response if a request with this ID is
                        // still waiting for it.
                        //
                        if (_pduMap.get(reqId) == REQUEST_PENDING)
                        {
                            _pduMap.put(reqId, respPdu);
                            notifyAll();
                        }
                    }
                }
            }
            catch (IOException ioe)
            {
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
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
            SnmpSession session = new SnmpSession();

            SnmpPDU pdu = new SnmpPDU(SnmpPDU.GET_NEXT_REQUEST_ID, InetAddress
                    .getByName("172.31.1.6"), "public", 2, 200);
            SnmpVarBind varBind = new SnmpVarBind(
                    new com.braderex.common.snmp.OID(".1.3.6.1.2.1.1.2"), null);
            pdu.addVarBind(varBind);

            System.out.println("Request : " + pdu);

            SnmpPDU response = session.syncSend(pdu);
            System.out.println("Response : " + response);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
