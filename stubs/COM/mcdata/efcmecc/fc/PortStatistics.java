// Plain stand-in for a switch vendor's management-server API: the counters of one switch port.
package COM.mcdata.efcmecc.fc;

public class PortStatistics
{
    private long[] _values;

    public PortStatistics(long[] values)
    {
        _values = values;
    }

    /**
     * The counter at the index (0 words received, 1 words sent, 12 CRC errors, 19 loss of signal,
     * 20 loss of sync, ...); 0 for a counter not kept.
     */
    public long getStatistic(int index)
    {
        return index < _values.length ? _values[index] : 0;
    }
}
