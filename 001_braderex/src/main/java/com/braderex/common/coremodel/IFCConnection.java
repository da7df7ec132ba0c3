package com.braderex.common.coremodel;

/**
 * What a Fibre Channel port is attached by: a link or a loop.
 */
public interface IFCConnection extends ILogicalElement {
}
