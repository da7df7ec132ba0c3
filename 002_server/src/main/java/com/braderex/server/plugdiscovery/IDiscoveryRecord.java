package com.braderex.server.plugdiscovery;

import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.Connection;

/**
 *	Interface and state record for Discovery targets.
 */
public interface IDiscoveryRecord extends IPubliclyCloneable {
	/** Debugging/logging help */
	public static final String OOB_DISCOVERY = "OOB";
	/** Debugging/logging help */
	public static final String IB_DISCOVERY = "IB";
	/** Debugging/logging help */
	public static final String INVALID_KEY = "badkey";
	/** Used by the Discovery Manager thread to determine if a busy Discovery Record hasn't called back for awhile */
	public static final long IDLE_THRESHOLD = 5000;
	/** State == can be requested */
	public static final int RECORD_IDLE = 1;
	/** State == dismissed for some reason (not supported, parsing error) */
	public static final int RECORD_FAILED = 2;
	/** State == Skipped/Not yet supported (ala ib ext) this is not dismissed forever, but for now */
	public static final int RECORD_SKIP = 100;
	/** State == To avoid hammering recently or busy hosts, skip it */
	public static final int RECORD_BUSY = 101;
	/** State == Host has been requested, callback has waited too long, presumed hung */
	public static final int RECORD_HUNG = 102;
	
	/** @return Either OOB or IB */
	String getType();
	
	/** set the discovery information from a parent/owner */
	void updateDiscoveryInfo(IDiscoveryRecord dr);
	
	/** time of last discovery */
	long getLastDiscoveryTimestamp();
	
	/** time of last request */
	long getLastRequestTimestamp();
	
	/**
	 * Creates a globally unique key which is a combination of the target and type.
	 *	This method also defines what's a UID in OOB vs IB situations.
	 *	@return A string identifier for key hashmaps.  Returns INVALID_KEY if key could not be generated.
	 */
	Object getRecordKey();
	
	/** Link to the approprate record model for this (Scheduler is decoupled from who implements this based a Record class, but it must have this pointer, which is usually the implementor. The Scheduler still has the model-pointer in the class-point/class-record subclass pair. */
	void setRecord(Object recObj);
	/**
	 * Returns the object stored by setRecord.
	 */
	Object getRecord();
	
	/**
	 *	Get the capabilities of this record (one per conversation).
	 */
	Capability[] getCapabilities();
	
	/**
	 *	Set the capabilities of this record (capa[0] will carry the conversation).
	 */
	void setCapabilities(Capability[] capabilities);
	
	/** Key identifying the handler of this record */
	Object getHandlerKey();
	
	/** Used by the schedulers to delegate the responsibility of the record and scheduling state */
	void setHandler(Object recHandler);
	/**
	 * Returns the object stored by setHandler.
	 */
	Object getHandler();
	
	/** @return The Connection/address of the target */
	Connection getConnection();
	
	/** @return Any extra parameters you wish to return for the current target.  Is usually only used in special cases when tagging a key for further processing.  */
	Object getParameter();
	
	/** Get the state of the record in the context of the Scheduler */
	int getState();
	
	/** Set the state of the record in the context of the Scheduler */
	void setState(int state);
	
	/** Set the timer used to disect if the request has hung or failed */
	void setDiscoveryTimer(long timer);
	
	/** get the timer used to disect if the request has hung or failed */
	long getDiscoveryTimer();

}
