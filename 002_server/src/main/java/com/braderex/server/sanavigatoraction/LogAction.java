/*
 * Builds a policy event from a filled-in Log action group and records it either to persistent
 * storage alone or to storage and connected clients. getDefinition creates the field group once,
 * with level, target and description fields plus XUL UI hints offering two targets and three
 * levels. logUserEvent reads those fields back by name, plus an optional PolicyID, and builds one
 * POLICY_TRIGGER Event carrying the policy source and this host's address. The target text must
 * equal TO_FILE or TO_FILE_AND_SCREEN, the same strings the UI combo items carry.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IPUtil;
import com.braderex.server.SANMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class implements the Log Action.
 */

public final class LogAction
{
    /**
     * Built on the first getDefinition call and returned unchanged afterwards, so its UI hints are
     * fixed from then on.
     */
    private static FieldDefinitionGroup _logDefinition = null;
    
    public static final String LOG_ACTION_NAME = "Log";
    public static final String LOG_ACTION_DESCRIPTION_MESSAGE = "Description";
    public static final String LOG_TARGET = "To";
    public static final String LOG_CATEGORY = "Category";

    /**
     * These two values must match the "to" combo item values in _getUIHints, because logUserEvent
     * compares the selected text against them.
     */
    public static final String TO_FILE ="Log File";
    public static final String TO_FILE_AND_SCREEN = "Log File and Screen";
    
    private LogAction()
    {
    }
    
    static FieldDefinitionGroup getDefinition()
    {
        // Created lazily; later calls skip construction and return the cached group.
        if ( _logDefinition == null )
        {   
            Collection fieldDefs = new ArrayList();
            try
            {
               // The literal name "Level" here must match the lookup in logUserEvent; the default
               // is INFORMATIONAL.
               fieldDefs.add(new FieldDefinition("Level","Severity level of this event",DataType.EVENT_LEVEL,EventLevel.INFORMATIONAL));
               fieldDefs.add(new FieldDefinition(LOG_TARGET,"Event type",DataType.STRING,null));
               fieldDefs.add(new FieldDefinition(LOG_ACTION_DESCRIPTION_MESSAGE,"Message to be logged",DataType.STRING,null));
            }
            catch ( IllegalArgumentException iae )
            {
                iae.printStackTrace();
            }
            _logDefinition = new FieldDefinitionGroup(LOG_ACTION_NAME,"Log Action",fieldDefs, _getUIHints());
        }
        return _logDefinition;
    }
    
    /**
     * Returns true when the event is saved, and for the screen target also sent to clients.
     * Returns false on any failure or an unrecognized target, and throws IllegalParameterException
     * for a null or differently named group.
     */
    public static boolean logUserEvent( SANMgr sanMgr, boolean universal, FieldDefinitionGroup fdg ) throws IllegalParameterException
    {
        if ( fdg == null )
            throw new IllegalParameterException("LogAction logUserEvent() passed null FieldDefinitionGroup");
        if ( ! LOG_ACTION_NAME.equals(fdg.getName()) )
            throw new IllegalParameterException("LogAction does not understand definition " + fdg.getName());
        
        String description = null;
        EventType type = EventType.POLICY_TRIGGER;
            
        EventLevel level = (EventLevel)ActionUtil.getValue("Log",fdg,LOG_ACTION_NAME,"Level",DataType.EVENT_LEVEL);
        String target = (String)ActionUtil.getValue("Log",fdg,LOG_ACTION_NAME,LOG_TARGET,DataType.STRING);
        description =(String)ActionUtil.getValue("Log",fdg,LOG_ACTION_NAME,LOG_ACTION_DESCRIPTION_MESSAGE,DataType.STRING);
        // PolicyID is not among the fields getDefinition declares; a null result simply omits the
        // Source field below.
        Integer policyID = (Integer)ActionUtil.getValue("Log",fdg,LOG_ACTION_NAME,"PolicyID",DataType.INTEGER);
     
        List fieldDefs = new ArrayList();
        if ( policyID != null )
        {
            // For policyID 7 the Source field reads "Policy 7".
            StringBuffer sb = new StringBuffer("Policy ");
	    sb.append(policyID);
            fieldDefs.add(new Field("Source", sb.toString()));
        }
           
        // Every event records this host's address from IPUtil, whether or not a Source field was
        // added.
        fieldDefs.add(new Field("IP", IPUtil.getHostAddress()));
        Event event = new Event( type,LOG_ACTION_NAME,description,fieldDefs,level );
        // The single-element list is needed only for the multicast call, which takes a collection
        // of events.
        List events = new ArrayList();
        events.add(event);
        
        // target is compared outside the try blocks, so a null target throws NullPointerException
        // out of this method.
        if ( target.equals(TO_FILE) )
        {
            try
            {
                PersistenceEngine.getEngine().save("",event, universal);
            }
            catch ( Exception npe )
            {
                // Any exception from saving is printed and reported as false.
                npe.printStackTrace();
                return false;
            }
        }
        else if ( target.equals(TO_FILE_AND_SCREEN) )
        {
            try
            {
                // The save runs first. If it throws, clients are not notified; if only the
                // multicast throws, the event stays saved but the method still returns false.
                PersistenceEngine.getEngine().save("",event, universal);
                sanMgr.getClientManager().getClientMulticastProxy().eventsOccurred(events);             
            }
            catch ( Exception ex )
            {
                Debug.printStackTrace(Debug.CRITICAL,"Exception while distributing events to multicast proxy");
                return false;
            }
        } else
        {
            // A target matching neither constant records nothing and returns false.
            return false;
        }        
        return true;
    }

