package com.braderex.plugsnpeers.plugs;

/**
 * Surveys the address range of its connection and reports the devices found there by OID.
 */
public class DiscoverySurveyCapability extends Capability {
}
