package com.braderex.common.planning;

import java.util.Collection;
import java.util.Map;

/**
 * A device of a plan, with its properties (name to String value) and its ports.
 */
public interface IPlanNode {

    /**
     * Ports in the order added; loadPlan pairs them with PORT elements by that order.
     */
    public Collection getPorts();

    public IPlanPort addPort(int number, int type);

    public Map getProperties();
}
