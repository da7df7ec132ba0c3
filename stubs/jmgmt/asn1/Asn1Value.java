// Stand-in for the jmgmt ASN.1 library (not served by any registry): ASN.1 values with BER encoding and decoding.
package jmgmt.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * An ASN.1 value. The identifier is the BER identifier octet (class, constructed bit, tag). The
 * content is an Integer or Long, a String (octet string), a byte[] (other primitive types), an
 * OID, null, or the elements of a constructed value: an Asn1Value[] when built (encode takes this
 * form), a Vector when decoded.
 */
public class Asn1Value
{
    public static final int ZERO_ID = 0x00;
    public static final int BOOLEAN_ID = 0x01;
    public static final int INTEGER_ID = 0x02;
    public static final int BIT_STRING_ID = 0x03;
    public static final int OCTET_STRING_ID = 0x04;
    public static final int NULL_ID = 0x05;
    public static final int OBJECT_IDENTIFIER_ID = 0x06;
    public static final int OBJECT_DESCRIPTOR_ID = 0x07;
    public static final int EXTERNAL_ID = 0x28;
    public static final int REAL_ID = 0x09;
    public static final int ENUMERATED_ID = 0x0A;
    public static final int SEQUENCE_ID = 0x30;
    public static final int SEQUENCE_OF_ID = 0x30;
    public static final int SET_ID = 0x31;
    public static final int SET_OF_ID = 0x31;
    public static final int NUMERIC_STRING_ID = 0x12;
    public static final int PRINTABLE_STRING_ID = 0x13;
    public static final int TELETEX_STRING_ID = 0x14;
    public static final int T61_STRING_ID = 0x14;
    public static final int VIDEOTEX_STRING_ID = 0x15;
    public static final int IA5_STRING_ID = 0x16;
    public static final int UTC_TIME_ID = 0x17;
    public static final int GENERALIZED_TIME_ID = 0x18;
    public static final int GRAPHIC_STRING_ID = 0x19;
    public static final int VISIBLE_STRING_ID = 0x1A;
    public static final int ISO646_STRING_ID = 0x1A;
    public static final int GENERAL_STRING_ID = 0x1B;

    public static final Asn1Value Null = new Asn1Value(NULL_ID, null);

    public int identifier;
    public Object content;
    /**
     * The content octets of a decoded primitive value, e.g. the raw bytes of an octet string.
     */
    public byte[] byteArray;

    public Asn1Value(int identifier, Object content)
    {
        this.identifier = identifier;
        this.content = content;
    }

    public Asn1Value(int value)
    {
        this(INTEGER_ID, new Integer(value));
    }

    public Asn1Value(long value)
    {
        this(INTEGER_ID, new Long(value));
    }

    public Asn1Value(String value)
    {
        this(OCTET_STRING_ID, value);
    }

    public Asn1Value(Asn1Value[] elements)
    {
        this(SEQUENCE_ID, elements);
    }

    public static int identifierClass(int identifier)
    {
        return (identifier >> 6) & 3;
    }

    public static int identifierTag(int identifier)
    {
        return identifier & 0x1F;
    }

    public int getInt()
    {
        return ((Number) content).intValue();
    }

    public String getString()
    {
        return String.valueOf(content);
    }

    public String toString()
    {
        return String.valueOf(content);
    }

