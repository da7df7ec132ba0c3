// Plain stand-in for a switch vendor's management-server API: the management server cannot reach the switch.
package COM.mcdata.efcmecc;

public class UnitUnavailableException extends Exception
{
}
