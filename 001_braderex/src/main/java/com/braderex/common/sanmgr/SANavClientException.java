/*
 * Checked exception that adds no message, cause or members of its own.
 */
package com.braderex.common.sanmgr;

public class SANavClientException extends Exception {
}
