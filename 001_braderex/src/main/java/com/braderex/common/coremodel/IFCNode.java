package com.braderex.common.coremodel;

/**
 * A Fibre Channel node: a switch, hub, bridge, HBA or storage device and its ports.
 */
public interface IFCNode extends ILogicalElement {
    /**
     * The world wide name identifying the node.
     */
    String getNodeWWN();

    IFCPort[] getPorts();

    String getSymbolicName();

    int getMaxNumOfPorts();
}
