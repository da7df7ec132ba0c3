package com.braderex.server.policyengine;

import com.braderex.common.policyengine.TriggerType;

/**
 * A trigger determines the circumstances under which actions are invoked.
 *
 */
public interface ITrigger
{
    TriggerType getTriggerType();
    /**
     * Listeners are the parties notified when the trigger fires.
     */
    void addTriggerListener(ITriggerListener listener);
    void removeTriggerListener(ITriggerListener listener);
}
