// Plain stand-in for a switch vendor's management-server API: the client API and the management server versions do not match.
package COM.mcdata.efcmecc;

public class EfcmIncompatibleException extends Exception
{
}
