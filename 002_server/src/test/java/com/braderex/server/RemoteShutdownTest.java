/*
 * Starts main in a child JVM on a port found to be free, waits for the RMI binding, logs in, and
 * checks that shutdown with a wrong token is refused while the right token makes the child exit
 * with status 0. main creates a SANMgr and a SANMgrRMI through UnbuiltSANMgr.allocate and then
 * sets the SANMgr's fields one by one. It wraps the SANMgr in the SANMgrRMI, exports that over RMI
 * and binds it in a registry it creates itself. The universe change listeners are all registered
 * before openUniverse opens a universe whose name is new for each run, and the administrator is
 * added last.
 */
package com.braderex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.coremodel.MEService;
import com.braderex.common.event.EventFilter;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.exception.ExceptionSnapshotProxy;
import com.braderex.common.sanmgr.ILogin;
import com.braderex.common.sanmgr.ISanMgr;
import com.braderex.common.sanmgr.SANMgrException;
import com.braderex.common.sanmgr.data.User;
import com.braderex.common.util.IPUtil;
import com.braderex.server.event.TrapEventDistributor;
import com.braderex.server.event.UserMailHandler;
import com.braderex.server.plugdiscovery.SimpleDiscoveryManager;
import com.braderex.server.users.ClientManager;
import com.braderex.server.users.UserManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A client on the server's host looks the server up as the README says, logs in as an
 * administrator and shuts the server down. The server runs in a JVM of its own (main below),
 * which the shutdown ends.
 */
public class RemoteShutdownTest {
    @Test(timeout = 120000)
    public void localClientShutsTheServerDown() throws Exception {
        // what the README tells a client to set
        System.setProperty("java.rmi.server.ignoreStubClasses", "true");
        // Binding port 0 yields a free port number; the socket is closed so the child can create
        // its registry on that port.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        // The child's stdout and stderr go to one file under target, whose text appears in the
        // assertion messages when the child dies or exits with a nonzero status.
        File output = new File(Files.createTempDirectory(Paths.get("target"), "trmi").toFile(), "out.txt");
        // Runs this class's main with the port, using the same java executable, classpath and home
        // property as this JVM.
        Process p = new ProcessBuilder(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Djava.awt.headless=true", "-DBRADEREX_HOME=" + System.getProperty("BRADEREX_HOME"),
            "-cp", System.getProperty("java.class.path"), RemoteShutdownTest.class.getName(), String.valueOf(port))
            .redirectErrorStream(true).redirectOutput(output).start();
        try {
            ILogin login = null;
            // Polls every 200 ms until the name is bound; each round first asserts the child is
            // alive, so a crashed server fails quickly and shows its output, and the test timeout
            // bounds the wait.
            while (login == null) {
                assertTrue(new String(Files.readAllBytes(output.toPath()), "ISO-8859-1"), p.isAlive());
                try {
                    login = (ILogin) Naming.lookup("rmi://127.0.0.1:" + port + "/SANMgr");
                } catch (Exception notYetBound) {
                    Thread.sleep(200);
                }
            }
            // The throwaway User only supplies the cipher text of the same password that main
            // gives its administrator.
            String cipher = new User("x", "secret", 1, "", false, "", null).getPasswordCipherText();
            // The private _clientToken field of the login result, read by reflection, is the token
            // passed to the later calls.
            long token = ((Long) _field(login.login("alice", cipher, null), "_clientToken")).longValue();
            ISanMgr sanMgr = (ISanMgr) login;
            List sessions = sanMgr.getActiveSessions(token);
            assertEquals(1, sessions.size());
            // Exactly one session, recorded with this host's address, because client and server
            // run on the same host.
            assertEquals(IPUtil.getHostAddress(), _field(sessions.get(0), "_ip"));

            try {
                // token + 1 is a token that no login here handed out; the server must throw and
                // keep running.
                sanMgr.shutdown(token + 1);
                fail("shut down with a bad token");
            } catch (SANMgrException expected) {
            }
            assertTrue(p.isAlive());
            sanMgr.shutdown(token);
            // After shutdown, the child gets up to 60 seconds to exit by itself.
            assertTrue("server did not exit", p.waitFor(60, TimeUnit.SECONDS));
            assertEquals(new String(Files.readAllBytes(output.toPath()), "ISO-8859-1"), 0, p.exitValue());
        } finally {
            // Kills the child after any failure; a process that has already exited is not
            // affected.
            p.destroyForcibly();
        }
    }

