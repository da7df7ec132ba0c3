package com.braderex.common.discovery;

import com.braderex.common.sanutil.IGuid;

/**
 * A connection from a port of one system component to a port of another; port numbers are
 * 1-based.
 */
public interface IConnection
{
    /**
     * The port on this connection's own component, 1-based like the target's.
     */
    public int getSourcePortNum();

    public IGuid getTargetGuid();

    public int getTargetPortNum();
}
