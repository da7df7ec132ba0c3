/*
 * Opens telnet sessions through the QuickTelnet client and, after each connect, sets TCP_NODELAY
 * off on the underlying socket, so Nagle's algorithm may coalesce small writes.
 */
package com.braderex.server.device;

import com.jscape.inet.telnet.QuickTelnet;
import com.jscape.inet.telnet.Telnet;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;

public class TelnetSession extends QuickTelnet
{
	public static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("TelnetSession", IDiscoverer.DISCOVERY_DEBUG_TAG);
	
	public TelnetSession(String host, String loginPrompt, String prompt)
	{
		super(host, loginPrompt, prompt);
	} 

	public TelnetSession(String host, int port, String loginPrompt, String prompt)
	{
		super(host, port, loginPrompt, prompt);
	}

	public void connect()
	{
		super.connect();
		try
		{
			// The socket is null-checked before use; a failure while setting the option is only
			// logged and does not fail the connection.
			if (null != ((Telnet) this).socket )
			{
				((Telnet) this).socket.setTcpNoDelay(false);
			}
		}
		catch ( Exception e ){
			Debug.printStackTrace(Debug.INFORMATIONAL, DEBUG_TAG, e.getMessage(), e);
		}
	}
}
