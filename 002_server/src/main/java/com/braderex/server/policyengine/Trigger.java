/*
 * Base for triggers. Holds the trigger type and a list of ITriggerListener objects, and execute
 * passes a context to each listener in the order they were added. Adding, removing and copying
 * listeners all lock on the list itself.
 */
package com.braderex.server.policyengine;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.TriggerType;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public abstract class Trigger implements ITrigger, Serializable {
	static final long serialVersionUID = 1L;
	
	protected List _triggerListeners;
	private TriggerType _triggerType = null;
	 
	public Trigger(TriggerType triggerType) { 
		_triggerType = triggerType;
		_triggerListeners = new LinkedList();
	}
 		
	public TriggerType getTriggerType() {
		return _triggerType;
	}
	
	public void addTriggerListener(ITriggerListener listiner) {
		synchronized (_triggerListeners) {
			_triggerListeners.add(listiner);		 	
		}
	}
	
	public void removeTriggerListener(ITriggerListener listiner) {
		synchronized (_triggerListeners) {
			_triggerListeners.remove(listiner);		 	
		}
	}
	
	public void execute(IContext context) {
		ITriggerListener[] listenerArray = null;
		// copy under the lock, notify outside it
		synchronized (_triggerListeners) {
			listenerArray = new ITriggerListener[_triggerListeners.size()];
			_triggerListeners.toArray(listenerArray);
		}
		
		// The loop runs over the copy, so a listener may add or remove listeners inside triggered
		// without a ConcurrentModificationException; such changes apply from the next execute.
		for (int i = 0; i < listenerArray.length; i++) {
			listenerArray[i].triggered(context);
		}
	}
}
