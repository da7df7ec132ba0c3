/*
 * Provides the shared request handling for server-side plugs. Subclasses supply their
 * capabilities, their identification and an executeAction body. This class turns each incoming
 * Capability into a PlugResponseRecord. The array form of update hands each element to the single
 * form with null parameters. The single form rejects anything that is not an ActionCapability,
 * then runs executeAction and turns any exception into a logged "Failed" record.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.sanmgr.SANavClientException;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.ServerCertificate;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;

/**
 * The base class for (server-side) plug implementations.
 *
 */
public abstract class AbstractPlug implements IPlug {

	/**
	 * Helper for subclasses' about(). The certificate set holds only the ServerCertificate
	 * singleton.
	 */
	protected Identification about(String displayName) {
		Set certs = new HashSet();
		certs.add(ServerCertificate.getInstance());
		return new Identification(displayName, "ExampleVendor", 
			0, certs);
	}

	public static final String LOGGING_CERTIFICATE = "Logging Certificate";
	private IContainer _container = null;

	public void setContainer(IContainer newContainer) {
		_container = newContainer;
	}

	public IContainer getContainer() {return _container; }

	public PlugResponseRecord[] update(Capability[] requirements, 
					   long freshness
					   ) {
		// Gives one response per requirement, in the same order. A null array throws
		// NullPointerException, and an empty one yields an empty array.
		int len = requirements.length;
		PlugResponseRecord[] responsesA = new PlugResponseRecord[len];
		for (int i = 0; i < len; i++) {
			responsesA[i] = update(requirements[i],
					       freshness, null);
		}
		return responsesA;
	}

	public PlugResponseRecord update(Capability requirement,
			long freshness, Object parameters) {
		// Null and non-action capabilities get a Failed record instead of an exception, since
		// instanceof is false for null. The message calls about(), so a subclass's about() must
		// not fail.
		if (!(requirement instanceof ActionCapability)) {
			return new PlugResponseRecord("Failed",
				0,
				new ActionResponseRecord(null, 
							 "Plug " + 
							 this.about().getDisplayName() +
							 " only accepts ActionCapability updates",
							 false));
		}
		ActionCapability cap = (ActionCapability)requirement;
		PlugResponseRecord response = null;
		try {
			response = executeAction(cap, freshness, parameters);
		} catch (Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG,
					      "Plug " +
					      this.about().getDisplayName() +
					      " failed to carry out update for ActionCapability definition " + 
					      cap.getDefinition(),
					      ex);
			response = new PlugResponseRecord("Failed",
			0, 
			new ActionResponseRecord(null, 
						 ex.getMessage(),
						 false));
		}
		return response;
	}

	/**
	 * Subclass hook that carries out one action. Anything it throws is logged and reported as
	 * Failed by update.
	 */
	protected abstract PlugResponseRecord executeAction(ActionCapability cap,
			long freshness, Object parameters)
		throws IllegalParameterException, RemoteException, SANavClientException;

	public abstract Capability[] capabilities();
	public abstract Identification about();
}
