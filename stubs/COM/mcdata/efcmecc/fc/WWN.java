// Plain stand-in for a switch vendor's management-server API: a Fibre Channel world wide name.
package COM.mcdata.efcmecc.fc;

public class WWN
{
    private byte[] _bytes;

    public WWN(byte[] bytes)
    {
        _bytes = bytes;
    }

    public byte[] getWwnBytes()
    {
        return _bytes;
    }
}
