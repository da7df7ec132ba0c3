package com.braderex.common.sanmgr.data;

import java.io.Serializable;

/**
 * The credentials of a login that failed to validate.
 */
public class CredentialInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private String _userID;
    /**
     * The password is stored exactly as passed in; this class does not change its form.
     */
    private String _encryptedPassword;

    public CredentialInfo(String userID, String encryptedPassword) {
        _userID = userID;
        _encryptedPassword = encryptedPassword;
    }
}