    /**
     * Returns the BER encoding (identifier, definite length, content octets).
     */
    public byte[] encode()
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (content instanceof Number)
        {
            long n = ((Number) content).longValue();
            int len = 1;
            // Fewest two's complement octets, e.g. 128 -> 00 80, -1 -> FF.
            while (len < 8 && (n >> (8 * len - 1)) != 0 && (n >> (8 * len - 1)) != -1)
            {
                len++;
            }
            for (int i = len - 1; i >= 0; i--)
            {
                body.write((int) (n >> (8 * i)));
            }
        }
        else if (content instanceof String)
        {
            byte[] b = ((String) content).getBytes(StandardCharsets.ISO_8859_1);
            body.write(b, 0, b.length);
        }
        else if (content instanceof byte[])
        {
            byte[] b = (byte[]) content;
            body.write(b, 0, b.length);
        }
        else if (content instanceof OID)
        {
            int[] ids = ((OID) content).getIntArray();
            _writeSubId(body, ids.length > 1 ? ids[0] * 40L + ids[1] : ids[0] * 40L);
            for (int i = 2; i < ids.length; i++)
            {
                _writeSubId(body, ids[i] & 0xFFFFFFFFL);
            }
        }
        else if (content instanceof Asn1Value[])
        {
            Asn1Value[] elements = (Asn1Value[]) content;
            for (int i = 0; i < elements.length; i++)
            {
                byte[] b = elements[i].encode();
                body.write(b, 0, b.length);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(identifier);
        int len = body.size();
        if (len < 0x80)
        {
            out.write(len);
        }
        else
        {
            int count = len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
            out.write(0x80 | count);
            for (int i = count - 1; i >= 0; i--)
            {
                out.write(len >> (8 * i));
            }
        }
        byte[] b = body.toByteArray();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static void _writeSubId(ByteArrayOutputStream out, long id)
    {
        int count = 1;
        while ((id >> (7 * count)) != 0)
        {
            count++;
        }
        for (int i = count - 1; i >= 0; i--)
        {
            out.write((int) ((id >> (7 * i)) & 0x7F) | (i > 0 ? 0x80 : 0));
        }
    }

    /**
     * Reads one BER value. Constructed values decode their elements into a Vector; INTEGER gives
     * an Integer (a Long when wider than 4 octets), OCTET STRING a String, NULL null, OBJECT
     * IDENTIFIER an OID, and any other primitive type its content octets.
     */
    public static Asn1Value decode(InputStream in) throws IOException
    {
        int id = _read(in);
        if ((id & 0x1F) == 0x1F)
        {
            throw new IOException("multi-octet tag not supported");
        }
        int len = _read(in);
        if (len == 0x80)
        {
            throw new IOException("indefinite length not supported");
        }
        if (len > 0x80)
        {
            int count = len & 0x7F;
            if (count > 3)
            {
                throw new IOException("BER length too long");
            }
            len = 0;
            for (int i = 0; i < count; i++)
            {
                len = (len << 8) | _read(in);
            }
        }
        // read in steps, so a false length cannot claim a huge buffer
        byte[] b = in.readNBytes(len);
        if (b.length < len)
        {
            throw new EOFException("BER value truncated");
        }
        Asn1Value value = new Asn1Value(id, null);
        if ((id & 0x20) != 0)
        {
            Vector elements = new Vector();
            ByteArrayInputStream bin = new ByteArrayInputStream(b);
            while (bin.available() > 0)
            {
                elements.addElement(decode(bin));
            }
            value.content = elements;
            return value;
        }
        value.byteArray = b;
        if (id == INTEGER_ID || id == ENUMERATED_ID)
        {
            long n = len > 0 ? b[0] : 0;
            for (int i = 1; i < len; i++)
            {
                n = (n << 8) | (b[i] & 0xFF);
            }
            value.content = len <= 4 ? (Object) new Integer((int) n) : new Long(n);
        }
        else if (id == OCTET_STRING_ID)
        {
            value.content = new String(b, StandardCharsets.ISO_8859_1);
        }
        else if (id == OBJECT_IDENTIFIER_ID)
        {
            Vector ids = new Vector();
            long sub = 0;
            for (int i = 0; i < len; i++)
            {
                sub = (sub << 7) | (b[i] & 0x7F);
                if ((b[i] & 0x80) == 0)
                {
                    if (ids.isEmpty())
                    {
                        int first = sub < 80 ? (int) (sub / 40) : 2;
                        ids.addElement(new Long(first));
                        sub -= first * 40L;
                    }
                    ids.addElement(new Long(sub));
                    sub = 0;
                }
            }
            int[] arcs = new int[ids.size()];
            for (int i = 0; i < arcs.length; i++)
            {
                arcs[i] = ((Long) ids.elementAt(i)).intValue();
            }
            value.content = new OID(arcs);
        }
        else if (id != NULL_ID)
        {
            value.content = b;
        }
        return value;
    }

    private static int _read(InputStream in) throws IOException
    {
        int c = in.read();
        if (c < 0)
        {
            throw new EOFException("BER value truncated");
        }
        return c;
    }
}
