/*
 * These tests run policies the way the server does, without building the full server. Nine action
 * plugs share one container whose environment hands them the class-wide EventManager. Every event
 * that manager delivers is also recorded in _events. Most tests join a trigger to its source by
 * hand: an event listener, a Scheduler thread or an MEService AVC listener. That trigger feeds a
 * Runner that calls ActionExecutor. await then polls _events for the resulting events by name and
 * "Policy id" source. Two tests build a real PolicyEngine on a SANMgr whose constructor never ran.
 */
package com.braderex.server.policyengine;

import com.braderex.common.coremodel.AVCEvent;
import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.IAVCListener;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.datatype.DataType;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.event.IEventListener;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.policyengine.ExpressionBasedTriggerInfo;
import com.braderex.common.policyengine.PolicyInfo;
import com.braderex.common.policyengine.TimeBasedTriggerInfo;
import com.braderex.common.policyengine.TriggerInfo;
import com.braderex.common.policyengine.TriggerType;
import com.braderex.common.treenodes.AttributeValueNode;
import com.braderex.common.treenodes.EqualNode;
import com.braderex.common.treenodes.StringLiteralValueNode;
import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.scheduler.Scheduler;
import com.braderex.common.util.threadpool.PolicedThreadPool;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.SANMgr;
import com.braderex.server.UnbuiltSANMgr;
import com.braderex.server.sanavigatoraction.EmailPlug;
import com.braderex.server.sanavigatoraction.ExportPlug;
import com.braderex.server.sanavigatoraction.LaunchApplPlug;
import com.braderex.server.sanavigatoraction.LogAction;
import com.braderex.server.sanavigatoraction.LogPlug;
import com.braderex.server.sanavigatoraction.PausePlug;
import com.braderex.server.sanavigatoraction.ReportPlug;
import com.braderex.server.sanavigatoraction.SANEventPlug;
import com.braderex.server.sanavigatoraction.SoundPlug;
import com.braderex.server.sanavigatoraction.UserActionEventPlug;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.UserManager;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Policies run as the server runs them: the action plugs in a system container in the Catalog,
 * actions on the PolicedThreadPool, results as events on the EventManager. PolicyEngine and its
 * three managers dereference the SANMgr when built, so the test joins each trigger to its source
 * (event, schedule, attribute change) and to ActionExecutor the way those managers and
 * Policy.triggered do.
 */
public class PolicyRunTest {
    /**
     * The one event manager for the whole class, started in startServerParts and shut down in
     * stop; the plugs and ActionExecutor publish through it.
     */
    static EventManager _em;
    /**
     * Filled by the listener added in startServerParts and never cleared, so await must filter by
     * event name and policy source to ignore other tests' events.
     */
    static final List _events = Collections.synchronizedList(new ArrayList());

    /** SANMgr._SystemContainer: plugs sharing the event manager. */
    static class SystemContainer implements IContainer {
        IPlug[] _plugs;
        Map _environment;
        Identification _id;

        SystemContainer(IPlug[] plugs) {
            _plugs = plugs;
            // Plugs look the event manager up under EVENT_MANAGER in this map, which is why _em
            // must exist before the container is built.
            _environment = Collections.singletonMap("EVENT_MANAGER", _em);
            for (int i = 0; i < plugs.length; i++) {
                // Each plug is pointed back at this container so that it can reach the shared
                // environment.
                plugs[i].setContainer(this);
            }
        }
        public IPlug[] getPlugs() { return _plugs; }
        public Identification about() { return new Identification("BradeRex System", "BradeRex", 0, null); }
        public void setHostId(Identification id) { _id = id; }
        public Identification getHostId() { return _id; }
        public Map getEnvironment() { return _environment; }
        public void exit() { }
    }

    /** What Policy.triggered does once its manager lets it run. */
    static class Runner implements ITriggerListener {
        PolicyInfo _pi;

        Runner(PolicyInfo pi) { _pi = pi; }

        public void triggered(IContext context) {
            // A policy whose earlier actions are still outstanding is not run again here;
            // policyStillRunningIsSkippedAndTheSkipsReported relies on this to produce its skip
            // report.
            if (ActionExecutor.isNoOutStandingWorkForThisPolicy(_pi)) {
                ActionExecutor.execute(_pi.getFieldDefinitionGroupList(), _pi, context,
                        Catalog.getInstance(), _em, PolicedThreadPool.getInstance());
            }
        }
    }

