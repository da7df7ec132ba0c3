/*
 * Keeps event-triggered policies in one hashtable per event type and runs them when events are
 * reported. The constructor subscribes this manager to the SAN manager's event manager, so
 * eventOccurred receives every event. For each event it builds a fresh EventContext, walks only
 * the table whose index equals the event's type code, applies the engine-wide firing interval, and
 * evaluates active EVENT triggers. addPolicy and removePolicy keep the type tables and the
 * ID-to-event-type map in step, because lookups that start from an ID need that map to find the
 * right table.
 */
package com.braderex.server.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;
import com.braderex.common.event.IEventListener;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.ExpressionBasedTriggerInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.threadpool.PolicedThreadPool;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.server.SANMgr;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class EventBasedPolicyMgr implements IPolicyMgr, IEventListener
{
    private boolean   _active = true;
    private PolicyEngine _policyEngine = null;
    private SANMgr       _sanMgr = null;
    private PolicedThreadPool _policedThreadPool = null;
    private Catalog _catalog = null;
    /**
     * Indexed by event type code, with one Hashtable for each code from 0 to
     * getEventTypeCount()-1, each keyed by policy ID; the constructor fills every slot before any
     * lookup.
     */
    private Hashtable[] _policyTables = new Hashtable[EventType.getEventTypeCount()];
    /**
     * Maps a policy ID to its EventType so a policy's table can be found from the ID alone; an ID
     * missing here falls back to the NO_EVENT_TYPE table.
     */
    private HashMap _policyIDToEventType = new HashMap();
    /**
     * Replaced on each event that is not skipped and returned by getContext, so it holds the
     * context of the most recent event handled, not one per policy.
     */
    private IContext _context = null; // used mainly in eventOccurred() method

    public EventBasedPolicyMgr(PolicyEngine policyEngine, Catalog catalog, SANMgr sanMgr, PolicedThreadPool policedThreadPool)
    {
        _policyEngine = policyEngine;
        _catalog = catalog;
        _sanMgr = sanMgr;
        _policedThreadPool = policedThreadPool;
        for(int i = 0; i < EventType.getEventTypeCount(); i++)
            _policyTables[i] = new Hashtable();
        _sanMgr.getEventManager().addEventListener(this); // subscribe to receive all event notifications
    }

    public void setActive(boolean active)
    {
        _active = active;
    }
    
    public boolean getActive()
    {
        return _active;
    }

    public void addPolicy(IPolicy policy) throws PolicyException
    {
        if(policy == null)
        {
            throw new PolicyException(this.getClass().getName() + ", addPolicy(Policy p) where p is null");
        }
        // Duplicates are checked only within the table for this policy's event type. That type
        // code comes from the policy's ExpressionBasedTriggerInfo, so trigger details of any other
        // class end in a ClassCastException.
        IPolicy existing = (IPolicy) _policyTables[_getEventTypeCode(policy)].get(policy.getID());
        if(existing != null)
        {
            throw new PolicyException(this.getClass().getName() + ", addPolicy(Policy p) where p already exist");
        }
        // Links the policy back to this manager; removePolicy clears the link by setting it to
        // null.
        policy.setPolicyMgr(this);
        _policyTables[_getEventTypeCode(policy)].put(policy.getID(), policy);
        // Recorded so that removePolicy and setPolicyActiveState, which receive only the ID,
        // locate the same table that was used here.
        _policyIDToEventType.put(policy.getID(), _getEventType(policy));
        _printPolicyTables(); // for debug
    }

    public void removePolicy(Object key) throws PolicyException
    {
        if(key == null)
        {
            throw new PolicyException("PolicyMgr.remove(key): key can not be null");
        }
        // The key must be an Integer policy ID. Its table comes from the ID map, so an unknown ID
        // searches the NO_EVENT_TYPE table.
        Policy old = (Policy) _policyTables[_getEventTypeCode((Integer) key)].remove(key);
        // Removing an unknown ID is not an error: it is logged and the method returns normally.
        if(old == null)
        {
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.POLICY_TAG,
                          "removePolicy(): Policy not exist: "+key+", treated as new policy");
        }
        else
        {
            old.setPolicyMgr(null);
            _policyIDToEventType.remove(key);
        }
        _printPolicyTables(); // for debug
    }
    
    /**
     * Synchronized on this manager. An ID not in the map is looked up in the NO_EVENT_TYPE table,
     * and if the policy is absent a PolicyException is raised.
     */
    public synchronized void setPolicyActiveState(Integer policyID, boolean state) throws PolicyException
    {
        Policy policy = (Policy) _policyTables[_getEventTypeCode(policyID)].get(policyID);
        if(policy == null)
        {
            throw new PolicyException(this.getClass().getName() + ", policy "+ policyID + " does not exist.");
        }
        policy.setActive(state);
    }

    public Catalog getCatalog()
    {
        return _catalog;
    }

    public PolicedThreadPool getPolicedThreadPool()
    {
        return _policedThreadPool;
    }

    public IEventManager getEventManager()
    {
        return _sanMgr.getEventManager();
    }

    public ISanMgr getSANMgr()
    {
        return _sanMgr;
    }

    public PolicyEngine getPolicyEngine()
    {
        return _policyEngine;
    }

    public IContext getContext()
    {
        return _context;
    }

    // implement the IEventListener
    public void eventOccurred(Event event)
    {
        // A disabled manager ignores all events, and POLICY_TRIGGER events are never evaluated
        // against policies.
        if( !getActive() || event.getType() == EventType.POLICY_TRIGGER)
        {
            return;
        }
        
        _context = new EventContext(event, _sanMgr.getMEService(), _sanMgr);
        // Only policies registered under the event's own type code are considered; the index is
        // the same code that addPolicy used.
        Enumeration policies = _policyTables[((AbstractEnumeration) event.getType()).getCode()].elements();
        while(policies.hasMoreElements())
        {
            Policy policy = (Policy) policies.nextElement();
            // The interval is in seconds and is converted to milliseconds. With an interval of 60,
            // a policy last run 30000 ms ago gives delta 30000 < 60000 and is skipped. A negative
            // delta, meaning a last execution time later than now, is also skipped. An interval of
            // 0 or less disables the check.
            if(getPolicyEngine().getInterval() > 0)
            {
                long interalUnixTime = getPolicyEngine().getInterval()*1000L;
                long delta = System.currentTimeMillis() - policy.getLastExecutionTime();
                if( delta < 0 || delta < interalUnixTime)
                {
                    continue; // too soon to fire
                }
            }
            
            ITrigger    trigger   = policy.getTrigger();
            // Inactive policies and non-EVENT triggers are passed over. An EVENT trigger is cast
            // to ExpressionBasedTrigger, whose evaluate runs the policy's actions if its
            // expression is true.
            if(trigger.getTriggerType() == TriggerType.EVENT && policy.getActive()) // this restrict events to event-based triggers
            {
                ExpressionBasedTrigger eventBasedTrigger = (ExpressionBasedTrigger) trigger;
                try
                {
                    eventBasedTrigger.evaluate(_context);
                }
                catch (Exception ex)
                {
                    // The failure is logged and the loop moves on to the next policy.
                    Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG,
                        "Exception while evaluating event policy "+ policy.getID() + ", skipping that policy", ex);
                    // no point to throw it back to eventmanager;
                }
            }
        }
    }
    
    public void eventsOccurred(List events)
    {
        // Events are handled one at a time in list order; an exception from one event is logged
        // and the remaining events still run.
        Iterator iter = events.iterator();
        while(iter.hasNext())
        {
            try
            {
                eventOccurred((Event)iter.next());
            }
            catch(Exception ex)
            {
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG,
                                      this.getClass().getName() + ", eventsOccurred(): ", ex);
            }
        }
    }

    private EventType _getEventType(IPolicy policy)
    {
        return EventType.getEventType(_getEventTypeCode(policy));
    }
    
    private int _getEventTypeCode(IPolicy policy)
    {
        // The event type code comes from the policy's trigger details, which must be an
        // ExpressionBasedTriggerInfo.
        return ((ExpressionBasedTriggerInfo) policy.getPolicyInfo().getTriggerInfo().getTriggerDetails()).getTypeCode();
    }
    
    private int _getEventTypeCode(Integer policyID)
    {
        EventType eventType = (EventType) _policyIDToEventType.get(policyID);
        return eventType == null ? ((AbstractEnumeration) EventType.NO_EVENT_TYPE).getCode() : ((AbstractEnumeration) eventType).getCode();
    }
    
    private void _printPolicyTables() // for debug
    {
        // Logs the size of every type table and each policy in it; this runs after every add and
        // remove.
        for(int i = 0; i < EventType.getEventTypeCount(); i++)
        {
            Enumeration enumeration = _policyTables[i].elements();
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.POLICY_TAG,
                          "Number of policy of type " +
                          ((AbstractEnumeration) EventType.getEventType(i)).getName() + " is: " + _policyTables[i].size());
            while(enumeration.hasMoreElements())
            {
                Policy policy = (Policy) enumeration.nextElement();
                Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.POLICY_TAG,
                              EventType.getEventType(i) + ", EventTypeCode = " +
                              _getEventTypeCode(policy) + ", ID: " + policy.getID() +
                              ", Name: " + policy.getName() + ", Description: " + policy.getDesc());
            }
        }
    }
}
