/*
 * Describes one link from a source device port to a target device port, together with its port
 * type.
 */
package com.braderex.server.report.adapter;

public interface IDeviceConnection
{
    public Object getSourceKey();
    public int getSourcePortNumber();
    public Object getTargetKey();
    public int getTargetPortNumber();
    public int getPortType();
}
