/*
 * Checks per-port link counters against four configured threshold levels and posts an event
 * through the monitor whenever a level is crossed. The constructor captures the node, monitor,
 * current sample, history files and threshold configuration. testAndPostEvent then reloads the
 * current counters and threshold tables and runs the transmit, receive, loss-of-signal,
 * loss-of-sync and CRC checks in that order. Each check walks every port and skips ports with no
 * data or no target. For each active level it either compares the current value directly or, when
 * an averaging time is set, defers to _testAndGetAverage. That helper keeps breach timestamps per
 * level, port and data type in the flag arrays, so an average computed from DataFiles can still
 * raise an event for a while after the current value has recovered, and _makeDescription turns
 * each hit into text using a fixed label table and the ptFormat pattern.
 */
package com.braderex.server.performance;

import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.performance.IPerformanceThresholds;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;

import java.text.MessageFormat;

// Condition types: 1 = high fatal, 2 = high warning, 3 = low warning, 4 = low fatal.
// Data types: 0 = tx, 1 = rx, 2 = loss of signal, 3 = loss of sync, 4 = crc.
// A value of -1 means "no data"; a target guid of "nc" means "not connected".
public class PerformanceThresholdHandler implements IPerformanceThresholdHandler {
    
    /**
     * Timestamp at which the current value last crossed the high fatal level, indexed [port][data
     * type]. Zero means no breach has been recorded, which is how _testAndGetAverage tells a port
     * that never crossed from one still inside its averaging window.
     */
    private long                     _highFatalThresholdFlag[][]   = null;
    /**
     * Same layout and zero rule as the high fatal flags, for the high warning level.
     */
    private long                     _highWarningThresholdFlag[][] = null;
    /**
     * Same layout and zero rule, for the low warning level.
     */
    private long                     _lowWarningThresholdFlag[][]  = null;
    /**
     * Same layout and zero rule, for the low fatal level.
     */
    private long                     _lowFatalThresholdFlag[][]    = null;

    /**
     * Scratch value holding the last result of _testAndGetAverage for transmit. It is overwritten
     * for every port and level, so after a pass it holds only the final averaged check's result,
     * and -1 there means no event.
     */
    private int                      _avgTxThroughput     = 0;
    /**
     * The receive, loss-of-signal, loss-of-sync and CRC averages follow the same rule: scratch
     * values overwritten on every averaged check of their data type.
     */
    private int                      _avgRxThroughput     = 0;
    private int                      _avgLosCount         = 0;
    private int                      _avgOosCount         = 0;
    private int                      _avgCrcCount         = 0;
    
    /**
     * Current per-port samples taken from the PerformanceData, indexed by port number. A length
     * different from _portCount makes the matching check do nothing, and an entry of -1 marks a
     * port with no data.
     */
    private int                      _txThroughput[]      = null;
    private int                      _rxThroughput[]      = null;
    private int                      _losCount[]          = null;
    private int                      _oosCount[]          = null;
    private int                      _crcCount[]          = null;
    
    /**
     * Target identifier per port, parallel to the sample arrays; a port whose entry is "nc" is
     * skipped by every check.
     */
    private String                   _tGuids[]            = null;
    
    /**
     * Threshold levels indexed [port][data type], with data types 0 to 4 as in the class comment.
     * Direct comparisons against them are strict, so a value equal to the level never fires.
     */
    private int                      _highFatalThreshold[][]   = null;
    private int                      _highWarningThreshold[][] = null;
    private int                      _lowWarningThreshold[][]  = null;
    private int                      _lowFatalThreshold[][]    = null;
    /**
     * Averaging window per [port][data type]; any value above zero turns on the averaged path,
     * zero or below means the raw sample is compared. _testAndGetAverage multiplies it by 1000
     * before comparing it with timestamp differences.
     */
    private int                      _averagingTime[][]        = null;

    /**
     * Per [port][data type] switches for each level; a false entry skips that level entirely,
     * including any flag update for it.
     */
    private boolean[][]              _activeHighFatalThreshold     = null;
    private boolean[][]              _activeHighWarningThreshold   = null;
    private boolean[][]              _activeLowWarningThreshold    = null;
    private boolean[][]              _activeLowFatalThreshold      = null;

    /**
     * Node passed unchanged to every postEvent call as the source of the event.
     */
    private IFCNode              _me               = null;
    /**
     * Receives every event raised by the checks.
     */
    private PerformanceThresholdMonitor        _ptmon            = null;
    /**
     * Source of the current counters, the target identifiers and the timestamp recorded in flags.
     */
    private PerformanceData          _pd               = null;
    /**
     * Threshold configuration; its tables are re-read at the start of every testAndPostEvent, and
     * _testAndGetAverage asks it for the level to compare against.
     */
    private IPerformanceThresholds   _pt               = null;
    /**
     * History store that supplies the average over a window for a port and data type.
     */
    private DataFiles                _df               = null;
    
    /**
     * Number of ports, taken from the threshold configuration. It sizes the flag arrays, and every
     * sample array must have exactly this length to be checked.
     */
    private int                      _portCount        = 0;
    /**
     * Timestamp from the PerformanceData, read once in the constructor. Every flag written by
     * _testAndGetAverage records this value, and the window test subtracts flags from it.
     */
    private long                     _pollingTime      = 0;

    /**
     * MessageFormat pattern: measure label, value in parentheses, above or below, the level in
     * parentheses, then the port. The numbers arrive as Integers, so MessageFormat renders them
     * with locale number formatting, and 1500 prints as 1,500 in an English locale.
     */
    public static final String ptFormat =
        "{0} ({1}) {2} limit ({3}) on port {4}";

