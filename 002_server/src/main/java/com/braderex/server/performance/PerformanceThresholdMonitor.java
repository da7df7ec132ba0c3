package com.braderex.server.performance;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.ILogicalElement;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.INetworkPort;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.performance.MeasureType;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;
import com.braderex.common.performance.ThresholdType;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.EventCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.server.SANMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class will monitor the switch ports' performance data and if any
 * performance data goes beyond the assigned threshold then sends out an event.
 *
 */
public class PerformanceThresholdMonitor implements IPerformanceListener, IPlug
{
	/**
	 * A reference object to the SANMgr
	 */
	SANMgr _sanMgr = null;

	/**
	 * A reference object to the performance manager instance
	 */
	PerformanceHistoryManager _performanceHistoryManager = null;

	//
  //  IPlug
   //
  private static final String VENDOR_NAME = "BradeRex";
  private static final String PERFORMANCE_THRESHOLD_MONITOR_NAME = "PerformanceThresholdMonitor";
  private static final int PERFORMANCE_THRESHOLD_MONITOR_VERSION = 1;
  private static final String PERFORMANCE_EVENT_NAME = "Performance Event";

	/**
	 * Constructor method
	 *
	 * @param sanMgr
	 * @param performanceHistoryManager
	 */
	public PerformanceThresholdMonitor(SANMgr sanMgr,PerformanceHistoryManager performanceHistoryManager)
	{
		// copy the passed in manager references to member variable.
		_sanMgr = sanMgr;
		// The listener is registered from inside the constructor, so callbacks may arrive before
		// any later setup by the caller.
		_performanceHistoryManager = performanceHistoryManager;

		//Register this view as a listener to the performance data manager
        _performanceHistoryManager.addPerformanceListener(this);

		// Checked after registration, so a null SANMgr still leaves this listener attached and
		// failing later in postEvent.
		if (_sanMgr == null)
			Debug.printStackTrace(Debug.CRITICAL, this.getClass().getName() + ", SANMgr is null");
    }

    /**
     * Performance event listener interface method implementation
     */
    public void performanceDataReady(PerformanceData pd, PerformanceThresholds pt,DataFiles df, IFCNode fcNode)
    {
        //
        // create a performance exceeded threshold handler to process the
        // incoming performance data
        //
				try
				{
            // A fresh handler is built for every callback, so no per-sample state is carried
            // between calls; a bad parameter is only printed and the sample produces no event.
            PerformanceThresholdHandler performanceThresholdHandler = new PerformanceThresholdHandler(this,fcNode,pd,df,pt);
            performanceThresholdHandler.testAndPostEvent();
				}
				catch(IllegalParameterException ipe)
				{
					ipe.printStackTrace();
				}
    }

		/**
		 * This code will creates and send an event to the SANMgr should contain the event conditions
		 *
		 * @param eventConditionType
		 * @param performanceDataType
		 * @param fcNode
		 * @param port
		 * @param description
		 */
	public void postEvent(int eventConditionType, int performanceDataType, IFCNode fcNode, int port, String description)
	{
			//	create the event
			long timeStamp = System.currentTimeMillis();
			// Field order does not change the event, but Type is added first and Key last; the IP
			// field is optional.
			List fields = new ArrayList();
			EventLevel level = EventLevel.NO_EVENT_LEVEL;

			// add event type
			fields.add(new Field("Type", EventType.PERFORMANCE));
			// add event level: conditions 1 and 4 are the critical (high/low) ones
			if (eventConditionType == 1
				|| eventConditionType == 4)
				level = EventLevel.FATAL;
			else
				level = EventLevel.WARNING;

			//ip address
			if ( ((IManagedElement)fcNode).isAttributeSet(Attribute.IPADDRESSES) )
			{
				// The node is cast to ILogicalElement only after the IPADDRESSES attribute is set;
				// of several addresses only the first is reported, and an empty array adds no IP
				// field.
				ILogicalElement fcLogicalElement = (ILogicalElement)fcNode;
				String[] addrs = fcLogicalElement.getIPAddresses();
				if (addrs.length > 0)
				{
					fields.add(new Field("IP", addrs[0]));
				}
			}
			else
			{
				// A node without addresses is logged but still gets its event, just with no IP
				// field.
				Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, this.getClass().getName()
						+ ", FCNode " + fcNode.getNodeWWN() + " does not have an IP address.");
			}

