/*
 * Holds, as compile-time constants, the dotted object identifiers of a Fibre Channel management
 * MIB subtree and the integer codes that its enumerated columns report, for SNMP discovery code in
 * this package. The string constants nest. Each identifier is its parent plus one more arc: groups
 * sit under the objects branch, a table sits under a group, each table has an entry at arc 1, and
 * the columns sit under that entry. The int constants come in groups, one per enumerated column,
 * and the comment on each group names the column it decodes. There are no methods and no mutable
 * state, so callers just read the fields.
 */
package com.braderex.server.discovery.mibs;

/**
 * Every member is a static final field set from a literal, so Java treats each one as a
 * compile-time constant and copies its value into every class that reads it. If you edit a value
 * here, recompile every class that uses it, or those classes keep the old value. The class holds
 * no instance state.
 */
public class FA31 {

    /**
     * These are the root arcs shared by all identifiers below. Each later constant spells out its
     * full dotted prefix instead of building on these fields, so changing a prefix means editing
     * every string that contains it.
     */
    static final public String OIDinternet = "1.3.6.1";
    static final public String OIDmgmt = "1.3.6.1.2";
    /**
     * All management MIB constants that follow begin with this prefix and add one further arc.
     */
    static final public String OIDmib2 = "1.3.6.1.2.1";
    /**
     * Root of the management subtree. Its children split into notifications (arc 0), objects (arc
     * 1) and conformance (arc 2), matching the next three constants.
     */
    static final public String OIDfcMgmtMIB = "1.3.6.1.2.1.8888";
    /**
     * Each trap identifier near the end of the class is this value plus a trap number. For
     * example, the unit status-change trap is this string with ".1" appended.
     */
    static final public String OIDfcMgmtNotifications = "1.3.6.1.2.1.8888.0";
    /**
     * The objects branch has four groups: configuration (.1), notification filter (.2), statistics
     * (.3) and name server (.4). The tables are spread across them: port statistics sit under .3
     * and the name server table under .4, not under configuration.
     */
    static final public String OIDfcMgmtObjects = "1.3.6.1.2.1.8888.1";
    static final public String OIDfcMgmtConformance = "1.3.6.1.2.1.8888.2";
    /**
     * Parent of the connectivity unit scalars at arcs 1 and 2, of the unit, revision, sensor,
     * port, event and link tables at arcs 3 through 8, and of the name server row limit at arc 9.
     */
    static final public String OIDfcMgmtConfig = "1.3.6.1.2.1.8888.1.1";
    /**
     * Parent of the two trap client scalars and of the trap registration table defined under "Trap
     * Controls" below.
     */
    static final public String OIDfcMgmtNotifyFilter = "1.3.6.1.2.1.8888.1.2";
    /**
     * In this class, only the port statistics table sits under this group.
     */
    static final public String OIDfcMgmtStatistics = "1.3.6.1.2.1.8888.1.3";
    /**
     * In this class, only the name server table and its entry and columns sit under this group.
     */
    static final public String OIDfcMgmtSNS = "1.3.6.1.2.1.8888.1.4";
    /**
     * No constant in this class extends the compliances or groups identifiers. They mark the
     * conformance subtree only.
     */
    static final public String OIDfcMgmtCompliances = "1.3.6.1.2.1.8888.2.1";
    static final public String OIDfcMgmtGroups = "1.3.6.1.2.1.8888.2.2";

    /**  Connectivity Unit Mappings  **/
    static final public String OIDfcConnUnitNumber = "1.3.6.1.2.1.8888.1.1.1";
    /**
     * This identifier ends in ".0", the SNMP instance suffix for a scalar, so a get request can
     * use it as it stands. The other scalars here (unit number, name server max rows, trap client
     * limits) name only the object type. A get on them needs ".0" appended, while a get-next or
     * walk started at them reaches the instance.
     */
    static final public String OIDfcConnURL = "1.3.6.1.2.1.8888.1.1.2.0";

    /**  The Connectivity Unit Table **/
    
