/*
 * Declares a public class that has no fields and no methods.
 */
package com.braderex.server.policyengine;

public class SystemCachingContext
{
}
