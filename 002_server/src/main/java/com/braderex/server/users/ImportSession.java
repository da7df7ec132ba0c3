/*
 * Records one import request: a key, the owning ClientSession, a directory, a name and a SAN flag.
 * All values are set once in the constructor and only getters follow, which matches the IImmutable
 * marker.
 */
package com.braderex.server.users;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class ImportSession
    implements Serializable, IImmutable
{
	static final long serialVersionUID = 1;
	
    private long          _sessionKey;
    private ClientSession _clientSession = null;
    private String        _directory = null;
    private String        _name = null;
    /**
     * The default is always overwritten by the constructor.
     */
    private boolean       _san = true;    
    
    public ImportSession (long sessionKey, ClientSession cs, String directory, String name, boolean san)
	{
	  _sessionKey = sessionKey;
      _clientSession = cs;
      _directory = directory;
      _name = name;
      _san = san;
	}
    
    public long getSessionKey()
    {
        return(_sessionKey);
    }
    
    public ClientSession getClientSession()
    {
        return(_clientSession);
    }
    
    public String getDirectoryName()
    {
        return(_directory);
    }
    
    public String getName()
    {
        return(_name);
    }
    


    public boolean isSAN()
    {
        return(_san);
    }
    
    public String toString()
    {
    	StringBuffer sb = new StringBuffer(getClass().getName());
    	// The "san" or "plan" label goes right after the class name with no separator.
    	sb.append((_san ? "san   " : "plan   "));
    	    	
    	sb.append("key: ").append(_sessionKey);
    	// Reads the session's user ID, so toString needs a non-null session whose user is set.
    	sb.append("  client: ").append(_clientSession.getUser().getID());
    	sb.append("  dir: ").append(_directory);
    	sb.append("  name: ").append(_name);
    	
    	return(sb.toString());
    }
}
