package com.braderex.server.swapi;

/**
 * Statistics operations on a device addressed by a handle; any failure is reported as a
 * SwapiException.
 */
public interface SwapiStatsJavaInterface
{
    /**
     * @return the statistics capability structure
     * @throws SwapiException
     */
    SwapiStatsCapabilities getStatsCapabilities( SwapiHandle swapiHandle ) throws SwapiException;

    /**
     * @return the statistics snapshot of the adapter or device
     * @throws SwapiException
     */
    SwapiStatsSnapshot getStatsSnapshot( SwapiHandle swapiHandle ) throws SwapiException;


    /**
     * The interval is expected to be one of the values that getStatsCapabilities reports as
     * supported.
     */
    void
    setStatsRateInterval( SwapiHandle swapiHandle, long rateInterval )
            throws SwapiException;


}
