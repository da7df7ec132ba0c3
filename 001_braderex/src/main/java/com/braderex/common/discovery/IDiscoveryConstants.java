/*
 * Declares no constants or methods; a class implementing it gains nothing.
 */
package com.braderex.common.discovery;

public interface IDiscoveryConstants
{
}
