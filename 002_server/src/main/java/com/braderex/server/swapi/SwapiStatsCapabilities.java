/*
 * Collects what a statistics source reports it can do: whether rate statistics are supported, a
 * default rate interval, an ordered list of supported rate intervals and an ordered list of
 * statistic labels. Values are added one at a time and read back by index, with the matching count
 * methods giving the valid range of indexes. The text form walks both lists through those same
 * count and index getters.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

import java.util.ArrayList;
import java.util.List;

public class SwapiStatsCapabilities implements IPubliclyCloneable
{
    /**
     * Stays false and 0 until setSupportedFlagAndDefaultRateInterval or setStatsRateSupported is
     * called.
     */
    private boolean  _statsRateSupported = false;
    private long     _defaultRateInterval = 0;
    private List     _supportedRateIntervalList;
    private List     _statsLabelList;

    public SwapiStatsCapabilities()
    {
        _supportedRateIntervalList = new ArrayList();
        _statsLabelList = new ArrayList();
    }
    
    
    /**
     * The only way to set the default interval; it also overwrites the supported flag in the same
     * call.
     */
    public void
    setSupportedFlagAndDefaultRateInterval( boolean statsRateSupported,
                                            long defaultRateInterval )
    {
        _statsRateSupported  = statsRateSupported;
        _defaultRateInterval = defaultRateInterval;
    }
    
    public void
    addSupportedRateInterval( long supportedRateInterval )
    {
        // Stored boxed in the order added; duplicates are kept, so the count includes any repeated
        // values.
        _supportedRateIntervalList.add( new Long( supportedRateInterval ) );
    }
    
    
    /**
     * @return the number of the supported rate intervals.
     */
    public int
    getSupportedRateIntervalCount()
    {
        return _supportedRateIntervalList.size();
    }
    
    
    /**
     * @param index is the index of the supported rate interval. It must be between 0 and (getSupportedRateIntervalCount() - 1)
     * @return the supported rate interval.
     */
    public long
    getSupportedRateInterval( int index )
    {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to count minus 1,
        // and the value is unboxed back to a long.
        Long interval = (Long)_supportedRateIntervalList.get( index );
        return interval.longValue();
    }
    
    
    /**
     * @return the number of the supported statistical labels.
     */
    public int
    getStatsLabelCount()
    {
        return _statsLabelList.size();
    }
    
    
    public void
    addStatsLabel( int statsLabelCode )
    {
        // Stores the label that SwapiStatsLabel returns for the code, not the code itself, so
        // getStatsLabel hands back that object.
        _statsLabelList.add(SwapiStatsLabel.getSwapiStatsLabel(statsLabelCode));
    }
    
    
    /**
     * @param index is the index of the supported statistics label. It must be between 0 and (getStatsLabelCount() - 1)
     * @return the enumerated value for the statistics label.
     */
    public SwapiStatsLabel
    getStatsLabel( int index )
    {
        return (SwapiStatsLabel)_statsLabelList.get( index );
    }


    public boolean
    isStatsRateSupported()
    {
        return _statsRateSupported;
    }

    public void
    setStatsRateSupported( boolean statsRateSupported )
    {
        this._statsRateSupported = statsRateSupported;
    }

    public long
    getDefaultRateInterval()
    {
        return _defaultRateInterval;
    }
    
    
    public Object
    clone()
    {
        try {
            // Object.clone copies fields one by one, so the clone refers to the same two list
            // objects as this instance, and later add calls on either instance are seen by both.
            SwapiStatsCapabilities theClone = (SwapiStatsCapabilities)super.clone();
            return theClone;
        }
        catch ( CloneNotSupportedException ex ) {
        }
        return null;
    }
    
    
    public String
    toString()
    {
        return this.toString(0);
    }
    
    public String toString(int level)
    {
        String NL = "\n";
        String prefix = SwapiUtil.getPrefix(level);
        // For example, with rates supported, a default of 1000 and one interval of 500, the output
        // begins "Statistics rate supported: true", "Default rate interval: 1000", "Size of the
        // supported rates list: 1", "Supported rates interval(0): 500".
        StringBuffer sb = new StringBuffer(prefix+"Statistics rate supported: ");
        sb.append(this.isStatsRateSupported()).append(NL);

        sb.append(prefix+"Default rate interval: ").
        append(this.getDefaultRateInterval()).append(NL);
        
        sb.append(prefix+"Size of the supported rates list: ").append(this.getSupportedRateIntervalCount()).append(NL);
        for(int i=0; i<(this.getSupportedRateIntervalCount()); i++) {
            sb.append(prefix+"Supported rates interval("+i+"): ").append(this.getSupportedRateInterval(i)).append(NL);
        }
        
        sb.append(prefix+"Size of the label list: ").append(this.getStatsLabelCount()).append(NL);
        for(int i=0; i<(this.getStatsLabelCount()); i++) {
            // Prints each label through getName, so a null entry from addStatsLabel would throw
            // NullPointerException here.
            sb.append(prefix+"Label ("+i+"): ").append(this.getStatsLabel(i).getName()).append(NL);
        }
        return sb.toString();
    }
}
