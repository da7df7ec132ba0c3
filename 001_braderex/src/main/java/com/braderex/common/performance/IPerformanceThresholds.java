package com.braderex.common.performance;

/**
 * Per port thresholds; every array is indexed [port][dataType] with data types 0 tx, 1 rx,
 * 2 loss of signal, 3 loss of sync, 4 crc.
 */
public interface IPerformanceThresholds {

    /**
     * Indexed [port][dataType] like the other arrays; getValue with condType 1 reads this same
     * entry.
     */
    public int[][] getHighFatalThreshold();

    public int[][] getHighWarningThreshold();

    public int[][] getLowWarningThreshold();

    public int[][] getLowFatalThreshold();

    public int[][] getAveragingTime();

    /**
     * Whether each threshold is active, with the same [port][dataType] indexing as the int arrays.
     */
    public boolean[][] getActiveHighFatalThreshold();

    public boolean[][] getActiveHighWarningThreshold();

    public boolean[][] getActiveLowWarningThreshold();

    public boolean[][] getActiveLowFatalThreshold();

    /**
     * condType 1 high fatal, 2 high warning, 3 low warning, 4 low fatal, 5 averaging time.
     */
    public int getValue(int condType, int port, int dataType);
}
