package com.braderex.server.discovery.ancor;

/**
 * AncorSwitchSnmpConfig represents the subset of the UTIL_MSG h_snmp data structure for which we care.
 */
public class AncorSwitchSnmpConfig extends AncorInformationMessage
{

	// #define MAX_STR_LEN 64
	// typedef int i4;
	// typedef char char_t;
	// typedef struct {                   	  
	// 	char_t		snmp_system_name[MAX_STR_LEN + 1];		
	// 	char_t		snmp_system_contact[MAX_STR_LEN + 1];
	// 	char_t		snmp_system_location[MAX_STR_LEN + 1];
	// 	i4		snmp_system_do_auth_trap;
	// 	ui4		snmp_system_trap_address;
	// } h_snmp;

    /**
     * The system name.
     */
    private String _snmpName;

    /**
     * The system contact.
     */
    private String _snmpContact;

    /**
     * The system location.
     */
    private String _snmpLocation;

    /**
     * The flag indicating whether authorization traps are enabled.
     */
    private int _snmpDoAuthTrap;

    /**
     * The trap address.
     */
    private int _snmpTrapAddress;

    /**
     * Constructor for AncorSwitchSnmpConfig.
     * 
     * @param snmpName the system name.
     * @param snmpContact the system contact.
     * @param snmpLocation the system location.
     * @param snmpDoAuthTrap the flag indicating whether authorization traps are enabled.
     * @param snmpTrapAddress the trap address.
     */
    public AncorSwitchSnmpConfig(String snmpName, 
                                 String snmpContact,
                                 String snmpLocation, 
                                 int snmpDoAuthTrap,
                                 int snmpTrapAddress)
    {
        // Values are stored as given; null strings are kept and print as "null" in toString.
        _snmpName = snmpName;
        _snmpContact = snmpContact;
        _snmpLocation = snmpLocation;
        _snmpDoAuthTrap = snmpDoAuthTrap;
        _snmpTrapAddress = snmpTrapAddress;
    }

    /**
     * Get method for the snmp_system_name field.
     * 
     * @return the snmp_system_name field.
     */
    public final String getSnmpName()
    {
        return _snmpName;
    }

    /**
     * Get method for the snmp_system_contact field.
     * 
     * @return the snmp_system_contact field.
     */
    public final String getSnmpContact()
    {
        return _snmpContact;
    }

    /**
     * Get method for the snmp_system_location field.
     * 
     * @return the snmp_system_location field.
     */
    public final String getSnmpLocation()
    {
        return _snmpLocation;
    }

    /**
     * Get method for the snmp_system_do_auth_trap field.
     * 
     * @return the snmp_system_do_auth_trap field.
     */
    public final int getSnmpDoAuthTrap()
    {
        return _snmpDoAuthTrap;
    }

    /**
     * Get method for the snmp_system_trap_address field.
     * 
     * @return the snmp_system_trap_address field.
     */
    public final int getSnmpTrapAddress()
    {
        return _snmpTrapAddress;
    }

    /**
     * Returns a String representation of this Object.
     * 
     * @return the String representation.
     */
    public String toString()
    {
        // Field order follows the h_snmp struct listed above. The trap address is printed as a raw
        // int, not in dotted form.
        StringBuffer buff = new StringBuffer();        
        buff.append("snmpName=\"" + _snmpName + "\"");
        buff.append(", snmpContact = \"" + _snmpContact + "\"");
        buff.append(", snmpLocation=\"" + _snmpLocation + "\"");        
        buff.append(", snmpDoAuthTrap=" + _snmpDoAuthTrap);        
        buff.append(", snmpTrapAddress=" + _snmpTrapAddress);        
        return buff.toString();
    }
}
