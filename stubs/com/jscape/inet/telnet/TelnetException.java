// Stand-in for the jscape telnet library (not served by any registry): a telnet session failure, e.g. a refused login.
package com.jscape.inet.telnet;

public class TelnetException extends Exception
{
    public TelnetException(String message)
    {
        super(message);
    }
}
