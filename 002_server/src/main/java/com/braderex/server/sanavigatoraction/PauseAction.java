/*
 * Provides three pause actions, in seconds, minutes and hours, that make the current thread sleep
 * for a user-set number of units. Parallel arrays indexed by unit tie each action name to its
 * field name, its unit description and its multiplier to seconds, and _getActionNameIndex turns a
 * name into that index. getDefinition builds a one-field integer group plus XUL UI hints for a
 * single unit. delay works out which unit field a filled-in group carries, converts the value to
 * milliseconds and sleeps.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This is a delay action provided to cause a suspension in PolicyEngine execution.
 */
public final class PauseAction {

    private static final DebugTag _TAG = DebugTag.createDebugTag("server.sanavigatoraction", null);
    private static FieldDefinitionGroup _definition = null;

    /**
     * Field and action names
     */
    public static final String SECONDS_FIELD_NAME = "Seconds";
    public static final String MINUTES_FIELD_NAME = "Minutes";
    public static final String HOURS_FIELD_NAME = "Hours";

    /**
     * Each action name equals its field name, so a group and its only field share the same text,
     * for example "Minutes".
     */
    public static final String SECONDS_ACTION_NAME = SECONDS_FIELD_NAME;
    public static final String MINUTES_ACTION_NAME = MINUTES_FIELD_NAME;
    public static final String HOURS_ACTION_NAME = HOURS_FIELD_NAME;

    /**
     * ACTION_NAMES, FIELD_NAMES, UNIT_DESCRIPTIONS and _MULTIPLIERS must keep the same order and
     * length, because one index selects from all four.
     */
    public static final String[] ACTION_NAMES = {SECONDS_ACTION_NAME, MINUTES_ACTION_NAME, HOURS_ACTION_NAME};
    public static final String[] FIELD_NAMES = {SECONDS_FIELD_NAME, MINUTES_FIELD_NAME, HOURS_FIELD_NAME};
    public static final String[] UNIT_DESCRIPTIONS = {"seconds", "minutes", "hours"};
    /**
     * These convert one unit into seconds: 1 for seconds, 60 for minutes and 3600 for hours.
     */
    private static final Integer[] _MULTIPLIERS = {new Integer(1), new Integer(60), new Integer(3600)};

