package com.braderex.common.sanmgr;

import com.braderex.common.datatype.DataType;

import java.util.HashMap;

/**
 * The server properties policies can read, with their types.
 */
public class ServerProperties {
    /**
     * This map is filled once in the static block and never changed afterwards, so lookups need no
     * lock.
     */
    private static final HashMap _types = new HashMap();

    static {
        _types.put("Server Name", DataType.STRING);
        _types.put("IP", DataType.STRING);
        _types.put("UserCount", DataType.INTEGER);
        _types.put("ClientCount", DataType.INTEGER);
        _types.put("AdminClientCount", DataType.INTEGER);
        _types.put("DiscoveryEngineBusy", DataType.INTEGER);
        _types.put("DiscoveryEngineSchdSize", DataType.INTEGER);
        _types.put("DiscoveryEngineSchdDone", DataType.INTEGER);
    }

    /**
     * The type of the server property <i>name</i>, or null if it has none policies can use.
     */
    public static DataType getType(String name) {
        // Names must match exactly, including case. An unlisted name gives null, and
        // ServerPropertyBean.set then stores any value for it unchecked.
        return (DataType) _types.get(name);
    }
}
