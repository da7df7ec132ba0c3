// Plain stand-in of a Fibre Channel switch's telnet command line (not a rebuilt switch): logs in and answers the zoning commands of the McDATA, QLogic or Brocade command-line zoners on 127.0.0.1, from a zoning data file that the commands change.
package standin.switchcli;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The switch answers as the vendor it is started as (mcdata, qlogic or brocade). Its zoning
 * comes from the data file and every command that changes it writes the file back; the format is
 * described in HEADER. Usage: SwitchCliStandIn mcdata|qlogic|brocade datafile [port], port 23 by
 * default.
 */
public class SwitchCliStandIn implements Runnable
{
    static final String HEADER =
        "# Zoning of a Fibre Channel switch, as SwitchCliStandIn keeps it; the commands rewrite this file.\n"
        + "# login USER PASSWORD: an account; license NAME: a licensed feature; interop MODE;\n"
        + "# default-zone on|off; zone NAME MEMBER...; zoneset NAME ZONE...;\n"
        + "# active NAME and active-zone NAME MEMBER...: the active zone set, as it was activated.\n"
        + "# A member is a WWN (xx:xx:xx:xx:xx:xx:xx:xx), a domain,port pair (1,4) or a fabric address (010400).\n";
    private static final String PROMPT = ">";
    private static final String ZONE_INDENT = "              ";
    private static final String MEMBER_INDENT = "                        ";

    private String _vendor;
    private File _file;
    private ServerSocket _server;
    private Thread _accepting;
    private List _logins = new ArrayList();
    private List _licenses = new ArrayList();
    private String _interop = "Open Fabric";
    private boolean _defaultZone;
    /**
     * Zone name -> list of members, zone set name -> list of zone names.
     */
    private Map _zones = new LinkedHashMap();
    private Map _zonesets = new LinkedHashMap();
    /**
     * The active zone set's name (null when none is active) and its zones as activated.
     */
    private String _active;
    private Map _activeZones = new LinkedHashMap();
    /**
     * McDATA's work area: the zone set that activatezoneset makes active.
     */
    private String _workName = "";
    private Map _workZones = new LinkedHashMap();
    private List _sessions = new ArrayList();

    public SwitchCliStandIn(String vendor, String dataFile, int port) throws IOException
    {
        _vendor = vendor;
        _file = new File(dataFile);
        BufferedReader in = new BufferedReader(new FileReader(_file));
        String line;
        while ((line = in.readLine()) != null)
        {
            List words = _words(line);
            if (line.startsWith("#") || words.size() < 2)
            {
                continue;
            }
            String key = (String) words.get(0);
            List rest = new ArrayList(words.subList(2, words.size()));
            if (key.equals("login"))
            {
                _logins.add(words.get(1) + " " + rest.get(0));
            }
            else if (key.equals("license"))
            {
                _licenses.add(words.get(1));
            }
            else if (key.equals("interop"))
            {
                _interop = line.substring(line.indexOf("interop") + 8).trim();
            }
            else if (key.equals("default-zone"))
            {
                _defaultZone = "on".equals(words.get(1));
            }
            else if (key.equals("active"))
            {
                _active = (String) words.get(1);
            }
            else if (key.matches("zone|zoneset|active-zone"))
            {
                (key.equals("zone") ? _zones : key.equals("zoneset") ? _zonesets : _activeZones).put(words.get(1), rest);
            }
        }
        in.close();
        _server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        _accepting = new Thread(this, "SwitchCliStandIn:" + port);
        _accepting.start();
    }

    /**
     * Stops listening; the port is free when this returns.
     */
    public void close() throws IOException, InterruptedException
    {
        _server.close();
        _accepting.join();
    }

    public void run()
    {
        try
        {
            while (true)
            {
                new Thread(new Session(_server.accept()), "SwitchCliStandIn session").start();
            }
        }
        catch (IOException e)
        {
            // closed
        }
    }

