/*
 * Advertises one "Report" action capability and runs it by calling ReportAction.generateReports
 * with the SAN manager passed to the constructor and the capability's definition group. The
 * capability array is built on the first capabilities() call and kept in a static field, so every
 * instance returns the same array. executeAction turns the boolean result into a response record:
 * "OK" when the reports were generated, or "Failed" with a message after logging a critical stack
 * trace.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.SANMgr;
import com.braderex.server.ServerCertificate;

import java.util.HashSet;
import java.util.Set;

/** ReportPlug is the plug for the {@link ReportAction}.
 */
public final class ReportPlug
extends AbstractPlug
implements IPlug {

  /**
   * Shared by all instances and filled on the first capabilities() call; later calls return this
   * same array.
   */
  private static Capability[] _capabilities = null;
  
  /**
   * Set once by the constructor and passed unchanged to every generateReports call.
   */
  private SANMgr _sanMgr = null;


  public ReportPlug(SANMgr sanMgr) {
    _sanMgr = sanMgr;
  }

  /** Implements {@link IPlug#about}
   * @see IPlug#about
   */
  public Identification about() {
    // Holds two entries, the server certificate singleton and a plain string, unlike the event
    // plugs, which list only the server certificate.
    Set certificates = new HashSet();
    certificates.add(ServerCertificate.getInstance());
    certificates.add("Logging Certificate");
    return new Identification("Report", "Braderex", 0, certificates);
  }

  /** Implements {@link IPlug#capabilities}
   * @see IPlug#capabilities
   */
  public Capability[] capabilities() {
    if (_capabilities == null) {
      _capabilities = new Capability[1];
      _capabilities[0] = new ActionCapability("Report", ReportAction.getDefinition());
    }
    return _capabilities;
  }

  /** Implements {@link AbstractPlug#executeAction}.
   * @see AbstractPlug#executeAction
   */
  protected PlugResponseRecord executeAction(final ActionCapability cap, long timeCritiera, Object parameters) 
  throws IllegalParameterException {
  	  
    // A false result is the only path to "Failed"; the message quotes the definition group so the
    // log shows which field values were in use.
    if (!ReportAction.generateReports(_sanMgr, cap.getDefinition()))
    {
    	String message = new StringBuffer().
			append("ReportPlug failed to carry out update for ActionCapability definition ").
			append(cap.getDefinition()).toString();
		  Debug.printStackTrace(Debug.CRITICAL, message);
	  
	    return new PlugResponseRecord("Failed",
		  						    0L,
    								new ActionResponseRecord(null, message, false));
    }
    else {
		return new PlugResponseRecord("OK",
								      0L,
									  new ActionResponseRecord(null, "OK", false));
    }
  }
}
