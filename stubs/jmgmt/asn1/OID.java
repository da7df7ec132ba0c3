// Stand-in for the jmgmt ASN.1 library (not served by any registry): an OBJECT IDENTIFIER value.
package jmgmt.asn1;

public class OID
{
    private int[] _ids;

    public OID(int[] ids)
    {
        _ids = ids;
    }

    public int[] getIntArray()
    {
        return _ids;
    }

    /**
     * Dotted form without a leading dot, e.g. "1.3.6.1.2.1.1.2.0"; arcs read as unsigned.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _ids.length; i++)
        {
            if (i > 0)
            {
                sb.append('.');
            }
            sb.append(_ids[i] & 0xFFFFFFFFL);
        }
        return sb.toString();
    }
}
