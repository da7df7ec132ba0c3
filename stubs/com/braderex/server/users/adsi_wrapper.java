// Stand-in for the Active Directory (ADSI) sign-in wrapper, a native Windows service that is not
// rebuilt here: it authenticates nobody.
package com.braderex.server.users;

class adsi_wrapper
{
  /**
   * Returns "" when the directory accepts the user, else the error text; this stand-in has no
   * directory to ask, so it always gives an error.
   */
  static String process_authentication(String userID, String password)
  {
    return "Active Directory authentication is not available on this server";
  }
}
