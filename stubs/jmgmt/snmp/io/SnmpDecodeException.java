// Stand-in for the jmgmt SNMP library (not served by any registry): a malformed SNMP message.
package jmgmt.snmp.io;

public class SnmpDecodeException extends Exception
{
    public SnmpDecodeException(String message)
    {
        super(message);
    }
}
