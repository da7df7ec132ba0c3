// Stand-in for the jmgmt SNMP library (not served by any registry): an SNMPv1 request or response PDU.
package jmgmt.snmp.io;

import java.util.Vector;

public class SnmpPdu
{
    /**
     * PDU tag, one of the SMI request/response ids.
     */
    public int type;
    public int requestId;
    public int errorStatus;
    /**
     * 1-based index of the failing varbind, 0 when none.
     */
    public int errorIndex;
    public Vector varbinds = new Vector();

    public SnmpPdu(int type, int requestId)
    {
        this.type = type;
        this.requestId = requestId;
    }

    public void addVarbind(Varbind varbind)
    {
        varbinds.addElement(varbind);
    }
}
