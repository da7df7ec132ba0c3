/*
 * Models a server user whose identity is its ID alone: equals and hashCode use only that, so two
 * users with the same ID but different roles or passwords match in sets and maps. The constructor
 * passes the password through setPassword, so the plain text is not kept in any field. Reading and
 * writing user properties, copy and clone all take the object's lock.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.event.EventFilter;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * A user of the server: login ID, role, mail settings and user properties. The password is kept
 * only as cipher text, the form clients send at login. Users are equal when their IDs are.
 */
public class User implements Serializable, IPubliclyCloneable {
    static final long serialVersionUID = 1L;

    private String _id;
    private String _passwordCipherText;
    /** 2 admin, 1 browse, 0 none. */
    private int _role;
    private String _name;
    private boolean _notificationActive;
    private String _emailAddress;
    private EventFilter _eventFilter;
    private HashMap _userProperties = new HashMap();

    public User(String id, String password, int role, String name, boolean notificationActive,
                String emailAddress, EventFilter eventFilter) {
        _id = id;
        // Goes through setPassword so the constructor and later changes store the same digest
        // form.
        setPassword(password);
        _role = role;
        _name = name;
        _notificationActive = notificationActive;
        _emailAddress = emailAddress;
        _eventFilter = eventFilter;
    }

    public String getID() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public int getRole() {
        return _role;
    }

    public boolean isNotificationActive() {
        return _notificationActive;
    }

    public String getEmailAddress() {
        return _emailAddress;
    }

    public EventFilter getEventFilter() {
        return _eventFilter;
    }

    public String getPasswordCipherText() {
        return _passwordCipherText;
    }

    /**
     * Keeps the SHA-256 digest of <i>password</i>, in hex, as the cipher text; null stays null.
     */
    public void setPassword(String password) {
        if (password == null) {
            _passwordCipherText = null;
            return;
        }
        try {
            // UTF-8 bytes make the digest independent of the platform's default charset; SHA-256
            // gives 32 bytes, so the result is 64 hex characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff maps signed bytes to 0 to 255 (-1 becomes ff); or-ing 0x100
                // forces three hex digits and substring(1) drops the leading 1, so 0x0a becomes
                // 10a and then 0a, keeping two digits per byte.
                sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            _passwordCipherText = sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform must provide SHA-256 and UTF-8, so these unchecked wraps are not
            // expected to run.
            throw new IllegalStateException(ex.toString());
        } catch (java.io.UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex.toString());
        }
    }

    public synchronized Object getUserProperty(Serializable key) {
        return _userProperties.get(key);
    }

    public synchronized void putUserProperty(Serializable key, Serializable value) {
        _userProperties.put(key, value);
    }

    /**
     * Takes over everything but the user properties from <i>user</i>.
     */
    public synchronized void copy(User user) {
        _id = user._id;
        _passwordCipherText = user._passwordCipherText;
        _role = user._role;
        _name = user._name;
        _notificationActive = user._notificationActive;
        _emailAddress = user._emailAddress;
        _eventFilter = user._eventFilter;
    }

    public synchronized Object clone() {
        try {
            User theClone = (User) super.clone();
            // The clone gets its own property map, so putUserProperty on one copy leaves the other
            // alone; the keys and values themselves are shared.
            theClone._userProperties = new HashMap(_userProperties);
            return theClone;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof User)) {
            return false;
        }
        String id = ((User) o)._id;
        // Two users with null IDs are equal; this matches hashCode, which gives 0 for a null ID.
        return _id == null ? id == null : _id.equals(id);
    }

    public int hashCode() {
        return _id == null ? 0 : _id.hashCode();
    }

    public String toString() {
        return "User " + _id + " (" + _name + ", role " + _role + ")";
    }
}
