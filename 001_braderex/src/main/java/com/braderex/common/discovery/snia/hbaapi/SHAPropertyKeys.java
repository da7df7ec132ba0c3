package com.braderex.common.discovery.snia.hbaapi;

/**
 * Marks the holders of the property keys of the SNIA HBA API collections ("A_NWWN_A0",
 * "PA_PWWN_A0P0", ...).
 */
public interface SHAPropertyKeys
{
}
