package com.braderex.server.policyengine;

import com.braderex.common.datatype.DataType;
import com.braderex.common.macroengine.IFundamentalContext;
import com.braderex.common.policyengine.UserContextInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.sanmgr.data.UserRoleType;
import com.braderex.server.SANMgr;

public class UserContext implements IFundamentalContext {
	private User _user = null;
	private SANMgr _sanmgr = null;
	
	public UserContext(User user, SANMgr sanmgr) {
		_user = user;
		_sanmgr = sanmgr;
	}
	
	/**
	 * Get a value for the data with the specified name, within the context.
	 *
	 * @param		name				the name of the data
	 */
	public Object getValue(String name) {
		// With no user, every name resolves to null.
		if (_user == null) {
			return null;
		}
		
		if ("ID".equals(name)) {
			return _user.getID();
		
		} else if ("Role".equals(name)) {
			// Only role codes 2 and 1 map to a role type; any other code gives null.
			int role = _user.getRole();
			if (role == 2) {
				return UserRoleType.ADMIN;
			} else if (role == 1) {
				return UserRoleType.BROWSE;
			} else {
				return null;
			}
			
		} else if ("Clients For This User".equals(name)) {
			// Needs a non-null SANMgr, unlike the other names.
			return new Integer(_sanmgr.getClientManager().getSessionCount(_user.getID()));
			
		} else if ("Email Address".equals(name)) {
			return _user.getEmailAddress();
		}
		
		return null;
	}
	
	/**
	 * Get the type of a named data corresponding to this context.
	 *
	 * @param		name				the name of the data
	 */
	public DataType getType(String name) {
		return UserContextInfo.getType(name);
	}
}
