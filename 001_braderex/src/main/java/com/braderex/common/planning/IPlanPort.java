package com.braderex.common.planning;

/**
 * A port of a plan node; the other side is null while the port is not linked.
 */
public interface IPlanPort {

    public int getNumber();

    public int getType();

    public IPlanNode getOtherNode();

    public IPlanPort getOtherPort();

    /**
     * Links this side only; loadPlan calls it separately for each linked PORT element.
     */
    public void connect(IPlanNode otherNode, IPlanPort otherPort);
}
