// Stand-in for the jmgmt SNMP library (not served by any registry): an SNMP failure.
package jmgmt.snmp.io;

public class SnmpException extends Exception
{
}
