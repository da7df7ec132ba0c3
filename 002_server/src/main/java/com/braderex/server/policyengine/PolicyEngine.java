/*
 * Keeps the server's table of policies keyed by integer ID, routes each one to a time-, event- or
 * property-based manager according to its trigger type, and persists the whole set through the
 * persistence engine under the key "policyEngine". Each public change follows the same path:
 * update the table, register or unregister the matching Policy with its manager, save a memento,
 * notify change listeners, and usually post a "Policy Engine Activity" user-action event. The
 * constructor builds the three managers before restoring, because restoring re-adds every stored
 * policy through them. A client token of 0 marks a server-side call, which skips the timestamp and
 * event for additions.
 */
package com.braderex.server.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.exception.ChainedException;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.policyengine.PolicyInfo;
import com.braderex.common.policyengine.PolicyIntervalInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.util.threadpool.PolicedThreadPool;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.server.SANMgr;
import com.braderex.server.users.ClientSession;
import com.braderex.transmogrifier.IPersistenceTransmogrifier;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// ------------------------------------------------------------------
//  Class PolicyEngine
// ------------------------------------------------------------------
public class PolicyEngine { 
	
	// class fields
	private static final DebugTag _TAG = 
		BradeRexCommonConstants.POLICY_TAG;

	// data members
	private PolicyIntervalInfo _policyIntervalInfo = null;
	/**
	 * Mirrored into all three managers by setActive and _restore; persisted inverted as the
	 * memento's inactive flag.
	 */
	private boolean _active = true;  // enabled by default
	private Catalog _catalog = null;
	private SANMgr _sanMgr = null;
	private PolicedThreadPool _policedThreadPool = null;
	/**
	 * Maps Integer policy ID to PolicyInfo; it is the source of truth that getMemento hands to
	 * persistence.
	 */
	private Hashtable _policyTable = null;
	private TimeBasedPolicyMgr _timeBasedPolicyMgr = null;
	private EventBasedPolicyMgr _eventBasedPolicyMgr = null;
	private PropertyBasedPolicyMgr _propertyBasedPolicyMgr = null;
	private _PolicyIDGenerator _policyIDGenerator = null;
	private IContext _context = null;
	/**
	 * A HashSet, so adding the same listener twice registers it once and notification order is
	 * unspecified.
	 */
	private Set _changeListeners = new HashSet();
	
	// ============================================================
	//  Constructor
	// ============================================================
	public PolicyEngine(Catalog catalog, SANMgr sanMgr){
		_catalog = catalog;
		_sanMgr = sanMgr;
		
		// One shared context is passed to every Policy built by _policyFactory.
		_context = new SystemContext(_sanMgr);
		_policedThreadPool = PolicedThreadPool.getInstance();
		_policyTable = new Hashtable();
		_timeBasedPolicyMgr = 
			new TimeBasedPolicyMgr(
				this,
				_catalog,
				_sanMgr, 
				_policedThreadPool);
		_eventBasedPolicyMgr = 
			new EventBasedPolicyMgr(
				this, 
				_catalog, 
				_sanMgr, 
				_policedThreadPool);
		_propertyBasedPolicyMgr =
			new PropertyBasedPolicyMgr(
				this,
				_catalog,
				_sanMgr,
				_policedThreadPool);
		_policyIDGenerator = new _PolicyIDGenerator();
	
		// Must come after the managers and ID generator exist, since restoring resets the
		// generator and re-adds policies through the managers.
		_restore();
		
		// set the default if not restored
		if (_policyIntervalInfo == null) {
			// Interval 1 with unit code 0, saved at once so later starts restore it instead of
			// reaching this branch.
			_policyIntervalInfo = 
				new PolicyIntervalInfo(
					1L, 
					0);
			_save();
		}
	}
	
	// ------------------------------------------------------------
	//  PolicyInfo methods
	// ------------------------------------------------------------
	public synchronized List getPolicies() { 
		List policies = new ArrayList();
		// Orders policies by ascending ID, so callers get a stable listing regardless of Hashtable
		// order.
		TreeSet sortedSet = new TreeSet(new _PolicyComparator());
		sortedSet.addAll(_policyTable.values());
		synchronized (_policyTable) {
			Iterator itor = sortedSet.iterator();
			while(itor.hasNext()) {
				policies.add(itor.next());
			}
			return policies;
		}
	}
	
	public synchronized PolicyInfo getPolicy(Integer id)  { 
		return (PolicyInfo)_policyTable.get(id); 
	}
	
