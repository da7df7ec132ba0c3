package com.braderex.plugsnpeers.plugs;

/**
 * A plug that discovers devices; deployed discovery plugs are found by this type.
 */
public interface IDiscoveryPlug extends IPlug {
}
