/*
 * Keeps the server's list of users in memory, checks login credentials against it, and writes it
 * out through the persistence engine under the key "userManager". Credential checks either compare
 * a stored password string or, on Windows with an ADSI-enabled license, look the user up by ID and
 * defer the password to an external ADSI call. Each add, change or remove edits the shared _users
 * list and then calls _save, which wraps that same list in a serializable memento. universeOpened
 * must run _restore before lookups can see persisted users. A nested transmogrifier restores and
 * re-saves the same memento key on its own.
 */
package com.braderex.server.users;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.exception.ValidationException;
import com.braderex.common.license.ILicense;
import com.braderex.common.license.LicenseException;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.platform.Platform;
import com.braderex.common.sanmgr.data.CredentialInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.sanmgr.data.UserException;
import com.braderex.common.util.CollectionsUtil;
import com.braderex.server.UserActionLoggingProxy;
import com.braderex.server.license.LicenseManager;
import com.braderex.transmogrifier.IPersistenceTransmogrifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class UserManager implements IUniverseChangeListener 
{
    private static final DebugTag       _TAG = BradeRexCommonConstants.USER_MANAGER_TAG;
    
    public static final String          STUB_USER     = "stubby";
    public static final String          STUB_PASSWORD = "password";

    /**
     * Created lazily by _getUsers and handed to mementos by reference, so saving serializes the
     * live list; _restore clears and refills it in place.
     */
    private List                        _users;
    
    /**
     * May be null, in which case failed-validation events are not sent and only debug output is
     * written.
     */
    private UserActionLoggingProxy      _userActionLoggingProxy = null;
    
    // persistence
    private static boolean              _universal = true;
    
    public UserManager( UserActionLoggingProxy userActionLoggingProxy )
    {
    	_userActionLoggingProxy = userActionLoggingProxy;
    }
    
    /**
     * Returns null without logging when either argument is null. Otherwise the local path throws
     * ValidationException for an unknown ID or a wrong password, and the ADSI path returns null
     * instead of throwing.
     */
    public User validateCredentials( String userID, String password ) throws ValidationException
    {
        User user = null;
        
        if ( userID != null && password != null )
        {
        	boolean adsiPlatform = false;

        	// ADSI is considered only on Windows; elsewhere the stored-password path is always
        	// used.
        	if(Platform.isWindowsPlatform())
        	{
        		ILicense license = null;

        		try
        		{
        			license = LicenseManager.getInstance().getLicenseInfo();
        		}
        		catch(LicenseException lex)
        		{
        	        Debug.printStackTrace( 
    					Debug.CRITICAL,
    					_TAG,
    					"Error getting license while validating user",
    					lex );
        		}

        		// A license lookup failure leaves license null, which falls back to the
        		// stored-password path rather than rejecting the login.
        		adsiPlatform = (license == null) ? false : license.isADSIEnabled();
        	}

			if(adsiPlatform)
			{
    			Debug.printStackTrace(
					Debug.CRITICAL,
					_TAG,
					"authenticate with adsi wrapper");

				// The user must exist locally by ID; the password itself is never compared against
				// the stored cipher text on this path.
				user = _validateCredentials(userID);
				if(user != null)
				{
					String result = adsi_wrapper.process_authentication(userID, password);
					// Any non-empty result is treated as an error message, so the locally found
					// user is discarded.
					if(result.length() != 0)
					{
			    		Debug.printStackTrace(
			    			Debug.CRITICAL,
							_TAG,
							"ADSI_Authentication Error" + result);

						user = null;
					}
				}
			}
			else
			{
	        	try
	        	{
	        		// With both arguments non-null this call either returns a user or throws, so
	        		// the null check below fires only after an ADSI rejection or a failed lookup.
	        		user = _validateCredentials(userID, password);
	        	}
	        	catch(ValidationException vex)
	        	{
	        		if(_userActionLoggingProxy != null)
	        		{
	        			FieldBuffer fields = new FieldBuffer();
	        			fields.append("Source", userID);
						Event failedToValidateUserEvent = new Event(
													EventType.USER_ACTION,
													EventType.USER_ACTION.getName(),
													"Failed to validate user",
													fields.toList(),
													EventLevel.INFORMATIONAL);

						_userActionLoggingProxy.serverEventOccurred( failedToValidateUserEvent );
	        		}
	
	        		Debug.println(
		    				Debug.CRITICAL,
		    				_TAG,
		    				vex.getMessage());
		    				
	        		// Rethrown after logging so callers still see why validation failed.
	        		throw vex;
	        	}
			}

	    	if(user == null)
	    	{
	    		if(_userActionLoggingProxy != null)
	    		{
	    			FieldBuffer fields = new FieldBuffer();
	    			fields.append("Source", userID);
					Event failedToValidateUserEvent = new Event(
												EventType.USER_ACTION,
												EventType.USER_ACTION.getName(),
												"Failed to validate user",
												fields.toList(),
												EventLevel.INFORMATIONAL);
					
					_userActionLoggingProxy.serverEventOccurred( failedToValidateUserEvent );
	    		}
	
	    		Debug.println(
	    			Debug.CRITICAL,
					_TAG,
					"User '" + userID + "' failed to validate credentials");
	    	}
        }
        
    	return user;
    }

    // password is already scrambled
    private User _validateCredentials( String userID, String encryptedPassword ) throws ValidationException
    {
        if ( userID != null && encryptedPassword != null )
        {
            for ( Iterator itr = _getUsers().iterator(); itr.hasNext(); )
            {
                User u = (User) itr.next();
                if ( u.getID() != null && u.getID().equals(userID) && u.getPasswordCipherText() != null && _matches(u.getPasswordCipherText(), encryptedPassword) )  
                {
    		        Debug.println(
    		    			Debug.INFORMATIONAL,
    		    			_TAG,
    		    			"User '" + userID + "' validated credentials");
    		    	return u;
                }
                else if ( u.getID() != null && u.getID().equals(userID) && ( u.getPasswordCipherText() == null || ! _matches(u.getPasswordCipherText(), encryptedPassword) ) )  
                {
                    throw new ValidationException("User " + userID + " is one of " + _getUsers().size() + " users, but password does not match", new CredentialInfo(userID,encryptedPassword));
                }
            }
            // Reached only when no stored user has this ID.
            throw new ValidationException("User " + userID + " not found in " + _getUsers().size() + " users",new CredentialInfo(userID, encryptedPassword));
        }
        return null;
    }

    // compares two strings in time that does not depend on where they differ
    private static boolean _matches( String expected, String actual )
    {
        // For example, expected "ab" and actual "abc" start with diff = 2 ^ 3 = 1, so they fail
        // however the characters compare.
        int expectedLength = expected.length();
        int actualLength = actual.length();
        int diff = expectedLength ^ actualLength;
        // The loop always runs over the full length of actual and cycles through expected by
        // modulo, so no early exit depends on where a mismatch occurs.
        for ( int i = 0; i < actualLength; i++ )
        {
            // An empty expected string compares each actual char against zero; two empty strings
            // give diff 0 and match.
            char c = ( expectedLength == 0 ) ? 0 : expected.charAt( i % expectedLength );
            diff |= c ^ actual.charAt(i);
        }
        return diff == 0;
    }
 	
    /**
     * Used only by the ADSI path; it matches on ID alone.
     */
    private User _validateCredentials( String userID )
    {
        for ( Iterator itr = _getUsers().iterator(); itr.hasNext(); )
        {
            User u = (User) itr.next();
            if ( u.getID() != null && u.getID().equals(userID) )  
            {
                Debug.println(
		            Debug.INFORMATIONAL,
		            _TAG,
		            "User '" + userID + "' validated credentials");
		        return u;
            }
        }
        return null;
    }
 	    
    /**
     * Returns the stored instance itself, not a copy, matched by ID. It assumes every stored user
     * has a non-null ID.
     */
    public User getOfficialUserInstance( User userCopy )
    {    	
   		for ( Iterator iter = _getUsers().iterator(); iter.hasNext(); )
    	{
    		User user = (User) iter.next();
    		if ( user.getID().equals(userCopy.getID()) )
    		{
    			return user;
    		}
    	}
        return null;
    }
  
    
    /**
     * Both guards match on ID. The stored object is a clone, and _save runs even if the list
     * rejects the add.
     */
    public synchronized void addUser( User user ) throws UserException
    {
        if ( getOfficialUserInstance(user) != null)
        {
            throw new UserException("User already exists: " + user);
        }
        
        if ( _duplicateID(user) )
        {
            throw new UserException("Tried to add duplicate user: " + user);
        }
		
    	// make a copy of the specified user so 
		// it is not referenced outside of the user manager
		user = (User)user.clone();
		if (!_getUsers().add(user))
        {
            Debug.println(
					Debug.INFORMATIONAL,
					_TAG,
					"UserManager failed to add user: " + user.toString() );
        }
        
        _save();
    }
    
    public synchronized void changeUser( User user ) throws UserException
    {
        User officialUser = getOfficialUserInstance( user );
        if ( officialUser == null )
            throw new UserException("Could not find user: " + user );
        
        // Copies the caller's fields into the stored instance, so anyone holding that instance
        // sees the change.
        officialUser.copy(user);
        
        _save();
    }
    
    /**
     * Unlike the other lookups, removal goes through List.remove and therefore User.equals, not ID
     * comparison. A null user returns without saving.
     */
    public synchronized void removeUser( User user ) throws UserException
    {
        Debug.println( Debug.CRITICAL, _TAG, "Trying to remove user: " + user );
     
        if ( user == null )
            return;
        
        int i = 0;
        // Logs every stored user to help diagnose equals mismatches when removal fails.
        for ( Iterator iter = _users.iterator(); iter.hasNext(); i++ )
        {
        	Object element = iter.next();
        	Debug.println(
                    Debug.CRITICAL,
                    _TAG,
                    "User " + i + ": " + element );
            
        }
    	
        Debug.println(
                Debug.CRITICAL,
                _TAG,
                "_users contains user: " + _users.contains(user) );
        
        Debug.println(
                Debug.CRITICAL,
                _TAG,
                "input user.equals element 0: " + user.equals(_users.get(0)) );
        
        boolean b = _users.remove(user);
        if ( !b )
        {
           Debug.println(
		            Debug.CRITICAL,
		            _TAG,
		           "Could not remove user " + user );
           
           Debug.println( Debug.CRITICAL, _TAG, "User 0: " + _users.get(0) );
           throw new UserException("Could not remove user: " + user );
        }
        
        _save();
    }
    
    // return all users in a different collection than the private collection
   	public List getUsers()
   	{
   		List users = new ArrayList();
   		try
   		{
   			CollectionsUtil.deepCopy( _getUsers(), users );
   		}
   		catch ( CloneNotSupportedException ex )
   		{
   			Debug.printStackTrace(
                  Debug.CRITICAL,
                  _TAG,
                  "Failed to clone user list", ex );
   		}
   		return users;
   	}
    
    /**
     * Synchronized so two first callers cannot each create a separate list.
     */
    private synchronized List _getUsers()
    {
        if ( _users == null )
        {
            _users = new ArrayList();
        }
        return _users;
    }
    
    private synchronized boolean _duplicateID( User user )
    {
        Collection users = _getUsers();
        String id = user.getID();
        for ( Iterator iter = users.iterator(); iter.hasNext(); )
        {
            User u = (User) iter.next();
            if ( u.getID().equals(id) )
                return true;
        }
        return false;
    }
    
    /**
     * Like getOfficialUserInstance, it returns the live stored object. This one holds the
     * manager's lock while it searches.
     */
    public synchronized User getUser( String id )
    {
    
        Collection users = _getUsers();
        for ( Iterator iter = users.iterator(); iter.hasNext(); )
        {
            User u = (User) iter.next();
            if ( u.getID().equals(id) )
                return u;
        }
        return null;
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer( "UserManager - \n");
        
        Iterator iter = _getUsers().iterator();
        while ( iter.hasNext() )
        {
            sb.append(iter.next().toString()).append('\n');
        }
        
        return sb.toString();
    }
    
    /**
     * The memento shares _users rather than copying it.
     */
    public synchronized Object getMemento()
    {
        return new _UserManagerMemento(_users);
    }
    
    /**
     * Called after each edit inside the caller's lock, so the list cannot change while the memento
     * is handed to the engine.
     */
    private synchronized void _save()
    {
        _UserManagerMemento memento = (_UserManagerMemento)getMemento();
        PersistenceEngine.getEngine().save("userManager", memento, _universal);
    }
    
    /**
     * A failed restore is only logged; the list is still cleared. If the memento is null, the
     * manager has no users.
     */
    private synchronized void _restore()
    {
        _UserManagerMemento memento = (_UserManagerMemento)PersistenceEngine.getEngine().restore("userManager", _UserManagerMemento.class, _universal);
        PersistenceEngine.PersistenceException e = PersistenceEngine.getEngine().status("userManager");
        if((e != null))
        {
            Debug.printStackTrace(
            		            Debug.CRITICAL,
            		            _TAG,
           "Failed to restore UserManager", e);
        }
        _getUsers().clear();
        if(memento!=null)
        {
            List users = memento.getUserList();

            for ( int i = 0; i < users.size(); i++ )
            {
                // Elements are added one by one into the existing list, so references taken
                // earlier through _getUsers remain valid.
                _getUsers().add( users.get(i) );
            }
        }
    }
    
    public void universeClosing()
    {
    }
    
    public void universeExporting()
    {
    }
    
    /**
     * Reloads users from storage, replacing whatever the list held before.
     */
    public void universeOpened()
    {
        _restore();
    }

    /**
     * Returns a new instance each time, each with its own memento field.
     */
    public static IPersistenceTransmogrifier getTransmogrifier()
    {
        return new _Transmogrifier();
    }

    /**
     * Moves the stored user data without a UserManager: universeOpened reads the memento into
     * _memento, and universeClosing writes it back. Closing before opening would save a null
     * memento.
     */
    private static class _Transmogrifier implements IPersistenceTransmogrifier
    {
        private _UserManagerMemento _memento = null;

        /* (non-Javadoc)
         * @see com.braderex.transmogrifier.IPersistenceTransmogrifier#isServer()
         */
        public boolean isServer()
        {
            return true;
        }

        /* (non-Javadoc)
         * @see com.braderex.transmogrifier.IPersistenceTransmogrifier#isClient()
         */
        public boolean isClient()
        {
            return false;
        }

        public void universeClosing() throws PersistenceEngine.PersistenceException
        {
            // The engine reports failure through status rather than an exception, so the status is
            // checked right after the save and thrown if present.
            PersistenceEngine.getEngine().save("userManager", _memento,_universal);
            PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status("userManager");
            if(ex == null)
                System.out.println("\tStore user info");
            else
                throw ex;
        }

        public void universeOpened() throws PersistenceEngine.PersistenceException
        {
            // The memento is kept until universeClosing; a failed status is logged and thrown,
            // even though the field has already been assigned.
            _memento = (_UserManagerMemento)PersistenceEngine.getEngine().restore("userManager", _UserManagerMemento.class,_universal);
            PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status("userManager");
            if(ex == null)
                System.out.println("\tFetch user info");
            else
            {
                Debug.printStackTrace(
            		Debug.CRITICAL,
            		_TAG,
            		"UserManager Transmogrifier failed universeOpen() ",
            		ex);

                throw ex;
            }
        }

        public void universeExporting() throws PersistenceEngine.PersistenceException
        {
        }

        public String toString()
        {
            return getClass().getName() + ": Migrate user data";
        }
    }
    
    /**
     * Serialized as the stored form of the user list; the fixed serialVersionUID keeps existing
     * saved data readable.
     */
    private static class _UserManagerMemento implements Serializable
    {
        static final long serialVersionUID = 1L;

        private List _users;

        
        _UserManagerMemento( List users )
        {
            _users = users;
        }
        
        List getUserList()
        {
            return _users;
        }    
    }        
}
