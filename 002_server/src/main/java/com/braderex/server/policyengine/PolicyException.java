package com.braderex.server.policyengine;

import com.braderex.common.exception.ChainedException;

/**
 * A policy could not be added, removed, found or changed.
 */
public class PolicyException extends ChainedException
{
    /**
     * Carries a message only; this constructor chains no cause.
     */
    public PolicyException(String message)
    {
        super(message);
    }
}
