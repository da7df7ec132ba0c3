/*
 * Models a Fibre Channel node whose kind starts unknown and is refined as discovery learns it.
 * Every constructor passes FCNODE to the superclass, with the port WWN as id when one is given and
 * the node WWN otherwise, which is the form createKey builds; getElementType instead reports the
 * kind from the stored FCNodeType. addPort creates a port and links it both ways. The nested
 * FCNodeType maps each node kind to an element type and, like ElementType, resolves to its
 * registered constant after deserialization.
 */
package com.braderex.common.coremodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Fibre Channel node, keyed by its node WWN, or by the WWN of its port where several HBA nodes
 * share one node WWN.
 */
public class FCNode extends LogicalElement implements IFCNode {

    /** What a node is. OTHER tells nothing, so it never replaces a known type. */
    public static final class FCNodeType implements Serializable {
        /**
         * Declared ahead of the constants so the map exists when their constructors register
         * themselves during static initialization.
         */
        private static final Map _types = new HashMap();

        public static final FCNodeType SWITCH = new FCNodeType("Switch", ElementType.FCSWITCH);
        public static final FCNodeType HUB = new FCNodeType("Hub", ElementType.FCHUB);
        public static final FCNodeType BRIDGE = new FCNodeType("Bridge", ElementType.FCBRIDGE);
        public static final FCNodeType HBA = new FCNodeType("HBA", ElementType.FCHBA);
        public static final FCNodeType STORAGE = new FCNodeType("Storage", ElementType.FCSTORAGE);
        public static final FCNodeType OTHER = new FCNodeType("Other", ElementType.FCNODE);

        private final String _name;
        private final ElementType _elementType;

        private FCNodeType(String name, ElementType elementType) {
            _name = name;
            _elementType = elementType;
            _types.put(name, this);
        }

        public String toString() {
            return _name;
        }

        /**
         * Returns the registered constant of the same name, so == comparisons such as the one
         * against OTHER still hold after deserialization.
         */
        private Object readResolve() {
            return _types.get(_name);
        }
    }

    static final Attribute NODEWWN = Attribute.define("NodeWWN", FCNode.class);
    static final Attribute NODETYPE = Attribute.define("NodeType", FCNode.class);
    static final Attribute PORTS = Attribute.define("Ports", FCNode.class);
    static final Attribute MAXNUMOFPORTS = Attribute.define("MaxNumOfPorts", FCNode.class);
    static final Attribute SYMBOLICNAME = Attribute.define("SymbolicName", FCNode.class);
    static final Attribute TELNETCONNECTIVITY = Attribute.define("TelnetConnectivity", FCNode.class);
    static final Attribute FABRICADDRESS = Attribute.define("FabricAddress", FCNode.class);
    static final Attribute SYSTEM = Attribute.define("System", FCNode.class);

    public FCNode(String nodeWWN) {
        this(nodeWWN, null, FCNodeType.OTHER);
    }

    public FCNode(String nodeWWN, FCNodeType type) {
        this(nodeWWN, null, type);
    }

    /** A node keyed by its port WWN, for HBAs sharing one node WWN. */
    public FCNode(String nodeWWN, String portWWN) {
        this(nodeWWN, portWWN, FCNodeType.OTHER);
    }

    /**
     * For example, new FCNode(n, p) for an HBA sharing node WWN n gets id p, so two such HBAs stay
     * apart, while new FCNode(n) gets id n; either way the node WWN itself is kept in NODEWWN.
     */
    public FCNode(String nodeWWN, String portWWN, FCNodeType type) {
        super(ElementType.FCNODE, portWWN != null ? portWWN : nodeWWN);
        set(NODEWWN, nodeWWN);
        // OTHER is never stored, so an unknown node leaves NODETYPE unset and getElementType falls
        // back to FCNODE.
        if (type != FCNodeType.OTHER) {
            set(NODETYPE, type);
        }
    }

    public static IKey createKey(String wwn) {
        return new Key(ElementType.FCNODE, wwn);
    }

    /** The type of the node's kind: FCSWITCH, FCHBA and so on; FCNODE while unknown. */
    public ElementType getElementType() {
        // After setSwitch this returns FCSWITCH; with no type stored it returns FCNODE.
        FCNodeType type = (FCNodeType) get(NODETYPE);
        return type == null ? ElementType.FCNODE : type._elementType;
    }

    public String getNodeWWN() {
        return (String) get(NODEWWN);
    }

    public void setSwitch() {
        set(NODETYPE, FCNodeType.SWITCH);
    }

    /** Adds the port of that WWN to this node. */
    public FCPort addPort(String portWWN) {
        // The port is keyed by its own WWN; linking it from PORTS and back through FCPort.NODE
        // lets both getPorts and the port's getNode find the other side.
        FCPort port = new FCPort(portWWN);
        addLink(PORTS, port);
        port.link(FCPort.NODE, this);
        return port;
    }

    public IFCPort[] getPorts() {
        List ports = linkedAll(PORTS);
        return (IFCPort[]) ports.toArray(new IFCPort[ports.size()]);
    }

    /**
     * Counts the entries held under PORTS; getMaxNumOfPorts instead reads a separately set figure,
     * and 0 when none was set.
     */
    public int getNumOfPorts() {
        return list(PORTS).size();
    }

    public int getMaxNumOfPorts() {
        Integer max = (Integer) get(MAXNUMOFPORTS);
        return max == null ? 0 : max.intValue();
    }

    public void setMaxNumOfPorts(int max) {
        set(MAXNUMOFPORTS, new Integer(max));
    }

    public void setMaxNumOfPorts(int max, Confidence confidence) {
        setMaxNumOfPorts(max);
        setConfidence(MAXNUMOFPORTS, confidence);
    }

    public String getSymbolicName() {
        return (String) get(SYMBOLICNAME);
    }

    public void setSymbolicName(String name) {
        set(SYMBOLICNAME, name);
    }

    /** Whether the node answers a telnet login. */
    public void setTelnetConnectivity(boolean connectivity) {
        set(TELNETCONNECTIVITY, Boolean.valueOf(connectivity));
    }

    public FabricAddress getFabricAddress() {
        return (FabricAddress) get(FABRICADDRESS);
    }

    public void setFabricAddress(FabricAddress address) {
        set(FABRICADDRESS, address);
    }
}
