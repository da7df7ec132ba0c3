package com.braderex.common.coremodel;

/**
 * A point-to-point link between two Fibre Channel ports.
 */
public interface IFCLink extends IFCConnection {
    /**
     * The two ports joined by the link, one at each end.
     */
    IFCPort getOriginatingPort();

    IFCPort getTerminatingPort();
}
