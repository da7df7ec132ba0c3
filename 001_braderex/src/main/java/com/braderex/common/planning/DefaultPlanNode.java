/*
 * A plan node that keeps its properties in insertion order and its ports in a list. The nested
 * port type records the node and port at the far end of a link once connect is called; until then
 * both stay null.
 */
package com.braderex.common.planning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultPlanNode implements IPlanNode {

    private Map  _properties = new LinkedHashMap();
    /**
     * Ports are kept in addPort order, and loadPlan walks this list in step with the PORT elements
     * of the same node.
     */
    private List _ports = new ArrayList();

    public Collection getPorts() {
        return _ports;
    }

    public IPlanPort addPort(int number, int type) {
        IPlanPort port = new Port(number, type);
        _ports.add(port);
        return port;
    }

    public Map getProperties() {
        return _properties;
    }

    static class Port implements IPlanPort {

        private int       _number;
        private int       _type;
        private IPlanNode _otherNode;
        private IPlanPort _otherPort;

        Port(int number, int type) {
            _number = number;
            _type = type;
        }

        public int getNumber() {
            return _number;
        }

        public int getType() {
            return _type;
        }

        public IPlanNode getOtherNode() {
            return _otherNode;
        }

        public IPlanPort getOtherPort() {
            return _otherPort;
        }

        /**
         * Sets only this side of the link; the far port is not updated by this call.
         */
        public void connect(IPlanNode otherNode, IPlanPort otherPort) {
            _otherNode = otherNode;
            _otherPort = otherPort;
        }
    }
}
