package com.braderex.common.system;

import com.braderex.common.sanutil.IPropertyCollection;

import java.util.Iterator;

/**
 * Device properties of a model, by device key.
 */
public interface IPropertyFacade
{
    public Iterator getKeys();

    /**
     * The key is one of the device keys that getKeys returns.
     */
    public IPropertyCollection getPropertyCollection(Object key);
}
