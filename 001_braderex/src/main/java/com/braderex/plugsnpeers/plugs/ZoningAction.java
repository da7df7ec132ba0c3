package com.braderex.plugsnpeers.plugs;

import com.braderex.common.datatype.DataType;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The zoning actions and the names of their parameters. A zone action request is a
 * FieldDefinitionGroup named after the action, with the fabric (an IFabric), the zone set to
 * activate (an IZoneSet) and the default zone action as fields.
 */
public final class ZoningAction {

    public static final String ACTIVATE_ZONE_SET = "Activate Zone Set";
    public static final String DISABLE_ZONING = "Disable Zoning";

    public static final String ENABLE_DEFAULT_ZONE = "Enable Default Zone";
    public static final String DISABLE_DEFAULT_ZONE = "Disable Default Zone";
    public static final String NO_CHANGE = "No Change";

    public static final String FABRIC_DEFINITION_NAME = "Fabric";
    public static final String ZONE_SET_DEFINITION_NAME = "Zone Set";
    public static final String DEFAULT_ZONE_DEFINITION_NAME = "Default Zone";

    private ZoningAction() {
    }

    /**
     * One definition per zone action, with empty values; fabric and zone set fields have no
     * DataType since their values are core model objects.
     */
    public static FieldDefinitionGroup[] createAllActions() {
        // Only these two zone actions are offered; every call builds new group objects.
        return new FieldDefinitionGroup[] {
            create(ACTIVATE_ZONE_SET, "Activate a zone set in a fabric", true),
            create(DISABLE_ZONING, "Disable zoning in a fabric", false)};
    }

    private static FieldDefinitionGroup create(String action, String description, boolean zoneSet) {
        List fieldDefs = new ArrayList();
        // The fabric field always comes first; type and default are null because the value is an
        // IFabric model object.
        fieldDefs.add(new FieldDefinition(FABRIC_DEFINITION_NAME, "Fabric to zone", (DataType) null, null));
        // Only Activate Zone Set gets a zone set field, so the default zone field is second for
        // Disable Zoning and third for Activate Zone Set.
        if (zoneSet)
            fieldDefs.add(new FieldDefinition(ZONE_SET_DEFINITION_NAME, "Zone set to activate", (DataType) null, null));
        // The default zone value is a string, one of the three constants, and starts as No Change.
        fieldDefs.add(new FieldDefinition(DEFAULT_ZONE_DEFINITION_NAME,
            "Default zone action: " + ENABLE_DEFAULT_ZONE + ", " + DISABLE_DEFAULT_ZONE + " or " + NO_CHANGE,
            DataType.STRING, NO_CHANGE));
        return new FieldDefinitionGroup(action, description, fieldDefs);
    }
}