			// port number
			fields.add(new Field("PortNumber", new Integer(port)));
			// wwn
			fields.add(new Field ("WWN", fcNode.getNodeWWN()));
			// port wwn
			fields.add(new Field("PortWwn", _getPortWWN(fcNode, port)));
			// threshold type
      try
      {
				// Conditions outside 1..4 or measures outside 0..4 throw here, and the empty catch
				// drops only the fields not yet added, so the event still posts without
				// ThresholdType and/or MeasureType.
				ThresholdType tt = _getThresholdType(eventConditionType);
				fields.add(new Field("ThresholdType", tt));

				// measure type
				MeasureType mt = _getMeasureType(performanceDataType);
				fields.add(new Field("MeasureType", mt));
      }
      catch (Exception e)
      {
      }
			// source
			String source = ((IManagedElement)fcNode).getLabel();
			// The label is preferred, and the name is used when the label is null or empty.
			if(source == null || source.length() == 0)
				source = ((IManagedElement)fcNode).getName();
			fields.add(new Field("Source", source));
			
			//set key
			fields.add(new Field("Key", ((IManagedElement)fcNode).getKey()));
			
			Event event = new Event(
				EventType.PERFORMANCE,
				PERFORMANCE_EVENT_NAME,
				description,
				fields,
				timeStamp,
				level);