    static final public String OIDfcConnUnitTable = "1.3.6.1.2.1.8888.1.1.3";
    /**
     * Conceptual row of the unit table. Each column below is this identifier plus a column number
     * from 1 to 25. A cell is addressed by appending the row index to a column, so walking one
     * column returns one value per connectivity unit.
     */
    static final public String OIDfcConnUnitEntry = "1.3.6.1.2.1.8888.1.1.3.1";
    static final public String OIDfcConnUnitId = "1.3.6.1.2.1.8888.1.1.3.1.1";
    static final public String OIDfcConnUnitGlobalId = "1.3.6.1.2.1.8888.1.1.3.1.2";
    /**
     * Its value is decoded with the unit type codes, 1 to 14, declared later. For example, a
     * reported 4 matches switch_FcUnitType and 7 matches hba_FcUnitType.
     */
    static final public String OIDfcConnUnitType = "1.3.6.1.2.1.8888.1.1.3.1.3";
    static final public String OIDfcConnUnitNumPorts = "1.3.6.1.2.1.8888.1.1.3.1.4";
    /**
     * Its value is decoded with the unit state codes: 1 unknown, 2 online, 3 offline.
     */
    static final public String OIDfcConnUnitState = "1.3.6.1.2.1.8888.1.1.3.1.5";
    /**
     * Its value is decoded with the unit status codes, 1 to 5. For example, 3 matches
     * ok_fcConnUnitStatus and 5 matches failed_fcConnUnitStatus.
     */
    static final public String OIDfcConnUnitStatus = "1.3.6.1.2.1.8888.1.1.3.1.6";
    static final public String OIDfcConnUnitProduct = "1.3.6.1.2.1.8888.1.1.3.1.7";
    static final public String OIDfcConnUnitSerialNo = "1.3.6.1.2.1.8888.1.1.3.1.8";
    static final public String OIDfcConnUnitUpTime = "1.3.6.1.2.1.8888.1.1.3.1.9";
    static final public String OIDfcConnUnitUrl = "1.3.6.1.2.1.8888.1.1.3.1.10";
    static final public String OIDfcConnUnitDomainId = "1.3.6.1.2.1.8888.1.1.3.1.11";
    /**
     * Decoded with the proxy master codes, where 1 is unknown, 2 no and 3 yes, so a plain
     * true/false test must check for 3 rather than for nonzero.
     */
    static final public String OIDfcConnUnitProxyMaster = "1.3.6.1.2.1.8888.1.1.3.1.12";
    /**
     * Decoded with the principal codes, which use the same 1 unknown, 2 no, 3 yes layout as the
     * proxy master column above.
     */
    static final public String OIDfcConnUnitPrincipal = "1.3.6.1.2.1.8888.1.1.3.1.13";
    /**
     * Sensor count for the unit. The per-sensor rows live in the sensor table at configuration arc
     * 5, not under this entry.
     */
    static final public String OIDfcConnUnitNumSensors = "1.3.6.1.2.1.8888.1.1.3.1.14";
    /**
     * Revision count for the unit. The revision rows live in the revisions table at configuration
     * arc 4.
     */
    static final public String OIDfcConnUnitNumRevs = "1.3.6.1.2.1.8888.1.1.3.1.15";
    static final public String OIDfcConnUnitModuleId = "1.3.6.1.2.1.8888.1.1.3.1.16";
    static final public String OIDfcConnUnitName = "1.3.6.1.2.1.8888.1.1.3.1.17";
    static final public String OIDfcConnUnitInfo = "1.3.6.1.2.1.8888.1.1.3.1.18";
    /**
     * Its values match the unit control codes 1 to 6. For example, 5 is
     * offlineConnUnit_fcConnUnitControl and 6 is onlineConnUnit_fcConnUnitControl.
     */
    static final public String OIDfcConnUnitControl = "1.3.6.1.2.1.8888.1.1.3.1.19";
    static final public String OIDfcConnUnitContact = "1.3.6.1.2.1.8888.1.1.3.1.20";
    static final public String OIDfcConnUnitLocation = "1.3.6.1.2.1.8888.1.1.3.1.21";
    static final public String OIDfcConnUnitEventFilter = "1.3.6.1.2.1.8888.1.1.3.1.22";
    /**
     * Event count for the unit. The event rows themselves live in the event table at configuration
     * arc 7.
     */
    static final public String OIDfcConnUnitNumEvents = "1.3.6.1.2.1.8888.1.1.3.1.23";
    static final public String OIDfcConnUnitMaxEvents = "1.3.6.1.2.1.8888.1.1.3.1.24";
    /**
     * Last column of the unit entry. Column numbers 1 to 25 run without gaps.
     */
    static final public String OIDfcConnUnitEventCurrID = "1.3.6.1.2.1.8888.1.1.3.1.25";

    /**  The Connectivity Unit Revisions Table **/
    
    static final public String OIDfcConnUnitRevsTable = "1.3.6.1.2.1.8888.1.1.4";
    /**
     * Entry of the revisions table. Its three columns, index, revision and description, are this
     * identifier plus 1, 2 and 3.
     */
    static final public String OIDfcConnUnitRevsEntry = "1.3.6.1.2.1.8888.1.1.4.1";
    static final public String OIDfcConnUnitRevsIndex = "1.3.6.1.2.1.8888.1.1.4.1.1";
    static final public String OIDfcConnUnitRevsRevision = "1.3.6.1.2.1.8888.1.1.4.1.2";
    static final public String OIDfcConnUnitRevsDescription = "1.3.6.1.2.1.8888.1.1.4.1.3";

    /**  The Connectivity Unit Sensors Table **/
    static final public String OIDfcConnUnitSensorTable = "1.3.6.1.2.1.8888.1.1.5";
    /**
     * Entry of the sensor table, with seven columns. Status, type and characteristic are decoded
     * by their own code groups further down.
     */
    static final public String OIDfcConnUnitSensorEntry = "1.3.6.1.2.1.8888.1.1.5.1";
    static final public String OIDfcConnUnitSensorIndex = "1.3.6.1.2.1.8888.1.1.5.1.1";
    static final public String OIDfcConnUnitSensorName = "1.3.6.1.2.1.8888.1.1.5.1.2";
    /**
     * Decoded with the sensor status codes 1 to 5. For example, 4 matches
     * warning_fcConnUnitSensorStatus.
     */
    static final public String OIDfcConnUnitSensorStatus = "1.3.6.1.2.1.8888.1.1.5.1.3";
    static final public String OIDfcConnUnitSensorInfo = "1.3.6.1.2.1.8888.1.1.5.1.4";
    static final public String OIDfcConnUnitSensorMessage = "1.3.6.1.2.1.8888.1.1.5.1.5";
    /**
     * Decoded with the sensor type codes 1 to 9. For example, 4 matches fan_fcConnUnitSensorType.
     */
    static final public String OIDfcConnUnitSensorType = "1.3.6.1.2.1.8888.1.1.5.1.6";
    /**
     * Decoded with the sensor characteristic codes 1 to 9. For example, 3 matches
     * temperature_fcConnUnitSensorCharacteristic.
     */
    static final public String OIDfcConnUnitSensorCharacteristic = "1.3.6.1.2.1.8888.1.1.5.1.7";

