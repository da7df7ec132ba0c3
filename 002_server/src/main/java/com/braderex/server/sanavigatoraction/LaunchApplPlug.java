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
 * Plug to launch user-specified applications.
 */
public final class LaunchApplPlug extends AbstractPlug implements IPlug
{
    private static Capability[] _capabilities = null;
    private SANMgr _sanMgr = null;
    
    /**
     * Class constructor.
     *
     * @param sanMgr SAN manager used by this plug.
     */
    public LaunchApplPlug( SANMgr sanMgr )
    {
        _sanMgr = sanMgr;

        // This is the only field that needs macro processing
        List macroFields = new ArrayList();
        // Only the arguments go through macro substitution; the script file name is used as
        // entered.
        macroFields.add(LaunchApplAction.APPLICATION_ARGUMENTS);
        ActionExecutor.addMacroFieldsForPlug(this,macroFields);
    }
    
    /**
     * Retrieves the identification information
     *
     * @return Identification of this plug.
     */
    public Identification about()
    {
        return super.about(LaunchApplAction.LAUNCH_APPLICATION_ACTION_NAME);
    }
    
    /**
     * Retrieves the capabilities of this plug.
     *
     * @return Array of capabilities.
     */
    public Capability[] capabilities()
    {
        // Rebuilt on every call, unlike LogPlug, so each caller gets a definition whose script
        // list reflects the scripts directory at that moment.
        _capabilities = new Capability[1];
        _capabilities[0] = new ActionCapability(LaunchApplAction.LAUNCH_APPLICATION_ACTION_NAME,LaunchApplAction.getDefinition());

        return _capabilities;
    }

    /**
     * Execute the user specified application, script, or document.
     *
     * @param requirement Query capability.
     * @param freshness Requested freshness (unused).
     * @param parameters Query parameters.
     *
     * @return PlugResponseRecord of the query.
     *
     * @exception IllegalParameterException If the capability is improper.
     */
    protected PlugResponseRecord executeAction( ActionCapability requirement, long freshness, Object parameters )  throws IllegalParameterException
    {     ActionCapability cap = requirement;
          if ( ! LaunchApplAction.executeCommand( cap.getDefinition() ) )
          {
              String message =  "LaunchApplPlug failed to carry out update for ActionCapability definition " + cap.getDefinition();
              // Logged with a stack trace at critical level so the failing definition can be
              // traced.
              Debug.printStackTrace(Debug.CRITICAL,message);
              return new PlugResponseRecord("Failed",0,new ActionResponseRecord(null,message,false) );
          }
          return new PlugResponseRecord("OK", 0, new ActionResponseRecord(null,"OK",false) );
    }
}
