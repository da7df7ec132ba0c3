package com.braderex.common.performance;

/**
 * One consolidated point of a node. Each port is kept as
 * "port;guid;mbw;tx;rx;los;oos;crc;bins", the bins being 50 comma separated counts, ten per
 * measure in the order tx, rx, los, oos, crc. History readers get the same string with the
 * timestamp in place of the port number.
 */
public class PersistedData {

    private int        _portCount;
    private long       _timestamp;
    private String[]   _guids;
    // [port][mbw, tx, rx, los, oos, crc]
    private int[][]    _values;
    // [port][50]
    private int[][]    _bins;

    public PersistedData(int portCount, long timestamp) {
        _portCount = portCount;
        _timestamp = timestamp;
        _guids = new String[portCount];
        _values = new int[portCount][6];
        _bins = new int[portCount][50];
        // -1 marks a measure with no data; consolidatePoints leaves -1 out of its averages. "nc"
        // is the guid of a port never set.
        for (int i = 0; i < portCount; i++) {
            _guids[i] = "nc";
            for (int j = 0; j < 6; j++) {
                _values[i][j] = -1;
            }
        }
    }

    public int getPortCount() {
        return _portCount;
    }

    public long getTimestamp() {
        return _timestamp;
    }

    /**
     * The port must be in range and each bin array must hold at least 10 counts. Only the first 10
     * are copied, into slots i*10 to i*10+9, so rxD lands in bins 10 to 19.
     */
    public void PersistDataByPort(int port, String guid, int mbw, int tt, int rt, int lc, int oc, int cc,
            int[] txD, int[] rxD, int[] losD, int[] oosD, int[] crcD) {
        _guids[port] = guid;
        int[] v = _values[port];
        v[0] = mbw; v[1] = tt; v[2] = rt; v[3] = lc; v[4] = oc; v[5] = cc;
        int[][] d = { txD, rxD, losD, oosD, crcD };
        for (int i = 0; i < 5; i++) {
            System.arraycopy(d[i], 0, _bins[port], i * 10, 10);
        }
    }

    /**
     * Sets one port from the string form of getPersistedDataByPort(); ignored if malformed.
     */
    public void PersistDataByPort(String allDataByPort) {
        try {
            // Fields: f[0] port, f[1] guid, f[2] to f[7] mbw, tx, rx, los, oos, crc, and f[8] the
            // bins.
            String[] f = allDataByPort.split(";");
            int port = Integer.parseInt(f[0]);
            // Everything is parsed before anything is stored. A bad port throws at the first
            // store, so a failing string leaves the port unchanged.
            int[] v = parseValues(f);
            int[] b = parseBins(f);
            _guids[port] = f[1];
            _values[port] = v;
            _bins[port] = b;
        } catch (RuntimeException e) {
            // left as it was
        }
    }

    public String getPersistedDataByPort(int port) {
        StringBuffer sb = new StringBuffer();
        sb.append(port).append(';').append(_guids[port]);
        for (int i = 0; i < 6; i++) {
            sb.append(';').append(_values[port][i]);
        }
        sb.append(';');
        for (int i = 0; i < 50; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(_bins[port][i]);
        }
        return sb.toString();
    }

    /**
     * The leading timestamp of a history string; 0 if there is none.
     */
    public static long getTimestamp(String data) {
        try {
            // Only field 0 is read, so this works both on port strings and on history strings that
            // start with a timestamp.
            return Long.parseLong(data.substring(0, data.indexOf(';')));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * mbw, tx, rx, los, oos, crc of a port string; null if malformed.
     */
    public static int[] getAllPerformanceDataByPort(String data) {
        try {
            return parseValues(data.split(";"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The 50 bin counts of a port string; null if malformed.
     */
    public static int[] getAllDistributionBinsByPort(String data) {
        try {
            return parseBins(data.split(";"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Merges points into one stamped with the newest time: guid and bandwidth come from the
     * newest point, the measures are averaged over the points that have them (-1 if none), and
     * the bins are added up.
     */
    public static PersistedData consolidatePoints(PersistedData[] pts) {
        // pts must not be empty. When timestamps are equal, the earliest point in the array counts
        // as newest.
        PersistedData newest = pts[0];
        for (int i = 1; i < pts.length; i++) {
            if (pts[i].getTimestamp() > newest.getTimestamp()) {
                newest = pts[i];
            }
        }
        // The port count comes from the newest point. Other points take part only for ports they
        // have.
        PersistedData cp = new PersistedData(newest.getPortCount(), newest.getTimestamp());
        for (int p = 0; p < cp._portCount; p++) {
            cp._guids[p] = newest._guids[p];
            cp._values[p][0] = newest._values[p][0];
            for (int j = 1; j < 6; j++) {
                // The sum is kept in a long so that adding many int measures cannot overflow. The
                // average truncates, so 3 and 4 give 3.
                long sum = 0;
                int count = 0;
                for (int i = 0; i < pts.length; i++) {
                    if (p < pts[i]._portCount && pts[i]._values[p][j] != -1) {
                        sum += pts[i]._values[p][j];
                        count++;
                    }
                }
                if (count > 0) {
                    cp._values[p][j] = (int)(sum / count);
                }
            }
            for (int i = 0; i < pts.length; i++) {
                if (p < pts[i]._portCount) {
                    for (int b = 0; b < 50; b++) {
                        cp._bins[p][b] += pts[i]._bins[p][b];
                    }
                }
            }
        }
        return cp;
    }

    private static int[] parseValues(String[] f) {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = Integer.parseInt(f[i + 2]);
        }
        return v;
    }

    private static int[] parseBins(String[] f) {
        // The bins field must hold at least 50 counts; any extra counts are ignored.
        String[] t = f[8].split(",");
        int[] b = new int[50];
        for (int i = 0; i < 50; i++) {
            b[i] = Integer.parseInt(t[i]);
        }
        return b;
    }
}
