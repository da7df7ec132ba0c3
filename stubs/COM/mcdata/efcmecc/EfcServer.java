// Plain stand-in for a switch vendor's management server and its client API (not a rebuilt one): switches, port statistics and a zoning library held in memory, set from efcserver.properties.
package COM.mcdata.efcmecc;

import COM.mcdata.efcmecc.fc.PortStatistics;
import COM.mcdata.efcmecc.fc.WWN;
import COM.mcdata.efcmecc.zoning.PortIdZoneMember;
import COM.mcdata.efcmecc.zoning.WwnZoneMember;
import COM.mcdata.efcmecc.zoning.Zone;
import COM.mcdata.efcmecc.zoning.ZoneSet;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The data is read once, from the file named by the system property "efcserver.data", else from
 * the resource efcserver.properties beside this class. Without data no server answers a login.
 */
public class EfcServer
{
    private static EfcServer s_instance;

    private Properties _data = new Properties();
    List _units = new ArrayList();
    ZoningLibrary _library = new ZoningLibrary();
    /**
     * Listeners of every logged-in control.
     */
    List _listeners = new ArrayList();

    private EfcServer()
    {
        try
        {
            String path = System.getProperty("efcserver.data");
            InputStream in = path != null ? new FileInputStream(path)
                    : EfcServer.class.getResourceAsStream("efcserver.properties");
            if (in != null)
            {
                _data.load(in);
                in.close();
            }
            _load();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static synchronized EfcServer getInstance()
    {
        if (s_instance == null)
        {
            s_instance = new EfcServer();
        }
        return s_instance;
    }

    /**
     * Opens a session to the server at the address, which must be the data's "server" with its
     * "user" and "password".
     */
    public static EfcmControl login(String address, String user, String password)
            throws EfcmUnavailableException, EfcmIncompatibleException
    {
        EfcServer server = getInstance();
        if (!address.equals(server._data.getProperty("server")) || !user.equals(server._data.getProperty("user"))
                || !password.equals(server._data.getProperty("password")))
        {
            throw new EfcmUnavailableException("no management server session at " + address);
        }
        return new EfcmControl(server);
    }

    synchronized void zoneConfigurationChanged(ConnUnit unit)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((ConnUnitListener) _listeners.get(i)).zoneConfigurationChanged(unit);
        }
    }

    synchronized void connUnitError(ConnUnit unit, int errorId)
    {
        for (int i = 0; i < _listeners.size(); i++)
        {
            ((ConnUnitListener) _listeners.get(i)).connUnitError(unit, errorId);
        }
    }

    private void _load() throws Exception
    {
        String[] names = _list("zones");
        for (int i = 0; i < names.length; i++)
        {
            Zone zone = new Zone(names[i]);
            String[] members = _list("zone." + names[i]);
            for (int m = 0; m < members.length; m++)
            {
                // "wwn:<16 hex digits>" or "port:<domain>/<port>"
                if (members[m].startsWith("wwn:"))
                {
                    zone.addMember(new WwnZoneMember(new WWN(_hex(members[m].substring(4)))));
                }
                else
                {
                    String dp = members[m].substring(5);
                    int slash = dp.indexOf('/');
                    zone.addMember(new PortIdZoneMember(Integer.parseInt(dp.substring(slash + 1)),
                            Integer.parseInt(dp.substring(0, slash))));
                }
            }
            _library.createZone(zone);
        }
        names = _list("zonesets");
        for (int i = 0; i < names.length; i++)
        {
            ZoneSet zoneSet = new ZoneSet(names[i]);
            String[] zones = _list("zoneset." + names[i]);
            for (int z = 0; z < zones.length; z++)
            {
                zoneSet.addZone(_library.getZone(zones[z]));
            }
            _library.createZoneSet(zoneSet);
        }
        int count = Integer.parseInt(_data.getProperty("units", "0"));
        for (int i = 0; i < count; i++)
        {
            String key = "unit." + i + ".";
            ConnUnit unit = new ConnUnit(this, new WWN(_hex(_data.getProperty(key + "wwn"))),
                    new WWN(_hex(_data.getProperty(key + "fabric"))),
                    Integer.parseInt(_data.getProperty(key + "interop", "100")));
            unit._defaultZone = "true".equals(_data.getProperty(key + "defaultZone"));
            String active = _data.getProperty(key + "activeZoneSet");
            if (active != null)
            {
                unit._active = _library.getZoneSet(active);
            }
            int ports = Integer.parseInt(_data.getProperty(key + "ports", "0"));
            for (int p = 0; p < ports; p++)
            {
                String[] values = _list(key + "port." + p);
                long[] stats = new long[values.length];
                for (int s = 0; s < values.length; s++)
                {
                    stats[s] = Long.parseLong(values[s]);
                }
                unit._ports.add(new PortStatistics(stats));
            }
            _units.add(unit);
        }
    }

    private String[] _list(String key)
    {
        StringTokenizer st = new StringTokenizer(_data.getProperty(key, ""), ", ");
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = st.nextToken();
        }
        return result;
    }

    private static byte[] _hex(String hex)
    {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
        {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
