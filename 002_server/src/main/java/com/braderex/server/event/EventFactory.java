/*
 * Static-only builder for software exception events. It appends Source, Level and IP fields in
 * that order to a FieldBuffer and hands the list to Event with an empty second argument. The
 * private constructor stops instantiation.
 */
package com.braderex.server.event;

import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldBuffer;
import com.braderex.common.util.IPUtil;

public class EventFactory
{
	private EventFactory()
	{
		
	}
	
	public static Event createSoftwareEvent(String description, EventLevel level)
	{
		Field field;
		FieldBuffer fb = new FieldBuffer();
		field = new Field("Source",  "BradeRex Server");
		fb.append(field);
		field = new Field("Level",  level);
		fb.append(field);
		// The IP field records this host's address as returned by IPUtil.
		field = new Field("IP",  IPUtil.getHostAddress());
		fb.append(field);
		Event event = new Event(
				EventType.SOFTWARE_EXCEPTION, 
				"", 
				description,
				fb.toList());
		return event;
	}
}
