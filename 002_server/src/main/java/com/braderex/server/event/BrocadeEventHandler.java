/*
 * Turns traps from one vendor's switches into EventInfo that carries trap-specific detail.
 * getEventInfo first fetches the base catalog entry. It then calls getDetailEventObjectArray,
 * which checks the varbind count expected for the specific trap code and copies or converts
 * selected varbinds. Finally it passes that array to copyWithDetail. The static helpers map
 * numeric codes carried in varbinds to labels, with a default label for any other value.
 */
package com.braderex.server.event;

import com.braderex.common.debug.Debug;
import com.braderex.server.snmp.SnmpTrapMessage;

public class BrocadeEventHandler extends EventHandler
{
	/**
	 * Specific trap codes used as switch labels in getDetailEventObjectArray; final instance
	 * fields with constant initialisers are compile-time constants, so Java accepts them as case
	 * labels.
	 */
	final public int swFault							= 1;
	final public int swSensorScn						= 2;
	final public int swFCPortScn						= 3;
	final public int swEventTrap						= 4;
	final public int swFabricWatchTrap					= 5;
	final public int swTrackChangesTrap					= 6;
	
	
	/**
	 * Types 1 to 3 get a label; 0, negatives and anything above 3 get the default label.
	 */
	static public String swSensorTypeToString(int type)
	{
		String	s;
		switch (type)
		{
		case 1:
			s = new String("temperature");
			break;
		case 2:
			s = new String("fan");
			break;
		case 3:
			s = new String("power supply");
			break;
		default:
			s = new String("unkonwn");
		}
		return s;
	}

	public BrocadeEventHandler(String vendor, SnmpTrapMessage trapMessage)
	{
		super(vendor, trapMessage);
	}

	public EventInfo getEventInfo()
	{
		EventInfo eventInfo = super.getEventInfo();
		// No catalog entry for this vendor.generic.specific key means no event, and callers must
		// handle the null.
		if (eventInfo == null)
		{
			return null;
		}
		// This may be null when there are no varbinds or the count is wrong, and it is passed to
		// copyWithDetail as is.
		Object[] eventContext = getDetailEventObjectArray();
		EventInfo eventInfoDetail = eventInfo.copyWithDetail(eventContext);

		String key = new StringBuffer().append(getVendor()).append(".").append(
		getGenericTrap()).append(".").append(getSpecificTrap()).toString();
		// Only generic code 6 with specific code 3 is rebuilt, using the detail description for
		// both the third and fourth constructor arguments; every other key returns the detailed
		// copy.
		if (key.equals("Brocade.6.3"))
		{
			return new EventInfo(eventInfoDetail.getVendor(), eventInfoDetail
			.getLevel(), eventInfoDetail.getDetailDescription(), eventInfoDetail
			.getDetailDescription());
		} else
		{
			return eventInfoDetail;
		}
	}
	
	/**
	 * Returns null when there are no varbinds or the count does not match the trap code. When the
	 * trap is not enterprise-specific, or the code is unrecognised, it returns an all-null array
	 * as long as the varbind list.
	 */
	public Object[] getDetailEventObjectArray()
	{
		// check varbinds size
		int size = getVarbindSize();
		if (size == 0)
		{
			return null;
		}
		// Slots no case fills stay null; for swSensorScn only indices 0 and 4 are set, leaving 1
		// to 3 null.
		Object[] oa = new Object[getVarbindSize()];
		

		if (isSpecificTrap())
		{
			switch (super.getSpecificTrap())
			{
			case swFault:
				{
					if (size != 1) return null;
					
					oa[0] = swDiagResultToString(getVarbindIntValue(0));
				}
				break;
			case swSensorScn:
				{
					if (size != 5) return null;
					
					oa[0] = swSensorStatusToString(getVarbindIntValue(0));
					oa[4] = getVarbindValue(4);
				}
				break;
			case swFCPortScn:
				{
					if (size != 2) return null;
					
					oa[0] = swFCPortOpStatusToString(getVarbindIntValue(0));
					// The second varbind is shifted down by one, so a port number of 1 in the trap
					// becomes 0 here.
					oa[1] = new Integer(getVarbindIntValue(1) - 1);
				}
				break;
			case swEventTrap:
				{
					if (size != 5) return null;
					
					oa[0] = getVarbindValue(0); // swEventTrapLevel
					oa[1] = getVarbindValue(1); // swEventTrapData
					oa[2] = getVarbindValue(2); // swEventTrapTime
					oa[4] = getVarbindValue(4); // swEventTrapDescr
					
				}
				break;
			case swFabricWatchTrap:
				{
					if (size != 8) return null;
					
					oa[0] = getVarbindValue(0); // swFwAlarmType
					oa[1] = getVarbindValue(1); // swFwAlarmLevel
					oa[2] = getVarbindValue(2); // swFwAlarmID
					oa[3] = getVarbindValue(3); // swFwAlarmCount
					oa[4] = getVarbindValue(4); // swFwAlarmPortNum
					oa[5] = getVarbindValue(5); // swFwThreshold
					oa[6] = getVarbindValue(6); // swFwCurrentVal
					oa[7] = getVarbindValue(7); // swFwValInXScnds
				}
				break;
			case swTrackChangesTrap:
				{
					if (size != 1) return null;
					
					oa[0] = getVarbindValue(0); // swTrackChangesChassisChangedFlag
				}
				break;
			default:
				// An unrecognised code is logged at critical level, but the method still returns
				// the array.
				Debug.printStackTrace(Debug.CRITICAL, "Unrecognized case: "+ super.getSpecificTrap());
			}// end of switch
		}

		return oa;
	}
	
	/**
	 * Statuses 1 to 6 have labels; 0 and anything above 6 get the default.
	 */
	static public String swSensorStatusToString(int status)
	{
		String	s;
		switch (status)
		{
		case 1:
			s = new String("unknown");
			break;
		case 2:
			s = new String("faulty");
			break;
		case 3:
			s = new String("below-min");
			break;
		case 4:
			s = new String("nominal");
			break;
		case 5:
			s = new String("above-max");
			break;
		case 6:
			s = new String("absent");
			break;
		default:
			s = new String("unkonwn");
		}
		return s;
	}	
	
	static public String swDiagResultToString(int result)
	{
		String	s;
		switch (result)
		{
		case 1:
			s = new String("switch ok");
			break;
		case 2:
			s = new String("switch central memory fault");
			break;
		case 3:
			s = new String("switch embedded port fault");
			break;
		default:
			s = new String("unkonwn");
		}
		return s;
	}


	
	static public String swEventLevelToString(int level)
	{
		String	s;
		switch (level)
		{
			case 1:
				s = new String("critical");
				break;
			case 2:
				s = new String("error");
				break;
			case 3:
				s = new String("warning");
				break;
			case 4:
				s = new String("informational");
				break;
			case 5:
				s = new String("debug");
				break;
			default:
				s = new String("unkonwn");
		}
		return s;
	}
	
	/**
	 * This helper alone treats 0 as a defined value.
	 */
	static public String swFCPortOpStatusToString(int status)
	{
		String	s;
		switch (status)
		{
			case 0:
				s = new String("unknown");
				break;
			case 1:
				s = new String("online");
				break;
			case 2:
				s = new String("offline");
				break;
			case 3:
				s = new String("testing");
				break;
			case 4:
				s = new String("faulty");
				break;
			default:
				s = new String("unkonwn");
		}
		return s;
	}
}
