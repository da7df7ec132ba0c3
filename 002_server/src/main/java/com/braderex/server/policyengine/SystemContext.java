/*
 * Supplies only the SYSTEM fundamental context, fetching it from SANMgr.getServerContext on the
 * first request and caching it; every other context type gets null.
 */
package com.braderex.server.policyengine;

import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.server.SANMgr;

// Fetches the server context lazily, on first request

public class SystemContext implements IContext
{
    private IFundamentalContext _systemContext = null;
    private SANMgr _sanmgr = null;
    private boolean _firstReferenceToSystemContext = true;
    
    public SystemContext(SANMgr sanmgr)
    {
    	_sanmgr = sanmgr;
    } 
    
    public IFundamentalContext getContext(ContextType contextType)
    {
        if (contextType == ContextType.SYSTEM)
        {
        	return _getSystemContext();
        }
        return null;
    }
    
    private IFundamentalContext _getSystemContext()
    {
        // A flag is used instead of a null test, so a null server context is cached and never
        // fetched again; the method is not synchronized.
        if (_firstReferenceToSystemContext)
        {
            _firstReferenceToSystemContext = false;
            _systemContext = _sanmgr.getServerContext();
        }
        return _systemContext;
    }
}
