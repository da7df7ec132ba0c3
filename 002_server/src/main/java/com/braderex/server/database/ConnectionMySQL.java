/*
 * Opens, tests and closes JDBC connections to a MySQL server. makeConnection loads the driver by
 * class name and connects to the server's "mysql" database at the given host and port.
 * checkConnection uses it to open a connection and close it straight away, as a reachability and
 * login test. closeConnection releases a statement and a connection, and only logs any failure to
 * close them.
 */
package com.braderex.server.database;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.sanmgr.SANMgrException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionMySQL {

  public static Connection  makeConnection(String hostname, String port,
  										           String userName, String password)
                            throws SQLException 
  {
                            	
	Connection mysqlConn = null;

    try {
        // Loading the driver class registers it with DriverManager, so that getConnection below
        // can find a driver for the jdbc URL.
        Class.forName("org.gjt.mm.mysql.Driver");
    } catch(ClassNotFoundException e) {
    	Debug.println(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,
	       e.getMessage());
        // The missing-driver case is logged and rethrown as an SQLException, so callers only have
        // to handle the one exception type this method declares.
        throw new SQLException("Unable to load driver class");
    }

	String defaultDB = "/mysql";
	String colon = ":";

	String connectionString = new StringBuffer("jdbc:MySQL://").append(
		hostname).append(colon).append(port).append(defaultDB).toString();
		
		//jdbc:mysql://<hostname>:<port>/database
		
	mysqlConn = DriverManager.getConnection(connectionString, userName,
		password);
		
    return mysqlConn;

  }
  //==========================================================================

   public static boolean checkConnection(String hostname, String port,
   							             String userName, String password ) 
   							             throws SANMgrException {
   							              
    Connection dbConnect = null;

    try {
        Class.forName("org.gjt.mm.mysql.Driver");

		// Any connection or login failure raised here is caught below and turned into a
		// SANMgrException, so callers see an exception rather than false.
		dbConnect = makeConnection(hostname, port, userName, password);
		
        if( dbConnect == null )
          return( false );
        else {
		  // Only reachability matters, so the connection is closed at once and a null statement is
		  // passed, which closeConnection skips.
		  closeConnection(dbConnect, null);
          return( true );
        }

    } catch (ClassNotFoundException e) {
    	Debug.println(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,
          e.getMessage());
        throw new SANMgrException("Unable to load driver class " + e);
    } catch (SQLException ex) {
    	Debug.println(Debug.CRITICAL, BradeRexCommonConstants.DATABASE_TAG,
          ex.getMessage());
        throw new SANMgrException("Unable to load driver class " + ex);
    }
  }//========================================================================

  public static void closeConnection( Connection conn, Statement stmt) 
  {
	// Either argument may be null, and when both are null nothing is done.
	if (conn != null || stmt != null) {
		try {
			// The statement is closed before the connection it was created from.
			if (stmt != null) { stmt.close(); }
  			if (conn != null) { conn.close(); }
		} catch(SQLException sqlex) {
			// Close failures are logged (message, SQLState, vendor error code) but never rethrown,
			// so this can be called from cleanup code without raising a new exception.
			Debug.println(Debug.INFORMATIONAL, 
				BradeRexCommonConstants.DATABASE_TAG, 
				new StringBuffer("***ERROR MSG ").append(
				sqlex.getMessage()).toString());
				
			Debug.println(Debug.INFORMATIONAL, 
			  BradeRexCommonConstants.DATABASE_TAG,
			  new StringBuffer("***ERROR SQLSTATE ").append
			  (sqlex.getSQLState()).toString());
				
			Debug.println(Debug.INFORMATIONAL, 
			  BradeRexCommonConstants.DATABASE_TAG,
			  new StringBuffer("***ERROR SQL ERROR CODE ").append
			  (sqlex.getErrorCode()).toString() );		   
		}//END catch(SQLException...	
				
	}//END if (conn != null || stmt != null
  }//END closeConnection()
    
}//END ConnectionMySQL
