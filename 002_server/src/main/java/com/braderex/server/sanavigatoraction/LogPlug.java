package com.braderex.server.sanavigatoraction;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.SANMgr;
import com.braderex.server.policyengine.ActionExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines a plug that logs user events.
 *
 */
public final class LogPlug extends AbstractPlug implements IPlug
{
    private static Capability[] _capabilities = null;
    private SANMgr _sanMgr = null;
    /**
     * Always true here, so every logged event is saved with the universal flag set.
     */
    private boolean _universal = true;
    
    /**
     * Class constructor.
     *
     * @param sanMgr SAN manager used to distribute events to clients.
     */
    public LogPlug( SANMgr sanMgr )
    {
        _sanMgr = sanMgr;

        // This is the only field that needs macro processing
        List macroFields = new ArrayList();
        // Only the description goes through macro substitution; target and level are used as
        // selected.
        macroFields.add(LogAction.LOG_ACTION_DESCRIPTION_MESSAGE);
        ActionExecutor.addMacroFieldsForPlug(this,macroFields);
    }
    
    /**
     * Retrieves the identification information
     *
     * @return Identification of this plug.
     */
    public Identification about()
    {
        return super.about(LogAction.LOG_ACTION_NAME);
    }
    
    /**
     * Retrieves the capabilities of this plug.
     *
     * @return Array of capabilities.
     */
    public Capability[] capabilities()
    {
        // The capability array is static and built once, so every LogPlug instance shares the same
        // cached definition.
        if ( _capabilities == null )
        {
            _capabilities = new Capability[1];
            _capabilities[0] = new ActionCapability(LogAction.LOG_ACTION_NAME,LogAction.getDefinition());
        }
        
        return _capabilities;
    }

    /**
     * Add the event to the database based upon the action requirement.
     *
     * @param requirement Query capability.
     * @param freshness Requested freshness (unused).
     * @param parameters Query parameters.
     *
     * @return PlugResponseRecord of the query.
     *
     * @exception IllegalParameterException If the capability is improper.
     */
    protected PlugResponseRecord executeAction( ActionCapability requirement, long freshness, Object parameters ) throws IllegalParameterException
    {
        ActionCapability cap = requirement;
        // A false result covers unknown targets as well as save or send failures, and all of them
        // are reported the same way.
        if ( ! LogAction.logUserEvent( _sanMgr, _universal, cap.getDefinition() ) )
        {
            String message =  "LogPlug failed to carry out update for ActionCapability definition " + cap.getDefinition();
            Debug.printStackTrace(Debug.CRITICAL,"LogPlug failed to carry out update for ActionCapability definition " + cap.getDefinition());
            return new PlugResponseRecord("Failed",0,new ActionResponseRecord(null,message,false));
        }
        return new PlugResponseRecord("OK", 0, new ActionResponseRecord(null,"OK",false));
    }
}
