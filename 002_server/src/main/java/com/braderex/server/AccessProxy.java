package com.braderex.server;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ChainedException;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.PermissionException;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.server.users.ClientSession;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * AccessProxy intercepts calls to the SAN manager service, verifies the client session given by the
 * token in the first argument and checks the role of the client before forwarding the call to an
 * implementation of <code>ISanMgr</code>.
 * @see com.braderex.common.sanmgr.ISanMgr
 */
public final class AccessProxy implements InvocationHandler
{
  private SANMgr _sanmgr = null;
  private ISanMgr _callTarget = null;
  private String _serverIP = null;

  /**
   * Constructor.
   * @param sanmgr The parent service in which this object is created and used.
   * @param callTarget The object to which the proxy forwards requests, after it granted the permission.
   * @param serverIP The IP address of the server, used to allow/disallow actions that are allowed locally only.
   */
  AccessProxy(SANMgr sanmgr, ISanMgr callTarget, String serverIP)
  {
    _sanmgr = sanmgr;
    _callTarget = callTarget;
    _serverIP = serverIP;
  }


  /**
   * The method that implements and enforces the access policy.
   * The first argument is a Long token given to the RMI clients when logged-on. This token is used to
   * validate every call of a client, including the logoff.
   * The method is forwarded to the call target only if the role of the client permits it.
   * @see java.lang.reflect.Proxy
   */
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
  {
    Long clientTokenLong  = null;

    try
    {
      // A null or empty argument array fails here with an exception other than ClassCastException,
      // and a null token fails on the next line; only a wrong type is reported as a bad token.
      clientTokenLong = (Long) args[0];
    }
    catch (ClassCastException e)
    {
      Debug.printStackTrace(Debug.CRITICAL, e);
      throw new SANMgrException("First parameter was not a Long client token", e);
    }

    long clientToken = clientTokenLong.longValue();

    // Every call, including logoff, must map to a live session; an unknown or expired token yields
    // null.
    ClientSession cs = _sanmgr.getClientManager().getClientSession(clientToken);

    if (cs == null)
    {
      ChainedException ce = new SANMgrException( "Can't verify client with token " +
        clientToken + ", failure of " + method.getName());
      ce.snapshot();
      throw ce;
    }

    int role = cs.getRole();

    // the shutdown action is available for a client of any role, but only from the server's own IP address
    if (method.getName().equals("shutdown"))
    {
      if (!_serverIP.equals(cs.getIP()))
      {
        throw new SANMgrException("Failed access check",
          new PermissionException(role, "Only local clients can shut down server"));
      }
    }
    else if (role == 2) // admin: full access
    {
    }
    else if (role == 1)
    {
      // Matching is by method name only, so every overload of a listed name is allowed for browse
      // clients.
      int index = _BROWSE_ACCESS_LIST.indexOf(method.getName());
      if (index < 0) // not found in the browse list
      {
        throw new SANMgrException("Failed access check",
          new PermissionException(role, "Access required: Admin"));
      }
    }
    else if (role == 0)
      throw new SANMgrException("Failed access check",
        new PermissionException(role, "Access required: Browse"));

    try
    {
      return method.invoke(_callTarget, args);
    }
    catch (InvocationTargetException ex)
    {
      // Rethrowing the target's own exception lets clients see the declared exception types
      // instead of a reflection wrapper.
      if (ex.getTargetException() != null)
        throw ex.getTargetException();
      else
        throw ex;
    }
    catch (Exception ex)
    {
      // Reaching here means the reflective call itself failed, such as an access or argument
      // mismatch, not the target method.
      Debug.printStackTrace(Debug.CRITICAL,
        "Exception in AccessController invoking method "+method.getName(), ex);
      throw new SANMgrException(ex);
    }
  }

  private static final String[] _BROWSE_ACCESS_METHODS =
  {
    "getDiscoveryInfo",
    "getHourlyPersistedPerformanceData",
    "getPersistedPerformanceData",
    "getTrapRecipients",
    "getPlans",
    "openPlan",
    "getHBAInfo",
    "getLicenseInfo",
    "getEventNotificationInfo",
    "isEmailServerRunning",
    "getUsers",
    "exportSAN",
    "getExportSetupInfo",
    "logUserActionEvent",
    "getLoginInfo",
    "selectView",
    "getEvents",
    "getEventCapabilities",
    "getActionCapabilities",
    "getNextFileTransferPacket",
    "cancelFileTransferSession",
    "getUserProperty",
    "getReportsTemplateList",
    "getFilesList",
    "getReport",
    "copyDriver",
    "getImagesInfo",
    "getZoningInfo",
    "getPolicies",
    "getViews",
    "getDefaultView",
    "getView",
    "generateUID",
    "getActiveSessions",
    "changeUser"
  };

  /**
   * Filled once from the array in the static block below; a name added to the array is picked up
   * without other changes.
   */
  private static final List _BROWSE_ACCESS_LIST = new ArrayList();

  static
  {
    int len = _BROWSE_ACCESS_METHODS.length;
    for (int i=0; i<len; i++)
      _BROWSE_ACCESS_LIST.add(_BROWSE_ACCESS_METHODS[i]);
  }
}
