/*
 * Declares a single contract for zone members that can render themselves as hexadecimal strings.
 */
package com.braderex.server.swapi;

public interface ISwapiRealZoneMember
{
	public String getZoneMemberInHexString();
}
