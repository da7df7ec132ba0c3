/*
 * Java side of the statistics calls: each public method creates an empty message list and, where
 * needed, an empty result object, passes them with the handle to a native method, and reads the
 * returned int status. A status of 0 returns the result object as the native call left it. Any
 * other status becomes a SwapiException that carries the status mapped through SwapiStatus and the
 * last native message. All three methods follow the same pattern and share no state between calls.
 */
package com.braderex.server.swapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwapiStatsJavaImplQlogicWin extends SwapiJObject implements Serializable, SwapiStatsJavaInterface
{
    public SwapiStatsCapabilities
    getStatsCapabilities( SwapiHandle swapiHandle )
    throws SwapiException
    {
        List    statusMessageList = new ArrayList();
        SwapiStatsCapabilities statsCaps = new SwapiStatsCapabilities();
        // The native call fills statsCaps and may append text messages to statusMessageList; only
        // a zero status counts as success.
        int     status = this.nativeGetStatsCapabilities( swapiHandle, statusMessageList, statsCaps );
        if ( status != 0 )
        {
            String   errorString = null;
            // Only the last message is kept, so with messages ["a", "b"] and status 5 the
            // exception text ends "error code 5, native: b". With no messages it ends "native:
            // null".
            if ( statusMessageList.size() > 0 )
                errorString = (String)statusMessageList.get( statusMessageList.size() - 1 );

            statusMessageList.clear();

            // The raw status is also converted by SwapiStatus.getSwapiStatus, so callers can
            // inspect the typed status as well as the text.
            throw new SwapiException( SwapiStatus.getSwapiStatus( status ),
                    "getStatsCapabilities() failed with error code "
                    + status
                    + ", native: "
                    + errorString
                    );
        }
        else
        {
            statusMessageList.clear();
        }

        return statsCaps;
    }


    public SwapiStatsSnapshot
    getStatsSnapshot( SwapiHandle swapiHandle )
    throws SwapiException
    {
        List    statusMessageList = new ArrayList();
        SwapiStatsSnapshot statsSnapshot = new SwapiStatsSnapshot();
        // Same sequence as above: on success, the snapshot object passed in is the one returned to
        // the caller.
        int     status = this.nativeGetStatsSnapshot( swapiHandle, statusMessageList, statsSnapshot );
        if ( status != 0 )
        {
            String   errorString = null;
            if ( statusMessageList.size() > 0 )
                errorString = (String)statusMessageList.get( statusMessageList.size() - 1 );

            statusMessageList.clear();

            throw new SwapiException( SwapiStatus.getSwapiStatus( status ),
                    "getStatsSnapshot() failed with error code "
                    + status
                    + ", native: "
                    + errorString
                    );
        }
        else
        {
            statusMessageList.clear();
        }

        return statsSnapshot;
    }



    public void
    setStatsRateInterval( SwapiHandle swapiHandle, long rateInterval )
    throws SwapiException
    {
        List    statusMessageList = new ArrayList();
        // Produces no result object; only the status and messages show whether the interval was
        // accepted.
        int     status = this.nativeSetStatsRatesInterval( swapiHandle, statusMessageList, rateInterval );
        if ( status != 0 )
        {
            String   errorString = null;
            if ( statusMessageList.size() > 0 )
                errorString = (String)statusMessageList.get( statusMessageList.size() - 1 );

            statusMessageList.clear();

            throw new SwapiException( SwapiStatus.getSwapiStatus( status ),
                    "setStatsRateInterval() failed with error code "
                    + status
                    + ", native: "
                    + errorString
                    );
        }
        else
        {
            statusMessageList.clear();
        }
    }



    /**
     * Declared native, so their bodies live outside Java and must be present at run time; calling
     * them otherwise raises UnsatisfiedLinkError.
     */
    private native int nativeGetStatsCapabilities( SwapiHandle swapiHandle, List statusMessageList, SwapiStatsCapabilities statsCaps );
    private native int nativeGetStatsSnapshot   ( SwapiHandle swapiHandle, List statusMessageList, SwapiStatsSnapshot statsSnapshot );
    private native int nativeSetStatsRatesInterval   ( SwapiHandle swapiHandle, List statusMessageList, long rateInterval              );

}
