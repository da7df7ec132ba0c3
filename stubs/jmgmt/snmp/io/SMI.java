// Stand-in for the jmgmt SNMP library (not served by any registry): SNMPv1 SMI and PDU tags (BER identifier octets).
package jmgmt.snmp.io;

public class SMI
{
    public static final int IP_ADDRESS_ID = 0x40;
    public static final int COUNTER_ID = 0x41;
    public static final int GAUGE_ID = 0x42;
    public static final int TIME_TICKS_ID = 0x43;
    public static final int OPAQUE_ID = 0x44;

    public static final int GET_REQUEST_ID = 0xA0;
    public static final int GET_NEXT_REQUEST_ID = 0xA1;
    public static final int GET_RESPONSE_ID = 0xA2;
    public static final int SET_REQUEST_ID = 0xA3;
    public static final int TRAP_ID = 0xA4;
}
