/*
 * Validation helpers that action classes use to pull typed values out of a FieldDefinitionGroup.
 * Each misuse or mismatch is reported as an IllegalParameterException whose message begins with
 * the caller's action name. getValue checks its arguments and the group in a fixed order. It
 * returns a value only when the group name, field presence, declared DataType and the value's
 * runtime class all agree. getFieldDefinition reports which of several candidate field names a
 * group contains.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;

public final class ActionUtil {
    private ActionUtil() {}
    private static final DebugTag _TAG = DebugTag.createDebugTag("server.sanavigatoraction", null);

    /**
     * The checks run in order: expected group name, group, name match, field name, field present,
     * dataType, declared type, non-null value, value class. So a returned value is never null.
     * Example: asking for field "Subject" in group "E-mail" from a group named otherwise fails at
     * the name match before any field lookup.
     */
    public static Object getValue(String actionName, FieldDefinitionGroup fdg,
 				  String fieldDefinitionGroupNameToUseInExceptionIfFDGIsNull,
 				  String fieldName, DataType dataType)
 		throws IllegalParameterException {
 	    String name = fieldDefinitionGroupNameToUseInExceptionIfFDGIsNull;
 	    if (name == null) {
 		throw new IllegalParameterException(actionName +
 		    " made an error in calling ActionUtil.getValue() " +
 						    "with null defaultFieldDefinitionName");
 	    }
 	    if (fdg == null) {
 		throw new IllegalParameterException(actionName + " passed null FieldDefinitionGroup for "
 		    + name);
 	    }
 	    if (!name.equals(fdg.getName())) {
 		throw new IllegalParameterException(actionName +
 						    " does not understand definition "
 		    + fdg.getName() + " it wants definition " + name);
 	    }
 	    if (fieldName == null) {
 		throw new IllegalParameterException(actionName +
 		    " made an error in calling ActionUtil.getValue() " +
 						    "with null fieldName");
 	    }
 	    FieldDefinition fd = fdg.getFieldDefinition(fieldName);
 	    if (fd == null) {
 		throw new IllegalParameterException(actionName + " encountered FieldDefinitionGroup " +
 			name + " with no field for " +
			fieldName);
	    }
	    if (dataType == null) {
		throw new IllegalParameterException(actionName +
		    " made an error in calling ActionUtil.getValue() " +
						    "with null dataType");
	    }
	    // DataTypes are compared by reference, so the caller must pass the same instance the field
	    // was declared with.
	    if (fd.getDataType() != dataType) {
		throw new IllegalParameterException(actionName + " encountered FieldDefinition " +
			fieldName + " of wrong type: " + fd.getDataType() +
				", expected " + dataType);
	    }
	    Object value = fd.getValue();
	    if (value == null) {
		throw new IllegalParameterException(actionName + " encountered null value in FieldDefinition " +
			name + " field " + fieldName + " DataType " + dataType);
	    }
	    // Exact class equality is required, so a value whose class is a subclass of the type class
	    // is rejected.
	    if (dataType.getTypeClass() != value.getClass()) {
		throw new IllegalParameterException(actionName + " encountered " +
		    "value in FieldDefinition " + name + " field " +
		    fieldName + " of class " + value.getClass().getName() + " that should have been " +
		    "DataType " + dataType + " of class " + dataType.getTypeClass().getName());
	    }
	    return value;
	}

	/**
	 * Returns the index of the first name the group has a field for, or -1 when none match or the
	 * array is empty. For names {"A","B"} with only B present, the result is 1. Array entries are
	 * passed to getFieldDefinition unchecked.
	 */
	public static int getFieldDefinition(String actionName, FieldDefinitionGroup fdg, String[] fieldDefinitionNames)
 			    throws IllegalParameterException {
 				if (fdg == null) {
 					throw new IllegalParameterException(actionName +
 									    " passed null FieldDefinitionGroup");
 				}
 				if (fieldDefinitionNames == null) {
 					throw new IllegalParameterException(actionName +
 						" made an error in calling ActionUtil.getFieldDefinition() with null fieldDefinitionName");
 				}
 				for (int i = 0; i < fieldDefinitionNames.length; i += 1) {
 					String name = fieldDefinitionNames[i];
 					FieldDefinition fd = fdg.getFieldDefinition(name);
 					if (fd != null) {
 						return i;
 					}
 				}
 				return -1;
 			}
}
