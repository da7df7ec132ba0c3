package com.braderex.common.coremodel;

/**
 * A Fibre Channel port.
 */
public interface IFCPort extends INetworkPort {
    String getPortWWN();

    IFCNode getNode();

    IFabric getFabric();

    /** The link or loop the port is attached to; null when it is attached to none. */
    IFCConnection getConnection();

    ISCSIController getSCSIController();

    /**
     * Tells a speed that was never given apart from whatever getSpeed returns then.
     */
    boolean isSpeedSet();

    long getSpeed();

    boolean isMaxSpeedSet();

    long getMaxSpeed();
}
