package com.braderex.server.sanavigatoraction;

import com.braderex.common.exception.IllegalParameterException;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.SANMgr;
import com.braderex.server.policyengine.ActionExecutor;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The MessagePlug encapsulates the MessageAction.
 */
public final class MessagePlug extends AbstractPlug implements IPlug {
    
    // The component that performs the actions.
    private MessageAction _messageAction = null;
    
    /**
     * Custom constructor.
     */
    public MessagePlug(SANMgr sanMgr) {
        // Building a MessageAction here resets the static client manager that
        // MessageAction.showMessage uses, so this plug has to be created before any message action
        // runs.
        _messageAction = new MessageAction(sanMgr.getClientManager());
    }
    
    /**
     * Keep a container reference and add the MessageAction's macro fields to the ActionExecutor
     */
    public void setContainer( IContainer newContainer ) {
        // Add the MessageAction's macro fields to the ActionExecutor
        List macroFields = new ArrayList();
        // Only the message text is registered for macro expansion; the severity level is passed
        // through unchanged.
        macroFields.add(MessageAction.MESSAGE_FIELD_NAME);
        // Macro fields are registered before the superclass stores the container, so they are in
        // place by the time the container can drive this plug.
        ActionExecutor.addMacroFieldsForPlug(this, macroFields);
        
        super.setContainer( newContainer );
    }
    
    /**
     * Information about this plug.  Uses the method inherited from
     * AbstractPlug.
     */
    public Identification about() {
        return about(MessageAction.FIELD_DEFINITION_NAME);
    }
    
    /**
     * Return the definition of the MessageAction.
     */
    public Capability[] capabilities() {
        // The capability name and the group name are the same constant, which is the name
        // showMessage expects to find.
        Capability messageCapability = new ActionCapability(MessageAction.FIELD_DEFINITION_NAME,
                MessageAction.getDefinition());
        return new Capability[]{messageCapability};
    }
    
    /**
     * Show the message defined by the FieldDefinitionGroup.
     */
    protected PlugResponseRecord executeAction(ActionCapability definition,
            long requestID, Object object) throws IllegalParameterException,
            RemoteException {
        // showMessage is static, so the instance is used only as a qualifier; the action returns
        // "OK" even if clients could not be reached, because those errors are logged rather than
        // thrown.
        _messageAction.showMessage(definition.getDefinition());
        return new PlugResponseRecord(
                "OK", 0L, 
                new ActionResponseRecord(null, "OK", false));
    }
}