    /**
     * Linear search using exact, case-sensitive equals. It returns -1 for an unknown name, and
     * also for null because equals(null) is false.
     */
    private static final int _getActionNameIndex(String actionName) {
        for (int i=0; i < ACTION_NAMES.length; i++) {
            if (ACTION_NAMES[i].equals(actionName) == true) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Private ctor because this action is not constructed.
     */
    private PauseAction() {}

    /**
     * Get this Action's FieldDefinitionGroup.
     */
    static FieldDefinitionGroup getDefinition(String actionName) {
        // An unknown action name yields null rather than an exception.
        int index = _getActionNameIndex(actionName);
        if (index < 0) 
          return null;

        // rc is set only inside the block below. _definition stays null in this class, so the
        // block runs on each call with a known name, and each such call builds a new group.
        FieldDefinitionGroup rc = null;
        if (_definition == null) {
            Collection fieldDefs = new ArrayList();
            try {
                // The single integer field takes the action name and has no default. For example,
                // index 1 gives the field "Minutes", described as "The number of minutes to
                // Pause".
                FieldDefinition timeFD = new FieldDefinition(ACTION_NAMES[index],
                                                    "The number of " + UNIT_DESCRIPTIONS[index] + " to Pause",
                                                    DataType.INTEGER, null);
                fieldDefs.add(timeFD);
            } catch (Exception ex) {
                // On failure the group is still built, but with no fields.
                Debug.printStackTrace(Debug.CRITICAL, _TAG,
                        "Failed to create FieldDefinition for " + ACTION_NAMES[index] + " " + UNIT_DESCRIPTIONS[index], ex);
            }
            rc = new FieldDefinitionGroup(ACTION_NAMES[index],
                        UNIT_DESCRIPTIONS[index] + " to wait before starting the next action", fieldDefs, _getUIHints(index));
        }
        return rc;
    }
    
    /**
     * Delay for the specified number of time units.  After this delay,
     * the next action will begin.
     * @param fdg The FieldDefinitionGroup containing the time to delay.
     */
    public static void delay(FieldDefinitionGroup fdg) throws IllegalParameterException {
        if (fdg == null) {
            throw new IllegalParameterException( "PauseAction delay() passed null FieldDefinitionGroup");
        }

        // The result is used as an index into FIELD_NAMES, and a negative result is rejected
        // below. That same index also selects the action name and the multiplier.
        int index = ActionUtil.getFieldDefinition("PauseAction", fdg, FIELD_NAMES);
        if (index < 0) {
            throw new IllegalParameterException("PauseAction encountered FieldDefinitionGroup " +
                                                        fdg.getName() + " with no field for time");
        }

        fdg.getFieldDefinition(FIELD_NAMES[index]);
        // The value is read using the action name and field name at the same index, as an INTEGER.
        Integer delayInteger = (Integer) ActionUtil.getValue("PauseAction", fdg,
                ACTION_NAMES[index], FIELD_NAMES[index], DataType.INTEGER);

        // A negative value skips the sleep, so the action returns at once; zero still calls sleep
        // with 0.
        if (delayInteger.intValue() >= 0) {
            // The delay values are provided in seconds, minutes, hours but we
            // really need to sleep for milliseconds so multiply accordingly 
            int multipler = 1000 * _MULTIPLIERS[index].intValue();

            int delay = delayInteger.intValue();
            if (delay < 0) {
                Debug.printStackTrace(Debug.CRITICAL, "DelayAction encountered negative delay value: " + delay);
            }
                
            try {
                // The delay is widened to long before multiplying. The multiplier fits an int (at
                // most 1000 × 3600 = 3,600,000), but 1000 hours gives 3,600,000,000 ms, which is
                // past the int limit of about 2.1 billion. For example, 5 minutes becomes 5 ×
                // 60,000 = 300,000 ms.
                Thread.sleep((long) delay * multipler);
            } catch (Exception ex) {
                // An interruption or any other exception during the sleep is logged, and the
                // method then returns normally, so the next action can start before the full
                // period has passed.
                Debug.printStackTrace(Debug.CRITICAL, _TAG,
                        "Problem while sleeping in PauseAction, period was supposed to be " +
                        delay + " seconds", ex);
            }
        }
    }
    
    /**
     * Get the UI Hints for the controller layer.
     */
    private static String _getUIHints(int index) {
        StringBuffer sb = new StringBuffer();
        sb.append("<!--");
        sb.append(" SoundParam");
        sb.append(" Copyright (c) 2002, Example Software Corp. All Rights Reserved.");
        sb.append("-->");
        sb.append("");

        sb.append("<xul>");
        // The view and controller ids embed the action name, for example
        // policy.pauseHoursParam.view, so each unit gets its own ids.
        sb.append("	<view id=\"policy.pause" + ACTION_NAMES[index] + "Param.view\" class=\"com.braderex.newclient.view.policyengine.PolicyParameterView\" >");
        sb.append("		<controller class=\"com.braderex.newclient.controller.policyengine.PolicyParameterController\" id=\"policy.pause" + ACTION_NAMES[index] + "Param.controller\"></controller>");
        sb.append("		<gridbagtable background=\"TableHeader.background\">");
        sb.append("			<column editable=\"false\" preferredwidth=\"70\">");
        sb.append("				<header value=\"Property\"></header>");
        sb.append("			</column>");
        sb.append("			<column editable=\"true\" preferredwidth=\"100\">");
        sb.append("				<header value=\"Value\"></header>");
        sb.append("			</column>");
        sb.append("			<column editable=\"false\" preferredwidth=\"341\">");
        sb.append("				<header value=\"Description\"></header>");
        sb.append("			</column>");
        sb.append("			<row>");
        // The label cell and the description cell both show the action name, while the value cell
        // pauseValue starts empty.
        sb.append("				<cell labelfor=\"pauseValue\" value=\"" + ACTION_NAMES[index] + "\" id=\"properties.id\" ></cell>");
        sb.append("				<cell value=\"\" id=\"pauseValue\" background=\"Table.background\"></cell>");
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" value=\"" + ACTION_NAMES[index] + " to wait before starting the next action.\" ></cell>");
        sb.append("			</row>");
        sb.append("			<row spanrows=\"8\">");
        sb.append("				<cell class=\"JTextArea\" editable=\"false\" spancolumns=\"3\" value=\"&#10;Instructions:&#10;&#10;1. Select a time unit from the Type list above.&#10;2. Enter the number of units to wait from the start of the last action or trigger, to the start of the next action.&#10;3. Click Add.&#10;4. Select other actions from the Actions list at the left.&#10;5. Click OK when the policy is finished.&#10;\"/>");
        sb.append("				<cell spanrows=\"1\"/>");
        sb.append("				<cell spanrows=\"1\"/>");
        sb.append("			</row>");
        sb.append("		</gridbagtable>");
        sb.append("	</view>");

        sb.append("</xul>");
        return sb.toString();
    }

}
