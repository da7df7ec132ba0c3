package com.braderex.server.event;

import com.braderex.common.event.EventLevel;
import com.braderex.common.util.AbstractEnumeration;

import java.text.MessageFormat;

/**
 * Immutable-looking trap description from the catalog; only the BradeRex flag can change after
 * construction. Level may be null if the caller passes null.
 */
public class EventInfo
{
    private String _vendor = null;
    private EventLevel _level = EventLevel.INFORMATIONAL; 
    private String _description = null;
    private String _detailDescription = null;
    private boolean _isBradeRexEvent = false;

    public EventInfo( String vendor,
        EventLevel level,
        String description,
        String detail )
    {	
	_vendor = vendor;
        _level = level;
        _description = description;
        _detailDescription = detail;
    }

    //
    // Get / Set Methods
    //

    public final String getVendor() { return _vendor; }
    public final EventLevel getLevel() { return _level; }
    public final String getDescription() { return _description; }
    public final String getDetailDescription() { return _detailDescription; }

    public final boolean isBradeRexEvent() { return _isBradeRexEvent; }
    public final void setBradeRexEvent( boolean braderexEvent )
    {
	_isBradeRexEvent = braderexEvent;
    }

    //
    // Misc public methods
    //

    public EventInfo copyWithDetail( Object[] eventContext )
    {
	String detail = null;
	if( _detailDescription != null )
	{
	    // The detail text is a MessageFormat pattern, so "{0}" takes eventContext[0]; a null
	    // detail stays null instead of being formatted.
	    detail = MessageFormat.format( _detailDescription, eventContext );
	}
	// Returns a new instance, and the BradeRex flag is not carried over, so the copy always
	// starts false.
	return new EventInfo( _vendor, _level, _description, detail );
    }

    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	// Level can be null when passed in, so it is checked before the cast to AbstractEnumeration.
	if( _level != null )
	    sb.append( ( (AbstractEnumeration)_level).getName() ).append( ":" );
	else
	    sb.append( "No level: " );
	// Null fields print as "null"; every field, including the last, is followed by a colon.
	sb.append( _vendor ).append( ":" );
	sb.append( _description ).append( ":" );
	sb.append( _detailDescription ).append( ":" );
	return sb.toString();
    }
}
