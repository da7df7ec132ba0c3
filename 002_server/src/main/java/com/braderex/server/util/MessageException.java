package com.braderex.server.util;

/**
 * Interface to be implemented by exceptions that can have specific message info
 */
public interface MessageException {
	/**
	 *  Return the KEY to the message
	 */
	public String getMessageKey();

	/**
	 *  Return any parameters to the message
	 */
	public Object[] getMessageArgs();
}
