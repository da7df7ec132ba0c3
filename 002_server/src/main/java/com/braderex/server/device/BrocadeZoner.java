/*
 * Manages a switch's zoning through a telnet command-line session. cfgShow output is read and
 * split into defined and effective sections, tokenized into tagged records, and turned into zone
 * library objects. activateZoneSet pushes a zone set by deleting the "SANav_"-prefixed zones and
 * configs, recreating zones, building and enabling a config, and then rediscovering. A static map
 * keyed by IP address holds at most one checked-out zoner per address: getBrocadeZoner blocks
 * until releaseBrocadeZoner frees that address, so every successful get must be paired with a
 * release. Commands go through syncSend, which throws on "error:" text, and checkCommandResponse,
 * which throws when the reply echoes "<command>:".
 */
package com.braderex.server.device;

import com.jscape.inet.telnet.QuickTelnet;
import com.jscape.inet.telnet.Telnet;
import com.jscape.inet.telnet.TelnetException;
import com.jscape.inet.telnet.TelnetInputStream;
import com.jscape.inet.telnet.TelnetOutputStream;
import com.jscape.inet.telnet.options.Echo;
import com.jscape.inet.telnet.options.SuppressGoAhead;
import com.braderex.common.coremodel.DomainPort;
import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZone;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.coremodel.Zone;
import com.braderex.common.coremodel.ZoneLibrary;
import com.braderex.common.coremodel.ZoneMember;
import com.braderex.common.coremodel.ZoneSet;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.ZoningException;
import com.braderex.common.sanmgr.data.ZoneResponse;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class BrocadeZoner
{
    // Static Data Members
    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag(".BrocadeZoner", IDiscoverer.DISCOVERY_DEBUG_TAG);
    /**
     * The login and command prompt strings are handed to the TelnetSession constructor in
     * createCLISession, so changing them changes what that session is built to expect.
     */
    public static final String TELNET_CMD_PROMPT = ">";
    public static final int TELNET_PORT = 23;
    public static final String TELNET_LOGIN_PROMPT = "login:";
    public static final String TELNET_PASSWORD_PROMPT = "Password:";
    /**
     * Both timeouts are passed to setSocketTimeout: the shorter one covers connect and login, and
     * the longer one is set only after login has succeeded.
     */
    public static final int TELNET_LOGIN_TIMEOUT = 3000;
    public static final int TELNET_SESSION_TIMEOUT = 15000;

    private static final String LICENSE_SHOW_CMD = "licenseShow";
    /**
     * cfgShow output holds both configuration tags; retrieveCurrentZoneConfiguration cuts the text
     * at them, and the cfg:, zone: and alias: tags then open records in parseZoneTokens.
     */
    private static final String CONFIG_SHOW_CMD = "cfgShow";
    private static final String EFFECTIVE_CONFIGURATION_TAG = "Effective configuration:";
    private static final String DEFINED_CONFIGURATION_TAG = "Defined configuration:";
    private static final String CONFIG_TAG = "cfg:";
    private static final String ZONE_TAG = "zone:";
    private static final String ALIAS_TAG = "alias:";
    /**
     * syncSend throws as soon as a reply contains this text anywhere, before any per-command check
     * runs.
     */
    private static final String ERROR_TAG = "error:";

    // Commands
    private static final String ZONE_CREATE_CMD = "zoneCreate";
    /**
     * Each command name doubles as the error marker: checkCommandResponse looks for the name
     * followed by a colon in the reply.
     */
    private static final String ZONE_DELETE_CMD = "zoneDelete";
    private static final String ZONE_ADD_CMD = "zoneAdd";
    private static final String ZONE_SET_CREATE_CMD = "cfgCreate";
    private static final String ZONE_SET_ADD_CMD = "cfgAdd";
    private static final String ZONE_SET_ENABLE_CMD = "cfgEnable";
    private static final String ZONE_SET_DELETE_CMD = "cfgDelete";

    private static final String CONFIG_SAVE_CMD = "cfgSave";

    // Disable the Zoning.
    private static final String DISABLE_ZONING_CMD = "cfgDisable";

    /**
     * Found inside a command's error text, this selects the 1281 code instead of -256.
     */
    private static final String PERMISSION_DENIED_STRING = "Permission denied";

    // Member Data
    QuickTelnet _session;
    /**
     * A null _session means not connected; isConnected tests it, and connect and close change it
     * under the instance lock.
     */
    String _ipAddress;
    String _userName;
    String _password;

    /**
     * One tagged entry from cfgShow output: the tag as tokenized (with its colon), the entry name,
     * and the raw member tokens in the order they appeared.
     */
    static class BrocadeZoneRecord 
    {
        BrocadeZoneRecord(String tag, String name) 
        {
            _tag = tag;
            _name = name; 
            _members = new ArrayList();
        }

        public String toString()
        {
            StringBuffer sb = new StringBuffer();
            // For tag "zone:", name "z1" and members "1,4" and "1,5", the result is "ZoneRecord
            // zone: z1{1,4 , 1,5}"; with no members it ends in "{}".
            sb.append("ZoneRecord ").append(_tag).append(' ').append(_name).append('{');
            int size = _members.size();
            if (size > 0) {
                int i = 0;
                for (;;) {
                    sb.append(_members.get(i));
                    ++i;
                    if (i >= size) { break; }
                    sb.append(" , ");
                }
            }
            sb.append('}');
            return sb.toString();
        }

        String _tag;
        String _name;
        ArrayList _members;
    }

    /**
     * Holds an IP address mapped to Boolean.TRUE while a zoner for that address is checked out. It
     * is also the monitor that waiting callers block on and that releases notify.
     */
    static HashMap s_zoners = new HashMap();

    // Only one zoner per ip address exists at a time.
    public static BrocadeZoner getBrocadeZoner(SimpleIPAddrItem ipInfo) throws ZoningException
    {
        // Only unpacks the address and telnet credentials; defaulting of blank credentials happens
        // in the three-argument overload.
        return getBrocadeZoner(ipInfo.getIP(), ipInfo.getTelnetUserName(), ipInfo.getTelnetPassword());
    }

    public static BrocadeZoner getBrocadeZoner(String ipAddress, String userName, String password) 
        throws ZoningException
    {
    	BrocadeZoner zoner = null;
    	// A null or all-whitespace user name or password is replaced by a default before
    	// connecting.
    	if (userName == null || userName.trim().length() == 0)
        {
            userName = "admin";
        }

        if (password == null || password.trim().length() == 0)
        {
            password = "password";
        }

        synchronized (s_zoners)
        {
            // The check is in a loop because notifyAll wakes every waiter, and another thread may
            // claim the same address first. Claiming the address inside the lock means two threads
            // can never both pass this point for one address.
            while (s_zoners.get(ipAddress) != null)
            {
                try
                {
                    // Any exception here, an interrupt included, is swallowed and the thread goes
                    // back to waiting, so it only leaves once the address is free.
                    s_zoners.wait();
                }
                catch(Exception e)
                {
                }
            }

            zoner = new BrocadeZoner(ipAddress, userName, password);
            // The key is the zoner's own _ipAddress, which is the same key releaseBrocadeZoner
            // removes.
            s_zoners.put(zoner._ipAddress, Boolean.TRUE);
        }

        try
        {
            // Connecting happens outside the lock, so a slow login does not block callers for
            // other addresses. On failure the claim is released before rethrowing, otherwise
            // waiters for this address would block forever.
            zoner.connect();
        }
        catch(ZoningException ze)
        {
            releaseBrocadeZoner(zoner);
            throw ze;
        }

        return zoner;
    }

    public static void releaseBrocadeZoner(BrocadeZoner zoner) 
    {
        // The session is closed before the map entry is removed, so a waiter woken by notifyAll
        // never overlaps with the old session on the switch.
        zoner.close();

        synchronized(s_zoners)
        {
            s_zoners.remove(zoner._ipAddress);
            s_zoners.notifyAll();
        }
    }

    /**
     * Both constructors are private, so instances exist only through getBrocadeZoner and are
     * always registered in s_zoners.
     */
    private BrocadeZoner(String ipAddress, String userName, String password)
    {
        _ipAddress = ipAddress;
        _userName = userName;
        _password = password;
    }
    
    private BrocadeZoner(SimpleIPAddrItem ipInfo)
    {
        _ipAddress = ipInfo.getIP();
        _userName = ipInfo.getTelnetUserName();

        // This constructor substitutes defaults only for null credentials, not for blank ones.
        if (_userName == null)
        {
            _userName = "admin";
        }

        _password = ipInfo.getTelnetPassword();

        if (_password == null)
        {
            _password = "password";
        }
    }

    public boolean isConnected()
    {
        return _session != null;
    }

    private synchronized void connect() throws ZoningException
    {
        // Calling connect again while a session exists does nothing.
        if (!isConnected())
        {
            _session = createCLISession(_ipAddress, _userName, _password);
        }
    }

    private synchronized void close()
    {
        if (isConnected())
        {
            // closeCLISession swallows its own errors, so _session is always cleared afterwards.
            closeCLISession(_session);
        }

        _session = null;
    }

    /**
     * Requires a connected session. Returns the whole reply text, or throws when "error:" appears
     * anywhere in it, using the text after the tag as the message. For example, a reply of
     * "...\r\nerror: bad name\r\n" yields the message " bad name  ".
     */
    public String syncSend(String msg) throws ZoningException
    {
        try
        {
            // Sync send.
            String responseMsg = _session.execute(msg);
            int index = responseMsg.indexOf(ERROR_TAG);
            if (index < 0)
            {
                return responseMsg;
            }
            else
            {
                // Replacing characters keeps the length, so the index found before the replace
                // still points at the tag.
                responseMsg = responseMsg.replace('\r', ' ');
                throw new ZoningException(-256, responseMsg.substring(index + ERROR_TAG.length()));
            }
        }
        catch (TelnetException te)
        {
            // Telnet and I/O failures are logged with the command and address and rethrown as
            // ZoningException with separate codes.
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Command : " + msg);
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, te.getClass().toString()
                    + " occured for : " + _ipAddress + ". Message : " + te.getMessage());
            throw new ZoningException(-512, te.getMessage());
        }
        catch (IOException ioe)
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Command : " + msg);
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, ioe.getClass().toString()
                    + " occured for : " + _ipAddress + ". Message : " + ioe.getMessage());
            throw new ZoningException(1024, ioe.getMessage());
        }
    }

    public boolean isZoningAvailable() throws ZoningException
    {
        boolean available = false;
        // Without a session this returns false and sends nothing, which activateZoneSet and
        // disableZoning then report as a missing license.
        if (isConnected())
        {
            String cliresponse = syncSend(LICENSE_SHOW_CMD);
            if (cliresponse != null)
            {
                String line;
                String matchLine = "Zoning license";
                ArrayList lines = splitLines(cliresponse);
                // Scans licenseShow lines from last to first. A line matches only if its trimmed
                // text equals "Zoning license" ignoring case, so "  zoning LICENSE" matches and
                // "Zoning license, extra" does not.
                for (int index = lines.size(); index-- > 0; )
                {
                    line = (String)lines.get(index);
                    line = line.trim();
                    if (matchLine.equalsIgnoreCase(line))
                    {
                        available = true;
                        break;
                    }
                }
            }
        }
        return available;
    }

    // Strips the SANav_ prefix from records and members and drops duplicate records.
    private void removeSANAVDuplicateRecords(ArrayList records)
    {
        // A prefixed record has its prefix stripped and always overwrites any entry with the
        // stripped name, while an unprefixed record only fills an empty slot. Either way the
        // prefixed record wins regardless of order: "SANav_z1" and "z1" collapse to one record
        // named "z1" that keeps the prefixed record's members.
        int prefixLength = "SANav_".length();
        int size = records.size();
        HashMap allEntries = new HashMap(size*2);

        // Go through all records and collect them into HashMap.
        for (int index = 0; index < size; ++index) 
        {
            BrocadeZoneRecord record = (BrocadeZoneRecord)records.get(index);
            if (record._name.startsWith("SANav_"))
            {
                record._name = record._name.substring(prefixLength);
                allEntries.put(record._name, record);
            }
            else 
            {
                // Add the record only if it is not present.
                if (allEntries.get(record._name) == null)
                {
                    allEntries.put(record._name, record);
                }
            }
        }

        // Clear the records and populate eliminating duplicates. 
        records.clear();
        // The list is refilled in HashMap iteration order, not input order, and member prefixes
        // are stripped only on the records that survive.
        Iterator itr = allEntries.values().iterator();
        while(itr.hasNext())
        {
            BrocadeZoneRecord record = (BrocadeZoneRecord)itr.next();
            ArrayList members = record._members;
            for (int index = members.size(); index-- > 0; )
            {
                String member = (String)members.get(index);
                if (member.startsWith("SANav_"))
                {
                    members.set(index, member.substring(prefixLength));
                }
            }
            records.add(record);
        }
    }
    
    /**
     * Never throws: any failure is logged, and meObjects may then hold only part of the discovered
     * objects. Effective records are parsed first, so their zones and zone sets claim their names
     * in the library. parseZones and parseZoneSets then skip defined entries that have the same
     * names.
     */
    public void collectZoningInfo(Fabric fabric, Collection meObjects)
    {
        String methodInfo = "BrocadeZoner.collectZoningInfo(" + _ipAddress + "). ";

        try
        {
            ArrayList definedRecords = new ArrayList();
            ArrayList effectiveRecords = new ArrayList();

            // This call populates the given collections with defined and
            // effective zone configuration records.
            if (retrieveCurrentZoneConfiguration(definedRecords, effectiveRecords))
            {
                // Stripping the prefix here means the library sees names as the caller gave them,
                // not as stored on the switch.
                removeSANAVDuplicateRecords(definedRecords);
                removeSANAVDuplicateRecords(effectiveRecords);

                // Create a Top-Level zone library.
                ZoneLibrary library = fabric.createDiscoveredZoneLibrary();
                // Mark that zonesets and zones are being discovered.
                library.markZoneSetsSet(true);
                library.markZonesSet(true);
                meObjects.add(library);

                // Effective Zones and Zone Sets.
                HashMap zoneMembers = new HashMap();
                // No aliases are used for the effective configuration.
                HashMap aliases = new HashMap();
                // The effective section is parsed with an empty alias map, so any member token
                // that makeZoneMember cannot parse is dropped there.
                ArrayList zones = parseZones(effectiveRecords, library, aliases, zoneMembers);
                meObjects.addAll(zones);

                ArrayList zoneSets = parseZoneSets(effectiveRecords, library);
                meObjects.addAll(zoneSets);

                // Add the created zones to the zone set and make it active.
                if (zoneSets.size() > 0)
                {
                    // Only the first effective zone set becomes active, and every effective zone
                    // is added to it, not just those named in its record.
                    ZoneSet zoneSet = (ZoneSet)zoneSets.get(0);

                    int size = zones.size();
                    for (int index = 0; index < size; ++index)
                    {
                        zoneSet.addZone((Zone)zones.get(index));
                    }

                    fabric.setDiscoveredActiveZoneSet(zoneSet);
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Active Zone Set : " + zoneSet);
                }
                else
                {
                    // With no effective zone set the fabric's active zone set is cleared.
                    fabric.setDiscoveredActiveZoneSet(null);
                }

                // Defined Zones and Zone Sets.
                aliases = parseAliases(definedRecords, zoneMembers);
                // Collect defined zones. Do not need the ActiveZoneSet here.
                zones = parseZones(definedRecords, library, aliases, zoneMembers);
                meObjects.addAll(zones);

                zoneSets = parseZoneSets(definedRecords, library);
                meObjects.addAll(zoneSets);
            }
        }
        catch(Exception e)
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + e.getClass().toString()
                + " exception occured. Message : " + e.getMessage());
        }
    }

    private static String checkCommandName(String name) throws ZoningException
    {
        // Names are sent inside double quotes, so a double quote, semicolon, CR or LF is rejected.
        // For example, 'a"b' throws and "zone1" is returned unchanged.
        for (int i = 0; i < name.length(); ++i)
        {
            char c = name.charAt(i);
            if (c == '"' || c == ';' || c == '\r' || c == '\n')
            {
                throw new ZoningException(-256, "Invalid name : " + name);
            }
        }
        return name;
    }

    private static void checkCommandResponse(String command, String cliResponse) throws ZoningException
    {
        // A null reply counts as success.
        if (cliResponse == null) return;

        int index = cliResponse.indexOf(command + ':');
        if (index >= 0)
        {
            // Skips the command name, its colon and one more character, normally a space. For
            // example, "zoneCreate: duplicate name" gives "duplicate name". If nothing follows,
            // the whole reply becomes the message.
            index += command.length() + 2;
            String errorMessage;
            if (cliResponse.length() > index)
            {
                errorMessage = cliResponse.substring(index);
            }
            else
            {
                errorMessage = cliResponse;
            }

            errorMessage = errorMessage.replace('\r', ' ');

            if (errorMessage.indexOf(PERMISSION_DENIED_STRING) >= 0)
            {
                throw new ZoningException(1281, errorMessage);
            }
            throw new ZoningException(-256, errorMessage);
        }
    }

    public void deleteSANavZones(Collection currentRecords) throws ZoningException 
    {
        // Expects raw records from retrieveCurrentZoneConfiguration, whose names still carry the
        // prefix; records passed through removeSANAVDuplicateRecords would match nothing. The
        // first failing delete throws and stops the loop.
        Iterator itr = currentRecords.iterator();
        String methodInfo = "BrocadeZoner.deleteZones(" + _ipAddress + "). ";
        while(itr.hasNext()) 
        {
            BrocadeZoneRecord record = (BrocadeZoneRecord)itr.next();
            if (record._tag.equals(ZONE_TAG) && record._name.startsWith("SANav_")) 
            {
                // Delete this zone.
                StringBuffer telnetCommand = new StringBuffer();
                telnetCommand.append(ZONE_DELETE_CMD); telnetCommand.append(' ');
                telnetCommand.append('"'); telnetCommand.append(record._name); telnetCommand.append('"');

                String cmd = telnetCommand.toString();

                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Zone Delete Command : " + cmd);

                String cliresponse = syncSend(cmd);
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "*************** Response : " + cliresponse);
                checkCommandResponse(ZONE_DELETE_CMD, cliresponse);
            }
        }
    }

    public void deleteSANavZoneSets(Collection currentRecords) throws ZoningException
    {
        // Same rules as deleteSANavZones, applied to cfg: records with cfDelete-style cfgDelete
        // commands; unprefixed configs are never touched.
        Iterator itr = currentRecords.iterator();
        String methodInfo = "BrocadeZoner.deleteZones(" + _ipAddress + "). ";

        while(itr.hasNext()) 
        {
            BrocadeZoneRecord record = (BrocadeZoneRecord)itr.next();
            // Existing config.
            if (record._tag.equals(CONFIG_TAG) && record._name.startsWith("SANav_")) 
            {
                // Delete this zone set.
                StringBuffer telnetCommand = new StringBuffer();
                telnetCommand.append(ZONE_SET_DELETE_CMD); telnetCommand.append(' ').append('"');
                telnetCommand.append(record._name); telnetCommand.append('"');

                String cmd = telnetCommand.toString();
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + ". ZoneSet Delete Cmd : " + cmd);

                String cliresponse = syncSend(cmd);
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "*************** Response : " + cliresponse);
                checkCommandResponse(ZONE_SET_DELETE_CMD, cliresponse);
            }
        }
    }

    public boolean createZone(IZone zone) throws ZoningException
    {
        String methodInfo = "BrocadeZoner.createZone(" + _ipAddress + "). ";

        // The switch name is the label, or the zone name when there is no label, with "SANav_"
        // prepended. activateZoneSet derives config member names the same way, so the two must
        // stay in step.
        String name = ((IManagedElement)zone).getLabel();
        if (name == null)
        {
            name = zone.getZoneName();
        }
        name = checkCommandName("SANav_" + name);

        ZoneMember[] members = zone.getMembers();
        // A zone with no members sends nothing and returns false. Otherwise the first member goes
        // in zoneCreate and each further one in its own zoneAdd, so 3 members make 1 zoneCreate
        // and 2 zoneAdd commands.
        if (members != null && members.length > 0)
        {
            StringBuffer telnetCommand = new StringBuffer();
            telnetCommand.append(ZONE_CREATE_CMD); telnetCommand.append(' ');
            telnetCommand.append('"').append(name).append('"');
            telnetCommand.append(',').append(' ').append('"');
            // A member that appendZoneMember cannot format adds nothing between the quotes.
            appendZoneMember(telnetCommand, members[0]);
            telnetCommand.append('"');

            String cmd = telnetCommand.toString();
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Zone Create Command : " + cmd);

            String cliresponse = syncSend(cmd);
            checkCommandResponse(ZONE_CREATE_CMD, cliresponse);

            for (int index = 1; index < members.length; ++index)
            {
                telnetCommand = new StringBuffer();
                telnetCommand.append(ZONE_ADD_CMD); telnetCommand.append(' ');
                telnetCommand.append('"').append(name).append('"');
                telnetCommand.append(',').append(' ').append('"');
                appendZoneMember(telnetCommand, members[index]);
                telnetCommand.append('"');
                cmd = telnetCommand.toString();

                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Zone Add Command : " + cmd);
                cliresponse = syncSend(cmd);
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Response : " + cliresponse);
                checkCommandResponse(ZONE_ADD_CMD, cliresponse);
            }
            return true;
        }

        return false;
    }

    public PlugResponseRecord activateZoneSet(IFabric fabric, IZoneSet zoneSet) throws ZoningException
    {
        String methodInfo = "BrocadeZoner.activateZoneSet(" + _ipAddress + "). ";
        String cliresponse;

        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Activate Zone Set : " + zoneSet);

        // Steps run in this order: license check (throws), read current config, validate, delete
        // old prefixed objects, create zones, create the config, add zones, enable it, then
        // rediscover. A failure at any command step throws and leaves the switch in whatever state
        // was reached.
        if (!isZoningAvailable())
        {
            throw new ZoningException(new ZoneResponse(fabric.getFabricName(), zoneSet.getZoneSetName(), 
                512, "Zoning License not installed."));
        }

        ArrayList definedRecords = new ArrayList();
        ArrayList effectiveRecords = new ArrayList();

        boolean result = retrieveCurrentZoneConfiguration(definedRecords, effectiveRecords);

        // A failed read or an empty zone set returns an "Incapable" record instead of throwing,
        // and nothing has been changed on the switch yet.
        if (!result)
        {
            ZoneResponse zoneResponse = new ZoneResponse(fabric.getFabricName(), ((IManagedElement)zoneSet).getLabel(), 
                -256, "Error retrieving current zone configuration");
            return new PlugResponseRecord("Incapable", 0L, zoneResponse);
        }

        IZone[] zones = zoneSet.getZones();

        if (zones.length == 0)
        {
            ZoneResponse zoneResponse = new ZoneResponse(fabric.getFabricName(), ((IManagedElement)zoneSet).getLabel(), 
                -256, "Zone set contains no zones");
            return new PlugResponseRecord("Incapable", 0L, zoneResponse);
        }

        // Only the SANav_ zones and zone sets are deleted.
        deleteSANavZones(definedRecords);
        deleteSANavZoneSets(definedRecords);

        // Create Zones.
        for (int index = zones.length; index-- > 0; )
        {
            createZone(zones[index]);
        }

        // Create the Zone Set with the first zone.
        String name = ((IManagedElement)zoneSet).getLabel();
        if (name == null)
        {
            name = zoneSet.getZoneSetName();
        }

        name = checkCommandName("SANav_" + name);
        StringBuffer telnetCommand = new StringBuffer();
        telnetCommand.append(ZONE_SET_CREATE_CMD); telnetCommand.append(' ');
        telnetCommand.append('"').append(name).append('"').append(',').append(' ');
        telnetCommand.append('"');

        // The first zone goes into cfgCreate itself, so n zones make one cfgCreate and n-1 cfgAdd
        // commands.
        String zoneName = ((IManagedElement)zones[0]).getLabel();
        if (zoneName == null)
        {
            zoneName = zones[0].getZoneName();
        }

        zoneName = checkCommandName("SANav_" + zoneName);
        telnetCommand.append(zoneName);
        telnetCommand.append('"');

        String cmd = telnetCommand.toString();
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + ". ZoneSet Create Cmd : " + cmd);

        cliresponse = syncSend(cmd);
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + "******************  Response : " + cliresponse);
        checkCommandResponse(ZONE_SET_CREATE_CMD, cliresponse);

        for (int index = 1; index < zones.length; ++index)
        {
            // This uses the prefixed config name built above, so each cfgAdd targets the config
            // just created.
            telnetCommand = new StringBuffer(ZONE_SET_ADD_CMD); telnetCommand.append(' ').append('"');
            telnetCommand.append(name);
            telnetCommand.append('"');
            telnetCommand.append(',').append(' ').append('"');

            zoneName = ((IManagedElement)zones[index]).getLabel();
            if (zoneName == null)
            {
                zoneName = zones[index].getZoneName();
            }
            zoneName = checkCommandName("SANav_" + zoneName);
            telnetCommand.append(zoneName);
            telnetCommand.append('"');

            cmd = telnetCommand.toString();
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + ". ZoneSet Add Cmd : " + cmd);

            cliresponse = syncSend(cmd);
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Response : " + cliresponse);
            checkCommandResponse(ZONE_SET_ADD_CMD, cliresponse);
        }

        telnetCommand = new StringBuffer();
        // Enable the zone set.
        telnetCommand.append(ZONE_SET_ENABLE_CMD); telnetCommand.append(' ').append('"');
        telnetCommand.append(name); telnetCommand.append('"');

        cmd = telnetCommand.toString();
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + ". ZoneSet Enable/Save Cmd : " + cmd);
        
        cliresponse = syncSend(cmd);
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Response : " + cliresponse);
        checkCommandResponse(ZONE_SET_ENABLE_CMD, cliresponse);

        // The result lists the fabric first and then the objects found by rediscovery, which
        // reflect what the switch now reports.
        ArrayList meObjects = new ArrayList();
        meObjects.add(fabric);
        // Collect all the new objects into meObjects to send the notification.
        collectZoningInfo((Fabric)fabric, meObjects);

        return new PlugResponseRecord("OK", 0L, meObjects);
    }

    public PlugResponseRecord disableZoning(IFabric fabric) throws ZoningException 
    {
        // Unlike activateZoneSet, no current configuration is read before the command; only
        // cfgDisable is sent, followed by rediscovery.
        if (!isZoningAvailable())
        {
            throw new ZoningException(new ZoneResponse(fabric.getFabricName(), null, 
                512, "Zoning License not installed."));
        }

        String methodInfo = "BrocadeZoner.disableZoning(" + _ipAddress + "). ";
        String msg = DISABLE_ZONING_CMD;
        String response = syncSend(msg);
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, methodInfo + " Response is : " + response);
        checkCommandResponse(DISABLE_ZONING_CMD, response);

        ArrayList meObjects = new ArrayList();
        meObjects.add(fabric);
        collectZoningInfo((Fabric)fabric, meObjects);
        return new PlugResponseRecord("OK", 0L, meObjects);
    }

    /**
     * Both lists must be empty on entry, and both are filled only when the reply is non-null. Both
     * configuration tags are expected, with the defined one first.
     */
    private boolean retrieveCurrentZoneConfiguration(ArrayList definedRecords, ArrayList effectiveRecords) throws ZoningException
    {
        // Parameters passed are empty collections, they get filled upon success.

        // Retrieve the defined and effective zone configuration.
        String msg = syncSend(CONFIG_SHOW_CMD);

        if (msg == null)
        {
            return false;
        }

        // Whichever line break comes last, \n or \r, marks the cut, so the final line (normally
        // the prompt) is dropped.
        int lastEol = msg.lastIndexOf('\n');
        int index = msg.lastIndexOf('\r');

        if (index > lastEol)
        {
            lastEol = index;
        }

        msg = msg.substring(0, lastEol);

        index = msg.indexOf(DEFINED_CONFIGURATION_TAG);
        int definedConfigStart = index + DEFINED_CONFIGURATION_TAG.length();

        index = msg.indexOf(EFFECTIVE_CONFIGURATION_TAG);

        // The defined text stops one character before the effective tag, which excludes the break
        // in front of it. The effective text runs to the end of what is left.
        String definedConfig = msg.substring(definedConfigStart, index - 1);

        int effectiveConfigStart = index + EFFECTIVE_CONFIGURATION_TAG.length();
        String effectiveConfig = msg.substring(effectiveConfigStart);

        // Each section is tokenized separately, so records from one never pick up members from the
        // other.
        parseZoneTokens(effectiveConfig, effectiveRecords);
        parseZoneTokens(definedConfig, definedRecords);
        return true;
    }

    public static QuickTelnet createCLISession(String ipAddress, String userName, String password)
        throws ZoningException
    {
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Create CLI Session for : " + ipAddress +
            " {UserName : " + userName + ", Password : ******* }");

        // tryCount sets the number of attempts; each failure closes the partial session and
        // decrements it, and the error is mapped and thrown once it reaches zero.
        int tryCount = 1;
        QuickTelnet clisession = null;
        while (tryCount > 0)
        {
            try
            {
                clisession = new TelnetSession(ipAddress, TELNET_LOGIN_PROMPT, TELNET_CMD_PROMPT);
                ((Telnet)clisession).setSocketTimeout(TELNET_LOGIN_TIMEOUT);
                // The short login timeout is set before connecting, so both connect and login are
                // bounded by it.
                clisession.connect();
                ((Telnet)clisession).requestOption(new SuppressGoAhead(253));
                ((Telnet)clisession).requestOption(new Echo(253));
                clisession.login(userName, password);
                if (!clisession.isLoggedIn())
                {
                    // A failed login closes the socket here and throws, which lands in the catch
                    // below like any other failure.
                    closeCLISession(clisession);
                    clisession = null;
                    throw new ZoningException(1025, "Login failed for " + ipAddress);
                }
                ((Telnet)clisession).setSocketTimeout(TELNET_SESSION_TIMEOUT);
            }
            catch(Exception e)
            {
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Unable to create CLI Session for " + ipAddress +
                    ", Reason : " + e.getMessage());

                closeCLISession(clisession);
                clisession = null;
                --tryCount;
                if (tryCount <= 0)
                {
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "BrocadeZoner.createCLISession(" + ipAddress + "). " + 
                        e.getClass().toString() + " exception occured. Message : " + e.getMessage());

                    // The login-failure exception passes through unchanged; other failures are
                    // mapped by type to ZoningException codes.
                    if (e instanceof ZoningException)
                    {
                        throw (ZoningException)e;
                    }
                    if (e instanceof TelnetException)
                    {
                        throw new ZoningException(1025, e.getMessage());
                    }
                    else if (e instanceof IOException)
                    {
                        throw new ZoningException(1024, e.getMessage());
                    }
                    else
                    {
                        throw new ZoningException(-512, e.getClass() + " exception. Message : " + e.getMessage());
                    }
                }
                continue;
            }

            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Created CLI Session for : " + ipAddress);
            break;
        }

        // On success the session is logged in and has the longer session timeout.
        return clisession;
    }

    public static void closeCLISession(QuickTelnet session)
    {
        // Null is ignored, which lets callers pass a session that never got created.
        if (session == null)
        {
            return;
        }

        try
        {
            synchronized(session)
            {
                // Locking on the session keeps this exit sequence from interleaving with other
                // code that locks the same object. A logged-in session has pending input flushed
                // and "exit" sent, with a 500 ms pause so the command goes out before the socket
                // is dropped.
                if (session.isLoggedIn())
                {
                    TelnetOutputStream output = (TelnetOutputStream)((Telnet)session).getOutputStream();
                    TelnetInputStream input = (TelnetInputStream)((Telnet)session).getInputStream();
                    input.flush();
                    output.println("exit");
                    Thread.sleep(500);
                }

                ((Telnet)session).disconnect();
            }
        }
        catch(Exception e)
        {
            // Errors are printed, not thrown, so closing never fails for the caller.
            e.printStackTrace();
        }
    }

    /**
     * Splits on \n and \r, treating a \r\n or \n\r pair as one break: after each break, skipChar
     * holds the other character of the pair, and that character is dropped if it comes next. For
     * example, "a\r\nb" gives ["a","b"], "a\n\nb" gives ["a","","b"], and a trailing break adds no
     * empty line.
     */
    public static ArrayList splitLines(String text)
    {
        char[] chars = text.toCharArray();
        int nextChar = 0;
        int size = chars.length;
        char c, skipChar = '\r';
        int startChar, endChar;
        ArrayList list = new ArrayList();

        while (nextChar < size)
        {
            startChar = nextChar;
            endChar = startChar;
            // The nextChar != 0 test keeps the first character of the text from ever being
            // skipped.
            if (nextChar != 0 && (chars[nextChar] == skipChar))
            {
                ++nextChar;
                continue;
            }

            while (nextChar < size)
            {
                c = chars[nextChar];
                if ( (c == '\n') || (c == '\r'))
                {
                    endChar = nextChar;
                    if (c == '\n')
                    {
                        skipChar = '\r';
                    }
                    else
                    {
                        skipChar = '\n';
                    }
                    break;
                }
                ++nextChar;
            }

            // nextChar is at the break or at the end of the text, so the line excludes its
            // terminator, and the following increment steps past the break.
            String s = text.substring(startChar, nextChar);
            list.add(s);
            ++nextChar;
        }

        return list;
    }

    public static ZoneMember makeZoneMember(String memberInfo)
    {
        // Accepts "{...}" wrapping and drops any "[...]" suffix, then builds a WWN member if the
        // text has a colon or a domain/port member if it has a comma. Anything else, such as an
        // alias name, returns null, and parseZones relies on that null to try the alias map.
        if (memberInfo == null) return null;

        ZoneMember member = null;

        try
        {
            // memberInfo may be wrapped in braces and
            // followed by a bracketed suffix.
            int index = memberInfo.indexOf('{');
            if (index >= 0)
            {
                int endIndex = memberInfo.lastIndexOf('}');
                if (endIndex < index) return null;
                memberInfo = memberInfo.substring(index + 1, endIndex);
            }

            index = memberInfo.indexOf('[');
            if (index >= 0)
            {
                memberInfo = memberInfo.substring(0, index);
            }

            // The index must be greater than zero, so a colon in the first position does not make
            // a WWN.
            if (memberInfo.indexOf(':') > 0)
            {
                // Shorter than a full colon-separated WWN is rejected.
                char[] data = memberInfo.toCharArray();
                if (data.length < 23)
                {
                    return null;
                }
                // Remove all possible ':'s.
                index = 0;
                char c;
                // The colons are squeezed out in place, with index counting the kept characters. A
                // 23-character input like "aa:bb:cc:dd:ee:ff:00:11" leaves the 16 characters
                // "aabbccddeeff0011".
                for (int next = 0; next < data.length; ++next)
                {
                    if ( (c = data[next]) != ':')
                    {
                        if (index != next)
                        {
                            data[index] = c;
                        }
                        ++index;
                    }
                }


                String wwn = new String(data, 0, index);
                return member = ZoneMember.create(wwn);
            }

            index = memberInfo.indexOf(',');
            if (index >= 0)
            {
                int domain, port;
                // "1,4" gives domain 1 and port 4, and both values are narrowed to short. A
                // non-numeric part throws NumberFormatException, which is logged below, and null
                // is returned.
                domain = Integer.parseInt(memberInfo.substring(0, index));
                port = Integer.parseInt(memberInfo.substring(index + 1));
                member = ZoneMember.create((short)domain, (short)port);
            }

        }
        catch(Exception e)
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "BrocadeZoner.makeZoneMember(" + memberInfo + "). " + 
                e.getClass().toString() + " exception occured. Message : " + e.getMessage());
        }
        return member;
    }

    /**
     * Writes the member in the form the zone commands take and reports whether anything was
     * written. A 16-character WWN such as "aabbccddeeff0011" becomes "aa:bb:cc:dd:ee:ff:00:11"; a
     * WWN of any other length writes nothing and returns false.
     */
    public static boolean appendZoneMember(StringBuffer sb, ZoneMember zoneMember)
    {
        if (zoneMember == null) return false;
        if (zoneMember.isWWN())
        {
            String wwn = zoneMember.getWWN();
            char[] charArray = wwn.toCharArray();
            if (charArray.length == 16)
            {
                sb.append(charArray[0]);
                sb.append(charArray[1]);
                // Each pass writes a colon and the next two characters, so after the first pair 16
                // characters take seven passes and i ends exactly at the length.
                for (int i = 2; i < charArray.length;)
                {
                    sb.append(':');
                    sb.append(charArray[i++]);
                    sb.append(charArray[i++]);
                }

                return true;
            }
        }
        else 
        {
            // If it is not wwn it must be
            // the domain, port pair as all
            // other forms are mapped to this format.
            if (zoneMember.isDomainPort()) 
            {
                DomainPort domainPortMember = zoneMember.getDomainPort();
                // A domain/port member is written as "domain,port", the same form makeZoneMember
                // parses back.
                sb.append(Integer.toString(domainPortMember.getDomain()));
                sb.append(',');
                sb.append(Integer.toString(domainPortMember.getPort()));

                return true;
            }
        }

        return false;
    }

    private static HashMap parseAliases(Collection tokenRecords, HashMap zoneMembers)
    {
        // Maps each alias name to the members parsed from its tokens. It reuses and adds to the
        // shared zoneMembers cache, and a repeated alias name replaces the earlier list.
        HashMap aliases = new HashMap();

        BrocadeZoneRecord record;
        // The debug text is built only when informational output for this tag is printable, so the
        // StringBuffer work is skipped otherwise.
        boolean debugOn = Debug.isPrintable(Debug.INFORMATIONAL, DEBUG_TAG);
        StringBuffer debug = null;
        String memberName;

        Iterator itr = tokenRecords.iterator();
        while (itr.hasNext())
        {
            record = (BrocadeZoneRecord)itr.next();
            // We are concerned only about alias records.
            if (ALIAS_TAG.equals(record._tag))
            {
                if (debugOn)
                {
                    debug = new StringBuffer();
                    debug.append("Alias : ").append(record._name).append('{');
                }
                else
                {
                    debug = null;
                }

                ArrayList aliasEntries = new ArrayList();
                ArrayList members = record._members;
                int membersCount = members.size();

                ZoneMember member;

                for (int j = 0; j < membersCount; ++j)
                {
                    memberName = (String)members.get(j);
                    // Reuse a member already created.
                    member = (ZoneMember)zoneMembers.get(memberName);
                    if (member == null)
                    {
                        member = makeZoneMember(memberName);
                        if (member != null)
                        {
                            zoneMembers.put(memberName, member);
                        }
                    }

                    if (debugOn)
                    {
                        debug.append(member).append(',').append(' ');
                    }

                    if (member == null)
                    {
                        // Unparseable alias tokens are logged as critical and left out of the list
                        // rather than stopping the parse.
                        Debug.println(Debug.CRITICAL, DEBUG_TAG, "makeZoneMember returned null for : " + memberName);
                    }
                    else 
                    {
                        aliasEntries.add(member);
                    }
                }

                if (debug != null)
                {
                    debug.append('}');
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, debug.toString());
                }

                aliases.put(record._name, aliasEntries);
            }
        }

        return aliases;
    }

    /**
     * Creates a zone for each zone: record whose name is not yet in the library and returns only
     * the zones created in this call. A name already present, for example from the effective pass,
     * is skipped whole, so its members from this section are ignored.
     */
    private static ArrayList parseZones(Collection tokenRecords, ZoneLibrary library, HashMap aliases, HashMap zoneMembers)
    {
        ArrayList zones = new ArrayList();
        int size = tokenRecords.size();

        Iterator itr = tokenRecords.iterator();
        while(itr.hasNext())
        {
            BrocadeZoneRecord record = (BrocadeZoneRecord)itr.next();
            if (ZONE_TAG.equals(record._tag))
            {
                // Create the Zone if not already exists.
                Zone zone;
                // Avoid duplicates.
                if (library.getZone(record._name) == null)
                {
                    zone = library.createZone(record._name);
                    zones.add(zone);

                    ArrayList members = record._members;
                    int membersCount = members.size();

                    String memberName;
                    for (int j = 0; j < membersCount; ++j)
                    {
                        memberName = (String)members.get(j);
                        // Members may be already created. 
                        ZoneMember member = (ZoneMember)zoneMembers.get(memberName);
                        // A token is resolved as a cached member first, then parsed; only when
                        // both give nothing is it treated as an alias name.
                        if (member == null)
                        {
                            // Create a new one.
                            member = makeZoneMember(memberName);
                        }

                        if (member != null)
                        {
                            zone.addMember(member);
                            // Add to the hash just now created.
                            zoneMembers.put(memberName, member);
                        }
                        else
                        {
                            ArrayList aliasEntries = (ArrayList)aliases.get(memberName);
                            // Add all the alias entries to the zone.
                            if (aliasEntries != null)
                            {
                                // Alias entries are added last to first. A token that is neither a
                                // member nor a known alias is dropped without logging.
                                for (int k = aliasEntries.size(); k-- > 0; )
                                {
                                    member = (ZoneMember)aliasEntries.get(k);
                                    zone.addMember(member);
                                }
                            }
                        }
                    }
                }
            }
        }

        return zones;
    }

    private static ArrayList parseZoneSets(Collection tokenRecords, ZoneLibrary library)
    {
        int size = tokenRecords.size();

        ArrayList zoneSets = new ArrayList();
        Iterator itr = tokenRecords.iterator();
        while(itr.hasNext()) 
        {
            BrocadeZoneRecord record = (BrocadeZoneRecord)itr.next();
            // Zones must already be in the library, because members are looked up by zone name and
            // any name not found is dropped. A config name already present is skipped entirely.
            if (CONFIG_TAG.equals(record._tag) && library.getZoneSet(record._name) == null)
            {
                ZoneSet zoneSet = library.createZoneSet(record._name);
                zoneSets.add(zoneSet);

                ArrayList members = record._members;
                int memberSize = members.size();

                Zone zone;

                for (int j = 0; j < memberSize; ++j)
                {
                    String memberName = (String)members.get(j);
                    zone = library.getZone(memberName);
                    // Add only if it exists.
                    if (zone != null)
                    {
                        zoneSet.addZone(zone);
                    }
                }
            }
        }

        return zoneSets;
    }

    private static boolean isBrocadeZoneTag(String token)
    {
        // Any token ending in ':' counts as a tag. StringTokenizer never returns empty tokens, so
        // the last character is always there.
        if (token == null)
        {
            return false;
        }

        if (token.charAt(token.length()-1) == ':')
        {
            return true;
        }
        else 
        {
            return false;
        }
    }

    private static void parseZoneTokens(String response, ArrayList records)
    {
        // Splits on whitespace and semicolons. "alias:" and "zone:" are matched ignoring case and
        // "cfg:" exactly, and the next token becomes the record name. For example, "zone: z1 1,4;
        // 1,5 foo: x zone: z2 a1" gives zone z1 with ["1,4","1,5"] and zone z2 with ["a1"].
        StringTokenizer st = new StringTokenizer(response, " \t\n\r;");
        BrocadeZoneRecord record = null;
        boolean knownTag = false;

        while (st.hasMoreElements())
        {
            String token = (String)st.nextElement();
            if (ALIAS_TAG.equalsIgnoreCase(token))
            {
                record = new BrocadeZoneRecord(token, st.nextToken());
                records.add(record);
                knownTag = record != null;
            }
            else if (ZONE_TAG.equalsIgnoreCase(token))
            {
                record = new BrocadeZoneRecord(token, st.nextToken());
                records.add(record);
                knownTag = record != null;
            }
            else if (CONFIG_TAG.equals(token))
            {
                record = new BrocadeZoneRecord(token, st.nextToken());
                records.add(record);
                knownTag = record != null;
            }
            else if (isBrocadeZoneTag(token))
            {
                // An unknown tag; the tokens that follow are not
                // added to the current record.
                knownTag = false;
            }
            else if ((record != null) && knownTag)
            {
                // Tokens seen before the first known tag, or after an unknown tag, have no open
                // record and are discarded. Colon-containing WWNs do not end in ':', so they land
                // here as members.
                record._members.add(token);
            }
        }
    }
}
