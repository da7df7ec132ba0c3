/*
 * Holds the error counters of one Fibre Channel port and links back to that port. Each counter is
 * kept as a BigIntegerStatisticUnit of its last two samples: the setters pass value and time to
 * sample, and the getters cast the stored unit back.
 */
package com.braderex.common.coremodel;

import java.math.BigInteger;

/**
 * The counters of a Fibre Channel port, keyed by the port's WWN.
 */
public class FCPortStatistics extends NetworkPortStatistics implements IFCPortStatistics {
    static final Attribute PORT = Attribute.define("StatisticsPort", FCPortStatistics.class);
    static final Attribute CRCERRORS = Attribute.define("CRCErrors", FCPortStatistics.class);
    static final Attribute LOSSOFSIGNALCOUNTER = Attribute.define("LossOfSignalCounter", FCPortStatistics.class);
    static final Attribute LOSSOFSYNCCOUNTER = Attribute.define("LossOfSyncCounter", FCPortStatistics.class);

    /**
     * The id is the port's WWN, the same string as its port's own id, but under the
     * FCPORTSTATISTICS type.
     */
    FCPortStatistics(String portWWN) {
        super(ElementType.FCPORTSTATISTICS, portWWN);
    }

    public IFCPort getPort() {
        return (IFCPort) linked(PORT);
    }

    /**
     * Callers can test isCRCErrorsSet before reading, since this only returns whatever unit has
     * been stored so far.
     */
    public BigIntegerStatisticUnit getCRCErrors() {
        return (BigIntegerStatisticUnit) get(CRCERRORS);
    }

    public boolean isCRCErrorsSet() {
        return isSet(CRCERRORS);
    }

    /**
     * The time goes into the sample with the value, so the unit keeps when each of its two samples
     * was taken.
     */
    public void setCRCErrors(BigInteger value, long time) {
        sample(CRCERRORS, value, time);
    }

    public BigIntegerStatisticUnit getLossOfSignalCounter() {
        return (BigIntegerStatisticUnit) get(LOSSOFSIGNALCOUNTER);
    }

    public boolean isLossOfSignalCounterSet() {
        return isSet(LOSSOFSIGNALCOUNTER);
    }

    public void setLossOfSignalCounter(BigInteger value, long time) {
        sample(LOSSOFSIGNALCOUNTER, value, time);
    }

    public BigIntegerStatisticUnit getLossOfSyncCounter() {
        return (BigIntegerStatisticUnit) get(LOSSOFSYNCCOUNTER);
    }

    public boolean isLossOfSyncCounterSet() {
        return isSet(LOSSOFSYNCCOUNTER);
    }

    public void setLossOfSyncCounter(BigInteger value, long time) {
        sample(LOSSOFSYNCCOUNTER, value, time);
    }
}