	public synchronized Object getMemento() {
		// The memento holds the live policy table reference, and peek is used so that saving never
		// consumes a policy ID.
		return 
			new _PolicyEngineMemento(
				_policyTable,
				peekNextPolicyID(),
				getPolicyIntervalInfo(),
				!_active);
	}
	
	/**
	 * Returns the ID that getNextPolicyID would hand out, without advancing the counter.
	 */
	public Integer peekNextPolicyID() {
		return _policyIDGenerator.peekNextPolicyID();
	}
	
	public Integer getNextPolicyID() {
		return _policyIDGenerator.getNextPolicyID();
	}
	
	public void setActive(long clientToken, boolean active) {
		// Applied to the managers before saving, so the persisted flag matches what the managers
		// are enforcing.
		_active = active;
		_timeBasedPolicyMgr.setActive(_active);
		_eventBasedPolicyMgr.setActive(_active);
		_propertyBasedPolicyMgr.setActive(_active);
		
		_save();
	
		// post event
		ClientSession clientsession = _sanMgr.getClientManager().getClientSession(clientToken);
		if (active) {
        _sanMgr.getEventManager().eventOccurred(_getPolicyActivityEvent(PolicyActivityType.ACTIVATE_POLICY_ENGINE, clientsession));
		} else {
			_sanMgr.getEventManager().eventOccurred(_getPolicyActivityEvent(PolicyActivityType.DEACTIVATE_POLICY_ENGINE, clientsession));
		}
	}
	
	public void setPolicyIntervalInfo(PolicyIntervalInfo intervalInfo){
		_policyIntervalInfo = intervalInfo;
		_save();
	}
	
	public PolicyIntervalInfo getPolicyIntervalInfo(){
		return _policyIntervalInfo;
	}
	
	/** 
	 * Convenience method to directly access the interval
	 */
	public long getInterval() {
		return _policyIntervalInfo.getPolicyInterval();
	}
	
	/** 
	 * Convenience method to directly access the interval unit
	 */
	public int getIntervalUnitCode() {
		return _policyIntervalInfo.getUnitCode();
	}
	
	public void addPolicy(PolicyInfo pi) throws PolicyException {
		// Used by _restore with token 0, so restored policies keep their stored timestamp, post no
		// event and are not re-saved one by one.
		_addPolicy(0L, pi);
	}
	
	public synchronized void addPolicy(long clientToken, PolicyInfo pi) 
	throws PolicyException {
		_addPolicy(clientToken, pi);
		_save();
	}	
	
	public synchronized void _addPolicy(long clientToken, PolicyInfo pi) throws PolicyException {
		// IDs must be unique; re-adding an existing ID throws instead of replacing it.
		PolicyInfo old_pi = (PolicyInfo)_policyTable.get(pi.getID());
		if (old_pi != null) {
			String message = 
				new StringBuffer().append("Policy exist: ").append(old_pi.getID()).append(", no action taken").toString(); 
			throw new PolicyException(message);
		}
		
		// set time last modified if not server
		if (clientToken != 0L) {
			pi.setTimeLastModified(System.currentTimeMillis());
		}
		
		// The entry is put before the Policy is built, so if building or registering fails the
		// exception is only printed here and the entry stays in the table.
		_policyTable.put(pi.getID(), pi);
		
		try {
			 Policy p = _policyFactory(pi);
			 _getTheManager(p.getTrigger().getTriggerType()).addPolicy(p);
			 
			 // post event
			if (clientToken != 0L) {
				ClientSession clientsession = _sanMgr.getClientManager().getClientSession(clientToken);
        _sanMgr.getEventManager().eventOccurred(_getPolicyActivityEvent(PolicyActivityType.ADD, pi, clientsession));
			}
		} catch (PolicyException pe) {
			((ChainedException)pe).printStackTrace();
		}
	}
	
	public synchronized void addPolicies(long clientToken, List policyInfoList) 
	throws PolicyException {
		// Entries are added in list order; a non-PolicyInfo element throws partway, after the
		// earlier ones are already in the table, and _save at the end is then skipped for this
		// call.
		for (int i = 0; i < policyInfoList.size(); i++) {
			Object o = policyInfoList.get(i);
			
			if (o instanceof PolicyInfo) {
				_addPolicy(clientToken, (PolicyInfo)o);
			} else {
				throw new PolicyException(
					new StringBuffer()
						.append(getClass().getName())
						.append(", unknown object type: ")
						.append(o.getClass().getName())
						.toString());
			}
		}
		_save();
	}
	
