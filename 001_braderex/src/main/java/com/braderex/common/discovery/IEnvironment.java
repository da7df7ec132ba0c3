package com.braderex.common.discovery;

import com.braderex.common.sanutil.IGuid;

/**
 * The discovered components, looked up by guid.
 */
public interface IEnvironment
{
    /** The component with that guid, or null when none is known. */
    public ISystemComponent findKnownedSystemComponents(IGuid guid);
}
