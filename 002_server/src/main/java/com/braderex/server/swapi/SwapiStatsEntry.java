/*
 * Pairs one statistics label with a 64-bit signed value. The label can be given directly or
 * resolved from an integer code, and the entry copies its value object when it is cloned.
 */
package com.braderex.server.swapi;

import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

public class SwapiStatsEntry implements Serializable ,IPubliclyCloneable
{
    static final long serialVersionUID = 1L;
    
    private SwapiStatsLabel _label = null;
    private SwapiINT64  _value = null;
    
    
    public SwapiStatsEntry( SwapiStatsLabel label, SwapiINT64  value )
    {
        _label = label;
        _value = value;
    }
    
    public SwapiStatsEntry( int labelCode, SwapiINT64  value )
    {
        // Resolves the code through SwapiStatsLabel, so the entry holds whatever that lookup
        // returns for the code.
        _label = SwapiStatsLabel.getSwapiStatsLabel( labelCode );
        _value = value;
    }    
    
    /**
     * @return the enumerated value for the SWAPI statistics label.
     */
    public SwapiStatsLabel
    getLabel()
    {
        return _label;
    }
    
    
    /**
     * @return the Statistics value as a 64-bit signed integer.
     */
    public SwapiINT64
    getValue()
    {
        return _value;
    }
    
    
    /**
     * Returns clone of this object.
     */
    public Object
    clone()
    {
        try {
            SwapiStatsEntry theClone = (SwapiStatsEntry)super.clone();
            // The label reference is shared with the original, while the value gets its own copy.
            // A null value given to a constructor makes this line throw NullPointerException.
            theClone._value = (SwapiINT64)_value.clone();
            return theClone;
                }
        catch ( CloneNotSupportedException ex ) {
        }
        return null;
    }
}