    @BeforeClass
    public static void startServerParts() {
        _em = new EventManager();
        // The recorder is registered before startup, so it sees every event the manager delivers
        // from the first one on.
        _em.addEventListener(new IEventListener() {
            public void eventOccurred(Event event) { _events.add(event); }
            public void eventsOccurred(List events) { _events.addAll(events); }
        });
        _em.startup();
        // A fixed universe name gives the persistence engine somewhere to store the events that
        // LogPlug writes, which eventPolicyRunsItsActionsOnAMatchingEvent reads back.
        PersistenceEngine.getEngine().setUniversePointer("PolicyRunTest");
        // MessagePlug is left out: its constructor asks the SANMgr for the ClientManager.
        Catalog.getInstance().add(new SystemContainer(new IPlug[] {
            new SoundPlug(), new EmailPlug(null), new ExportPlug(null), new ReportPlug(null),
            new LogPlug(null), new UserActionEventPlug(), new SANEventPlug(),
            new LaunchApplPlug(null), new PausePlug() }));
    }

    @AfterClass
    public static void stop() {
        _em.shutdown();
        PersistenceEngine.getEngine().setUniversePointer(null);
    }

    /** A policy that fires when the named value in that part of the context equals value. */
    static PolicyInfo policy(int id, TriggerType type, String name, ContextType part, String value,
            FieldDefinitionGroup[] actions) {
        // The trigger expression is a single equality. For example, name "Source", part EVENT and
        // value "switch7" fire only on an event whose Source field reads switch7.
        EqualNode node = new EqualNode(new AttributeValueNode(name, part), new StringLiteralValueNode(value));
        return new PolicyInfo("admin", true, true, "", new Integer(id), "P" + id, "", "test",
                new TriggerInfo(type, new ExpressionBasedTriggerInfo(node, ((AbstractEnumeration) EventType.SNMP_TRAP).getCode())),
                new ArrayList(Arrays.asList(actions)));
    }

    /** The trigger Policy builds for the policy, running its actions when it fires. */
    static ExpressionBasedTrigger trigger(PolicyInfo pi) {
        // Only the expression and trigger type are taken from the PolicyInfo; the Runner added
        // next is what connects a firing to the policy's actions.
        ExpressionBasedTrigger t = new ExpressionBasedTrigger(
                (ExpressionBasedTriggerInfo) pi.getTriggerInfo().getTriggerDetails(), pi.getTriggerInfo().getTriggerType());
        t.addTriggerListener(new Runner(pi));
        return t;
    }

    static FieldDefinitionGroup group(String name, FieldDefinition[] fields) {
        return new FieldDefinitionGroup(name, "", Arrays.asList(fields));
    }

    static FieldDefinitionGroup log(String to, String text) {
        return group("Log", new FieldDefinition[] {
            new FieldDefinition("Level", "", DataType.EVENT_LEVEL, EventLevel.WARNING),
            new FieldDefinition("To", "", DataType.STRING, to),
            new FieldDefinition("Description", "", DataType.STRING, text) });
    }

