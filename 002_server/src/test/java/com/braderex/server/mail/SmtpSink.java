/*
 * Acts as an SMTP server for one test. The constructor opens a loopback listener on a free port
 * and stores that port in a static field. It then writes a javamail.providers file that maps smtp
 * to LoopbackTransport, and places a class loader over that file in front of the thread's context
 * loader. A background thread accepts one connection, appends every client line to _dialog, and
 * answers with fixed replies. awaitMail joins that thread and returns the log. close must be
 * called to restore the context loader and free the port.
 */
package com.braderex.server.mail;

import com.sun.mail.smtp.SMTPTransport;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.URLName;

/**
 * Test helper: an SMTP listener on 127.0.0.1 taking one connection. The mail code names only a
 * host, so while the sink is open javax.mail's smtp transport of this thread connects to the
 * sink's port instead of 25.
 */
public class SmtpSink {
    /**
     * This is static because javax.mail, not the sink, creates LoopbackTransport, and the
     * transport can only find the port here. Opening a newer sink overwrites the port of an older
     * one.
     */
    private static int _port;

    /** The smtp transport of this thread while a sink is open. */
    public static class LoopbackTransport extends SMTPTransport {
        public LoopbackTransport(Session session, URLName name) {
            super(session, name);
        }

        protected boolean protocolConnect(String host, int port, String user, String password) throws MessagingException {
            // A port of -1 means none was given, so the sink's port is used instead of the SMTP
            // default. An explicit port passes through unchanged.
            return super.protocolConnect(host, port == -1 ? _port : port, user, password);
        }
    }

    private final ServerSocket _server;
    /**
     * A StringBuffer is used because the serving thread appends while the test thread reads after
     * join.
     */
    private final StringBuffer _dialog = new StringBuffer();
    private final Thread _thread;
    /**
     * This is the loader in place before the sink replaced it; close puts it back.
     */
    private final ClassLoader _loader = Thread.currentThread().getContextClassLoader();

    public SmtpSink() throws IOException {
        _server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // accept gives up after five seconds, so a mail that never comes ends the thread instead
        // of hanging it. The resulting IOException is logged into the dialog.
        _server.setSoTimeout(5000);
        _port = _server.getLocalPort();
        File dir = Files.createTempDirectory("smtp").toFile();
        File providers = new File(dir, "META-INF/javamail.providers");
        // deleteOnExit removes entries in reverse order of registration. The providers file
        // therefore goes first, then META-INF, then the temporary folder, and each folder is empty
        // when its turn comes.
        dir.deleteOnExit();
        providers.getParentFile().mkdir();
        providers.getParentFile().deleteOnExit();
        Files.write(providers.toPath(), ("protocol=smtp; type=transport; class="
            + LoopbackTransport.class.getName() + "; vendor=test;\n").getBytes("US-ASCII"));
        providers.deleteOnExit();
        // The new loader's parent is the old one, so every other class still resolves. The only
        // addition is the providers file.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {dir.toURI().toURL()}, _loader));
        _thread = new Thread(new Runnable() {
            public void run() {
                _serve();
            }
        });
        _thread.start();
    }

    public int getPort() {
        return _port;
    }

    private void _serve() {
        try (Socket s = _server.accept()) {
            s.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
            _reply(out, "220 sink");
            boolean data = false;
            // Between DATA and the lone "." every line is message content and gets no reply. The
            // "." line ends the message with a 250 reply.
            for (String line; (line = in.readLine()) != null;) {
                _dialog.append(line).append('\n');
                if (data) {
                    data = !line.equals(".");
                    if (!data) {
                        _reply(out, "250 queued");
                    }
                } else if (line.startsWith("DATA")) {
                    data = true;
                    _reply(out, "354 go on");
                } else if (line.startsWith("QUIT")) {
                    _reply(out, "221 bye");
                    // Leaving the loop closes the socket through try-with-resources and ends the
                    // thread, which releases awaitMail.
                    break;
                } else {
                    _reply(out, "250 OK");
                }
            }
        } catch (IOException ex) {
            // Timeouts and socket errors go into the dialog, so a failing assertion prints them.
            _dialog.append("! ").append(ex);
        }
    }

    private static void _reply(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }

    /** What the client sent, once it is done (or after five seconds). */
    public String awaitMail() throws InterruptedException {
        // This waits at most six seconds. If the thread is still running, the dialog recorded so
        // far is returned.
        _thread.join(6000);
        return _dialog.toString();
    }

    public void close() throws IOException {
        // The loader must be restored first; otherwise later code on this thread would still load
        // the loopback transport.
        Thread.currentThread().setContextClassLoader(_loader);
        _server.close();
    }
}
