// Stand-in for the jscape telnet library (not served by any registry): the session's input stream.
package com.jscape.inet.telnet;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TelnetInputStream extends FilterInputStream
{
    public TelnetInputStream(InputStream in)
    {
        super(in);
    }

    /**
     * Discards the input that has already arrived.
     */
    public void flush() throws IOException
    {
        while (available() > 0)
        {
            skip(available());
        }
    }
}