    public static void main(String[] args) throws IOException
    {
        new SwitchCliStandIn(args[0], args[1], args.length > 2 ? Integer.parseInt(args[2]) : 23);
    }

    /**
     * One telnet connection: the login, then one command a line until exit, logout or the end of
     * the connection.
     */
    private class Session implements Runnable
    {
        private Socket _socket;
        private InputStream _in;
        private OutputStream _out;
        private String _user;
        /**
         * QLogic: admin mode, and the zoning as it was at "zoning edit" while an edit is open.
         */
        private boolean _admin;
        private Map[] _undo;
        /**
         * McDATA: in "config zoning", and the field separator that commadelim sets.
         */
        private boolean _zoning;
        private String _separator = " ";

        Session(Socket socket) throws IOException
        {
            _socket = socket;
            _in = socket.getInputStream();
            _out = socket.getOutputStream();
        }

        public void run()
        {
            try
            {
                if (_login())
                {
                    synchronized (SwitchCliStandIn.this)
                    {
                        _sessions.add(this);
                    }
                    _print(PROMPT);
                    String line;
                    while ((line = _readLine(true)) != null && !line.trim().matches("exit|logout"))
                    {
                        String answer;
                        synchronized (SwitchCliStandIn.this)
                        {
                            answer = _command(this, _words(line));
                            _save();
                        }
                        _print(answer + PROMPT);
                    }
                }
            }
            catch (IOException e)
            {
                // the client went away
            }
            finally
            {
                synchronized (SwitchCliStandIn.this)
                {
                    _sessions.remove(this);
                }
                try
                {
                    _socket.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        /**
         * Asks for user and password until an account of the data file is given, three times at
         * most.
         */
        private boolean _login() throws IOException
        {
            for (int i = 0; i < 3; i++)
            {
                _print(_vendor.equals("mcdata") ? "Username: " : "login: ");
                String user = _readLine(true);
                _print("Password: ");
                String password = _readLine(false);
                if (user == null || password == null)
                {
                    return false;
                }
                if (_logins.contains(user.trim() + " " + password.trim()))
                {
                    _user = user.trim();
                    return true;
                }
                _print("Login incorrect\r\n");
            }
            return false;
        }

        /**
         * Asks the question and reads the answer; true for y.
         */
        boolean confirm(String question) throws IOException
        {
            _print(question + " Please confirm (y/n): [n]");
            String answer = _readLine(true);
            return answer != null && answer.trim().equals("y");
        }

        /**
         * A line from the client, telnet option requests left out; echoed when asked.
         */
        private String _readLine(boolean echo) throws IOException
        {
            StringBuffer line = new StringBuffer();
            int c;
            while ((c = _in.read()) != '\n')
            {
                if (c < 0)
                {
                    return null;
                }
                if (c == 255)
                {
                    // IAC: WILL, WONT, DO and DONT carry one more byte
                    if (_in.read() >= 251)
                    {
                        _in.read();
                    }
                }
                else if (c != '\r' && c != 0)
                {
                    line.append((char) c);
                }
            }
            if (echo)
            {
                _print(line + "\r\n");
            }
            return line.toString();
        }

        private void _print(String text) throws IOException
        {
            _out.write(text.getBytes("ISO-8859-1"));
            _out.flush();
        }
    }

    /**
     * Runs one command line for the session and returns its output.
     */
    private String _command(Session s, List words) throws IOException
    {
        if (words.isEmpty())
        {
            return "";
        }
        String command = (String) words.get(0);
        String name = words.size() > 1 ? (String) words.get(1) : "";
        String other = words.size() > 2 ? (String) words.get(2) : "";
        if (_vendor.equals("mcdata"))
        {
            return _mcdata(s, command, name, other, words);
        }
        if (_vendor.equals("qlogic"))
        {
            return _qlogic(s, command + " " + name, other, (String) words.get(words.size() - 1), words);
        }
        return _brocade(command, name, other);
    }

    private String _mcdata(Session s, String command, String name, String other, List words)
    {
        String sep = s._separator;
        if (command.equals("commadelim"))
        {
            s._separator = name.equals("1") ? "," : " ";
            return "";
        }
        if (command.equals("show") && name.equals("switch"))
        {
            return "Interop Mode" + sep + _interop + "\r\n";
        }
        if (command.equals("config") && name.equals("zoning"))
        {
            s._zoning = true;
            return "";
        }
        if (!s._zoning)
        {
            return "Error: unknown command " + command + "\r\n";
        }
        if (command.equals("showactive"))
        {
            StringBuffer sb = new StringBuffer("Default Zone Enabled" + sep + (_defaultZone ? "True" : "False") + "\r\n");
            if (_active == null)
            {
                return sb.append("There is no active zone set\r\n").toString();
            }
            sb.append("Active ZoneSet" + sep + _active + "\r\n");
            for (Iterator i = _activeZones.keySet().iterator(); i.hasNext();)
            {
                String zone = (String) i.next();
                sb.append("Zone" + sep + zone + "\r\n");
                for (Iterator m = ((List) _activeZones.get(zone)).iterator(); m.hasNext();)
                {
                    String member = (String) m.next();
                    int comma = member.indexOf(',');
                    sb.append("Zone Member" + sep + (comma < 0 ? member
                        : "Domain" + sep + member.substring(0, comma) + sep + "Port" + sep + member.substring(comma + 1)) + "\r\n");
                }
            }
            return sb.toString();
        }
        if (command.equals("clearzoneset"))
        {
            _workZones.clear();
            return "";
        }
        if (command.equals("renamezoneset"))
        {
            _workName = name;
            return "";
        }
        if (command.equals("addzone"))
        {
            if (_workZones.containsKey(name))
            {
                return "Error: zone " + name + " is already in the work area\r\n";
            }
            _workZones.put(name, new ArrayList());
            return "";
        }
        if (command.equals("addwwnmem") || command.equals("addportmem"))
        {
            List members = (List) _workZones.get(name);
            String member = _member(command.equals("addwwnmem") ? other : other + "," + (words.size() > 3 ? words.get(3) : ""));
            if (members == null || member == null)
            {
                return "Error: no zone " + name + " in the work area, or a bad member\r\n";
            }
            members.add(member);
            return "";
        }
        if (command.equals("activatezoneset"))
        {
            String error = _emptyZone(_workZones, _workZones.keySet());
            if (error != null)
            {
                return "Error: " + error + "\r\n";
            }
            _active = _workName;
            _activeZones = _copy(_workZones);
            return "";
        }
        if (command.equals("deactivatezoneset"))
        {
            _active = null;
            _activeZones.clear();
            return "";
        }
        if (command.equals("setdefzonestate"))
        {
            _defaultZone = name.equals("1");
            return "";
        }
        return "Error: unknown command " + command + "\r\n";
    }

    /**
     * QLogic: what is the first two words; changes need admin mode, and those of the zones and zone
     * sets an open edit ("zoning edit" until "zoning save" or "zoning cancel").
     */
    private String _qlogic(Session s, String what, String name, String last, List words) throws IOException
    {
        if (what.equals("admin start"))
        {
            for (int i = 0; i < _sessions.size(); i++)
            {
                if (((Session) _sessions.get(i))._admin && _sessions.get(i) != s)
                {
                    return "Admin mode is held by " + ((Session) _sessions.get(i))._user + "\r\n";
                }
            }
            s._admin = true;
            return "Admin mode on for " + s._user + " (admin)\r\n";
        }
        if (what.equals("admin end"))
        {
            s._admin = false;
            return "";
        }
        if (what.equals("show users"))
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < _sessions.size(); i++)
            {
                Session user = (Session) _sessions.get(i);
                sb.append(user._user + " " + user._socket.getInetAddress().getHostAddress() + (user._admin ? " in admin mode" : "") + "\r\n");
            }
            return sb.toString();
        }
        if (what.equals("zoning list"))
        {
            StringBuffer sb = new StringBuffer("Active ZoneSet Information\r\n  ZoneSet Zone ZoneMember\r\n");
            sb.append(_active == null ? "  No active zone set\r\n" : "  " + _active + "\r\n");
            _qlogicZones(sb, _activeZones, _activeZones.keySet());
            sb.append("  Configured ZoneSet Information\r\n  ZoneSet Zone ZoneMember\r\n  " + _zonesets.size() + " zone sets, " + _zones.size() + " zones\r\n");
            if (_zonesets.isEmpty())
            {
                sb.append("  No zone set is configured\r\n");
            }
            for (Iterator i = _zonesets.keySet().iterator(); i.hasNext();)
            {
                String zoneset = (String) i.next();
                sb.append("  " + zoneset + "\r\n");
                _qlogicZones(sb, _zones, (List) _zonesets.get(zoneset));
            }
            return sb.toString();
        }
        if (what.equals("zoneset active"))
        {
            return _active == null ? "No active zone set\r\n" : "Active zone set " + _active + "\r\n";
        }
        if (what.equals("zoneset list") || what.equals("zone list"))
        {
            boolean zonesets = what.equals("zoneset list");
            StringBuffer sb = new StringBuffer(zonesets ? "  Zone sets\r\n" : "  Zones and their zone sets\r\n");
            for (Iterator i = (zonesets ? _zonesets : _zones).keySet().iterator(); i.hasNext();)
            {
                String zone = (String) i.next();
                sb.append("  " + zone + "\r\n");
                for (Iterator z = _zonesets.keySet().iterator(); !zonesets && z.hasNext();)
                {
                    String zoneset = (String) z.next();
                    if (((List) _zonesets.get(zoneset)).contains(zone))
                    {
                        sb.append(ZONE_INDENT + zoneset + "\r\n");
                    }
                }
            }
            return sb.toString();
        }
        if (!s._admin)
        {
            return "Error: admin mode is needed (admin start)\r\n";
        }
        if (what.equals("zoning edit"))
        {
            s._undo = new Map[] {_copy(_zones), _copy(_zonesets)};
            return "";
        }
        if (what.equals("zoneset activate"))
        {
            List zones = (List) _zonesets.get(name);
            String error = zones == null ? "no zone set " + name : _emptyZone(_zones, zones);
            if (error != null)
            {
                return "Error: " + error + "\r\n";
            }
            _active = name;
            _activeZones.clear();
            for (int i = 0; i < zones.size(); i++)
            {
                _activeZones.put(zones.get(i), new ArrayList((List) _zones.get(zones.get(i))));
            }
            return "";
        }
        if (what.equals("zoneset deactivate"))
        {
            _active = null;
            _activeZones.clear();
            return "";
        }
        if (s._undo == null)
        {
            return "Error: no edit is open (zoning edit)\r\n";
        }
        if (what.equals("zoning save") || what.equals("zoning cancel"))
        {
            if (what.equals("zoning save") || s.confirm("The changes will be lost."))
            {
                _zones = what.equals("zoning save") ? _zones : s._undo[0];
                _zonesets = what.equals("zoning save") ? _zonesets : s._undo[1];
                s._undo = null;
            }
            return "";
        }
        Map names = what.startsWith("zoneset") ? _zonesets : _zones;
        if (what.endsWith(" create") && !names.containsKey(name))
        {
            names.put(name, new ArrayList());
            return "";
        }
        if (what.endsWith(" delete") && names.containsKey(name))
        {
            if (s.confirm(name + " will be deleted."))
            {
                names.remove(name);
                for (Iterator i = _zonesets.values().iterator(); i.hasNext();)
                {
                    ((List) i.next()).remove(name);
                }
            }
            return "";
        }
        if (what.equals("zoneset add") && _zonesets.containsKey(name) && _zones.containsKey(last))
        {
            ((List) _zonesets.get(name)).add(last);
            return "";
        }
        if (what.equals("zone add") && _zones.containsKey(name))
        {
            List members = new ArrayList();
            for (int i = 3; i < words.size(); i++)
            {
                members.add(_member((String) words.get(i)));
            }
            if (members.contains(null))
            {
                return "Error: a member is no WWN, domain,port or fabric address\r\n";
            }
            ((List) _zones.get(name)).addAll(members);
            return "";
        }
        return "Error: " + what + " " + name + " is refused\r\n";
    }

