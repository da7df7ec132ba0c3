/*
 * Enumerates the kinds of value that policies, actions and contexts pass around, each with a
 * display name, a code from 0 to 10 and the Java class its values have. The same constants are
 * listed again in a private array, which getDataType walks to map a runtime value back to its type
 * by comparing classes.
 */
package com.braderex.common.datatype;

import com.braderex.common.event.EventLevel;
import com.braderex.common.performance.MeasureType;
import com.braderex.common.performance.ThresholdType;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.SwitchSelectorUtil;
import com.braderex.common.util.AbstractEnumeration;

/**
 * The type of a value that policies, actions and contexts handle, with the class of its values.
 */
public class DataType extends AbstractEnumeration {
    public static final DataType STRING = new DataType("String", 0, String.class);
    public static final DataType STRING_ARRAY = new DataType("String array", 1, String[].class);
    public static final DataType INTEGER = new DataType("Integer", 2, Integer.class);
    public static final DataType SWITCHMAP = new DataType("Switch map", 3, SwitchSelectorUtil.SwitchMap.class);
    public static final DataType EVENT_LEVEL = new DataType("Event level", 4, EventLevel.class);
    public static final DataType DEVICE_STATUS = new DataType("Device status", 5, DeviceStatus.class);
    public static final DataType DEVICE_TYPE = new DataType("Device type", 6, DeviceTypes.class);
    public static final DataType DISCOVERY_TYPE = new DataType("Discovery type", 7, DiscoveryType.class);
    public static final DataType MANAGED_DEVICE_TYPE = new DataType("Managed device type", 8, ManagedDeviceType.class);
    public static final DataType THRESHOLD_TYPE = new DataType("Threshold type", 9, ThresholdType.class);
    public static final DataType MEASURE_TYPE = new DataType("Measure type", 10, MeasureType.class);

    /**
     * getDataType searches only this array, so a constant added above but not here is never
     * returned for any value.
     */
    private static final DataType[] _ALL = { STRING, STRING_ARRAY, INTEGER, SWITCHMAP, EVENT_LEVEL,
        DEVICE_STATUS, DEVICE_TYPE, DISCOVERY_TYPE, MANAGED_DEVICE_TYPE, THRESHOLD_TYPE, MEASURE_TYPE };

    private final Class _typeClass;

    private DataType(String name, int code, Class typeClass) {
        super(name, code);
        _typeClass = typeClass;
    }

    public Class getTypeClass() {
        return _typeClass;
    }

    /**
     * The type whose value class is exactly the value's class; null for null or no such type.
     */
    public static DataType getDataType(Object value) {
        // Putting value != null in the loop test makes null skip the loop and return null; the ==
        // on classes needs an exact match, so an Integer gives INTEGER while a Long, or an
        // instance of any subclass of a listed class, gives null.
        for (int i = 0; value != null && i < _ALL.length; i++) {
            if (_ALL[i]._typeClass == value.getClass()) return _ALL[i];
        }
        return null;
    }
}