    /**  The Connectivity Unit Port Table **/
    static final public String OIDfcConnUnitPortTable = "1.3.6.1.2.1.8888.1.1.6";
    /**
     * Entry of the port table, with 21 columns numbered without gaps. Several of them are decoded
     * by the port code groups declared after the trap identifiers.
     */
    static final public String OIDfcConnUnitPortEntry = "1.3.6.1.2.1.8888.1.1.6.1";
    static final public String OIDfcConnUnitPortIndex = "1.3.6.1.2.1.8888.1.1.6.1.1";
    /**
     * Decoded with the port type codes 1 to 16. For example, 8 matches fPort_fcConnUnitPortType
     * and 9 matches ePort_fcConnUnitPortType.
     */
    static final public String OIDfcConnUnitPortType = "1.3.6.1.2.1.8888.1.1.6.1.2";
    /**
     * This column and the next are decoded with the port class codes, which start at 0 rather than
     * 1. A reported 4 therefore matches class3_FcPortFCClass, not class4.
     */
    static final public String OIDfcConnUnitPortFCClassCap = "1.3.6.1.2.1.8888.1.1.6.1.3";
    static final public String OIDfcConnUnitPortFCClassOp = "1.3.6.1.2.1.8888.1.1.6.1.4";
    /**
     * Decoded with the port state codes 1 to 4. These add bypassed (4) to the three unit state
     * values.
     */
    static final public String OIDfcConnUnitPortState = "1.3.6.1.2.1.8888.1.1.6.1.5";
    /**
     * Decoded with the port status codes 1 to 8. For example, 5 matches
     * failure_fcConnUnitPortStatus. The name reads "failure" here, while the unit status group
     * uses "failed".
     */
    static final public String OIDfcConnUnitPortStatus = "1.3.6.1.2.1.8888.1.1.6.1.6";
    /**
     * Decoded with the transmitter type codes 1 to 10. For example, 4 matches
     * shortwave_fcConnUnitPortTransmitterType.
     */
    static final public String OIDfcConnUnitPortTransmitterType = "1.3.6.1.2.1.8888.1.1.6.1.7";
    /**
     * Decoded with the module type codes 1 to 9. For example, 9 matches
     * smallFormFactor_fcConnUnitPortModuleType.
     */
    static final public String OIDfcConnUnitPortModuleType = "1.3.6.1.2.1.8888.1.1.6.1.8";
    static final public String OIDfcConnUnitPortWwn = "1.3.6.1.2.1.8888.1.1.6.1.9";
    static final public String OIDfcConnUnitPortFCId = "1.3.6.1.2.1.8888.1.1.6.1.10";
    static final public String OIDfcConnUnitPortSerialNo = "1.3.6.1.2.1.8888.1.1.6.1.11";
    static final public String OIDfcConnUnitPortRevision = "1.3.6.1.2.1.8888.1.1.6.1.12";
    static final public String OIDfcConnUnitPortVendor = "1.3.6.1.2.1.8888.1.1.6.1.13";
    static final public String OIDfcConnUnitPortSpeed = "1.3.6.1.2.1.8888.1.1.6.1.14";
    /**
     * Its values match the port control codes 1 to 7. For example, 3 is
     * resetConnUnitPort_fcConnUnitPortControl.
     */
    static final public String OIDfcConnUnitPortControl = "1.3.6.1.2.1.8888.1.1.6.1.15";
    static final public String OIDfcConnUnitPortName = "1.3.6.1.2.1.8888.1.1.6.1.16";
    static final public String OIDfcConnUnitPortPhysicalNumber = "1.3.6.1.2.1.8888.1.1.6.1.17";
    static final public String OIDfcConnUnitPortProtocolCap = "1.3.6.1.2.1.8888.1.1.6.1.18";
    static final public String OIDfcConnUnitPortProtocolOp = "1.3.6.1.2.1.8888.1.1.6.1.19";
    static final public String OIDfcConnUnitPortNodeWwn = "1.3.6.1.2.1.8888.1.1.6.1.20";
    /**
     * Decoded with the port hardware state codes 1 to 8. For example, 4 matches
     * active_fcConnUnitPortHWState and 8 matches linkDown_fcConnUnitPortHWState.
     */
    static final public String OIDfcConnUnitPortHWState = "1.3.6.1.2.1.8888.1.1.6.1.21";

    /**  The Connectivity Unit Event Table **/
    static final public String OIDfcConnUnitEventTable = "1.3.6.1.2.1.8888.1.1.7";
    /**
     * Entry of the event table, with seven columns. Severity and type are decoded by the event
     * code groups declared below.
     */
    static final public String OIDfcConnUnitEventEntry = "1.3.6.1.2.1.8888.1.1.7.1";
    static final public String OIDfcConnUnitEventIndex = "1.3.6.1.2.1.8888.1.1.7.1.1";
    static final public String OIDfcConnUnitREventTime = "1.3.6.1.2.1.8888.1.1.7.1.2";
    static final public String OIDfcConnUnitSEventTime = "1.3.6.1.2.1.8888.1.1.7.1.3";
    /**
     * Decoded with the event severity codes 1 to 10. For example, 4 matches
     * critical_FcEventSeverity and 8 matches info_FcEventSeverity.
     */
    static final public String OIDfcConnUnitEventSeverity = "1.3.6.1.2.1.8888.1.1.7.1.4";
    /**
     * Decoded with the event type codes 1 to 5. For example, 5 matches
     * topology_fcConnUnitEventType.
     */
    static final public String OIDfcConnUnitEventType = "1.3.6.1.2.1.8888.1.1.7.1.5";
    static final public String OIDfcConnUnitEventObject = "1.3.6.1.2.1.8888.1.1.7.1.6";
    static final public String OIDfcConnUnitEventDescr = "1.3.6.1.2.1.8888.1.1.7.1.7";

