/*
 * Reads and changes a switch's zoning by typing commands into its command-line interface over
 * telnet. login opens the shared TelnetSession and must come before any other call; logout sends
 * "exit" and drops it. _getAllZoneInfo sends "zoning list" and turns the indented reply into a
 * ZoneLibrary of zone sets, zones and members, adding each built object to the caller's
 * collection. zone either writes and activates a zone set whose zone set and zone names carry the
 * "SANav_" prefix, then deletes those definitions again, or deactivates zoning. On a normal return
 * it leaves admin mode and returns a freshly read configuration in a new Fabric.
 */
package com.braderex.server.device;

import com.jscape.inet.telnet.QuickTelnet;
import com.jscape.inet.telnet.Telnet;
import com.jscape.inet.telnet.TelnetException;
import com.jscape.inet.telnet.TelnetOutputStream;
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
import com.braderex.plugsnpeers.plugs.Connection;
import com.braderex.plugsnpeers.plugs.IP_Connection;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;
import com.braderex.plugsnpeers.plugs.ZoningAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class QLogicCLIZoner {

    private static final DebugTag DEBUG_TAG = DebugTag.createDebugTag("QLogicCLIZoner", IDiscoverer.DISCOVERY_DEBUG_TAG);
    /**
     * Socket timeout in milliseconds set at login; zone raises it from the Zoning.wait.timeout
     * property before saving, activating or deactivating.
     */
    private static final int TELNET_SO_TIMEOUT = 5000;
    /**
     * StringTokenizer treats each of these two characters as a separate delimiter, so "\r\n" pairs
     * and blank lines produce no empty tokens.
     */
    private static final String DELIMITER = "\n\r";
    /**
     * With five tries and a 5000 ms pause after each failed check, an activation that never shows
     * up waits at least 25 seconds in pauses alone before giving up.
     */
    private static final int RETRY_COUNT = 5;
    private static final int RETRY_DELAY = 5000;
    /**
     * Indents that mark a line's level in list output: 2 spaces for a zone set, 14 for a zone and
     * 24 for a member. A longer indent also starts with every shorter one, so parsers must test
     * the member tag before the zone tag and the zone tag before the zone set tag.
     */
    private static final String ZONESET_TAG = "  ";
    private static final String ZONE_TAG = "              ";
    private static final String ZONE_MEMBER_TAG = "                        ";
    /**
     * Marks where the configured library starts in the "zoning list" reply; the text before it is
     * the active zone set.
     */
    private static final String ZONE_LIBRARY_TAG = "  Configured ";
    /**
     * A zone line holding " (" has an annotation after its name, which is cut off at this point.
     */
    private static final String HARDZONE_TAG = " (";

    private String _ipAddress;
    /**
     * Created by login and set back to null by logout; every command method uses it without a null
     * check, so login must run first.
     */
    private TelnetSession _session;

    /**
     * Falls back to the given default user ID or password when the connection's own value is null
     * or only whitespace. connect runs outside the try, so its failures are not wrapped here. A
     * TelnetException at login becomes a ZoningException with code 1025 when both defaults were
     * used, otherwise 1024. An IOException becomes code -256 with the message about the session
     * limit.
     */
    public void login(Connection connection, String prompt1, String prompt2, String defaultUserID, String defaultPassword)
            throws ZoningException {
        IP_Connection ipconn = (IP_Connection) connection;
        SimpleIPAddrItem ipItem = ipconn.getIpAddr();
        _ipAddress = ipItem.getIP();
        String uid = ipItem.getTelnetUserName();
        String passwd = ipItem.getTelnetPassword();
        boolean nouid = false;
        boolean nopasswd = false;
        if (uid == null || uid.trim().equals(""))
        {
        	uid = defaultUserID;
        	nouid = true;
        }
        if (passwd == null || passwd.trim().equals(""))
        {
        	passwd = defaultPassword;
        	nopasswd = true;
        }

        _session = new TelnetSession(_ipAddress, prompt1, prompt2);
        _session.setSocketTimeout(TELNET_SO_TIMEOUT);
        _session.connect();
        try {
            _session.login(uid, passwd);
        } catch (TelnetException e) {
            ZoneResponse zr = null;
        	if (nouid && nopasswd)
        	{
	            Debug.println(Debug.CRITICAL, DEBUG_TAG, "QLogicCLIZoner: " + _ipAddress + " telnet failed at login.  Check userID/password");
	            zr = new ZoneResponse(1025, "");
        	}
        	else
        	{
	            Debug.println(Debug.CRITICAL, DEBUG_TAG, "QLogicCLIZoner: Could not establish a telnet session to " + _ipAddress);
	            zr = new ZoneResponse(1024, "");
        	}
            throw new ZoningException(zr, "");
        } catch (IOException e) {
            Debug.println(Debug.CRITICAL, DEBUG_TAG, "QLogicCLIZoner: IO error occurred while logging in to " + _ipAddress);
            ZoneResponse zr = new ZoneResponse(-256, "Maximum number of user sessions exceeded");
            throw new ZoningException(zr, "");
        }
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "QLogicCLIZoner: Login to " + _ipAddress + "...[SUCCESS]");
    }

    /**
     * Failures while sending "exit" are only printed, so the session is always disconnected and
     * cleared. The success message is logged even when no session was open.
     */
    public void logout() {
        if (_session != null) {
            try {
                if (_session.isLoggedIn())
                    ((TelnetOutputStream) _session.getOutputStream()).println("exit");
            } catch (Exception e) {
                e.printStackTrace();
            }
            _session.disconnect();
            _session = null;
        }
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "QLogicCLIZoner " + _ipAddress + ": Logout of CLI...[SUCCESS]");
    }

    /**
     * Sends a command and returns the reply collected by TelnetSession.execute. Any failure
     * becomes a ZoningException with code -256 that names the command.
     */
    private String _execute(String cmd) throws ZoningException {
        try {
            return _session.execute(cmd);
        } catch (Exception e) {
            ZoneResponse zr = new ZoneResponse(-256, e.getMessage());
            throw new ZoningException(zr, "QLogicCLIZoner " + _ipAddress
                    + ": Exception occurred while executing " + cmd);
        }
    }

    /**
     * Only writes the line without reading a reply. Callers use it for commands that ask for
     * confirmation, then pair it with _waitFor.
     */
    private void _execute(TelnetOutputStream tos, String cmd)
            throws ZoningException {
        try {
            tos.println(cmd);
        } catch (Exception e) {
            ZoneResponse zr = new ZoneResponse(-256, e.getMessage());
            throw new ZoningException(zr, "QLogicCLIZoner " + _ipAddress
                    + ": Exception occurred while sending " + cmd);
        }
    }

    /**
     * Reads until the given text appears and returns what was read; failures become code -256
     * ZoningExceptions.
     */
    private String _waitFor(String prompt, boolean caseSensitive)
            throws ZoningException {
        try {
            return _session.waitFor(prompt, caseSensitive);
        } catch (Exception e) {
            ZoneResponse zr = new ZoneResponse(-256, e.getMessage());
            throw new ZoningException(zr, "QLogicCLIZoner " + _ipAddress
                    + ": Exception occurred while waiting for " + prompt);
        }
    }

    /**
     * With anybody true, runs "show users" and reports whether any user is listed "in admin". With
     * false, it only looks for "(admin)" in the session buffer, which zone uses right after "admin
     * start".
     */
    private boolean _inAdminMode(boolean anybody) throws ZoningException {
        if (anybody) {
            if (_execute("show users").indexOf("in admin") == -1) {
                return false;
            }
        } else {
            if (_session.getBuffer().indexOf("(admin)") == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * A reply more than five characters longer than the command is taken as an error from the
     * switch. The first cmd.length() + 1 characters, the echoed command, are cut off and carriage
     * returns become spaces. For example, "zone create SANav_A" has 19 characters, so a reply of
     * 25 or more characters throws with the remaining text.
     */
    private void _checkResponse(String cmd, String response)
            throws ZoningException {
        if (response.length() > 5 + cmd.length()) {
            response = response.substring(cmd.length() + 1);
            response = response.replace('\r', ' ');
            ZoneResponse zr = new ZoneResponse(-256, response);
            throw new ZoningException(zr, response);
        }
    }

    /**
     * Reads the zoning into the given fabric and collection first, then returns false if someone
     * holds admin mode, because zone could not change the configuration then. The connection
     * argument is not used.
     */
    public boolean getAllZoneInfo(Connection connection, Fabric fabric, Collection mec) throws ZoningException {
        _getAllZoneInfo(fabric, mec);
        if (_inAdminMode(true)) {
// Another admin may be logged in
            return false;
        }
        return true;
    }

    /**
     * Only ACTIVATE_ZONE_SET and DISABLE_ZONING change anything; any other action just re-reads
     * the configuration. Returns "Incapable" without touching zoning when admin mode was not
     * obtained.
     */
    public PlugResponseRecord zone(String zonesetAction, String defaultZoneAction,
            Connection connection, IFabric fabric, IZoneSet zoneset) throws ZoningException {

        // Admin mode is required for the zoning edit commands; the check below reads the buffer
        // this command leaves.
        String s = _execute("admin start");
        if (!_inAdminMode(false)) {
            ZoneResponse zr = new ZoneResponse(-256, "Cannot modify zoning configuration on " + _ipAddress + "; another user is already in Admin Mode.");
            return new PlugResponseRecord("Incapable", 0L, zr);
        }
        Collection mec = null;
        String fabricName = fabric.getFabricName();
        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                "QLogicCLIZoner " + _ipAddress + ": Name of fabric to be zoned: " + fabricName);

        // Every zone set and zone this method creates carries this prefix, so earlier leftovers
        // can be found and removed by name. _getAllZoneInfo strips the same prefix again.
        String prefix = "SANav_";

        if (ZoningAction.ACTIVATE_ZONE_SET.equals(zonesetAction)) {
            _execute("zoning edit");
            TelnetOutputStream os = (TelnetOutputStream) _session.getOutputStream();
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Preparing switch...");
// Prepare the swtich by deleting any zone/zone set previously created by
//  BradeRex.
// Delete the zone sets first
            s = _execute("zoneset list");
            // The first two tokens of the list reply are skipped as header lines; every later line
            // is a zone set name.
            StringTokenizer st = new StringTokenizer(s, DELIMITER);
            String zonesetName = null;
            st.nextToken();
            st.nextToken();
            while (st.hasMoreTokens()) {
                zonesetName = st.nextToken().trim();
                if (zonesetName.startsWith(prefix)) {
                    _execute(os, "zoneset delete " + zonesetName);
                    // Each delete asks for confirmation ending in "]". The code answers "y" and
                    // then waits for the ">" prompt before the next command.
                    _waitFor("]", true);
                    _execute(os, "y");
                    _waitFor(">", true);
                }
            }
// Now delete the zones
            s = _execute("zone list");
            st = new StringTokenizer(s, DELIMITER);
            String zoneName = null;
            st.nextToken();
            st.nextToken();
            while (st.hasMoreTokens()) {
                zoneName = st.nextToken();
                // Lines indented as zone entries are details under a zone, not zone names, so only
                // less indented lines are checked for the prefix.
                if (zoneName.startsWith(ZONE_TAG)) {
                    continue;
                }
                zoneName = zoneName.trim();
                if (zoneName.startsWith(prefix)) {
                    _execute(os, "zone delete " + zoneName);
                    _waitFor("]", true);
                    _execute(os, "y");
                    _waitFor(">", true);
                }
            }

            // The element's label is preferred over the zone set name when it is set; for example,
            // label "Prod" gives "SANav_Prod".
            zonesetName = ((IManagedElement) zoneset).getLabel();
            if (zonesetName == null) {
                zonesetName = zoneset.getZoneSetName();
            }
            zonesetName = prefix + zonesetName;
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Creating new zoneset " + zonesetName);
            _execute("zoneset create " + zonesetName);
            String cmd = null;
            int zoneCount = zoneset.getNumOfZones();
            ArrayList list = new ArrayList(zoneCount);
            IZone[] zones = zoneset.getZones();
            IZone zone = null;
            int memberCount = -1;
            StringBuffer sb = null;
            ZoneMember[] members = null;
            ZoneMember member = null;
            int tokenCount;
            try {
                for (int z = 0; z < zoneCount; z++) {
                    zone = zones[z];
                    zoneName = ((IManagedElement) zone).getLabel();
                    if (zoneName == null) {
                        zoneName = zone.getZoneName();
                    }
                    zoneName = prefix + zoneName;
                    list.add(zoneName);
                    Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Creating new zone " + zoneName);
                    cmd = "zone create " + zoneName;
                    s = _execute(cmd);
                    // A create that fails on the switch stops the build here and goes to the
                    // cancel path below.
                    _checkResponse(cmd, s);
                    _execute("zoneset add " + zonesetName + " " + zoneName);

                    memberCount = zone.getNumOfMembers();
                    members = zone.getMembers();
                    tokenCount = 0;
                    sb = new StringBuffer(400);
                    // Members are sent in "zone add" commands of at most 25 entries each. WWN
                    // members go as is, domain/port members as "domain,port" and fabric addresses
                    // as hex. For example, 60 members produce commands of 25, 25 and 10. A member
                    // of none of these kinds still counts toward the 25 without adding text.
                    for (int m = 0; m < memberCount; m++) {
                        member = members[m];
                        tokenCount++;
                        if (member.isWWN()) {
                            sb.append(" ").append(member.getWWN());
                        } else if (member.isDomainPort()) {
                            sb.append(" ").append(member.getDomainPort().getDomain()).append(",").append(member.getDomainPort().getPort());
                        } else if (member.isFabricAddress()) {
                            sb.append(" ").append(member.getFabricAddress().toHexString());
                        }
                        if (tokenCount == 25) {
                                cmd = "zone add " + zoneName + sb.toString();
                                s = _execute(cmd);
                                _checkResponse(cmd, s);
                                tokenCount = 0;
                                sb = new StringBuffer(400);
                        }
                    }
                    // Sends the last partial batch; when the member count is a multiple of 25,
                    // nothing is left here.
                    if (tokenCount != 0) {
                        cmd = "zone add " + zoneName + sb.toString();
                        s = _execute(cmd);
                        _checkResponse(cmd, s);
                    }
                }
            } catch (ZoningException e) {
                _execute(os, "zoning cancel");
                _waitFor("]", true);
                _execute(os, "y");
                _waitFor(">", true);
                _execute("admin end");
                throw e;
            }
            // Saving and activating can take much longer than the 5000 ms login timeout, so the
            // socket timeout is raised first; the property value is in milliseconds.
            int timeout = Integer.parseInt(System.getProperty("Zoning.wait.timeout", "60000"));
            _session.setSocketTimeout(timeout);
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Saving new zoneset configuration (timeout in " + timeout + " ms)...");
            _execute("zoning save");
            int retryCount = RETRY_COUNT;
            boolean confirmed = false;
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Activating new zoneset (timeout in " + timeout + " ms)...");
            try {
                // Activation is tried up to RETRY_COUNT times, RETRY_DELAY ms apart, until
                // "zoneset active" names the new set; when every try fails the zoning fails
                // after the clean-up below.
                while (retryCount-- > 0) {
                    _execute("zoneset activate " + zonesetName);
                    s = _execute("zoneset active");
                    if (s.indexOf(zonesetName) != -1) {
                        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "New zoneset confirmed...[SUCCESS]");
                        confirmed = true;
                        break;
                    }
                    // Also runs after the last failed try, so the final check is followed by one
                    // more pause.
                    Thread.sleep(RETRY_DELAY);
                };
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

// Clean up my own trash
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Cleaning up...");
            // Deletes the zone set and the zones named in list from the edited configuration and
            // saves again. This runs whether activation was confirmed or not.
            _execute("zoning edit");
            _execute(os, "zoneset delete " + zonesetName);
            _waitFor("]", true);
            _execute(os, "y");
            _waitFor(">", true);
            zoneCount = list.size();
            for (int i = 0; i < zoneCount; i++) {
                _execute(os, "zone delete " + list.get(i).toString());
                _waitFor("]", true);
                _execute(os, "y");
                _waitFor(">", true);
            }
            _execute("zoning save");
            // The clean-up above has already run, so only admin mode is left to end before the
            // failure is reported.
            if (!confirmed) {
                _execute("admin end");
                ZoneResponse zr = new ZoneResponse(-256, "Zone set " + zonesetName + " was not confirmed active on " + _ipAddress);
                throw new ZoningException(zr, "");
            }
        } else if (ZoningAction.DISABLE_ZONING.equals(zonesetAction)) {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "De-activating zoneset for fabric " + fabricName);
            int timeout = Integer.parseInt(System.getProperty("Zoning.wait.timeout", "60000"));
            _session.setSocketTimeout(timeout);
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "Waiting for CLI confirmation (timeout in " + timeout + " ms)...");
            _execute("zoneset deactivate");
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG, "De-activation confirmed...[SUCCESS]");
        }
        // Rebuilds the configuration into a new Fabric with the same name, so the returned
        // collection holds that fabric first, then its library, zone sets and zones.
        _execute("admin end");
        mec = new ArrayList();
        Fabric nFabric = new Fabric(fabricName);
        mec.add(nFabric);
        _getAllZoneInfo(nFabric, mec);
        return new PlugResponseRecord("OK", 0L, mec);
    }

    /**
     * Expects "zoning list" output laid out as the active zone set part, then the configured
     * library from ZONE_LIBRARY_TAG onward; a reply without that tag makes substring fail. Zones
     * are keyed by name in zoneMap, so a zone that appears in both parts is built once. Member
     * lines are added to the zone most recently named.
     */
    private void _getAllZoneInfo(Fabric fabric, Collection mec)
            throws ZoningException {
        ZoneLibrary zoneLib = fabric.createDiscoveredZoneLibrary();
        mec.add(zoneLib);
        // Marks both lists as filled, even when the parse below finds no zone sets or zones.
        zoneLib.markZoneSetsSet(true);
        zoneLib.markZonesSet(true);
        String s = _execute("zoning list");
        int cutpoint = s.indexOf(ZONE_LIBRARY_TAG);
        String azs = s.substring(0, cutpoint);// active zoneset
        String zl = s.substring(cutpoint);// zone library

        String activeZonesetName = null;
        boolean skipZoneset = false;
        boolean skipZone = false;
        Map zoneMap = new HashMap();
        Object o = null;
        String zonesetName = null;
        String zoneName = null;
        ZoneSet zoneset = null;
        ZoneMember member = null;
        Zone zone = null;
        String prefix = "SANav_";
        int offset = prefix.length();
        int pos = -1;
        String b1 = null;
        String b2 = null;
        String b3 = null;
        char[] ca = null;

// Deal with active zoneset first
        StringTokenizer st = new StringTokenizer(azs, DELIMITER);
        // The first three tokens of each part are header lines; the fourth is either a zone set
        // name or a message.
        st.nextToken();
        st.nextToken();
        st.nextToken();
        String line = st.nextToken().trim();
        // A zone set name has no spaces, so a line with a space is taken as the switch's message
        // that nothing is active.
        if (line.indexOf(" ")==-1)
        {// make sure non-empty
            activeZonesetName = line;
            // Strips the six-character prefix, so "SANav_Prod" becomes "Prod" and matches the name
            // zone first used.
            if (activeZonesetName.startsWith(prefix)) {
                activeZonesetName = activeZonesetName.substring(offset);
            }
            zoneset = zoneLib.createZoneSet(activeZonesetName);
            mec.add(zoneset);
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                    "QLogicCLIZoner " + _ipAddress + ": Discovering active zoneset " + activeZonesetName);
            while (st.hasMoreTokens()) {
                line = st.nextToken();
                // Member lines are tested first because their 24-space indent also starts with the
                // zone tag.
                if (line.startsWith(ZONE_MEMBER_TAG)) {
                    line = line.trim();
                    // Trimmed member lines that still hold a space are not parsed and are skipped.
                    if (line.indexOf(" ")!=-1)
                        continue;
                    if ((pos = line.indexOf(",")) != -1) {
// By domain/port
                        b1 = line.substring(0, pos);
                        b2 = line.substring(pos + 1);
                        // Both parts are read as decimal; "1,5" gives domain 1, port 5.
                        member = ZoneMember.create(Short.parseShort(b1),
                                Short.parseShort(b2));
                    } else if ((pos = line.indexOf(":")) != -1) {
// It's a WWN
                        ca = line.toCharArray();
                        int j = 0;
                        for (int i = 0; i < ca.length; i++) {
                            if (ca[i] != ':') {
                                ca[j++] = ca[i];
                            }
                        }
                        // The colons have been squeezed out in place, so the first 16 characters
                        // are the hex digits; "10:00:00:00:c9:12:34:56" becomes
                        // "10000000c9123456".
                        member = ZoneMember.create(new String(ca, 0, 16));
                    } else {
// It's a FabricAddress
                        b1 = line.substring(0, 2);
                        b2 = line.substring(2, 4);
                        b3 = line.substring(4);
                        // Three hex fields of two, two and the rest; "010200" gives 1, 2 and 0.
                        member = ZoneMember.create(Short.parseShort(b1, 16),
                                Short.parseShort(b2, 16),
                                Short.parseShort(b3, 16));
                    }
                    zone.addMember(member);
                } else if (line.startsWith(ZONE_TAG)) {
                    zoneName = line.trim();
                    // For "Zone1 (hard)" the name kept is "Zone1", then the prefix is stripped as
                    // for other zones.
                    if ((pos = zoneName.indexOf(HARDZONE_TAG)) != -1) {
                        zoneName = zoneName.substring(0, pos);
                        if (zoneName.startsWith(prefix)) {
                            zoneName = zoneName.substring(offset);
                        }
                        zone = zoneLib.createZone(zoneName);
                        zoneset.addZone(zone);
                        zoneMap.put(zoneName, zone);
                        mec.add(zone);
                    } else if (zoneName.indexOf(" ")!=-1) {
                        continue;
                    }
                    else
                    {
	                    if (zoneName.startsWith(prefix)) {
	                        zoneName = zoneName.substring(offset);
	                    }
	                    zone = zoneLib.createZone(zoneName);
	                    zoneset.addZone(zone);
	                    zoneMap.put(zoneName, zone);
	                    mec.add(zone);
                    }
                }
            }
            fabric.setDiscoveredActiveZoneSet(zoneset);
        }
        else
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                    "QLogicCLIZoner " + _ipAddress + ": Fabric " + fabric.getFabricName() + " has no active zoneset");
            // Clears any active zone set left on the fabric from an earlier read.
            fabric.setDiscoveredActiveZoneSet(null);
        }