	public synchronized void removePolicies(long clientToken, List policyInfoList) 
	throws PolicyException {
		// Same order and failure rule as addPolicies: items before a bad element are already
		// removed when the exception is thrown.
		for (int i = 0; i < policyInfoList.size(); i++) {
			Object o = policyInfoList.get(i);
			
			if (o instanceof PolicyInfo) {
				_removePolicy(clientToken, ((PolicyInfo)o).getID());
			} else {
				throw new PolicyException(
					new StringBuffer()
						.append(getClass().getName())
						.append(", unknown object type: ")
						.append(o.getClass().getName())
						.toString());
			}
		}
		_save();
	}
	
	public void removePolicy(long clientToken, Integer id) 
	throws PolicyException {
		_removePolicy(clientToken, id);
		_save();
	}
	
	public synchronized void _removePolicy(long clientToken, Integer id) 
	throws PolicyException {
		// Removing from the table first and checking the result combines the existence test and
		// the removal; an unknown ID throws.
		PolicyInfo old_pi = (PolicyInfo)_policyTable.remove(id);
		if (old_pi != null) {
			// Unregisters through the manager chosen by the stored trigger type, the one the
			// policy was added to.
			_getTheManager(old_pi.getTriggerInfo().getTriggerType()).removePolicy(id);
			ClientSession clientsession = _sanMgr.getClientManager().getClientSession(clientToken);
      _sanMgr.getEventManager().eventOccurred(_getPolicyActivityEvent(PolicyActivityType.REMOVE, old_pi, clientsession));
		} else {
			String message = 
				new StringBuffer()
					.append("Policy ")
					.append(id)
					.append(" does not exist.")
					.toString();
			throw new PolicyException(message);
		}
	}
	
	public synchronized void removePolicy(long clientToken, PolicyInfo pi) 
	throws PolicyException {
		removePolicy(clientToken, pi.getID());
		_save();
	}
	
	public synchronized void updatePolicy(long clientToken, PolicyInfo pi) 
	throws PolicyException {
		// Put replaces any old entry, so an unknown ID is accepted as a new policy and only
		// logged.
		PolicyInfo old_pi = (PolicyInfo)_policyTable.put(pi.getID(), pi);
		if (old_pi == null) {
			//Treat as add new
			Debug.println(
				Debug.INFORMATIONAL, 
				_TAG,
				new StringBuffer()
					.append("Policy ")
					.append(pi.getID())
					.append(" not exist, treated as add new policy")
					.toString());
		}
		if (old_pi != null) {
			// The old policy is unregistered by its old trigger type, so an edit that changes the
			// trigger moves it between managers; for example, a TIME policy edited to EVENT leaves
			// the time manager and joins the event manager.
			_getTheManager(old_pi.getTriggerInfo().getTriggerType()).removePolicy(old_pi.getID());
		}
		
		// set the time_last_modified field to now
		pi.setTimeLastModified(System.currentTimeMillis());
		
		// create the new policy
		Policy p = _policyFactory(pi);
		// Unlike _addPolicy, a failure to build or register here propagates to the caller before
		// the save and event.
		_getTheManager(p.getTrigger().getTriggerType()).addPolicy(p);
		
		_save();
		
		ClientSession clientsession = _sanMgr.getClientManager().getClientSession(clientToken);
    _sanMgr.getEventManager().eventOccurred(_getPolicyActivityEvent(PolicyActivityType.EDIT, pi, clientsession));
	}
	
