/*
 * Checked exception that carries only a message, with no cause.
 */
package com.braderex.server.performance;

public class InvalidDocumentException extends Exception
{
    public InvalidDocumentException(String msg)
    {
        super(msg);
    }
}
