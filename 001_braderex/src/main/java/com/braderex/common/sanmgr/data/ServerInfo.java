package com.braderex.common.sanmgr.data;

import java.io.Serializable;

/**
 * Former holder of server facts, replaced by the server properties.
 */
public class ServerInfo implements Serializable {
    /**
     * This class has no fields left. Changing serialVersionUID would make earlier serialized
     * ServerInfo objects unreadable.
     */
    static final long serialVersionUID = 1L;
}
