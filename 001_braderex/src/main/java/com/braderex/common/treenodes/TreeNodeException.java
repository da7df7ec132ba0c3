package com.braderex.common.treenodes;

/**
 * Thrown when an expression tree cannot be evaluated.
 */
public class TreeNodeException extends Exception
{
}
