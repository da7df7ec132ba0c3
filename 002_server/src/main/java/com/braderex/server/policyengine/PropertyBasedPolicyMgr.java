/*
 * Holds property-triggered policies in a Hashtable keyed by policy ID and evaluates them on every
 * AVC event. The constructor registers this manager with the ME service using a null element type.
 * Each event builds a new AVCContext, kept in _context for getContext. The manager then evaluates
 * every active policy with a PROPERTY trigger whose minimum interval has passed. Policies get a
 * back-reference to this manager when added, and it is cleared when they are removed.
 */
package com.braderex.server.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.AVCEvent;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IAVCListener;
import com.braderex.common.debug.Debug;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.util.threadpool.PolicedThreadPool;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.server.SANMgr;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Policy manager that evaluates property based policies whenever an
 * AVC event is received.
 */



public class PropertyBasedPolicyMgr implements IPolicyMgr, IAVCListener
{
    /**
     * active by default
     */
    private boolean         _active          = true;
    private PolicyEngine    _policyEngine    = null;
    private SANMgr          _sanMgr          = null;

    private PolicedThreadPool _policedThreadPool = null;
    private Catalog           _catalog = null;
    private Hashtable         _policyTable = null;
    /**
     * Replaced on every AVC event, so it returns the context of the most recent event, or null
     * before the first one.
     */
    private IContext _context = null;




    /**
     * Registration happens inside the constructor, so events can arrive before any policy is
     * added; they then find an empty table. sanMgr must be non-null.
     */
    public PropertyBasedPolicyMgr( PolicyEngine policyEngine,
            Catalog catalog, SANMgr sanMgr, PolicedThreadPool policedThreadPool)
    {
        _policyEngine = policyEngine;
        _catalog = catalog;
        _sanMgr = sanMgr;
        _policedThreadPool = policedThreadPool;

        _policyTable = new Hashtable();
        _sanMgr.getMEService().addAVCListener(this, (ElementType)null);
    }


    public void setActive(boolean active)                   
        { _active = active; }
        
    public boolean getActive()                              
        { return _active; }
    
    public Catalog getCatalog()
        { return _catalog; }
        
    public PolicedThreadPool getPolicedThreadPool()
        { return _policedThreadPool; }
        
    public IEventManager getEventManager()
        { return _sanMgr.getEventManager(); }
    
    public ISanMgr getSANMgr()
        { return _sanMgr; }
    
    public PolicyEngine getPolicyEngine()
    	{ return _policyEngine; }
    
    public IContext getContext()
    {
    	return _context;
    }
    

    /** Add a policy, keyed by its ID.
     * @param p Policy to add
     * @throws PolicyException if p is null or a policy with its ID already exists
     */
     
    public void addPolicy(IPolicy p) throws PolicyException
    {
        if (p == null)
            throw new PolicyException(getClass().getName() +
                    ", addPolicy(Policy p) where p is null");
        
        // A second policy with an ID already present is rejected rather than replacing the first.
        IPolicy p2 = (IPolicy) _policyTable.get(p.getID());
        
        if (p2 != null)
            throw new PolicyException(getClass().getName() +
                    ", addPolicy(Policy p) where p already exist");
        
        // The policy is linked to this manager before it becomes visible in the table.
        p.setPolicyMgr(this);
        _policyTable.put(p.getID(), p);
    }

    /**
     * A null key is an error, but a key with no policy is only logged. A removed policy has its
     * manager link set back to null.
     */
    public void removePolicy(Object key) throws PolicyException
    {
        if (key == null)
        {
            throw new PolicyException(
				"PolicyMgr.remove(key): key can not be null" );         
        }
        
        IPolicy old = (IPolicy) _policyTable.remove(key);
        
        if (old == null)
        {
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.POLICY_TAG, 
                "removePolicy(): Policy not exist: " +
                 key + ", treated as new policy");
        }
        else
        {
            old.setPolicyMgr(null);
        }
    }
    
    
    /**
     * Only Policy instances can be stored for this call; any other IPolicy under the ID makes the
     * cast throw ClassCastException, and an unknown ID throws PolicyException.
     */
    public synchronized void setPolicyActiveState( 
                Integer policyID, boolean state) throws PolicyException
    {
    	Policy policy = (Policy) _policyTable.get(policyID);
        if (policy == null)
            throw new PolicyException(getClass().getName() + 
                ", policy " + policyID + " does not exist.");
                
        policy.setActive( state);
    }
    
    
    /**
     * While the manager is inactive, events are ignored completely and _context is not updated.
     */
    public void avc(IAVCEvent avcEvent)
    {
        if( !getActive() )
        	return;
        
		// The event must be an AVCEvent, or the cast throws ClassCastException.
		_context = new AVCContext((AVCEvent) avcEvent,  _sanMgr.getMEService(), _sanMgr);

        Policy p;
        Enumeration policies = _policyTable.elements();
        ExpressionBasedTrigger propertyBasedTrigger;
		ITrigger trigger;
		while (policies.hasMoreElements())
		{
		    p = (Policy) policies.nextElement();
		    // Should we execute it?                
		    if (getPolicyEngine().getInterval() > 0)
		    {
		            // Convert seconds interval to Unix time value (millseconds)
		            
		            long interalUnixTime = getPolicyEngine().getInterval() * 1000L;
		            // The interval is in seconds. For example, an interval of 30 gives 30000 ms,
		            // so a policy last run 12000 ms ago is skipped, as is one whose last run time
		            // is in the future. An interval of 0 or less turns this check off, and the
		            // check runs before the type and active tests.
		            long delta = System.currentTimeMillis() - p.getLastExecutionTime();
		                
		            // if time since last execution < min interval then no execute
		                
		            if (delta < 0 || delta < interalUnixTime)
		                continue;
		    }
		        
			// Every stored policy must have a non-null trigger, even policies of other trigger
			// types.
			trigger = p.getTrigger();
		    if (trigger.getTriggerType() == TriggerType.PROPERTY &&
			p.getActive())
		    {
		       // A PROPERTY trigger must be an ExpressionBasedTrigger, or the cast throws
		       // ClassCastException; the boolean that evaluate returns is not used here.
		       propertyBasedTrigger = (ExpressionBasedTrigger) trigger;
		    	propertyBasedTrigger.evaluate(_context);
		    }
		
		}
    }

    
}