    private static Object _field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * The server, bound in a registry on the port args[0]: SANMgrRMI around a SANMgr holding the
     * managers that login and shutdown read, built as SANMgr's constructor builds them after the
     * licence check, and the administrator alice (password secret).
     */
    public static void main(String[] args) throws Exception {
        // Neither object's constructor runs; the SANMgr is placed into SANMgrRMI's private _sanMgr
        // field by reflection.
        SANMgrRMI server = (SANMgrRMI) UnbuiltSANMgr.allocate(SANMgrRMI.class);
        SANMgr sanMgr = UnbuiltSANMgr.allocate();
        Field field = SANMgrRMI.class.getDeclaredField("_sanMgr");
        field.setAccessible(true);
        field.set(server, sanMgr);
        // Exports on the port named by the SERVER_RMI_EXPORT_ARG system property, or on any free
        // port (0) when the property is unset.
        UnicastRemoteObject.exportObject(server, Integer.getInteger(BradeRexServerConstants.SERVER_RMI_EXPORT_ARG, 0).intValue());

        UnbuiltSANMgr.set(sanMgr, "_universeChangeListeners", new ArrayList());
        UnbuiltSANMgr.addPropertyBean(sanMgr);
        MEService meService = new MEService(true);
        UnbuiltSANMgr.set(sanMgr, "_meService", meService);
        EventManager eventManager = new EventManager();
        UnbuiltSANMgr.set(sanMgr, "_eventManager", eventManager);
        SimpleDiscoveryManager discoveryManager = new SimpleDiscoveryManager(sanMgr, meService, eventManager);
        UnbuiltSANMgr.set(sanMgr, "_discoveryManager", discoveryManager);
        sanMgr.addUniverseChangeListener(meService);
        sanMgr.addUniverseChangeListener(discoveryManager);
        UserActionLoggingProxy proxy = new UserActionLoggingProxy(sanMgr);
        UnbuiltSANMgr.set(sanMgr, "_userActionLoggingProxy", proxy);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Calls go through ExceptionSnapshotProxy, then AccessProxy, which holds sanMgr, this
        // host's address and the logging proxy around sanMgr; the outermost proxy becomes
        // _delegateISanMgr.
        ISanMgr logging = (ISanMgr) Proxy.newProxyInstance(loader, new Class[] { ISanMgr.class }, proxy);
        ISanMgr access = (ISanMgr) Proxy.newProxyInstance(loader, new Class[] { ISanMgr.class },
            new AccessProxy(sanMgr, logging, IPUtil.getHostAddress()));
        UnbuiltSANMgr.set(sanMgr, "_delegateISanMgr",
            Proxy.newProxyInstance(loader, new Class[] { ISanMgr.class }, new ExceptionSnapshotProxy(access)));
        UserManager userManager = new UserManager(proxy);
        sanMgr.addUniverseChangeListener(userManager);
        // server fills five of ClientManager's constructor arguments.
        ClientManager clientManager = new ClientManager(sanMgr, userManager, server, server, server, server, server, proxy);
        UnbuiltSANMgr.set(sanMgr, "_clientManager", clientManager);
        sanMgr.addUniverseChangeListener(clientManager);
        UnbuiltSANMgr.openUniverse(sanMgr, "trmi-" + System.nanoTime());
        UnbuiltSANMgr.set(sanMgr, "_trapEventDistributor", new TrapEventDistributor(sanMgr, eventManager, meService));
        UnbuiltSANMgr.set(sanMgr, "_userMailHandler", UserMailHandler.getInstance(sanMgr));
        // The nested _SystemContainer class is found by name, and its declared constructor is made
        // accessible before it is called.
        Constructor container = Class.forName("com.braderex.server.SANMgr$_SystemContainer")
            .getDeclaredConstructor(SANMgr.class, com.braderex.common.eventsystem.IEventManager.class);
        container.setAccessible(true);
        UnbuiltSANMgr.set(sanMgr, "_systemContainer", container.newInstance(sanMgr, eventManager));
        // The administrator the test logs in as; the test computes the cipher of this same
        // password.
        userManager.addUser(new User("alice", "secret", 2, "Alice", false, "", new EventFilter(false)));

        // The registry is created inside this JVM on the test's port, and rebind publishes the
        // server there; the exported object keeps the JVM running after main returns, until
        // shutdown ends it.
        LocateRegistry.createRegistry(Integer.parseInt(args[0]));
        Naming.rebind("//127.0.0.1:" + args[0] + "/SANMgr", server);
    }
}
