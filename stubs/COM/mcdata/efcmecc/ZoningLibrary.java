// Plain stand-in for a switch vendor's management-server API: the server's library of zones and zonesets.
package COM.mcdata.efcmecc;

import COM.mcdata.efcmecc.zoning.Zone;
import COM.mcdata.efcmecc.zoning.ZoneSet;
import COM.mcdata.efcmecc.zoning.ZoningException;

import java.util.LinkedHashMap;
import java.util.Map;

public class ZoningLibrary
{
    private Map _zones = new LinkedHashMap();
    private Map _zoneSets = new LinkedHashMap();

    ZoningLibrary()
    {
    }

    public synchronized Zone getZone(String name)
    {
        return (Zone) _zones.get(name);
    }

    public synchronized ZoneSet getZoneSet(String name)
    {
        return (ZoneSet) _zoneSets.get(name);
    }

    public synchronized String[] getZoneNames()
    {
        return (String[]) _zones.keySet().toArray(new String[0]);
    }

    public synchronized String[] getZoneSetNames()
    {
        return (String[]) _zoneSets.keySet().toArray(new String[0]);
    }

    public synchronized void createZone(Zone zone) throws ZoningException
    {
        if (_zones.containsKey(zone.getName()))
        {
            throw new ZoningException(ZoningException.DUPLICATE_NAME, "Zone " + zone.getName() + " already exists");
        }
        _zones.put(zone.getName(), zone);
    }

    public synchronized void replaceZone(Zone zone)
    {
        _zones.put(zone.getName(), zone);
    }

    public synchronized void deleteZone(String name)
    {
        _zones.remove(name);
    }

    public synchronized void createZoneSet(ZoneSet zoneSet) throws ZoningException
    {
        if (_zoneSets.containsKey(zoneSet.getName()))
        {
            throw new ZoningException(ZoningException.DUPLICATE_NAME, "Zoneset " + zoneSet.getName() + " already exists");
        }
        _zoneSets.put(zoneSet.getName(), zoneSet);
    }

    public synchronized void replaceZoneSet(ZoneSet zoneSet)
    {
        _zoneSets.put(zoneSet.getName(), zoneSet);
    }

    public synchronized void deleteZoneSet(String name)
    {
        _zoneSets.remove(name);
    }
}
