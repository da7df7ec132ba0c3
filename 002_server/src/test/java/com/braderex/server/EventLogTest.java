package com.braderex.server;

import static org.junit.Assert.assertEquals;

import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.persistence.PersistenceEngine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventLogTest {

    /**
     * The begin line, the user actions SANMgr logs for a client and the open universe's events
     * all come back through the query of SANMgr.getEvents. The managers are built as the
     * constructor builds them after the licence check.
     */
    @Test
    public void userActionsAndServerEntriesComeBackThroughGetEvents() throws Exception {
        // the texts the server ships
        File localization = new File(BradeRexServerConstants.USER_ACTION_LOGGING_FILE);
        // Files.copy does not create missing parent directories.
        localization.getParentFile().mkdirs();
        Files.copy(Paths.get("Server/Config/Properties/braderex_localization.properties"), localization.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // One millisecond back, so entries stamped in the current millisecond are also returned.
        long since = System.currentTimeMillis() - 1;
        PersistenceEngine engine = PersistenceEngine.getEngine();
        // Saved server-wide, so it is read back without regard to the universe.
        engine.save(BradeRexEventStorageProvider.getBeginLoggingKey(), BradeRexEventStorageProvider.getCommandEvent(), false);

        SANMgr sanMgr = UnbuiltSANMgr.allocate();
        UserActionLoggingProxy proxy = new UserActionLoggingProxy(sanMgr);
        long token = UnbuiltSANMgr.login(sanMgr, proxy);

        // as SANMgr.addUser and SANMgr.logout log them
        proxy.logAction("addUser", new Object[] {"bob"}, token);
        proxy.logAction("logout", new Object[] {"alice"}, token);
        // as SANMgr's logging listener saves the events of the universe
        engine.save("", new Event(EventType.SNMP_TRAP, "SnmpTrap", "Port 3 lost its link", null, EventLevel.WARNING), true);

        List texts = new ArrayList();
        List events = sanMgr.getEvents(since, 100);
        for (int i = 0; i < events.size(); i++) {
            texts.add(((Event) events.get(i)).getDescription());
        }
        // All four come back oldest first, including the server-wide begin line and the universe
        // event saved under "".
        assertEquals("[Begin logging, User bob added, User alice logged out, Port 3 lost its link]", texts.toString());
        // Index 1 is the addUser entry, not the logout entry whose argument is alice.
        assertEquals("alice", ((Event) events.get(1)).getValue("Source"));
    }
}
