/*
 * Finds SNMP agents by asking for the SYS_OID instance and mapping each responder's address to the
 * value it returns. getSnmpAgents builds a GET request with one varbind for SYS_OID and sends it
 * once through the SnmpDiscoverySession owned by this object. It passes each collected reply to
 * addResponse, which keeps only well-formed answers. With broadcast set, replies from every agent
 * are gathered until the timeout; otherwise the first matching reply ends the wait.
 */
package com.braderex.server.snmp;

import com.braderex.common.coremodel.IPAddress;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.snmp.OID;
import com.braderex.server.BradeRexServerConstants;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class SnmpSurvey
{
    private static DebugTag DEBUG_TAG = DebugTag.createDebugTag("Snmp",
            BradeRexServerConstants.SERVER_TAG);

    private static int MAX_OUTSTANDING_REQUESTS = 12;
    private static int SURVEY_ISSUING_REQUESTS = 1;
    private static int SURVEY_WAITING = 2;
    private static int SURVEY_STOPPED = 3;
    
    public static final String SYS_OID = ".1.3.6.1.2.1.1.2.0";
    /**
     * Parsed once and compared with each reply's OID in addResponse, so answers for any other OID
     * are dropped.
     */
    public static final OID s_sysOID = new OID(SYS_OID );
    
    private int m_clientId;

    /**
     * One UDP socket serves every survey. Calls run one at a time because getSnmpAgents and
     * syncSend are both synchronized.
     */
    private SnmpDiscoverySession m_session;

    private Object m_lock = new Object();

    private int m_timeout = Snmp.DEFAULT_TIMEOUT;

    private int m_retries = 0;

    private String m_requestAddress;

    private boolean m_broadcast;

    private List m_addresses = null;

    private String m_communityString;

    /**
     * Each survey replaces this with a new map, so a map returned earlier is not changed by later
     * calls.
     */
    private HashMap m_snmpSysOids;

    private HashMap m_pendingRequests;

    private int m_state = SURVEY_STOPPED;

    /**
     * If the socket cannot be created, the failure is logged and m_session stays null. Later
     * surveys then end in the catch of getSnmpAgents and return an empty map.
     */
    public SnmpSurvey()
    {
        try
        {
            m_session = new SnmpDiscoverySession();
            m_pendingRequests = new HashMap();
        }
        catch (SocketException se)
        {
            Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG,
                    "Failed to create SNMPDiscoverySession", se);
        }
    }

    public void closeSnmpSurvey()
    {
        m_session.close();
    }
    
    private void addResponse(SnmpPDU response)
    {
        // Skips null replies, replies with a non-zero error status, and any reply carrying other
        // than exactly one varbind, since the request asks for a single OID.
        if (response == null || response.getErrorStatus() != SnmpPDU.NO_ERROR || response.getVarBindCount() != 1)
        {
            return;
        }
        OID oid = response.getVarBind(0).getObjectID();
        SnmpVar var = response.getVarBind(0).getVariable();

        if (oid.equals(s_sysOID))
        {
            // Keyed by the responder's InetAddress; a second answer from the same address replaces
            // the first.
            m_snmpSysOids.put(response.getAgentAddress(), var.toValue());
        }
    }

    /**
     * The timeout is in milliseconds and bounds the whole collection window. Retries stay at 0, so
     * the request goes out once. Unknown host names and send failures are logged and yield an
     * empty map.
     */
    public synchronized HashMap getSnmpAgents (String ipAddress, boolean broadcast, String communityString,  int timeout)
    {
            SnmpPDU pdu = new SnmpPDU();
            pdu.setPDUType(SnmpPDU.GET_REQUEST_ID);
            pdu.addNullVarBind(s_sysOID);
            pdu.setCommunityString(communityString);
            pdu.setTimeout(timeout);
            
            m_snmpSysOids = new HashMap();
        try
        {
            pdu.setAgentAddress(InetAddress.getByName(ipAddress));
            ArrayList allResponses = m_session.syncSend(pdu, broadcast);
            
            if (allResponses != null)
            {
                for (int i = 0, size = allResponses.size(); i < size; ++i)
                {
                    addResponse((SnmpPDU)allResponses.get(i));
                }
            }
        }
        catch (Exception e) {
        	Debug.printStackTrace(Debug.CRITICAL, DEBUG_TAG, "Failed to perform SNMPSurvey", e);
        }
        
        return m_snmpSysOids;
    }
 
    public static void main(String[] args)
    {
        SnmpSession session = null;
        try
        {
            Thread.sleep(500);
            String communityString = "public";
            SnmpSurvey survey = new SnmpSurvey();
            HashMap agents = null;
            // Runs the survey 50 times. "-broadcast <address>" broadcasts to args[1], and a single
            // address argument queries one agent. Any other argument form leaves agents as it was
            // in the previous iteration.
            for (int i = 0; i < 50; i ++)
            {
	            System.out.println("Iteration : " + i);
	            
	            if ("-broadcast".equalsIgnoreCase(args[0]))
	            {
	                agents = survey.getSnmpAgents(args[1], true, communityString, Snmp.DEFAULT_TIMEOUT);
	            }
	            else if (args.length == 1)
	            {
	                agents = survey.getSnmpAgents(args[0], false, communityString, Snmp.DEFAULT_TIMEOUT);
	            }
	            
	            if (null != agents)
	            {
	                System.out.println("Device Count : " + agents.size());
	
	                Iterator keys = agents.keySet().iterator();
	
	                // Re-keys the results by IPAddress in a TreeMap so agents print in that key
	                // order rather than HashMap order.
	                SortedMap map = new TreeMap();
	                
	                while (keys.hasNext())
	                {
	                    InetAddress agent = (InetAddress) keys.next();
	                    map.put(new IPAddress(agent.getAddress()), agents.get(agent));
	                }
	                keys = map.keySet().iterator();
	                
	                while (keys.hasNext())
	                {
	                    IPAddress adres = (IPAddress) keys.next();
	                    System.out.println(adres.getHostAddress() + " : "
	                            + map.get(adres));
	                }
	            }
            }
            
            // Keeps the process alive for 2,000,000 ms after the loop.
            Thread.sleep(2000000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (session != null)
        {
            session.close();
        }
    }
}
