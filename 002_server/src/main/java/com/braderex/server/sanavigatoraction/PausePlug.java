package com.braderex.server.sanavigatoraction;

import com.braderex.common.exception.IllegalParameterException;
import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.ActionResponseRecord;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

/**
 * This plug provides an implementation of the PauseAction.
 */
public final class PausePlug extends AbstractPlug implements IPlug {
    
    /**
     * Public constants used for the about() method.
     */
    public static final String PAUSE_CATEGORY = "Pause";
    
    /**
     * Information about this plug.  Uses the method inherited from 
     * AbstractPlug.
     */
    public Identification about() {
        return about(PAUSE_CATEGORY);
    }
    
    /**
     * Return the definitions of the PauseAction for each time unit.
     */
    public Capability[] capabilities() {
        // A single category is used for all three capabilities; what separates them is the group
        // name in each definition.
        Capability secondsCapability = new ActionCapability(PAUSE_CATEGORY, PauseAction.getDefinition(PauseAction.SECONDS_FIELD_NAME));
        Capability minutesCapability = new ActionCapability(PAUSE_CATEGORY, PauseAction.getDefinition(PauseAction.MINUTES_FIELD_NAME));
        Capability hoursCapability = new ActionCapability(PAUSE_CATEGORY, PauseAction.getDefinition(PauseAction.HOURS_FIELD_NAME));
        return new Capability[]{secondsCapability, minutesCapability,
                                hoursCapability};
    }

    /**
     * Delay according to the specification in the FieldDefinitionGroup.
     */
    public PlugResponseRecord executeAction(ActionCapability definition,
            long requestID, Object object) throws IllegalParameterException {
        // This blocks the calling thread for the full pause before "OK" is returned, so for the
        // Hours unit it can hold the thread for hours.
        PauseAction.delay(definition.getDefinition());
        return new PlugResponseRecord(
                "OK", 0L,
                new ActionResponseRecord(null, "OK", false));
    }
}
