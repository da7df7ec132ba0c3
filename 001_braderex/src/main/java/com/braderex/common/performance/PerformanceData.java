/*
 * Stores a sample as parallel per-port arrays plus a timestamp, and converts it to and from a
 * semicolon separated string. getString writes the bandwidth list, the five measure arrays and the
 * guids in a fixed order. getPerformanceData splits that string back in the same order, taking the
 * port count from the bandwidth list.
 */
package com.braderex.common.performance;

import java.io.Serializable;

/**
 * One performance sample of a node: per port values indexed by port number, -1 meaning no data.
 * The string form (getString) holds the arrays but not the timestamp.
 */
public class PerformanceData implements Serializable {

    static final long serialVersionUID = 1L;

    private long     _timestamp;
    private int[]    _maxBandwidth;
    // [dataType][port]: 0 tx, 1 rx, 2 loss of signal, 3 loss of sync, 4 crc
    private int[][]  _arrays = new int[5][];
    private String[] _targetGuids;

    /**
     * size is the port count; every int array starts zero-filled and every guid starts null.
     */
    public PerformanceData(int size) {
        _maxBandwidth = new int[size];
        for (int i = 0; i < 5; i++) {
            _arrays[i] = new int[size];
        }
        _targetGuids = new String[size];
    }

    public long getTimestamp() {
        return _timestamp;
    }

    public void updateTimestamp(long timestamp) {
        _timestamp = timestamp;
    }

    public int[] getMaxBandwidth() {
        return _maxBandwidth;
    }

    /**
     * Like the other update methods, stores the given array itself, so later changes by the caller
     * show through; its length is not checked against the others.
     */
    public void updateMaxBandwidth(int[] mbw) {
        _maxBandwidth = mbw;
    }

    public int[] getTxThroughput() {
        return _arrays[0];
    }

    public void updateTxThroughput(int[] tt) {
        _arrays[0] = tt;
    }

    public int[] getRxThroughput() {
        return _arrays[1];
    }

    public void updateRxThroughput(int[] rt) {
        _arrays[1] = rt;
    }

    public int[] getLosCount() {
        return _arrays[2];
    }

    public void updateLosCount(int[] lc) {
        _arrays[2] = lc;
    }

    public int[] getOosCount() {
        return _arrays[3];
    }

    public void updateOosCount(int[] oc) {
        _arrays[3] = oc;
    }

    public int[] getCrcCount() {
        return _arrays[4];
    }

    public void updateCrcCount(int[] cc) {
        _arrays[4] = cc;
    }

    public String[] getTargetGuids() {
        return _targetGuids;
    }

    public void updateTargetGuids(String[] guids) {
        _targetGuids = guids;
    }

    /**
     * The sample arrays indexed [dataType][port].
     */
    public int[][] getArrays() {
        // Returns the internal array, so writes into it change this sample.
        return _arrays;
    }

    /**
     * "mbw;tx;rx;los;oos;crc;guids", each a comma separated list over the ports.
     */
    public String getString() {
        // Example: two ports with mbw 100,200, tx 1,2, the other measures 0,0 and guids a,b give
        // 100,200;1,2;0,0;0,0;0,0;0,0;a,b. A null guid is written as the text null.
        StringBuffer sb = new StringBuffer();
        append(sb, _maxBandwidth);
        for (int i = 0; i < 5; i++) {
            sb.append(';');
            append(sb, _arrays[i]);
        }
        sb.append(';');
        for (int i = 0; i < _targetGuids.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(_targetGuids[i]);
        }
        return sb.toString();
    }

    /**
     * Rebuilds a sample from getString(); null if the string is malformed.
     */
    public static PerformanceData getPerformanceData(String s) {
        try {
            // The -1 limit keeps trailing empty fields, so a zero-port sample (six semicolons
            // only) still splits into seven fields.
            String[] fields = s.split(";", -1);
            int[] mbw = parse(fields[0]);
            PerformanceData pd = new PerformanceData(mbw.length);
            pd._maxBandwidth = mbw;
            for (int i = 0; i < 5; i++) {
                pd._arrays[i] = parse(fields[i + 1]);
            }
            String[] guids = fields[6].split(",", -1);
            // Copies exactly as many guids as there are ports: fewer throw and yield null, and
            // extra ones are ignored. The timestamp stays 0.
            System.arraycopy(guids, 0, pd._targetGuids, 0, mbw.length);
            return pd;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void append(StringBuffer sb, int[] a) {
        for (int i = 0; i < a.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(a[i]);
        }
    }

    private static int[] parse(String s) {
        // An empty field gives a zero-length array, because splitting empty text yields one empty
        // element that parseInt would reject.
        String[] t = (s.length() == 0) ? new String[0] : s.split(",");
        int[] a = new int[t.length];
        for (int i = 0; i < a.length; i++) {
            a[i] = Integer.parseInt(t[i].trim());
        }
        return a;
    }
}
