package com.braderex.server.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.coremodeladapter.ManagedDeviceManager;
import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.DeviceStatus;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.server.SANMgr;

/**
 * Context provided to evaluating event-based policies.
 *
 */
public class EventContext implements IContext
{
    private static final DebugTag _TAG = BradeRexCommonConstants.POLICY_TAG;

    private IFundamentalContext _eventContext  = null; // event context values
    private IFundamentalContext _meContext     = null;  // device property context values
    private IFundamentalContext _systemContext = null; // system context values
    private IFundamentalContext _userContext   = null; // user context values

    private IMEService _meService = null; // provides managed element property access
    private SANMgr     _sanmgr    = null; // provides system and user property access

    /**
     * These flags make each sub-context load once per EventContext, even when the load gives null.
     */
    private boolean _firstReferenceToMEContext     = true;
    private boolean _firstReferenceToSystemContext = true;
    private boolean _firstReferenceToUserContext   = true;
    private PropertyCollectionContext _pc = null;

    // event being evaluated; used to build the user context
    private Event   _event     = null;

    /**
     * Constructor.
     *
     * @param event
     * @param meService
     * @param sanmgr
     */
    public EventContext(Event event, IMEService meService, SANMgr sanmgr)
    {
        _event     = event;
        _meService = meService;
        _sanmgr    = sanmgr;

        // TODO: consider lazy initialization here, since this context may be thrown away if no reference to event context occurs
        _eventContext = new CachingContext(new EventFundamentalContext(event));
    }

    public IFundamentalContext getContext(ContextType contextType)
    {
        // If this code ever gets slow, then consider a much more clever implementation with some hash code technique instead of this ordered comparison

        // Check for event context first.
        if (contextType == ContextType.EVENT)
        {
            // Built eagerly in the constructor because the device context reads the event's "Key"
            // value through it.
            return _eventContext;
        }

        if (contextType == ContextType.DEVICE)
        {
            return _getMEContext();
        }

        if (contextType == ContextType.SYSTEM)
        {
            return _getSystemContext();
        }

        if (contextType == ContextType.USER)
        {
            return _getUserContext(_event, _sanmgr);
        }

        // Any other context type gives null; ExpressionBasedTrigger treats a resulting
        // NullPointerException as false.
        Debug.println(Debug.TEMPORARY, _TAG, "EventContext finds null IFundamentalContext for " + contextType);
        return null;
    }

    /*
     * This function is used to evaluate policy that in a general sense can
     * be based off of managed element context but currently we only need a context
     * that can return device (port) property collection data.
     */
    private IFundamentalContext _getMEContext()
    {
        if (_firstReferenceToMEContext)
        {
            _firstReferenceToMEContext = false;

            // use the event key field in order to route async events from the correct ME
            IKey key = (IKey)_eventContext.getValue("Key");
            // With no "Key" in the event, _pc stays null and every later call returns null without
            // looking again.
            if (key != null)
            {
               ManagedDeviceList managedDeviceList = ManagedDeviceManager.getInstance().getSanDeviceList();
               ManagedDevice md = managedDeviceList.getManagedDevice(key);
               // A device missing from the list gives a context whose values are all null.
               IPropertyCollection pc = (md == null) ? null : md.getPropertyCollection();
               _pc = new PropertyCollectionContext(pc);
            }
        }
        return _pc;
    }

    private IFundamentalContext _getSystemContext()
    {
        if (_firstReferenceToSystemContext)
        {
            _firstReferenceToSystemContext = false;
            _systemContext = _sanmgr.getServerContext();
        }
        return _systemContext;
    }
    
    /*
     * The user context is built once from the user named by the event's
     * "Source" value and cached for later references.
     */
    private IFundamentalContext _getUserContext(Event e, SANMgr sanmgr)
    {
       if (_firstReferenceToUserContext)
       {
          _firstReferenceToUserContext = false;
          // The "Source" value is taken as the user ID and is looked up only on the first
          // reference.
          String userID = (String)e.getValue("Source");
          _userContext = new UserContext(sanmgr.getUser(userID), sanmgr);
       }
       return _userContext;
    }
    
    private static class PropertyCollectionContext implements IFundamentalContext
    {
        private static final Integer _ZERO = new Integer (0);
        private IPropertyCollection _pc = null;
        
        PropertyCollectionContext(IPropertyCollection pc)
        {
            _pc = pc;
        }
        
        public Object getValue(String name)
        {
            if (_pc == null)
            {
                return null;
            }
            
            // PortCount is given as an Integer; an empty value, or one that does not start with a
            // digit, gives 0. For example, "16" gives 16 and "n/a" gives 0.
            if (name.equals("PortCount"))
            {
                // kludge; no way to specify integer with string value; test first character of string and then parse
                String s = _pc.getPropertyValue(name);
                if ((s != null) && ((s.length() != 0) && (s.charAt(0) >= '0' && s.charAt(0) <= '9')))
                {
                    int value;
                   try
                   {
                      value = Integer.parseInt(s);
                   }
                   catch (Exception ex)
                   {
                      Debug.printStackTrace(Debug.CRITICAL, _TAG, "Device property " + name + " should be integer, but the value I see is: " + s, ex);
                      // A value such as "12x" passes the digit check but fails to parse; it is
                      // logged and gives 0.
                      return _ZERO;
                   }
                    return new Integer(value);
                }
                else
                {
                    return _ZERO;
                }
            }
            if (name.equals("DeviceType"))
            {
               return _pc.getTheDeviceType();
            }
            if (name.equals("Status"))
            {
               // A missing Status means code 0; a value that is not numeric throws
               // NumberFormatException to the caller.
               String statusValue = _pc.getPropertyValue(name);
               int statusCode = 0;
               if (statusValue != null)
               {
                  statusCode = Integer.parseInt(statusValue);
               }
               return DeviceStatus.getDeviceStatus(statusCode);
            }
            return _pc.getPropertyValue(name);
        }
        
        /**
         * Must match the conversions in getValue(); any name not listed is a STRING.
         */
        public DataType getType(String name)
        {
            if (name.equals("PortCount"))
                return DataType.INTEGER;
            if (name.equals("DeviceType"))
                return DataType.DEVICE_TYPE;
            if (name.equals("Status"))
               return DataType.DEVICE_STATUS;
            return DataType.STRING;
        }
    }
}
