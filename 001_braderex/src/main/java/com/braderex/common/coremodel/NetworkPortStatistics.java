package com.braderex.common.coremodel;

import java.math.BigInteger;

/**
 * The traffic counters of a network port. Each value set is a new sample; the previous one is
 * kept for rates.
 */
public abstract class NetworkPortStatistics extends ManagedElement {
    static final Attribute BYTESTRANSMITTED = Attribute.define("BytesTransmitted", NetworkPortStatistics.class);
    static final Attribute BYTESRECEIVED = Attribute.define("BytesReceived", NetworkPortStatistics.class);

    protected NetworkPortStatistics(ElementType kind, String id) {
        super(kind, id);
    }

    /** Takes a new sample of a counter. */
    void sample(Attribute counter, BigInteger value, long time) {
        set(counter, new BigIntegerStatisticUnit(value, time).after((StatisticUnit) get(counter)));
    }

    public BigIntegerStatisticUnit getBytesTransmitted() {
        // Null until the first sample.
        return (BigIntegerStatisticUnit) get(BYTESTRANSMITTED);
    }

    public boolean isBytesTransmittedSet() {
        return isSet(BYTESTRANSMITTED);
    }

    /**
     * Example: stored 100 at time 10, then 150 at 20, gives 150@20 (100@10); a time of 20 or less
     * keeps the stored unit.
     */
    public void setBytesTransmitted(BigInteger value, long time) {
        sample(BYTESTRANSMITTED, value, time);
    }

    public BigIntegerStatisticUnit getBytesReceived() {
        return (BigIntegerStatisticUnit) get(BYTESRECEIVED);
    }

    public boolean isBytesReceivedSet() {
        return isSet(BYTESRECEIVED);
    }

    public void setBytesReceived(BigInteger value, long time) {
        sample(BYTESRECEIVED, value, time);
    }
}
