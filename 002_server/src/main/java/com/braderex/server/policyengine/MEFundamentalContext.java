/*
 * Exposes a managed element's attributes as a fundamental context, looking up each name as an
 * attribute of that element.
 */
package com.braderex.server.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.MEException;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.IFundamentalContext;

/**
 * Implements IFundamentalContext interface for managed elements.
 *
 */
public class MEFundamentalContext implements IFundamentalContext
{
    private IManagedElement _element = null;

    public MEFundamentalContext(IManagedElement element)
    {
        _element = element;
    }

    public Object getValue(String name)
    {
        Object value = null;
        try     
        {
            // An MEException during the lookup is logged at critical level, and the method returns
            // null instead of propagating it.
            value = _element.getAttributeValue(Attribute.create(name));
        }
        catch(MEException mee)
        {
            Debug.println(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG,
                this.getClass().getName() + ", " + mee.toString());
        }
        return value;
    }

    public DataType getType(String name)
    {
        // The type is inferred from the fetched value, so each call repeats the attribute lookup;
        // MEContext wraps this class in a CachingContext.
        return DataType.getDataType(this.getValue(name));
    }
}
