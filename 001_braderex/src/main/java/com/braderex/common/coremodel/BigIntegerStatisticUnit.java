package com.braderex.common.coremodel;

import java.math.BigInteger;

/**
 * The last two samples of a counter too large for a long.
 */
public class BigIntegerStatisticUnit extends StatisticUnit {
    BigIntegerStatisticUnit(BigInteger data, long time) {
        super(data, time);
    }

    /**
     * These casts rely on every stored sample being a BigInteger.
     */
    public BigInteger newData() {
        return (BigInteger) _newData;
    }

    public BigInteger oldData() {
        return (BigInteger) _oldData;
    }
}