    /**  The Connectivity Unit Link Table **/
    static final public String OIDfcConnUnitLinkTable = "1.3.6.1.2.1.8888.1.1.8";
    /**
     * Entry of the link table, with 12 columns. Columns 2 to 4 carry the X suffix and columns 5 to
     * 12 the Y suffix, so the Y side has agent address, address type, agent port, unit type and
     * connection id columns that X lacks.
     */
    static final public String OIDfcConnUnitLinkEntry = "1.3.6.1.2.1.8888.1.1.8.1";
    static final public String OIDfcConnUnitLinkIndex = "1.3.6.1.2.1.8888.1.1.8.1.1";
    static final public String OIDfcConnUnitLinkNodeIdX = "1.3.6.1.2.1.8888.1.1.8.1.2";
    static final public String OIDfcConnUnitLinkPortNumberX = "1.3.6.1.2.1.8888.1.1.8.1.3";
    static final public String OIDfcConnUnitLinkPortWwnX = "1.3.6.1.2.1.8888.1.1.8.1.4";
    static final public String OIDfcConnUnitLinkNodeIdY = "1.3.6.1.2.1.8888.1.1.8.1.5";
    static final public String OIDfcConnUnitLinkPortNumberY = "1.3.6.1.2.1.8888.1.1.8.1.6";
    static final public String OIDfcConnUnitLinkPortWwnY = "1.3.6.1.2.1.8888.1.1.8.1.7";
    static final public String OIDfcConnUnitLinkAgentAddressY = "1.3.6.1.2.1.8888.1.1.8.1.8";
    /**
     * Address type column for the Y side. No code group for it is declared in this class, so
     * callers get a raw int.
     */
    static final public String OIDfcConnUnitLinkAgentAddressTypeY = "1.3.6.1.2.1.8888.1.1.8.1.9";
    static final public String OIDfcConnUnitLinkAgentPortY = "1.3.6.1.2.1.8888.1.1.8.1.10";
    /**
     * Unit type of the Y side. Its values can be matched against the unit type codes used by the
     * unit table's type column.
     */
    static final public String OIDfcConnUnitLinkUnitTypeY = "1.3.6.1.2.1.8888.1.1.8.1.11";
    static final public String OIDfcConnUnitLinkConnIdY = "1.3.6.1.2.1.8888.1.1.8.1.12";

