/*
 * Exposes one attribute-value-change event as a read-only context: only the attribute named in the
 * event has a value, and a lookup of any other name gives null.
 */
package com.braderex.server.policyengine;

import com.braderex.common.coremodel.IAVCListener;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.datatype.DataType;
import com.braderex.common.macroengine.IAVCFundamentalContext;

public class AVCFundamentalContext implements IAVCFundamentalContext {

	private IAVCListener.IAVCEvent _avcEvent = null;

	
	public AVCFundamentalContext(IAVCListener.IAVCEvent avcEvent) {
		super();
		
		_avcEvent = avcEvent;
	}


	public Object getValue(String name) {
        Object value = null;
        
		if (attributeChanged(name)) {
		    value = _avcEvent.getNewValue();
		}        
		
        return value;
	}


	public DataType getType(String name) {
        // The type is derived from the new value, so it follows the same name filter as getValue.
        return DataType.getDataType(getValue(name)); 
	}


	public Object getOldValue(String name) {
		
        Object value = null;
		
		if (attributeChanged(name)) {
			value = _avcEvent.getOldValue();
		}

		return value;
	}


	public boolean attributeChanged(String name) {

		// The comparison is case-sensitive, and a null name gives false.
		if (_avcEvent.getAttribute().getName().equals(name)) {
		    return true;	
		}
        
		else {
			return false;
		}
	}

	
	public IKey getKey() {
		return _avcEvent.getME();
	}

}
