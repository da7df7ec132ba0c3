/*
 * Exercises PlugBase through a concrete plug whose capabilities, update and done behaviour come
 * from the base class. This class adds only identification and container bookkeeping. The
 * Identification is static, so every TestPlug, including the one SyntheticSwitchPlug wraps, shares
 * it along with the containedBy value set by the last setContainer call. main is a standalone run:
 * it prints the intrinsic capabilities, sends a fixed set of SNMP discovery requirements through
 * update twice, prints the capabilities again, then calls done and closes the shared Snmp
 * instance.
 */
package com.braderex.server.plugdiscovery;

import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.DiscoverySpecialistCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.snmp.Snmp;

import java.util.Properties;

/**
 * Initial test of plug and capability concepts.  Equal parts code tutorial and test.<BR>
Part 2, for server test code.
 */

public final class TestPlug extends PlugBase
{
	private static Identification _id =
        new Identification("First ExampleVendor 3.0 Plug","ExampleVendor, Inc.",1,null);

	private static Properties _devices = null;
    private IContainer _container;

	public TestPlug()
    {
		// Runs the base-class setup before the plug is used.
		super.init();
	}

    public void setContainer(IContainer container)
    {
        _container = container;
        // A null container is stored, but the shared identification keeps its previous
        // containedBy.
        if (container != null)
		{
            _id.setContainedBy( container.about() );
		}
	}

    public Identification about()
    {
        return _id;
    }

    public IContainer getContainer()
    {
        return _container;
    }

	public String toString()
    {
		return _id.toString();
	}

    public static void main(String [] args)
	{
		TestPlug plug = new TestPlug();
		Capability[] caps = plug.capabilities();

		System.out.println("Plug has "+caps.length+" intrinsic capabilities.");
		for (int i=0; i< caps.length; i++) {
			System.out.println(caps[i]);
		}

		// test a snmp connection

		DiscoverySpecialistCapability[] requirements = {
			new DiscoverySpecialistCapability(new OID(".1.3.6.1.4.1.289.2.1.1.2"), new SimpleIPAddrItem(
				"172.31.1.28","255.255.255.0",false,false,-1,"","public","private")),
			new DiscoverySpecialistCapability(new OID(".1.3.6.1.4.1.289.2.1.1.2"), new SimpleIPAddrItem(
				"172.31.1.3","255.255.255.0",false,false,-1,"","public","private")),
			new DiscoverySpecialistCapability(new OID(".1.3.6.1.4.1.289.2.1.1.2"), new SimpleIPAddrItem(
				"172.31.1.4","255.255.255.0",false,false,-1,"","public","private")),
			new DiscoverySpecialistCapability(new OID(".1.3.6.1.4.1.289.2.1.1.2"), new SimpleIPAddrItem(
				"172.31.1.5","255.255.255.0",false,false,-1,"","public","private")),
			
			new DiscoverySpecialistCapability(new OID(".1.3.6.1.4.1.289"), new SimpleIPAddrItem(
				"172.31.3.27","255.255.255.0",false,false,-1,"","public","private")),
			new DiscoverySpecialistCapability(new OID(".1.3.6.1.4.1.289"), new SimpleIPAddrItem(
				"172.31.3.22","255.255.255.0",false,false,-1,"","public","private")),

			new DiscoverySpecialistCapability(new OID(".1.3.6.1.4.1.289.2.1.1.1"), new SimpleIPAddrItem(
				"172.31.1.23","255.255.255.0",false,false,-1,"","public","private")),
			new DiscoverySpecialistCapability(new OID(".1.3.6.1.4.1.289.2.1.1.3"), new SimpleIPAddrItem(
				"172.31.1.2","255.255.255.0",false,false,-1,"","public","private")),
		};
// Every requirement gets data type 0 before the first update call.
for (int i=0; i< requirements.length; i++)
	requirements[i].setDataType(0);

		int counter = 0;
		PlugResponseRecord[] responses = null;
		String status = null;

		try
		{
			// Post-increment makes this run exactly twice: counter values 0 and 1 pass, and 2
			// stops the loop.
			while(counter++ < 2)
			{
				
				responses = plug.update(requirements, 30000);

				if ((responses == null)||(responses.length == 0))
				{
					// bad situation
					System.out.println("MAIN:\tNULL response from update()");
				}
				else
				{
					// Only the first response's status is printed, so results in later slots are
					// not shown.
					status = responses[0].getStatus();
					System.out.println("MAIN:\tresponse status:\t"+status);
				}
				// Waits 20000 ms per requirement between rounds, 8 × 20000 = 160000 ms with the
				// eight requirements above.
				Thread.sleep(requirements.length*20000);
			}

			// Read again after the update rounds and printed as the total, for comparison with the
			// intrinsic list printed at the start.
			caps = plug.capabilities();
			System.out.println("Plug has a total of "+caps.length+" capabilities.");
			for (int i=0; i< caps.length; i++) {
				System.out.println(caps[i]);
			}

			// done runs first, then a 20000 ms pause, and only then is the shared Snmp instance
			// closed.
			plug.done();
			Thread.sleep(20000);	
			Snmp.closeInstance();
			
			
		}
		catch (Exception e) {
			// Any exception, including an interrupted sleep, ends the run early, but the
			// completion line is still printed.
			e.printStackTrace();
		}

		System.out.println("UNIT TEST completed.");
	}

}
