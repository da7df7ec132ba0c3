// Plain stand-in for a switch vendor's management-server API: a zone.
package COM.mcdata.efcmecc.zoning;

import java.util.ArrayList;
import java.util.List;

public class Zone
{
    private String _name;
    private List _members = new ArrayList();

    public Zone(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public void addMember(ZoneMember member)
    {
        _members.add(member);
    }

    public int getMemberCount()
    {
        return _members.size();
    }

    public ZoneMember[] getMembers()
    {
        return (ZoneMember[]) _members.toArray(new ZoneMember[0]);
    }

    /**
     * A zone needs at least one member.
     */
    public void validate() throws ZoningException
    {
        if (_members.isEmpty())
        {
            throw new ZoningException(ZoningException.EMPTY, "Zone " + _name + " has no members");
        }
    }
}
