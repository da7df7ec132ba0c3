/*
 * Builds just enough of the server for UserMailHandler, with a SANMgr holding only a
 * ClientManager, users added after both managers open a fresh universe, and an SmtpSink that
 * records the SMTP dialog the handler sends for one event. The check is that mail still reaches a
 * user with an address when a user added before them has an empty one.
 */
package com.braderex.server.event;

import static org.junit.Assert.assertTrue;

import com.braderex.common.event.Event;
import com.braderex.common.event.EventFilter;
import com.braderex.common.event.EventType;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.sanmgr.data.EventNotificationInfo;
import com.braderex.common.sanmgr.data.User;
import com.braderex.server.SANMgr;
import com.braderex.server.UnbuiltSANMgr;
import com.braderex.server.mail.SmtpSink;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.UserManager;

import org.junit.Test;

public class UserMailHandlerTest {

    /**
     * The users come from the SANMgr's client manager, as the constructor wires them; the SANMgr is
     * made without running its constructor (which stops at the licence check) and holds only that.
     */
    @Test
    public void userWithoutAddressDoesNotStopTheMailToTheNextUser() throws Exception {
        // A new universe name each run, so users saved by an earlier run are not read back.
        PersistenceEngine.getEngine().setUniversePointer("tmail-users-" + System.nanoTime());
        SANMgr sanMgr = UnbuiltSANMgr.allocate();
        UserManager userManager = new UserManager(null);
        ClientManager clientManager = new ClientManager(sanMgr, userManager, null, null, null, null, null, null);
        UnbuiltSANMgr.set(sanMgr, "_clientManager", clientManager);
        // The user manager opens the universe before the client manager that was built on it.
        userManager.universeOpened();
        clientManager.universeOpened();
        userManager.addUser(new User("carol", "secret", 2, "Carol", true, "", new EventFilter(true)));
        userManager.addUser(new User("bob", "secret", 2, "Bob", true, "bob@example.com", new EventFilter(true)));

        // the one handler of the server, built for this SANMgr
        UserMailHandler handler = UserMailHandler.getInstance(sanMgr);
        SmtpSink sink = new SmtpSink();
        try {
            handler.setEventNotificationInfo(new EventNotificationInfo("127.0.0.1", "san@example.com", true, 0, 1));
            handler.eventOccurred(new Event(EventType.SNMP_TRAP, "linkDown", "Port 3 lost its link", null));
            String mail = sink.awaitMail();
            // The message is the whole recorded dialog, so a failure shows what was sent; the
            // newline after the RCPT line is part of the match.
            assertTrue(mail, mail.contains("RCPT TO:<bob@example.com>\n") && mail.contains("Port 3 lost its link"));
        } finally {
            sink.close();
        }
    }
}
