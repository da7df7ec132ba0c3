// Stand-in for the jscape telnet library (not served by any registry): the session's output stream.
package com.jscape.inet.telnet;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TelnetOutputStream extends FilterOutputStream
{
    public TelnetOutputStream(OutputStream out)
    {
        super(out);
    }

    /**
     * Sends one line ended by CR LF.
     */
    public void println(String line) throws IOException
    {
        out.write((line + "\r\n").getBytes("ISO-8859-1"));
        out.flush();
    }
}
