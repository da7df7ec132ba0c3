package com.braderex.common.treenodes;

import com.braderex.common.exception.ChainedException;

/**
 * Thrown when an expression tree cannot be evaluated.
 */
public class TreeNodeException extends ChainedException
{
}
