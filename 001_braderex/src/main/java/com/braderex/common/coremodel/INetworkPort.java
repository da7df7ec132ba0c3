package com.braderex.common.coremodel;

/**
 * A port of a network node.
 */
public interface INetworkPort extends ILogicalElement {
    /**
     * The port's number on its node; the test switch of MEService numbers its ports from 0.
     */
    short getPortNumber();

    short getPortType();

    /** The address that names the port for good: for a Fibre Channel port its WWN. */
    String getPermanentAddress();
}
