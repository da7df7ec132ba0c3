/*
 * Reads the counters of one Fibre Channel port; each counter getter is paired with a Set check
 * telling whether a value was given for it.
 */
package com.braderex.common.coremodel;

/**
 * The counters of a Fibre Channel port.
 */
public interface IFCPortStatistics extends IManagedElement {
    IFCPort getPort();

    BigIntegerStatisticUnit getBytesTransmitted();

    boolean isBytesTransmittedSet();

    BigIntegerStatisticUnit getBytesReceived();

    boolean isBytesReceivedSet();

    BigIntegerStatisticUnit getCRCErrors();

    boolean isCRCErrorsSet();

    BigIntegerStatisticUnit getLossOfSignalCounter();

    boolean isLossOfSignalCounterSet();

    BigIntegerStatisticUnit getLossOfSyncCounter();

    boolean isLossOfSyncCounterSet();
}
