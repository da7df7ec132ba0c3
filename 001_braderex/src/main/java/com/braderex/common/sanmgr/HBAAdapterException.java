/*
 * A checked exception with no message, fields or constructors of its own.
 */
package com.braderex.common.sanmgr;

public class HBAAdapterException extends Exception {
}
