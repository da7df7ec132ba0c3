/*
 * Keeps time-triggered policies in a table keyed by policy ID and hands each policy's trigger,
 * cast to ISchedule, to a Scheduler whose thread the constructor starts. addPolicy links a policy
 * to this manager, stores it and schedules it. removePolicy cancels the schedule and clears the
 * link. Both methods then log the whole table. The getters expose the collaborators passed to or
 * built in the constructor.
 */
package com.braderex.server.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.debug.Debug;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.exception.ChainedException;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.PolicyInfo;
import com.braderex.common.policyengine.TimeBasedTriggerInfo;
import com.braderex.common.policyengine.TriggerInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.util.scheduler.ISchedule;
import com.braderex.common.util.scheduler.Scheduler;
import com.braderex.common.util.threadpool.PolicedThreadPool;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.server.SANMgr;

import java.util.Enumeration;
import java.util.Hashtable;

public class TimeBasedPolicyMgr implements IPolicyMgr {
	
	/**
	 * Starts true; setActive and getActive only store and read it.
	 */
	private boolean _active = true;
	private PolicyEngine _policyEngine = null;
	private SANMgr _sanMgr = null;
	private IEventManager _eventManager = null;
	private IMEService _meService = null;
	
	private PolicedThreadPool _policedThreadPool = null;
	private Catalog _catalog = null;
	
	/**
	 * Maps policy ID to policy. Hashtable rejects null keys and values. Entries are cast to the
	 * concrete Policy when printed and when their active state changes, so those paths need Policy
	 * instances.
	 */
	private Hashtable _policyTable = null;
	private IContext _context = null;	
	private Scheduler _scheduler = null;
	
	/**
	 * The event manager and ME service are read from sanMgr, and a SystemContext is built from it,
	 * so sanMgr must not be null. The scheduler thread starts last, with nothing scheduled yet.
	 */
	public TimeBasedPolicyMgr(PolicyEngine policyEngine, Catalog catalog, SANMgr	sanMgr, PolicedThreadPool policedThreadPool) {
		_policyEngine = policyEngine;
		_catalog = catalog;
		_sanMgr = sanMgr;
		_eventManager = _sanMgr.getEventManager();
		_meService = _sanMgr.getMEService();
		_context = new SystemContext(_sanMgr);
		
		_policedThreadPool = policedThreadPool;		
		_policyTable = new Hashtable();
		_scheduler = new Scheduler();
		
		Thread thread = new Thread(_scheduler, "Time Base Policy Manager");
		thread.start();
	}
	
	public void setActive(boolean active) {
		_active = active;
	}
	
	public boolean getActive() {
		return _active;
	}
	
	public Catalog getCatalog() {
		return _catalog;
	}
	
	public PolicedThreadPool getPolicedThreadPool() {
		return _policedThreadPool;
	}
	
	public IEventManager getEventManager() {
		return _eventManager;
	}
	
	public ISanMgr getSANMgr() {
		return _sanMgr;
	}
	
	public PolicyEngine getPolicyEngine() {
		return _policyEngine;
	}
	
	public IContext getContext() {
		return _context;
	}
	
	/**
	 * A null policy or an ID already in the table throws PolicyException. For example, adding ID 2
	 * twice fails on the second call and leaves the first entry and its schedule as they were. The
	 * trigger must implement ISchedule, since it is cast to one.
	 */
	public void addPolicy(IPolicy p) throws PolicyException {
		if (p == null) {
			throw new PolicyException(getClass().getName() + ", addPolicy(Policy p) where p is null");
		} 
	 	
		IPolicy p2 = (IPolicy)_policyTable.get(p.getID());
		if (p2 != null) {
			throw new PolicyException(getClass().getName() + ", addPolicy(Policy p) where p already exist");
		}
			
		
		p.setPolicyMgr(this);
		_policyTable.put(p.getID(), p);
		
		ISchedule schedule = (ISchedule)p.getTrigger();
		long currentTime = System.currentTimeMillis();
		// a one-time schedule already in the past is not scheduled
		if (1 != schedule.getScheduleType() ||
			schedule.getNextExecutionTime() >= currentTime) {
			
			// For a passed one-time trigger, getNextExecutionTime returns -1000, which fails the
			// test above. Such a policy is still stored but is never given to the scheduler.
			_scheduler.addSched((ISchedule)p.getTrigger());
		}
		
		_printPolicyTables();
	}
	
