/*
 * Wraps another fundamental context and remembers the value and type it returned for each name, so
 * each name is read from the backing context only once.
 */
package com.braderex.server.policyengine;

import com.braderex.common.datatype.DataType;
import com.braderex.common.macroengine.IFundamentalContext;

import java.util.HashMap;
import java.util.Map;

class CachingContext implements IFundamentalContext {
	
	private IFundamentalContext _backingContext;
	private Map                 _cache;
	
	
	public CachingContext(IFundamentalContext backingContext) {
		super();
	
		_backingContext = backingContext;
		_cache 	        = new HashMap();
	}

	
	public Object getValue(String name) {
        
		_TypedValue v = (_TypedValue)_cache.get(name);

		// A cache miss fetches the value and the type together, so a later getType call for the
		// same name needs no second lookup.
		if (v == null) {
			Object     value;
			DataType   type;

			value = _backingContext.getValue(name);
			type  = _backingContext.getType(name);
			v = new _TypedValue(type, value);
			// The wrapper is stored even when the value is null, so a missing value is cached too
			// and is not fetched again.
			_cache.put(name, v);
		}

		return v.getValue();
	}


	public DataType getType(String name) {

		_TypedValue v = (_TypedValue)_cache.get(name);

		if (v == null) {
			Object     value;
			DataType   type;

			value = _backingContext.getValue(name);
			type  = _backingContext.getType(name);
			v = new _TypedValue(type, value);
			_cache.put(name, v);
		}


		return v.getType(); 
	}


	private class _TypedValue {
		
		private DataType _type;
		private Object   _value;

		
	    public _TypedValue(DataType type, Object value) {
			super();

			_type = type;
			_value = value;
		}

		
		public Object getValue() {
			return _value;
		}

		
		public DataType getType() {
			return _type;
		}

	}
}
