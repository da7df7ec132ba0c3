package com.braderex.server.mail;

import com.braderex.common.datatype.DataType;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.SANMailException;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.data.EventNotificationInfo;
import com.braderex.server.event.UserMailHandler;
import com.braderex.server.sanavigatoraction.EmailAction;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Mail through the SMTP server of the event notification settings, as a policy's e-mail action
 * sends it.
 */
public class BradeRexMailHandlerTest {
    /**
     * Only a host is named here, with no port. SmtpSink's transport supplies the sink's port when
     * the mail code connects to this host.
     */
    private static final EventNotificationInfo INFO = new EventNotificationInfo("127.0.0.1", "san@example.com", false, 1, 1);
    private SmtpSink _sink;

    @Before
    public void setUp() throws Exception {
        _sink = new SmtpSink();
        // This is reset before every test because sendChecksItsInputs sets the settings to null.
        // Without the reset, a test running after it would find no mail server.
        BradeRexMailHandler.getInstance().setEventNotificationInfo(INFO);
    }

    @After
    public void tearDown() throws Exception {
        _sink.close();
    }

    @Test
    public void emailActionSendsThroughTheNotificationServer() throws Exception {
        // SANMgr._setEventNotificationInfo
        PersistenceEngine.getEngine().setUniversePointer("mail" + System.nanoTime());
        // Both handlers get the same settings, as the call named above does. The universe name is
        // unique per run because it comes from nanoTime.
        UserMailHandler.getInstance(null).setEventNotificationInfo(INFO);
        BradeRexMailHandler.getInstance().setEventNotificationInfo(INFO);

        // These are the four fields sendMail reads. The two recipients are separated by "; ", and
        // the checks below expect them as two RCPT TO commands and one comma-separated To header.
        FieldDefinitionGroup action = new FieldDefinitionGroup(EmailAction.EMAIL_ACTION_NAME, "Email Action", Arrays.asList(new FieldDefinition[] {
            new FieldDefinition(EmailAction.TO_ADDRESSES, "", DataType.STRING, "ops@example.com; oncall@example.com"),
            new FieldDefinition(EmailAction.SUBJECT, "", DataType.STRING, "Switch sw1 offline"),
            new FieldDefinition(EmailAction.FROM_ADDRESS, "", DataType.STRING, "san@example.com"),
            new FieldDefinition(EmailAction.MESSAGE_BODY, "", DataType.STRING, "Port 3 lost its link")}));
        assertTrue(EmailAction.sendMail(null, action));

        // readLine strips CRLF and the sink stores each line with "\n". Matching each expected
        // line with its trailing "\n" means a longer line that only starts with the same text does
        // not count.
        String mail = _sink.awaitMail();
        for (String line : new String[] {"MAIL FROM:<san@example.com>", "RCPT TO:<ops@example.com>", "RCPT TO:<oncall@example.com>",
            "From: san@example.com", "To: ops@example.com, oncall@example.com", "Subject: Switch sw1 offline", "Port 3 lost its link"}) {
            assertTrue(line + " in\n" + mail, mail.contains(line + "\n"));
        }
    }

    @Test
    public void sendChecksItsInputs() throws Exception {
        BradeRexMailHandler handler = BradeRexMailHandler.getInstance();
        try {
            // A null subject must raise SANMailException rather than send.
            handler.send(Collections.singletonList("ops@example.com"), "san@example.com", null, "text", null);
            fail("sent without a subject");
        } catch (SANMailException expected) {
        }
        // With no settings there is no server to send to, so the next send must throw.
        handler.setEventNotificationInfo(null);
        try {
            handler.send(Collections.singletonList("ops@example.com"), "san@example.com", "subject", "text", null);
            fail("sent without a mail server");
        } catch (SANMailException expected) {
        }
        // a malformed sender is left out, the mail still goes
        handler.setEventNotificationInfo(INFO);
        // "san<example.com" is not a usable address. The mail still reaches the recipient, just
        // with no From header.
        handler.send(Collections.singletonList("ops@example.com"), "san<example.com", "subject", "text", null);
        String mail = _sink.awaitMail();
        assertTrue(mail, mail.contains("RCPT TO:<ops@example.com>\n") && mail.contains("Subject: subject\n"));
        // The leading "\n" ties the match to the start of a header line.
        assertFalse(mail, mail.contains("\nFrom:"));
    }

    @Test
    public void mailServerRunningOnlyWhenItAcceptsConnections() throws Exception {
        assertTrue(BradeRexMailHandler.isMailServerRunning("127.0.0.1", _sink.getPort()));
        // Port 0 binds a free port. Closing the socket right away leaves a port that nothing
        // listens on, so the check below must report false.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        assertFalse(BradeRexMailHandler.isMailServerRunning("127.0.0.1", closed.getLocalPort()));
    }
}
