package com.braderex.common.policyengine;

import com.braderex.common.datatype.DataType;
import com.braderex.common.sanmgr.data.UserRoleType;

/**
 * The values a user context offers to policies.
 */
public class UserContextInfo {
    /** The type of a user value by name: "ID", "Role", "Clients For This User", "Email Address". */
    public static DataType getType(String name) {
        // Name matching is exact and case-sensitive.
        if ("Clients For This User".equals(name)) {
            return DataType.INTEGER;
        }
        if ("Role".equals(name)) {
            return DataType.getDataType(UserRoleType.ADMIN);
        }
        if ("ID".equals(name) || "Email Address".equals(name)) {
            return DataType.STRING;
        }
        // Any other name, null included, gives null.
        return null;
    }
}