// Deal with the whole zone/zone set library
        st = new StringTokenizer(zl, DELIMITER);
        st.nextToken();
        st.nextToken();
        st.nextToken();
        line = st.nextToken().trim();
        // As in the active part, a line with a space means the library holds no zone sets.
        if (line.indexOf(" ")==-1)
        {
            zonesetName = line;
            if (zonesetName.startsWith(prefix)) {
                zonesetName = zonesetName.substring(offset);
            }
            // The active zone set was already built above, so its library copy is skipped with all
            // its zones and members.
            if (zonesetName.equals(activeZonesetName)) {
                skipZoneset = true;
            } else {
                zoneset = zoneLib.createZoneSet(zonesetName);
                mec.add(zoneset);
                Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                        "QLogicCLIZoner " + _ipAddress + ": Discovering zoneset " + zonesetName);
            }
            while (st.hasMoreTokens()) {
                line = st.nextToken();
                if (line.startsWith(ZONE_MEMBER_TAG)) {
                    // Members are also skipped for a zone reused from zoneMap, since it already
                    // holds them from its first listing.
                    if (skipZoneset || skipZone) {
                        continue;
                    }
                    line = line.trim();
                    if (line.indexOf(" ")!=-1)
                        continue;
                    if ((pos = line.indexOf(",")) != -1) {
// By domain/port
                        b1 = line.substring(0, pos);
                        b2 = line.substring(pos + 1);
                        member = ZoneMember.create(Short.parseShort(b1), Short.parseShort(b2));
                    } else if ((pos = line.indexOf(":")) != -1) {
// It's a WWN
                        ca = line.toCharArray();
                        int j = 0;
                        for (int i = 0; i < ca.length; i++) {
                            if (ca[i] != ':') {
                                ca[j++] = ca[i];
                            }
                        }
                        member = ZoneMember.create(new String(ca, 0, 16));
                    } else {
// It's a FabricAddress
                        b1 = line.substring(0, 2);
                        b2 = line.substring(2, 4);
                        b3 = line.substring(4);
                        member = ZoneMember.create(Short.parseShort(b1, 16),
                                Short.parseShort(b2, 16), Short.parseShort(b3, 16));
                    }
                    zone.addMember(member);
                } else if (line.startsWith(ZONE_TAG)) {
                    if (skipZoneset) {
                        continue;
                    }
                    zoneName = line.trim();
                    if ((pos = zoneName.indexOf(HARDZONE_TAG)) != -1) {
                        zoneName = zoneName.substring(0, pos);
                        if (zoneName.startsWith(prefix)) {
                            zoneName = zoneName.substring(offset);
                        }
                        // A zone already built is added to this zone set too, but is not created
                        // or added to mec a second time.
                        o = zoneMap.get(zoneName);
                        if (o != null) {
// defined already
                            skipZone = true;
                            zone = (Zone) o;
                            zoneset.addZone(zone);
                        } else {
                            skipZone = false;
                            zone = zoneLib.createZone(zoneName);
                            zoneset.addZone(zone);
                            zoneMap.put(zoneName, zone);
                            mec.add(zone);
                        }
                    } else if (zoneName.indexOf(" ")!=-1) {
                        continue;
                    }
                    else
                    {
	                    if (zoneName.startsWith(prefix)) {
	                        zoneName = zoneName.substring(offset);
	                    }
	                    o = zoneMap.get(zoneName);
	                    if (o != null) {
// defined already
	                        skipZone = true;
	                        zone = (Zone) o;
	                        zoneset.addZone(zone);
	                    } else {
	                        skipZone = false;
	                        zone = zoneLib.createZone(zoneName);
	                        zoneset.addZone(zone);
	                        zoneMap.put(zoneName, zone);
	                        mec.add(zone);
	                    }
                    }
                } else if (line.startsWith(ZONESET_TAG)) {
                    zonesetName = line.trim();
                    if (zonesetName.startsWith(prefix)) {
                        zonesetName = zonesetName.substring(offset);
                    }
                    if (zonesetName.equals(activeZonesetName)) {
                        skipZoneset = true;
                    } else {
                        skipZoneset = false;
                        zoneset = zoneLib.createZoneSet(zonesetName);
                        mec.add(zoneset);
                        Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                                "QLogicCLIZoner " + _ipAddress + ": Discovering zoneset " + zonesetName);
                    }
                }
            }
        }
        else
        {
            Debug.println(Debug.INFORMATIONAL, DEBUG_TAG,
                    "QLogicCLIZoner " + _ipAddress + ": Zone library is empty");
        }
    }

}
