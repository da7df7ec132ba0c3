// Plain stand-in for a switch vendor's management-server API: the management server cannot be reached or refused the login.
package COM.mcdata.efcmecc;

public class EfcmUnavailableException extends Exception
{
    public EfcmUnavailableException(String message)
    {
        super(message);
    }
}
