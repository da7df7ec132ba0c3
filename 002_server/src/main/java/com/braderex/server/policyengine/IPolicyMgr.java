package com.braderex.server.policyengine;

import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.util.threadpool.PolicedThreadPool;
import com.braderex.plugsnpeers.plugs.Catalog;

public interface IPolicyMgr
{
    public Catalog            getCatalog();
    public PolicyEngine       getPolicyEngine();
    public ISanMgr             getSANMgr();
    public IEventManager      getEventManager();
    public PolicedThreadPool  getPolicedThreadPool();
    public boolean            getActive();
    public IContext           getContext();
    
    /**
     * Add a policy to the manager, use the policy's ID as the key.
     * 
     * @param policy
     * 
     *          Policy to be added.  This should not be null.
     */
    public void addPolicy(IPolicy policy) throws PolicyException;

    /**
     * Remove the policy from the manager using a key.
     *
     * @param key
     *
     *          Policy's key to be removed.  This should not be null.
     *
     * @throws PolicyException
     */
    public void removePolicy(Object key) throws PolicyException;
    
    /**
     * Activate/deactivate policy
     * @param policyID
     *          policy's id
     * @param state
     *         true = activate policy
     *         false = deactivate policy and stop from firing
     * @throws PolicyException
     *         if policy does not exist
     */
    public void setPolicyActiveState(Integer policyID, boolean state) throws PolicyException;
}
