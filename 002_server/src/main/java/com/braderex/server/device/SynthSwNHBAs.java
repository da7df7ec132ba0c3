package com.braderex.server.device;

import com.braderex.common.coremodel.FCLink;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.NetworkPort;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.server.plugdiscovery.IDiscoveryRecord;
import com.braderex.server.plugdiscovery.SnmpDiscoveryRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SynthSwNHBAs	implements IDiscoverer
{
	private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("SynthSwNHBAs", DISCOVERY_DEBUG_TAG);
	
	public static final String SynthOID = ".1.3.6.666.666.13";	
	public static int epoch = 0;

	public static void main(String[] args)
	{
		new SynthSwNHBAs();
	}
	
	public String[] getHandlerKeys()
	{		
		return new String[] {SynthOID+ ".*"  };	
	}
	
	public void setPlug(IPlug plug)
	{
	}

	public void discover(IDiscoveryRecord discoveryRecord)
	{
		/*
		 * The second octet of the IP address gives the number of HBAs per edge switch, the third the number
		 * of switches. The read community string may carry "mod=" and "off=" settings that take some HBAs
		 * offline in every mod-th epoch.
		 */

		Debug.println(Debug.TEMPORARY, DEBUG_TAG, "Yo! "+discoveryRecord);
		
		SnmpDiscoveryRecord snmpRecord = null;
		try
		{
			snmpRecord = (SnmpDiscoveryRecord) discoveryRecord;
		}
		catch(java.lang.ClassCastException cce)
		{
			Debug.println(Debug.CRITICAL, DEBUG_TAG, "SnmpDiscoveryRecord ClassCastException In SynthSwNHBAs");
			discoveryRecord.setRecord(null);
			return;
		}
		
		int mod = 3;
		int off = 1;

		SimpleIPAddrItem ipItem = snmpRecord.getSimpleIPAddr();

		String read = ipItem.getReadCommunityString();
		StringTokenizer reader = new StringTokenizer(read, ";");

		// Community string is parsed as ";"-separated settings such as "mod=4;off=2"; unknown
		// tokens are ignored and a non-numeric value throws.
		while (reader.hasMoreElements())
		{	
			String parameter = reader.nextToken();
			if (parameter.startsWith("mod="))
				mod = Integer.parseInt(parameter.substring(4));
			if (parameter.startsWith("off="))
				off = Integer.parseInt(parameter.substring(4));
		}
		
		// Epoch is a shared static counter, bumped on every discover call over all hosts, so which
		// call takes HBAs offline depends on the call order, and concurrent calls are not
		// synchronized.
		epoch++;
		int offliners = 0;
		// A mod of zero throws ArithmeticException here.
		if (epoch%mod == 0)
			offliners = off;
		 
		String ipAddress = ipItem.getIP();
		
		StringTokenizer toks = new StringTokenizer(ipAddress, ".");
		
		// IP octets: the first and fourth are read only to move past them; the second is the HBA
		// count, the third the switch count.
		Integer.parseInt(toks.nextToken());
		int HBAs = Integer.parseInt(toks.nextToken());
		int starness = Integer.parseInt(toks.nextToken());
		Integer.parseInt(toks.nextToken());

		// Port count is 2 to the power (rounded log2 of HBAs+switches, plus 1): for 10+3=13, log2
		// is about 3.7, rounded to 4, giving 2^5 = 32 ports.
		double max = HBAs + starness;
		if (max > 0)
		{
		double ln = Math.log(max) / Math.log(2);				// log base 2
		max = Math.round(ln) + 1;							// rounded exponent plus 1
		max = Math.pow(2, max);								// make it a power of 2
		}
		int maxports = (int) max;
		Debug.println(Debug.TEMPORARY, DEBUG_TAG, "Yo! SynthSwNHBAs ("+ipAddress+") Switch w/ "+HBAs+" HBAs; starness = "+starness+
		" for epoch "+epoch+" with "+offliners+" offline. Max porst = "+maxports);
		Debug.println(Debug.TEMPORARY, DEBUG_TAG, "\tmod = "+mod+", off = "+off);
		

		// the return List
		List elements = new ArrayList();

		// the constructed swicth 
		String wwn = "SW "+ipAddress+ ";";
		// A third octet of zero makes this array empty, and switches[0] below then throws.
		FCNode switches[] = new FCNode[starness];
		for (int i = 0; i < switches.length; i++)
		{
			String swWWN = wwn+i;
			switches[i] = new FCNode(swWWN, FCNode.FCNodeType.SWITCH);
			switches[i].setDescription("SynSwitch");
			switches[i].setName("SYN "+swWWN);
			switches[i].setMaxNumOfPorts(maxports);
			elements.add(switches[i]);
		}
		
		// do the switch - switch links

		FCNode center = switches[0];
		String cwwn = wwn + "0";
		
		// Star layout: switch 0 is the hub and each other switch links to it by hub port i and its
		// own port 0.
		for (short i = 1; i < switches.length; i++)
		{
			// on center
			FCPort cport = center.addPort(cwwn+":"+i);
			cport.setPortType((short) 304);
			cport.setPortNumber(i);
			cport.setDescription("SynSwitchStarPort");
			cport.setName("Sw*Port\\"+i);
			elements.add(cport);
			// on edge
			FCPort eport = switches[i].addPort(wwn+i+":0");
			eport.setPortType((short) 304);
			eport.setPortNumber((short)0);
			eport.setDescription("SynSwitchEdgePort");
			eport.setName("SwXPort\\"+i);
			elements.add(eport);
			// the link
			FCLink link = cport.createFCLink(eport, true);
			elements.add(link);
			// the connection of the link
			elements.add(eport.getConnection());
		}

		// pop and port switch with hbas
		for (int j = 1; j < switches.length; j++) 
		{
		
		// switch
		String swWWN = wwn+j;
		FCNode sw = switches[j];
		
		// Each edge switch gets HBAs minus offliners ports; if offliners is as large as HBAs, no
		// HBAs are made for that epoch.
		for (short i = 1; i <= (HBAs-offliners); i++)
		{
			// the sw port for the hba
			String portWWN = swWWN+":"+i;
			FCPort fcp = sw.addPort(portWWN);
			fcp.setPortType((short) 305);
			fcp.setName("SwPort\\"+i);
			fcp.setDescription("SynSwitchPort");
			fcp.setPortNumber(i);
			elements.add(fcp);
			// the hba using the wwn of the port.
			String hbaWWN = swWWN+'-'+"hba-"+i;
			FCNode hba = new FCNode(hbaWWN, FCNode.FCNodeType.HBA);
			hba.setDescription("SynHBA");
			hba.setName("HBA "+swWWN+"/"+i);
			elements.add(hba);

			//	 the port for the hba
			FCPort hbaPort = hba.addPort(hbaWWN+":0");
			hbaPort.setPortType((short) 300);
			hbaPort.setDescription("SynHBAPort");
			hbaPort.setPortNumber((short)0);
			elements.add(hbaPort);
			// the link
			FCLink link = fcp.createFCLink(hbaPort, true);
			elements.add(link);
			// the connection of the link
			elements.add(hbaPort.getConnection());
		}
		}

		discoveryRecord.setRecord(elements);
	}
}
