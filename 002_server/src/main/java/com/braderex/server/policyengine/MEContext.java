package com.braderex.server.policyengine;

import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.server.SANMgr;

/**
 * Context built from a managed element for evaluating policies.
 *
 */
public class MEContext implements IContext
{
    private IFundamentalContext _meContext     = null;  // device property context values
    private IFundamentalContext _systemContext = null; // system context values

    private IMEService _meService = null; // provides managed element property access
    private SANMgr     _sanmgr    = null; // provides system and user property access

    private boolean _firstReferenceToMEContext     = true;
    private boolean _firstReferenceToSystemContext = true;

    /**
     * Constructor.
     *
     * @param me
     * @param meService
     * @param sanmgr
     */
    public MEContext(IManagedElement me, IMEService meService, SANMgr sanmgr)
    {
        _meService = meService;
        _sanmgr    = sanmgr;
        // The element context is built eagerly and cached, unlike the system context, which is
        // loaded on first use.
        _meContext = new CachingContext(new MEFundamentalContext(me));
    }

    /**
     * Only DEVICE and SYSTEM are supported; EVENT and USER give null, so expressions that use them
     * evaluate as false.
     */
    public IFundamentalContext getContext(ContextType contextType)
    {
        // If this code ever gets slow, then consider a much more clever implementation with some hash code technique instead of this ordered comparison
        if (contextType == ContextType.DEVICE)
        {
            return _getMEContext();
        }
        else if (contextType == ContextType.SYSTEM)
        {
            return _getSystemContext();
        }
        else
        {
            return null;
        }
    }

    private IFundamentalContext _getMEContext()
    {
        return _meContext;
    }

    private IFundamentalContext _getSystemContext()
    {
        // The flag ensures the server context is fetched only once, even if it comes back null.
        if (_firstReferenceToSystemContext)
        {
            _firstReferenceToSystemContext = false;
            _systemContext = _sanmgr.getServerContext();
        }
        return _systemContext;
    }
}
