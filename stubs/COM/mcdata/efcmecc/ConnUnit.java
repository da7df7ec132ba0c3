// Plain stand-in for a switch vendor's management-server API: one managed switch.
package COM.mcdata.efcmecc;

import COM.mcdata.efcmecc.fc.PortStatistics;
import COM.mcdata.efcmecc.fc.WWN;
import COM.mcdata.efcmecc.zoning.ZoneSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Zoning changes apply to every switch of the fabric and are confirmed to the listeners, or
 * reported as error 1 (rejected) when the zoneset is not in the library.
 */
public class ConnUnit
{
    private EfcServer _server;
    private WWN _wwn;
    private FabricTopology _topology;
    private int _interopMode;
    boolean _defaultZone;
    ZoneSet _active;
    List _ports = new ArrayList();

    ConnUnit(EfcServer server, WWN wwn, WWN fabricWwn, int interopMode)
    {
        _server = server;
        _wwn = wwn;
        _topology = new FabricTopology(fabricWwn);
        _interopMode = interopMode;
    }

    public WWN getWwn() throws UnitUnavailableException
    {
        return _wwn;
    }

    public FabricTopology getFabricTopology() throws UnitUnavailableException
    {
        return _topology;
    }

    /**
     * 100 is the open-fabric mode, in which the default zone can be used.
     */
    public int getInteropMode()
    {
        return _interopMode;
    }

    public int getNumberPorts()
    {
        return _ports.size();
    }

    public PortStatistics getPortStatistics(int port)
    {
        return (PortStatistics) _ports.get(port);
    }

    public boolean isDefaultZoneEnabled()
    {
        return _defaultZone;
    }

    public void setDefaultZoneEnabled(boolean enabled)
    {
        List fabric = _fabric();
        for (int i = 0; i < fabric.size(); i++)
        {
            ((ConnUnit) fabric.get(i))._defaultZone = enabled;
        }
        _server.zoneConfigurationChanged(this);
    }

    public boolean isZoneSetActive()
    {
        return _active != null;
    }

    public ZoneSet getActiveZoneSet()
    {
        return _active;
    }

    public void enableZoneSet(String name)
    {
        ZoneSet zoneSet = _server._library.getZoneSet(name);
        if (zoneSet == null)
        {
            _server.connUnitError(this, 1);
            return;
        }
        _setActive(zoneSet);
    }

    public void disableActiveZoneSet()
    {
        _setActive(null);
    }

    private void _setActive(ZoneSet zoneSet)
    {
        List fabric = _fabric();
        for (int i = 0; i < fabric.size(); i++)
        {
            ((ConnUnit) fabric.get(i))._active = zoneSet;
        }
        _server.zoneConfigurationChanged(this);
    }

    /**
     * The switches sharing this switch's fabric WWN, this one included.
     */
    private List _fabric()
    {
        List result = new ArrayList();
        for (int i = 0; i < _server._units.size(); i++)
        {
            ConnUnit unit = (ConnUnit) _server._units.get(i);
            if (Arrays.equals(_topology.getFabricWwn().getWwnBytes(), unit._topology.getFabricWwn().getWwnBytes()))
            {
                result.add(unit);
            }
        }
        return result;
    }
}