    /**
     * Argument array reused by _makeDescription; all five slots are overwritten on each call,
     * matching placeholders {0} to {4} in ptFormat.
     */
    private Object[]           _thresholdEventContext = new Object[5];


    /**
     * Labels for event text, indexed by the constants below; the checks use the throughput, CRC
     * and loss entries together with the above and below words.
     */
    private String _ST_ARRAY[] = { "Utilization Transmit",     // 0 
                                   "Utilization Receive",      // 1
                                   "KB/sec Transmit",          // 2
                                   "KB/sec Receive",           // 3
                                   "CRC",                      // 4
                                   "Loss of Sync",             // 5
                                   "Loss of Signal",           // 6
                                   "above",                    // 7
                                   "below"                     // 8
                                 }; 
    /**
     * Indexes into _ST_ARRAY. These are label positions, not the data type codes passed to
     * postEvent: transmit throughput is label 2 but data type 0, and loss of signal is label 6 but
     * data type 2.
     */
    private final int _TX_UTILIZATION = 0;
    private final int _RX_UTILIZATION = 1;
    private final int _TX_THROUGHPUT  = 2;
    private final int _RX_THROUGHPUT  = 3;
    private final int _CRC_COUNT      = 4;
    private final int _OOS_COUNT      = 5;
    private final int _LOS_COUNT      = 6;
    private final int _ABOVE          = 7;
    private final int _BELOW          = 8;

    /**
     * Stores the collaborators and reads the port count and sample timestamp. It rejects any
     * missing collaborator with IllegalParameterException, takes the current sample and threshold
     * table references, and allocates the four flag arrays.
     */
    public PerformanceThresholdHandler(
                                        PerformanceThresholdMonitor ptmon,
                                        IFCNode me, 
                                        PerformanceData pd, 
                                        DataFiles df,
                                        PerformanceThresholds pt
                                    ) throws IllegalParameterException {

        this._me = me;
        this._ptmon = ptmon;
        this._pd = pd;
        this._df = df;
        this._pt = pt;

        // The port count stays zero only when pt is null, and that case is rejected just below.
        if (pt != null) {
            this._portCount = pt.getPortCount();
            this._pollingTime = pd.getTimestamp();
        }
        
        
        
        // Any missing collaborator aborts construction, so later methods dereference these fields
        // without checking them.
        if ( (this._me == null) || (this._ptmon == null) || 
             (this._pd == null) || (this._df == null) || (this._pt == null) ) {
            throw new IllegalParameterException( 
                "These parameter cannot be null: IP, GUID, ENV, PD, DF, and PT");
        }


        // get the currents
        //
        this._txThroughput              = pd.getTxThroughput();
        this._rxThroughput              = pd.getRxThroughput();
        this._losCount                  = pd.getLosCount();
        this._oosCount                  = pd.getOosCount();
        this._crcCount                  = pd.getCrcCount();

        this._tGuids                    = pd.getTargetGuids();

        // Initial threshold tables. testAndPostEvent reloads all of these, so these references
        // matter for the setters and getters called before the first pass.
        this._highFatalThreshold        = pt.getHighFatalThreshold();
        this._highWarningThreshold      = pt.getHighWarningThreshold();
        this._lowWarningThreshold       = pt.getLowWarningThreshold();
        this._lowFatalThreshold         = pt.getLowFatalThreshold();
        this._averagingTime             = pt.getAveragingTime();
        this._activeHighFatalThreshold  = pt.getActiveHighFatalThreshold();
        this._activeHighWarningThreshold= pt.getActiveHighWarningThreshold();
        this._activeLowWarningThreshold = pt.getActiveLowWarningThreshold();
        this._activeLowFatalThreshold   = pt.getActiveLowFatalThreshold();

        // Java zero-fills new long arrays, so every port starts with no recorded breach; the
        // second dimension of 5 covers data types 0 to 4.
        this._highFatalThresholdFlag = new long[this._portCount][5];
        this._highWarningThresholdFlag = new long[this._portCount][5];
        this._lowWarningThresholdFlag = new long[this._portCount][5];
        this._lowFatalThresholdFlag = new long[this._portCount][5];
    }


    
    
    
    
    /**
     * Runs one evaluation pass. It reloads the sample and threshold references from the
     * PerformanceData and threshold objects, so changes made there since the last pass are seen,
     * then runs the five per-type checks. Each check returns early on its own if its sample array
     * does not fit the port count, without stopping the others.
     */
    public void testAndPostEvent() {

        // get the currents
        //
        this._txThroughput              = this._pd.getTxThroughput();
        this._rxThroughput              = this._pd.getRxThroughput();
        this._losCount                  = this._pd.getLosCount();
        this._oosCount                  = this._pd.getOosCount();
        this._crcCount                  = this._pd.getCrcCount();

        this._tGuids                    = this._pd.getTargetGuids();

        // Threshold and switch tables are re-read every pass, so values written through setValue
        // or initThresholdsQueue are kept only if these getters hand back the same arrays they
        // were written into.
        this._highFatalThreshold        = this._pt.getHighFatalThreshold();
        this._highWarningThreshold      = this._pt.getHighWarningThreshold();
        this._lowWarningThreshold       = this._pt.getLowWarningThreshold();
        this._lowFatalThreshold         = this._pt.getLowFatalThreshold();
        this._averagingTime             = this._pt.getAveragingTime();
        this._activeHighFatalThreshold  = this._pt.getActiveHighFatalThreshold();
        this._activeHighWarningThreshold= this._pt.getActiveHighWarningThreshold();
        this._activeLowWarningThreshold = this._pt.getActiveLowWarningThreshold();
        this._activeLowFatalThreshold   = this._pt.getActiveLowFatalThreshold();

        // transmit, receive, los, oos, and crc
        //
        txTestAndPostEvent();

        // The order only decides the sequence of posted events. The checks index the flag arrays
        // by distinct data types (transmit 0 through CRC 4), so no check disturbs another's
        // windows.
        rxTestAndPostEvent();

        losTestAndPostEvent();

        oosTestAndPostEvent();

        crcTestAndPostEvent();
    }


