/*
 * Provides the Message action for policies. It publishes a FieldDefinitionGroup holding a severity
 * level and a message text. When the action runs, it reads those values back from a filled-in
 * group and sends them to clients through the ClientManager's multicast proxy. The definition is
 * built on first use and cached in a static field, together with XUL UI hints that lay out the
 * editing table. The ClientManager is held in a static field that only the constructor sets, so an
 * instance must exist before showMessage is called; MessagePlug creates one in its own
 * constructor.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.sanmgr.SANavClientException;
import com.braderex.common.sanmgr.data.MessageInfo;
import com.braderex.common.util.AbstractEnumeration;
import com.braderex.server.users.ClientManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This is a standard action provided to show a message on client consoles.
 */
public final class MessageAction {
    
    private static final DebugTag _TAG = DebugTag.createDebugTag("server.sanavigatoraction", null);
    
    // The definition that drives calls to this action
    private static FieldDefinitionGroup _definition = null;
    
    /**
     * Constants used to access the FieldDefinitions in the FieldDefinitionGroup.
     */
    public static final String FIELD_DEFINITION_NAME = "Message";
    /**
     * FIELD_DEFINITION_NAME and MESSAGE_FIELD_NAME share the text "Message", but the first names
     * the group and the second names the field inside it. MessagePlug registers MESSAGE_FIELD_NAME
     * as this action's macro field.
     */
    public static final String MESSAGE_FIELD_NAME = "Message";
    /**
     * This text matches the label "Severity Level" on the level row in the UI hints.
     */
    public static final String LEVEL_FIELD_NAME = "Severity Level";
    
    /**
     * Reference to the ClientManager, which knows about all the clients
     * we send messages to.
     */
    private static ClientManager _clientManager = null;
                        
    /**
     * Constructor. Sets the shared ClientManager reference.
     */
    MessageAction(ClientManager clientManager) {
        // Each construction overwrites the static reference, so the most recently built instance
        // decides which ClientManager every later showMessage call uses.
        _clientManager = clientManager;
    }
    
    /**
     * Get this Action's FieldDefinitionGroup.
     */
    static FieldDefinitionGroup getDefinition() {
        // The group is built on the first call, and the same cached object is returned on every
        // later call.
        if (_definition == null) {
            Collection fieldDefs = new ArrayList();
            try {
                // The severity defaults to INFORMATIONAL, which the UI hints list as combo-box
                // item 1.
                FieldDefinition levelFD = new FieldDefinition(LEVEL_FIELD_NAME,
                        "The severity for the message",
                        DataType.EVENT_LEVEL, EventLevel.INFORMATIONAL);
                fieldDefs.add(levelFD);
                
                // The message field has no default value.
                FieldDefinition messageFD = new FieldDefinition(MESSAGE_FIELD_NAME,
                        "The message contents",
                        DataType.STRING, null);
                fieldDefs.add(messageFD);
            } catch (Exception ex) {
                // A failure is logged, not rethrown, and the group is still built from whatever
                // definitions were added. If only the message field fails, the cached group holds
                // just the level field.
                Debug.printStackTrace(Debug.CRITICAL, _TAG,
                        "Failed to create Message FieldDefinition");
            }
            _definition = new FieldDefinitionGroup(FIELD_DEFINITION_NAME,
                    "Shows a message on client consoles", fieldDefs,
                    _getUIHints());
        }
        return _definition;
    }
    