    private void _qlogicZones(StringBuffer sb, Map zones, Iterable names)
    {
        for (Iterator i = names.iterator(); i.hasNext();)
        {
            String zone = (String) i.next();
            sb.append(ZONE_INDENT + zone + "\r\n");
            for (Iterator m = ((List) zones.get(zone)).iterator(); m.hasNext();)
            {
                sb.append(MEMBER_INDENT + m.next() + "\r\n");
            }
        }
    }

    /**
     * Brocade: a refused command answers "command: reason".
     */
    private String _brocade(String command, String name, String other)
    {
        String c = command.toLowerCase();
        if (c.equals("licenseshow"))
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < _licenses.size(); i++)
            {
                sb.append("  " + _licenses.get(i) + " license\r\n");
            }
            return sb.toString();
        }
        if (c.equals("cfgshow"))
        {
            StringBuffer sb = new StringBuffer("Defined configuration:\r\n");
            if (_zonesets.isEmpty() && _zones.isEmpty())
            {
                sb.append(" no configuration defined\r\n");
            }
            _brocadeRecords(sb, "cfg:", _zonesets, "; ");
            _brocadeRecords(sb, "zone:", _zones, "; ");
            sb.append("\r\nEffective configuration:\r\n");
            if (_active == null)
            {
                return sb.append(" no configuration in effect\r\n").toString();
            }
            sb.append(" cfg:\t" + _active + "\r\n");
            _brocadeRecords(sb, "zone:", _activeZones, "\r\n\t\t");
            return sb.toString();
        }
        if (c.equals("cfgdisable"))
        {
            _active = null;
            _activeZones.clear();
            return "";
        }
        Map names = c.startsWith("cfg") ? _zonesets : _zones;
        List members = (List) names.get(name);
        // Only one member is taken, the third word; on a Brocade switch zonecreate and zoneadd
        // also accept a quoted list such as "m1; m2" and alias names, but here a list stays one
        // word, fails _member and the command is refused.
        String member = c.startsWith("cfg") ? (_zones.containsKey(other) ? other : null) : _member(other);
        if (c.matches("zonecreate|cfgcreate") && member != null && !_zones.containsKey(name) && !_zonesets.containsKey(name))
        {
            names.put(name, new ArrayList());
            ((List) names.get(name)).add(member);
            return "";
        }
        if (c.matches("zoneadd|cfgadd") && member != null && members != null)
        {
            members.add(member);
            return "";
        }
        if (c.matches("zonedelete|cfgdelete") && members != null)
        {
            names.remove(name);
            for (Iterator i = _zonesets.values().iterator(); i.hasNext();)
            {
                ((List) i.next()).remove(name);
            }
            return "";
        }
        // This enables the set at once with no question; a Brocade switch asks for confirmation
        // before cfgenable takes effect.
        if (c.equals("cfgenable") && members != null)
        {
            _active = name;
            _activeZones.clear();
            for (int i = 0; i < members.size(); i++)
            {
                _activeZones.put(members.get(i), new ArrayList((List) _zones.get(members.get(i))));
            }
            return "";
        }
        // cfgsave also ends here and is refused; a Brocade switch needs cfgsave to keep defined
        // zoning changes, but here run has already written every change to the data file through
        // _save.
        return command + ": refused, no such name, duplicate name or bad member \"" + name + "\" \"" + other + "\"\r\n";
    }

    private void _brocadeRecords(StringBuffer sb, String tag, Map records, String between)
    {
        for (Iterator i = records.keySet().iterator(); i.hasNext();)
        {
            String name = (String) i.next();
            sb.append(" " + tag + "\t" + name + "\t");
            List members = (List) records.get(name);
            for (int m = 0; m < members.size(); m++)
            {
                sb.append((m == 0 ? "" : between) + members.get(m));
            }
            sb.append("\r\n");
        }
    }

    /**
     * The first of the zones without members, as an error text; null if every one has members and
     * there is one at least.
     */
    private static String _emptyZone(Map zones, Collection names)
    {
        if (names == null || names.isEmpty())
        {
            return "no zone to activate";
        }
        for (Iterator i = names.iterator(); i.hasNext();)
        {
            Object zone = i.next();
            if (((List) zones.get(zone)).isEmpty())
            {
                return "zone " + zone + " has no members";
            }
        }
        return null;
    }

    /**
     * The member as the switch keeps it: a WWN with colons, domain,port or a fabric address; null
     * if it is none of them.
     */
    static String _member(String text)
    {
        String hex = text.replace(":", "");
        if (hex.matches("[0-9A-Fa-f]{16}"))
        {
            return hex.replaceAll("(..)(?!$)", "$1:");
        }
        return text.matches("\\d+,\\d+|[0-9A-Fa-f]{6}") ? text : null;
    }

    private static Map _copy(Map lists)
    {
        Map copy = new LinkedHashMap();
        for (Iterator i = lists.keySet().iterator(); i.hasNext();)
        {
            Object key = i.next();
            copy.put(key, new ArrayList((List) lists.get(key)));
        }
        return copy;
    }

    /**
     * The words of a line: blanks, and commas after a quoted word, separate them; quotes hold one
     * word.
     */
    static List _words(String line)
    {
        List words = new ArrayList();
        StringBuffer word = null;
        for (int i = 0; i < line.length(); i++)
        {
            char c = line.charAt(i);
            if (c == '"')
            {
                int end = line.indexOf('"', i + 1);
                end = end < 0 ? line.length() : end;
                words.add(line.substring(i + 1, end));
                i = end;
            }
            else if (Character.isWhitespace(c) || c == ',' && word == null)
            {
                if (word != null)
                {
                    words.add(word.toString());
                    word = null;
                }
            }
            else
            {
                word = word == null ? new StringBuffer() : word;
                word.append(c);
            }
        }
        if (word != null)
        {
            words.add(word.toString());
        }
        return words;
    }

    /**
     * Writes the switch's zoning back to the data file.
     */
    private void _save() throws IOException
    {
        StringBuffer sb = new StringBuffer(HEADER);
        for (int i = 0; i < _logins.size(); i++)
        {
            sb.append("login " + _logins.get(i) + "\n");
        }
        for (int i = 0; i < _licenses.size(); i++)
        {
            sb.append("license " + _licenses.get(i) + "\n");
        }
        sb.append("interop " + _interop + "\ndefault-zone " + (_defaultZone ? "on" : "off") + "\n");
        _saveLists(sb, "zone ", _zones);
        _saveLists(sb, "zoneset ", _zonesets);
        if (_active != null)
        {
            sb.append("active " + _active + "\n");
            _saveLists(sb, "active-zone ", _activeZones);
        }
        FileWriter out = new FileWriter(_file);
        out.write(sb.toString());
        out.close();
    }

    private static void _saveLists(StringBuffer sb, String key, Map lists)
    {
        for (Iterator i = lists.keySet().iterator(); i.hasNext();)
        {
            Object name = i.next();
            sb.append(key + name);
            for (Iterator m = ((List) lists.get(name)).iterator(); m.hasNext();)
            {
                sb.append(" " + m.next());
            }
            sb.append("\n");
        }
    }
}