    /**
     * Builds a fixed XUL table whose "to" items carry the two target strings and whose "level"
     * items carry the three EventLevel names.
     */
    private static String _getUIHints()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<!--");
        sb.append(" LogParam");
        sb.append(" Copyright (c) 2002, Example Corp. All Rights Reserved.");
        sb.append("-->");
        sb.append("");
        sb.append("");
        sb.append("<xul>");
        sb.append("	<view class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" id=\"policy.logParam.view\">");
        sb.append("		<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.logParam.controller\"></controller>");
        sb.append("		<gridbagtable background=\"TableHeader.background\">");
        sb.append("			<column editable=\"false\" preferredwidth=\"70\">");
        sb.append("				<header value=\"Parameter\"></header>");
        sb.append("			</column>");
        sb.append("			<column editable=\"true\" preferredwidth=\"280\">");
        sb.append("				<header value=\"Value\"></header>");
        sb.append("			</column>");
        sb.append("			<column editable=\"false\"  preferredwidth=\"161\">");
        sb.append("				<header value=\"Description\"></header>");
        sb.append("			</column>");
        sb.append("			<row>");
        sb.append("				<cell labelfor=\"to\" value=\"To\"></cell>");
        sb.append("				<cell background=\"Table.background\" class=\"JComboBox\" id=\"to\">");
        sb.append("					<data>");
        sb.append("						<item id=\"to.ds\" value=\"Log File and Screen\"></item>");
        sb.append("						<item id=\"to.d\" value=\"Log File\"></item>");
        sb.append("					</data>");
        sb.append("				</cell>");
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" value=\"Writes to disk and display.\"></cell>");
        sb.append("			</row>");
        sb.append("			<row>");
        sb.append("				<cell labelfor=\"level\" value=\"Level\"></cell>");
        sb.append("				<cell background=\"Table.background\" class=\"JComboBox\" id=\"level\">");
        sb.append("					<data>");
        // Level labels come from the enumeration's toString, so they follow whatever names
        // EventLevel defines.
        sb.append("						<item id=\"1\" value=\"" + ((AbstractEnumeration) EventLevel.INFORMATIONAL).toString() + "\"></item>");
        sb.append("						<item id=\"2\" value=\"" + ((AbstractEnumeration) EventLevel.WARNING).toString() + "\"></item>");
        sb.append("						<item id=\"3\" value=\"" + ((AbstractEnumeration) EventLevel.FATAL).toString() + "\"></item>");
        sb.append("					</data>");
        sb.append("				</cell>");
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" value=\"Severity level text and icon.\"></cell>");
        sb.append("			</row>");
        sb.append("			<row spanrows=\"3\">");
        sb.append("				<cell labelfor=\"description\" value=\"Description\"></cell>");
        sb.append("				<cell background=\"Table.background\" class=\"MacroTextArea\" id=\"description\" value=\"\" datasource=\"macroDataSource.id\"></cell>");
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" value=\"Text and macros.&#10;\"></cell>");
        sb.append("			</row>");
        sb.append("			<row spanrows=\"4\">");
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" spancolumns=\"3\" value=\"1. Select a destination from the To list.&#10;2. Select a severity Level&#10;3. Type and right-click by the cursor in the Description field to add macros for trigger context properties.&#10;4. Click Add.&#10;5. Repeat steps 1 through 4, or select other actions from the Actions list at the left.&#10;6. Click OK when the policy is finished.&#10;\"></cell>");
        sb.append("				<cell spanrows=\"1\"></cell>");
        sb.append("				<cell spanrows=\"1\"></cell>");
        sb.append("			</row>");
        sb.append("		</gridbagtable>");
        sb.append("	</view>");
        sb.append("</xul>");
        return sb.toString();
    }
}