    /**
     * Transmit check, data type 0. For each connected port with data, each active level is tested.
     * With an averaging time the helper decides and supplies the reported value; otherwise the raw
     * sample is compared strictly. Several levels can fire for one port in a pass: a sample of 900
     * against high warning 500 and high fatal 800 posts a fatal then a warning event.
     */
    public void txTestAndPostEvent() {

        String  description = null;

        // Nothing is checked when the sample or target arrays are missing or sized differently
        // from the port count, which keeps every per-port index below in range; zero ports also
        // returns.
        if ( (this._txThroughput == null) || (this._txThroughput.length != this._portCount) || 
             (this._portCount == 0) ||
             (this._tGuids == null) || (this._tGuids.length != this._portCount)
           ) {

            return;
        } else {

            for ( int p = 0; p < this._portCount; p++ ) {
                // A -1 sample means no data and "nc" means no target, so neither can raise an
                // event.
                if ( (this._txThroughput[p] != -1) && !"nc".equals(this._tGuids[p]) ) {
                    if (this._activeHighFatalThreshold[p][0]) {
                        // A positive averaging time routes the decision through
                        // _testAndGetAverage. Its -1 result means no event; any other result is
                        // the average, and the event text reports it instead of the raw sample.
                        if (this._averagingTime[p][0] > 0) {
                            this._avgTxThroughput = _testAndGetAverage(
                                1, 0,
                                p, this._txThroughput[p], this._averagingTime[p][0]);
                            if (this._avgTxThroughput != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._TX_THROUGHPUT], this._avgTxThroughput, 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][0], p);
                                this._ptmon.postEvent(
                                    1, 0, 
                                    this._me, p, description);
                            }
                        } else {
                            // Direct comparison: with a level of 800, a sample of 800 posts
                            // nothing and 801 posts a fatal event.
                            if (this._txThroughput[p] > this._highFatalThreshold[p][0]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._TX_THROUGHPUT], this._txThroughput[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][0], p);
                                this._ptmon.postEvent(
                                    1, 0, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // The warning level is tested independently of the fatal one, so crossing both
                    // posts two events for the same port.
                    if (this._activeHighWarningThreshold[p][0]) {
                        if (this._averagingTime[p][0] > 0) {
                            this._avgTxThroughput = _testAndGetAverage(
                                    2, 0,
                                    p, this._txThroughput[p], this._averagingTime[p][0]);
                            if (this._avgTxThroughput != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._TX_THROUGHPUT], this._avgTxThroughput, 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][0], p);
                                this._ptmon.postEvent(
                                    2, 0, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._txThroughput[p] > this._highWarningThreshold[p][0]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._TX_THROUGHPUT], this._txThroughput[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][0], p);
                                this._ptmon.postEvent(
                                    2, 0, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // Low warning uses the same split, with the helper testing for values below
                    // the level instead of above.
                    if (this._activeLowWarningThreshold[p][0]) {
                        if (this._averagingTime[p][0] > 0) {
                            this._avgTxThroughput = _testAndGetAverage(
                                    3, 0,
                                    p, this._txThroughput[p], this._averagingTime[p][0]);
                            if (this._avgTxThroughput != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._TX_THROUGHPUT], this._avgTxThroughput, 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][0], p);
                                this._ptmon.postEvent(
                                    3, 0, 
                                    this._me, p, description);
                            }
                        } else {
                            // Strict less-than: with a low warning of 10, a sample of 9 fires and
                            // 10 does not.
                            if (this._txThroughput[p] < this._lowWarningThreshold[p][0]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._TX_THROUGHPUT], this._txThroughput[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][0], p);
                                this._ptmon.postEvent(
                                    3, 0, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // Low fatal is the last level checked, so if both low levels fire the warning
                    // event is posted before the fatal one.
                    if (this._activeLowFatalThreshold[p][0]) {
                        if (this._averagingTime[p][0] > 0) {
                            this._avgTxThroughput = _testAndGetAverage(
                                    4, 0,
                                    p, this._txThroughput[p], this._averagingTime[p][0]);
                            if (this._avgTxThroughput != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._TX_THROUGHPUT], this._avgTxThroughput, 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][0], p);
                                this._ptmon.postEvent(
                                    4, 0, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._txThroughput[p] < this._lowFatalThreshold[p][0]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._TX_THROUGHPUT], this._txThroughput[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][0], p);
                                this._ptmon.postEvent(
                                    4, 0, 
                                    this._me, p, description);
                            }
                        }
                    }                                    
                }
            }
        }

        return;
    }



    /**
     * Receive check, data type 1. It mirrors the transmit check but reads the receive samples and
     * column 1 of every threshold, switch and averaging table. Its events carry data type 1 and
     * the receive throughput label.
     */
    public void rxTestAndPostEvent() {

        String  description = null;

        // Same guard as the transmit check, applied to the receive samples; a mismatch skips only
        // this check.
        if ( (this._rxThroughput == null) || (this._rxThroughput.length != this._portCount) ||
             (this._portCount == 0) ||
             (this._tGuids == null) || (this._tGuids.length != this._portCount)
           ) {

            return;
        } else {

            for ( int p = 0; p < this._portCount; p++ ) {

                // Ports without data or with no target produce no receive events.
                if ( (this._rxThroughput[p] != -1) && !"nc".equals(this._tGuids[p]) ) {
                    if (this._activeHighFatalThreshold[p][1]) {
                        // Averaged receive path: the flags used by the helper are those in column
                        // 1, separate from the transmit ones.
                        if (this._averagingTime[p][1] > 0) {
                            this._avgRxThroughput = _testAndGetAverage(
                                  1, 1,
                                  p, this._rxThroughput[p], this._averagingTime[p][1]);
                            if (this._avgRxThroughput != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._RX_THROUGHPUT], this._avgRxThroughput, 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][1], p);
                                this._ptmon.postEvent(
                                    1, 1, 
                                    this._me, p, description);
                            }
                        } else {
                            // Raw receive sample strictly above the high fatal level posts
                            // condition 1.
                            if (this._rxThroughput[p] > this._highFatalThreshold[p][1]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._RX_THROUGHPUT], this._rxThroughput[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][1], p);
                                this._ptmon.postEvent(
                                    1, 1, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // High warning for receive, independent of the fatal result above.
                    if (this._activeHighWarningThreshold[p][1]) {
                        if (this._averagingTime[p][1] > 0) {
                            this._avgRxThroughput = _testAndGetAverage(
                                  2, 1,
                                  p, this._rxThroughput[p], this._averagingTime[p][1]);
                            if (this._avgRxThroughput != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._RX_THROUGHPUT], this._avgRxThroughput, 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][1], p);
                                this._ptmon.postEvent(
                                    2, 1, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._rxThroughput[p] > this._highWarningThreshold[p][1]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._RX_THROUGHPUT], this._rxThroughput[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][1], p);
                                this._ptmon.postEvent(
                                    2, 1, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // Low warning for receive; the averaged path reports the average, the direct
                    // path the raw sample.
                    if (this._activeLowWarningThreshold[p][1]) {
                        if (this._averagingTime[p][1] > 0) {
                            this._avgRxThroughput = _testAndGetAverage(
                                   3, 1,
                                   p, this._rxThroughput[p], this._averagingTime[p][1]);
                            if (this._avgRxThroughput != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._RX_THROUGHPUT], this._avgRxThroughput, 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][1], p);
                                this._ptmon.postEvent(
                                    3, 1, 
                                    this._me, p, description);
                            }
                        } else {
                            // Raw receive sample strictly below the low warning level posts
                            // condition 3.
                            if (this._rxThroughput[p] < this._lowWarningThreshold[p][1]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._RX_THROUGHPUT], this._rxThroughput[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][1], p);
                                this._ptmon.postEvent(
                                    3, 1, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // Low fatal for receive, posted with condition 4.
                    if (this._activeLowFatalThreshold[p][1]) {
                        if (this._averagingTime[p][1] > 0) {
                            this._avgRxThroughput = _testAndGetAverage(
                                   4, 1,
                                   p, this._rxThroughput[p], this._averagingTime[p][1]);
                            if (this._avgRxThroughput != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._RX_THROUGHPUT], this._avgRxThroughput, 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][1], p);
                                this._ptmon.postEvent(
                                    4, 1, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._rxThroughput[p] < this._lowFatalThreshold[p][1]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._RX_THROUGHPUT], this._rxThroughput[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][1], p);
                                this._ptmon.postEvent(
                                    4, 1, 
                                    this._me, p, description);
                            }
                        }
                    }
                }
            }

        }

        return;
    }



    /**
     * Loss-of-signal check, data type 2, using label index 6 and column 2 of every table. It is
     * the same four-level pattern applied to the loss-of-signal counts.
     */
    public void losTestAndPostEvent() {

        String  description = null;

        // Skips the whole check when the loss-of-signal counts or targets do not line up with the
        // port count.
        if ( (this._losCount == null) || (this._losCount.length != this._portCount) || (this._portCount == 0) ||
             (this._tGuids == null) || (this._tGuids.length != this._portCount)
           ) {

            return;
        } else {

            for ( int p = 0; p < this._portCount; p++ ) {
                // A count of -1 or a target of "nc" excludes the port.
                if ( (this._losCount[p] != -1) && !"nc".equals(this._tGuids[p]) ) {
                    if (this._activeHighFatalThreshold[p][2]) {
                        // With an averaging window set, an event needs both a breach flagged
                        // inside the window and an average beyond the level; for example, with
                        // level 5 the average is checked when the current count is 7, but no event
                        // follows if that average is 4.
                        if (this._averagingTime[p][2] > 0) {
                            this._avgLosCount = _testAndGetAverage(
                                        1, 2, 
                                        p, this._losCount[p], this._averagingTime[p][2]);
                            if (this._avgLosCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._LOS_COUNT], this._avgLosCount, 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][2], p);
                                this._ptmon.postEvent(
                                    1, 2, 
                                    this._me, p, description);
                            }
                        } else {
                            // Direct test: a count of 6 against a high fatal level of 5 posts
                            // condition 1.
                            if (this._losCount[p] > this._highFatalThreshold[p][2]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._LOS_COUNT], this._losCount[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][2], p);
                                this._ptmon.postEvent(
                                    1, 2, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // High warning for loss of signal, tested whether or not the fatal level
                    // fired.
                    if (this._activeHighWarningThreshold[p][2]) {
                        if (this._averagingTime[p][2] > 0) {
                            this._avgLosCount = _testAndGetAverage(
                                        2, 2, 
                                        p, this._losCount[p], this._averagingTime[p][2]);
                            if (this._avgLosCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._LOS_COUNT], this._avgLosCount, 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][2], p);
                                this._ptmon.postEvent(
                                    2, 2, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._losCount[p] > this._highWarningThreshold[p][2]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._LOS_COUNT], this._losCount[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][2], p);
                                this._ptmon.postEvent(
                                    2, 2, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // Low warning for loss of signal, with comparisons reversed.
                    if (this._activeLowWarningThreshold[p][2]) {
                        if (this._averagingTime[p][2] > 0) {
                            this._avgLosCount = _testAndGetAverage(
                                        3, 2, 
                                        p, this._losCount[p], this._averagingTime[p][2]);
                            if (this._avgLosCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._LOS_COUNT], this._avgLosCount, 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][2], p);
                                this._ptmon.postEvent(
                                    3, 2, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._losCount[p] < this._lowWarningThreshold[p][2]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._LOS_COUNT], this._losCount[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][2], p);
                                this._ptmon.postEvent(
                                    3, 2, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // Low fatal for loss of signal.
                    if (this._activeLowFatalThreshold[p][2]) {
                        if (this._averagingTime[p][2] > 0) {
                            this._avgLosCount = _testAndGetAverage(
                                        4, 2, 
                                        p, this._losCount[p], this._averagingTime[p][2]);
                            if (this._avgLosCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._LOS_COUNT], this._avgLosCount, 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][2], p);
                                this._ptmon.postEvent(
                                    4, 2, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._losCount[p] < this._lowFatalThreshold[p][2]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._LOS_COUNT], this._losCount[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][2], p);
                                this._ptmon.postEvent(
                                    4, 2, 
                                    this._me, p, description);
                            }
                        }
                    }
                }
            }

        }

        return;
    }


    

    /**
     * Loss-of-sync check, data type 3, using label index 5 and column 3 of every table, in the
     * same four-level pattern.
     */
    public void oosTestAndPostEvent() {

        String  description = null;
        
        // Skips the whole check when the loss-of-sync counts or targets do not line up with the
        // port count.
        if ( (this._oosCount == null) || (this._oosCount.length != this._portCount) || (this._portCount == 0) ||
             (this._tGuids == null) || (this._tGuids.length != this._portCount)
           ) {

            return;
        } else {

            for ( int p = 0; p < this._portCount; p++ ) {
                // A count of -1 or a target of "nc" excludes the port.
                if ( (this._oosCount[p] != -1) && !"nc".equals(this._tGuids[p]) ) {
                    if (this._activeHighFatalThreshold[p][3]) {
                        // Averaged path for loss of sync, keyed on condition and data type 3 in
                        // the flag arrays.
                        if (this._averagingTime[p][3] > 0) {
                            this._avgOosCount = _testAndGetAverage(
                                1, 3, 
                                p, this._oosCount[p], this._averagingTime[p][3]);
                            if (this._avgOosCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._OOS_COUNT], this._avgOosCount, 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][3], p);
                                this._ptmon.postEvent(
                                    1, 3, 
                                    this._me, p, description);
                            }
                        } else {
                            // Direct test for the high fatal level on loss of sync.
                            if (this._oosCount[p] > this._highFatalThreshold[p][3]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._OOS_COUNT], this._oosCount[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][3], p);
                                this._ptmon.postEvent(
                                    1, 3, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // High warning for loss of sync.
                    if (this._activeHighWarningThreshold[p][3]) {
                        if (this._averagingTime[p][3] > 0) {
                            this._avgOosCount = _testAndGetAverage(
                                2, 3, 
                                p, this._oosCount[p], this._averagingTime[p][3]);
                            if (this._avgOosCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._OOS_COUNT], this._avgOosCount, 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][3], p);
                                this._ptmon.postEvent(
                                    2, 3, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._oosCount[p] > this._highWarningThreshold[p][3]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._OOS_COUNT], this._oosCount[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][3], p);
                                this._ptmon.postEvent(
                                    2, 3, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // Low warning for loss of sync.
                    if (this._activeLowWarningThreshold[p][3]) {
                        if (this._averagingTime[p][3] > 0) {
                            this._avgOosCount = _testAndGetAverage(
                                3, 3, 
                                p, this._oosCount[p], this._averagingTime[p][3]);
                            if (this._avgOosCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._OOS_COUNT], this._avgOosCount, 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][3], p);
                                this._ptmon.postEvent(
                                    3, 3, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._oosCount[p] < this._lowWarningThreshold[p][3]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._OOS_COUNT], this._oosCount[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][3], p);
                                this._ptmon.postEvent(
                                    3, 3, 
                                    this._me, p, description);
                            }
                            
                        }
                    }
                    // Low fatal for loss of sync.
                    if (this._activeLowFatalThreshold[p][3]) {
                        if (this._averagingTime[p][3] > 0) {
                            this._avgOosCount = _testAndGetAverage(
                                4, 3, 
                                p, this._oosCount[p], this._averagingTime[p][3]);
                            if (this._avgOosCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._OOS_COUNT], this._avgOosCount, 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][3], p);
                                this._ptmon.postEvent(
                                    4, 3, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._oosCount[p] < this._lowFatalThreshold[p][3]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._OOS_COUNT], this._oosCount[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][3], p);
                                this._ptmon.postEvent(
                                    4, 3, 
                                    this._me, p, description);
                            }
                        }
                    }
                }
            }
            
        } // else

        return;
    }



    
    /**
     * CRC check, data type 4, using label index 4 and column 4 of every table; it closes each pass
     * and follows the same four-level pattern.
     */
    public void crcTestAndPostEvent() {

        String  description = null;
        
        // Skips the whole check when the CRC counts or targets do not line up with the port count.
        if ( (this._crcCount == null) || (this._crcCount.length != this._portCount) || (this._portCount == 0) ||
             (this._tGuids == null) || (this._tGuids.length != this._portCount)
           ) {

            return;
        } else {

            for ( int p = 0; p < this._portCount; p++ ) {
                // A count of -1 or a target of "nc" excludes the port.
                if ( (this._crcCount[p] != -1) && !"nc".equals(this._tGuids[p]) ) {
                    if (this._activeHighFatalThreshold[p][4]) {
                        // Averaged path for CRC counts, which uses the last column of the flag
                        // arrays.
                        if (this._averagingTime[p][4] > 0) {
                            this._avgCrcCount = _testAndGetAverage(
                                1, 4, 
                                p, this._crcCount[p], this._averagingTime[p][4]);
                            if (this._avgCrcCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._CRC_COUNT], this._avgCrcCount, 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][4], p);
                                this._ptmon.postEvent(
                                    1, 4, 
                                    this._me, p, description);
                            }
                        } else {
                            // Direct test: a CRC count of 3 against a high fatal level of 3 does
                            // not fire, since the comparison is strict.
                            if (this._crcCount[p] > this._highFatalThreshold[p][4]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._CRC_COUNT], this._crcCount[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highFatalThreshold[p][4], p);
                                this._ptmon.postEvent(
                                    1, 4, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // High warning for CRC counts.
                    if (this._activeHighWarningThreshold[p][4]) {
                        if (this._averagingTime[p][4] > 0) {
                            this._avgCrcCount = _testAndGetAverage(
                                2, 4, 
                                p, this._crcCount[p], this._averagingTime[p][4]);
                            if (this._avgCrcCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._CRC_COUNT], this._avgCrcCount, 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][4], p);
                                this._ptmon.postEvent(
                                    2, 4, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._crcCount[p] > this._highWarningThreshold[p][4]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._CRC_COUNT], this._crcCount[p], 
                                    this._ST_ARRAY[this._ABOVE], this._highWarningThreshold[p][4], p);
                                this._ptmon.postEvent(
                                    2, 4, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // Low warning for CRC counts.
                    if (this._activeLowWarningThreshold[p][4]) {
                        if (this._averagingTime[p][4] > 0) {
                            this._avgCrcCount = _testAndGetAverage(
                                3, 4, 
                                p, this._crcCount[p], this._averagingTime[p][4]);
                            if (this._avgCrcCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._CRC_COUNT], this._avgCrcCount, 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][4], p);
                                this._ptmon.postEvent(
                                    3, 4, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._crcCount[p] < this._lowWarningThreshold[p][4]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._CRC_COUNT], this._crcCount[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowWarningThreshold[p][4], p);
                                this._ptmon.postEvent(
                                    3, 4, 
                                    this._me, p, description);
                            }
                        }
                    }
                    // Low fatal for CRC counts.
                    if (this._activeLowFatalThreshold[p][4]) {
                        if (this._averagingTime[p][4] > 0) {
                            this._avgCrcCount = _testAndGetAverage(
                                4, 4, 
                                p, this._crcCount[p], this._averagingTime[p][4]);
                            if (this._avgCrcCount != -1) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._CRC_COUNT], this._avgCrcCount, 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][4], p);
                                this._ptmon.postEvent(
                                    4, 4, 
                                    this._me, p, description);
                            }
                        } else {
                            if (this._crcCount[p] < this._lowFatalThreshold[p][4]) {
                                description = _makeDescription(
                                    this._ST_ARRAY[this._CRC_COUNT], this._crcCount[p], 
                                    this._ST_ARRAY[this._BELOW], this._lowFatalThreshold[p][4], p);
                                this._ptmon.postEvent(
                                    4, 4, 
                                    this._me, p, description);
                            }
                        }
                    }
                }
            }
        }

        return;
    }



    
    // return the average, or -1 when no event should be posted
    //
    private int _testAndGetAverage(int condType, int dataType, int port, int curValue, int avgTime) {

        // Decides whether an averaged level has been crossed. If the current value is beyond the
        // level, it records a breach at the sample time and reports the average only if that is
        // also beyond the level. Otherwise the average is still consulted when a breach was
        // recorded less than the averaging window ago. Example: avgTime 30 gives a 30000 window,
        // and a flag of 1000 with a sample time of 21000 is 20000 old, so the average is checked.
        int avgValue = 0;
        // The window is scaled by 1000 into the same unit as the timestamp differences it is
        // compared with.
        long timeInMilliSec = avgTime * 1000;

        // Codes outside condition 1 to 5 or data type 0 to 4, or a negative port, skip straight to
        // the -1 result.
        if ( (port >= 0) && (condType >= 1) && (condType <= 5) && (dataType >= 0) && (dataType < 5) ) {

            // lastFlag is consulted only when the current value is not beyond the level, and no
            // new flag is written on that path.
            long lastFlag = getFlagValue(condType, dataType, port);
            // The level comes from the threshold configuration, not this handler's tables, and its
            // arguments are in the order condition, port, data type, unlike getValue here, which
            // takes data type before port.
            int thresholdValue = this._pt.getValue( condType, port, dataType);
            
            // Codes 1 and 2 are the high levels and test for values above; every other accepted
            // code goes to the low-level branch.
            if ( (condType == 1) || (condType == 2) ) {
                if (curValue > thresholdValue) {

                    // The breach time is refreshed on every poll where the current value is beyond
                    // the level, so the window is measured from the latest breach.
                    setFlagValue( condType, dataType, port, this._pollingTime);

                    // Average over the window from DataFiles: with level 100 and a current value
                    // of 120, an average of 90 returns -1 and no event, while an average of 110
                    // returns 110.
                    avgValue = this._df.getAverageByType(port, dataType, avgTime);
                    if (avgValue > thresholdValue) {
                        return avgValue;
                    }

                } else {

                    // A zero flag means no breach was ever recorded, so a port that never crossed
                    // is not averaged; the strict less-than closes the window exactly avgTime*1000
                    // after the breach.
                    if ( (lastFlag != 0) && ( (this._pollingTime - lastFlag) < timeInMilliSec ) ) {
                        
                        avgValue = this._df.getAverageByType(port, dataType, avgTime);
                        if (avgValue > thresholdValue) {
                            return avgValue;
                        }
                    }
                }
            } else {
                // Low levels mirror the high branch with the comparisons reversed: a current value
                // of 3 under a level of 5 flags the breach and returns the average if it is also
                // under 5.
                if (curValue < thresholdValue) {

                    setFlagValue( condType, dataType, port, this._pollingTime);

                    avgValue = this._df.getAverageByType(port, dataType, avgTime);
                    if (avgValue < thresholdValue) {
                        return avgValue;
                    }

                } else {

                    // Same window rule as the high branch, so a recent low breach keeps the
                    // average under watch after the current value recovers.
                    if ( (lastFlag != 0) && ( (this._pollingTime - lastFlag) < timeInMilliSec) )  {
                        
                        avgValue = this._df.getAverageByType(port, dataType, avgTime);
                        if (avgValue < thresholdValue) {
                            return avgValue;
                        }
                    }
                }
            }
        }

        // Reached when nothing crossed, the window has expired, or the codes were rejected.
        // Callers treat -1 as no event, so an average that is itself -1 is never reported.
        return -1;
    }



    /**
     * Builds the event text by loading the shared argument array and formatting ptFormat. For
     * example, label CRC, value 12, above, level 10 and port 3 give "CRC (12) above limit (10) on
     * port 3".
     */
    private String _makeDescription(String measure, 
                                    int value, 
                                    String condition,
                                    int threshold,
                                    int port) {

        String mesg = null;

        this._thresholdEventContext[0] = measure;
        // Numbers are boxed so MessageFormat applies number formatting to them, which is why large
        // values gain grouping separators.
        this._thresholdEventContext[1] = new Integer(value);
        this._thresholdEventContext[2] = condition;
        this._thresholdEventContext[3] = new Integer(threshold);
        this._thresholdEventContext[4] = new Integer(port);

        mesg = MessageFormat.format(
            PerformanceThresholdHandler.ptFormat, this._thresholdEventContext);

        return mesg;
    }



    //==========================================================
    //=== Setters / Getters
    //==========================================================
        
    public void initThresholdsQueue(int condType, int value) {

        // Sets one level to the same value for every port and all five data types, writing into
        // the tables last read from the threshold configuration. Condition codes other than 1 to 4
        // change nothing; for example, code 3 with value 5 makes every low warning level 5.
        switch (condType)  {
            case 1:
                for (int p = 0; p < this._portCount; p++ ) {
                    this._highFatalThreshold[p][0] = value;
                    this._highFatalThreshold[p][1] = value;
                    this._highFatalThreshold[p][2] = value;
                    this._highFatalThreshold[p][3] = value;
                    this._highFatalThreshold[p][4] = value;
                }
                break;
            case 2:
                for (int p = 0; p < this._portCount; p++ ) {
                    this._highWarningThreshold[p][0] = value;
                    this._highWarningThreshold[p][1] = value;
                    this._highWarningThreshold[p][2] = value;
                    this._highWarningThreshold[p][3] = value;
                    this._highWarningThreshold[p][4] = value;
                }
                break;
            case 3:
                for (int p = 0; p < this._portCount; p++ ) {
                    this._lowWarningThreshold[p][0] = value;
                    this._lowWarningThreshold[p][1] = value;
                    this._lowWarningThreshold[p][2] = value;
                    this._lowWarningThreshold[p][3] = value;
                    this._lowWarningThreshold[p][4] = value;
                }
                break;
            case 4:
                for (int p = 0; p < this._portCount; p++ ) {
                    this._lowFatalThreshold[p][0] = value;
                    this._lowFatalThreshold[p][1] = value;
                    this._lowFatalThreshold[p][2] = value;
                    this._lowFatalThreshold[p][3] = value;
                    this._lowFatalThreshold[p][4] = value;
                }
                break;
            default:
                break;
        }

        return;
    }
        
            
            
    /**
     * Writes one level for one port and data type. Out-of-range arguments return silently, and
     * condition 5 passes the check but matches no case, so it is ignored too.
     */
    public void setValue(int condType, int dataType, int port, int value) {

        if ( (condType < 1) || (condType > 5) || (dataType < 0) || (dataType >= 5) || 
             (port < 0) || (port >= this._portCount) ) {

            return;
        }

        switch (condType) {
            case 1:
                this._highFatalThreshold[port][dataType] = value;
                break;
            case 2:
                this._highWarningThreshold[port][dataType] = value;
                break;
            case 3:
                this._lowWarningThreshold[port][dataType] = value;
                break;
            case 4:
                this._lowFatalThreshold[port][dataType] = value;
                break;
            default:
                break;
        }
        return;
    }



    /**
     * Reads one level, returning -1 for a condition outside 1 to 4 or for a port or data type
     * above the accepted range. Only upper bounds are tested here, so callers must pass
     * non-negative port and data type indexes.
     */
    public int getValue(int condType, int dataType, int port) {

        if ( (condType <= 5) && (port < this._portCount) && (dataType < 5   )) {

            int value = 0;
            switch (condType) {
                case 1:
                    value = this._highFatalThreshold[port][dataType];
                    break;
                case 2:
                    value = this._highWarningThreshold[port][dataType];
                    break;
                case 3:
                    value = this._lowWarningThreshold[port][dataType];
                    break;
                case 4:
                    value = this._lowFatalThreshold[port][dataType];
                    break;
                default:
                    value = -1;
                    break;
            }
            return value;
        }

        return -1;
    }





    /**
     * Stores a breach timestamp for one level, port and data type. A port out of range, a
     * condition above 5 or a data type above 4 is ignored, and any condition not matching 1 to 4
     * reaches the default case without writing. Data type must not be negative.
     */
    public void setFlagValue(int condType, int dataType, int port, long value) {

        if ( (condType > 5) || (port >= this._portCount) || (port < 0) || (dataType >= 5 ) ) {
            return;
        }

        switch(condType) {
            case 1:
                this._highFatalThresholdFlag[port][dataType] = value;
                break;
            case 2:
                this._highWarningThresholdFlag[port][dataType] = value;
                break;
            case 3:
                this._lowWarningThresholdFlag[port][dataType] = value;
                break;
            case 4:
                this._lowFatalThresholdFlag[port][dataType] = value;
                break;
            default:
                break;
        }
        return;
    }



    /**
     * Returns the stored breach timestamp, or 0 if none has been recorded. It returns -1 for
     * rejected arguments or for a condition not matching 1 to 4. _testAndGetAverage reads it
     * before deciding whether the averaging window is still open.
     */
    public long getFlagValue(int condType, int dataType, int port) {
        
        if ( (condType > 5) || (port >= this._portCount) || (port < 0) || (dataType >= 5 ) ) {
            return -1L;
        }

        long value = 0;

        switch(condType) {
            case 1:
                value = this._highFatalThresholdFlag[port][dataType];
                break;
            case 2:
                value = this._highWarningThresholdFlag[port][dataType];
                break;
            case 3:
                value = this._lowWarningThresholdFlag[port][dataType];
                break;
            case 4:
                value = this._lowFatalThresholdFlag[port][dataType];
                break;
            default:
                value = -1L;
                break;
        }
        return value;
    }


    
    /**
     * Clears every breach timestamp for ports 0 to numberOfPorts-1, which closes all averaging
     * windows for them. numberOfPorts must not exceed _portCount, the first dimension of the flag
     * arrays; zero or a negative count does nothing.
     */
    private void _initAllFlagArrays(int numberOfPorts) {
        if (numberOfPorts > 0) {
            for (int p = 0; p < numberOfPorts; p++) {
                this._highFatalThresholdFlag[p][0] = 0;
                this._highFatalThresholdFlag[p][1] = 0;
                this._highFatalThresholdFlag[p][2] = 0;
                this._highFatalThresholdFlag[p][3] = 0;
                this._highFatalThresholdFlag[p][4] = 0;
                this._highWarningThresholdFlag[p][0] = 0;
                this._highWarningThresholdFlag[p][1] = 0;
                this._highWarningThresholdFlag[p][2] = 0;
                this._highWarningThresholdFlag[p][3] = 0;
                this._highWarningThresholdFlag[p][4] = 0;
                this._lowWarningThresholdFlag[p][0] = 0;
                this._lowWarningThresholdFlag[p][1] = 0;
                this._lowWarningThresholdFlag[p][2] = 0;
                this._lowWarningThresholdFlag[p][3] = 0;
                this._lowWarningThresholdFlag[p][4] = 0;
                this._lowFatalThresholdFlag[p][0] = 0;
                this._lowFatalThresholdFlag[p][1] = 0;
                this._lowFatalThresholdFlag[p][2] = 0;
                this._lowFatalThresholdFlag[p][3] = 0;
                this._lowFatalThresholdFlag[p][4] = 0;
            }
        }
        return;
    }



    /**
     * Dumps the flags to standard output, one line per port. Each line holds the high fatal, high
     * warning, low warning and low fatal timestamps for data types 0 to 4, with values separated
     * by commas and levels by bars. With two ports and no breaches, a header is followed by
     * Port[0]=0,0,0,0,0|0,0,0,0,0|0,0,0,0,0|0,0,0,0,0 and the same for Port[1].
     */
    private void _printAllFlagArrays(int numberOfPorts) {
        // The capacity of 10000 only presizes the buffer; it grows as needed when there are many
        // ports.
        StringBuffer out = new StringBuffer(10000);

        out.append("Performance Thresholds Flags: \n");
        if (numberOfPorts > 0) {
            for (int p = 0; p < numberOfPorts; p++) {
                out.append("Port[" + p + "]=");
                out.append(this._highFatalThresholdFlag[p][0]).append(",");
                out.append(this._highFatalThresholdFlag[p][1]).append(",");
                out.append(this._highFatalThresholdFlag[p][2]).append(",");
                out.append(this._highFatalThresholdFlag[p][3]).append(",");
                out.append(this._highFatalThresholdFlag[p][4]).append("|");
                out.append(this._highWarningThresholdFlag[p][0]).append(",");
                out.append(this._highWarningThresholdFlag[p][1]).append(",");
                out.append(this._highWarningThresholdFlag[p][2]).append(",");
                out.append(this._highWarningThresholdFlag[p][3]).append(",");
                out.append(this._highWarningThresholdFlag[p][4]).append("|");
                out.append(this._lowWarningThresholdFlag[p][0]).append(",");
                out.append(this._lowWarningThresholdFlag[p][1]).append(",");
                out.append(this._lowWarningThresholdFlag[p][2]).append(",");
                out.append(this._lowWarningThresholdFlag[p][3]).append(",");
                out.append(this._lowWarningThresholdFlag[p][4]).append("|");
                out.append(this._lowFatalThresholdFlag[p][0]).append(",");
                out.append(this._lowFatalThresholdFlag[p][1]).append(",");
                out.append(this._lowFatalThresholdFlag[p][2]).append(",");
                out.append(this._lowFatalThresholdFlag[p][3]).append(",");
                out.append(this._lowFatalThresholdFlag[p][4]).append("\n");
            }
        }
        // Everything is printed in one call after the whole buffer is built, so the header and all
        // port lines go out together.
        System.out.println(out.toString());
    }

}

// vim: set ai ts=4 sw=4 et syn=java:
