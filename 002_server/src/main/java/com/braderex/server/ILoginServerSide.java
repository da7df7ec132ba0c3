package com.braderex.server;

import com.braderex.common.exception.ValidationException;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.ISANMgrListener;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.LoginInfo;

import java.rmi.RemoteException;

/**
 * Server side login.
 */

public interface ILoginServerSide extends ILogin
{
  /**
   * Login with a user name and a password.
   * @param userName the user name.
   * @param password the password (open text)
   * @param listener Listener for callbacks
   * @param remoteServerIP the IP address of the remote server
   * @return the login information
   * @see com.braderex.common.sanmgr.ISANMgrListener
   */
  LoginInfo login(String userName,
    String password, ISANMgrListener listener, String remoteServerIP)
    throws RemoteException, ValidationException, SANMgrException;
}
