/*
 * Discovery operations run on an open SwapiHandle; SwapiDiscoveryJavaImplQlogicWin implements them
 * over native calls.
 */
package com.braderex.server.swapi;

import java.util.List;

public interface SwapiDiscoveryJavaInterface
{
	public SwapiUnitAttributes getUnitAttributes(SwapiHandle swapiHandle)throws SwapiException;
	
	public List getTopology(SwapiHandle swapiHandle)throws SwapiException;
	
	public List getFabricUnits(SwapiHandle swapiHandle)throws SwapiException;
}
