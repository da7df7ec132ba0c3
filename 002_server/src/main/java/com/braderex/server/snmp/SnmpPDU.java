/*
 * Carries one SNMP v1 message between callers and the sessions. SnmpSession.fromSnmpPDU reads the
 * type, request ID, community, agent address, port and varbinds to encode a datagram.
 * SnmpSession.toSnmpPDU builds decoded replies through the four-argument constructor. A request ID
 * of 0 makes the sessions' syncSend assign one from getUniqueId and write it back here.
 */
package com.braderex.server.snmp;

import com.braderex.common.snmp.OID;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;

import jmgmt.snmp.io.SMI;

public class SnmpPDU
{
    /**
     * Error-status codes read through getErrorStatus; SnmpSurvey keeps a response only when it
     * equals NO_ERROR.
     */
    public static final int NO_ERROR = 0;
    public static final int TOO_BIG = 1;
    public static final int NO_SUCH_NAME = 2;
    public static final int BAD_VALUE = 3;
    public static final int READ_ONLY = 4;
    public static final int GEN_ERR = 5;

    /**
     * Type codes come from the jmgmt SMI constants, so they match what its SnmpPdu constructor
     * expects.
     */
    public static final int GET_REQUEST_ID = jmgmt.snmp.io.SMI.GET_REQUEST_ID;
    public static final int GET_NEXT_REQUEST_ID = jmgmt.snmp.io.SMI.GET_NEXT_REQUEST_ID;
    public static final int GET_RESPONSE_ID = jmgmt.snmp.io.SMI.GET_RESPONSE_ID;
    public static final int SET_REQUEST_ID = jmgmt.snmp.io.SMI.SET_REQUEST_ID;
    public static final int TRAP_ID = jmgmt.snmp.io.SMI.TRAP_ID;

    private int _errorStatus = NO_ERROR;
    private int _errorIndex = 0;
    /**
     * Extra attempts after the first. SnmpSession.syncSend treats negatives as 0 and sends retries
     * + 1 times, doubling the wait each time: retries 2 with timeout 200 ms waits 200, 400 and
     * then 800 ms.
     */
    private int _retries = 0;

    /**
     * Milliseconds; SnmpDiscoverySession uses it as its one window for collecting replies.
     */
    private int _timeout = 1000;

    private int _pduType = GET_REQUEST_ID;

    /**
     * 0 means unassigned; the sessions replace it before sending.
     */
    private int _requestId = 0;

    private String _communityString;
    private int _agentPort = SnmpSession.DEFAULT_PORT;
    private InetAddress _ipAddress;

    private ArrayList _varbinds;
    /**
     * SnmpSession.fromSnmpPDU sets this on the first encode and returns it unchanged on later
     * calls, so fields set after that are not re-encoded.
     */
    DatagramPacket _encodedPacket;

    public SnmpPDU()
    {
        _pduType = GET_REQUEST_ID;
        _varbinds = new ArrayList();
    }

    public SnmpPDU(int pduType, InetAddress ipAddress,
            String communityString, int retries, int timeout)
    {
        _pduType = pduType;
        _ipAddress = ipAddress;
        _retries = retries;
        _timeout = timeout;
        _communityString = communityString;

        _varbinds = new ArrayList();
    }

    /**
     * Used for decoded replies: the type is fixed to GET_RESPONSE_ID, and the address is the
     * datagram's sender, which SnmpSurvey uses as the agent key.
     */
    public SnmpPDU(InetAddress ipAddress, int requestID, int errorStatus, int errorIndex)
    {
        _pduType = GET_RESPONSE_ID;
        _ipAddress = ipAddress;
        _requestId = requestID;
        _errorStatus = errorStatus;
        _errorIndex = errorIndex;

        _varbinds = new ArrayList();
    }

    public int getVarBindCount()
    {
        if (_varbinds == null)
        {
            return 0;
        }
        return _varbinds.size();
    }

    public SnmpVarBind getVarBind(int index)
    {
        // The index must lie in 0 to getVarBindCount() - 1, or ArrayList.get throws
        // IndexOutOfBoundsException.
        return (SnmpVarBind) _varbinds.get(index);
    }

    public void addVarBind(SnmpVarBind varbind)
    {
        _varbinds.add(varbind);
    }

    public void addNullVarBind(OID oid)
    {
        addVarBind(new SnmpVarBind(oid));
    }

    public int getErrorStatus()
    {
        return _errorStatus;
    }

    public int getErrorIndex()
    {
        return _errorIndex;
    }

    public int getTimeout()
    {
        return _timeout;
    }

    public void setTimeout(int timeout)
    {
        _timeout = timeout;
    }

    public int getRetries()
    {
        return _retries;
    }

    public void setRetries(int retries)
    {
        _retries = retries;
    }

    public int getPDUType()
    {
        return _pduType;
    }

    public void setPDUType(int pduType)
    {
        _pduType = pduType;
    }

    public int getRequestId()
    {
        return _requestId;
    }

    public void setRequestId(int requestId)
    {
        this._requestId = requestId;
    }

    public String getCommunityString()
    {
        return _communityString;
    }

    public void setCommunityString(String communityString)
    {
        _communityString = communityString;
    }

    public InetAddress getAgentAddress()
    {
        return _ipAddress;
    }
    
    public void setAgentAddress(InetAddress ipAddress)
    {
        _ipAddress = ipAddress;
    }

    public int getAgentPort()
    {
        return _agentPort;
    }

    public void setAgentPort(int agentPort)
    {
        this._agentPort = agentPort;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // The agent address must already be set, because its host address is read directly.
        buffer.append("SnmpPDU. {IP Address : ").append(getAgentAddress()
                .getHostAddress());
        buffer.append(':').append(getAgentPort());
        buffer.append(", Request ID : ").append(getRequestId());
        buffer.append(", Community String : ").append(getCommunityString());
        buffer.append('}').append('\n');
        int count = getVarBindCount();
        for (int i = 0; i < count; i++)
        {
            buffer.append('\t').append((i + 1)).append(')').append(' ').append(getVarBind(
                    i)).append('\n');
        }
        return buffer.toString();
    }
}
