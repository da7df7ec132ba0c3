// Plain stand-in for a switch vendor's management-server API: a zoneset.
package COM.mcdata.efcmecc.zoning;

import java.util.ArrayList;
import java.util.List;

public class ZoneSet
{
    private String _name;
    private List _zones = new ArrayList();

    public ZoneSet(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public void addZone(Zone zone)
    {
        _zones.add(zone);
    }

    public int getZoneCount()
    {
        return _zones.size();
    }

    public Zone[] getZones()
    {
        return (Zone[]) _zones.toArray(new Zone[0]);
    }

    /**
     * A zoneset needs at least one zone.
     */
    public void validate() throws ZoningException
    {
        if (_zones.isEmpty())
        {
            throw new ZoningException(ZoningException.EMPTY, "Zoneset " + _name + " has no zones");
        }
    }
}
