/*
 * Adapts three native discovery calls to SwapiDiscoveryJavaInterface. Each method builds two fresh
 * lists and passes them, with the handle, to its native counterpart. The native code fills one
 * list with results and the other with status messages, then returns a status code. On status 0
 * the results are returned. On any other status the last status message is taken as detail and a
 * SwapiException is thrown. The methods share no state between calls, so they need no particular
 * call order.
 */
package com.braderex.server.swapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwapiDiscoveryJavaImplQlogicWin extends SwapiJObject implements Serializable, SwapiDiscoveryJavaInterface
{
	public List getTopology(SwapiHandle swapiHandle)throws SwapiException
	{
       	List statusMessageList = new ArrayList();
    	List attachedNodeList = new ArrayList();
    	String errorString; 
    	int status = 0;
    	
    	// The native call fills both lists itself and returns the status; only 0 counts as
    	// success.
    	status = nativeGetDiscTopology(swapiHandle, statusMessageList, attachedNodeList);
    	
    	if(status == 0)
    	{
    		// The messages are dropped on success, so any warnings the native side left there are
    		// never seen.
    		statusMessageList.clear();
    		return attachedNodeList;
    	}
    	
    	else
    	{
    		errorString = null;
    		// Only the last message is kept as detail. With an empty list the text ends in
    		// "native: null".
    		if(statusMessageList.size() > 0)
    			errorString = (String) statusMessageList.get(statusMessageList.size()-1);
    		
			statusMessageList.clear();
			
			// SwapiStatus.getSwapiStatus turns the raw code into the exception's status. The raw
			// number is also kept in the text, e.g. "getTopology() failed with error code -3,
			// native: ...".
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getTopology() failed with error code " + status + ", native: " + errorString);		
    	}    	
	}
	
	
	public SwapiUnitAttributes getUnitAttributes(SwapiHandle swapiHandle)throws SwapiException
	{
       	List statusMessageList = new ArrayList();
    	List unitAttributeList = new ArrayList();
    	String errorString; 
    	int status = 0;
    	
    	status = nativeGetDiscUnitAttributes(swapiHandle, statusMessageList, unitAttributeList);
    	
    	if(status == 0)
    	{
    		statusMessageList.clear();
    		// Only the first attribute object is used. An empty list gives null rather than an
    		// exception, so callers must check for null.
    		return unitAttributeList.size() > 0 ? (SwapiUnitAttributes)unitAttributeList.get(0) : null;
    	}
    	
    	else
    	{
    		errorString = null;
    		if(statusMessageList.size() > 0)
    			errorString = (String) statusMessageList.get(statusMessageList.size()-1);
    		
			statusMessageList.clear();
			
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getUnitAttributes() failed with error code " + status + ", native: " + errorString);		
    	}    	
		
	}
	
	public List getFabricUnits(SwapiHandle swapiHandle)throws SwapiException
	{
       	List statusMessageList = new ArrayList();
    	List fabricUnitList = new ArrayList();
    	String errorString; 
    	int status = 0;
    	
    	// Same contract as getTopology, with fabric units in place of attached nodes.
    	status = nativeGetDiscFabricUnits(swapiHandle, statusMessageList, fabricUnitList);
    	
    	if(status == 0)
    	{
    		statusMessageList.clear();
    		return fabricUnitList;
    	}
    	
    	else
    	{
    		errorString = null;
    		if(statusMessageList.size() > 0)
    			errorString = (String) statusMessageList.get(statusMessageList.size()-1);
    		
			statusMessageList.clear();
			
			throw new SwapiException(SwapiStatus.getSwapiStatus(status),
					"getFabricUnits() failed with error code " + status + ", native: " + errorString);		
    	}    	
		
	}
	
	
	//
	//  NATIVE METHODS
	//
	private native int nativeGetDiscTopology(SwapiHandle swapiHandle, List statusMessageList, List attachedNodeList);
	
	
	/**
	 * Expected to put at most one SwapiUnitAttributes in the list; getUnitAttributes reads only
	 * index 0.
	 */
	private native int nativeGetDiscUnitAttributes(SwapiHandle swapiHandle, List statusMessageList, List unitAttributeList);
	
	
	private native int nativeGetDiscFabricUnits(SwapiHandle swapiHandle, List statusMessageList, List fabricUnitList);
	
	

}