    /*  The Connectivity Unit Port Stats Table */
    static final public String OIDfcConnUnitPortStatTable = "1.3.6.1.2.1.8888.1.3.1";
    /**
     * Entry of the port statistics table, under the statistics group rather than configuration.
     * Its columns are this identifier plus 1 to 49, numbered without gaps.
     */
    static final public String OIDfcConnUnitPortStatEntry = "1.3.6.1.2.1.8888.1.3.1.1";
    static final public String OIDfcConnUnitPortStatIndex = "1.3.6.1.2.1.8888.1.3.1.1.1";
    static final public String OIDfcConnUnitPortStatErrs = "1.3.6.1.2.1.8888.1.3.1.1.2";
    static final public String OIDfcConnUnitPortStatTxObjects = "1.3.6.1.2.1.8888.1.3.1.1.3";
    static final public String OIDfcConnUnitPortStatRxObjects = "1.3.6.1.2.1.8888.1.3.1.1.4";
    static final public String OIDfcConnUnitPortStatTxElements = "1.3.6.1.2.1.8888.1.3.1.1.5";
    static final public String OIDfcConnUnitPortStatRxElements = "1.3.6.1.2.1.8888.1.3.1.1.6";
    static final public String OIDfcConnUnitPortStatBBCreditZero = "1.3.6.1.2.1.8888.1.3.1.1.7";
    static final public String OIDfcConnUnitPortStatInputBuffsFull = "1.3.6.1.2.1.8888.1.3.1.1.8";
    static final public String OIDfcConnUnitPortStatFBSYFrames = "1.3.6.1.2.1.8888.1.3.1.1.9";
    static final public String OIDfcConnUnitPortStatPBSYFrames = "1.3.6.1.2.1.8888.1.3.1.1.10";
    static final public String OIDfcConnUnitPortStatFRJTFrames = "1.3.6.1.2.1.8888.1.3.1.1.11";
    static final public String OIDfcConnUnitPortStatPRJTFrames = "1.3.6.1.2.1.8888.1.3.1.1.12";
    /**
     * Columns 13 to 18 hold the C1 counters and 19 to 24 the C2 counters, in the same order: Rx,
     * Tx, FBSY, PBSY, FRJT, PRJT. Columns 25 to 27 hold only the C3 Rx, Tx and Discards counters.
     */
    static final public String OIDfcConnUnitPortStatC1RxFrames = "1.3.6.1.2.1.8888.1.3.1.1.13";
    static final public String OIDfcConnUnitPortStatC1TxFrames = "1.3.6.1.2.1.8888.1.3.1.1.14";
    static final public String OIDfcConnUnitPortStatC1FBSYFrames = "1.3.6.1.2.1.8888.1.3.1.1.15";
    static final public String OIDfcConnUnitPortStatC1PBSYFrames = "1.3.6.1.2.1.8888.1.3.1.1.16";
    static final public String OIDfcConnUnitPortStatC1FRJTFrames = "1.3.6.1.2.1.8888.1.3.1.1.17";
    static final public String OIDfcConnUnitPortStatC1PRJTFrames = "1.3.6.1.2.1.8888.1.3.1.1.18";
    static final public String OIDfcConnUnitPortStatC2RxFrames = "1.3.6.1.2.1.8888.1.3.1.1.19";
    static final public String OIDfcConnUnitPortStatC2TxFrames = "1.3.6.1.2.1.8888.1.3.1.1.20";
    static final public String OIDfcConnUnitPortStatC2FBSYFrames = "1.3.6.1.2.1.8888.1.3.1.1.21";
    static final public String OIDfcConnUnitPortStatC2PBSYFrames = "1.3.6.1.2.1.8888.1.3.1.1.22";
    static final public String OIDfcConnUnitPortStatC2FRJTFrames = "1.3.6.1.2.1.8888.1.3.1.1.23";
    static final public String OIDfcConnUnitPortStatC2PRJTFrames = "1.3.6.1.2.1.8888.1.3.1.1.24";
    static final public String OIDfcConnUnitPortStatC3RxFrames = "1.3.6.1.2.1.8888.1.3.1.1.25";
    static final public String OIDfcConnUnitPortStatC3TxFrames = "1.3.6.1.2.1.8888.1.3.1.1.26";
    static final public String OIDfcConnUnitPortStatC3Discards = "1.3.6.1.2.1.8888.1.3.1.1.27";
    static final public String OIDfcConnUnitPortStatRxMcastObjects = "1.3.6.1.2.1.8888.1.3.1.1.28";
    static final public String OIDfcConnUnitPortStatTxMcastObjects = "1.3.6.1.2.1.8888.1.3.1.1.29";
    static final public String OIDfcConnUnitPortStatRxBcastObjects = "1.3.6.1.2.1.8888.1.3.1.1.30";
    static final public String OIDfcConnUnitPortStatTxBcastObjects = "1.3.6.1.2.1.8888.1.3.1.1.31";
    /**
     * Link resets come as receive, transmit and total columns (32, 33, 34). Offline sequences
     * follow the same three-column pattern at 35 to 37.
     */
    static final public String OIDfcConnUnitPortStatRxLinkResets = "1.3.6.1.2.1.8888.1.3.1.1.32";
    static final public String OIDfcConnUnitPortStatTxLinkResets = "1.3.6.1.2.1.8888.1.3.1.1.33";
    static final public String OIDfcConnUnitPortStatLinkResets = "1.3.6.1.2.1.8888.1.3.1.1.34";
    static final public String OIDfcConnUnitPortStatRxOfflineSeqs = "1.3.6.1.2.1.8888.1.3.1.1.35";
    static final public String OIDfcConnUnitPortStatTxOfflineSeqs = "1.3.6.1.2.1.8888.1.3.1.1.36";
    static final public String OIDfcConnUnitPortStatOfflineSeqs = "1.3.6.1.2.1.8888.1.3.1.1.37";
    static final public String OIDfcConnUnitPortStatLinkFailures = "1.3.6.1.2.1.8888.1.3.1.1.38";
    static final public String OIDfcConnUnitPortStatInvalidCRC = "1.3.6.1.2.1.8888.1.3.1.1.39";
    static final public String OIDfcConnUnitPortStatInvalidTxWords = "1.3.6.1.2.1.8888.1.3.1.1.40";
    static final public String OIDfcConnUnitPortStatPSPErrs = "1.3.6.1.2.1.8888.1.3.1.1.41";
    static final public String OIDfcConnUnitPortStatLossOfSignal = "1.3.6.1.2.1.8888.1.3.1.1.42";
    static final public String OIDfcConnUnitPortStatLossOfSync = "1.3.6.1.2.1.8888.1.3.1.1.43";
    static final public String OIDfcConnUnitPortStatInvOrderedSets = "1.3.6.1.2.1.8888.1.3.1.1.44";
    static final public String OIDfcConnUnitPortStatFramesTooLong = "1.3.6.1.2.1.8888.1.3.1.1.45";
    static final public String OIDfcConnUnitPortStatFramesTooShort = "1.3.6.1.2.1.8888.1.3.1.1.46";
    static final public String OIDfcConnUnitPortStatAddressErrs = "1.3.6.1.2.1.8888.1.3.1.1.47";
    static final public String OIDfcConnUnitPortStatDelimiterErrs = "1.3.6.1.2.1.8888.1.3.1.1.48";
    /**
     * Last port statistics column, so a walk of this entry covers arcs 1 through 49.
     */
    static final public String OIDfcConnUnitPortStatEncodingErrs = "1.3.6.1.2.1.8888.1.3.1.1.49";