	public synchronized void setPoliciesActiveState(long clientToken, List list) 
	throws PolicyException {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof PolicyInfo) {
				PolicyInfo pi = (PolicyInfo)o;
				// Each element supplies both the ID and the desired state; other fields of the
				// passed PolicyInfo are ignored.
				_setPolicyActiveState(clientToken, pi.getID(), pi.getActive());
			} else {
				throw new PolicyException(
					new StringBuffer()
						.append(getClass().getName())
						.append(", unknown object type: ")
						.append(o.getClass().getName())
						.toString());
			}
		}
		_save();
	}
	
	public synchronized void setPolicyActiveState(long clientToken, Integer policyID, boolean state) 
	throws PolicyException {
		_setPolicyActiveState(clientToken, policyID, state);
		_save();
	}

	public synchronized void _setPolicyActiveState(long clientToken, Integer policyID, boolean state) 
	throws PolicyException {
		// The stored PolicyInfo is changed in place, not the caller's object.
		PolicyInfo pi = getPolicy(policyID);
		if (pi == null) {
			throw new PolicyException(
				new StringBuffer()
					.append(getClass().getName())
					.append(", Policy ")
					.append(policyID)
					.append(" does not exist.")
					.toString());
		}
	
		pi.setActive(state);
		
		// set the time_last_modified field to current time
		pi.setTimeLastModified(System.currentTimeMillis());
		
		// The manager is told the new state so it can enable or disable the registered Policy
		// without rebuilding it.
		_getTheManager(pi.getTriggerInfo().getTriggerType()).setPolicyActiveState(policyID, state);
		
		ClientSession clientsession = _sanMgr.getClientManager().getClientSession(clientToken);
		if (pi.getActive()) {
			_sanMgr.getEventManager().eventOccurred(_getPolicyActivityEvent(PolicyActivityType.ACTIVATE_POLICY, pi, clientsession));
		} else {
			_sanMgr.getEventManager().eventOccurred(_getPolicyActivityEvent(PolicyActivityType.DEACTIVATE_POLICY, pi, clientsession));
		}
	}
	
	public void addChangeListener(ChangeListener l) {
		_changeListeners.add(l);
	}
	
	public void removeChangeListener(ChangeListener l) {
		_changeListeners.remove(l);
	}
	
	private void _notifyChangeListeners() {
		// Skips building a ChangeEvent when nobody is listening.
		if (_changeListeners.size() <= 0) {
			return;
		}
		ChangeEvent ev = new ChangeEvent(this);
		Iterator iter = _changeListeners.iterator();
		while (iter.hasNext()) {
			ChangeListener l = (ChangeListener)iter.next();
			// Listeners run synchronously on the thread that called _save, while the engine's lock
			// is held.
			l.stateChanged(ev);
		}
	}	

	private IPolicyMgr _getTheManager(TriggerType triggerType) throws PolicyException {
		IPolicyMgr theMgr = null;
		// Trigger types are compared by identity; any type other than TIME, EVENT or PROPERTY
		// throws.
		if (triggerType == TriggerType.TIME) {
			theMgr = _timeBasedPolicyMgr;
		} else if (triggerType == TriggerType.EVENT) {
			theMgr = _eventBasedPolicyMgr;
		} else if (triggerType == TriggerType.PROPERTY) {
			theMgr = _propertyBasedPolicyMgr;
		} else {
			throw new PolicyException(
				new StringBuffer()
					.append(getClass().getName())
					.append(", un-supported trigger type: ")
					.append(triggerType)
					.toString());
		}
		return theMgr;
	}
	
	private Policy _policyFactory(PolicyInfo pi) throws PolicyException{
		// The trigger type chosen here decides which manager the Policy is bound to and which
		// manager addPolicy later uses.
		IPolicyMgr pm = _getTheManager(pi.getTriggerInfo().getTriggerType());
		Policy p = new Policy(
			pi,
			pm,
			_context);
		return p;
	}

	// ------------------------------------------------------------
	//  persistence methods
	// ------------------------------------------------------------
	private synchronized void _save(){
		_PolicyEngineMemento memento = (_PolicyEngineMemento)getMemento();
		// Errors are read back through status rather than caught, so a failed save is logged as
		// critical and the engine keeps running.
		PersistenceEngine.getEngine().save(
			"policyEngine",
			memento, 
			false);
		PersistenceEngine.PersistenceException pex = 
			PersistenceEngine.getEngine().status(
				"policyEngine");
		if (pex != null) {
			Debug.printStackTrace(
				Debug.CRITICAL,
				_TAG,
				"Failed to persist policies",
				pex);
		}
		
		//notify
		_notifyChangeListeners();
	}
	
	private synchronized void _restore(){
		// A null memento, as when nothing has been stored, leaves the defaults in place for the
		// constructor to fill.
		_PolicyEngineMemento memento = 
			(_PolicyEngineMemento)PersistenceEngine.getEngine().restore(
				"policyEngine",
				_PolicyEngineMemento.class, 
				false);
		PersistenceEngine.PersistenceException pex = 
			PersistenceEngine.getEngine().status(
				"policyEngine");
		if (pex != null) {
			Debug.printStackTrace(
				Debug.CRITICAL,
				_TAG,
				"Failed to get persisted policies",
				pex);
		}
		
		if (memento != null) {
			// Restoring the counter before re-adding policies keeps new IDs past those already
			// stored.
			_policyIDGenerator.reset(memento.getNextPolicyID());
			_policyIntervalInfo = memento.gePolicyIntervalInfo();
			_active = !memento.isInactive();
			_timeBasedPolicyMgr.setActive(_active);
			_eventBasedPolicyMgr.setActive(_active);
			_propertyBasedPolicyMgr.setActive(_active);
			Hashtable policyTable = memento.getPolicyTable();
			Enumeration enumeration = policyTable.elements();
			while (enumeration.hasMoreElements()) {
				PolicyInfo pi = (PolicyInfo)enumeration.nextElement();
				try {
					// Each stored policy goes through the token-0 path; one that fails is logged
					// and the rest are still restored.
					addPolicy(pi);
				} catch (PolicyException pe) {
					Debug.printStackTrace(
						Debug.CRITICAL, 
						_TAG, 
						pe.toString());
				}
			}
		}
	}
	
	/**
	 * Gives the persistence layer an object that reads and writes the same "policyEngine" record
	 * during universe open and close.
	 */
	public static IPersistenceTransmogrifier getTransmogrifier(){
		return new _Transmogrifier();
	}
	
	private static Event _getPolicyActivityEvent(PolicyActivityType activityType, ClientSession sc){
	  final String POLICY_ACTIVITY_EVENT_DEFINITION_NAME = "Policy Engine Activity";
    FieldBuffer fb = new FieldBuffer();
    if (sc != null) {
    	fb.append("Source", sc.getUser().getID());
    	fb.append("IP", sc.getIP());
    }

    // create the message
    String description = "";
		// Only the two engine-level activities get a description, used verbatim from the type's
		// message format; any other type gets an empty description.
		if (activityType == PolicyActivityType.ACTIVATE_POLICY_ENGINE 
				|| activityType == PolicyActivityType.DEACTIVATE_POLICY_ENGINE) {
			description = activityType.getMessageFormat();
		}
		
    return new Event(
      EventType.USER_ACTION,
      POLICY_ACTIVITY_EVENT_DEFINITION_NAME,
      description,
      fb.toList(),
      EventLevel.INFORMATIONAL);
	}

	private static Event _getPolicyActivityEvent(PolicyActivityType activityType, PolicyInfo pi, ClientSession sc){
	  final String POLICY_ACTIVITY_EVENT_DEFINITION_NAME = "Policy Engine Activity";
    FieldBuffer fb = new FieldBuffer();
    // Source is the user who last modified the policy, taken from the PolicyInfo rather than from
    // the session.
    fb.append("Source", pi.getUserIDLastModified());
    if (sc != null) {
    	fb.append("IP", sc.getIP());
    }

    // create the message
    Object[] messageContext = null;
		// These five types are formatted with {0} as the policy ID and {1} as its name; any other
		// type gets one empty argument.
		if (activityType == PolicyActivityType.ADD
				|| activityType == PolicyActivityType.EDIT
				|| activityType == PolicyActivityType.REMOVE
				|| activityType == PolicyActivityType.ACTIVATE_POLICY
				|| activityType == PolicyActivityType.DEACTIVATE_POLICY) {
			messageContext = new Object[2];
			messageContext[0] = pi.getID();
			messageContext[1] = pi.getName();
		} else {
			messageContext = new Object[1];
			messageContext[0] = "";
		}
	
    String description = MessageFormat.format(activityType.getMessageFormat(), messageContext);
    
    return new Event(
      EventType.USER_ACTION,
      POLICY_ACTIVITY_EVENT_DEFINITION_NAME,
      description,
      fb.toList(),
      EventLevel.INFORMATIONAL);
	}
	
	// ------------------------------------------------------------
	//  _PolicyComparator class
	// ------------------------------------------------------------
	private class _PolicyComparator implements Comparator {
	
		public _PolicyComparator() {
			super();
		}

		public int compare(Object o1, Object o2){
			PolicyInfo pi1 = (PolicyInfo)o1;
			PolicyInfo pi2 = (PolicyInfo)o2;
			// Orders by ID ascending; for IDs 3 and 7 the result is -4, so 3 sorts first.
			int delta = (pi1.getID()).intValue() - (pi2.getID()).intValue();
			if (delta == 0) {
				// Breaks ID ties by hash code so the TreeSet in getPolicies keeps two distinct
				// entries that share an ID.
				delta = pi1.hashCode() - pi2.hashCode();
			}
			return delta;
		}	
	}
	
	// ------------------------------------------------------------
	//  _Transmogrifier class
	// ------------------------------------------------------------
	private static class _Transmogrifier implements IPersistenceTransmogrifier {
	
		/**
		 * Filled by universeOpened and written back by universeClosing, so opening must run first
		 * or closing saves a null memento.
		 */
		private _PolicyEngineMemento _memento = null;

		public _Transmogrifier(){
			super();
		}
		
		public boolean isServer(){ 
			return true; 
		}
		
		public boolean isClient(){ 
			return false; 
		}
		
		public void universeExporting()
		throws PersistenceEngine.PersistenceException {
			// nothing to export
		}
		
		public void universeClosing()
		throws PersistenceEngine.PersistenceException {
			// Writes the memento back unchanged under the same key it was read from.
			PersistenceEngine.getEngine()
				.save(
					"policyEngine", 
					_memento, 
					false);
			PersistenceEngine.PersistenceException ex = 
				PersistenceEngine.getEngine().status(
					"policyEngine");
			if (ex == null){
				System.out.println("\tStore policy info");
			} else {
				// Unlike _save, a failed status here is rethrown to the caller.
				throw ex;
			}
		}
		
		public void universeOpened()
		throws PersistenceEngine.PersistenceException {
			_memento = 
				(_PolicyEngineMemento)PersistenceEngine.getEngine().restore(
					"policyEngine", 
					_PolicyEngineMemento.class, 
					false);
			PersistenceEngine.PersistenceException ex = 
				PersistenceEngine.getEngine().status(
					"policyEngine");
			if (ex == null){
				System.out.println("\tFetch policy info");
			} else {
				// Logged as critical and also rethrown, so the caller sees the failure.
				Debug.printStackTrace(
					Debug.CRITICAL,
					_TAG,
					"PolicyEngine Transmogrifier failed universeOpen() ",
					ex);
				throw ex;
			}
		}
		
		public String toString(){
			return 
				new StringBuffer()
					.append(getClass().getName())
					.append(": Migrate policy info")
					.toString();
		}
	}

	// ------------------------------------------------------------
	//  PolicyEngine memento class
	// ------------------------------------------------------------
	private static class _PolicyEngineMemento implements Serializable {
	
		/**
		 * Kept fixed so stored mementos still deserialize with this class.
		 */
		final static long serialVersionUID = 1L;
		private Hashtable _policyTable;
		private Integer _nextPolicyID;
		/**
		 * Read back through gePolicyIntervalInfo by _restore.
		 */
		private PolicyIntervalInfo _policyIntervalInfo;
		// Stored inverted, so a memento written before the flag existed reads as active.
		private boolean _inactive;
	
		_PolicyEngineMemento(
			Hashtable policyTable, 
			Integer nextPolicyID,
			PolicyIntervalInfo policyIntervalInfo,
			boolean inactive){
			_policyTable = policyTable;
			_nextPolicyID = nextPolicyID;
			_policyIntervalInfo = policyIntervalInfo;
			_inactive = inactive;
		}
		
		Hashtable getPolicyTable(){
			return _policyTable;
		}
		
		Integer getNextPolicyID(){
			return _nextPolicyID;
		}
		
		PolicyIntervalInfo gePolicyIntervalInfo(){
			return _policyIntervalInfo;
		}
		
		boolean isInactive(){
			return _inactive;
		}
	}

	private class _PolicyIDGenerator {

		/**
		 * Starts at 1 for a fresh engine; _restore replaces it with the stored next ID.
		 */
		private int _nextPolicyID = 1;
		
		_PolicyIDGenerator() {}
	
		_PolicyIDGenerator(int startingID) {
			_nextPolicyID = startingID;
		}
	
		_PolicyIDGenerator(Integer startingID) {
			_nextPolicyID = startingID.intValue();
		}
	
		public synchronized void reset(Integer startingID) {
			_nextPolicyID = startingID.intValue();
		}
	
		public synchronized Integer peekNextPolicyID() {
			// Reads the current value without changing it; both methods are synchronized on the
			// generator so a peek never sees a half-done increment.
			return new Integer(_nextPolicyID);
		}
	
		public synchronized Integer getNextPolicyID() {
			// Post-increment: with the counter at 5 this returns 5 and leaves 6 for the next call.
			return new Integer(_nextPolicyID++);
		}
	}
}