	/**
	 * A key that is not in the table is only logged, not treated as an error. A found policy has
	 * its schedule cancelled and its manager link cleared, undoing addPolicy.
	 */
	public void removePolicy(Object key) throws PolicyException {
		if (key == null) {
			throw new PolicyException("PolicyMgr.remove(key): key can not be null");
		}
		
		IPolicy old = (IPolicy)_policyTable.remove(key);
		if (old == null) {
			Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.POLICY_TAG, 
				"removePolicy(): Policy not exist: " + key + ", treated as new policy");
		} else {
			_scheduler.cancelSched((ISchedule)old.getTrigger());
			old.setPolicyMgr(null);
		}
		
		_printPolicyTables();
	}

	/**
	 * Returns null when no policy has this ID; only a null key throws.
	 */
	public Object getPolicy(Object key) throws PolicyException {
		if (key == null) {
			throw new PolicyException("PolicyMgr.remove(key): key can not be null");
		}
		
		return _policyTable.get(key);
	}

	/**
	 * Only the policy's own active flag changes; its schedule is left in the scheduler.
	 */
	public synchronized void setPolicyActiveState(Integer policyID, boolean state) throws PolicyException {
		Policy policy = (Policy)_policyTable.get(policyID);
		if (policy == null) {
			throw new PolicyException(getClass().getName() + ", " +
				"policy " + policyID + " does not exist.");
		} else {
			policy.setActive(state);
		}
	}
	
	
	private void _printPolicyTables() {
		Enumeration enumeration = _policyTable.elements();
		
		Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.POLICY_TAG,
			"Number of time based policy is: " + _policyTable.size());
			
		while (enumeration.hasMoreElements()) {
			Policy p = (Policy)enumeration.nextElement();
			ISchedule sched = (ISchedule)p.getTrigger();
			
			Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.POLICY_TAG,
				"Schedule type: " + _getScheduleTypeString(sched) +
				", ID: " + p.getID() +
				", Name: " + p.getName() +
				", Description: " + p.getDesc());
		}				
	}
	
	
	/**
	 * Codes 1 to 5 match the cases in TimeBasedTrigger's initCalendar and updateNextExecutionTime;
	 * any other code prints as Unknown.
	 */
	private String _getScheduleTypeString(ISchedule sc) {
		String s = null;
		switch (sc.getScheduleType()) {
			case 1:
				s = "One Time";
				break;
				
			case 2:
				s = "Hourly";
				break;
				
			case 3:
				s = "Daily";
				break;
				
			case 4:
				s = "Weekly";
				break;
				
			case 5:
				s = "Monthly";
				break;
				
			default:
				s = "Unknown";
				break;		
		}		
		
		return s;
	}
	
	
	public static void main(String[] args) {
		TimeBasedPolicyMgr timeBasedPolicyMgr = new TimeBasedPolicyMgr(null, null, null, null);
		
		// add one time policy
		TimeBasedTriggerInfo oneTimeSched = new TimeBasedTriggerInfo(1, 23, 29, 1, 7, 2002);
		TriggerInfo triggerInfo = new TriggerInfo(TriggerType.TIME, oneTimeSched); 
		PolicyInfo pi = new PolicyInfo("admin", true, true, "TheCode", new Integer(1), "PolicyName", "PolicyGroup", "First Policy", triggerInfo, null);
		Policy oneTimePolicy = new Policy(pi, null, null);
		
		try {
			timeBasedPolicyMgr.addPolicy(oneTimePolicy);
		} catch (PolicyException pe) {
			((ChainedException)pe).printStackTrace();
		}
		
		// add daily policy
		boolean selectedDayArray[] = new boolean[7];
		// TimeBasedTrigger indexes the selected-day array by DAY_OF_WEEK minus 1, so index 0 is
		// Sunday and setting all seven flags selects every day.
		selectedDayArray[0] = true;
		selectedDayArray[1] = true;
		selectedDayArray[2] = true;
		selectedDayArray[3] = true;
		selectedDayArray[4] = true;
		selectedDayArray[5] = true;
		selectedDayArray[6] = true;
		
		TimeBasedTriggerInfo dailySched = new TimeBasedTriggerInfo(3, 13, 50, selectedDayArray);
		triggerInfo = new TriggerInfo(TriggerType.TIME, dailySched); 
		pi = new PolicyInfo("admin", true, true, "TheCode", new Integer(2), "PolicyName", "PolicyGroup", "Second Policy", triggerInfo, null);
		Policy dailyPolicy = new Policy(pi, null, null);
		
		try {
			timeBasedPolicyMgr.addPolicy(dailyPolicy);
		} catch (PolicyException pe) {
			((ChainedException)pe).printStackTrace();
		}				
	}
	
	
}