    /**  The Connectivity Unit Name Server Table **/
    static final public String OIDfcConnUnitSnsMaxRows = "1.3.6.1.2.1.8888.1.1.9";
    static final public String OIDfcConnUnitSnsTable = "1.3.6.1.2.1.8888.1.4.1";
    /**
     * Entry of the name server table, with 15 columns numbered without gaps.
     */
    static final public String OIDfcConnUnitSnsEntry = "1.3.6.1.2.1.8888.1.4.1.1";
    static final public String OIDfcConnUnitSnsPortIndex = "1.3.6.1.2.1.8888.1.4.1.1.1";
    static final public String OIDfcConnUnitSnsPortIdentifier = "1.3.6.1.2.1.8888.1.4.1.1.2";
    static final public String OIDfcConnUnitSnsPortName = "1.3.6.1.2.1.8888.1.4.1.1.3";
    static final public String OIDfcConnUnitSnsNodeName = "1.3.6.1.2.1.8888.1.4.1.1.4";
    static final public String OIDfcConnUnitSnsClassOfSvc = "1.3.6.1.2.1.8888.1.4.1.1.5";
    static final public String OIDfcConnUnitSnsNodeIPAddress = "1.3.6.1.2.1.8888.1.4.1.1.6";
    static final public String OIDfcConnUnitSnsProcAssoc = "1.3.6.1.2.1.8888.1.4.1.1.7";
    static final public String OIDfcConnUnitSnsFC4Type = "1.3.6.1.2.1.8888.1.4.1.1.8";
    static final public String OIDfcConnUnitSnsPortType = "1.3.6.1.2.1.8888.1.4.1.1.9";
    static final public String OIDfcConnUnitSnsPortIPAddress = "1.3.6.1.2.1.8888.1.4.1.1.10";
    static final public String OIDfcConnUnitSnsFabricPortName = "1.3.6.1.2.1.8888.1.4.1.1.11";
    static final public String OIDfcConnUnitSnsHardAddress = "1.3.6.1.2.1.8888.1.4.1.1.12";
    static final public String OIDfcConnUnitSnsSymbolicPortName = "1.3.6.1.2.1.8888.1.4.1.1.13";
    static final public String OIDfcConnUnitSnsSymbolicNodeName = "1.3.6.1.2.1.8888.1.4.1.1.14";

    /** Trap Controls **/
    static final public String OIDfcTrapMaxClients = "1.3.6.1.2.1.8888.1.2.1";
    /**
     * This scalar and the one above name object types only. A get on either needs the ".0"
     * instance suffix appended.
     */
    static final public String OIDfcTrapClientCount = "1.3.6.1.2.1.8888.1.2.2";
    static final public String OIDfcTrapRegTable = "1.3.6.1.2.1.8888.1.2.3";
    /**
     * Entry of the trap registration table. Its four columns, IP address, port, filter and row
     * state, are this identifier plus 1 to 4.
     */
    static final public String OIDfcTrapRegEntry = "1.3.6.1.2.1.8888.1.2.3.1";
    static final public String OIDfcTrapRegIpAddress = "1.3.6.1.2.1.8888.1.2.3.1.1";
    static final public String OIDfcTrapRegPort = "1.3.6.1.2.1.8888.1.2.3.1.2";
    static final public String OIDfcTrapRegFilter = "1.3.6.1.2.1.8888.1.2.3.1.3";
    static final public String OIDfcTrapRegRowState = "1.3.6.1.2.1.8888.1.2.3.1.4";

