/*
 * Declares one combined threshold check and five separate ones, each taking no arguments and
 * returning nothing.
 */
package com.braderex.server.performance;

public interface IPerformanceThresholdHandler {
   public void testAndPostEvent();
   public void txTestAndPostEvent();
   public void rxTestAndPostEvent();
   public void losTestAndPostEvent();
   public void oosTestAndPostEvent();
   public void crcTestAndPostEvent();
}
