package com.braderex.server.performance;

import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;

/**
 * Any object that wishes to listen for performance data (because it wants to
 * display the data to the user or use the data for some other purpose)
 * should implement this interface.  The listener must register itself with
 * the {@link PerformanceHistoryManager#addPerformanceListener}.
 *
 */
public interface IPerformanceListener
{
    /**
     * Called once per listener for each new sample of a node; the thresholds and data files come
     * from that node's persistence task.
     */
    public void performanceDataReady(PerformanceData pd, PerformanceThresholds pt, DataFiles df, IFCNode node);
}
