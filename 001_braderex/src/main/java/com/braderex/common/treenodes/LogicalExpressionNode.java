package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;

import java.io.Serializable;

/**
 * The root of a policy trigger expression: a node that evaluates to true or false against a
 * context.
 */
public abstract class LogicalExpressionNode implements Serializable
{
    /**
     * Subclasses inherit Serializable, so every field of every node in a tree must be serializable
     * for the tree to be written.
     */
    static final long serialVersionUID = 1L;

    public abstract boolean getValue(IContext context) throws TreeNodeException;
}
