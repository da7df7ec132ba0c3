package com.braderex.server.performance;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.BigIntegerStatisticUnit;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCLink;
import com.braderex.common.coremodel.IFCConnection;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFCPortStatistics;
import com.braderex.common.coremodel.ILogicalElement;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.INetworkPort;
import com.braderex.common.coremodel.StatisticUnit;
import com.braderex.common.debug.Debug;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;
import com.braderex.common.performance.PersistedData;
import com.braderex.common.util.WWNDictionary;
import com.braderex.common.util.threadpool.ITask;
import com.braderex.common.util.threadpool.PolicedThreadPool;
import com.braderex.common.util.threadpool.ThreadPool;

import java.math.BigInteger;

public final class PersistenceTask
    implements ITask
{
    // Persistence/Performance
    private       DataFiles             _df;               // direct access to read/writing PerfData from off-storage

    private       PerformanceThresholds _pt;               //Represents Threshold information 
    private       int                   _portBase = 0;     // offset of the first port number
    private       int                   _portCount;
    private       int                   _startPos;         // persisted starting point
    private       int                   _stopPos;          // persisted ending point
    private       int                   _curPos;
    private       long                  _lastPersist;      // timestamp of previous execute
    private       long                  _persistTime;      // timestamp of the pending persistence
    // Data storage
    private       PerformanceData[]     _Hour;
    private       int                   _bufferSize;
    private       PerformanceData       _startPt;          // point at _startPos
    private       PerformanceData       _currentPt;        // current point of persistence being checked

    private       int[]                 _mbw;              // Max Bandwidth
    private       int[]                 _rt;               // Rx Throughput
    private       int[]                 _tt;               // Tx Throughput
    private       int[]                 _lc;               // Loss of Signal Count
    private       int[]                 _oc;               // Loss of Sync Count
    private       int[]                 _cc;               // CRC Count
    private       int[]                 _rxD;              // Rx Data Bin Distribution (10 bins)
    private       int[]                 _txD;              // Tx Data Bin Distribution (10 bins)
    private       int[]                 _losD;             // Loss of Signal Bin Distribution (10 bins)
    private       int[]                 _oosD;             // Loss of Sync Bin Distribution (10 bins)
    private       int[]                 _crcD;             // CRC Data Bin Distribution (10 bins)
    private       String[]              _tGuids;           //Target Guids

    private       int                   _DayStartPos;      // Position in HourBuffer to start collecting points for Daily data
    private       long                  _startTime;        // timestamp of _startPt
    private       long                  _curTime;          // timestamp of _currentPt
    private       long                  _DayStartTime;     // timestamp of first point in Daily data calculation
    private       int                   _DayTimer;         // seconds elapsed since _DayStartTime
    private       int                   _totalElapsedTime; // time difference between _startPt and _currentPt (seconds)
    private       int                   _offset;           // (seconds)
    private       PersistedData         _ppd;

    /**
     * Constructor
     * 
     * @param nodeWWN String that is worldwidename of node
     * @param portCount int for number of ports to collect/persist
     */
    public PersistenceTask( String nodeWWN, int portCount )
    {
        // Set up storage
        _df    = new DataFiles( nodeWWN );
        
        // Set up performance
        if ( WWNDictionary.startsAtOne( nodeWWN ) == true )
        {
            _portBase = 1;
        }
        
        _portCount = portCount;
        // A 140 port node gets a base of 4 whatever the dictionary said, which moves every port
        // slot up by four.
        if( _portCount == 140 )
        {
        	_portBase = 4;
        }

        // Read in the Threshold information from the database
        _pt = new PerformanceThresholds( _portCount + _portBase );
        _pt.fromString( _df.getPersistedThresholds( _portCount + _portBase ).toString() );

        _startPos      =       _df.getStartPos();
        _lastPersist   =  System.currentTimeMillis();
    }

    /**
     * Method for collecting and storing a PerformanceData point
     *
     * @param node  IFCNode containing all necessary perf. statistics
     * @return PerformanceData
     */
    public PerformanceData addNewPoint( IFCNode node, boolean storeData, boolean hasLicense )
    {
        if ( hasLicense == false )
        {
            // Without a license nothing is collected and the persist timer restarts, as when
            // storing is off.
            _lastPersist = System.currentTimeMillis();
            return null;
        }

        // Check port count
        IFCPort[] ports = node.getPorts();
        // Points are only built when the port count matches the one the arrays were sized for.
        if ( ports.length != _portCount )
        {
            Debug.println( Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "PersistenceTask: "+
                    ((ILogicalElement)node).getIPAddresses()[0] + " encountered portCount discrepancy " + 
                    "\nOn record: " + _portCount + "\tIncoming: " + ports.length );
            return null;
        }

        // Arrays are indexed by the port number reported by the port, not by the position in the
        // ports array, so slots below the base stay at their defaults.
        int arraySize = ( _portCount + _portBase );
        PerformanceData pd  = new PerformanceData( arraySize );

        IFCPort                anport = null;
        int                    index  =    0;
        IFCPortStatistics      perf   = null;
        BigIntegerStatisticUnit stat   = null;
        BigInteger             nValue = null;
        BigInteger             oValue = null;

        // Need to reset every cycle
        long value      = 0;
        long secElapsed = 0;

        // Get the timestamp from the FCPort stats
        long ts = 0L;
        try
        {
            // The timestamp of the whole point comes from port 0's Tx byte counter; if it is
            // missing or throws, the wall clock is used further down.
            ts = ((StatisticUnit)(((IFCPortStatistics)((IManagedElement)ports[ 0 ]).getStatistics()).getBytesTransmitted())).newUpdateTime();
        }
        catch ( Exception e )
        {
            Debug.println( Debug.INFORMATIONAL, BradeRexCommonConstants.PERFORMANCE_TAG, "PersistenceTask: Failed to get timestamp from port statistics of " +
                    ((ILogicalElement)node).getIPAddresses()[ 0 ] );
            ts = 0;
        }

        int[] _mbw = new int[ arraySize ];
        int[] _tt  = new int[ arraySize ];
        int[] _rt  = new int[ arraySize ];
        int[] _cc  = new int[ arraySize ];
        int[] _lc  = new int[ arraySize ];
        int[] _oc  = new int[ arraySize ];
        String[] _tGuids = new String[ arraySize ];

        // Initialize array values
        for ( int i = 0; i < arraySize; i++ )
        {
            _mbw[ i ] = -1;
            _tt[ i ] = -1; _rt[ i ] = -1; _cc[ i ] = -1; _lc[ i ] = -1; _oc[ i ] = -1;
            _tGuids[ i ] = "nc";
        }

        for ( int i = 0; i < _portCount; i++ )
        {
            anport = ports[ i ];

            // Get the port number
            index  = anport.getPortNumber();
            // A port number outside 0..arraySize-1 would overflow the arrays, so that port is
            // logged and skipped.
            if ( index  < 0
                 ||
                 index >= arraySize )
            {
                 Debug.println( Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "PersistenceTask: "+
                         ((ILogicalElement)node).getIPAddresses()[0]+" encounted invalid port number: " +
                         index );
                 continue;
             }

            // Get the statistics
            perf = (IFCPortStatistics)((IManagedElement)anport).getStatistics();
            if ( perf == null )
            {
                // A port with no statistics keeps the initial defaults for its slot.
                continue;
            }

            if (anport.isSpeedSet() == true)
            {
                _mbw[ index ] = ( int ) anport.getSpeed();
            }
            else if ( anport.isMaxSpeedSet() == true )
            {
                _mbw[ index ] = ( int ) anport.getMaxSpeed();
            }
            else
            {
                _mbw[ index ] = -1;
            }

            if ( perf.isBytesTransmittedSet() == true )
            {
                // Get the byte count
                stat = perf.getBytesTransmitted();
                nValue = stat.newData();
                oValue = stat.oldData();

                // Get the current Tx Byte count
                if ( nValue != null
                    &&
                    oValue != null )
                {
                    // Calculate the difference
                    value = nValue.longValue() - oValue.longValue();

                    // Determine the elapsed seconds
                    secElapsed = ( stat.newUpdateTime() - stat.oldUpdateTime() ) / 1000;

                    // Negative elapsed time yields no rate
                    if ( secElapsed < 0 )
                    {
                        _tt[ index ] = -1;
                        Debug.println( Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "PersistenceTask: "+
                                ((ILogicalElement)node).getIPAddresses()[0]+" port " + index  +
                                " TxThr has negative secElapsed:\t" + secElapsed );
                    }
                    else 
                    {
                        // No time passed, use 1 sec as base
                        if ( secElapsed == 0 )
                        {
                            secElapsed = 1;
                        }
                        // Negative value
                        if ( value < 0 )
                        {
                            _tt[ index ] = -1;
                        }
                        else
                        {
                            // Calculate and store Tx Throughput value (KB/sec)
                            _tt[ index ] = (int)(value / 1024 / secElapsed);
                        }
                    }
                }
            }
            else
            {
                _tt[ index ] = -1;
            }

            if ( perf.isBytesReceivedSet() == true )
            {
                // Get the byte count
                stat = perf.getBytesReceived();
                nValue = stat.newData();
                oValue = stat.oldData();

                // Get the current Rx Byte count
                if ( nValue != null
                    &&
                     oValue != null )
                {
                    // Calculate the difference
                    value = nValue.longValue() - oValue.longValue();

                    // Reset the seconds elapsed
                    secElapsed = ( stat.newUpdateTime() - stat.oldUpdateTime() ) / 1000;

                    // Negative elapsed time yields no rate
                    if ( secElapsed < 0 )
                    {
                        _rt[ index ] = -1;
                        Debug.println( Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "PersistenceTask: "+
                                ((ILogicalElement)node).getIPAddresses()[0]+" port " + index  +
                                " RxThr has negative secElapsed:\t" + secElapsed );
                    }
                    else   
                    {
                        // No time passed, use 1 sec as base
                        if ( secElapsed == 0 )
                        {
                            secElapsed = 1;
                        }
                        // Negative value
                        if ( value < 0 )
                        {
                            _rt[ index ] = -1;
                        }
                        else
                        {
                            // Calculate and store Rx Throughput value (KB/sec)
                            _rt[ index ] = (int)(value / 1024 / secElapsed);
                        }
                    }
                }
            }
            else
            {
                _rt[ index ] = -1;
            }

            if ( perf.isCRCErrorsSet() == true )
            {
                // Get the Crc error count
                stat = perf.getCRCErrors();
                nValue = stat.newData();
                oValue = stat.oldData();

                // Get the current CRC error count
                if ( nValue != null
                     &&
                     oValue != null )
                {
                    // Calculate the difference
                    value = nValue.longValue() - oValue.longValue();

                    // Reset the seconds elapsed
                    secElapsed = ( stat.newUpdateTime() - stat.oldUpdateTime() ) / 1000;

                    // Negative elapsed time yields no rate
                    if ( secElapsed < 0 )
                    {
                        _cc[ index ] = -1;
                        Debug.println( Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "PersistenceTask: "+
                                ((ILogicalElement)node).getIPAddresses()[0]+" port " + index  +
                                " CRCr has negative secElapsed:\t" + secElapsed );
                    }
                    else
                    {
                        // No time passed, use 1 sec as base
                        if ( secElapsed == 0 )
                        {
                            secElapsed = 1;
                        }
                        // Negative value
                        if ( value < 0 )
                        {
                            _cc[ index ] = -1;
                        }
                        else
                        {
                            // Calculate and store CRC value (accuracy 0.0001)
                            _cc[ index ] = (int)( value * 10000 / secElapsed );
                        }
                    }

                }
            }
            else
            {
                _cc[ index ] = -1;
            }

            if ( perf.isLossOfSignalCounterSet() == true )
            {
                // Get the LoS count
                stat = perf.getLossOfSignalCounter();
                nValue = stat.newData();
                oValue = stat.oldData();

                // Get the current LoS count
                if ( nValue != null
                     &&
                     oValue != null )
                {
                    // Calculate the difference
                    value = nValue.longValue() - oValue.longValue();

                    // Reset the seconds elapsed
                    secElapsed = ( stat.newUpdateTime() - stat.oldUpdateTime() ) / 1000;

                    // Negative elapsed time yields no rate
                    if ( secElapsed < 0 )
                    {
                        _lc[ index ] = -1;
                        Debug.println( Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "PersistenceTask: "+
                                ((ILogicalElement)node).getIPAddresses()[0]+" port " + index  +
                                " LOSr has negative secElapsed:\t" + secElapsed );
                    }
                    else
                    {
                        // No time passed, use 1 sec as base
                        if ( secElapsed == 0 )
                        {
                            secElapsed = 1;
                        }
                        // Negative value
                        if ( value < 0 )
                        {
                            _lc[ index ] = -1;
                        }
                        else
                        {
                            // Calculate and store Los value
                            _lc[ index ] = (int)( value * 10000 / secElapsed );
                        }
                    }
                }
            }
            else
            {
                _lc[ index ] = -1;
            }

            if ( perf.isLossOfSyncCounterSet() == true )
            {
                // Get the OoS count
                stat = perf.getLossOfSyncCounter();
                nValue = stat.newData();
                oValue = stat.oldData();

                // Get the current OoS count
                if ( nValue != null
                     &&
                     oValue != null )
                {
                    // Calculate the difference
                    value = nValue.longValue() - oValue.longValue();

                    // Reset the seconds elapsed
                    secElapsed = ( stat.newUpdateTime() - stat.oldUpdateTime() ) / 1000;

                    // Negative elapsed time yields no rate
                    if ( secElapsed < 0 )
                    {
                        _oc[ index ] = -1;
                        Debug.println( Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "PersistenceTask: "+
                                ((ILogicalElement)node).getIPAddresses()[0]+" port " + index  +
                                " OOSr has negative secElapsed:\t" + secElapsed );
                    }
                    else
                    {
                        // No time passed, use 1 sec as base
                        if ( secElapsed == 0 )
                        {
                            secElapsed = 1;
                        }
                        // Negative value
                        if ( value < 0 )
                        {
                            _oc[ index ] = -1;
                        }
                        else
                        {
                            // Calculate and store OoS value
                            _oc[ index ] = (int)( value * 10000 / secElapsed );
                        }
                    }

                }
            }
            else
            {
                _oc[ index ] = -1;
            }

            // Store the target port's guid
            IFCConnection conn = anport.getConnection();
            if( conn != null )
            {
                // A loop records "LOOP", a link records the far port's permanent address, and any
                // other connection type keeps "nc".
                if( ((IManagedElement)conn).getElementType() == ElementType.FCLOOP )
                {
                    _tGuids[ index ] = "LOOP";
                }
                else if( ((IManagedElement)conn).getElementType() == ElementType.FCLINK )
                {
                    _tGuids[ index ] = ((INetworkPort)((FCLink)conn).getTerminatingPort()).getPermanentAddress();
                }
            }
            else
                _tGuids[ index ] = "nc";
        }

        // Update the pd with current values
        long now = System.currentTimeMillis();
        if ( ts == 0 )
        {
            pd.updateTimestamp     ( now );
        }
        else
        {
            pd.updateTimestamp     ( ts );
        }
        pd.updateMaxBandwidth   ( _mbw );
        pd.updateTxThroughput   (  _tt );
        pd.updateRxThroughput   (  _rt );
        pd.updateCrcCount       (  _cc );
        pd.updateLosCount       (  _lc );
        pd.updateOosCount       (  _oc );
        pd.updateTargetGuids    ( _tGuids );

        // Check to see if performance is to be persisted
        if ( storeData == true )
        {
            // Add point to the Hour buffer
            _df.addPointToHour  ( pd );

            // Test to see if the Persistence Task needs to be executed
            long sinceLastPersist = ( now - _lastPersist ) / 1000;      // (seconds)
            // Consolidation runs at most once per 900 seconds (15 minutes); _stopPos fixes where
            // this run stops in the Hour buffer.
            if ( sinceLastPersist >= 900 )
            {
                _stopPos       =  _df.getStartPos ();
                _persistTime   = now;
                _lastPersist   = now;

                // Execute the persistence task in another thread as to not cause delays
                ( ( ThreadPool ) PolicedThreadPool.getInstance() ).addTask( this );
            }
        }
        else
        {
            // When data is not stored, the 15 minute timer restarts so no run starts straight
            // after storing resumes.
            _lastPersist = now;
        }

        return pd;
    }

    /**
     * Method for obtaining the storage class associated with this persister
     *
     * @return DataFiles
     */
    public DataFiles getDataFiles()
    {
        return _df;
    }

    /**
     * Method for obtaining the Persisted Performance Thresholds associated with this persister
     * 
     * @return PerformanceThresholds
     */
    public PerformanceThresholds getPerformanceThresholds()
    {
        return _pt;
    }

    /**
     * Does nothing when no thresholds object is held.
     */
    public void setPersistedThresholdData(PerformanceThresholds newPt)
    {
        if(_pt == null) return;
   
        // The new thresholds are copied through their string form into the existing object, so
        // holders of _pt see the change.
        _pt.fromString(newPt.toString());
    }
    
    /**
     * Method to be called by ThreadPool in order to perform persistence
     */
    public void execute()
    {
        long s = System.currentTimeMillis();

        // Sanity check to see if there is any performance data
        if ( (_Hour = _df.getHourBuffer() ) == null )
        {
            Debug.println( Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "PersistenceTask: Cound not obtain Hour buffer." );
            return;
        }

        _bufferSize = _Hour.length;
        // _curPos runs one ahead of _startPos, wrapping at the buffer end.
        _curPos = _startPos+1; _DayStartPos = _startPos;
        if( _curPos == _bufferSize ) _curPos = 0;
        // An empty start slot means nothing was collected, so nothing is written and _startPos
        // stays put.
        if( ( _startPt = _Hour[ _startPos ] ) == null ) return;

        if( ( _currentPt = _Hour[ _curPos ] ) == null )
        {
            // With only the start point present, it is written as a one point daily record
            // straight away.
            _curPos = _startPos; _currentPt = _startPt; toDay();
        }

        _startTime = _startPt.getTimestamp();
        _curTime   = _currentPt.getTimestamp();

        _DayStartTime = _startTime; _DayTimer = (int)((_curTime - _DayStartTime)/1000);
        _totalElapsedTime = (int)((_curTime - _startTime)/1000);

        while( _curPos != _stopPos )
        {
            // Every 5 minutes (300 seconds) of points since _DayStartTime become one daily record,
            // and the next window begins after the current slot.
            if( _DayTimer >= (5*60) )
            {
                toDay();
                _DayStartTime = _curTime;
                _DayStartPos = _curPos+1; if(_DayStartPos == _bufferSize) _DayStartPos = 0;
            }

            // Next position...
            _curPos++; if(_curPos == _bufferSize) _curPos = 0;

            //Conditions for ending the Daily Consolidation
            if( _curPos == _startPos || _curPos == _stopPos ) break;                // EndCondition #1: Consolidate every PerfData
            if( ( _currentPt = _Hour[_curPos] ) == null     ) break;                // EndCondition #1.5: Redundant to #1 (Sanity Check)
            _curTime   = _currentPt.getTimestamp();
            _DayTimer         = (int)((_curTime - _DayStartTime)/1000);
            _totalElapsedTime = (int)((_curTime - _startTime   )/1000);
            // The walk covers at most 900 seconds after the start point, and stops if timestamps
            // go backwards.
            if(_totalElapsedTime > (60 * 15) ||  _totalElapsedTime < 0) break;   // EndCondition #2: Maximum of 15 minutes of PerfData available (requested) or Time not Passing( Rolled back time)
        }

        // Now for Weekly Data update, once at least 30 minutes passed since the last weekly persist
        _offset = _df.sinceLastPersist_Week( _persistTime ) - (30*60);
        if( _offset     >= 0) toWeek( _offset );

        // Now for Monthly Data update, once at least 2 hours passed since the last monthly persist
        _offset = _df.sinceLastPersist_Month( _persistTime ) - (2*60*60);
        if( _offset     >= 0) toMonth( _offset );

        // Now for Yearly Data update, once at least 24 hours passed since the last yearly persist
        _offset  = _df.sinceLastPersist_Year( _persistTime ) - (24*60*60);
        if( _offset     >= 0) toYear( _offset );

        // Now for Max Data update, once at least 31 days passed since the last max persist
        _offset = _df.sinceLastPersist_Max( _persistTime ) - (31*24*60*60);
        if( _offset     >= 0) toMax( _offset );

        Debug.println( Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "Persistence complete.  Took " + (System.currentTimeMillis() - s) + " ms..." );

        // New starting point
        _startPos = _stopPos;

        _mbw     = null;
        _cc      = null;
        _lc      = null;
        _oc      = null;
        _rt      = null;
        _tt      = null;
        _tGuids  = null;
        _crcD    = null;
        _losD    = null;
        _oosD    = null;
        _rxD     = null;
        _txD     = null;
        _currentPt = null;
        _startPt   = null;
        _Hour      = null;
        _ppd       = null;
    }

    /**
     * Averages the points from _DayStartPos to _curPos inclusive, wrapping round the ring, into
     * one daily record per port with ten bin distributions.
     */
    private void toDay()
    {
        // To determine the number of Performance points within the day
        int numOfPts = 1;
        // Counts inclusive of both ends across the wrap; with a buffer of 10, start 8 and current
        // 1 gives 1 + (2 + 1) = 4 points.
        if( _curPos < _DayStartPos )  numOfPts += ( (_bufferSize- _DayStartPos) + _curPos );
        else                         numOfPts += _curPos - _DayStartPos;

        int sPos  = _DayStartPos, stPos = _curPos+1; if(stPos == _bufferSize) stPos = 0;
        // The port count of the daily record follows the first point's array length, not
        // _portCount.
        int portCount = _Hour[ sPos ].getMaxBandwidth().length;

        _ppd       = new PersistedData( portCount, _Hour[ sPos ].getTimestamp() );

        _mbw     = new int[portCount];
        _tt      = new int[portCount];
        _rt      = new int[portCount];
        _lc      = new int[portCount];
        _oc      = new int[portCount];
        _cc      = new int[portCount];
        _tGuids  = _Hour[ sPos ].getTargetGuids();

        for(int i = 0; i<portCount; i++)
        {
            _tt[i] = -1; _rt[i] = -1; _lc[i] = -1; _oc[i] = -1; _cc[i] = -1;
        }

        _rxD   = new int[10];
        _txD   = new int[10];
        _losD  = new int[10];
        _oosD  = new int[10];
        _crcD  = new int[10];

        for(int i = 0; i<portCount; i++)
        {
            _mbw[i] = _Hour[ sPos ].getMaxBandwidth()[ i ];
            // sPos walks the window for each port and is reset to _DayStartPos after each port.
            while( sPos != stPos )
            {
                // TxData Consolidation
                int tmp = _Hour[ sPos ].getTxThroughput()[ i ];
                if(tmp != -1)
                {
                    // -1 means no data; the first valid sample replaces it so the -1 is not added
                    // to the total.
                    if(_tt[i] == -1) _tt[i] = tmp;
                    else              _tt[i] += tmp;
                    toPerfBin(tmp,_mbw[i],_txD);
                }
                // RxData Consolidation
                tmp = _Hour[ sPos ].getRxThroughput()[ i ];
                if(tmp != -1)
                {
                    if(_rt[i] == -1) _rt[i] = tmp;
                    else              _rt[i] += tmp;
                    toPerfBin(tmp,_mbw[i],_rxD);
                }
                // LOSignal Consolidation
                tmp = _Hour[ sPos ].getLosCount()[ i ];
                if(tmp != -1)
                {
                    if(_lc[i] == -1) _lc[i] = tmp;
                    else{ _lc[i] += tmp; if(_lc[i] < 0) _lc[i] = Integer.MAX_VALUE; }
                    toErrorBin(tmp,_losD);
                }
                // OOSync Consolidation
                tmp = _Hour[ sPos ].getOosCount()[ i ];
                if(tmp != -1)
                {
                    if(_oc[i] == -1) _oc[i] = tmp;
                    else{ _oc[i] += tmp; if(_oc[i] < 0) _oc[i] = Integer.MAX_VALUE; }
                    toErrorBin(tmp,_oosD);
                }
                // CRCError Consolidation
                tmp = _Hour[ sPos ].getCrcCount()[ i ];
                if(tmp != -1)
                {
                    if(_cc[i] == -1) _cc[i] = tmp;
                    else{ _cc[i] += tmp; if(_cc[i] < 0) _cc[i] = Integer.MAX_VALUE; }
                    toErrorBin(tmp,_crcD);
                }

                sPos++; if(sPos == _bufferSize) sPos = 0;
            }
            // After looking at all points from that position, set up the distribution and reinitialize for next position
            if(_tt[i] != -1) _tt[i] = ( ( _tt[i]  / numOfPts ) );
            if(_rt[i] != -1) _rt[i] = ( ( _rt[i]  / numOfPts ) );
            if(_lc[i] != -1) _lc[i] = ( ( _lc[i]  / numOfPts ) );
            if(_oc[i] != -1) _oc[i] = ( ( _oc[i]  / numOfPts ) );
            if(_cc[i] != -1) _cc[i] = ( ( _cc[i]  / numOfPts ) );
            _ppd.PersistDataByPort(i,_tGuids[i],_mbw[i],_tt[i],_rt[i],_lc[i],_oc[i],_cc[i],_txD,_rxD,_losD,_oosD,_crcD);
             // New bin arrays for each port, as the old ones were handed to PersistedData for the
             // previous port.
             _rxD   = new int[10];
             _txD   = new int[10];
             _losD  = new int[10];
             _oosD  = new int[10];
             _crcD  = new int[10];
             sPos = _DayStartPos;
        }

        _df.toDayFile( _ppd );
    }

    private void toWeek( int offset )
    {
        // Collects the stored points for the 30 minute period, shifted by how far past due the run
        // is.
        PersistedData[] newPts = _df.getNewPoints( (30*60), _persistTime, offset );
        if( newPts   == null ||
            newPts.length == 0 )
        {
            // Update the time of the last persist
            _df.setLastPersist_Week(_persistTime);
            return;
        }

        // This will return a PersistedData object with all New Consolidated Data for new Points since LastPersist
        PersistedData compressedPt = PersistedData.consolidatePoints( newPts );

        // Store the weekly data
        _df.toWeekFile( compressedPt );

        // Update the time of the last persist
        _df.setLastPersist_Week( _persistTime );
    }

    private void toMonth( int offset )
    {
         PersistedData[] newPts = _df.getNewPoints( (2*60*60), _persistTime, offset );
         if( newPts   == null ||
             newPts.length == 0 )
         {
             // Update the time of the last persist
             _df.setLastPersist_Month(_persistTime);
             return;
         }

         // This will return a PersistedData object with all New Consolidated Data for new Points since LastPersist
         PersistedData compressedPt = PersistedData.consolidatePoints( newPts );

         // Store the monthly data
         _df.toMonthFile( compressedPt );

         // Update the time of the last persist
         _df.setLastPersist_Month( _persistTime );
    }

    private void toYear( int offset )
    {
        PersistedData[] newPts = _df.getNewPoints( (24*60*60), _persistTime, offset );
        if( newPts   == null ||
            newPts.length == 0 )
        {
            // Update the time of the last persist
            _df.setLastPersist_Year(_persistTime);
            return;
        }

        // This will return a PersistedData object with all New Consolidated Data for new Points since LastPersist
        PersistedData compressedPt = PersistedData.consolidatePoints( newPts );

        // Store the yearly data
        _df.toYearFile( compressedPt );

        // Update the time of the last persist
        _df.setLastPersist_Year( _persistTime );
    }

    private void toMax( int offset )
    {
        PersistedData[] newPts = _df.getNewPoints( (31*24*60*60), _persistTime, offset );
        if( newPts   == null ||
            newPts.length == 0 )
        {
            // Update the time of the last persist
            _df.setLastPersist_Max(_persistTime);
            return;
        }

        // This will return a PersistedData object with all New Consolidated Data for new Points since LastPersist
        PersistedData compressedPt = PersistedData.consolidatePoints( newPts );

        // Store the max serial data
        _df.toMaxFile( compressedPt );

        // Update the time of the last persist
        _df.setLastPersist_Max( _persistTime );
    }

    /**
     * Bins throughput as a percentage of max bandwidth into tens; 450 against 1000 gives 45, which
     * lands in bin 4.
     */
    private void toPerfBin(int thruput, int mbw, int[] DBins )
    {
        // Bandwidth 0 or -1 (unknown) would divide by zero or give nonsense, so no bin is counted.
        if(mbw == 0 || mbw == -1) return;  // no usable max bandwidth, skip to prevent div by 0

        // Values of 90 or more, including over 100, go to bin 9; a negative percentage is counted
        // in no bin.
        int tmpD = (thruput * 100) / mbw;

        // values greater than 100 should be binned at 90 - 100
        if( tmpD >= 90 )      DBins[9]++;
        else if( tmpD >= 80 ) DBins[8]++;
        else if( tmpD >= 70 ) DBins[7]++;
        else if( tmpD >= 60 ) DBins[6]++;
        else if( tmpD >= 50 ) DBins[5]++;
        else if( tmpD >= 40 ) DBins[4]++;
        else if( tmpD >= 30 ) DBins[3]++;
        else if( tmpD >= 20 ) DBins[2]++;
        else if( tmpD >= 10 ) DBins[1]++;
        else if( tmpD >= 0  ) DBins[0]++;
    }

    /**
     * Bins a scaled error rate by powers of ten: 0 goes in bin 0, 1 to 9 in bin 1, and 100,000,000
     * or more in bin 9.
     */
    private void toErrorBin(int errorRate, int[] DBins )
    {
        if( errorRate >= 100000000 )         DBins[9]++;
        else if( errorRate >= 10000000  )    DBins[8]++;
        else if( errorRate >= 1000000   )    DBins[7]++;
        else if( errorRate >= 100000    )    DBins[6]++;
        else if( errorRate >= 10000     )    DBins[5]++;
        else if( errorRate >= 1000      )    DBins[4]++;
        else if( errorRate >= 100       )    DBins[3]++;
        else if( errorRate >= 10        )    DBins[2]++;
        else if( errorRate >= 1         )    DBins[1]++;
        else if( errorRate >= 0         )    DBins[0]++;
    }

    /**
     * Method called when node is removed
     */
     public void destroy()
     {
         _df.destroy();
     }

     /**
      * Persists the Hour buffer
      */
      public void stop()
      {
          // Writes the in-memory Hour buffer to storage so it is kept across a stop.
          _df.persistHourBuffer();
      }

}
