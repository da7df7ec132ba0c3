/*
 * Runs zoning commands on a switch over a telnet CLI, allowing one zoner per switch IP address
 * across all instances at a time. A caller first invokes login, which waits for and claims the
 * switch's slot in a shared map, then opens and logs in a telnet session; execute sends commands
 * over that session; logout ends the session, releases the slot and wakes waiting zoners.
 * Subclasses use execute to implement zone and getAllZoneInfo. Session failures are turned into
 * ZoningException carrying a ZoneResponse code.
 */
package com.braderex.server.device;

import com.jscape.inet.telnet.TelnetException;
import com.jscape.inet.telnet.TelnetOutputStream;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class CLIZoner {
	
	private TelnetSession _session;	
	protected String _ipAddress;
	/**
	 * Shared by every instance and also used as the lock and wait monitor; a switch IP present as
	 * a key means some zoner currently holds that switch.
	 */
	private static Map _activeZoners = new HashMap(); //Switch IP Address->Boolean

	private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("CLIZoner",IDiscoverer.DISCOVERY_DEBUG_TAG);
	private static final int TELNET_SO_TIMEOUT = 5000;

	public final void login(Connection connection,String loginPrompt,String telnetPrompt,String defaultUid,String defaultPasswd)
		throws ZoningException
	{
		IP_Connection ipconn = (IP_Connection)connection;
		SimpleIPAddrItem ipItem = ipconn.getIpAddr();
		_ipAddress = ipItem.getIP();
		String uid    = ipItem.getTelnetUserName(); //Try to use specified Uid an Pswd
		String passwd = ipItem.getTelnetPassword();
		
		// Both flags are needed later to choose the error code when login fails.
		boolean nouid=false;boolean nopasswd=false;
		if(uid==null || uid.trim().equals("")){
			uid = defaultUid;
			nouid= true;
		}
		if(passwd==null || passwd.trim().equals("")){
			passwd = defaultPasswd;
			nopasswd = true;
		}
		
		// Only one zoner should be talking over a given connection at a time.
		synchronized(CLIZoner._activeZoners){
			// Rechecked after each wake-up because notifyAll wakes every waiter, and only the
			// first to reacquire the lock finds the key absent and claims it.
			while(CLIZoner._activeZoners.get(_ipAddress)!=null){
				try{
					CLIZoner._activeZoners.wait();
				}
				catch(InterruptedException ie){
				}
			}
			//Okay, we have exclusive use of this switch's CLI connection			
			//Mark this switch as in use:
			CLIZoner._activeZoners.put(_ipAddress,Boolean.TRUE);
		}

		// The session is opened only after the slot is claimed, so two zoners never open sessions
		// to one switch at once.
		_session = new TelnetSession(_ipAddress,loginPrompt,telnetPrompt);
		_session.setSocketTimeout(CLIZoner.TELNET_SO_TIMEOUT);
		_session.connect();
		try
		{
			_session.login(uid,passwd);
		}
		catch(TelnetException e)
		{
			ZoneResponse zr=null;
	    	// Code 1025 is chosen only when both uid and password fell back to defaults; for
	    	// example, a given user name with a blank password yields 1024.
	    	if (nouid && nopasswd)
	        {
    			Debug.println(
					Debug.CRITICAL,
					DEBUG_TAG,"CLIZoner: "+_ipAddress+" telnet failed at login.  Check userID/password");
    			zr= new ZoneResponse(1025,"");
	        }
	        else
	        {
	        	Debug.println(
					Debug.CRITICAL,
					DEBUG_TAG,"CLIZoner: Could not establish a telnet session to " + _ipAddress);
	        	zr= new ZoneResponse(1024,"");
	        }
			throw new ZoningException(zr,"");
		}
		catch(IOException e){
			Debug.println(
				Debug.CRITICAL,
				DEBUG_TAG,"CLIZoner: IO error occurred while logging in to "+_ipAddress);
			ZoneResponse zr=new ZoneResponse(-256,"");
			throw new ZoningException(zr,"");
		}
		Debug.println(
			Debug.INFORMATIONAL,
			DEBUG_TAG,"CLIZoner: Login to "+_ipAddress+"...[SUCCESS]");
	}
	
	/**
	 * Errors while sending cmd are printed and not propagated, and the slot is released even when
	 * no session exists.
	 */
	public final void logout(String cmd){
		//Make an exception, if any, thrown be logout not be propagted. Simply log it.
		if(_session!=null){
			try{
				if(_session.isLoggedIn()){
					((TelnetOutputStream)_session.getOutputStream()).println(cmd);
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			_session.disconnect();
			_session = null;
		}
		synchronized(CLIZoner._activeZoners){
			CLIZoner._activeZoners.remove(_ipAddress);
			// Wakes every login blocked on any switch; each rechecks its own IP.
			CLIZoner._activeZoners.notifyAll();	
		}
		Debug.println(
			Debug.INFORMATIONAL,
			DEBUG_TAG,"CLIZoner "+_ipAddress+": Logout of CLI...[SUCCESS]");
	}
	
	public final void setSocketTimeout(int timeout){
		if(_session!=null){
			_session.setSocketTimeout(timeout);
		}
	}
	
	/**
	 * Any failure, including an unopened session, becomes a ZoningException with code -256 and the
	 * exception's message.
	 */
	protected final String execute(String cmd) throws ZoningException{
		String response=null;
		try{
			response = _session.execute(cmd);
		}
		catch(Exception e){
			ZoneResponse zr=new ZoneResponse(-256,e.getMessage());
			throw new ZoningException(zr,"CLIZoner "+_ipAddress+": Exception occurred while executing "+cmd);
		}
		return response;			
	}
	
	protected final String execute(String cmd,String errorTag) throws ZoningException{
		String response=null;
		int index=-1;
		try{
			response = _session.execute(cmd);
			index=response.indexOf(errorTag);		      	
		}
		catch(Exception e){
			ZoneResponse zr=new ZoneResponse(-256,e.getMessage());
			throw new ZoningException(zr,"CLIZoner "+_ipAddress+": Exception occurred while executing "+cmd);
		}
		// A response of "ok Error: bad zone" with errorTag "Error" throws with the text "Error:
		// bad zone", cut from the first occurrence of the tag onward.
		if(index!=-1){
			response=response.substring(index);
			ZoneResponse zr= new ZoneResponse(-256,response);
			throw new ZoningException(zr,"CLIZoner "+_ipAddress+": "+response);
		}
		return response;
	}
	
	/**
	 * Both abstract methods are expected to run between login and logout, using execute.
	 */
	public abstract boolean getAllZoneInfo(Connection connection,Fabric fabric,Collection zones)  throws ZoningException;
	public abstract PlugResponseRecord zone(String cmd,String zsAlias,Connection connection,IFabric fabric, IZoneSet newzoneset)  throws ZoningException;

}
