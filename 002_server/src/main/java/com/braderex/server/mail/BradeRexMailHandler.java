/*
 * Sends email with optional file attachments through a process-wide singleton, taking the SMTP
 * host from the event notification info that must be set beforehand. send joins the recipients
 * into one comma-separated string, parses it strictly, builds a MIME message whose first part is
 * the text body and whose later parts are the files, then hands it to the mail transport, wrapping
 * each failure in SANMailException. The message, multipart and address fields are rebuilt and
 * shared within each call, which is why send is synchronized. A separate check opens and closes a
 * plain TCP connection to a host, by default on port 25.
 */
package com.braderex.server.mail;

import com.braderex.common.exception.ChainedException;
import com.braderex.common.exception.SANMailException;
import com.braderex.common.sanmgr.data.EventNotificationInfo;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class BradeRexMailHandler {
   /**
    * Public, static and not final, so changing it alters every later single-argument reachability
    * check.
    */
   public static int SMTP_PORT = 25;
   private InternetAddress[] _toAddrs = null;
   private InternetAddress _fromAddr = null;
   private String _subject = null;
   private String _messageText = null;
   private List _atts = null;
   private static BradeRexMailHandler _instance = null;
   private Properties _properties = null;
   private Multipart _mp = null;
   private Message _message = null;    
   private EventNotificationInfo _eventNotificationInfo = null;

   private BradeRexMailHandler () {}
   
   /**
    * Creates the instance on first call and returns that same one afterwards.
    */
   public static BradeRexMailHandler getInstance() {
      if (_instance == null) {
         _instance = new BradeRexMailHandler ();
      }
      return _instance;
   }
   
   /**
    * toAddrs must be a non-null list of Strings, since it is iterated and cast without a check;
    * atts may be null, and its elements must be File objects or null.
    */
   public synchronized void send (List toAddrs, String fromAddr, 
                                   String subject,
                                   String messageText,
                                   List atts)
   throws SANMailException {
      String mailServer = null;
      // Check if mail server's name is set first before going any further.
      if (_eventNotificationInfo != null) {
         mailServer = _eventNotificationInfo.getEmailServer();
      }
      // Only null is rejected here, so an empty server name gets past this check, unlike the
      // instance isMailServerRunning which also refuses empty names.
      if (mailServer == null) {
         throw new SANMailException ("SAMavigatorMailHandler: Mail server not set");
      }

      // Build the list of recipients.
      _updateAddrList(toAddrs);
      // Faulty from address should not throw an exception.
      try {
         // A malformed sender is swallowed and leaves _fromAddr null, so no From address is set on
         // the message below.
         _fromAddr = new InternetAddress (fromAddr);
      } catch  (AddressException ae) {
         _fromAddr = null;
      }
      // Make sure the message contains a subject line and a body of text.
      if (subject == null) {
         // Recipients are already parsed at this point, so a bad address list throws before a
         // missing subject or text is reported.
         throw new SANMailException ("SAMavigatorMailHandler: invalid subject format");
      }
      _subject = subject;
      
      if (messageText == null) {
         throw new SANMailException ("SAMavigatorMailHandler: empty messages text");
      }
      _messageText = messageText;
      // Create properties object. 
      _properties = new Properties();
      // Set the server to use for delivery.
      _properties.setProperty("mail.host", mailServer);
      // Create a session object
      Session session = Session.getInstance(_properties, null);
  
      // Set up the mimeMultiPart object 
      _mp = new MimeMultipart ();
      
      
      // Set up the message object
      _message = new MimeMessage (session);
    
      try {
         // _fromAddr does not *HAVE* to valid but we do NOT want the method 
         // to barf just because it has a bad format.
         if (_fromAddr != null) {
            _message.setFrom (_fromAddr);   
         }
         // _toAddrs was filled by _updateAddrList at the start of this same call.
         _message.setRecipients (Message.RecipientType.TO, _toAddrs);
         _message.setSubject (_subject);
         // Add the first body part.
         MimeBodyPart mpBody = new MimeBodyPart ();
         mpBody.setText(_messageText);
         // The text body goes in before any attachment, so it is always the first part of the
         // multipart.
         _mp.addBodyPart (mpBody); 
      } catch (MessagingException me) {
         throw new SANMailException ("SAMavigatorMailHandler:", me);
      }
       // Walk through the attachement list.
      int count = 0;
      StringBuffer sb = new StringBuffer ();
       if (atts != null) {
          Iterator itr = atts.iterator();
          while (itr.hasNext()) {
             // Any element that is not a File raises ClassCastException, which is not wrapped in
             // SANMailException.
             File f = (File) itr.next();
             if (f == null) {   
               continue;
            }
             try {
               // The attachment is named by the file's last path component, e.g.
               // d:/images/cowgirl1.jpg is attached as cowgirl1.jpg.
               FileDataSource fds = new FileDataSource (f.getAbsolutePath());
               MimeBodyPart mpb = new MimeBodyPart();
               mpb.setDataHandler (new DataHandler(fds));
               mpb.setFileName(fds.getName());
               _mp.addBodyPart (mpb);
            } catch (MessagingException me) {
               // One failing attachment aborts the whole send; nothing has been transmitted yet.
               throw new SANMailException ("BradeRexMailHandler: ", me);
            }
       }
      }
      // Set up the content
      try {
         // Sending happens only after every part is in place; a failure while connecting or
         // delivering surfaces here as SANMailException.
         _message.setContent (_mp);
         // Send the messag.
         javax.mail.Transport.send (_message);            
      } catch (MessagingException me) {
         throw new SANMailException ("BradeRexMailHandler: ", me);
      }
   }

   /**
    * Must be called before send, which otherwise throws for a missing server, and before the
    * instance reachability check, which otherwise reports false.
    */
   public void setEventNotificationInfo(EventNotificationInfo eventNotificationInfo) {
      _eventNotificationInfo = eventNotificationInfo;
   }
   //#####################################################################
   private void _updateAddrList (List toAddrs) throws SANMailException {
      // Cleared first so that a failed parse leaves no recipients from an earlier send.
      _toAddrs = null;
      StringBuffer sb = new StringBuffer();
      int count = 0;
      Iterator itr = toAddrs.iterator();
      while (itr.hasNext()) {
         String toaddr = (String) itr.next();
         // Puts a comma before every address but the first, e.g. [a@x, b@y] becomes "a@x,b@y".
         if (count == 0) {
            sb.append(toaddr);
         } else {
            sb.append(",").append(toaddr);
         }
         ++count;
      }      
      try {
         // Strict parsing (true) rejects malformed addresses with an exception that is wrapped as
         // SANMailException.
         _toAddrs = InternetAddress.parse(sb.toString(), true);
      } catch (MessagingException me) {
         throw new SANMailException(me);
      }
   }  
   //#####################################################################
   public boolean isMailServerRunning() {
      // Reports false without any network access when no notification info or no non-empty server
      // name is set; otherwise probes that server on SMTP_PORT.
      boolean rc = false;
      if (_eventNotificationInfo == null)
         rc = false;
      else {
         String emailServer = _eventNotificationInfo.getEmailServer();
         if ((emailServer == null) || (emailServer.length() == 0))
            rc = false;
         else {
             rc = isMailServerRunning(emailServer);
         }
      }
      return rc;
   }
   
   //#####################################################################
   public static boolean isMailServerRunning(String host) {
      // Reads SMTP_PORT at call time, so it follows any change to that field.
      return isMailServerRunning(host, SMTP_PORT);
   }
   public static boolean isMailServerRunning(String host, int port) {
       Socket theSocket = null;
       boolean rc = true;
       try {
           // Success means only that a TCP connection was accepted; no SMTP greeting is read, and
           // the call blocks until the connect succeeds or fails.
           theSocket = new Socket(host, port);
       }
       catch (IOException ioe) {
            rc = false;
       }
       if (theSocket == null)
            rc = false;
       else {
            try {
                // Close errors are ignored because the connection was already made and rc stays
                // true.
                theSocket.close();
            } catch (IOException ioe) {    }            
       }
       return rc;
   }
   //#####################################################################
   public static void main(String argv[] ) {
      // Manual exercise: probes a fixed host, then configures a mail server and sends a message to
      // two recipients with two file attachments, printing the stack trace if sending fails.
      List toAddrs = new ArrayList();
      toAddrs.add(new String("user1@mail.example"));
      toAddrs.add(new String("user2@mail.example"));

      boolean rc = BradeRexMailHandler.isMailServerRunning("172.24.0.13");
      System.out.println("RC = " + rc);
      
      String fromAddr = new String("sender@mail.example");
      String subject = new String ("Testing for the BradeRexMailUtil class");
      String message = new String("This is the body of the message.");
      List atts = new ArrayList();
      atts.add(new File("c:/Sanergy.bmp"));
      atts.add(new File("d:/images/cowgirl1.jpg"));
      try {
         // The info is set first because both the instance probe and send read its email server.
         BradeRexMailHandler.getInstance().setEventNotificationInfo (new EventNotificationInfo("mailhost.example", "", false, 1, 1));
         
         System.out.println("RC = " + BradeRexMailHandler.getInstance().isMailServerRunning());
         BradeRexMailHandler.getInstance().send(toAddrs, fromAddr, subject, message, atts);
      } catch (SANMailException me) {
        ((ChainedException) me).printStackTrace();
      }      
   }
}
