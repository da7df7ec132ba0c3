// Plain stand-in for a switch vendor's management-server API: the fabric a switch belongs to.
package COM.mcdata.efcmecc;

import COM.mcdata.efcmecc.fc.WWN;

public class FabricTopology
{
    private WWN _fabricWwn;

    FabricTopology(WWN fabricWwn)
    {
        _fabricWwn = fabricWwn;
    }

    public WWN getFabricWwn()
    {
        return _fabricWwn;
    }
}
