/*
 * Sends a plain-text mail with optional file attachments through the SMTP host it is given, and
 * splits an address string into a list of strings that fits send's toAddrs.
 */
package com.braderex.common.util;

import com.braderex.common.exception.SANMailException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mail through a given SMTP server.
 */
public class EmailUtil {

    /**
     * Sends the text, with the files of the attachment list (may be null), to every address of
     * the list.
     */
    public static void send(String mailServer, List toAddrs, String fromAddr, String subject, String text, List attachments)
        throws SANMailException {
        Properties props = new Properties();
        props.setProperty("mail.host", mailServer);
        // The session is built only from mail.host, with no authenticator passed.
        Message message = new MimeMessage(Session.getInstance(props, null));
        try {
            // A null or empty sender leaves From unset.
            if (fromAddr != null && fromAddr.length() > 0) {
                message.setFrom(new InternetAddress(fromAddr));
            }
            // toAddrs must not be null and must hold only Strings, or the cast throws; an empty
            // list gives no recipients.
            InternetAddress[] to = new InternetAddress[toAddrs.size()];
            for (int i = 0; i < to.length; i++) {
                to[i] = new InternetAddress((String) toAddrs.get(i));
            }
            message.setRecipients(Message.RecipientType.TO, to);
            message.setSubject(subject);
            // The text is always the first body part, and the attachments follow in list order.
            Multipart mp = new MimeMultipart();
            MimeBodyPart body = new MimeBodyPart();
            body.setText(text);
            mp.addBodyPart(body);
            // A null attachment list leaves iter null, so the loop body never runs.
            for (Iterator iter = attachments == null ? null : attachments.iterator(); iter != null && iter.hasNext();) {
                FileDataSource fds = new FileDataSource((File) iter.next());
                MimeBodyPart part = new MimeBodyPart();
                part.setDataHandler(new DataHandler(fds));
                // Each attachment is named by its file name without the directory.
                part.setFileName(fds.getName());
                mp.addBodyPart(part);
            }
            message.setContent(mp);
            Transport.send(message);
        } catch (MessagingException ex) {
            // A malformed address and a transport failure both arrive here and leave as
            // SANMailException with the server named.
            throw new SANMailException("Failed to send mail through " + mailServer, ex);
        }
    }

    /**
     * Splits a list of addresses separated by commas, semicolons or white space.
     */
    public static List toListOfEmailString(String addrs) {
        List l = new ArrayList();
        // Null gives an empty list, not null.
        if (addrs == null) return l;
        StringTokenizer st = new StringTokenizer(addrs, ",; \t\r\n");
        while (st.hasMoreTokens()) {
            l.add(st.nextToken());
        }
        return l;
    }
}
