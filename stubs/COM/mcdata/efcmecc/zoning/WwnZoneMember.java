// Plain stand-in for a switch vendor's management-server API: a zone member named by port WWN.
package COM.mcdata.efcmecc.zoning;

import COM.mcdata.efcmecc.fc.WWN;

public class WwnZoneMember extends ZoneMember
{
    private WWN _wwn;

    public WwnZoneMember(WWN wwn)
    {
        _wwn = wwn;
    }

    public WWN getWwn()
    {
        return _wwn;
    }
}