			// Throws if the node was built with a null SANMgr; the constructor only logs that
			// case.
			_sanMgr.getEventManager().eventOccurred(event);

	}
	/**
	 * It translates an event condition type (1..4) to the ThresholdType.ABC
	 * @param thresholdType
	 * @return
	 * @throws IllegalParameterException
	 */
	private ThresholdType _getThresholdType(int thresholdType)  throws IllegalParameterException
	{

		ThresholdType type = null;
		if (thresholdType == 1)
			type = ThresholdType.HF;
		else if (thresholdType == 2)
			type = ThresholdType.HW;
		else if (thresholdType == 3)
			type = ThresholdType.LW;
		else if (thresholdType == 4)
			type = ThresholdType.LF;
		else
			throw new IllegalParameterException("Un-supported threshold type: " + thresholdType);

		// Mapping is 1 HF, 2 HW, 3 LW, 4 LF; postEvent's FATAL test relies on 1 and 4 being the HF
		// and LF cases.
		return type;
	}
	/**
	 * It translates a performance data type (0..4) to MeasureType.[ABC]
	 * @param measure
	 * @return
	 * @throws IllegalParameterException
	 */
	private MeasureType _getMeasureType(int measure)  throws IllegalParameterException
	{

		MeasureType type = null;
		if (measure == 0)
			type = MeasureType.TX;
		else if (measure == 1)
			type = MeasureType.RX;
		else if (measure == 2)
			type = MeasureType.LOS;
		else if (measure == 3)
			type = MeasureType.OOS;
		else if (measure == 4)
			type = MeasureType.CRC;
		else
			throw new IllegalParameterException("Un-supported measure type: " + measure);

		// Mapping is 0 TX, 1 RX, 2 LOS, 3 OOS, 4 CRC, in the same order as the MeasureType field
		// description.
		return type;
	}

	/**
	 * This method obtains from the fcNode the port WWN by looping thru the
	 * list of all the ports and comparing with the portNumber passed in
	 *
	 * @param fcNode
	 * @param portNumber
	 * @return
	 */
	private String _getPortWWN(IFCNode fcNode, int portNumber)
	{
		// retrieve this node's ports
		IFCPort[] fcPorts = fcNode.getPorts();
		String portWWN = null;

		for (int i=0; i<fcPorts.length; i++)
		{
			// Port numbers are compared as shorts, so a port argument above 32767 wraps before the
			// match; the first port with an equal number wins.
			if (((INetworkPort)fcPorts[i]).getPortNumber() == (short)portNumber)
			{
				portWWN = fcPorts[i].getPortWWN();
				break;
			}
		}

		// Null when no port of the node carries this number; the null is still added as the
		// PortWwn field.
		return portWWN;
	}

	//
	// IPlug stuff
	//
	private static IContainer _container = null;
	/**
	 * These are static, so every instance shares one identification, capability set and container.
	 */
	private static Identification _id = null;
	private static Capability[] _capabilities = null;
	private static FieldDefinitionGroup _trapEventDefinition = null;

	private static String _urlHints = null;


	static FieldDefinitionGroup getPerformanceThresholdEventDefinition()
	{
		// Lazy creation is not synchronized; two first callers may both build a group, and the
		// last write wins.
		if (_trapEventDefinition == null)
		{
			Collection fieldDefs = new ArrayList();
			// If one definition is rejected, the rest of the list is skipped and the group is
			// built with only the definitions added so far.
			try
      {
				fieldDefs.add(new FieldDefinition("ThresholdType",
						"Threshold type, i.e. High Critical ..",
						DataType.THRESHOLD_TYPE, ThresholdType.HF));

				fieldDefs.add(new FieldDefinition("MeasureType",
						"Measure type, i.e. TX, RX, LOS, OOS, CRC",
						DataType.MEASURE_TYPE, MeasureType.TX));

				fieldDefs.add(new FieldDefinition("PortNumber",
						"Port number",
						DataType.INTEGER, null));

				fieldDefs.add(new FieldDefinition("IP",
						"IP Address of the device",DataType.STRING,null));

				fieldDefs.add(new FieldDefinition("Source",
						"Name or Label of the device that this event is sent",
						DataType.STRING,null));

				fieldDefs.add(new FieldDefinition("WWN",
																					"Node WWN",
																					DataType.STRING,null));

				fieldDefs.add(new FieldDefinition(("PortWwn"),
																					"Port WWN",
																					DataType.STRING,null));

			}
      catch (IllegalArgumentException iae)
      {
				iae.printStackTrace();
			}
			// The group name comes from EventType.PERFORMANCE, the same type stamped on every
			// posted event.
			_trapEventDefinition = new FieldDefinitionGroup (EventType.PERFORMANCE.getName(),
				"BradeRex Performance Threshold Exceed Event",
				fieldDefs);
		}
		return _trapEventDefinition;
  }
   

  /**
   * Describes identification of this plug.
   * A <code>about</code> method implementation is required based on the IPlug
   * interface definition.
   *
   * @return An <code>Identification</code> value containing plug
   * identification.
   * @see com.braderex.plugsnpeers.plugs.IPlug
   */
  public Identification about()
  {
    // Built once on first call and reused; like the other lazy statics, it is not guarded against
    // concurrent first calls.
    if (_id == null)
  	_id = new Identification(PERFORMANCE_THRESHOLD_MONITOR_NAME, VENDOR_NAME, PERFORMANCE_THRESHOLD_MONITOR_VERSION,null);
    return _id;
  }

   /**
   * Describes the plug's capabilities.
	 * A capabilities method implementation is required based on the IPlug
   * interface definition.
   *
   * @return a <code>Capability[]</code> containing Capabilities  the plug has
   * defined.
   * @see IPlug
	 * @see com.braderex.plugsnpeers.plugs.Capability
   */
   public Capability[] capabilities()
   {
     if (_capabilities == null)
     {
       _capabilities = new Capability[1];
       // The single capability wraps the shared event definition, so both are created together on
       // first call.
       _capabilities[0] = new EventCapability (getPerformanceThresholdEventDefinition()); 
     }
     return _capabilities;
   }

  /**
   * Sets the plug's container.
   * Allows the container to initialize the plug and provide access to core services.
   * @param newContainer The container into which this plug is being installed.
   * @see com.braderex.plugsnpeers.plugs.IContainer
   */
   public void setContainer(IContainer newContainer)
   {
     // The container is static, so installing any instance replaces it for all instances.
     _container = newContainer;
   }
  /**
   * Gets the plug's container.
   * Allows for possibility of re-initialization and of a plug being installed in multiple
   * containers.
   * @return An <code>IContainer</code> value.
   * @see com.braderex.plugsnpeers.plugs.IContainer
   */
   public IContainer getContainer()
   {
     return _container;
   }
  /**
  * The container's request for a plug to refresh its own internal representation to
  * the extent the plug is capable and required.
  * @param requirements The container's representation of the Capabilities that the plug
  * holds.
  * @param freshness The maximum age of the items updated (or replaced).
  * If 0, a complete refresh and reset is required; the plug should update its
  * data (for example, flush an cache it may have and get
  * variable data from the most recent source).
  * It is acceptable, of course, if a plug maintains no data.
 */
 public PlugResponseRecord[] update(Capability[] requirements, long freshness)
 {
   // A null requirements array throws here; an empty one gives an empty response array.
   int len = requirements.length;
   PlugResponseRecord[] responsesA = new PlugResponseRecord[len];
   for (int i=0; i<len; i++)
   {
     responsesA[i] = update(requirements[i], freshness, null);
   }
   return responsesA;
  }
  /**
   * This plug keeps no refreshable data, so freshness and parameters are ignored and only the
   * capability kind decides the answer.
   */
  public PlugResponseRecord update (Capability requirement, long freshness, Object parameters)
  {
     if (! (requirement instanceof EventCapability))
     {
         // Any capability other than an EventCapability, including null, answers "Failed".
         return new PlugResponseRecord("Failed", 0L, null);
     }
     return new PlugResponseRecord("OK", 0L, null);
   }
  public static void main (String[] args)
  {
  }
}
