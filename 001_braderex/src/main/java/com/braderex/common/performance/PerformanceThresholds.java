/*
 * Holds, per port and data type, the limits of four conditions plus an averaging time, with an
 * on/off flag per limit, and converts them to and from the ";"-separated text form. Limits and
 * times share one array whose first index is the condition (0 high fatal, 1 high warning, 2 low
 * warning, 3 low fatal, 4 averaging time), while flags exist only for 0 to 3. The getters return
 * these inner arrays themselves, so writing into them changes this object and what toString() then
 * produces.
 */
package com.braderex.common.performance;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * User thresholds of one node. The string form holds one "p|HF|HW|LW|LF|AT;" entry per port;
 * each of the four limit groups lists "value:active" for the five data types, separated by
 * commas, and the AT group lists the five averaging times.
 */
public class PerformanceThresholds implements IPerformanceThresholds, Serializable {

    static final long serialVersionUID = 1L;

    /**
     * Fixed at construction; it bounds the port index accepted by getValue() and fromString().
     */
    private int           _portCount;
    // [condition 0..3 limits, 4 averaging time][port][dataType]
    private int[][][]     _values;
    // [condition 0..3][port][dataType]
    private boolean[][][] _active;

    /**
     * Every limit and time starts at 0 and every flag at false until set through the getters'
     * arrays or fromString().
     */
    public PerformanceThresholds(int portCount) {
        _portCount = portCount;
        _values = new int[5][portCount][5];
        _active = new boolean[4][portCount][5];
    }

    public int getPortCount() {
        return _portCount;
    }

    public int[][] getHighFatalThreshold() {
        return _values[0];
    }

    public int[][] getHighWarningThreshold() {
        return _values[1];
    }

    public int[][] getLowWarningThreshold() {
        return _values[2];
    }

    public int[][] getLowFatalThreshold() {
        return _values[3];
    }

    public int[][] getAveragingTime() {
        return _values[4];
    }

    public boolean[][] getActiveHighFatalThreshold() {
        return _active[0];
    }

    public boolean[][] getActiveHighWarningThreshold() {
        return _active[1];
    }

    public boolean[][] getActiveLowWarningThreshold() {
        return _active[2];
    }

    public boolean[][] getActiveLowFatalThreshold() {
        return _active[3];
    }

    /**
     * condType counts from 1, so getValue(2, 0, 3) returns _values[1][0][3], the high warning
     * limit of port 0 for data type 3, and 5 reads the averaging time; any index out of range
     * gives -1.
     */
    public int getValue(int condType, int port, int dataType) {
        if (condType < 1 || condType > 5 || port < 0 || port >= _portCount || dataType < 0 || dataType >= 5) {
            return -1;
        }
        return _values[condType - 1][port][dataType];
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(100 * _portCount);
        for (int p = 0; p < _portCount; p++) {
            sb.append(p);
            for (int c = 0; c < 5; c++) {
                sb.append('|');
                for (int d = 0; d < 5; d++) {
                    if (d > 0) {
                        sb.append(',');
                    }
                    sb.append(_values[c][p][d]);
                    // The averaging-time group (c == 4) has no flags, so its cells carry no
                    // ":active" suffix.
                    if (c < 4) {
                        sb.append(':').append(_active[c][p][d] ? '1' : '0');
                    }
                }
            }
            sb.append(';');
        }
        return sb.toString();
    }

    /**
     * Reads back the form written by toString(); entries for ports outside this object, and
     * malformed entries, are skipped.
     */
    public void fromString(String s) {
        if (s == null) {
            return;
        }
        StringTokenizer ports = new StringTokenizer(s, ";");
        while (ports.hasMoreTokens()) {
            try {
                StringTokenizer groups = new StringTokenizer(ports.nextToken(), "|");
                int p = Integer.parseInt(groups.nextToken().trim());
                // Ports this object does not have are dropped; ports absent from the string keep
                // their current values.
                if (p < 0 || p >= _portCount) {
                    continue;
                }
                // If an entry fails partway, the cells already parsed before the failure stay
                // written.
                for (int c = 0; c < 5; c++) {
                    StringTokenizer cells = new StringTokenizer(groups.nextToken(), ",");
                    for (int d = 0; d < 5; d++) {
                        String cell = cells.nextToken().trim();
                        int colon = cell.indexOf(':');
                        // A cell without a colon sets only the value and leaves the flag as it
                        // was; with one, a suffix of exactly "1" sets the flag and anything else
                        // clears it.
                        if (colon < 0) {
                            _values[c][p][d] = Integer.parseInt(cell);
                        } else {
                            _values[c][p][d] = Integer.parseInt(cell.substring(0, colon));
                            if (c < 4) {
                                _active[c][p][d] = "1".equals(cell.substring(colon + 1));
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                // malformed entry, skipped
            }
        }
    }
}
