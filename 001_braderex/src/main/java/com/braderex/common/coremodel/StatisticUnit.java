package com.braderex.common.coremodel;

import java.io.Serializable;

/**
 * The last two samples of a counter, each with the time it was taken.
 */
public class StatisticUnit implements Serializable, Cloneable {
    /**
     * Only the latest sample and the one before it are kept.
     */
    Object _newData;
    Object _oldData;
    long _newUpdateTime;
    long _oldUpdateTime;

    StatisticUnit(Object data, long time) {
        _newData = data;
        _newUpdateTime = time;
    }

    public long newUpdateTime() {
        return _newUpdateTime;
    }

    public long oldUpdateTime() {
        return _oldUpdateTime;
    }

    /** This sample taken after the previous unit's: the previous one's new sample becomes old. */
    StatisticUnit after(StatisticUnit previous) {
        if (previous == null) {
            return this;
        }
        // A sample no later than the stored one is dropped, and the stored unit is returned
        // unchanged.
        if (previous._newUpdateTime >= _newUpdateTime) {
            return previous;
        }
        try {
            // The clone shares the data objects; the previous unit's old sample is discarded.
            StatisticUnit unit = (StatisticUnit) clone();
            unit._oldData = previous._newData;
            unit._oldUpdateTime = previous._newUpdateTime;
            return unit;
        }
        catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.toString());
        }
    }

    public String toString() {
        return _newData + "@" + _newUpdateTime + " (" + _oldData + "@" + _oldUpdateTime + ")";
    }
}
