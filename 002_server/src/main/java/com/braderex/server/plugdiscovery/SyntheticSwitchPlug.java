package com.braderex.server.plugdiscovery;

import com.braderex.common.debug.Debug;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IDiscoveryPlug;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

/**
*	Just for development and test of the App framework.
*	Wraps a test plug, to add discovery behaviors.
*/
public class SyntheticSwitchPlug implements IDiscoveryPlug
{
	TestPlug myTestPlug = new TestPlug();

	public SyntheticSwitchPlug()
	{
        Debug.println(Debug.CRITICAL, 
                SyntheticSurveyPlug._TAG, "Deployed SyntheticSwitchPlug!");
	}
	
	/** returns capabilities */
	public Capability[] capabilities()
	{
		// change some values on some capabilities

		Capability[] capas = myTestPlug.capabilities();
		// capabilities() changes the connections held by the wrapped TestPlug in place, so every
		// call rewrites the same objects.
		for (int i=0; i<capas.length; i++)
		{
			if (capas[i] instanceof DiscoverySpecialistCapability)
			{
				DiscoverySpecialistCapability C = (DiscoverySpecialistCapability) capas[i];
				if (C.getConnection().getProtocol().equals("SNMP"))
				{
					IP_Connection conn = (IP_Connection)C.getConnection();
					try {
						// SNMP specialist connections are pointed at the synthetic network served
						// by SyntheticSurveyPlug.
						conn.getIpAddr().setIP(SyntheticSurveyPlug.FAKE_IP);
						conn.getIpAddr().setSubnetMask(SyntheticSurveyPlug.FAKE_MASK);
					}
                    catch (Exception ex) { }
				}
			}
		}
		return capas;
	}
	
	/** returns information about the plug */
	public Identification about()
	{
		return myTestPlug.about();
	}

    /** marks the container of this IContained */
    public void setContainer(IContainer newContainer)
	{
		myTestPlug.setContainer(newContainer);
	}

    /** returns the container of this IContained */
    public IContainer getContainer()
	{
		return myTestPlug.getContainer();
	}
	
    public PlugResponseRecord[] update(Capability[] capa, long maxAge)
    {
		// All update work is delegated; only the advertised capabilities differ from TestPlug.
		return myTestPlug.update(capa, maxAge);
	}
	
    public PlugResponseRecord update(Capability capa, long maxAge, Object data)
    {
		return myTestPlug.update(capa, maxAge, data);
	}

}
