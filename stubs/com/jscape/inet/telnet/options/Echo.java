// Stand-in for the jscape telnet library (not served by any registry): the ECHO option, as a commons-net option handler.
package com.jscape.inet.telnet.options;

import org.apache.commons.net.telnet.EchoOptionHandler;

public class Echo extends EchoOptionHandler
{
    /**
     * command is the negotiation to send: 251 WILL (this side echoes) or 253 DO (the remote echoes).
     */
    public Echo(int command)
    {
        super(command == 251, command == 253, command == 251, command == 253);
    }
}
