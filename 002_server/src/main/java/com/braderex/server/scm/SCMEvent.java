package com.braderex.server.scm;

/**
 * The SCMEvent class is used to pass server control related event
 * notifications, such as service stopped, shutdown, close or logoff.
 */
public class SCMEvent
{
	/**
	 * Event codes carried as the id; the constructor does not check that a code is one of these
	 * four.
	 */
	public static final int JS_SERVICE_STOPPED = 1;
	public static final int JS_SHUTDOWN = 2;
	public static final int JS_CLOSE = 3;
	public static final int JS_LOGOFF = 4;

	private int id;

	public SCMEvent(int code)
	{
		id = code;
	}

	public int getID()
	{
		return id;
	}

	public String toString()
	{
		return new StringBuffer("SCMEvent - ID: ").append(getID()).toString();
	}
}
