package com.braderex.server.policyengine;

import com.braderex.common.macroengine.IContext;

/**
 * A listener for trigger.
 *
 */
public interface ITriggerListener
{
    /**
     * Triggered.
     *
     * @param context
     */
    void triggered(IContext context);
}
