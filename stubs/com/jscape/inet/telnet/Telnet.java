// Stand-in for the jscape telnet library (not served by any registry): a telnet client handing on to commons-net's TelnetClient.
package com.jscape.inet.telnet;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;
import org.apache.commons.net.telnet.TelnetOptionHandler;

public class Telnet
{
    /**
     * The connected socket, null while not connected.
     */
    public Socket socket;

    private String _host;
    private int _port;
    private TelnetClient _client;
    private TelnetInputStream _in;
    private TelnetOutputStream _out;

    public Telnet(String host, int port)
    {
        _host = host;
        _port = port;
        _client = new TelnetClient()
        {
            protected void _connectAction_() throws IOException
            {
                super._connectAction_();
                socket = _socket_;
            }
        };
        // reads go straight to the socket, so the socket timeout applies to them
        _client.setReaderThread(false);
    }

    public void connect() throws IOException
    {
        _client.connect(_host, _port);
        _in = new TelnetInputStream(_client.getInputStream());
        _out = new TelnetOutputStream(_client.getOutputStream());
    }

    public void disconnect()
    {
        try
        {
            if (_client.isConnected())
            {
                _client.disconnect();
            }
        }
        catch (IOException e)
        {
        }
        socket = null;
    }

    /**
     * Read timeout in milliseconds, for this connection and later ones.
     */
    public void setSocketTimeout(int timeout)
    {
        _client.setDefaultTimeout(timeout);
        try
        {
            if (socket != null)
            {
                socket.setSoTimeout(timeout);
            }
        }
        catch (SocketException e)
        {
            // the socket is already closed; the next read fails anyway
        }
    }

    /**
     * Negotiates the option with the remote side.
     */
    public void requestOption(TelnetOptionHandler option) throws TelnetException, IOException
    {
        try
        {
            _client.addOptionHandler(option);
        }
        catch (InvalidTelnetOptionException e)
        {
            throw new TelnetException(e.getMessage());
        }
    }

    public TelnetInputStream getInputStream()
    {
        return _in;
    }

    public TelnetOutputStream getOutputStream()
    {
        return _out;
    }
}
