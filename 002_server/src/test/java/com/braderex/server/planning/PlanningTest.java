package com.braderex.server.planning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.braderex.common.planning.DefaultPlanModel;
import com.braderex.common.planning.DefaultPlanNode;
import com.braderex.common.planning.IPlanNode;
import com.braderex.common.planning.IPlanPort;
import com.braderex.common.planning.IPlanVerifierRule;
import com.braderex.common.planning.PlanUtil;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.server.SANMgr;
import com.braderex.server.UnbuiltSANMgr;
import com.braderex.server.util.SanHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The planning rules a client gets and switches off, and the migration of plans and rules.
 */
public class PlanningTest {
    /**
     * A path relative to the working folder, which must hold the shipped Server/Config tree.
     */
    private static final String SHIPPED_RULES = "Server/Config/Other/Rules.dat";

    /**
     * The shipped rules as SANMgr.getPlanningRules hands them to a client, and again after the
     * client switched one off with savePlanningRulesState.
     */
    @Test
    public void shippedRulesTakeTheSavedState() throws Exception {
        File rules = new File(BradeRexServerConstants.RULES_FILE);
        rules.getParentFile().mkdirs();
        // Replaces any copy a previous run left, so every run starts from the shipped rules.
        Files.copy(Paths.get(SHIPPED_RULES), rules.toPath(), StandardCopyOption.REPLACE_EXISTING);
        File state = new File(BradeRexServerConstants.RULES_STATE_FILE);
        // With no saved state, every rule reads as enabled.
        state.delete();
        SANMgr sanMgr = UnbuiltSANMgr.allocate();
        long token = UnbuiltSANMgr.login(sanMgr, null);

        assertEquals("[R1 do_not_connect true, R2 should_be_unique_in true, R3 check_for_valid true, "
            + "R4 total_connections true, R5 connect true]", _rules(sanMgr.getPlanningRules(token)));
        // Only R2 is named; the other rules keep their state.
        HashMap enabled = new HashMap();
        enabled.put("R2", Boolean.FALSE);
        sanMgr.savePlanningRulesState(token, enabled);
        assertEquals("[R1 do_not_connect true, R2 should_be_unique_in false, R3 check_for_valid true, "
            + "R4 total_connections true, R5 connect true]", _rules(sanMgr.getPlanningRules(token)));
    }

    /** Each rule's ID, kind and state. */
    private static String _rules(IPlanVerifierRule[] rules) throws Exception {
        List l = new ArrayList();
        for (int i = 0; i < rules.length; i++) {
            l.add(rules[i].getID() + " " + _field(rules[i], "_type") + " " + _field(rules[i], "_enabled"));
        }
        return l.toString();
    }

    private static Object _field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the runtime class. A field declared in a superclass would
        // throw NoSuchFieldException.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * A plan saved by the server and the rules file, carried by PlanMigrator.transmogrify from one
     * installation folder to another. The migration joins each installation folder with the
     * server's paths as they stand when BRADEREX_HOME is unset, so the old installation's side
     * runs in a JVM of its own, started in its folder (main below).
     */
    @Test
    public void migrationCarriesSavedPlanAndRules() throws Exception {
        // Files.createTempDirectory needs "target" to exist already.
        File root = Files.createTempDirectory(Paths.get("target"), "tplan").toFile();
        File oldInstallation = new File(root, "old");
        File newInstallation = new File(root, "new");
        new File(oldInstallation, "Server/Config/Other").mkdirs();
        // Only the rules file is copied in; the plan is saved by main in the child JVM.
        Files.copy(Paths.get(SHIPPED_RULES), new File(oldInstallation, SHIPPED_RULES).toPath());
        File output = new File(root, "out.txt");
        // Same java binary and class path, with PlanningTest.main as the entry point. Its working
        // folder is the old installation, so the server's relative paths resolve there.
        Process p = new ProcessBuilder(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), PlanningTest.class.getName(),
            newInstallation.getAbsolutePath())
            .directory(oldInstallation).redirectErrorStream(true).redirectOutput(output).start();
        // Bounded wait; the child is killed so it cannot outlive the test.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("migration did not end");
        }
        // The child's output becomes the failure message. ISO-8859-1 decodes any byte sequence.
        assertEquals(new String(Files.readAllBytes(output.toPath()), "ISO-8859-1"), 0, p.exitValue());

        DefaultPlanModel plan = new DefaultPlanModel();
        InputStream in = new FileInputStream(new File(newInstallation, "Server/Data/Planning/plan1.pln"));
        try {
            PlanUtil.loadPlan(in, plan, DefaultPlanNode.class);
        } finally {
            in.close();
        }
        List nodes = new ArrayList(plan.getNodes());
        assertEquals(2, nodes.size());
        // This relies on getNodes keeping the order the nodes were added in main, switch first.
        IPlanNode sw = (IPlanNode) nodes.get(0);
        assertEquals("sw1", sw.getProperties().get("Label"));
        // The switch's one port still leads to the HBA node, so the connection survived save,
        // migration and load.
        assertSame(nodes.get(1), ((IPlanPort) sw.getPorts().iterator().next()).getOtherNode());
        // The rules must arrive byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(SHIPPED_RULES)),
            Files.readAllBytes(new File(newInstallation, SHIPPED_RULES).toPath()));
    }

    /**
     * The old installation's side, run in its folder: the server saves a plan as a client wrote
     * it and reads it back, then the plans and rules migrate to the installation args[0].
     */
    public static void main(String[] args) throws Exception {
        new File(BradeRexServerConstants.PLANNINGDATA_DIR).mkdirs(); // as SANMgr does
        DefaultPlanModel plan = new DefaultPlanModel();
        IPlanNode sw = new DefaultPlanNode();
        sw.getProperties().put("Label", "sw1");
        IPlanNode hba = new DefaultPlanNode();
        hba.getProperties().put("Label", "hba1");
        IPlanPort swPort = sw.addPort(0, 1);
        IPlanPort hbaPort = hba.addPort(0, 1);
        // Both ends are connected, one call per direction.
        swPort.connect(hba, hbaPort);
        hbaPort.connect(sw, swPort);
        plan.addNode(sw);
        plan.addNode(hba);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        PlanUtil.savePlan(plan, text);

        SanHandler.getInstance().savePlan("plan1", text.toString("UTF-8"));
        // The server must hand back exactly the text it was given before anything migrates.
        if (!text.toString("UTF-8").equals(SanHandler.getInstance().getPlan("plan1"))) {
            throw new AssertionError("plan read back: " + SanHandler.getInstance().getPlan("plan1"));
        }
        // user.dir is the old installation, set by the parent's ProcessBuilder.directory. Exit
        // code 0 means transmogrify returned true, any failure gives 1.
        System.exit(new PlanMigrator().transmogrify(new File(System.getProperty("user.dir")),
            new File(args[0])) ? 0 : 1);
    }
}
