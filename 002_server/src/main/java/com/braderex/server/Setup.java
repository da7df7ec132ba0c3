package com.braderex.server;

import com.braderex.common.sanmgr.ILogin;

public class Setup
{
    public static void main(String[] args) throws Exception
    {
	// RMI code loading from the codebase URL requires a security manager.
	System.setSecurityManager(new java.rmi.RMISecurityManager());

	final int _PORT = 2000;

	// create a properties object with a desired policy file
	java.util.Properties props = new java.util.Properties();

	// Expects the policy file URL and codebase URL, in that order.
	if (args.length < 2)
	{
	    System.out.println("Usage: java com.braderex.server.Setup URL-to-policy-file URL-to-codebase-location");
	    return;
	}
	props.put("java.security.policy", args[0]);
	String location=args[1];

	// exec options
	java.rmi.activation.ActivationGroupDesc.CommandEnvironment ace = null;

	// create an activation group descriptor
	java.rmi.activation.ActivationGroupDesc discoveryGroup =
	    new java.rmi.activation.ActivationGroupDesc(props, ace);

	// register the group with the daemon so that it will be restarted
	// when activation requests are received for objects in this group.
	java.rmi.activation.ActivationGroupID agi =
	    java.rmi.activation.ActivationGroup.getSystem().registerGroup(discoveryGroup);

	// Creating the group in this VM lets the registration below run against it.
	java.rmi.activation.ActivationGroup.createGroup(agi, discoveryGroup, 0);

	// create an activation descriptor for the object
	java.rmi.MarshalledObject data = null;
	// Null init data, so the activated object gets no MarshalledObject at activation.
	java.rmi.activation.ActivationDesc desc =
	    new java.rmi.activation.ActivationDesc("com.braderex.server.SANMgrRMI", location,
						   data);

	// register an object with the activation system and obtain the
	// stub for its remote interface.
	ILogin mri = (ILogin)java.rmi.activation.Activatable.register(desc);
	System.out.println("Got the stub for the ActivatableImplementation");

	// set the name of the remote object in the RMI registry to "SANMgr"
	java.rmi.Naming.rebind("SANMgr", mri);
	System.out.println("Exported ActivatableImplementation");

	// Exits explicitly since RMI threads could otherwise keep the VM alive.
	System.exit(0);
    }
}
