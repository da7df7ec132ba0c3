package com.braderex.plugsnpeers.plugs;

import java.io.Serializable;

/**
 * Something a plug can do. Kinds that work on a device carry the Connection to reach it.
 */
public abstract class Capability implements Serializable, Cloneable {

    private Connection _connection;

    public Connection getConnection() {
        return _connection;
    }

    public void setConnection(Connection connection) {
        _connection = connection;
    }

    /**
     * A shallow copy: the connection and other values are shared.
     */
    public Object clone() {
        try {
            // Cannot fail, as this class is Cloneable; the checked exception still has to be
            // caught.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }

    public String toString() {
        String name = getClass().getName();
        // The simple class name, e.g. "DiscoverySurveyCapability", then the connection if one is
        // set.
        return name.substring(name.lastIndexOf('.') + 1) + (_connection == null ? "" : " " + _connection);
    }
}
