/*
 * RMI interface for stored performance data and thresholds of one managed element, named by an
 * IKey. Each call takes the session handle first.
 */
package com.braderex.common.sanmgr;

import com.braderex.common.coremodel.IKey;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote access to persisted performance data and thresholds.
 */
public interface IPerformance extends Remote {
    PerformanceData[] getHourlyPersistedPerformanceData(long handle, IKey key) throws SANMgrException, RemoteException;
    /**
     * Unlike the hourly call, this returns strings for one data column over the given time
     * interval.
     */
    String[] getPersistedPerformanceData(long handle, IKey key, int datacol, int timeInterval) throws SANMgrException, RemoteException;
    PerformanceThresholds getPersistedThresholdData(long handle, IKey key) throws SANMgrException, RemoteException;
    void setPersistedThresholdData(long handle, IKey key, PerformanceThresholds threshold) throws SANMgrException, RemoteException;
}
