/*
 * Fixes the kinds of managed elements as constants, each registering itself by name in a static
 * map as it is built. Deserialization swaps each read copy for the registered constant of the same
 * name, so comparing kinds with == keeps working across RMI and serialization. FCNODE is the kind
 * a node reports while its own kind is still unknown.
 */
package com.braderex.common.coremodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The kind of a managed element. Instances are unique by name, also after crossing RMI, so they
 * compare with ==.
 */
public final class ElementType implements Serializable {
    /**
     * Must stay declared before the constants: static fields initialize in textual order, and each
     * constant's constructor puts itself into this map, which would otherwise still be null and
     * throw NullPointerException.
     */
    private static final Map _types = new HashMap();

    public static final ElementType FCNODE = new ElementType("FC Node");
    public static final ElementType FCSWITCH = new ElementType("FC Switch");
    public static final ElementType FCHUB = new ElementType("FC Hub");
    public static final ElementType FCBRIDGE = new ElementType("FC Bridge");
    public static final ElementType FCHBA = new ElementType("FC HBA");
    public static final ElementType FCSTORAGE = new ElementType("FC Storage");
    public static final ElementType FCNAS = new ElementType("FC NAS");
    public static final ElementType FCTAPE = new ElementType("FC Tape");
    public static final ElementType FCSCSIBRIDGE = new ElementType("FC SCSI Bridge");
    public static final ElementType HOST = new ElementType("Host");
    public static final ElementType COMPUTERSYSTEM = new ElementType("Computer System");
    public static final ElementType APPLICATION = new ElementType("Application");
    public static final ElementType PHYSICALELEMENT = new ElementType("Physical Element");
    public static final ElementType FCPORT = new ElementType("FC Port");
    public static final ElementType FCPORTSTATISTICS = new ElementType("FC Port Statistics");
    public static final ElementType FCLINK = new ElementType("FC Link");
    public static final ElementType FCLOOP = new ElementType("FC Loop");
    public static final ElementType FCFABRIC = new ElementType("FC Fabric");
    public static final ElementType FCZONELIBRARY = new ElementType("FC Zone Library");
    public static final ElementType FCZONESET = new ElementType("FC Zone Set");
    public static final ElementType FCZONE = new ElementType("FC Zone");
    public static final ElementType FCZONEALIAS = new ElementType("FC Zone Alias");
    public static final ElementType STORAGEVOLUME = new ElementType("Storage Volume");
    public static final ElementType OSVOLUME = new ElementType("OS Volume");
    public static final ElementType SCSICONTROLLER = new ElementType("SCSI Controller");
    public static final ElementType SCSIINTERFACE = new ElementType("SCSI Interface");
    public static final ElementType UNITACCESS = new ElementType("Unit Access");
    public static final ElementType CMPLUG = new ElementType("Source Plug");

    /**
     * The display name, and also the key under which the registry and readResolve find the
     * constant.
     */
    private final String _name;

    private ElementType(String name) {
        _name = name;
        _types.put(name, this);
    }

    public String toString() {
        return _name;
    }

    /**
     * Serialization calls this on each read copy and keeps what it returns, so the copy is dropped
     * for the registered constant; a name not registered in the reading JVM yields null.
     */
    private Object readResolve() {
        return _types.get(_name);
    }
}
