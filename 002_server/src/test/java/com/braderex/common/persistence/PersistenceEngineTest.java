package com.braderex.common.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.log.EventLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PersistenceEngineTest {
    /**
     * The nanoTime suffix keeps keys and universes apart from those of earlier runs, whose data
     * stays stored.
     */
    private static String _unique(String name) {
        return "tlic-" + name + "-" + System.nanoTime();
    }

    /**
     * Saved values come back from a fresh engine (a restart): server-wide ones at once,
     * universe ones only with their universe open.
     */
    @Test
    public void savedValuesSurviveRestart() {
        String universe = _unique("u");
        String serverKey = _unique("server");
        PersistenceEngine engine = PersistenceEngine.getEngine();
        engine.setUniversePointer(universe);
        // False saves server-wide; true saves in the open universe.
        engine.save(serverKey, universe, false);
        ArrayList list = new ArrayList();
        list.add("a");
        engine.save("settings", list, true);
        // A null status means the last operation on this key succeeded.
        assertNull(engine.status("settings"));

        // A fresh instance, not getEngine, so the values must come back from storage.
        PersistenceEngine restarted = new PersistenceEngine();
        assertEquals(universe, restarted.restore(serverKey, String.class, false));
        // no universe open yet: the restore fails and says so
        assertNull(restarted.restore("settings", ArrayList.class, true));
        assertNotNull(restarted.status("settings"));
        restarted.setUniversePointer(universe);
        assertEquals(list, restarted.restore("settings", ArrayList.class, true));
        assertNull(restarted.status("settings"));
        // another universe does not see it, and nothing saved is no failure
        restarted.setUniversePointer(_unique("other"));
        assertNull(restarted.restore("settings", ArrayList.class, true));
        assertNull(restarted.status("settings"));
        // a value of another class than asked for is a failed restore
        assertNull(restarted.restore(serverKey, Integer.class, false));
        assertNotNull(restarted.status(serverKey));
    }

    /**
     * Events saved under "" (as the server's logging listener does) are read back by time from the
     * server's one log, which holds the entries of earlier tests too.
     */
    @Test
    public void eventLogQueries() {
        PersistenceEngine engine = PersistenceEngine.getEngine();
        engine.setUniversePointer(_unique("log"));
        long time = System.currentTimeMillis();
        // The key "" writes to the event log.
        engine.save("", _event("one", time), true);
        engine.save("", new Event[] { _event("two", time + 1), _event("three", time + 2) }, true);

        // With "one" at T, "two" at T+1 and "three" at T+2, the query from T returns only the
        // later two, so the start time itself is excluded.
        assertEquals("[two, three]", _descriptions(engine.restore(
            BradeRexEventStorageProvider.getQueryByTimeKey(time, 10), Event[].class, true)));
        // The second argument caps the count and keeps the newest: from 0, with 1, only "three"
        // comes back.
        assertEquals("[three]", _descriptions(engine.restore(
            BradeRexEventStorageProvider.getQueryByTimeKey(0, 1), Event[].class, true)));
        List entries = new EventLog().getLastEntries(3);
        assertEquals("[one, two, three]", _descriptions(entries.toArray(new Event[0])));
    }

    private static Event _event(String description, long time) {
        return new Event(EventType.SNMP_TRAP, "test", description, null, time, EventLevel.INFORMATIONAL);
    }

    private static String _descriptions(Object events) {
        List l = new ArrayList();
        Event[] a = (Event[]) events;
        for (int i = 0; i < a.length; i++) {
            l.add(a[i].getDescription());
        }
        return l.toString();
    }

    /** A reset from a backup that is not there fails and leaves the universe as it was. */
    @Test
    public void failedResetKeepsTheUniverse() throws Exception {
        String universe = _unique("reset");
        PersistenceEngine engine = PersistenceEngine.getEngine();
        engine.setUniversePointer(universe);
        engine.save("settings", "kept", true);
        try {
            // The backup name is unique, so no such backup can exist.
            engine.resetFromBackup(_unique("nobackup"), universe);
            fail("no such backup");
        } catch (PersistenceEngine.PersistenceException expected) {
        }
        assertEquals("kept", engine.restore("settings", String.class, true));
    }
}
