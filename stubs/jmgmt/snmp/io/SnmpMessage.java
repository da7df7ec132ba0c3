// Stand-in for the jmgmt SNMP library (not served by any registry): an SNMPv1 message (version 0, community, PDU).
package jmgmt.snmp.io;

import java.util.Vector;

import jmgmt.asn1.Asn1Value;

public class SnmpMessage
{
    public String community;
    public SnmpPdu pdu;

    public SnmpMessage(String community, SnmpPdu pdu)
    {
        this.community = community;
        this.pdu = pdu;
    }

    public Asn1Value encode()
    {
        Asn1Value[] varbinds = new Asn1Value[pdu.varbinds.size()];
        for (int i = 0; i < varbinds.length; i++)
        {
            varbinds[i] = ((Varbind) pdu.varbinds.elementAt(i)).encode();
        }
        Asn1Value[] pduContent = {new Asn1Value(pdu.requestId), new Asn1Value(pdu.errorStatus),
                new Asn1Value(pdu.errorIndex), new Asn1Value(varbinds)};
        return new Asn1Value(new Asn1Value[] {new Asn1Value(0), new Asn1Value(community),
                new Asn1Value(pdu.type, pduContent)});
    }

    /**
     * Decodes a v1 message holding a get, get-next, get-response or set PDU.
     */
    public static SnmpMessage decode(Asn1Value value) throws SnmpDecodeException
    {
        try
        {
            Vector parts = (Vector) value.content;
            if (((Asn1Value) parts.elementAt(0)).getInt() != 0)
            {
                throw new SnmpDecodeException("not an SNMPv1 message");
            }
            Asn1Value pduValue = (Asn1Value) parts.elementAt(2);
            if (pduValue.identifier < SMI.GET_REQUEST_ID || pduValue.identifier > SMI.SET_REQUEST_ID)
            {
                throw new SnmpDecodeException("unexpected pdu type " + pduValue.identifier);
            }
            Vector fields = (Vector) pduValue.content;
            SnmpPdu pdu = new SnmpPdu(pduValue.identifier, ((Asn1Value) fields.elementAt(0)).getInt());
            pdu.errorStatus = ((Asn1Value) fields.elementAt(1)).getInt();
            pdu.errorIndex = ((Asn1Value) fields.elementAt(2)).getInt();
            pdu.varbinds = Varbind.decodeSequence((Asn1Value) fields.elementAt(3));
            return new SnmpMessage(((Asn1Value) parts.elementAt(1)).getString(), pdu);
        }
        catch (RuntimeException e)
        {
            // a missing part or a part of the wrong type
            throw new SnmpDecodeException("message structure: " + e);
        }
    }
}
