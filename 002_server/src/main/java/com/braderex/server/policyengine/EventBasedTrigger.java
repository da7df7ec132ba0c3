/*
 * Evaluates a logical expression tree against a context and, when the tree yields true, runs the
 * trigger's execute step with that same context.
 */
package com.braderex.server.policyengine;

import com.braderex.common.exception.ChainedException;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.EventBasedTriggerInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.treenodes.LogicalExpressionNode;
import com.braderex.common.treenodes.TreeNodeException;

import java.io.Serializable;

/**
 * A trigger that is based on event.
 */
public class EventBasedTrigger extends Trigger implements Serializable
{
    static final long serialVersionUID = 1L;

    private LogicalExpressionNode _treeNode = null;

    public EventBasedTrigger(EventBasedTriggerInfo eventBasedTriggerInfo, TriggerType triggerType)
    throws IllegalArgumentException
    {
        super(triggerType);

        // Only the EVENT trigger type is accepted; any other type raises IllegalArgumentException
        // after the superclass has been built.
        if (triggerType != TriggerType.EVENT)
        {
            throw new IllegalArgumentException(getClass().getName() + ", incorrect trigger type: " + triggerType);
        }

        _treeNode = eventBasedTriggerInfo.getTreeNode();
    }

    public LogicalExpressionNode getTreeNode() {
        return _treeNode;
    }

    public boolean evaluate(IContext context)
    {
        boolean rc = false; // assume fail until proven otherwise
        try
        {
            // A TreeNodeException from the tree leaves rc false, so execute is not called and
            // false is returned; the stack trace is printed rather than thrown.
            rc = _treeNode.getValue(context);
            if(rc)
            {
               execute(context);
            }
        }
        catch(TreeNodeException tne)
        {
            ((ChainedException)tne).printStackTrace();
        }

        return rc;
    }
}
