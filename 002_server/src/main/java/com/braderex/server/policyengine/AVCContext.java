/*
 * Supplies the policy engine with three kinds of context for one attribute-value-change event: the
 * event itself, the managed element it refers to, and the server-wide context. The event context
 * is built in the constructor. The device and system contexts are looked up on their first request
 * and then reused, so each lookup runs at most once per instance.
 */
package com.braderex.server.policyengine;

import com.braderex.common.coremodel.AVCEvent;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IAVCFundamentalContext;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.server.SANMgr;

public class AVCContext implements IContext {

	private IFundamentalContext     _meContext     = null;
	private IAVCFundamentalContext  _avcContext    = null;
	private IFundamentalContext     _systemContext = null;
	private IMEService	            _meService	   = null;
	private SANMgr                  _sanmgr        = null;
	/**
	 * Each flag is cleared before its lookup runs, so a lookup that finds nothing leaves a null
	 * context that later calls return without retrying.
	 */
	private boolean		            _firstReferenceToMEContext = true;
	private boolean                 _firstReferenceToSystemContext = true;

	
	public AVCContext(AVCEvent   avc,
			          IMEService meService,
					  SANMgr     sanmgr) {
		super();
		
		_meService	= meService;
		_sanmgr     = sanmgr;
		_avcContext	= new AVCFundamentalContext(avc);
	}

	
	public IFundamentalContext getContext(ContextType contextType) {
		
		if (contextType == ContextType.AVC) {
		    return _getAVCContext();	
		}
        
		else if (contextType == ContextType.DEVICE) {
			return _getMEContext();
		}

		else if (contextType == ContextType.SYSTEM) {
			return _getSystemContext();
		}
		
		else {
			// Any other context type, including null, yields no context.
			return null;
		}
	}

	private IAVCFundamentalContext _getAVCContext() {
		return _avcContext;
	}


	private IFundamentalContext _getMEContext() {
		
		if (_firstReferenceToMEContext) {
			_firstReferenceToMEContext = false;
			IKey                key = _avcContext.getKey();

			if (key != null) {
				IManagedElement me = _meService.getManagedElement(key);
                
				if (me != null) {
					// Device values go through a cache, so repeated reads of one attribute query
					// the managed element only once.
					_meContext = new CachingContext(new MEFundamentalContext(me));
				}
			}
		}
		
		return _meContext;
	}


	private IFundamentalContext _getSystemContext() {
		
		if (_firstReferenceToSystemContext) {
			_firstReferenceToSystemContext = false;
			_systemContext = _sanmgr.getServerContext();
		}

		return _systemContext;
	}

}
