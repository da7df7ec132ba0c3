/*
 * A serializable holder for the logical expression tree of a property trigger; the tree is fixed
 * at construction and has no setter.
 */
package com.braderex.common.policyengine;

import com.braderex.common.treenodes.LogicalExpressionNode;

import java.io.Serializable;

/**
 * Fires when the expression holds for property values.
 */
public class PropertyBasedTriggerInfo implements Serializable {
    static final long serialVersionUID = 1L;

    private LogicalExpressionNode _treeNode;

    public PropertyBasedTriggerInfo(LogicalExpressionNode treeNode) {
        _treeNode = treeNode;
    }

    public LogicalExpressionNode getTreeNode() {
        return _treeNode;
    }
}
