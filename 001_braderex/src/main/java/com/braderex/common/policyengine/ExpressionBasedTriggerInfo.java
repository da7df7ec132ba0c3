package com.braderex.common.policyengine;

import com.braderex.common.treenodes.LogicalExpressionNode;

import java.io.Serializable;

/**
 * Fires when the expression holds; for event policies, on events of the given type code.
 */
public class ExpressionBasedTriggerInfo implements Serializable {
    /**
     * A fixed version so both ends of serialization agree on this class.
     */
    static final long serialVersionUID = 1L;

    private LogicalExpressionNode _treeNode;
    private int _typeCode;

    public ExpressionBasedTriggerInfo(LogicalExpressionNode treeNode, int typeCode) {
        _treeNode = treeNode;
        _typeCode = typeCode;
    }

    public LogicalExpressionNode getTreeNode() {
        return _treeNode;
    }

    /** The EventType code of the events this trigger listens to. */
    public int getTypeCode() {
        return _typeCode;
    }

    public String toString() {
        // The expression's own toString followed by the code, e.g. "... (event type 5)".
        return _treeNode + " (event type " + _typeCode + ")";
    }
}
