// Stand-in for the jscape telnet library (not served by any registry): a prompt-driven telnet session (login, execute, waitFor).
package com.jscape.inet.telnet;

import java.io.IOException;

public class QuickTelnet extends Telnet
{
    private String _loginPrompt;
    private String _prompt;
    private IOException _connectError;
    private boolean _loggedIn;
    /**
     * Text read by the last login, execute or waitFor, prompt included.
     */
    private String _buffer = "";

    public QuickTelnet(String host, String loginPrompt, String prompt)
    {
        this(host, 23, loginPrompt, prompt);
    }

    public QuickTelnet(String host, int port, String loginPrompt, String prompt)
    {
        super(host, port);
        _loginPrompt = loginPrompt;
        _prompt = prompt;
    }

    /**
     * A failure to connect is kept and thrown by login.
     */
    public void connect()
    {
        try
        {
            super.connect();
            _connectError = null;
        }
        catch (IOException e)
        {
            _connectError = e;
        }
    }

    /**
     * Answers the login and password prompts and waits for the command prompt. Throws
     * TelnetException when the login prompt comes back instead.
     */
    public void login(String user, String password) throws TelnetException, IOException
    {
        if (_connectError != null)
        {
            throw _connectError;
        }
        _waitFor(new String[] {_loginPrompt}, false);
        getOutputStream().println(user);
        _waitFor(new String[] {"password:"}, false);
        getOutputStream().println(password);
        if (_waitFor(new String[] {_prompt, _loginPrompt}, true) != 0)
        {
            throw new TelnetException("login refused for " + user);
        }
        _loggedIn = true;
    }

    public boolean isLoggedIn()
    {
        return _loggedIn;
    }

    public void disconnect()
    {
        _loggedIn = false;
        super.disconnect();
    }

    /**
     * Sends a command and returns what follows it up to the command prompt, the prompt left out.
     */
    public String execute(String command) throws TelnetException, IOException
    {
        if (!_loggedIn)
        {
            throw new TelnetException("not logged in");
        }
        getOutputStream().println(command);
        _waitFor(new String[] {_prompt}, true);
        return _buffer.substring(0, _buffer.length() - _prompt.length());
    }

    /**
     * Reads until the text arrives and returns all that was read, the text included.
     */
    public String waitFor(String text, boolean caseSensitive) throws IOException
    {
        _waitFor(new String[] {text}, caseSensitive);
        return _buffer;
    }

    public String getBuffer()
    {
        return _buffer;
    }

    /**
     * Reads into the buffer until it ends with one of the texts, and returns that text's index.
     */
    private int _waitFor(String[] texts, boolean caseSensitive) throws IOException
    {
        StringBuffer sb = new StringBuffer();
        while (true)
        {
            int c = getInputStream().read();
            if (c < 0)
            {
                _buffer = sb.toString();
                throw new IOException("connection closed");
            }
            sb.append((char) c);
            String read = caseSensitive ? sb.toString() : sb.toString().toLowerCase();
            for (int i = 0; i < texts.length; i++)
            {
                if (read.endsWith(caseSensitive ? texts[i] : texts[i].toLowerCase()))
                {
                    _buffer = sb.toString();
                    return i;
                }
            }
        }
    }
}
