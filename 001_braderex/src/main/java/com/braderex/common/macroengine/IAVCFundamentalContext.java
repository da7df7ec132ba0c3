package com.braderex.common.macroengine;

import com.braderex.common.coremodel.IKey;

/**
 * The context of an attribute value change: the new values, plus the old ones and the element.
 */
public interface IAVCFundamentalContext extends IFundamentalContext {
    /**
     * getValue gives the new value; this gives the value from before the change.
     */
    public Object getOldValue(String name);

    public boolean attributeChanged(String name);

    /** The key of the element whose attribute changed. */
    public IKey getKey();
}