    /**
     * Show the message encoded in the FieldDefinitionGroup.
     * @param fdg The FieldDefinitionGroup associated with a Message action
     */
    public static void showMessage(FieldDefinitionGroup fdg)
            throws IllegalParameterException,
            RemoteException {
        // Each value is fetched by group name, field name and expected DataType. showMessage
        // declares IllegalParameterException and catches none here, so any such exception from
        // these lookups reaches the caller.
        String message = (String) ActionUtil.getValue(FIELD_DEFINITION_NAME,
                fdg, FIELD_DEFINITION_NAME, MESSAGE_FIELD_NAME, DataType.STRING);
        
        EventLevel messageLevel = (EventLevel) ActionUtil.getValue(
                FIELD_DEFINITION_NAME, fdg, FIELD_DEFINITION_NAME,
                LEVEL_FIELD_NAME, DataType.EVENT_LEVEL);
        
        // PolicyID and PolicyName are not among the fields getDefinition declares, yet they are
        // read by name from the same group and passed into MessageInfo.
        Integer policyID = (Integer)  ActionUtil.getValue(
                FIELD_DEFINITION_NAME, fdg, FIELD_DEFINITION_NAME,
                "PolicyID", DataType.INTEGER);
        String policyName = (String) ActionUtil.getValue(
                FIELD_DEFINITION_NAME, fdg, FIELD_DEFINITION_NAME,
                "PolicyName", DataType.STRING);
        
        try {
            // The text is wrapped in a one-element array, and 0L fills the long argument of
            // MessageInfo. Only SANavClientException is caught and logged; a RemoteException from
            // the proxy passes to the caller as declared.
            _clientManager.getClientMulticastProxy()
                    .message(new MessageInfo(new String[] { message }, messageLevel,
                    0L, policyID, policyName));
        } catch (SANavClientException ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG,
                    "ClientManager reported an exception calling message()", ex);
        }
    } 
    
    /**
     * Get the UIHints for the MessageAction's view and controller.
     */
    private static String _getUIHints() {
        StringBuffer sb = new StringBuffer();
        sb.append("<!--");
        sb.append(" MessageParam");
        sb.append(" Copyright (c) 2002, Example Software Corp. All Rights Reserved.");
        sb.append("-->");
        
        sb.append("<xul>");
        
        // The view and controller are named by fully qualified client class names and fixed ids.
        // The grid that follows has three columns: parameter, editable value and description.
        sb.append("	<view class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" id=\"policy.messageParam.view\">");
        sb.append("		<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.messageParam.controller\"></controller>");
        sb.append("		<gridbagtable background=\"TableHeader.background\">");
        sb.append("			<column editable=\"false\" preferredwidth=\"90\">");
        sb.append("				<header value=\"Parameter\"></header>");
        sb.append("			</column>");
        sb.append("			<column editable=\"true\" preferredwidth=\"280\">");
        sb.append("				<header value=\"Value\"></header>");
        sb.append("			</column>");
        sb.append("			<column editable=\"false\"  preferredwidth=\"141\">");
        sb.append("				<header value=\"Description\"></header>");
        sb.append("			</column>");
        sb.append("			<row>");
        sb.append("				<cell labelfor=\"level\" value=\"Severity Level\"></cell>");
        sb.append("				<cell background=\"Table.background\" class=\"JComboBox\" id=\"level\">");
        sb.append("					<data>");
        // Item text comes from each EventLevel's toString, so the choices show the level names.
        // Ids 1 to 3 run in the order INFORMATIONAL, WARNING, FATAL.
        sb.append("						<item id=\"1\" value=\"" + ((AbstractEnumeration) EventLevel.INFORMATIONAL).toString() + "\"></item>");
        sb.append("						<item id=\"2\" value=\"" + ((AbstractEnumeration) EventLevel.WARNING).toString() + "\"></item>");
        sb.append("						<item id=\"3\" value=\"" + ((AbstractEnumeration) EventLevel.FATAL).toString() + "\"></item>");
        sb.append("					</data>");
        sb.append("				</cell>");
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" value=\"Severity level icon.\"></cell>");
        sb.append("			</row>");
        sb.append("			<row spanrows=\"4\">");
        sb.append("				<cell labelfor=\"message\" value=\"Message\"></cell>");
        // The message cell is a MacroTextArea bound to the data source id macroDataSource.id. This
        // is the field MessagePlug registers as a macro field.
        sb.append("				<cell background=\"Table.background\" class=\"MacroTextArea\" id=\"message\" datasource=\"macroDataSource.id\"></cell>");
        // &#10; is the XML character reference for a newline, used here to split the description
        // into lines.
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" spanrows=\"4\" value=\"Text and macros appear as a pop-up window on open Clients.&#10;Time and date will appear.&#10;Multiple triggerings display as a single window.&#10;\"></cell>");
        sb.append("			</row>");
        sb.append("			<row spanrows=\"4\">");
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" spancolumns=\"3\" value=\"Instructions:&#10;1. Select a Severity Level icon.&#10;2. Type and right-click by the cursor in the Message field to add macros for trigger context properties.&#10;3. Click Add.&#10;4. Select other actions from the Actions list at the left.&#10;5. Click OK when the policy is finished.&#10;\"></cell>");
        sb.append("				<cell spanrows=\"1\"></cell>");
        sb.append("				<cell spanrows=\"1\"></cell>");
        sb.append("			</row>");
        sb.append("		</gridbagtable> ");
        sb.append("	</view>");
        
        sb.append("</xul>");
        return sb.toString();
    }
    
}
