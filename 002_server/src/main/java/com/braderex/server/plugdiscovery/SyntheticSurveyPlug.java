/*
 * Simulates an SNMP survey plug for framework testing without touching the network. It advertises
 * one DiscoverySurveyCapability on an SNMP broadcast connection for FAKE_IP/FAKE_MASK. update
 * answers each requested survey with a map from generated host addresses to generated OIDs built
 * from FAKE_OID. Each requirement is handled on its own: one of the wrong type, not SNMP, not
 * broadcast or with an unparsable address gets a "Failed" record carrying the exception, while the
 * rest get "OK". SyntheticSwitchPlug reuses FAKE_IP, FAKE_MASK and _TAG.
 */
package com.braderex.server.plugdiscovery;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.DiscoverySurveyCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IDiscoveryPlug;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**  
* For development and test of the application framework.  Outputs a set of
* addresses for testing, one-at-a-time DiscoverySpecialistPlugs.
*/
public class SyntheticSurveyPlug implements IDiscoveryPlug
{
	/**
	 * Public and non-final. Each instance reads it when built, for _identification and its
	 * advertised connection, so a change affects only plugs created afterwards.
	 */
	public static String FAKE_IP = "58.0.0.0";
	public static String FAKE_MASK = "255.0.0.0";
	
	public static final String FAKE_OID = ".1.3.6.666.666.13";
	private OID fakeOID = new OID(FAKE_OID);
	
    Identification _identification = new Identification("Synthetic Survey Plug "+FAKE_IP+"/"+FAKE_MASK, "ExampleVendor", 0, null);
	Capability[] _capabilities;
    IContainer _container;

    static final DebugTag _TAG =
        DebugTag.createDebugTag("SynthDiscovery", null);

    public SyntheticSurveyPlug()
    {
        IP_Connection connection = new IP_Connection(new SimpleIPAddrItem(FAKE_IP,FAKE_MASK,true,true));
        connection.getIpAddr().setPromiscuous(false);
        ((Connection)connection).setProtocol("SNMP");
        DiscoverySurveyCapability capa = new DiscoverySurveyCapability();
        capa.setConnection(connection);
	    _capabilities = new Capability[] { capa };
    }

    public Identification about() { return _identification; }
	
	public Capability[] capabilities() { return _capabilities; }
	
	/**
	* Marks the container of this IContained, and adds insertion information to identification string
	*/
    public void setContainer(IContainer newContainer)
    {
        _container = newContainer;

        _identification.setContainedBy(newContainer.about());
        Debug.println(Debug.INFORMATIONAL, _TAG, about().toString());
    }

	/**
	* Returns the container of this IContained
	*/
    public IContainer getContainer() { return _container; }

	
	public PlugResponseRecord[] update(Capability[] requirements, long max_age)
    {

        // One result slot per requirement, in the same order; an empty requirement array gives an
        // empty result array.
        PlugResponseRecord[] results = new PlugResponseRecord[requirements.length];
        PlugResponseRecord response = null;

        for (int i=0; i< requirements.length; i++)
        {
		   // make a hashmap of simulated results.

		   ArrayList discoveredPlaces = new ArrayList();

           try
           {
		       // A requirement of another Capability type throws ClassCastException here, which
		       // the catch turns into a Failed record for this slot only.
		       DiscoverySurveyCapability capa = (DiscoverySurveyCapability) requirements[i];
               if (!(capa.getConnection().getProtocol().equals("SNMP"))){ throw new IllegalArgumentException("Plug requires SNMP");}
               SimpleIPAddrItem addr = ((IP_Connection)capa.getConnection()).getIpAddr();
               if (!(addr.isBroadcast())) { throw new IllegalArgumentException("Plug requires BROADCAST");}
     // TODO: check requested IP and mask against available IP and mask

		       int [] args = new int[4];
		       StringTokenizer toks = new StringTokenizer(addr.getIP(),".");
		       // Needs at least four dot-separated decimal tokens. Fewer throws
		       // NoSuchElementException and a non-numeric one throws NumberFormatException, both
		       // ending in a Failed record. Extra tokens are ignored.
		       for (int j = 0; j<4; j++) { args[j] = Integer.parseInt(toks.nextToken()); }

               HashMap oidmap = new HashMap();
               int first = ( (addr.isEntireSubnet()) ? 1 : args[3] );
               for (int j=first; j<=args[3]; j++)
               {
                   // Each generated host address maps to an OID that makeOID builds from FAKE_OID
                   // and the same four octets.
                   oidmap.put(makeIP(args,j), makeOID(args,j));
               }
               // The list holds this single map and becomes the payload of the OK record.
               discoveredPlaces.add(oidmap);
			}
            catch(Exception ex)
            {
         		// The exception itself is the payload, and continue skips the OK assignment below
         		// so this failure is not overwritten.
         		results[i] = new PlugResponseRecord("Failed", 0L, ex);
         		continue;
            }
           //return the response
           results[i] = new PlugResponseRecord("OK",0L, discoveredPlaces);

		}
        return results;
    }

    
	public PlugResponseRecord update(Capability requirement, long max_age, Object parameters)
    {
        // Wraps the single requirement so it passes through the same checks, and returns that one
        // result.
        return update(new Capability[]{requirement}, max_age)[0];
    }
    
	InetAddress makeIP(int[] args,int i)
    {
        try
        {
            // Any exception is swallowed and null returned, so a failed address becomes a null key
            // in the map. Several such failures share that one key.
            return InetAddress.getByName (String.valueOf(args[0])+'.'+args[1]+'.'+args[2]+'.'+i);
        }
        catch(Exception E)
        {
            return null;
        }

    }
	
	OID makeOID(int[] args, int i)
    { 
	    return fakeOID.append(new OID(new int[] {args[0],args[1],args[2],i}));
    }
	
	
}
