// Plain stand-in for a switch vendor's management-server API: a member of a zone.
package COM.mcdata.efcmecc.zoning;

public abstract class ZoneMember
{
}
