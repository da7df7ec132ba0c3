// Plain stand-in for a switch vendor's management-server API: a port threshold alert (the stand-in raises none).
package COM.mcdata.efcmecc.fc;

public class ThresholdAlert
{
}
