// Stand-in for the jmgmt SNMP library (not served by any registry): an SNMP variable binding.
package jmgmt.snmp.io;

import java.util.Vector;

import jmgmt.asn1.Asn1Value;
import jmgmt.asn1.OID;

public class Varbind
{
    /**
     * The OBJECT IDENTIFIER value naming the variable.
     */
    public Asn1Value name;
    public Asn1Value value;

    public Varbind(OID oid, Asn1Value value)
    {
        this.name = new Asn1Value(Asn1Value.OBJECT_IDENTIFIER_ID, oid);
        this.value = value;
    }

    /**
     * Copies another Varbind.
     */
    public Varbind(Object varbind)
    {
        name = ((Varbind) varbind).name;
        value = ((Varbind) varbind).value;
    }

    public Asn1Value encode()
    {
        return new Asn1Value(new Asn1Value[] {name, value});
    }

    /**
     * Decodes a VarBindList into a Vector of Varbind; values of SNMP application types are
     * converted by decodeSNMPSyntax.
     */
    public static Vector decodeSequence(Asn1Value list) throws SnmpDecodeException
    {
        if (!(list.content instanceof Vector))
        {
            throw new SnmpDecodeException("varbind list");
        }
        Vector result = new Vector();
        Vector elements = (Vector) list.content;
        for (int i = 0; i < elements.size(); i++)
        {
            Asn1Value pair = (Asn1Value) elements.elementAt(i);
            if (!(pair.content instanceof Vector) || ((Vector) pair.content).size() != 2
                    || !(((Asn1Value) ((Vector) pair.content).elementAt(0)).content instanceof OID))
            {
                throw new SnmpDecodeException("varbind");
            }
            Asn1Value name = (Asn1Value) ((Vector) pair.content).elementAt(0);
            Asn1Value value = (Asn1Value) ((Vector) pair.content).elementAt(1);
            decodeSNMPSyntax(value);
            result.addElement(new Varbind((OID) name.content, value));
        }
        return result;
    }

    /**
     * Converts raw content of SNMP application types in place: Counter, Gauge and TimeTicks to an
     * unsigned Long, IpAddress to its dotted String. byteArray keeps the raw octets.
     */
    public static void decodeSNMPSyntax(Asn1Value v)
    {
        if (!(v.content instanceof byte[]))
        {
            return;
        }
        byte[] b = (byte[]) v.content;
        if (v.identifier == SMI.IP_ADDRESS_ID)
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < b.length; i++)
            {
                sb.append(i > 0 ? "." : "").append(b[i] & 0xFF);
            }
            v.content = sb.toString();
        }
        else if (v.identifier == SMI.COUNTER_ID || v.identifier == SMI.GAUGE_ID
                || v.identifier == SMI.TIME_TICKS_ID)
        {
            long n = 0;
            for (int i = 0; i < b.length; i++)
            {
                n = (n << 8) | (b[i] & 0xFF);
            }
            v.content = new Long(n);
        }
    }
}
