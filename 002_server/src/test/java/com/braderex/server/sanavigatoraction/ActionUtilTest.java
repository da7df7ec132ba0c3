/*
 * Checks that ActionUtil.getValue hands back a field's value only when the action name, the
 * requested group, the field name, the DataType and the value itself all match a field of the
 * FieldDefinitionGroup. One matching request must return the value, and each row of a table of
 * near misses must throw IllegalParameterException.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.datatype.DataType;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * An action takes a parameter only when its group, name, DataType and value class all fit.
 */
public class ActionUtilTest {

    @Test
    public void getValueRefusesAFieldThatDoesNotFit() throws Exception {
        // Level has a null value, and Count holds the String "7" under the INTEGER DataType, which
        // gives the last two refused rows below.
        FieldDefinitionGroup fdg = new FieldDefinitionGroup("Log", "", Arrays.asList(new FieldDefinition[] {
            new FieldDefinition("To", "", DataType.STRING, "Log File"),
            new FieldDefinition("Level", "", DataType.EVENT_LEVEL, null),
            new FieldDefinition("Count", "", DataType.INTEGER, "7") }));
        // Group, name, DataType and a String value all match, so the stored value comes back.
        assertEquals("Log File", ActionUtil.getValue("Log", fdg, "Log", "To", DataType.STRING));

        Object[][] refused = {
            { "Email", "To", DataType.STRING },         // another action's group
            { "Log", "Subject", DataType.STRING },      // no such field
            { "Log", "To", DataType.INTEGER },          // wrong DataType
            { "Log", "Level", DataType.EVENT_LEVEL },   // null value
            { "Log", "Count", DataType.INTEGER },       // value not of the type's class
        };
        for (int i = 0; i < refused.length; i++) {
            try {
                ActionUtil.getValue("Log", fdg, (String) refused[i][0], (String) refused[i][1], (DataType) refused[i][2]);
                // The row index names which near miss was wrongly accepted.
                fail("case " + i + " accepted");
            } catch (IllegalParameterException expected) {
            }
        }
    }
}
