package com.braderex.common.sanmgr.data;

import com.braderex.common.util.AbstractEnumeration;

/**
 * The role of a user as policies see it; the codes are the user's role numbers.
 */
public class UserRoleType extends AbstractEnumeration {
    public static final UserRoleType BROWSE = new UserRoleType("Browse", 1);
    public static final UserRoleType ADMIN = new UserRoleType("Admin", 2);

    /**
     * Private, so BROWSE and ADMIN are the only roles, and their codes are the role numbers.
     */
    private UserRoleType(String name, int code) {
        super(name, code);
    }
}
