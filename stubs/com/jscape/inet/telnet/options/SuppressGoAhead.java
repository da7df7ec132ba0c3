// Stand-in for the jscape telnet library (not served by any registry): the SUPPRESS-GO-AHEAD option, as a commons-net option handler.
package com.jscape.inet.telnet.options;

import org.apache.commons.net.telnet.SuppressGAOptionHandler;

public class SuppressGoAhead extends SuppressGAOptionHandler
{
    /**
     * command is the negotiation to send: 251 WILL or 253 DO.
     */
    public SuppressGoAhead(int command)
    {
        super(command == 251, command == 253, command == 251, command == 253);
    }
}
