// Plain stand-in for a switch vendor's management-server API: the switches the server manages.
package COM.mcdata.efcmecc;

import java.util.List;

public class ConnUnitSet
{
    private List _units;

    ConnUnitSet(List units)
    {
        _units = units;
    }

    public int size()
    {
        return _units.size();
    }

    public ConnUnit get(int index)
    {
        return (ConnUnit) _units.get(index);
    }
}
