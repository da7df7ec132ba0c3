/*
 * Advertises a "User Action" event capability whose field group holds four string fields: source,
 * IP address, node WWN and port WWN, all with no default. Like the SAN event plug, it takes no
 * action, and both update methods answer "Incapable" whatever they receive. The container
 * reference is stored by setContainer and returned by getContainer, and nothing else here uses it.
 * capabilities() builds a new array and definition group on every call, so nothing is cached or
 * shared between callers.
 */
package com.braderex.server.sanavigatoraction;

import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.EventType;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.EventCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.ServerCertificate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** Plug for User Action Events
 */
public final class UserActionEventPlug
implements IPlug {
	
	/**
	 * Used as the plug's identification name; the field group is named after the USER_ACTION event
	 * type.
	 */
	public static final String USER_ACTION_EVENT_NAME = "User Action";

  // Data
  private IContainer _container = null;

  /** Implements {@link IPlug#about}
   * @see IPlug#about()
   */
  public Identification about() {
		// Identification uses the plug's event name with only the server certificate.
		return _about(USER_ACTION_EVENT_NAME);
  }

  /** Implements {@link IPlug#capabilities()}
   * @see IPlug#capabilities()
   */
  public Capability[] capabilities() {
    // A new EventCapability and definition group on each call.
    return new Capability[] {
      new EventCapability(_getDefinition())
    };
  }

  /** Implements {@link IPlug#setContainer}.
   * @see IPlug#setContainer
   */
  public void setContainer(IContainer container) {
    _container = container;
  }

  /** Implements {@link IPlug#getContainer}.
   * @see IPlug#getContainer
   */
  public IContainer getContainer() {
    return _container;
  }

  /** Implements {@link IPlug#update(Capability[], long)}.
   * @see IPlug#update(Capability[], long)
   */
  public PlugResponseRecord[] update(final Capability[] caps, long timeCriteria) {
		// The capabilities and time criteria are ignored, so exactly one record is returned even
		// for a null or empty array; its status is "Incapable" and its message "OK".
		PlugResponseRecord response = new PlugResponseRecord(
																					"Incapable",
																					0L,
																				  new ActionResponseRecord(
																				  	null,
																						"OK",
																						false));
		return new PlugResponseRecord[] {response};
  }

  /** Implements {@link IPlug#update(Capability, long, Object)}.
   * @see IPlug#update(Capability, long, Object)
   */
  public PlugResponseRecord update(Capability capability, long timeCriteria, Object message) {
		// All arguments are ignored, and each call builds a new "Incapable" record.
		return new PlugResponseRecord(
																					"Incapable",
																					0L,
																				  new ActionResponseRecord(
																				  	null,
																						"OK",
																						false));
  }

  //
  // Implementation Helpers
  //
  
  /**  Method that creates the value of {@link IPlug#about()}.
   *  @param actionName  the Name of the action.
   *  @return            the value of {@link IPlug#about()}.
   */
  private Identification _about(final String actionName) {
    // Only the server certificate singleton is listed.
    Set certificates = new HashSet();
    certificates.add(ServerCertificate.getInstance());
    return new Identification(actionName, "Braderex", 0, certificates);
  }
  
  /** Returns the User Action field definition.   
   */
  private FieldDefinitionGroup _getDefinition() {
  	FieldDefinitionGroup definition = null;

    // Fields are added in a fixed order: source, IP, WWN and port WWN.
    Collection params = new ArrayList();
    try {
      // Every field is a string starting as null, to be filled when an event is raised.
      params.add(new FieldDefinition("Source", "Source of the event", DataType.STRING, null)); 
      params.add(new FieldDefinition("IP", "Client's IP address", DataType.STRING, null));
      params.add(new FieldDefinition("WWN", "Node WWN", DataType.STRING, null));
      params.add(new FieldDefinition("PortWwn", "Port WWN", DataType.STRING, null));
    }
    catch (Exception e) {
    	  e.printStackTrace();
    	  Debug.printStackTrace(Debug.CRITICAL, "Failed to create User Action FieldDefinition");
    }
    
    // The group's name comes from EventType.USER_ACTION, not from USER_ACTION_EVENT_NAME.
    definition = new FieldDefinitionGroup(
    			EventType.USER_ACTION.getName(),
    			"Event that describes a user request action",
    			params);
    
	  return definition;

  }
}
