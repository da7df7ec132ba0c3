package com.braderex.common.coremodel;

/**
 * A management application found on the network.
 */
public interface IApplication extends ILogicalElement {
}
