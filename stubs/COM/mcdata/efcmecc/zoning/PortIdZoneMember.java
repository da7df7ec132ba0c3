// Plain stand-in for a switch vendor's management-server API: a zone member named by domain and port.
package COM.mcdata.efcmecc.zoning;

public class PortIdZoneMember extends ZoneMember
{
    private int _portId;
    private int _domainId;

    public PortIdZoneMember(int portId, int domainId)
    {
        _portId = portId;
        _domainId = domainId;
    }

    public int getPortId()
    {
        return _portId;
    }

    public int getDomainId()
    {
        return _domainId;
    }
}