    /** The events of that name from "Policy id", waiting until there are count of them. */
    static List await(String name, int id, int count) throws InterruptedException {
        // Waits at most 5 s and polls every 20 ms. It returns whatever it found by then, even if
        // that is fewer than count, and the callers then assert the size.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            List found = new ArrayList();
            // Iterating a Collections.synchronizedList requires holding its lock, otherwise the
            // listener thread could add an event mid-iteration.
            synchronized (_events) {
                for (Iterator it = _events.iterator(); it.hasNext();) {
                    Event e = (Event) it.next();
                    if (e.getName().equals(name) && ("Policy " + id).equals(e.getValue("Source"))) {
                        found.add(e);
                    }
                }
            }
            // Returning as soon as count is reached means a call that expects none always waits
            // the full 5 s.
            if (found.size() >= count || System.currentTimeMillis() > end) {
                return found;
            }
            Thread.sleep(20);
        }
    }

    static Event trap(String source) {
        return new Event(EventType.SNMP_TRAP, "Trap", "", Arrays.asList(new Field[] { new Field("Source", source) }));
    }

    @Test
    public void eventPolicyRunsItsActionsOnAMatchingEvent() throws Exception {
        // The start is taken 1 ms early so that events stamped in the same millisecond are still
        // inside the time query below.
        long since = System.currentTimeMillis() - 1;
        PolicyInfo pi = policy(901, TriggerType.EVENT, "Source", ContextType.EVENT, "switch7", new FieldDefinitionGroup[] {
            log("Printer", "unknown target"), log(LogAction.TO_FILE, "Port down on ${Event.Source}") });
        final ExpressionBasedTrigger t = trigger(pi);
        _em.addEventListener(new IEventListener() {
            // Every delivered event is evaluated against the trigger, so both traps reach it but
            // only the one from switch7 matches.
            public void eventOccurred(Event event) { t.evaluate(new EventContext(event, null, null)); }
            public void eventsOccurred(List events) {
                for (int i = 0; i < events.size(); i++) eventOccurred((Event) events.get(i));
            }
        });
        _em.eventOccurred(trap("switch3"));
        // The switch3 trap must cause no run, which the action-event count of 2 below confirms for
        // a single run with two actions.
        _em.eventOccurred(trap("switch7"));

        // a failing action is reported and the next one still runs
        List done = await(PolicyTask.ACTION_EVENT_DEFINITION_NAME, 901, 2);
        assertEquals(2, done.size());
        assertEquals(EventLevel.FATAL, ((Event) done.get(0)).getLevel());
        // The first action logs to "Printer", which the log plug cannot start; its failure event
        // comes first and the file log action still runs after it.
        assertEquals("Failed to start Log ", ((Event) done.get(0)).getDescription());
        assertEquals(EventLevel.INFORMATIONAL, ((Event) done.get(1)).getLevel());

        // The events stored since the test began are restored and filtered to this policy, so only
        // the file log action's entry should be found, with ${Event.Source} replaced by switch7.
        Event[] logged = (Event[]) PersistenceEngine.getEngine().restore(
                BradeRexEventStorageProvider.getQueryByTimeKey(since, 1000), Event[].class, true);
        List mine = new ArrayList();
        for (int i = 0; i < logged.length; i++) {
            if ("Policy 901".equals(logged[i].getValue("Source"))) mine.add(logged[i]);
        }
        assertEquals(1, mine.size());
        assertEquals("Port down on switch7", ((Event) mine.get(0)).getDescription());
        assertEquals(EventLevel.WARNING, ((Event) mine.get(0)).getLevel());
    }

    @Test
    public void hourlyPolicyFiresOnceAtItsMinute() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        Scheduler scheduler = new Scheduler();
        Thread thread = new Thread(scheduler, "Time Base Policy Manager");
        try {
            // a zone where it is now 14:09:58.5, so minute 10 of the hour is 2 s away
            long day = 86400000L;
            // Works out the zone offset that makes local time 14:09:58.5 now. For example, if now
            // is 10:00:00.000 UTC, then 50998500 - 36000000 = 14998500 ms; the two modulo steps
            // keep the result in 0 to one day even when the subtraction is negative.
            long offset = (((14 * 60 + 9) * 60000L + 58500 - System.currentTimeMillis() % day) % day + day) % day;
            // Offsets over half a day are moved back by a day, so the zone lies between -12 h and
            // +12 h. For example, 20 h becomes -4 h, which gives the same local clock time.
            TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "PolicyRunTest"));
            TimeBasedTrigger t = new TimeBasedTrigger(new TimeBasedTriggerInfo(2, 10), TriggerType.TIME,
                    new SystemContext(null));
            long due = t.getNextExecutionTime();
            long now = System.currentTimeMillis();
            // With the clock at 14:09:58.5 and the trigger set for minute 10, the next run must be
            // in the future and less than 3 s away.
            assertTrue("next run " + (due - now) + " ms from now", due > now && due - now < 3000);

            final List runs = Collections.synchronizedList(new ArrayList());
            t.addTriggerListener(new ITriggerListener() {
                public void triggered(IContext context) { runs.add(new Long(System.currentTimeMillis())); }
            });
            thread.setDaemon(true);
            thread.start();
            scheduler.addSched(t);
            long end = System.currentTimeMillis() + 5000;
            while (runs.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // After the first run the test waits a further 200 ms, so a second firing would be
            // counted before the assertions.
            Thread.sleep(200);
            assertEquals(1, runs.size());
            assertTrue(((Long) runs.get(0)).longValue() >= due);
            // After firing, the trigger reschedules itself one hour (3600000 ms) after the run it
            // just made.
            assertEquals(due + 3600000L, t.getNextExecutionTime());
        } finally {
            thread.interrupt();
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void propertyPolicyLaunchesItsScriptOnAnAttributeChange() throws Exception {
        File scripts = new File(BradeRexServerConstants.SCRIPTS_DIR);
        scripts.mkdirs();
        File script = new File(scripts, "record.sh");
        FileWriter w = new FileWriter(script);
        // The script writes its first argument to the file named by its second, so the output file
        // shows which name the policy was launched with.
        w.write("#!/bin/sh\necho \"$1\" > \"$2\"\n");
        w.close();
        script.setExecutable(true);
        File out = new File(scripts, "record.out").getAbsoluteFile();
        // An output file left by an earlier run is removed first, because the wait below ends as
        // soon as the file is non-empty.
        out.delete();

        PolicyInfo pi = policy(902, TriggerType.PROPERTY, "Name", ContextType.AVC, "core7", new FieldDefinitionGroup[] {
            group("Launch", new FieldDefinition[] {
                new FieldDefinition("Script File", "", DataType.STRING, "record.sh"),
                new FieldDefinition("Arguments", "", DataType.STRING, "${AVC.Name} \"" + out + "\"") }) });
        final ExpressionBasedTrigger t = trigger(pi);
        final MEService me = new MEService(false);
        me.updateManagedElements(MEService.getTestModelIsolatedSwitch());
        me.addAVCListener(new IAVCListener() {
            // The listener is registered with a null element type and wraps every AVC from the
            // model in an AVCContext for the trigger.
            public void avc(IAVCEvent event) { t.evaluate(new AVCContext((AVCEvent) event, me, null)); }
        }, (ElementType) null);
        IKey key = FCNode.createKey("10000060690000A0");

        // Renaming to edge3 does not match the policy and must not launch the script; only the
        // change to core7 does, so the file holds "core7\n".
        me.setAttribute(key, Attribute.NAME, "edge3", false);
        me.setAttribute(key, Attribute.NAME, "core7", false);
        long end = System.currentTimeMillis() + 5000;
        while (out.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("core7\n", new String(Files.readAllBytes(out.toPath())));
    }

    /**
     * A SANMgr, its constructor not run, holding what the engine and its managers read: the model
     * (with the test switch) and the event manager.
     */
    static SANMgr sanMgrFor(MEService me) throws Exception {
        // The SANMgr is allocated without running its constructor. Only the fields that the engine
        // and its managers read are filled in, by setting them directly.
        SANMgr sanMgr = UnbuiltSANMgr.allocate();
        // The test model is loaded into the given service here, so the tests that call this can
        // change the node 10000060690000A0 right away.
        me.updateManagedElements(MEService.getTestModelIsolatedSwitch());
        UnbuiltSANMgr.set(sanMgr, "_meService", me);
        UnbuiltSANMgr.set(sanMgr, "_eventManager", _em);
        return sanMgr;
    }

    /**
     * Property policies through the engine: one that ran less than the engine's interval (1 s)
     * ago is passed over on the next change, and the others still run on it.
     */
    @Test
    public void propertyPolicyInsideTheIntervalLetsTheOthersRun() throws Exception {
        MEService me = new MEService(false);
        SANMgr sanMgr = sanMgrFor(me);
        PolicyEngine engine = new PolicyEngine(Catalog.getInstance(), sanMgr);
        // the manager looks at 905 before 904
        engine.addPolicy(policy(905, TriggerType.PROPERTY, "Name", ContextType.AVC, "edge5", new FieldDefinitionGroup[0]));
        engine.addPolicy(policy(904, TriggerType.PROPERTY, "Name", ContextType.AVC, "core4", new FieldDefinitionGroup[0]));
        IKey key = FCNode.createKey("10000060690000A0");

        me.setAttribute(key, Attribute.NAME, "edge5", false);
        // The second change comes less than a second after 905 ran. Because the manager reaches
        // 905 first, 904 running on this change shows that skipping 905 does not stop the scan.
        me.setAttribute(key, Attribute.NAME, "core4", false);
        assertEquals(1, await("Policy Event", 905, 1).size());
        assertEquals(1, await("Policy Event", 904, 1).size());
    }

    /** An engine deactivated by a client is still deactivated when the server builds it again. */
    @Test
    public void aDeactivatedEngineStaysDeactivatedAfterARestart() throws Exception {
        MEService me = new MEService(false);
        SANMgr sanMgr = sanMgrFor(me);
        UnbuiltSANMgr.set(sanMgr, "_clientManager", new ClientManager(sanMgr, new UserManager(null), null, null, null, null, null, null));
        // Deactivation goes through one engine and is checked on a second, newly built engine, so
        // it must be stored beyond a single instance.
        new PolicyEngine(Catalog.getInstance(), sanMgr).setActive(0, false);
        PolicyEngine engine = new PolicyEngine(Catalog.getInstance(), sanMgr);
        try {
            engine.addPolicy(policy(906, TriggerType.PROPERTY, "Name", ContextType.AVC, "edge6", new FieldDefinitionGroup[0]));

            me.setAttribute(FCNode.createKey("10000060690000A0"), Attribute.NAME, "edge6", false);
            // With the engine deactivated, no Policy Event for 906 may arrive within await's full
            // 5 s.
            assertEquals(0, await("Policy Event", 906, 1).size());
        } finally {
            // the engine's state is kept for the server as a whole, so the other tests' engines
            // would come back deactivated too
            new PolicyEngine(Catalog.getInstance(), sanMgr).setActive(0, true);
        }
    }

    @Test
    public void policyStillRunningIsSkippedAndTheSkipsReported() throws Exception {
        PolicyInfo pi = policy(903, TriggerType.EVENT, "Source", ContextType.EVENT, "", new FieldDefinitionGroup[] {
            group("Seconds", new FieldDefinition[] { new FieldDefinition("Seconds", "", DataType.INTEGER, new Integer(1)) }) });
        Runner runner = new Runner(pi);
        // Called directly with a null context: the first call starts the actions and the next two
        // find work outstanding and are skipped.
        runner.triggered(null);
        runner.triggered(null);
        runner.triggered(null);

        List misfired = await("Policy Event", 903, 1);
        assertEquals(1, misfired.size());
        Event e = (Event) misfired.get(0);
        assertEquals(EventLevel.WARNING, e.getLevel());
        // Once the first run ends, the two skipped triggers are reported together in one warning.
        assertEquals("Policy 903 was skipped 2 time(s) because it was still running", e.getDescription());
        assertEquals(1, await(PolicyTask.ACTION_EVENT_DEFINITION_NAME, 903, 1).size());
        // Once the run has been reported, no work for the policy remains, so a later trigger would
        // run it again.
        assertTrue(ActionExecutor.isNoOutStandingWorkForThisPolicy(pi));
    }

    @Test
    public void triggerExpressionAgainstAnEvent() {
        Event e = new Event(EventType.SNMP_TRAP, "Trap", "", Arrays.asList(new Field[] {
            new Field("Source", "switch7"), new Field("Port", new Integer(4)) }));
        final int[] fired = new int[1];
        ITriggerListener count = new ITriggerListener() {
            public void triggered(IContext context) { fired[0]++; }
        };
        // Each row gives the field name, the context part, the literal to compare with, and
        // whether the trigger should fire on the event built above.
        Object[][] cases = {
            { "Source", ContextType.EVENT, "switch7", Boolean.TRUE },
            { "Port", ContextType.EVENT, "4", Boolean.TRUE },       // compared as text
            { "Source", ContextType.EVENT, "switch8", Boolean.FALSE },
            { "IP", ContextType.EVENT, "", Boolean.FALSE },         // no such field
            { "Name", ContextType.DEVICE, "", Boolean.FALSE },      // event names no device
            { "Name", ContextType.AVC, "", Boolean.FALSE },         // not a part of an event
        };
        for (int i = 0; i < cases.length; i++) {
            EqualNode node = new EqualNode(new AttributeValueNode((String) cases[i][0], (ContextType) cases[i][1]),
                    new StringLiteralValueNode((String) cases[i][2]));
            ExpressionBasedTrigger t = new ExpressionBasedTrigger(new ExpressionBasedTriggerInfo(node, 1), TriggerType.EVENT);
            t.addTriggerListener(count);
            // The counter is reset for each case, so it shows whether this case alone called the
            // listener.
            fired[0] = 0;
            boolean expected = ((Boolean) cases[i][3]).booleanValue();
            // evaluate's result must agree with whether the listener was called: once on a match,
            // never otherwise.
            assertEquals("case " + i, expected, t.evaluate(new EventContext(e, null, null)));
            assertEquals("case " + i, expected ? 1 : 0, fired[0]);
        }
    }
}
