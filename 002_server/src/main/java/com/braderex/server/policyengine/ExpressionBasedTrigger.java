/*
 * Holds the expression tree taken from an ExpressionBasedTriggerInfo and evaluates it against a
 * context, calling execute when the tree is true. EventBasedPolicyMgr casts its EVENT triggers to
 * this class.
 */
package com.braderex.server.policyengine;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.ExpressionBasedTriggerInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.treenodes.LogicalExpressionNode;
import com.braderex.common.treenodes.TreeNodeException;

import java.io.Serializable;

/**
 * A trigger that is based on event or property.
 *
 */
public class ExpressionBasedTrigger extends Trigger implements Serializable
{
    static final long serialVersionUID = 1L;
    
    private LogicalExpressionNode _treeNode = null;

    public ExpressionBasedTrigger(ExpressionBasedTriggerInfo expressionBasedTriggerInfo,
                                  TriggerType                triggerType)
            throws IllegalArgumentException
    {
        super(triggerType);

        // Accepts the PROPERTY or EVENT trigger types; any other type raises
        // IllegalArgumentException.
        if (triggerType != TriggerType.PROPERTY && triggerType != TriggerType.EVENT)
        {
            throw new IllegalArgumentException(getClass().getName()+", incorrect trigger type: "+triggerType);
        }

        _treeNode = expressionBasedTriggerInfo.getTreeNode();
    }

    public LogicalExpressionNode getTreeNode() {
        return _treeNode;
    }

    public boolean evaluate(IContext context)
    {
        boolean rc = false; // assume false until proven otherwise
        try
        {
            // Returns true only when the tree is true and execute completes without a caught
            // exception. A NullPointerException from either step yields false, so a policy whose
            // actions partly ran can still report false.
            rc = _treeNode.getValue(context);
            if(rc)
            {
               execute(context);
            }
           return rc;
        }
        catch (TreeNodeException tne)
        {
            // no point throwing exception back to TriggerMgr
           return false;
        }
        catch (NullPointerException npe)
        {
            return false;  // no such context has been specified for this property or event
        }
    }
}
