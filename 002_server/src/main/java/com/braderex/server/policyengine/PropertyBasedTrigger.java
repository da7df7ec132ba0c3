/*
 * Holds a logical expression tree and fires its policy when the tree evaluates true. The
 * constructor accepts only TriggerType.PROPERTY and takes the tree from the info object. evaluate
 * computes the tree against the given context and calls the inherited execute only on a true
 * result.
 */
package com.braderex.server.policyengine;

import com.braderex.common.exception.ChainedException;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.PropertyBasedTriggerInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.treenodes.LogicalExpressionNode;
import com.braderex.common.treenodes.TreeNodeException;

import java.io.Serializable;

public class PropertyBasedTrigger 	extends Trigger
									implements Serializable
{
    static final long serialVersionUID = 1L;	
	
	private LogicalExpressionNode _treeNode = null;
		
	public PropertyBasedTrigger (PropertyBasedTriggerInfo propertyBasedTriggerInfo, TriggerType triggerType)
		throws
		    IllegalArgumentException
	{
		super (triggerType);
		
		if (triggerType != TriggerType.PROPERTY)
		    throw new IllegalArgumentException(
				       getClass().getName() + ", incorrect trigger type: " + triggerType);
		    
		    _treeNode = propertyBasedTriggerInfo.getTreeNode();
	}
		
	public LogicalExpressionNode getTreeNode()
		{ return _treeNode; }
	
	/**
	 * A TreeNodeException is printed and false is returned; any other exception, including one
	 * from execute, propagates to the caller.
	 */
	public boolean evaluate (IContext context)
	{
		boolean rc = false;
		try 
		{
			rc = _treeNode.getValue(context);
			if (rc){
				execute (context);
			}
		}
		catch (TreeNodeException tne)
		{
			tne.printStackTrace();
		}
		
		return rc; 
	}
}