    /** Traps **/
    static final public String OIDfcConnUnitStatusChange = "1.3.6.1.2.1.8888.0.1";
    /**
     * Each trap identifier is the notifications branch plus a trap number from 1 to 5. Matching a
     * received trap identifier with String.equals needs the exact dotted form used here: no
     * leading dot and no instance suffix.
     */
    static final public String OIDfcConnUnitDeletedTrap = "1.3.6.1.2.1.8888.0.2";
    static final public String OIDfcConnUnitEventTrap = "1.3.6.1.2.1.8888.0.3";
    static final public String OIDfcConnUnitSensorStatusChange = "1.3.6.1.2.1.8888.0.4";
    static final public String OIDfcConnUnitPortStatusChange = "1.3.6.1.2.1.8888.0.5";
    /** enum FCCONNUNITEVENTSEVERITY for OIDconnUnitEventSeverity **/
    public static final int unknown_FcEventSeverity = 1;
    /**
     * Severity codes run from 1 to 10, from unknown to mark. Plain int constants give no
     * compile-time check, so a reported value outside 1 to 10 matches none of them and must be
     * handled by the caller.
     */
    public static final int emergency_FcEventSeverity = 2;
    public static final int alert_FcEventSeverity = 3;
    public static final int critical_FcEventSeverity = 4;
    public static final int error_FcEventSeverity = 5;
    public static final int warning_FcEventSeverity = 6;
    public static final int notify_FcEventSeverity = 7;
    public static final int info_FcEventSeverity = 8;
    public static final int debug_FcEventSeverity = 9;
    public static final int mark_FcEventSeverity = 10;
    /** enum FCUNITTYPE for OIDconnUnitType **/
    public static final int unknown_FcUnitType = 1;
    /**
     * Unit type codes run from 1 to 14 with no gaps. A value of 0 or anything above 14 matches no
     * constant here.
     */
    public static final int other_FcUnitType = 2;
    public static final int hub_FcUnitType = 3;
    public static final int switch_FcUnitType = 4;
    public static final int gateway_FcUnitType = 5;
    public static final int converter_FcUnitType = 6;
    public static final int hba_FcUnitType = 7;
    public static final int proxyAgent_FcUnitType = 8;
    public static final int storageDevice_FcUnitType = 9;
    public static final int host_FcUnitType = 10;
    public static final int storageSubsystem_FcUnitType = 11;
    public static final int module_FcUnitType = 12;
    public static final int swDriver_FcUnitType = 13;
    public static final int storageAccessDevice_FcUnitType = 14;
    /** enum FCPORTFCCLASS for OIDconnUnitPortFCClassCap,
    OIDconnUnitPortFCClassOp **/
    public static final int unknown_FcPortFCClass = 0;
    /**
     * The only code group in this class that starts at 0. Class names sit one above their codes,
     * so class1 is 2 and class6 is 7.
     */
    public static final int classF_FcPortFCClass = 1;
    public static final int class1_FcPortFCClass = 2;
    public static final int class2_FcPortFCClass = 3;
    public static final int class3_FcPortFCClass = 4;
    public static final int class4_FcPortFCClass = 5;
    public static final int class5_FcPortFCClass = 6;
    public static final int class6_FcPortFCClass = 7;
    /** enum FCCONNUNITSTATE for OIDconnUnitState **/
    public static final int unknown_fcConnUnitState = 1;
    /**
     * Unit state codes 1 to 3. The port state group reuses 1 to 3 with the same meanings and adds
     * 4.
     */
    public static final int online_fcConnUnitState = 2;
    public static final int offline_fcConnUnitState = 3;
    /** enum FCCONNUNITSTATUS for OIDconnUnitStatus **/
    public static final int unknown_fcConnUnitStatus = 1;
    /**
     * Unit status codes 1 to 5. The port status group shares 1 to 4 but names code 5 failure and
     * extends to 8.
     */
    public static final int unused_fcConnUnitStatus = 2;
    public static final int ok_fcConnUnitStatus = 3;
    public static final int warning_fcConnUnitStatus = 4;
    public static final int failed_fcConnUnitStatus = 5;
    /** enum FCCONNUNITPROXYMASTER for OIDconnUnitProxyMaster **/
    public static final int unknown_fcConnUnitProxyMaster = 1;
    /**
     * In this group and the principal group below, 1 is unknown, 2 no and 3 yes.
     */
    public static final int no_fcConnUnitProxyMaster = 2;
    public static final int yes_fcConnUnitProxyMaster = 3;
    /** enum FCCONNUNITPRINCIPAL for OIDconnUnitPrincipal **/
    public static final int unknown_fcConnUnitPrincipal = 1;
    /**
     * Same layout as the proxy master codes: 2 means no and 3 means yes.
     */
    public static final int no_fcConnUnitPrincipal = 2;
    public static final int yes_fcConnUnitPrincipal = 3;
    /** enum FCCONNUNITCONTROL for OIDconnUnitControl **/
    public static final int unknown_fcConnUnitControl = 1;
    /**
     * Control codes 1 to 6. Codes 3 to 6 name actions, while 1 and 2 name no action.
     */
    public static final int invalid_fcConnUnitControl = 2;
    public static final int resetConnUnitColdStart_fcConnUnitControl = 3;
    public static final int resetConnUnitWarmStart_fcConnUnitControl = 4;
    public static final int offlineConnUnit_fcConnUnitControl = 5;
    public static final int onlineConnUnit_fcConnUnitControl = 6;
    /** enum FCCONNUNITSENSORSTATUS for OIDconnUnitSensorStatus **/
    public static final int unknown_fcConnUnitSensorStatus = 1;
    /**
     * Sensor status codes 1 to 5 share their numbering with the unit status group, except that
     * code 2 is other instead of unused.
     */
    public static final int other_fcConnUnitSensorStatus = 2;
    public static final int ok_fcConnUnitSensorStatus = 3;
    public static final int warning_fcConnUnitSensorStatus = 4;
    public static final int failed_fcConnUnitSensorStatus = 5;
    /** enum FCCONNUNITSENSORTYPE for OIDconnUnitSensorType **/
    public static final int unknown_fcConnUnitSensorType = 1;
    /**
     * Sensor type codes run without gaps up to 9, receiver.
     */
    public static final int other_fcConnUnitSensorType = 2;
    public static final int battery_fcConnUnitSensorType = 3;
    public static final int fan_fcConnUnitSensorType = 4;
    public static final int powerSupply_fcConnUnitSensorType = 5;
    public static final int transmitter_fcConnUnitSensorType = 6;
    public static final int enclosure_fcConnUnitSensorType = 7;
    public static final int board_fcConnUnitSensorType = 8;
    public static final int receiver_fcConnUnitSensorType = 9;
    /** enum FCCONNUNITSENSORCHARACTERISTIC for
    OIDconnUnitSensorCharacteristic **/
    public static final int unknown_fcConnUnitSensorCharacteristic = 1;
    /**
     * Characteristic codes run without gaps from 1 unknown to 9 power.
     */
    public static final int other_fcConnUnitSensorCharacteristic = 2;
    public static final int temperature_fcConnUnitSensorCharacteristic = 3;
    public static final int pressure_fcConnUnitSensorCharacteristic = 4;
    public static final int emf_fcConnUnitSensorCharacteristic = 5;
    public static final int currentValue_fcConnUnitSensorCharacteristic = 6;
    public static final int airflow_fcConnUnitSensorCharacteristic = 7;
    public static final int frequency_fcConnUnitSensorCharacteristic = 8;
    public static final int power_fcConnUnitSensorCharacteristic = 9;
    /** enum FCCONNUNITPORTTYPE for OIDconnUnitPortType **/
    public static final int unknown_fcConnUnitPortType = 1;
    /**
     * Port type codes run without gaps up to 16. Code 3, notPresent, marks an empty port position
     * rather than a kind of port.
     */
    public static final int other_fcConnUnitPortType = 2;
    public static final int notPresent_fcConnUnitPortType = 3;
    public static final int hubPort_fcConnUnitPortType = 4;
    public static final int nPort_fcConnUnitPortType = 5;
    public static final int lPort_fcConnUnitPortType = 6;
    public static final int flPort_fcConnUnitPortType = 7;
    public static final int fPort_fcConnUnitPortType = 8;
    public static final int ePort_fcConnUnitPortType = 9;
    public static final int gPort_fcConnUnitPortType = 10;
    public static final int domainController_fcConnUnitPortType = 11;
    public static final int hubController_fcConnUnitPortType = 12;
    public static final int scsi_fcConnUnitPortType = 13;
    public static final int escon_fcConnUnitPortType = 14;
    public static final int lan_fcConnUnitPortType = 15;
    public static final int wan_fcConnUnitPortType = 16;
    /** enum FCCONNUNITPORTSTATE for OIDconnUnitPortState **/
    public static final int unknown_fcConnUnitPortState = 1;
    /**
     * Port state codes 1 to 4. Bypassed here is 4, while the port hardware state group uses 3 for
     * bypassed, so codes must not be swapped between groups.
     */
    public static final int online_fcConnUnitPortState = 2;
    public static final int offline_fcConnUnitPortState = 3;
    public static final int bypassed_fcConnUnitPortState = 4;
    /** enum FCCONNUNITPORTSTATUS for OIDconnUnitPortStatus **/
    public static final int unknown_fcConnUnitPortStatus = 1;
    /**
     * Port status codes 1 to 8. Values 6 to 8 have no counterpart in the unit status group.
     */
    public static final int unused_fcConnUnitPortStatus = 2;
    public static final int ok_fcConnUnitPortStatus = 3;
    public static final int warning_fcConnUnitPortStatus = 4;
    public static final int failure_fcConnUnitPortStatus = 5;
    public static final int notParticipating_fcConnUnitPortStatus = 6;
    public static final int initializing_fcConnUnitPortStatus = 7;
    public static final int bypassed_fcConnUnitPortStatus = 8;
    /** enum FCCONNUNITPORTTRANSMITTERTYPE for
    OIDconnUnitPortTransmitterType **/
    public static final int unknown_fcConnUnitPortTransmitterType = 1;
    /**
     * Transmitter type codes run without gaps up to 10, longwaveLED.
     */
    public static final int other_fcConnUnitPortTransmitterType = 2;
    public static final int unused_fcConnUnitPortTransmitterType = 3;
    public static final int shortwave_fcConnUnitPortTransmitterType = 4;
    public static final int longwave_fcConnUnitPortTransmitterType = 5;
    public static final int copper_fcConnUnitPortTransmitterType = 6;
    public static final int scsi_fcConnUnitPortTransmitterType = 7;
    public static final int longwaveNoOFC_fcConnUnitPortTransmitterType = 8;
    public static final int shortwaveNoOFC_fcConnUnitPortTransmitterType = 9;
    public static final int longwaveLED_fcConnUnitPortTransmitterType = 10;
    /** enum FCCONNUNITPORTMODULETYPE for OIDconnUnitPortModuleType **/
    public static final int unknown_fcConnUnitPortModuleType = 1;
    /**
     * Module type codes run without gaps up to 9. Codes 6 to 8 distinguish gbic variants, so a
     * test for any gbic must cover 3 and 6 to 8.
     */
    public static final int other_fcConnUnitPortModuleType = 2;
    public static final int gbic_fcConnUnitPortModuleType = 3;
    public static final int embedded_fcConnUnitPortModuleType = 4;
    public static final int glm_fcConnUnitPortModuleType = 5;
    public static final int gbicSerialId_fcConnUnitPortModuleType = 6;
    public static final int gbicNoSerialId_fcConnUnitPortModuleType = 7;
    public static final int gbicNotInstalled_fcConnUnitPortModuleType = 8;
    public static final int smallFormFactor_fcConnUnitPortModuleType = 9;
    /** enum FCCONNUNITPORTCONTROL for OIDconnUnitPortControl **/
    public static final int unknown_fcConnUnitPortControl = 1;
    /**
     * Port control codes 1 to 7. Codes 3 to 7 name actions on a single port, mirroring the unit
     * control group.
     */
    public static final int invalid_fcConnUnitPortControl = 2;
    public static final int resetConnUnitPort_fcConnUnitPortControl = 3;
    public static final int bypassConnUnitPort_fcConnUnitPortControl = 4;
    public static final int unbypassConnUnitPort_fcConnUnitPortControl = 5;
    public static final int offlineConnUnitPort_fcConnUnitPortControl = 6;
    public static final int onlineConnUnitPort_fcConnUnitPortControl = 7;
    /** enum FCCONNUNITPORTHWSTATE for OIDconnUnitPortHWState **/
    public static final int unknown_fcConnUnitPortHWState = 1;
    /**
     * Hardware state codes 1 to 8. Note that failed is 2 here, unlike the status groups where it
     * is 5.
     */
    public static final int failed_fcConnUnitPortHWState = 2;
    public static final int bypassed_fcConnUnitPortHWState = 3;
    public static final int active_fcConnUnitPortHWState = 4;
    public static final int loopback_fcConnUnitPortHWState = 5;
    public static final int txfault_fcConnUnitPortHWState = 6;
    public static final int noMedia_fcConnUnitPortHWState = 7;
    public static final int linkDown_fcConnUnitPortHWState = 8;
    /** enum FCCONNUNITEVENTTYPE for OIDconnUnitEventType **/
    public static final int unknown_fcConnUnitEventType = 1;
    /**
     * Event type codes 1 to 5, used to decode the event table's type column.
     */
    public static final int other_fcConnUnitEventType = 2;
    public static final int status_fcConnUnitEventType = 3;
    public static final int configuration_fcConnUnitEventType = 4;
    public static final int topology_fcConnUnitEventType = 5;

}
