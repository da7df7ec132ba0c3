// Plain stand-in for a switch vendor's management-server API: a refused zoning change.
package COM.mcdata.efcmecc.zoning;

public class ZoningException extends Exception
{
    public static final int DUPLICATE_NAME = 1;
    public static final int EMPTY = 2;

    private int _errorId;

    public ZoningException(int errorId, String errorString)
    {
        super(errorString);
        _errorId = errorId;
    }

    public int getErrorId()
    {
        return _errorId;
    }

    public String getErrorString()
    {
        return getMessage();
    }
}
